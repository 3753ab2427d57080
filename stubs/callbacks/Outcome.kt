// Stand-in for a library's outcome and the listener resuming with it.
package callbacks

class Outcome(val value: Any?)

interface OutcomeListener {
    fun resumeContinuation(value: Outcome)
    fun onResume()
}
