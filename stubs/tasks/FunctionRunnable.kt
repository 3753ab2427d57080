// Stand-in for a library lambda wrapper: runs its function.
package tasks

class FunctionRunnable(val function: () -> Any?, val kind: Int) : Runnable { override fun run() { function() } }
