// Stand-in for a messaging plugin's intent handler (the messaging one) and its store of pending tasks.
package intents

import containers.PendingMap

typealias IntentHandler = messaging.IntentHandler

class TaskStore { val pendingTasks: Any = PendingMap() }
