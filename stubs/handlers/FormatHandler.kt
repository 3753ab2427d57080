// Stand-in for the image plugin's format handler: decodes, scales to the target, rotates and compresses with Bitmap.
package handlers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import java.io.OutputStream

class FormatHandler(val format: Bitmap.CompressFormat) {
    fun compress(context: Context?, bytes: ByteArray, out: OutputStream, minWidth: Int, minHeight: Int, quality: Int, rotation: Int, keepExif: Boolean, sampleSize: Int) {
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
        val source = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        val scale = maxOf(1f, minOf(source.width / minWidth.toFloat(), source.height / minHeight.toFloat()))
        val matrix = Matrix().apply { postScale(1 / scale, 1 / scale); postRotate(rotation.toFloat()) }
        Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true).compress(format, quality, out)
    }
}
