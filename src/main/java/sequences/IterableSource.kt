package sequences

/** A Kotlin sequence of untyped values. */
interface IterableSource : Sequence<Any?>
