// Stand-in for Kotlin's sequence type under this library's name: a Sequence of untyped values.
package sequences

interface IterableSource : Sequence<Any?>
