/*
 * A single class wraps one delegate object and implements many unrelated interfaces. Each method
 * casts that delegate to the type it needs, so which methods work depends on the constructor that
 * built the instance; a mismatched cast throws ClassCastException. The largest part is an
 * in-memory writer for a nested map-and-list tree kept on an ArrayDeque stack: beginObject,
 * writeCollection and writeMap push containers, H pushes a pending field name, and addValue pops
 * finished values into the list or map beneath. writeObject picks the right call for any value and
 * recurses through collections, maps and JsonSerializable objects. Other constructors back a
 * compiled-regex cache, preference state that is cleared after a restore, app set ID task
 * handling, security provider lookup and several UI callbacks.
 */
package app.serializer

import accessibility.ViewCommand

import activityresult.ActivityLauncher

import appcompat.ToolbarMenuCallback

import appset.AppSetApi
import appset.AppSetCallback
import appset.AppSetGmsClient
import appset.AppSetService
import appset.ParcelHelper

import appsetlocal.AppSetIdClient
import appsetlocal.AppSetIdTask

import browser.TabsIntent

import cache.CacheHolder

import chain.FutureChain

import channels.JsonCodec
import channels.MessageChannel
import channels.Messenger

import checks.Checks

import config.Config
import config.MutableOptions
import config.Options
import config.OptionsOwner

import core.ConfigSource
import core.PlaneProxy
import core.Sizing

import crypto.EngineBuilder
import crypto.EnginePolicy

import dates.DateFormatting

import elements.Element

import flags.FlagSet

import flow.Flow
import flow.FlowCollector

import flowinternal.SafeCollector

import folding.FoldOperation
import folding.FoldSource

import futures.Completer
import futures.Resolver

import holders.TaggedValue

import inject.ValueProvider

import lru.LruMap

import menu.MenuCallback
import menu.MenuModel

import params.AppSetParams

import registry.Registry

import result.ResultCallback

import senders.DirectorySendTask

import session.SessionCompatApi28

import supply.ValueSupplier

import tasks.Binding

import tracks.TrackEntry

import webauth.BrowserLauncher

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.hardware.camera2.CameraCaptureSession
import android.media.Image
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.accessibility.AccessibilityNodeInfo

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.material.behavior.SwipeDismissBehavior
import com.linusu.flutter_web_auth_2.AuthenticationManagementActivity

import io.sentry.G0_2
import io.sentry.ILogger
import io.sentry.JsonSerializable
import io.sentry.ObjectWriter
import io.sentry.ScopesAdapter
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.android.core.T_2
import io.sentry.android.core.Y_2
import io.sentry.android.core.s_2
import io.sentry.d0_2
import io.sentry.util.JsonSerializationUtils
import io.sentry.util.Objects

import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.URI
import java.nio.ByteBuffer
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Security
import java.util.ArrayDeque
import java.util.Calendar
import java.util.Currency
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicIntegerArray
import java.util.regex.Pattern

import javax.crypto.NoSuchPaddingException

import kotlin.coroutines.coroutineContext

/**
 * delegate is the only state; every interface method reads or mutates it, and the secondary
 * constructors exist to pick its concrete type.
 */
