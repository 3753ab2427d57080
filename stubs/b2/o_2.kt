// Stand-in for a transport store query made with its kind.
package b2

class o_2(val kind: Int)
