/*
 * Calls the installed_apps method channel through a running MainActivity's Flutter engine and
 * checks the app maps it returns. Two packages are installed in the shadow package manager before
 * each test, one of them flagged as a system app. This lets the filters on system apps, name and
 * category be observed. DartSide.call sends the argument map and returns the decoded reply.
 */
package app.installedapps

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.velvoro.app.DartSide
import ru.velvoro.app.MainActivity

@RunWith(RobolectricTestRunner::class)
class InstalledAppsTest {
    private lateinit var dart: DartSide

    /**
     * install registers a package with version 2.1 and code 21 under the given label, and sets
     * FLAG_SYSTEM only for system apps.
     */
    private fun install(name: String, label: String, system: Boolean) = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        .installPackage(PackageInfo().apply {
            packageName = name
            versionName = "2.1"
            longVersionCode = 21
            applicationInfo = ApplicationInfo().apply {
                packageName = name
                nonLocalizedLabel = label
                if (system) flags = ApplicationInfo.FLAG_SYSTEM
            }
        })

    @Before
    fun start() {
        install("com.example.notes", "Notes", false)
        install("com.example.clock", "Clock", true)
        // The activity is built after the installs, so its engine sees both packages.
        dart = DartSide(Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine)
    }

    @Suppress("UNCHECKED_CAST")
    private fun apps(args: Map<String, Any>) = dart.call("installed_apps", "getInstalledApps", args) as List<Map<String, Any?>>

    @Test
    fun listsFilteredAppsWithIconAndCategory() {
        // Only Notes remains: the clock is excluded as a system app, and the filters keep the user
        // package.
        val apps = apps(mapOf("excludeSystemApps" to true, "includeIcons" to true, "nameFilter" to "Example", "categoryName" to "Flutter"))
        val notes = apps.single()
        assertEquals(mapOf("name" to "Notes", "packageName" to "com.example.notes", "versionName" to "2.1", "versionCode" to 21L,
            "category" to "FLUTTER"), notes - "icon")
        // Bytes 1 to 3 of a PNG file spell "PNG", which shows the icon is PNG-encoded.
        assertEquals("PNG", String((notes["icon"] as ByteArray).copyOfRange(1, 4)))
    }

    @Test
    fun systemAppsKeptOnlyWhenAskedAndEmptyFilterKeepsAll() {
        // An empty name filter and category keep every app, this app's own package included.
        // Without includeIcons there is no icon, and there is no category either.
        val all = apps(mapOf("excludeSystemApps" to false, "nameFilter" to "", "categoryName" to ""))
        assertTrue(all.map { it["packageName"] }.containsAll(listOf("com.example.notes", "com.example.clock", "ru.velvoro.app")))
        assertEquals(null, all[0]["icon"])
        assertEquals(null, all[0]["category"])
        // Excluding system apps removes only the clock, and a "kotlin" category labels every
        // remaining app NATIVE_OR_OTHERS.
        val user = apps(mapOf("excludeSystemApps" to true, "categoryName" to "kotlin"))
        assertEquals(all.size - 1, user.size)
        assertTrue(user.none { it["packageName"] == "com.example.clock" })
        assertTrue(user.all { it["category"] == "NATIVE_OR_OTHERS" })
    }
}
