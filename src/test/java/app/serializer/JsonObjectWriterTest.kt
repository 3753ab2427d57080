/*
 * Tests the many roles a JsonObjectWriter takes, chosen by the constructor that builds it: writing
 * JSON-shaped values into a map, caching regex patterns, clearing restored preferences once,
 * mapping app-set-ID errors, running a flow block, holding a completer, sending key events,
 * building an accessibility collection item and checking URI permissions. Each test builds its own
 * writer. The only state tests share is the logger, whose messages pile up in logged.
 */
package app.serializer

import android.content.Context
import android.os.Build
import android.view.accessibility.AccessibilityNodeInfo
import appsetlocal.AppSetIdClient
import appsetlocal.AppSetIdStore
import chain.FutureChain
import channels.JsonCodec
import channels.MessageChannel
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Tasks
import flowinternal.SafeCollector
import futures.Completer
import io.sentry.ILogger
import io.sentry.JsonSerializable
import io.sentry.ObjectWriter
import io.sentry.SentryLevel
import io.sentry.android.core.Y_2
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import ru.velvoro.app.MainActivity
import java.io.File
import java.util.ArrayDeque
import java.util.Date
import java.util.regex.PatternSyntaxException

@RunWith(RobolectricTestRunner::class)
class JsonObjectWriterTest {
    /**
     * Each log call records its message paired with its one argument; args.single() throws if a
     * call passes none or several.
     */
    private val logged = mutableListOf<Any?>()
    private val logger = object : ILogger {
        override fun log(level: SentryLevel, message: String, vararg args: Any?) { logged.add(message to args.single()) }
    }

    @Test fun nestedMapsAndListsComeOutAsWritten() {
        val root = HashMap<String, Any?>()
        val self = object : JsonSerializable {
            override fun serialize(writer: ObjectWriter, logger: ILogger) { writer.beginObject().H("id").value(7L).endObject() }
        }
        val unknown = Any()
        // A list written here converts its items: the Char 'c' becomes "c", the array becomes a
        // list, and the map entry whose key is the Int 3 is left out.
        JsonObjectWriter(root).H("n").value(1.5).H("o").beginObject().H("s").i("x").H("b").value(true).endObject()
            .H("l").value(logger, listOf(1, 'c', arrayOf("a", null), mapOf("k" to listOf(2L), 3 to 4)))
            .H("d").value(logger, Date(1000)).H("e").value(logger, Thread.State.NEW).H("j").value(logger, self)
            .H("u").value(logger, unknown)
        // Date(1000) is one second after the epoch, written as an ISO-8601 UTC string; the enum is
        // written by name, and the JsonSerializable writes itself through the same writer.
        assertEquals(
            mapOf(
                "n" to 1.5, "o" to mapOf("s" to "x", "b" to true),
                "l" to listOf(1, "c", listOf("a", null), mapOf("k" to listOf(2L))),
                "d" to "1970-01-01T00:00:01.000Z", "e" to "NEW", "j" to mapOf("id" to 7L),
            ),
            root,
        )
        // The unknown object is only logged; its pending name stays on the stack.
        assertEquals(listOf("Failed serializing unknown object." to unknown), logged)
    }

    @Test fun addValueRefusesValuesWithNoNameOrNoMapToTakeThem() {
        fun error(block: () -> Unit) = assertThrows(IllegalStateException::class.java, block).message
        // A bare value with no preceding name and an endObject with nothing open both fail with
        // this message.
        val invalid = "Invalid stack state, expected array or string on top"
        // Two names in a row fail because the second finds no map on top, and a writer built on an
        // empty deque fails as empty.
        assertEquals(invalid, error { JsonObjectWriter(HashMap<String, Any>()).value(1L) })
        assertEquals(invalid, error { JsonObjectWriter(HashMap<String, Any>()).endObject() })
        assertEquals("Stack element is not a Map.", error { JsonObjectWriter(HashMap<String, Any>()).H("a").H("b").value(1L) })
        assertEquals("Stack is empty.", error { JsonObjectWriter(ArrayDeque<Any?>()).H("a").i("x") })
    }

    @Test fun patternsAreCachedAndTheLeastRecentlyUsedIsDropped() {
        // Built with 1, the cache holds one pattern, so fetching "a" evicts "\\d+" and the next
        // fetch compiles it anew.
        val writer = JsonObjectWriter(1)
        val digits = writer.getPattern("\\d+")
        assertSame(digits, writer.getPattern("\\d+"))
        assertThrows(PatternSyntaxException::class.java) { writer.getPattern("(") }
        // The failed compile of "(" left the cached digits pattern in place, so a pattern that
        // fails to compile is not stored.
        assertSame(digits, writer.getPattern("\\d+"))
        writer.getPattern("a")
        assertNotSame(digits, writer.getPattern("\\d+"))
    }

