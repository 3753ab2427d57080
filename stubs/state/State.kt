// Stand-in for the loader library's shared state: the stored result with its activity, and the listener.
package state

import android.app.Activity

class ResultStore {
    class Holder(var activity: Activity?) {
        var result: Any? = null
    }

    var holder: Holder? = null

    companion object {
        @JvmField val INSTANCE = ResultStore()
    }
}

class ListenerRegistry {
    var listener: ((code: Int, value: Any?) -> Unit)? = null

    companion object {
        @JvmField val INSTANCE = ListenerRegistry()
    }
}
