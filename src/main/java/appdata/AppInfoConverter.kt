/*
 * Builds the map sent to the Dart side for one installed package: label, package name, version
 * name and code, an optional PNG icon, and the category name. The version comes from a separate
 * package lookup, and the icon is drawn into a fresh bitmap and compressed in memory.
 */
package appdata

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import app.installedapps.AppFramework
import java.io.ByteArrayOutputStream

/** Turns an installed app into the map the Dart side reads. */
object AppInfoConverter {
    fun convert(packageManager: PackageManager, info: ApplicationInfo, includeIcons: Boolean, category: AppFramework?): Map<String, Any?> {
        val packageInfo = packageManager.getPackageInfo(info.packageName, 0)
        @Suppress("DEPRECATION")
        val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
        return mapOf(
            "name" to packageManager.getApplicationLabel(info).toString(),
            "packageName" to info.packageName,
            "versionName" to packageInfo.versionName,
            "versionCode" to versionCode,
            "icon" to if (includeIcons) iconPng(packageManager, info) else null,
            "category" to category?.name,
        )
    }

    private fun iconPng(packageManager: PackageManager, info: ApplicationInfo): ByteArray {
        val icon = packageManager.getApplicationIcon(info)
        // A drawable with no intrinsic size reports -1. maxOf(..., 1) keeps the bitmap at least
        // 1×1, because createBitmap rejects sizes of zero or less.
        val bitmap = Bitmap.createBitmap(maxOf(icon.intrinsicWidth, 1), maxOf(icon.intrinsicHeight, 1), Bitmap.Config.ARGB_8888)
        icon.setBounds(0, 0, bitmap.width, bitmap.height)
        icon.draw(Canvas(bitmap))
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    }
}
