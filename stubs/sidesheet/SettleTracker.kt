// Stand-in for the side sheet's settle tracker: the behaviour, the target state, and settle(state).
package sidesheet

class SettleTracker(val behavior: Any?, var targetState: Int) {
    var pending = true
    var settledTo: Int? = null
    fun settle(state: Int) { settledTo = state }
}
