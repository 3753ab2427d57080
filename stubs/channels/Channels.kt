// Stand-in for Flutter's system channels: text-input configuration and state, the spell-check handler.
package channels

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

typealias EventFlow = flows.ValueFlow

class InputConfiguration(@JvmField val autofill: Autofill?) { class Autofill(@JvmField val editState: Any?) }

class TextEditState(@JvmField val text: String, @JvmField val composingStart: Int, @JvmField val composingEnd: Int)

/** With no spell-check service attached, a spell check answers null; other methods are not implemented. */
class SpellCheckHandler(val channel: Any) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) =
        if (call.method == "SpellCheck.initiateSpellCheck") result.success(null) else result.notImplemented()
}
