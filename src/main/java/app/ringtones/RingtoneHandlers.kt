/*
 * Builds one handler per ringtone method, all sharing the same context and executor, and exposes
 * them keyed by method name. The handlers are created once in init, and methodHandlers returns
 * that same map on every call. StopHandler receives the same PlayHandler instance that is
 * registered under play.
 */
package app.ringtones

import dispatch.MethodDispatcher

import android.content.Context

import java.util.concurrent.ExecutorService

import ringtonehandlers.GetAllHandler
import ringtonehandlers.GetDefaultUriHandler
import ringtonehandlers.GetHandler
import ringtonehandlers.PickHandler
import ringtonehandlers.PlayHandler
import ringtonehandlers.SetDefaultUriHandler
import ringtonehandlers.StopHandler

class RingtoneHandlers(
    context: Context,
    executor: ExecutorService
) : MethodDispatcher() {
    val executor: ExecutorService
    val pickHandler: PickHandler
    val handlers: Map<String, Any>

    init {
        this.executor = executor
        val getHandler = GetHandler(context, executor)
        val getAllHandler = GetAllHandler(context, executor)
        pickHandler = PickHandler(context, executor)
        val getDefaultUri = GetDefaultUriHandler(context, executor)
        val setDefaultUri = SetDefaultUriHandler(context, executor)
        val playHandler = PlayHandler(context, executor)
        val stopHandler = StopHandler(context, executor, playHandler)
        // The keys are the method names that the dispatcher looks up. A name not in this map has
        // no handler.
        handlers = mapOf(
            "get" to getHandler,
            "getAll" to getAllHandler,
            "pick" to pickHandler,
            "getDefaultUri" to getDefaultUri,
            "setDefaultUri" to setDefaultUri,
            "play" to playHandler,
            "stop" to stopHandler
        )
    }

    override fun methodHandlers(): Map<String, Any> = handlers
}
