// Stand-in for the geolocation plugin's error codes: a name and a description for the Dart side.
package errors

enum class ErrorCode(private val description: String) {
    locationServicesDisabled("Location services are turned off."),
    errorWhileAcquiringPosition("The device position could not be acquired.");

    fun toDescription() = description
}
