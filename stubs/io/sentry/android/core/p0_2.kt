// Stand-in for Sentry Android's profiler (short name p0_2): l is set once it is closed.
package io.sentry.android.core

import java.util.concurrent.atomic.AtomicBoolean

class p0_2 {
    val l = AtomicBoolean()
}
