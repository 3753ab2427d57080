package dispatch

import io.flutter.plugin.common.MethodChannel.MethodCallHandler

/** A [MethodDispatcher] whose handlers are the map in [handlers]. */
abstract class MethodCallDispatcher : MethodDispatcher() {
    abstract val handlers: Map<String, MethodCallHandler>

    override fun methodHandlers() = handlers
}
