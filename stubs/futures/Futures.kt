// Stand-in for the futures adapter: a completer set once, and the callback that is given one.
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

interface Callback {
    fun attachCompleter(completer: Completer<Any?>): Any?
}

typealias Resolver = Callback
