package app.tasks

import android.content.ClipDescription
import android.content.Context
import android.net.Uri
import connection.MirPayStatus
import ru.rustore.sdk.review.RuStoreReviewManager
import ru.rustore.sdk.review.model.ReviewInfo

/**
 * One holder for small states told apart by kind: a pending add-card reply (2: list, handler, callback),
 * a wallet connection (1: key, connection), a wallet request (10: method, key, payload) and its
 * response (11: status, payload, intent); content info (3: URIs and description); the review
 * plugin's state (its context, review manager and review info).
 */
class CaptureState {
    @JvmField var value: Any? = null
    @JvmField var key: Any? = null
    @JvmField var data: Any? = null
    @JvmField var kind = 0
    @JvmField var contentUri: Uri? = null
    @JvmField var description: ClipDescription? = null
    @JvmField var linkUri: Uri? = null
    @JvmField var reviewInfo: ReviewInfo? = null
    @JvmField var context: Context? = null
    @JvmField var reviewManager: RuStoreReviewManager? = null

    constructor(value: Any?, key: Any?, data: Any?, kind: Int) {
        this.value = value
        this.key = key
        this.data = data
        this.kind = kind
    }

    constructor(contentUri: Uri?, description: ClipDescription?, linkUri: Uri?, kind: Int) {
        this.contentUri = contentUri; this.description = description; this.linkUri = linkUri; this.kind = kind
    }

    constructor(context: Context) {
        this.context = context
    }

    /** A response is in error unless its status is SUCCESS. */
    fun hasError() = value != MirPayStatus.SUCCESS
}
