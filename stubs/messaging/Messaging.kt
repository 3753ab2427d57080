// Stand-in for the messaging library's intent handler, its work computing a result, pigeon relays.
package messaging

import android.content.Intent
import com.google.android.gms.tasks.Task

class IntentHandler {
    val handled = mutableListOf<Intent?>()
    fun handle(intent: Intent?) { handled.add(intent) }
}

fun interface ResultTask {
    fun compute(): Any?
}

typealias Messenger = io.flutter.plugin.common.BinaryMessenger

/** Relays a finished task to a pigeon callback: its result, or only its completion. */
class PigeonResult {
    fun relayResult(task: Task<Any?>, callback: (Result<Any?>) -> Unit) = callback(if (task.isSuccessful) Result.success(task.result) else Result.failure(task.exception!!))
    fun relayCompletion(task: Task<Any?>, callback: (Result<Any?>) -> Unit) = callback(if (task.isSuccessful) Result.success(null) else Result.failure(task.exception!!))
}
