/*
 * Checks that ActionTask 20 runs a CompressTask built from a "compressWithList" MethodCall and
 * replies exactly once, with the compressed bytes or with null. jpeg writes a 600×300 image
 * carrying a chosen EXIF orientation, and size decodes the reply to measure the result.
 */
package app.dispatch

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import app.Replies
import imaging.CompressTask
import io.flutter.plugin.common.MethodCall
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class ImageCompressTest {
    private fun jpeg(orientation: Int): ByteArray {
        val file = File.createTempFile("image", ".jpg").apply { deleteOnExit() }
        file.outputStream().use { Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        ExifInterface(file.path).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "$orientation"); saveAttributes() }
        return file.readBytes()
    }

    private fun compress(bytes: ByteArray, format: Int, quality: Int = 90): Any? {
        val replies = Replies()
        // Arguments follow compressWithList's list order. Only the bytes, the quality and the
        // format vary here, with a target of 300 by 100.
        ActionTask(20, CompressTask(MethodCall("compressWithList", listOf(bytes, 300, 100, quality, 0, true, format, false, 1)), replies), null).run()
        return replies.values.single()
    }

    private fun size(bytes: Any?) = BitmapFactory.decodeByteArray(bytes as ByteArray, 0, bytes.size).let { it.width to it.height }

    @Test fun exifRotationSwapsTheTargetAndFailuresReplyNull() {
        // Trace: a normal 600×300 image comes back at 300×150, half size with the same aspect.
        // With ORIENTATION_ROTATE_90 the output is portrait, 300×600.
        assertEquals(300 to 150, size(compress(jpeg(ExifInterface.ORIENTATION_NORMAL), 0)))
        assertEquals(300 to 600, size(compress(jpeg(ExifInterface.ORIENTATION_ROTATE_90), 0)))
        // Format 2 and quality 101 each fail, and the reply is null.
        assertNull(compress(jpeg(ExifInterface.ORIENTATION_NORMAL), 2))
        assertNull(compress(jpeg(ExifInterface.ORIENTATION_NORMAL), 0, 101))
    }
}
