// Stand-ins for a component container (b_2) and component (c_2).
package ka

class b_2
class c_2
