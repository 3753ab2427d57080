// Flutter's messenger and message channel under the names the code uses, Flutter's JSON message codec (through org.json), its system channels' text-input configuration and state, and the spell-check handler.
package channels

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import org.json.JSONTokener
import java.nio.ByteBuffer

typealias Messenger = BinaryMessenger
typealias MessageChannel<T> = BasicMessageChannel<T>

class JsonCodec private constructor() : MessageCodec<Any?> {
    override fun encodeMessage(message: Any?): ByteBuffer? = message?.let {
        val bytes = JSONObject.wrap(it).toString().toByteArray()
        ByteBuffer.allocateDirect(bytes.size).put(bytes).rewind()
    }

    override fun decodeMessage(message: ByteBuffer?): Any? = message?.let {
        val bytes = ByteArray(it.remaining()).also { b -> it.get(b) }
        JSONTokener(String(bytes)).nextValue()
    }

    companion object { @JvmField val INSTANCE = JsonCodec() }
}

typealias EventFlow = flows.ValueFlow

class InputConfiguration(@JvmField val autofill: Autofill?) { class Autofill(@JvmField val editState: Any?) }

class TextEditState(@JvmField val text: String, @JvmField val composingStart: Int, @JvmField val composingEnd: Int)

/** With no spell-check service attached, a spell check answers null; other methods are not implemented. */
class SpellCheckHandler(val channel: Any) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) =
        if (call.method == "SpellCheck.initiateSpellCheck") result.success(null) else result.notImplemented()
}