class JsonObjectWriter(
    val delegate: Any?,
) : ValueProvider, PlaneProxy, ConfigSource, Continuation<Any?, Task<Any?>>, RemoteCall<Any?, Any?>, Resolver,
    Flow<Any?>, EnginePolicy, ValueSupplier, ViewCommand, BrowserLauncher, FoldOperation, G0_2, ObjectWriter,
    MenuCallback, ResultCallback {

    /**
     * Only params is kept: it becomes the delegate that accept later writes into the outgoing
     * parcel.
     */
    constructor(
        api: AppSetApi,
        params: AppSetParams,
    ) : this(params)

    /**
     * Builds the cache that getPattern uses: the holder records capacity, and its map is an LruMap
     * sized by Sizing.compute from that capacity.
     */
    constructor(capacity: Int) : this(
        CacheHolder(6, '\u0000').also {
            it.capacity = capacity
            it.map = LruMap(it, Sizing.compute(capacity, 4, 3, 1))
        },
    )

    /**
     * The delegate is a message channel on the named key-event channel that uses the shared JSON
     * codec.
     */
    constructor(messenger: Messenger) : this(
        MessageChannel(
            messenger,
            "flutter/keyevent",
            JsonCodec.INSTANCE,
            null,
        ),
    )

    /**
     * Android P (API 28) and newer wrap the session in SessionCompatApi28 and drop the handler;
     * older releases pass the session and the handler, wrapped in a TaggedValue, to b_2.
     */
    constructor(session: CameraCaptureSession, handler: Handler) : this(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            SessionCompatApi28(
                session,
                null,
            )
        } else {
            io.sentry.internal.debugmeta.b_2(session, TaggedValue(handler, 1))
        },
    )

    /** Picks the backing object by [kind]; [unused] has no effect. */
    constructor(
        kind: Int,
        unused: Boolean,
    ) : this(
        when (kind) {
            3 -> {
                Registry()
            }

            // Kind 4 gives a thread-safe list where iteration works on a snapshot taken when it
            // starts.
            4 -> {
                CopyOnWriteArrayList<Any?>()
            }

            // Kind 5 gives the MutableOptions that create registers with its owner and that
            // buildConfig later freezes.
            5 -> {
                MutableOptions.create()
            }

            7 -> {
                // Kind 7 gives the insertion-ordered map that cacheEntry fills.
                LinkedHashMap<Any?, Any?>()
            }

            20 -> {
                // Kind 20 gives the FlagSet that setFlag writes to.
                FlagSet()
            }

            26 -> {
                T_2(d0_2.a)
            }

            else -> {
                // Any kind not listed, including 0 or a negative value, falls back to a plain
                // HashMap.
                HashMap<Any?, Any?>()
            }
        },
    )

    /**
     * The delegate is the private preferences file; the body below then checks for a marker file
     * in the no-backup directory.
     */
    constructor(context: Context) : this(
        context.getSharedPreferences(
            "com.google.android.gms.appid",
            Context.MODE_PRIVATE,
        ),
    ) {
        // noBackupFilesDir is left out of backups, so after a restore this marker is absent even
        // though preferences may have come back.
        val marker: File =
            File(
                context.noBackupFilesDir,
                "com.google.android.gms.appid-no-backup",
            )
        if (!marker
                .exists()
        ) {
            try {
                // createNewFile returns false when the file already exists, so state is cleared at
                // most once, by whichever call creates the marker.
                if (marker
                        .createNewFile()
                ) {
                    // Both the emptiness check and the clear lock on this writer, so other code
                    // locking the same instance never sees a half-cleared store.
                    val empty = synchronized(this) {
                        (delegate as SharedPreferences).all.isEmpty()
                    }
                    // Stored state without the marker file means the data came back from a restore.
                    if (!empty) {
                        Log.i("FirebaseMessaging", "App restored, clearing state")
                        synchronized(this) {
                            (delegate as SharedPreferences).edit().clear().commit()
                        }
                    }
                }
            } catch (e: IOException) {
                // A failure to create the marker is only logged, and only when debug logging is
                // enabled for the tag; the stored preferences stay as they were.
                if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                    Log.d(
                        "FirebaseMessaging",
                        "Error creating file in no backup dir: " +
                            e
                                .message,
                    )
                }
            }
        }
    }

    /** Starts an in-memory writer whose root object is [root]. */
    constructor(root: HashMap<*, *>) : this(
        ArrayDeque<Any?>().also { it.addLast(root) },
    )

    /**
     * The suspending block is stored unchanged as the delegate; collect runs it each time the flow
     * is collected.
     */
    constructor(block: suspend FlowCollector<Any?>.() -> Unit) : this(block as Any)

    companion object {
        // Volatile makes a newly assigned instance visible to other threads without extra locking.
        @JvmField
        @Volatile
        var instance: JsonObjectWriter? = null

        /** Joins [type] and [name] into a single cache key. */
        @JvmStatic
        fun formatKey(type: String, name: String): String {
            // For example, formatKey("user", "id") returns "user|T|id|*".
            return type + "|T|" + name + "|*"
        }

        @JvmStatic
        fun create(
            owner: OptionsOwner,
        ): JsonObjectWriter {
            // Kind 5 makes the delegate a fresh MutableOptions, which buildConfig can later turn
            // into Options.
            val writer = JsonObjectWriter(5, false)
            // The owner receives a Binding that holds the writer and itself, so it can reach the
            // options after this method returns.
            owner.register(
                Binding(
                    0,
                    writer,
                    owner,
                ),
            )
            return writer
        }

        /**
         * Wraps a collection item that is never a heading.
         *
         * @param rowIndex the zero-indexed row containing the item
         * @param columnIndex the zero-indexed column containing the item
         * @param rowSpan the number of rows spanned by the item
         * @param columnSpan the number of columns spanned by the item
         * @param selected whether the item is currently selected
         */
        @JvmStatic
        fun collectionItem(
            rowIndex: Int,
            columnIndex: Int,
            rowSpan: Int,
            columnSpan: Int,
            selected: Boolean,
        ): JsonObjectWriter {
            // The platform obtain call takes rowIndex, rowSpan, columnIndex, columnSpan, heading,
            // selected in that order, hence the argument order here; heading is always false.
            return JsonObjectWriter(
                AccessibilityNodeInfo.CollectionItemInfo.obtain(
                    rowIndex,
                    rowSpan,
                    columnIndex,
                    columnSpan,
                    false,
                    selected,
                ),
            )
        }
    }

    /**
     * Returns this so writer calls can be chained; any IOException from writeObject passes through
     * to the caller.
     */
    @Throws(IOException::class)
    override fun value(logger: ILogger, value: Any?): ObjectWriter {
        writeObject(logger, value)
        return this
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getInstance(str: String): Any? {
        // Providers are tried in this order; a name the platform has not registered is skipped.
        val candidateProviders =
            arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL")
        val providers = ArrayList<Provider>()
        var i = 0
        val len = candidateProviders.size
        while (i < len) {
            val provider =
                Security.getProvider(
                    candidateProviders[i],
                )
            if (provider != null) {
                providers.add(provider)
            }
            i++
        }
        var firstProblem: Exception? = null
        // The first provider whose create call succeeds supplies the result; an exception moves on
        // to the next provider.
        for (provider in providers) {
            try {
                return (delegate as EngineBuilder).create(str, provider)
            } catch (e: Exception) {
                if (firstProblem == null) {
                    firstProblem = e
                }
            }
        }
        // Reached when no provider was registered or every provider failed; create is then called
        // with a null provider.
        return (delegate as EngineBuilder).create(str, null)
    }

    /**
     * Takes a snapshot of the kind-5 MutableOptions as Options and wraps it in a TaggedValue with
     * tag 5.
     */
    fun buildConfig(): TaggedValue {
        return TaggedValue(Options.from(delegate as MutableOptions), 5)
    }

    /**
     * The message becomes a plain Exception that fails the completion source's task.
     */
    override fun setException(message: String) {
        (delegate as TaskCompletionSource<Any?>).setException(Exception(message))
    }

    override fun value(value: Boolean?): ObjectWriter {
        addValue(value)
        return this
    }

    /**
     * Sends the stored AppSetParams to the remote service; the result arrives later through the
     * callback, which holds the completion source.
     */
    override fun accept(client: Any, source: TaskCompletionSource<Any?>) {
        val gmsClient = client as AppSetGmsClient
        val callback = AppSetCallback(0, source)
        val service = gmsClient.j() as AppSetService
        val params = delegate as AppSetParams
        // Write order matters: the callback binder goes first and the params second, the layout
        // the receiving side reads.
        val data = service.obtainData()
        data.writeStrongBinder(callback)
        ParcelHelper.writeParcelable(data, params)
        service.transact(2, data)
    }

    /**
     * Pushes a field name; the next value written pops it and becomes that entry in the map below.
     */
    override fun H(name: String): ObjectWriter {
        (delegate as ArrayDeque<Any?>).add(name)
        return this
    }

    fun checkUriPermission(provider: Y_2) {
        val api = Build.VERSION.SDK_INT
        // The check runs only on API 26 to 28 inclusive; on every other level the call returns
        // without checking.
        if (api >= Build.VERSION_CODES.O && api <= Build.VERSION_CODES.P) {
            val callingPackage: String? = provider.callingPackage
            val packageName: String = provider.context!!.packageName
            // Only calls coming from this app's own package pass; a null calling package also
            // throws.
            if (callingPackage == null || callingPackage != packageName) {
                throw SecurityException("Provider does not allow for granting of Uri permissions")
            }
        }
    }

    fun getPattern(regex: String): Pattern {
        val holder = delegate as CacheHolder
        // The lock is held only for the lookup and the insert, so compiling a regex never blocks
        // other callers.
        val cached = synchronized(holder) {
            (holder.map as LruMap).get(regex)
        }
        val pattern = cached as Pattern?
        if (pattern == null) {
            val compiled: Pattern =
                Pattern.compile(regex)
            synchronized(holder) {
                (holder.map as LruMap).put(regex, compiled)
            }
            return compiled
        }
        return pattern
    }

    /**
     * Stores a finished value into the container on top of the stack: a list on top gets the value
     * appended, and a name string on top is popped and the value goes into the map beneath it.
     */
    fun addValue(value: Any?) {
        val deque: ArrayDeque<Any?> = delegate as ArrayDeque<Any?>
        val lastObj = deque.peekLast()
        if (lastObj is MutableList<*>) {
            (lastObj as MutableList<Any?>).add(value)
        } else if (lastObj is String) {
            val name = deque.removeLast() as String
            // After a name is popped, a container must still be below it; an empty stack fails
            // here.
            val containerObj = deque.peekLast() ?: throw IllegalStateException("Stack is empty.")
            // A name must sit directly on a map; a name over a list or another name is rejected.
            if (containerObj is MutableMap<*, *>) {
                (containerObj as MutableMap<String, Any?>).put(
                    name,
                    value,
                )
            } else {
                throw IllegalStateException(
                    "Stack element is not a Map.",
                )
            }
        } else {
            // A map on top with no pending name also lands here, so each value written into an
            // object needs a name pushed first.
            throw IllegalStateException(
                "Invalid stack state, expected array or string on top",
            )
        }
    }

    /**
     * Worked example: with stack [root, "k"], writing [1, 2] pushes a list, appends 1 and 2 into
     * it, pops it, and addValue stores root["k"] = [1, 2].
     */
    @Throws(IOException::class)
    fun writeCollection(logger: ILogger, values: Collection<*>) {
        val stack: ArrayDeque<Any?> = delegate as ArrayDeque<Any?>
        stack.add(ArrayList<Any?>())
        for (value in values) {
            writeObject(logger, value)
        }
        // The finished list is popped before addValue so that the value is stored into the
        // container that sits beneath it.
        addValue(stack.removeLast())
    }

    /**
     * Builds a nested map the same way writeCollection builds a list, pushing each key as a
     * pending name before its value.
     */
    @Throws(IOException::class)
    fun writeMap(logger: ILogger, values: Map<*, *>) {
        val stack: ArrayDeque<Any?> = delegate as ArrayDeque<Any?>
        stack.addLast(HashMap<Any?, Any?>())
        for (key in values.keys) {
            // Entries whose key is not a String are dropped without a log.
            if (key is String) {
                stack.add(key)
                writeObject(logger, values[key])
            }
        }
        // Pops the finished map and stores it into the list or named entry beneath it.
        addValue(stack.removeLast())
    }

    @Throws(IOException::class)
    fun writeObject(logger: ILogger, value: Any?) {
        // Null still calls addValue so that a pending name or list slot receives an entry.
        if (value == null) {
            addValue(null)
            return
        }
        when {
            value is Char -> addValue(value.toString())
            value is String -> addValue(value)
            value is Boolean -> addValue(value)
            value is Number -> addValue(value)
            // Dates are written as formatted timestamp strings; if formatting throws, the error is
            // logged and null is written, so a pending name is still consumed.
            value is Date -> {
                try {
                    addValue(
                        DateFormatting.formatTimestamp(value.time),
                    )
                } catch (e: Exception) {
                    logger.log(SentryLevel.ERROR, "Error when serializing Date", e)
                    addValue(null)
                }
            }

            value is TimeZone -> {
                try {
                    addValue(value.id)
                } catch (e: Exception) {
                    logger.log(
                        SentryLevel.ERROR,
                        "Error when serializing TimeZone",
                        e,
                    )
                    addValue(null)
                }
            }

            // JsonSerializable is tested before Collection and Map, so a type implementing both
            // uses its own serialize method with this writer.
            value is JsonSerializable -> value.serialize(this, logger)
            value is Collection<*> -> writeCollection(logger, value)
            // Arrays are cast to an object array and written through the list path.
            value.javaClass.isArray -> writeCollection(logger, (value as Array<*>).asList())
            value is Map<*, *> -> writeMap(logger, value)
            value is Locale -> addValue(value.toString())
            // Atomic int arrays and calendars go through the JsonSerializationUtils conversions,
            // becoming a list and a map respectively.
            value is AtomicIntegerArray -> writeCollection(logger, JsonSerializationUtils.atomicIntegerArrayToList(value))
            value is AtomicBoolean -> addValue(value.get())
            value is URI -> addValue(value.toString())
            value is InetAddress -> addValue(value.toString())
            value is UUID -> addValue(value.toString())
            value is Currency -> addValue(value.toString())
            value is Calendar -> writeMap(logger, JsonSerializationUtils.calendarToMap(value))
            // Enums are checked last, so an enum that is also JsonSerializable still takes the
            // serialize branch; an enum's toString is written, which is its name unless
            // overridden.
            value.javaClass.isEnum -> addValue(value.toString())
            else -> logger.log(
                SentryLevel.WARNING,
                "Failed serializing unknown object.",
                value,
            )
        }
    }

    /**
     * Opens the URL with the stored tabs intent; the launcher and redirectScheme arguments are not
     * used.
     */
    override fun launch(
        activity: AuthenticationManagementActivity,
        launcher: ActivityLauncher,
        url: Uri,
        redirectScheme: String,
    ) {
        (delegate as TabsIntent).launchUrl(activity, url)
    }

    /**
     * Pushes an empty map as the open object; fields then go in through H followed by a value
     * call.
     */
    override fun beginObject(): ObjectWriter {
        (delegate as ArrayDeque<Any?>).addLast(HashMap<Any?, Any?>())
        return this
    }

    /**
     * The row stride, pixel stride and buffer getters all read the wrapped image plane.
     */
    override fun getRowStride(): Int {
        return (delegate as Image.Plane).rowStride
    }

    /**
     * When behavior.r returns true for the child, the child is moved a full width sideways and
     * made fully transparent; otherwise nothing changes and false is returned.
     */
    override fun dismiss(child: View): Boolean {
        val behavior = delegate as SwipeDismissBehavior<*>
        if (behavior.r(
                child,
            )
        ) {
            val isRtl: Boolean =
                child.layoutDirection == View.LAYOUT_DIRECTION_RTL
            val direction = behavior.d
            // Direction 0 on a right-to-left layout, or 1 on a left-to-right one, dismisses to the
            // left; any other pair goes right. Example: width 300, direction 0, left-to-right
            // gives an offset of +300.
            val dismissToLeft =
                direction == 0 && isRtl || direction == 1 && !isRtl
            child.offsetLeftAndRight(if (dismissToLeft) -child.width else child.width)
            child.alpha = 0f
            return true
        }
        return false
    }

    override fun value(value: Long): ObjectWriter {
        addValue(value)
        return this
    }

    /**
     * Pops the open map and stores it into its parent; the object must have been opened after a
     * pending name or inside a list, as addValue requires.
     */
    override fun endObject(): ObjectWriter {
        addValue((delegate as ArrayDeque<Any?>).removeLast())
        return this
    }

    override fun getBuffer(): ByteBuffer {
        return (delegate as Image.Plane).buffer
    }

    override fun launchWithHost(
        activity: AuthenticationManagementActivity,
        launcher: ActivityLauncher,
        url: Uri,
        redirectHost: String,
        redirectPath: String,
    ) {
        (delegate as TabsIntent).launchUrl(activity, url)
    }

    /**
     * Returns the delegate itself, whatever type it is.
     */
    override fun get(): Any? {
        return delegate
    }

    override fun getIntent(): Intent {
        return (delegate as TabsIntent).intent
    }

    override fun value(value: Double): ObjectWriter {
        addValue(value)
        return this
    }

    /**
     * Accepts a nullable string; null is stored as a null entry.
     */
    override fun i(value: String?): ObjectWriter {
        addValue(value)
        return this
    }

    /** Counts the elements that [FoldSource] does not find. */
    override fun apply(element: Element, unit: Any?, count: Any?): Any? {
        // Fold step: example, with count 2 and an element that find does not return, the result is
        // 3; a found element leaves it at 2.
        val counter = count as Int
        return if ((delegate as FoldSource).find(element) == null) counter + 1 else counter
    }

    /**
     * Reports each selected item as not handled.
     */
    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        return false
    }

    /**
     * No indent is stored: getIndent always returns null and setIndent ignores its argument.
     */
    override fun getIndent(): String? {
        return null
    }

    override fun value(value: Boolean): ObjectWriter {
        addValue(value)
        return this
    }

    override fun getPixelStride(): Int {
        return (delegate as Image.Plane).pixelStride
    }

    override fun attachCompleter(completer: Completer<Any?>): Any? {
        val chain = delegate as FutureChain
        // checkState receives the condition that no completer is attached yet, so a second attach
        // is refused before the field is overwritten.
        Checks.checkState("The result can only set once!", chain.completer == null)
        chain.completer = completer
        // Returns a label that embeds the chain's string form.
        return "FutureChain[" + chain + "]"
    }

    override fun setIndent(indent: String?) {
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // The collector is wrapped with the caller's coroutine context, and the stored block then
        // runs with that wrapper as its receiver.
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            (delegate as suspend FlowCollector<Any?>.() -> Unit).invoke(safeCollector)
        } finally {
            // Runs in finally, so the wrapper is released even when the block throws or is
            // cancelled.
            safeCollector.releaseIntercepted()
        }
    }

    /**
     * The lenient setting is not stored and has no effect.
     */
    override fun setLenient(lenient: Boolean) {
    }

    override fun onPanelOpened(menu: MenuModel) {
        val menuCallback = delegate as ToolbarMenuCallback
        // When the toolbar's overflow menu is showing, the window callback is told the panel
        // closed and the method stops there.
        val overflowShowing = menuCallback.actionBar.toolbar.isOverflowMenuShowing()
        val windowCallback = menuCallback.windowCallback
        if (overflowShowing) {
            windowCallback.onPanelClosed(108, menu)
            return
        }
        // Otherwise the menu is reported as opened only if the window callback agrees to prepare
        // the options panel.
        if (windowCallback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
            windowCallback.onMenuOpened(108, menu)
        }
    }

    /**
     * Successful and cancelled tasks, and failures that are not ApiException, pass through
     * unchanged.
     */
    override fun then(task: Task<Any?>): Task<Any?> {
        var result: Task<Any?> = task
        if (!task.isSuccessful() && !task.isCanceled()) {
            val e: Exception? = task.getException()
            if (e is ApiException) {
                val statusCode: Int = e.getStatusCode()
                // These status codes swap the failed task for a lookup that runs on the fallback's
                // executor; the caller gets that lookup's task.
                if (statusCode == 43001 ||
                    statusCode == 43002 ||
                    statusCode ==
                    43003 ||
                    statusCode ==
                    17
                ) {
                    val fallback = (delegate as AppSetIdClient).fallback
                    val taskCompletionSource = TaskCompletionSource<Any?>()
                    val lookup =
                        AppSetIdTask(fallback, taskCompletionSource)
                    fallback.executor.execute(lookup)
                    result = taskCompletionSource.task
                } else if (statusCode == 43000) {
                    return Tasks.forException(
                        Exception(
                            "Failed to get app set ID due to an internal error. Please try again later.",
                        ),
                    )
                } else if (statusCode ==
                    15
                ) {
                    return Tasks.forException(
                        Exception("The operation to get app set ID timed out. Please try again later."),
                    )
                }
            }
        }
        return result
    }

    override fun u(
        scopes: ScopesAdapter,
        options: SentryOptions,
    ): DirectorySendTask? {
        // Both arguments are checked before any other work.
        Objects.requireNonNull(scopes, "Scopes are required")
        Objects.requireNonNull(options, "SentryOptions is required")
        val cacheDir: String? = (delegate as s_2).b.getCacheDirPath()
        // A sender is built only when a cache directory path exists and G0_2.C returns true for
        // it; in every other case the error is logged and null is returned.
        if (cacheDir != null &&
            G0_2.C(
                cacheDir,
                options.getLogger(),
            )
        ) {
            // The envelope sender takes its serializer, logger, flush timeout and maximum queue
            // size from the given options.
            val envelopeSender =
                io.sentry.w_2(
                    scopes,
                    options.getSerializer(),
                    options.getLogger(),
                    options.getFlushTimeoutMillis(),
                    options.getMaxQueueSize(),
                )
            // The send task is given the directory both as a path string and as a File.
            return DirectorySendTask(
                options.getLogger(),
                cacheDir,
                envelopeSender,
                File(cacheDir),
            )
        }
        options.getLogger()
            .log(
                SentryLevel.ERROR,
                "No cache dir path is defined in options.",
            )
        return null
    }

    override fun value(number: Number?): ObjectWriter {
        addValue(number)
        return this
    }

    /** Keeps the first entry seen for each leading id. */
    fun cacheEntry(entry: TrackEntry) {
        val ids = entry.ids
        // An entry with an empty ids array is ignored.
        if (ids.size > 0) {
            val map = delegate as LinkedHashMap<Long, TrackEntry>
            // Only the first entry for a given leading id is kept; later ones are ignored.
            // Example: entries with ids [7, 1] and then [7, 2] leave only the first under key 7.
            if (!map.containsKey(ids[0])) {
                map[entry.ids[0]] = entry
            }
        }
    }

    fun setFlag(flag: Int, enabled: Boolean) {
        val flags = delegate as FlagSet
        // Only true adds the flag; false leaves the set as it is.
        if (enabled) {
            flags.add(flag)
        }
    }

    /**
     * Returns the writer with the stack left unchanged.
     */
    override fun y(): ObjectWriter {
        return this
    }

    /**
     * Completes the wrapped task successfully with the given string.
     */
    override fun setResult(result: String) {
        (delegate as TaskCompletionSource<Any?>).setResult(result)
    }

    override fun getConfig(): Config {
        throw NullPointerException()
    }
}
