/*
 * Checks ActionTask runs that load configuration, launch apps and dispatch to a listener, all of
 * which report through the ResultStore and ListenerRegistry singletons. Before each test, a holder
 * and a listener that records (code, value) pairs are installed on those singletons. Both are
 * cleared after each test, so no state carries over to the next one.
 */
package app.dispatch

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import app.tasks.*
import input.DataSource
import loading.LoadException
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import state.ListenerRegistry
import state.ResultStore
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class ConfigLoadingTest {
    private val posted = mutableListOf<Pair<Int, Any?>>()
    private val holder = ResultStore.Holder(null)

    @Before
    fun listen() {
        // The holder needs an activity for the tasks that start other apps.
        holder.activity = Robolectric.buildActivity(Activity::class.java).get()
        ResultStore.INSTANCE.holder = holder
        ListenerRegistry.INSTANCE.listener = { code, value -> posted.add(code to value) }
    }

    @After
    fun clear() {
        ResultStore.INSTANCE.holder = null
        ListenerRegistry.INSTANCE.listener = null
    }

    @Test fun configIsStoredAndPostedWithCode2OrClearedWithCode1() {
        // A JSON string is parsed into LoadedConfig, stored in the holder and posted with code 2.
        ActionTask(15, DataSource("remote"), """{"url":"https://example.org","default":false}""").run()
        val config = holder.result as LoadedConfig
        assertEquals(mapOf("url" to "https://example.org", "default" to false), config.values)
        // Text that is not JSON clears the stored result and posts a LoadException with code 1.
        ActionTask(15, DataSource("remote"), "url=").run()
        assertNull(holder.result)
        assertEquals(2 to config, posted[0])
        assertTrue(posted[1].first == 1 && posted[1].second is LoadException)
    }

    @Test fun launchOpensAnInstalledAppOrPostsTheFailure() {
        val app = RuntimeEnvironment.getApplication()
        // With no launchable activity for the package, the task posts a LoadException instead of
        // starting anything.
        ActionTask(14, app, AppLauncher("com.example.wallet")).run()
        assertTrue(posted.single().second is LoadException)
        val main = ComponentName("com.example.wallet", "com.example.wallet.Main")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(main)
            addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        // Once the package has a MAIN/LAUNCHER activity, the same task starts it.
        ActionTask(14, app, AppLauncher("com.example.wallet")).run()
        assertEquals(main, shadowOf(app).nextStartedActivity.component)
    }

    @Test fun latchIsCountedDownEvenWhenTheListenerThrows() {
        ListenerRegistry.INSTANCE.listener = { _, _ -> throw IllegalStateException() }
        val latch = CountDownLatch(1)
        // The latch is counted down even though the listener's exception escapes run.
        assertThrows(IllegalStateException::class.java) { ActionTask(23, DispatchRunnable("config", 2), latch).run() }
        assertEquals(0L, latch.count)
    }
}
