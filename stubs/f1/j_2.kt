// Stand-in for a media player listener event: invoke(listener).
package f1

fun interface j_2<T> { fun invoke(value: T) }
