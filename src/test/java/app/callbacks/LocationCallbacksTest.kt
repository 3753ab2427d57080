/*
 * Checks how MultiCallback routes outcomes by its second constructor argument. With 10 it turns
 * settings task results into service-status replies; with 12 and 13 it forwards positions and
 * errors to a PositionCallback; with 11 it asks a LocationUpdater to renew updates. Each test
 * records what the collaborators receive and compares those records in order.
 */
package app.callbacks

import android.location.Location
import app.Replies
import com.google.android.gms.tasks.TaskCompletionSource
import errors.ErrorCode
import location.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import positioning.PositionCallback
import ru.velvoro.app.ChannelError
import settings.SettingsResponse.*
import settings.SettingsResponse

@RunWith(RobolectricTestRunner::class)
class LocationCallbacksTest {
    @Test fun serviceStatusIsTrueWhenEitherProviderIsUsableElseServicesDisabled() {
        val replies = Replies()
        val callback = MultiCallback(ServiceStatusRequest(replies), 10)
        // done wraps a value in an already-completed task, so onComplete sees a success without
        // needing any executor.
        fun done(result: Any?) = TaskCompletionSource<Any?>().apply { setResult(result) }.task
        callback.onComplete(done(SettingsResponse(Response(States(false, true)))))
        callback.onComplete(done(SettingsResponse(Response(null))))
        callback.onComplete(TaskCompletionSource<Any?>().apply { setException(Exception()) }.task)
        callback.onComplete(done(null))
        val disabled = ChannelError("locationServicesDisabled", ErrorCode.locationServicesDisabled.toDescription(), null)
        // Trace: States(false, true) has one usable provider, so the reply is true. A Response
        // with null states gives false. A failed task and a null task result both map to the same
        // locationServicesDisabled ChannelError, so that error appears twice.
        assertEquals(listOf(true, false, disabled, disabled), replies.values)
    }

    @Test fun positionErrorAndRenewedUpdates() {
        val got = mutableListOf<Any?>()
        val positions = object : PositionCallback {
            override fun onPosition(location: Location?) { got.add(location) }
            override fun onError(code: ErrorCode) { got.add(code) }
        }
        val location = Location("gps")
        MultiCallback(positions, 12).onSuccess(location)
        MultiCallback(positions, 12).onSuccess(null)
        // With 12, even a null location goes straight to onPosition. With 13, a failure reaches
        // onError as errorWhileAcquiringPosition.
        MultiCallback(positions, 13).onFailure(Exception())
        assertEquals(listOf(location, null, ErrorCode.errorWhileAcquiringPosition), got)
        val updater = LocationUpdater("balanced")
        MultiCallback(updater, 11).onSuccess(null)
        // The null passed to onSuccess is ignored; the updater records the priority string it was
        // built with, exactly once.
        assertEquals(listOf("balanced"), updater.requested)
    }
}
