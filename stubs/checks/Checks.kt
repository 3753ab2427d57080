// Stand-in for a library's precondition check.
package checks

object Checks {
    @JvmStatic fun checkState(message: String, condition: Boolean) { if (!condition) throw IllegalStateException(message) }
}
