/*
 * Lists installed applications on whatever thread runs it, optionally dropping system apps and
 * then packages whose name does not contain the filter. It converts each remaining entry and
 * replies through result with a single success call. The category parsed from categoryName is
 * passed unchanged to every conversion.
 */
package app.installedapps

import appdata.AppInfoConverter

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

import io.flutter.plugin.common.a_2

import java.util.Locale

class InstalledAppsTask(val contextHolder: ContextHolder, val excludeSystemApps: Boolean, val includeIcons: Boolean, val nameFilter: String, val categoryName: String, val result: a_2) : Runnable {
    override fun run() {
        val category = AppCategoryParser.parse(categoryName)
        // Throws if the holder has no context.
        val packageManager = contextHolder.context!!.packageManager
        var applicationInfoList = packageManager.getInstalledApplications(0)
        if(excludeSystemApps) {
            val filterResult = ArrayList<ApplicationInfo>()
            for (applicationInfo in applicationInfoList) {
                val packageName = applicationInfo.packageName
                try {
                    // Flags are re-read per package. If the package has disappeared,
                    // NameNotFoundException is swallowed and the app is kept.
                    if (0 != packageManager.getApplicationInfo(packageName, 0).flags.and(ApplicationInfo.FLAG_SYSTEM))
                        continue
                } catch (e: PackageManager.NameNotFoundException) {
                }
                filterResult.add(applicationInfo)
            }
            applicationInfoList = filterResult
        }
        // An empty filter skips this step, so every app from the previous step remains.
        if(nameFilter.isNotEmpty()) {
            val filterResult = ArrayList<ApplicationInfo>()
            for (applicationInfo in applicationInfoList) {
                // Both sides are lowercased, so the match ignores case.
                if (applicationInfo.packageName.lowercase(Locale.ENGLISH).contains(nameFilter.lowercase(Locale.ENGLISH))) {
                    filterResult.add(applicationInfo)
                }
            }
            applicationInfoList = filterResult

        }
        // includeIcons and the parsed category, which may be null, are forwarded to each
        // conversion.
        val resultList = applicationInfoList.map { AppInfoConverter.convert(packageManager, it, includeIcons, category) }
        result.success(resultList)
    }
}
