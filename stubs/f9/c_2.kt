// Stand-in for a shake detector listener.
package f9

fun interface c_2 { fun a() }
