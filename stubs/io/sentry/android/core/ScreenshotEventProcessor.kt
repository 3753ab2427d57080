// Stand-in for Sentry Android's screenshot processor: draws the activity's decor view into PNG bytes.
package io.sentry.android.core

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.ByteArrayOutputStream

class ScreenshotEventProcessor {
    fun d(activity: Activity?): ByteArray? {
        val view = activity?.window?.peekDecorView() ?: return null
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    }
}
