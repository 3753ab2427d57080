// Stand-in for the geolocation plugin's position callback.
package positioning

import android.location.Location
import errors.ErrorCode

interface PositionCallback {
    fun onPosition(location: Location?)
    fun onError(code: ErrorCode)
}
