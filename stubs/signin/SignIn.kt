// Stand-in for Play services client state: its holder (busy flag, listener registration, dispatcher).
package signin

import com.google.android.gms.common.api.internal.j_2

class ClientHolder {
    @JvmField var busy = false
    @JvmField var registration: Any? = null
    @JvmField var dispatcher: Any? = null
}

class ClientState(@JvmField val holder: ClientHolder)

class ListenerDispatcher { fun dispatch(listener: j_2, code: Int) = listener.a(code) }
