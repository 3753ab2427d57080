// Stand-in for Sentry Android's envelope-file observer integration: its lock, closed flag and the path it watches.
package io.sentry.android.core

import io.sentry.ScopesAdapter
import io.sentry.SentryOptions
import java.util.concurrent.locks.ReentrantLock

class EnvelopeFileObserverIntegration {
    class Lock : ReentrantLock() {
        fun a() = lock()
        fun close() = unlock()
    }

    val d = Lock()
    var c = false
    var scopes: ScopesAdapter? = null
    var path: String? = null

    fun a(scopes: ScopesAdapter?, options: SentryOptions?, path: String?) {
        this.scopes = scopes; this.path = path
    }
}
