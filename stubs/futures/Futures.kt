// Stand-in for the futures adapter: a completer set once, the callback given one, a future's callback.
package futures

class Completer<T> {
    var value: T? = null
    var isSet = false
    fun set(value: T): Boolean {
        if (isSet) return false
        this.value = value; isSet = true
        return true
    }
}

typealias FutureCompleter = Completer<Any?>

/** One resolver under two names: an implementor overrides either, callers may use either. */
interface Callback {
    fun attachCompleter(completer: Completer<Any?>): Any? = onCallback(completer)
    fun onCallback(completer: FutureCompleter): Any? = attachCompleter(completer)
}

interface CompletionCallback<T> {
    fun onSuccess(result: T?)
    fun onFailure(t: Throwable)
}

typealias Resolver = Callback
