package app

import io.flutter.plugin.common.MethodChannel
import ru.velvoro.app.ChannelError

/** Keeps each reply a method call gets, as the Dart side would see it. */
class Replies : MethodChannel.Result {
    val values = mutableListOf<Any?>()
    override fun success(result: Any?) { values.add(result) }
    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { values.add(ChannelError(errorCode, errorMessage, errorDetails)) }
    override fun notImplemented() {}
}
