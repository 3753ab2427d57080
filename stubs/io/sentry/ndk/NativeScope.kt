// Stand-in for Sentry's native scope bridge; counts attachment clears.
package io.sentry.ndk

object NativeScope {
    var clears = 0
    @JvmStatic fun nativeClearAttachments() { clears++ }
}
