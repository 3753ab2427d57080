// Stand-in for the image plugin's EXIF reader; Android's ExifInterface reads the orientation tag.
package exif

import android.media.ExifInterface
import java.io.InputStream

class ExifReader(private val stream: InputStream) {
    fun rotationDegrees() = when (ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
    }
}
