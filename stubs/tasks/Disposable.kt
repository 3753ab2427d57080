// Stand-in for a store SDK's success listener.
package tasks

fun interface Disposable { fun onSuccess(result: Any) }
