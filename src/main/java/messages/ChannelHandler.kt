/*
 * Answers review-channel messages by running the step chosen by kind on the shared CaptureState:
 * create the review manager, request the review flow, or launch it. A per-message Completer turns
 * success or failure into the list reply, so listener outcomes and thrown RuntimeExceptions end in
 * the same form.
 */
package messages

import app.camera.util.CallbackDispatcher
import app.tasks.CaptureState
import io.flutter.plugin.common.BasicMessageChannel
import review.ReviewCallback
import ru.rustore.sdk.review.RuStoreReviewManagerFactory

/**
 * Runs one review operation (0 initialize, 1 request, 2 review) on the shared state and replies in
 * the channels' list form: `[result]` on success, `[error name, message, null]` on failure.
 */
class ChannelHandler(private val state: CaptureState, private val kind: Int) : BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        val completer = Completer { outcome ->
            reply.reply(outcome.fold({ listOf(null) }, { listOf(it.javaClass.simpleName, it.message, null) }))
        }
        try {
            when (kind) {
                0 -> {
                    // Kind 0 needs state.context, as set by the Context constructor. Kinds 1 and 2
                    // need this step to have run; otherwise their !! throws and the catch below
                    // replies with that error.
                    state.reviewManager = RuStoreReviewManagerFactory.create(state.context!!)
                    completer.complete()
                }
                1 -> state.reviewManager!!.requestReviewFlow()
                    .addOnSuccessListener(CallbackDispatcher(0, state, completer))
                    .addOnFailureListener(ReviewCallback(completer))
                else -> ReviewCallback(completer).let { state.reviewManager!!.launchReviewFlow(state.reviewInfo).addOnSuccessListener(it).addOnFailureListener(it) }
            }
        } catch (e: RuntimeException) {
            completer.completeExceptionally(e)
        }
    }
}
