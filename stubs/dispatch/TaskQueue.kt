// Stand-in for a library serial task queue: pending tasks and the one current.
package dispatch

class TaskQueue { val pending = ArrayList<Any?>(); var current: Any? = null }
