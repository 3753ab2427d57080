/*
 * A suspendable action that ignores its scope and returns ContextLoader.load for the held context.
 */
package app.context.loader

import android.content.Context
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope

class ContextSuspendAction(
    private val context: Context,
) : suspend (CoroutineScope) -> Serializable? {

    override suspend fun invoke(scope: CoroutineScope): Serializable? = ContextLoader.load(context)
}
