package review

/** Finishes one pending review call: complete() reports success to its callback, completeExceptionally() the failure. */
class Completer(private val callback: (Result<Unit>) -> Unit) {
    fun complete() = callback(Result.success(Unit))
    fun completeExceptionally(error: Throwable) = callback(Result.failure(error))
}