    @Test fun restoredPreferencesAreClearedOnlyWhenTheMarkerIsNew() {
        // The first construction clears the restored prefs and creates the no-backup marker file.
        val context = RuntimeEnvironment.getApplication()
        val prefs = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
        prefs.edit().putString("token", "t").commit()
        // The second construction finds the marker already there and leaves the new token alone.
        JsonObjectWriter(context)
        assertTrue(prefs.all.isEmpty())
        assertTrue(File(context.noBackupFilesDir, "com.google.android.gms.appid-no-backup").exists())
        prefs.edit().putString("token", "t").commit()
        JsonObjectWriter(context)
        assertEquals(mapOf("token" to "t"), prefs.all)
    }

    @Test fun appSetFallbackAnswersItsCodesAndMapsTheTwoErrors() {
        // The store runs each task inline, so every result below is ready at once.
        val writer = JsonObjectWriter(AppSetIdClient(AppSetIdStore { it.run() }))
        fun then(code: Int) = writer.then(Tasks.forException(ApiException(code)))
        // Codes 43001, 17 and 43003 all answer with the same ID, 43000 and 15 turn into errors
        // with the messages below, and any other code returns the very task passed in.
        val id = then(43001).result as String
        assertEquals(listOf(id, id), listOf(then(17).result, then(43003).result))
        assertEquals("Failed to get app set ID due to an internal error. Please try again later.", then(43000).exception!!.message)
        assertEquals("The operation to get app set ID timed out. Please try again later.", then(15).exception!!.message)
        val other = Tasks.forException<Any?>(ApiException(7))
        assertSame(other, writer.then(other))
    }

    @Test fun collectRunsTheBlockOnASafeCollectorReleasedEvenOnFailure() {
        // toList gathers the emitted values in order.
        assertEquals(listOf(1, 2), runBlocking { JsonObjectWriter { emit(1); emit(2) }.toList() })
        var used: FlowCollector<Any?>? = null
        // The block captures its receiver, so the test can check that the SafeCollector was
        // released even though the block threw.
        val failing = JsonObjectWriter { used = this; throw IllegalStateException("boom") }
        assertThrows(IllegalStateException::class.java) { runBlocking { failing.collect {} } }
        assertTrue((used as SafeCollector<*>).released)
    }

    @Test fun aChainTakesOneCompleter() {
        val writer = JsonObjectWriter(FutureChain())
        // A second completer is refused with this exact message.
        writer.attachCompleter(Completer())
        assertEquals("The result can only set once!", assertThrows(IllegalStateException::class.java) { writer.attachCompleter(Completer()) }.message)
    }

    @Test fun keyEventsReachTheDartSideAndItsReplyComesBack() {
        val engine = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine
        var received: JSONObject? = null
        // A handler on the engine's Dart side stands in for the framework: it keeps the JSON
        // message and replies handled:true.
        MessageChannel(engine.dartExecutor.dartSide, "flutter/keyevent", JsonCodec.INSTANCE).setMessageHandler { message, reply ->
            received = message as JSONObject; reply.reply(mapOf("handled" to true))
        }
        // The delegate is sent a map, which the JsonCodec turns into the JSONObject the handler
        // sees.
        val replies = mutableListOf<Any?>()
        (JsonObjectWriter(engine.dartExecutor.binaryMessenger).delegate as MessageChannel<Any?>)
            .send(mapOf("type" to "keydown", "keyCode" to 29, "character" to "a")) { replies += it }
        assertEquals(listOf("keydown", 29, "a"), listOf("type", "keyCode", "character").map { received!!.get(it) })
        assertTrue((replies.single() as JSONObject).getBoolean("handled"))
    }

    @Test fun collectionItemKeepsRowsAndColumnsApart() {
        // Arguments go in as row index, column index, row span, column span and selected; the item
        // comes out as not a heading.
        val item = JsonObjectWriter.collectionItem(2, 3, 1, 2, true).delegate as AccessibilityNodeInfo.CollectionItemInfo
        assertEquals(listOf(2, 3, 1, 2, true, false), item.run { listOf(rowIndex, columnIndex, rowSpan, columnSpan, isSelected, isHeading) })
    }

    @Test fun uriPermissionIsRefusedToOtherCallersOnApi26To28Only() {
        val provider = Robolectric.buildContentProvider(Y_2::class.java).create().get()
        // The first check passes under the test's default SDK; once SDK_INT is forced to 28, the
        // same call throws SecurityException.
        val writer = JsonObjectWriter(0, false)
        writer.checkUriPermission(provider)
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28)
        assertThrows(SecurityException::class.java) { writer.checkUriPermission(provider) }
    }
}
