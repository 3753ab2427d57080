/*
 * Drives the LandaZa plugin through its Flutter message channels on a real MainActivity engine and
 * checks the replies, started activities and codec bytes. start clears the shared WalletService
 * card list and builds the activity, so each test begins with no cards. post sends on
 * "landaza/<name>" and collects replies; send also waits on the main looper for a reply. Successes
 * arrive as one-element lists, while failures take the shape each test checks. The codec writes
 * CardInfo and CardEvent behind their own tag bytes and error strings as bare codes.
 */
package app.landaza

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import cards.CardRecord
import cards.CardStatus
import connection.WalletService
import events.CardEvent
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.FlutterException
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.common.StandardMethodCodec
import loading.LoadException
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import payments.CardInfo
import ru.velvoro.app.DartSide
import ru.velvoro.app.MainActivity
import state.ListenerRegistry
import state.ResultStore
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class LandaZaPluginTest {
    private val app = RuntimeEnvironment.getApplication()
    private val card = CardRecord("ref-1", "Mir", "** 4242", CardStatus.ACTIVE)
    private lateinit var activity: MainActivity

    /**
     * WalletService.cards is shared static state, so it is cleared before each activity starts.
     */
    private fun start() { WalletService.cards.clear(); activity = Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    /**
     * post does not wait: replies arrive later, when the main looper runs the handler.
     */
    private fun post(name: String, message: Any? = null) = mutableListOf<Any?>().also { replies ->
        BasicMessageChannel(activity.flutterEngine.dartExecutor.dartSide, "landaza/$name", LandaZaMessageCodec.instance).send(message) { replies += it }
    }

    /**
     * send waits until a reply has arrived and returns it; single fails if more than one came.
     */
    private fun send(name: String, message: Any? = null) = post(name, message).also { r -> DartSide.awaitMain { r.isNotEmpty() } }.single()

    /**
     * installWallet only makes the wallet package visible; isAppInstalled depends on nothing else.
     */
    private fun installWallet() = shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        packageName = WalletService.PACKAGE
        applicationInfo = ApplicationInfo().also { it.packageName = WalletService.PACKAGE }
    })

    @Test fun installedFollowsTheWalletPackage() {
        start()
        assertEquals(listOf(false), send("isAppInstalled"))
        installWallet()
        assertEquals(listOf(true), send("isAppInstalled"))
    }

    @Test fun openAppStartsTheWalletOrPostsTheFailure() {
        start()
        val main = ComponentName(WalletService.PACKAGE, "${WalletService.PACKAGE}.Main")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(main)
            addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        // openApp replies null right away and starts the launcher activity.
        assertEquals(listOf(null), send("openApp", WalletService.PACKAGE))
        assertEquals(main, shadowOf(app).nextStartedActivity.component)
        val posted = mutableListOf<Any?>()
        // The failure for a missing package reaches Dart through ResultStore and ListenerRegistry.
        // The test therefore installs a holder and a recording listener, and resets both in
        // finally.
        ResultStore.INSTANCE.holder = ResultStore.Holder(activity)
        ListenerRegistry.INSTANCE.listener = { _, value -> posted += value }
        try {
            // Even for an absent package the reply is null; the LoadException arrives separately
            // on the listener.
            assertEquals(listOf(null), send("openApp", "app.absent"))
            DartSide.awaitMain { posted.isNotEmpty() }
            assertTrue(posted.single() is LoadException)
        } finally {
            ResultStore.INSTANCE.holder = null
            ListenerRegistry.INSTANCE.listener = null
        }
    }

    @Test fun disconnectClosesOnceThenCardsFail() {
        start()
        assertEquals(listOf(null), send("disconnect"))
        // After the first disconnect the connection is gone, so a second disconnect and
        // getCardList both fail with PaymentException at index 1.
        assertEquals("PaymentException", (send("disconnect") as List<*>)[1])
        assertEquals("PaymentException", (send("getCardList") as List<*>)[1])
    }

    @Test fun cardListsComeFromTheWalletByBothKinds() {
        start()
        // getCards and getCardList read the same list: empty at first, then holding the added
        // card.
        for (name in listOf("getCards", "getCardList")) assertEquals(listOf(emptyList<Any>()), send(name))
        WalletService.cards += card
        for (name in listOf("getCards", "getCardList")) assertEquals(listOf(listOf(card)), send(name))
    }

    @Test fun getCardFindsItByReferenceId() {
        start()
        WalletService.cards += card
        assertEquals(listOf(card), send("getCard", "ref-1"))
        // getCard matches on reference id and replies a list holding null when no card matches.
        assertEquals(listOf(null), send("getCard", "ref-2"))
    }

    @Test fun addCardRepliesOnceFromTheActivityResult() {
        start()
        // Each case posts addCard, waits until the plugin holds a pending result, then feeds an
        // activity result back. Trace: OK with a token replies that token; cancel replies "Process
        // canceled"; OK without a token replies a PaymentException message.
        for ((code, data, reply) in listOf(Triple(RESULT_OK, Intent().putExtra("token", "tok-1"), "tok-1"),
                Triple(RESULT_CANCELED, null, "java.lang.Exception: Process canceled"),
                Triple(RESULT_OK, Intent(), "payments.PaymentException: No token in the add-card result"))) {
            val replies = post("addCard", "enc-data")
            DartSide.awaitMain { PluginHolder.instance.plugin.pendingResult != null }
            val started = shadowOf(activity).nextStartedActivityForResult
            // The add-card launch uses request code 200419, the ADD_CARD action and the payload as
            // the encryptedCardData extra.
            assertEquals(200419, started.requestCode)
            assertEquals(WalletService.ADD_CARD, started.intent.action)
            assertEquals("enc-data", started.intent.getStringExtra("encryptedCardData"))
            shadowOf(activity).receiveResult(started.intent, code, data)
            DartSide.awaitMain { replies.isNotEmpty() }
            assertEquals(reply, (replies.single() as List<*>)[0])
        }
        // An empty payload fails at once with "Failed to add card", and no activity is launched.
        assertEquals("payments.PaymentException: Failed to add card", (send("addCard", "") as List<*>)[0])
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test fun addCardNeedsAnActivity() {
        start()
        // Detaching leaves the plugin without an activity, so addCard replies with the NO_ACTIVITY
        // code, message and null details.
        activity.flutterEngine.plugins.detachFromActivity()
        assertEquals(listOf("NO_ACTIVITY", "Add card requires a foreground activity.", null), send("addCard", "enc-data"))
    }

    @Test fun everyWalletCallNeedsAConnection() {
        // Making the bind action unbindable before start means the wallet service connection never
        // forms.
        shadowOf(app).declareActionUnbindable(WalletService.ACTION)
        start()
        // getCards reports NO_CONNECTION as a code, message and details triple, while the other
        // calls put an exception string at index 0.
        assertEquals(listOf("NO_CONNECTION", "Requires mir pay connection.", null), send("getCards"))
        for (name in listOf("getCardList", "addCard", "getCard"))
            assertEquals("java.lang.Exception: No connection with LandaZa", (send(name, "ref-1") as List<*>)[0])
    }

    @Test fun aPayloadThatIsNoStringGetsNoReply() {
        start()
        // A payload that is not a string gets a bare null reply, unlike the one-element lists that
        // other calls return.
        assertNull(send("openApp", 42))
        assertNull(send("getCard", 42))
    }

    @Test fun codecTagsCardInfoAndEventsAndWritesErrorCodes() {
        fun written(value: Any) = LandaZaMessageCodec.instance.encodeMessage(value)
        // rest skips the single tag byte and decodes the remainder with the standard codec.
        fun rest(buffer: ByteBuffer) = StandardMessageCodec.INSTANCE.decodeMessage(buffer.slice(1, buffer.limit() - 1))
        val info = written(CardInfo("pan", "** 4242"))
        // CardInfo is tagged 129 and written as its two fields; CardEvent is tagged 130, with its
        // type written by name.
        assertEquals(129.toByte(), info[0])
        assertEquals(listOf("pan", "** 4242"), rest(info))
        val event = written(CardEvent("ref-1", CardEvent.Type.ADDED))
        assertEquals(130.toByte(), event[0])
        assertEquals(listOf("ref-1", "ADDED"), rest(event))
        // A string of the form "Call failed: <code>" is written as just the code; any other string
        // is written unchanged.
        assertEquals("ACCESS_DENIED", StandardMessageCodec.INSTANCE.decodeMessage(written("Call failed: ACCESS_DENIED")))
        assertEquals("no code", StandardMessageCodec.INSTANCE.decodeMessage(written("no code")))
    }

    @Test fun eventStreamListenSetsAndCancelClearsTheSink() {
        start()
        val events = MethodChannel(activity.flutterEngine.dartExecutor.dartSide, "landaza/events")
        // Invoking listen sets the handler's eventSink, and cancel later clears it.
        events.invokeMethod("listen", null, null)
        val received = mutableListOf<ByteBuffer?>()
        // Replaces the Dart-side handler for the events channel, so the sink's outgoing envelopes
        // land in received.
        activity.flutterEngine.dartExecutor.dartSide.setMessageHandler("landaza/events") { message, _ -> received += message }
        EventStreamHandler.instance.eventSink.run {
            success(CardEvent("ref-1", CardEvent.Type.REMOVED)); success(mapOf("k" to listOf(1))); error("E", "m", null); endOfStream()
        }
        val (event, map, error, end) = received
        // A success envelope starts with byte 0, followed by the value. Here that value carries
        // the event tag 130, so decoding starts at offset 2.
        assertEquals(listOf<Byte>(0, 130.toByte()), listOf(event!![0], event[1]))
        assertEquals(listOf("ref-1", "REMOVED"), StandardMessageCodec.INSTANCE.decodeMessage(event.slice(2, event.limit() - 2)))
        val codec = StandardMethodCodec(LandaZaMessageCodec.instance)
        assertEquals(mapOf("k" to listOf(1)), codec.decodeEnvelope(map))
        // The error envelope decodes into a FlutterException carrying code "E".
        assertEquals("E", assertThrows(FlutterException::class.java) { codec.decodeEnvelope(error) }.code)
        // endOfStream sends a null message.
        assertNull(end)
        events.invokeMethod("cancel", null, null)
        assertNull(EventStreamHandler.instance.eventSink)
    }
}
