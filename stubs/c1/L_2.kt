// Stand-ins for a media player listener (L_2) and the values it is told of (D_2, e_2).
package c1

class D_2
class e_2
interface L_2 { fun o(value: D_2) {}; fun D(value: e_2) {}; fun x(value: e1.c_2) {} }
