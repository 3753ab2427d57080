// Stand-in for the tasks-to-coroutines bridge: resumes the waiting continuation with the value.
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ResumeHandler(val continuation: Continuation<Any?>) {
    fun invoke(value: Any?) = continuation.resume(value)
}
