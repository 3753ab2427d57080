// Stand-in for the geolocation plugin's location updater and its service-status request.
package location

import io.flutter.plugin.common.MethodChannel

class LocationUpdater(val request: Any?) {
    val requested = mutableListOf<Any?>()
    fun requestUpdates(request: Any?) { requested.add(request) }
}

class ServiceStatusRequest(val reply: MethodChannel.Result)
