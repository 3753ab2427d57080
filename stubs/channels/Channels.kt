// Flutter's messenger and message channel under the names the code uses, and Flutter's JSON message codec (through org.json).
package channels

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import org.json.JSONObject
import org.json.JSONTokener
import java.nio.ByteBuffer

typealias Messenger = BinaryMessenger
typealias MessageChannel<T> = BasicMessageChannel<T>

class JsonCodec private constructor() : MessageCodec<Any?> {
    override fun encodeMessage(message: Any?): ByteBuffer? = message?.let {
        val bytes = JSONObject.wrap(it).toString().toByteArray()
        ByteBuffer.allocateDirect(bytes.size).put(bytes)
    }

    override fun decodeMessage(message: ByteBuffer?): Any? = message?.let {
        val bytes = ByteArray(it.remaining()).also { b -> it.get(b) }
        JSONTokener(String(bytes)).nextValue()
    }

    companion object { @JvmField val INSTANCE = JsonCodec() }
}
