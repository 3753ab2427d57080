/*
 * Maps the method names check, request and openSettings to three handlers for the
 * MethodCallDispatcher base class, with all three sharing one context and executor. Only the check
 * and request handlers ever receive the activity binding.
 */
package permissions

import android.content.Context

import dispatch.MethodCallDispatcher

import handler.CheckHandler
import handler.OpenSettingsHandler
import handler.RequestHandler

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

import java.util.concurrent.ExecutorService

class PermissionsPlugin(
        context: Context,
        val executor: ExecutorService
) : MethodCallDispatcher() {
    var activityBinding: ActivityPluginBinding? = null
        set(value) { field = value; checkHandler.activityBinding = value; requestHandler.activityBinding = value }
    /**
     * Both handlers are built while activityBinding is still null; assigning this property later
     * hands the binding on to them.
     */
    val checkHandler = CheckHandler(context, executor).also { it.activityBinding = activityBinding }
    val requestHandler = RequestHandler(context, executor, activityBinding)

    /**
     * The settings handler is built inline here and is never given the activity binding, unlike
     * the other two.
     */
    override val handlers = mapOf(
        "check" to checkHandler,
        "request" to requestHandler,
        "openSettings" to OpenSettingsHandler(context, executor),
    )

}
