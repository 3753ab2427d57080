// Stand-in for RuStore's review SDK (a store service): the manager answers a request with a fresh review info and a launch with that info with success; a test's own call may make either fail.
package ru.rustore.sdk.review

import android.content.Context
import listeners.EventListener
import listeners.SuccessListener
import ru.rustore.sdk.review.model.ReviewInfo

object RuStoreReviewManagerFactory {
    /** Set by a test to make the next requests or launches fail with it. */
    @JvmField var requestFailure: Throwable? = null
    @JvmField var launchFailure: Throwable? = null

    fun create(context: Context) = RuStoreReviewManager(context)
}

class RuStoreReviewManager(val context: Context) {
    private val issued = mutableListOf<ReviewInfo>()

    fun requestReviewFlow(): Task<ReviewInfo> =
        Task(RuStoreReviewManagerFactory.requestFailure?.let { Result.failure(it) } ?: Result.success(ReviewInfo().also { issued += it }))

    /** Only an info this manager issued can be launched. */
    fun launchReviewFlow(info: ReviewInfo?): Task<Unit> = Task(when {
        RuStoreReviewManagerFactory.launchFailure != null -> Result.failure(RuStoreReviewManagerFactory.launchFailure!!)
        info == null || info !in issued -> Result.failure(IllegalStateException("No review info requested for this launch"))
        else -> Result.success(Unit)
    })
}

/** The outcome of a call, handed to each success or failure listener added to it. */
class Task<T>(private val outcome: Result<T>) {
    fun addOnSuccessListener(listener: SuccessListener<T>) = apply { outcome.onSuccess { listener.onSuccess(it) } }
    fun addOnFailureListener(listener: EventListener) = apply { outcome.onFailure { listener.onFailure(it) } }
}
