/*
 * Tests a connectivity check that replies through a MethodChannel.Result, and a player's
 * audio-session setup that posts an event to a handler thread. Both are started through run with a
 * number. Replies and posted events are collected so their order and count can be checked.
 */
package io.sentry.android.core

import android.content.*
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.*
import android.os.*
import connectivity.*
import io.flutter.plugin.common.MethodChannel
import media.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import player.*

@RunWith(RobolectricTestRunner::class)
class NetworkAndAudioTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test fun networkTypeFromTheActiveNetworkReplied() {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // The active network gets Wi-Fi transport with internet capability, which the check
        // reports as ["wifi"].
        val caps = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).run { addTransportType(TRANSPORT_WIFI); addCapability(NET_CAPABILITY_INTERNET) } }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val replies = ArrayList<Any?>()
        // error and notImplemented fail the test, so only success replies are expected.
        val check = StatusCheck(Connectivity(cm), object : MethodChannel.Result {
            override fun success(result: Any?) { replies += result }
            override fun error(c: String, m: String?, d: Any?) = fail()
            override fun notImplemented() = fail()
        })
        run(check, 25)
        // With no active network info, the same check replies ["none"].
        shadowOf(cm).setActiveNetworkInfo(null)
        run(check, 25)
        assertEquals(listOf(listOf("wifi"), listOf("none")), replies)
    }

    @Test fun audioSessionIdMinusOneStoredAsZeroEventDroppedOnDeadThread() {
        val thread = HandlerThread("events").apply { start() }
        val events = EventHandler(Handler(thread.looper)); val output = AudioOutput(events)
        run(PlayerCore(app, output), 14)
        // The first setup gets a real session ID and posts one event carrying it.
        assertTrue(output.audioSessionId > 0)
        assertEquals(output.audioSessionId, (events.posted.single() as OutputEvent).value)
        // The event thread is stopped, so any later post goes to a looper that has quit.
        thread.quit(); thread.join()
        // This AudioManager hands out -1 as the session ID.
        run(PlayerCore(object : ContextWrapper(app) {
            override fun getSystemService(name: String) = object : AudioManager(app) { override fun generateAudioSessionId() = -1 }
        }, output), 14)
        // The -1 is stored as 0, and the event count stays at 1 because the post to the dead
        // thread is dropped.
        assertEquals(listOf(0, 1), listOf(output.audioSessionId, events.posted.size))
    }
}
