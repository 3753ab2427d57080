package dispatch

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/** Runs the handler kept under the call's method name; other methods are not implemented. */
abstract class MethodCallDispatcher : MethodCallHandler {
    abstract val handlers: Map<String, MethodCallHandler>

    override fun onMethodCall(call: MethodCall, result: Result) {
        handlers[call.method]?.onMethodCall(call, result) ?: result.notImplemented()
    }
}
