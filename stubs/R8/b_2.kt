// Stand-in for Flutter's message handler under its short name: c(message, reply).
package R8

fun interface b_2<T> { fun c(message: T, reply: Q8.g_2<T>) }
