// Stand-in for a sign-in plugin's helper reading a failed task's exception.
package credentials

import com.google.android.gms.tasks.Task

class CredentialHelper { fun taskException(task: Task<*>): Exception = task.exception ?: Exception("Task failed") }
