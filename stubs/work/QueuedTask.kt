// Stand-in for a library queued task.
package work

class QueuedTask(val runnable: Runnable) { fun run() = runnable.run() }
