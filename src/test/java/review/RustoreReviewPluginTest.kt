/*
 * Tests the RuStore review pigeon channel: initialize, request and review are sent as messages
 * through DartSide with the shared Codec. A success reply is a one-item list holding null; an
 * error reply lists the exception's class name, its message and null details.
 */
package review

import messages.Codec
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.rustore.sdk.review.RuStoreReviewManagerFactory
import ru.velvoro.app.DartSide
import ru.velvoro.app.MainActivity

@RunWith(RobolectricTestRunner::class)
class RustoreReviewPluginTest {
    private val dart = DartSide(Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine)

    private fun send(operation: String) = dart.send("dev.flutter.pigeon.flutter_rustore_review.RustoreReview.$operation", Codec)

    @After
    fun storeAnswersAgain() {
        RuStoreReviewManagerFactory.requestFailure = null
    }

    @Test
    fun initializeMakesTheManagerTheOtherOperationsNeed() {
        // Before initialize there is no manager, so request fails with a NullPointerException.
        assertEquals("NullPointerException", (send("request") as List<*>)[0])
        assertEquals(listOf(null), send("initialize"))
        assertEquals(listOf(null), send("request"))
    }

    @Test
    fun reviewLaunchesTheFlowWithTheRequestedInfo() {
        send("initialize")
        assertEquals(listOf("IllegalStateException", "No review info requested for this launch", null), send("review"))
        send("request")
        assertEquals(listOf(null), send("review"))
    }

    @Test
    fun aFailingRequestReachesTheCallerAndStoresNoInfo() {
        send("initialize")
        RuStoreReviewManagerFactory.requestFailure = IllegalArgumentException("store unavailable")
        assertEquals(listOf("IllegalArgumentException", "store unavailable", null), send("request"))
        // The failed request stored no review info, so review still fails.
        assertEquals("IllegalStateException", (send("review") as List<*>)[0])
    }
}
