package ru.velvoro.app

import android.os.Looper
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Shadows.shadowOf

/** An error reply, as the Dart side receives it. */
data class ChannelError(val code: String, val message: String?, val details: Any?)

/** The reply to a method the platform side does not implement. */
object NotImplemented {
    override fun toString() = "not implemented"
}

/**
 * Plays the Dart side: sends calls through the engine's messenger and waits for their replies,
 * running the main looper meanwhile so that replies posted from background threads arrive.
 */
class DartSide(private val engine: FlutterEngine) {
    fun call(channel: String, method: String, arguments: Any? = null): Any? {
        val replies = ArrayList<Any?>()
        MethodChannel(engine.dartExecutor.dartSide, channel).invokeMethod(method, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) {
                replies.add(result)
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                replies.add(ChannelError(errorCode, errorMessage, errorDetails))
            }

            override fun notImplemented() {
                replies.add(NotImplemented)
            }
        })
        awaitMain { replies.isNotEmpty() }
        return replies.single()
    }

    /** Sends [message] on a basic-message channel with [codec] and waits for the reply. */
    fun send(channel: String, codec: MessageCodec<Any?>, message: Any? = null): Any? {
        val replies = ArrayList<Any?>()
        BasicMessageChannel(engine.dartExecutor.dartSide, channel, codec).send(message) { replies.add(it) }
        awaitMain { replies.isNotEmpty() }
        return replies.single()
    }

    companion object {
        /** Runs the main looper until [done] holds, for at most ten seconds. */
        fun awaitMain(done: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 10_000
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                check(System.currentTimeMillis() < deadline) { "no reply within ten seconds" }
                Thread.sleep(5)
            }
        }
    }
}
