// Stand-in for a transport event store: c(query) gives its active contexts.
package g4

class i_2(val contexts: List<Z3.i_2>) { fun c(query: b2.o_2): Any = contexts }
