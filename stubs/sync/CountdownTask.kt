// Stand-in for a library countdown task: remaining count, lock, done flag, error.
package sync

class CountdownTask(var remaining: Int) {
    val lock = Any()
    var done = false
    var error: Throwable? = null
    fun finish() { done = true }
}
