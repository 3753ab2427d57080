// Stand-in for a component factory: g(container) gives the component.
package ia

fun interface b_2<T> { fun g(container: ka.b_2): ka.c_2? }
