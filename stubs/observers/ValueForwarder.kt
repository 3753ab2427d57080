// Stand-in for androidx's value-forwarding lambda of a merged live data.
package observers

class ValueForwarder(val target: Any?, val kind: Int)
