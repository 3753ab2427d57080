// Stand-ins for Firebase's deferred handler (a_2) and provider (b_2).
package I6

fun interface a_2<T> { fun e(provider: b_2<T>) }
fun interface b_2<T> { fun get(): T }
