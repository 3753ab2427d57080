// Stand-in for the image plugin's format table: jpeg 0, png 1, webp 3.
package formats

import android.graphics.Bitmap.CompressFormat
import handlers.FormatHandler

object FormatRegistry {
    val handlers = mapOf(0 to FormatHandler(CompressFormat.JPEG), 1 to FormatHandler(CompressFormat.PNG), 3 to FormatHandler(CompressFormat.WEBP_LOSSY))
}
