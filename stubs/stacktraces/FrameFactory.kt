// Stand-in for Sentry's stack-frame factory: the elements, without Sentry's own unless asked.
package stacktraces

class FrameFactory {
    fun getStackFrames(elements: Array<StackTraceElement>?, includeSentry: Boolean): List<StackTraceElement>? =
        elements?.filter { includeSentry || !it.className.startsWith("io.sentry.") }
}
