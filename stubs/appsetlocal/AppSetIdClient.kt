// Stand-ins for Play services' app set id client with its local fallback store (makes one id, then keeps it) and the lookup task run on the store's executor.
package appsetlocal

import com.google.android.gms.tasks.TaskCompletionSource
import java.util.UUID
import java.util.concurrent.Executor

class AppSetIdClient(val fallback: AppSetIdStore)

class AppSetIdStore(val executor: Executor) { var id: String? = null }

class AppSetIdTask(val store: AppSetIdStore, val source: TaskCompletionSource<Any?>) : Runnable {
    override fun run() { source.setResult(store.id ?: UUID.randomUUID().toString().also { store.id = it }) }
}
