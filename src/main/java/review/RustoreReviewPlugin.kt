/*
 * Registers message handlers on three named channels of the Flutter engine's binary messenger when
 * the plugin attaches. Each handler is a ChannelHandler that shares one CaptureState built from
 * the application context and is told apart by the index 0, 1 or 2. All channels use the same
 * Codec.
 */
package review

import app.tasks.CaptureState
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.BasicMessageChannel
import messages.ChannelHandler
import messages.Codec

public class RustoreReviewPlugin : FlutterPlugin {

    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
        // Built once per attach, so all three handlers share this state.
        val captureState = CaptureState(binding.applicationContext)
        val codec = Codec
        val messenger = binding.binaryMessenger
        BasicMessageChannel<Any?>(messenger, "dev.flutter.pigeon.flutter_rustore_review.RustoreReview.initialize", codec, null)
            .setMessageHandler(ChannelHandler(captureState, 0))
        BasicMessageChannel<Any?>(messenger, "dev.flutter.pigeon.flutter_rustore_review.RustoreReview.request", codec, null)
            .setMessageHandler(ChannelHandler(captureState, 1))
        BasicMessageChannel<Any?>(messenger, "dev.flutter.pigeon.flutter_rustore_review.RustoreReview.review", codec, null)
            .setMessageHandler(ChannelHandler(captureState, 2))
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
    }

}
