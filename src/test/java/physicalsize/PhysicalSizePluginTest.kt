/*
 * Checks the physical_size channel against a Robolectric screen of 400 by 800 dp at xxhdpi; an
 * unknown method gives NotImplemented.
 */
package physicalsize

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.velvoro.app.DartSide
import ru.velvoro.app.MainActivity
import ru.velvoro.app.NotImplemented

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp-xxhdpi")
class PhysicalSizePluginTest {
    @Test
    fun sizeInPixelsAndPixelRatio() {
        val dart = DartSide(Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine)
        // xxhdpi is a density of 3, so 400 by 800 dp reports as 1200 by 2400 pixels, as doubles.
        assertEquals(mapOf("width" to 1200.0, "height" to 2400.0), dart.call("physical_size", "getPhysicalSize"))
        assertEquals(3.0, dart.call("physical_size", "getPixelRatio"))
        assertEquals(NotImplemented, dart.call("physical_size", "getDpi"))
    }
}
