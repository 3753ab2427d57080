package dispatch

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/** Runs the handler that [methodHandlers] keeps under the call's method name; other methods are not implemented. */
abstract class MethodDispatcher : MethodCallHandler {
    abstract fun methodHandlers(): Map<String, Any>

    override fun onMethodCall(call: MethodCall, result: Result) {
        (methodHandlers()[call.method] as MethodCallHandler?)?.onMethodCall(call, result) ?: result.notImplemented()
    }
}
