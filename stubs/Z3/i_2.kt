// Stand-in for a transport context.
package Z3

class i_2
