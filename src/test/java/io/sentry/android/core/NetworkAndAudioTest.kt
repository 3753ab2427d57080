package io.sentry.android.core

import android.content.Context
import android.content.ContextWrapper
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.os.Handler
import android.os.HandlerThread
import connectivity.Connectivity
import connectivity.StatusCheck
import io.flutter.plugin.common.MethodChannel
import io.sentry.transport.RateLimiter
import io.sentry.transport.m_2
import media.EventHandler
import media.OutputEvent
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import player.AudioOutput
import player.PlayerCore

@RunWith(RobolectricTestRunner::class)
class NetworkAndAudioTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test fun networkTypeComesFromTheActiveNetworkAndIsReplied() {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(TRANSPORT_WIFI); shadowOf(caps).addCapability(NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val replies = ArrayList<Any?>()
        val check = StatusCheck(Connectivity(cm), object : MethodChannel.Result {
            override fun success(result: Any?) { replies += result }
            override fun error(code: String, message: String?, details: Any?) = fail()
            override fun notImplemented() = fail()
        })
        TaskRunner(check, 25).run()
        shadowOf(cm).setActiveNetworkInfo(null)
        TaskRunner(check, 25).run()
        assertEquals(listOf(listOf("wifi"), listOf("none")), replies)
    }

    @Test fun audioSessionIdIsStoredWithMinusOneAsZeroAndTheEventDroppedOnADeadThread() {
        val thread = HandlerThread("events").apply { start() }
        val events = EventHandler(Handler(thread.looper))
        val output = AudioOutput(events)
        TaskRunner(PlayerCore(app, output), 14).run()
        assertTrue(output.audioSessionId > 0)
        assertEquals(output.audioSessionId, (events.posted.single() as OutputEvent).value)
        thread.quit(); thread.join()
        val failing = object : ContextWrapper(app) {
            override fun getSystemService(name: String): Any? = if (name != Context.AUDIO_SERVICE) super.getSystemService(name)
                else object : AudioManager(app) { override fun generateAudioSessionId() = -1 }
        }
        TaskRunner(PlayerCore(failing, output), 14).run()
        assertEquals(0, output.audioSessionId); assertEquals(1, events.posted.size)
    }

    @Test fun everyRateLimitListenerIsToldFromASnapshot() {
        val limiter = RateLimiter()
        val told = ArrayList<Int>()
        limiter.d += m_2 { told += 1 }
        limiter.d += m_2 { told += 2; limiter.d += m_2 { told += 3 } }
        TaskRunner(limiter, 13).run()
        assertEquals(listOf(1, 2), told)
    }
}
