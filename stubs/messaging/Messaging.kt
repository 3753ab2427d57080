// Stand-in for the messaging library's intent handler and its work computing a result.
package messaging

import android.content.Intent

class IntentHandler {
    val handled = mutableListOf<Intent?>()
    fun handle(intent: Intent?) { handled.add(intent) }
}

fun interface ResultTask {
    fun compute(): Any?
}
