package app.tasks

import android.content.ClipDescription
import android.net.Uri
import ru.rustore.sdk.review.model.ReviewInfo

/** A holder with several roles, one a constructor: content info (URIs and description), the review info. */
class CaptureState {
    @JvmField var kind = 0
    @JvmField var contentUri: Uri? = null
    @JvmField var description: ClipDescription? = null
    @JvmField var linkUri: Uri? = null
    @JvmField var reviewInfo: ReviewInfo? = null

    constructor(contentUri: Uri?, description: ClipDescription?, linkUri: Uri?, kind: Int) {
        this.contentUri = contentUri; this.description = description; this.linkUri = linkUri; this.kind = kind
    }
}
