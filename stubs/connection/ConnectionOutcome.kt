// Stand-in for Play services' connection result.
package connection

class ConnectionOutcome(val code: Int)
