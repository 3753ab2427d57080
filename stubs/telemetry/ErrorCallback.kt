// Stand-in for a library's error consumer, chosen by kind.
package telemetry

class ErrorCallback(val kind: Int)
