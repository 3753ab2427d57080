// Stand-in for the image plugin's debug switch and Play services' location-settings response.
package settings

object DebugConfig {
    var verbose = false
}

class SettingsResponse(val response: Response) {
    class Response(val states: States?)
    class States(val gpsUsable: Boolean, val networkUsable: Boolean)
}
