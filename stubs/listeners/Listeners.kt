// Stand-in for the RuStore SDK's task listeners: told of a task's failure or of its result.
package listeners

interface EventListener {
    fun onFailure(throwable: Throwable)
}

interface SuccessListener<in T> {
    fun onSuccess(result: T)
}
