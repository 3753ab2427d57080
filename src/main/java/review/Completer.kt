package review

/** Finishes one pending review call: complete() reports success to its callback. */
class Completer(private val callback: (Result<Unit>) -> Unit) {
    fun complete() = callback(Result.success(Unit))
}
