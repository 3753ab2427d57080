// Stand-in for kotlinx-coroutines' runBlocking under the name ResultTask calls; hands on to kotlinx-coroutines.
package coroutines

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

object BlockingRunner {
    @JvmStatic
    @Throws(InterruptedException::class)
    fun <T> runBlocking(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T = kotlinx.coroutines.runBlocking(context, block)
}
