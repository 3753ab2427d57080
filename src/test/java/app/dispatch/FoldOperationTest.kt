/*
 * Exercises FoldOperation, whose constructor argument picks a fold step. The steps work on
 * ExecutionContext elements, on strings being joined, or on audio device state. elements and count
 * fold a context from left to right, so tests can observe where elements end up and what each step
 * returns.
 */
package app.dispatch

import com.cloudwebrtc.webrtc.audio.AudioSwitchManager
import com.twilio.audioswitch.AudioDevice
import concurrency.ThreadBoundElement
import coroutines.*
import org.junit.Assert.*
import org.junit.Test

class FoldOperationTest {
    /**
     * Each call makes a distinct key, so a and b never replace each other.
     */
    private fun key() = object : ExecutionContext.Key {}

    private val a = key().let { k -> ContextElement { k } }
    private val b = key().let { k -> ContextElement { k } }
    private val interceptor = object : Interceptor {}

    private fun ExecutionContext.elements() = fold(listOf<ContextElement>()) { acc, e -> acc + e }

    private fun ExecutionContext.count(kind: Int, initial: Any?) = fold(initial) { acc, e -> FoldOperation(kind)(acc, e) }

    @Test
    fun plusKeepsInterceptorOutermost() {
        // Kind 2 combines like context plus: the interceptor ends up last, even though it was
        // added in the middle.
        val ctx = listOf(a, interceptor, b).fold(EmptyContext.INSTANCE as ExecutionContext) { acc, e -> FoldOperation(2)(acc, e) as ExecutionContext }
        assertEquals(listOf(a, b, interceptor), ctx.elements())
        val a2 = ContextElement { a.key }
        // Kind 3 with an element whose key matches a drops a and adds the new element ahead of the
        // interceptor.
        assertEquals(listOf(b, a2, interceptor), (FoldOperation(3)(ctx, a2) as ExecutionContext).elements())
        assertEquals(listOf(b, interceptor), (FoldOperation(3)(interceptor, b) as ExecutionContext).elements())
        // Kind 18 returns the incoming element.
        assertSame(a2, FoldOperation(18)(a, a2))
    }

    @Test
    fun countsAndFindsThreadBoundElements() {
        val (t1, t2, t3) = List(3) { key().let { k -> ThreadBoundElement { k } } }
        assertEquals(4, (a + t1 + t2 + t3).count(4, 0))
        // Kind 4 counts every element, giving 4. Kind 5 returns the element itself when exactly
        // one thread-bound element exists, and a count once there are more; a is not counted.
        // Trace: a + t1 gives t1, a + t1 + t2 gives 2.
        assertSame(t1, (a + t1).count(5, 0))
        assertEquals(2, (a + t1 + t2).count(5, 0))
        assertEquals(3, (t1 + t2 + t3).count(5, 0))
        // Kind 6 returns the first thread-bound element it meets.
        assertSame(t2, (a + t2 + t3).count(6, null))
    }

    @Test
    fun joinsAndReportsAudioDevices() {
        // Kind 17 joins with ", ", and an empty accumulator yields just the new string.
        assertEquals(listOf("a", "a, b"), listOf("a", "b").runningFold("") { acc, s -> FoldOperation(17)(acc, s) as String }.drop(1))
        val devices = listOf(AudioDevice(), AudioDevice())
        // Kind 0 stores the device list and the selected device on AudioSwitchManager.
        FoldOperation(0)(devices, devices[1])
        assertSame(devices, AudioSwitchManager.availableAudioDevices)
        assertSame(devices[1], AudioSwitchManager.selectedAudioDevice)
    }
}
