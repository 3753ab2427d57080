// Stand-in for kotlinx-coroutines' Dispatchers under the name ResultTask reads; hands on to kotlinx-coroutines.
package scheduling

import kotlinx.coroutines.CoroutineDispatcher

object Dispatchers {
    @JvmField val io: CoroutineDispatcher = kotlinx.coroutines.Dispatchers.IO
}
