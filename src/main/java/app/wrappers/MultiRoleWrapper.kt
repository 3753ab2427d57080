/*
 * Routes many unrelated interface callbacks to a single stored delegate, whose expected type is
 * fixed by the constructor that built the instance together with the kind number. Each role method
 * casts delegate to the type it needs, so calling a method meant for another role fails at that
 * cast. Some roles keep state between calls: the frame stack used by addEntry, attachLastEvent and
 * currentFrame; the text-input client object updated by the editing methods; and the coordinator
 * layout's last insets. Static helpers cover the roles that need no delegate: the singleton, frame
 * rewrapping, feature checks and the auth-token launch.
 */
package app.wrappers

import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Size
import android.view.Surface
import android.view.View
import android.widget.EditText
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.D_2
import authplugin.AuthLauncher
import authplugin.PluginError
import authplugin.TokenCompleteListener
import barcodes.ChecksumFailure
import callbacks.Outcome
import callbacks.OutcomeListener
import cameracore.FrameInfo
import cameracore.TargetChecks
import cameracore.UnavailableException
import cameraimpl.CameraDetails
import cameraimpl.ImageListener
import cameraimpl.ImageSource
import cameraimpl.TagSet
import channels.EventFlow
import channels.InputConfiguration
import channels.SpellCheckHandler
import channels.TextEditState
import codec.ErrorCorrector
import codecs.MethodCodecs
import collectionutils.CollectionHelpers
import collectors.ResultCallback
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.internal.l
import com.google.android.gms.tasks.Task
import com.linusu.flutter_web_auth_2.AuthenticationManagementActivity
import connection.ConnectionOutcome
import contentinfo.PlatformContentInfo
import continuations.PendingContinuation
import app.camera.util.CallbackDispatcher
import events.EventListener
import featuregroups.FeatureGroup
import featuregroups.TargetKind
import features.Feature
import featuretypes.FeatureType
import flows.ValueCollector
import flows.ValueFlow
import futures.CompletionCallback
import galois.DecodeFailure
import galois.FieldTables
import imagemeta.ImmutableFrameInfo
import imaging.CaptureTarget
import imaging.DelegateHolder
import imaging.ImageFrame
import imaging.PreviewTarget
import imaging.SessionConfig
import imaging.SettableImageFrame
import imaging.StillCaptureTarget
import imaging.StringUtils
import app.tasks.CaptureState
import inputtargets.TargetRecord
import io.flutter.embedding.engine.renderer.m_2
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.editing.f_2
import io.flutter.plugin.editing.i_2
import io.flutter.plugin.editing.j_2
import io.sentry.J_2
import io.sentry.K_2
import io.sentry.L_2
import io.sentry.M_2
import io.sentry.N_2
import io.sentry.O_2
import io.sentry.protocol.t_2
import io.sentry.protocol.u_2
import java.util.Objects
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.math.ceil
import launchers.ActivityLauncher
import layouts.Behavior
import layouts.ChildLayoutParams
import lists.ListSupport
import menu.MenuCallback
import menu.MenuTree
import messaging.Messenger
import org.json.JSONException
import panels.PanelHost
import panels.TabsIntentHolder
import resolution.MissingTarget
import resolution.ResolveResult
import resolution.Resolved
import resolution.Unresolved
import results.ResultUtils
import signin.ClientState
import signin.ListenerDispatcher
import stacktraces.FrameFactory
import support.FeatureGroupChecks
import support.Logger
import textures.TextureBinding
import textures.TextureHolder
import users.SignedInUser
import viewcompat.InsetsImpl
import viewcompat.InsetsListener
import viewcompat.InsetsSnapshot
import viewcompat.ViewSupport
import work.QueuedTask

/**
 * Multi-purpose delegate: each constructor picks a role through [kind] and stores
 * the object that role works on in [delegate].
 */
class MultiRoleWrapper(delegate: Any?, @JvmField val kind: Int) :
    OutcomeListener, CompletionCallback<Void>, ValueFlow, TextureBinding, ImageSource,
    com.google.android.gms.common.api.internal.k,
    AuthLauncher, EventListener, MenuCallback, InsetsListener {

    /**
     * Set by the primary constructor or replaced inside a secondary one, and never checked against
     * kind afterwards, so it must already hold the type the called role method casts to.
     */
    @JvmField
    var delegate: Any? = delegate

    companion object {
        /**
         * Lazily created singleton for the preference-store role; it stays null until getInstance
         * first runs.
         */
        @JvmField
        var instance: MultiRoleWrapper? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): MultiRoleWrapper {
            // Only the application context reaches the constructor, so the cached singleton holds
            // no reference to a shorter-lived context such as an Activity.
            val app = context.applicationContext
            // Checking and creating under the class lock means concurrent first calls all receive
            // the same instance.
            return synchronized(MultiRoleWrapper::class.java) {
                var w = instance
                if (w == null) {
                    w = MultiRoleWrapper(app)
                    instance = w
                }
                w
            }
        }

        /**
         * A null frame gives null. Otherwise width and height are kept, but the frame info is
         * rebuilt from only the source timestamp with TagSet.DEFAULT, so any other metadata on the
         * source frame is not carried over.
         */
        @JvmStatic
        fun wrapImage(image: ImageFrame?): SettableImageFrame? {
            if (image == null) return null
            return SettableImageFrame(image, Size(image.getWidth(), image.getHeight()),
                FrameInfo(ImmutableFrameInfo(null, TagSet.DEFAULT, image.getFrameInfo().getTimestamp())))
        }

        /**
         * Returns null when the targets satisfy the feature, otherwise a MissingTarget naming what
         * is required. For example, a list holding only a PreviewTarget fails IMAGE_FORMAT with
         * the text of TargetKind.IMAGE_CAPTURE but passes FPS_RANGE, DYNAMIC_RANGE and
         * VIDEO_STABILIZATION.
         */
        @JvmStatic
        fun checkFeatureCombination(feature: Feature, features: List<CaptureTarget>): MissingTarget? {
            val hasVideoPreview = features.any { it is PreviewTarget || TargetChecks.isVideoCapture(it) }
            val hasPhotoCapture = features.any { it is StillCaptureTarget }
            return when (feature.getType()) {
                FeatureType.IMAGE_FORMAT -> {
                    val f = if (hasPhotoCapture) null else TargetKind.IMAGE_CAPTURE.toString()
                    if (f != null) MissingTarget(f, feature) else null
                }
                FeatureType.DYNAMIC_RANGE, FeatureType.FPS_RANGE, FeatureType.VIDEO_STABILIZATION -> {
                    // Either a preview or a video-capture target is enough, so the message joins
                    // both kinds with "or".
                    val f = if (hasVideoPreview) null else "${TargetKind.PREVIEW} or ${TargetKind.VIDEO_CAPTURE}"
                    if (f != null) MissingTarget(f, feature) else null
                }
            }
        }

        /**
         * With no signed-in user, a NO_CURRENT_USER failure is delivered straight to callback and
         * tokenTask never runs. Otherwise the task from tokenTask reports its completion through
         * TokenCompleteListener, which receives the same user and callback.
         */
        @JvmStatic
        fun launchAuthFlowStatic(
            user: SignedInUser?,
            callback: (Any?) -> Any?,
            tokenTask: (SignedInUser) -> Task<Any?>
        ) {
            if (user == null) {
                val cause = PluginError("NO_CURRENT_USER", null, "No user currently signed in.")
                val failure = ResultUtils.createFailure(cause)
                StringUtils.deliverResult(failure, callback)
                return
            }
            val task: Task<Any?> = tokenTask(user)
            task.addOnCompleteListener(TokenCompleteListener(user, callback))
        }
    }

    /**
     * Role 0, used by getInstance. The store is loaded before the default account value is read. A
     * non-empty value is used to build a second key, whose stored options string is then parsed.
     */
    constructor(context: Context) : this(null, 0) {
        val sym = PreferenceStore.getInstance(context)
        delegate = sym
        sym.load()
        val googleSignInAccountJson: String? =
            sym.getValue("defaultGoogleSignInAccount")
        if (!TextUtils.isEmpty(googleSignInAccountJson)) {
            val googleSignInAccountJsonKey: String = PreferenceStore.buildKey(
                "googleSignInOptions", googleSignInAccountJson
            )
            val googleSignInAccountOptionsJson: String? =
                sym.getValue(googleSignInAccountJsonKey)
            if (googleSignInAccountOptionsJson != null) {
                try {
                    // A JSONException from a malformed stored options string is swallowed, so
                    // construction still completes.
                    GoogleSignInOptions.i(googleSignInAccountOptionsJson)
                } catch (ignored: JSONException) {
                }
            }
        }
    }

    /**
     * Role 16: a handler that receives this wrapper is attached to the "flutter/spellcheck"
     * channel using the default codec.
     */
    constructor(messenger: Messenger) : this(null, 16) {
        // Register the method handler.
        val methodHandler = SpellCheckHandler(this)
        val channel = MethodChannel(messenger, "flutter/spellcheck", MethodCodecs.DEFAULT, null)
        channel.b(methodHandler)
    }

    constructor(kind: Int) : this(null, kind) {
        // Kind 25 gets an empty list that serves as the frame stack for addEntry, attachLastEvent,
        // popLast and currentFrame. Every kind not listed here gets an ErrorCorrector over the
        // default field tables, which is the object convertBytes casts to.
        when (kind) {
            25 -> delegate = ArrayList<K_2?>()
            23 -> delegate = Any()
            27 -> delegate = io.sentry.transport.n_2()
            12 -> {
                delegate = D_2()
                HashMap<Any?, Any?>()
            }

            else -> delegate = ErrorCorrector(FieldTables.DEFAULT, 12)
        }
    }

    /**
     * The flag is unused and delegate stays null, so the field has to be assigned before any role
     * method is called.
     */
    constructor(kind: Int, flag: Boolean) : this(null, kind)

    /**
     * requireNonNull rejects a null argument at construction rather than at the first cast.
     */
    constructor(b: com.google.android.gms.common.api.internal.r_2) : this(Objects.requireNonNull(b), 21)

    /**
     * Role 13: the delegate is built from the given EditText.
     */
    constructor(editText: EditText) : this(null, 13) {
        delegate = io.sentry.internal.debugmeta.b_2(editText)
    }

    /**
     * Role 2: from API level 25 (N_MR1) upward the platform content-info object is used. Older
     * levels get a CaptureState holding the same three values.
     */
    constructor(contentUri: Uri?, clipDescription: ClipDescription?, linkUri: Uri?) : this(null, 2) {
        delegate =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) PlatformContentInfo(contentUri, clipDescription, linkUri) else CaptureState(
                contentUri,
                clipDescription,
                linkUri,
                3
            )
    }

    /**
     * A submenu is matched by its root menu, because the open panel holds the root. When a submenu
     * closes, the host is told through callOnPanelClosed and the panel is closed with true
     * whatever flag is. When a root menu closes, flag is passed through unchanged. If no panel
     * holds the menu, nothing happens.
     */
    override fun dispatchPanelState(menuBuilder: MenuTree, flag: Boolean) {
        val topMostMenu = menuBuilder.getRoot()
        var matchingMenu = menuBuilder
        if (topMostMenu !== menuBuilder) {
            matchingMenu = topMostMenu
        }
        val activity = delegate as PanelHost
        val openPanel = activity.panels?.find { it != null && it.menu === matchingMenu }
        if (openPanel != null) {
            if (topMostMenu !== menuBuilder) {
                activity.callOnPanelClosed(openPanel.featureId, openPanel, topMostMenu)
                activity.closePanel(openPanel, true)
            } else {
                activity.closePanel(openPanel, flag)
            }
        }
    }

    /**
     * Only a root menu is reported to the window callback, and only when the host has an action
     * bar, the callback exists and the host is not destroyed. True is returned in every case.
     */
    override fun onPanelOpened(menuBuilder: MenuTree): Boolean {
        if (menuBuilder === menuBuilder.getRoot()) {
            val activity = delegate as PanelHost
            if (activity.hasActionBar) {
                val callback = activity.window.getCallback()
                if (callback != null && !activity.destroyed) {
                    callback.onMenuOpened(108, menuBuilder)
                }
            }
        }
        return true
    }

    /**
     * Popping an empty stack does nothing, so callers may pop without checking the size first.
     */
    fun popLast() {
        val frames = delegate as ArrayList<*>
        if (frames.isEmpty()) {
            return
        }
        frames.removeAt(frames.size - 1)
    }

    /**
     * The value is dropped when the continuation is no longer active, so an outcome that arrives
     * after cancellation or completion never resumes it a second time.
     */
    override fun resumeContinuation(value: Outcome) {
        val continuation = delegate as PendingContinuation<Outcome>
        if (continuation.isActive()) {
            continuation.resume(value)
        }
    }

    /**
     * Failures are ignored in this role; only a successful completion runs the queued task.
     */
    override fun onFailure(exception: Throwable) {
    }

    override fun onResume() {
    }

    /**
     * The queued task runs on whichever thread delivers the completion.
     */
    override fun onSuccess(result: Void?) {
        (delegate as QueuedTask).run()
    }

    /**
     * The instance monitor and the store's own lock are both held, so clearing cannot interleave
     * with other code that takes storage.lock. The finally block releases that lock even if
     * clearing throws.
     */
    @Synchronized
    fun clearStorage() {
        val storage = delegate as PreferenceStore
        val lock = storage.lock
        lock.lock()
        try {
            storage.preferences.edit().clear().apply()
        } finally {
            lock.unlock()
        }
    }

    /**
     * The intent kept by the delegate is reused and modified for each launch, so the data URI and
     * the redirect-scheme extra from this call go onto that shared object.
     */
    override fun launchWithScheme(
        activity: AuthenticationManagementActivity?,
        launcher: ActivityLauncher,
        url: Uri,
        redirectScheme: String
    ) {
        val intent = (delegate as TabsIntentHolder).intent as Intent
        intent.setData(url)
        intent.putExtra("androidx.browser.auth.extra.REDIRECT_SCHEME", redirectScheme)
        launcher.launch(intent)
    }

    /**
     * Same flow as launchWithScheme, except that the host and path of an HTTPS redirect are set as
     * two extras instead of a scheme.
     */
    override fun launchWithHttpsRedirect(
        activity: AuthenticationManagementActivity?,
        launcher: ActivityLauncher,
        url: Uri,
        redirectHost: String,
        redirectPath: String
    ) {
        val intent = (delegate as TabsIntentHolder).intent as Intent
        intent.setData(url)
        intent.putExtra("androidx.browser.auth.extra.HTTPS_REDIRECT_HOST", redirectHost)
        intent.putExtra("androidx.browser.auth.extra.HTTPS_REDIRECT_PATH", redirectPath)
        launcher.launch(intent)
    }

    override fun getIntent(): Intent = (delegate as TabsIntentHolder).intent as Intent

    /**
     * Order matters here. The client is reset with d(), the new configuration and a
     * FRAMEWORK_CLIENT target are recorded, and the current h is notified through e() before it is
     * replaced. The new h is built from the autofill edit state and j1.a. The configuration is
     * then applied, a restart is flagged, and the new h is attached last through a(). h must
     * already be non-null from an earlier setup, or the first !! throws.
     */
    override fun setEditingClient(
        i: Int,
        forFrameworkRestarting: InputConfiguration
    ) {
        val j1 = delegate as j_2
        j1.d()
        j1.f = forFrameworkRestarting
        j1.e = TargetRecord(i, 15, i_2.FRAMEWORK_CLIENT)
        j1.h!!.e(j1)

        j1.h = f_2(forFrameworkRestarting.autofill?.editState as TextEditState?, j1.a)

        j1.e(forFrameworkRestarting)

        // Flag that we have a client.
        j1.i = true
        if (j1.e!!.type as i_2 == i_2.VIRTUAL_DISPLAY_PLATFORM_VIEW) {
            j1.p = false
        }
        // Clear the bounding rect.
        j1.m = null

        j1.h!!.a(j1)
    }

    /**
     * The matrix is read as a 4x4 column-major transform. Entries 12 and 13 divided by entry 15
     * give the transformed origin, which seeds bounds as [minX, maxX, minY, maxY]. The transform
     * counts as affine only when entries 3 and 7 are 0 and entry 15 is 1.
     */
    override fun updateEditableBounds(
        width: Double,
        height: Double,
        matrix: DoubleArray
    ) {
        // Apply the transform and collect the resulting bounding box.
        val j1 = delegate as j_2
        val bounds = DoubleArray(4)
        val isAffine: Boolean = matrix.get(3) == 0.0 &&
                matrix.get(7) == 0.0 &&
                matrix.get(15) == 1.0

        bounds[0] = matrix.get(12) / matrix.get(15)
        bounds[1] = bounds[0]
        bounds[2] = matrix.get(13) / matrix.get(15)
        bounds[3] = bounds[2]

        val box = DelegateHolder(4, matrix, bounds, isAffine)

        // The origin is already in bounds, so only the other three corners of the width-by-height
        // box are passed to box, which was given the bounds array to update.
        box.addPoint(width, 0.0)
        box.addPoint(width, height)
        box.addPoint(0.0, height)

        val density: Float = j1.a.getContext().getResources().getDisplayMetrics().density
        // Left and top are truncated while right and bottom are rounded up. For example, bounds
        // [10.3, 110.6, 20.2, 70.1] at density 2 give Rect(20, 40, 222, 141), which covers the
        // whole fractional box for positive coordinates.
        j1.m = Rect(
            (bounds[0] * density).toInt(),
            (bounds[2] * density).toInt(),
            ceil((bounds[1] * density).toDouble()).toInt(),
            ceil((bounds[3] * density).toDouble()).toInt()
        )
    }

    /**
     * Decides whether the input method must restart, stores the new state, hands it to h, then
     * restarts if needed. If a restart is already pending, or there is no earlier state, the
     * composing comparison is skipped.
     */
    override fun updateEditingState(editingState: TextEditState) {
        val j1: j_2 = delegate as j_2

        val view: View? = j1.a

        if (!j1.i && j1.o != null) {
            if (j1.o!!.composingStart >= 0 && j1.o!!.composingEnd > j1.o!!.composingStart) {
                val lastState: TextEditState? = j1.o
                // Count the number of composing characters left behind by the IME.
                val nComposingChars: Int = lastState!!.composingEnd - lastState.composingStart
                var shouldRestartIme = true
                // If Flutter completely handled the composing characters, we assume the update
                // should not trigger textInput restart.
                if (nComposingChars == editingState.composingEnd - editingState.composingStart) {
                    var diffFound = false
                    for (i in 0..<nComposingChars) {
                        if (lastState.text.get(i + lastState.composingStart) != editingState.text.get(i + editingState.composingStart)) {
                            diffFound = true
                            break
                        }
                    }
                    shouldRestartIme = diffFound
                }
                j1.i = shouldRestartIme
            }
        }
        // The new state is recorded before the restart, so the next update compares against it.
        j1.o = editingState

        j1.h!!.f(editingState)

        if (j1.i) {
            j1.b.restartInput(view)
            j1.i = false
        }
    }

    /**
     * A focus change from the framework moves focus to the view, records a virtual-display target
     * and restarts input immediately, which clears any pending restart flag. Otherwise a
     * physical-display target is recorded and j is cleared, without any restart.
     */
    override fun setInputFocus(i: Int, fromFramework: Boolean) {
        val j1: j_2 = delegate as j_2

        if (fromFramework) {
            val view: View = j1.a

            view.requestFocus()

            j1.e = TargetRecord(i, 15, i_2.VIRTUAL_DISPLAY_PLATFORM_VIEW)

            j1.b.restartInput(view)
            j1.i = false
        } else {
            j1.e = TargetRecord(i, 15, i_2.PHYSICAL_DISPLAY_PLATFORM_VIEW)
            j1.j = null
        }
    }

    /**
     * The texture listener stays set until clearListener replaces it with null.
     */
    override fun setTextureListener(listener: m_2) {
        (delegate as TextureHolder).listener = listener
    }

    override fun clearListener() {
        (delegate as TextureHolder).listener = null
    }

    override fun close() {
        (delegate as DelegateHolder).close()
    }

    override fun getSurface(): Surface = (delegate as DelegateHolder).getSurface()

    /**
     * Each frame the delegate returns is rewrapped by wrapImage, and null passes through when no
     * frame is available.
     */
    override fun acquireLatestImage(): ImageFrame? {
        return wrapImage((delegate as DelegateHolder).acquireLatestImage())
    }

    override fun addImageListener(
        callback: ImageListener,
        executor: Executor
    ) {
        val wrapped = CallbackDispatcher(5, this, callback)
        (delegate as DelegateHolder).addImageListener(wrapped, executor)
    }

    override fun release() {
        (delegate as DelegateHolder).release()
    }

    override fun getNextImage(): ImageFrame? {
        return wrapImage((delegate as DelegateHolder).getNextImage())
    }

    /**
     * Corrects one block in place: dataCodewords + ecCodewords bytes starting at start, so bytes
     * needs at least start + rowStride entries. Plane 0 uses every byte. Planes 1 and 2 use the
     * even or odd positions, giving half as many codewords and half as many correction codewords.
     * For example, data 4, ec 4, plane 2: odd positions 1, 3, 5 and 7 fill data[0..3], correction
     * runs with 2 ec codewords, and only positions 1 and 3 are written back.
     */
    @Throws(ChecksumFailure::class)
    fun convertBytes(
        bytes: ByteArray, start: Int,
        dataCodewords: Int, ecCodewords: Int, plane: Int
    ) {
        val rowStride: Int = dataCodewords + ecCodewords
        val pixelWidth = if (plane == 0) 1 else 2
        val data = IntArray(rowStride / pixelWidth)
        // Plane 0 takes every byte, otherwise only the bytes of the given interleaved plane.
        for (i in 0 until rowStride) {
            if (plane == 0 || i % 2 == plane - 1) {
                // Masking with 0xff turns signed bytes into codewords in the range 0..255.
                data[i / pixelWidth] = bytes[i + start].toInt() and 0xff
            }
        }

        try {
            (delegate as ErrorCorrector).correct(ecCodewords / pixelWidth, data)
        } catch (ex: DecodeFailure) {
            // A decoding failure is reported as the shared ChecksumFailure instance instead of the
            // library exception.
            throw ChecksumFailure.getInstance()
        }

        // Only data positions are written back; the correction codewords in bytes stay as they
        // were received.
        for (i in 0..<dataCodewords) {
            if (plane == 0 || i % 2 == plane - 1) {
                bytes[i + start] = data[i / pixelWidth].toByte()
            }
        }
    }

    /**
     * These size getters pass straight through to the delegate.
     */
    override fun getMaxImages(): Int = (delegate as DelegateHolder).getMaxImages()
    override fun getBufferSize(): Int = (delegate as DelegateHolder).getBufferSize()
    override fun getWidth(): Int = (delegate as DelegateHolder).getWidth()
    override fun getHeight(): Int = (delegate as DelegateHolder).getHeight()

    /**
     * On an empty stack, a non-null value becomes the single root frame and true is returned. When
     * the top frame is N_2, it is popped and its a is used as the key under which the value goes
     * into the a of the M_2 frame below it. A top L_2 gets the value appended. Every other case
     * returns false.
     */
    fun addEntry(entry: J_2): Boolean {
        val data = entry.d()
        if (currentFrame() == null && data != null) {
            val jsonEntry = O_2(data)
            (delegate as ArrayList<Any?>).add(jsonEntry)
            return true
        }
        if (currentFrame() is N_2) {
            val prevEntry = currentFrame() as N_2
            popLast()
            val compositeEntry = currentFrame() as M_2
            compositeEntry.a.put(prevEntry.a, data)
        } else if (currentFrame() is L_2) {
            val listEntry = currentFrame() as L_2
            listEntry.a.add(data)
        }
        return false
    }

    fun attachLastEvent(): Boolean {
        // A single remaining frame is the finished root, so true is returned without popping it.
        if ((delegate as ArrayList<*>).size == 1) return true
        val newVal = currentFrame()
        // The finished value is popped first, so currentFrame then shows its parent, which
        // receives the value in the same way addEntry stores a plain value.
        popLast()

        if (currentFrame() is N_2) {
            val prevEntry = currentFrame() as N_2
            popLast()
            val obj = currentFrame() as M_2?
            if (prevEntry != null && newVal != null && obj != null)
                obj.a.put(prevEntry.a, newVal.getValue())
        } else if (currentFrame() is L_2) {
            val prevEntry = currentFrame() as L_2
            if (newVal != null && prevEntry != null)
                prevEntry.a.add(newVal.getValue())
        }
        return false
    }

    /**
     * An empty stack gives null, which addEntry uses to recognise the first value. Otherwise the
     * frame comes from ListSupport.getItem with 1.
     */
    fun currentFrame(): K_2? {
        val frames = delegate as ArrayList<*>
        return if (frames.isEmpty()) null else ListSupport.getItem(1, frames) as K_2
    }

    /**
     * The busy flag is cleared and the registered listener is read in one critical section on the
     * holder. Dispatching happens after the lock is released, so the listener's own work does not
     * run while the holder's monitor is held.
     */
    override fun u(task: ConnectionOutcome) {
        val inner = (delegate as ClientState).holder
        val listener = synchronized(inner) {
            inner.busy = false
            (inner.registration as l).a as com.google.android.gms.common.api.internal.j_2?
        }
        if (listener != null) {
            val dispatcher = inner.dispatcher as ListenerDispatcher
            dispatcher.dispatch(listener, 2441)
        }
    }

    override fun onApplyWindowInsets(
        v: View,
        insets: InsetsSnapshot
    ): InsetsSnapshot {
        val cl = delegate as CoordinatorLayout
        var applied = insets
        // Work is done only when the insets change. Drawing is skipped only when there is no top
        // inset and no background. Children that fit system windows hand the insets to their
        // behaviors in turn, until one consumes them.
        if (Objects.equals(cl.n, insets).not()) {
            cl.n = insets
            // Example: a top inset of 24 with no background sets o to true and keeps drawing
            // enabled. A zero top inset with no background turns drawing off.
            cl.o = insets.topInset() > 0
            cl.setWillNotDraw(!cl.o && cl.getBackground() == null)
            val insetsImpl: InsetsImpl = insets.impl
            if (insetsImpl.isConsumed().not()) {
                val childCount = cl.getChildCount()
                for (i in 0 until childCount) {
                    val child = cl.getChildAt(i)
                    val registry = ViewSupport.registry
                    val behavior = (child.getLayoutParams() as ChildLayoutParams).behavior
                    if (child.getFitsSystemWindows() && behavior != null) {
                        applied = (behavior as Behavior).onApplyWindowInsets(cl, child, applied)
                        if (applied.impl.isConsumed()) break
                    }
                }
            }
            // A layout pass is requested whenever the stored insets change, even when the insets
            // arrive already consumed.
            cl.requestLayout()
        }
        return applied
    }

    /**
     * Builds one thread record per map entry. An empty map returns null before the calling thread
     * would be added. Otherwise the calling thread is inserted into the caller's own map if
     * missing. The e flag is set for the calling thread, or for any thread whose id is in
     * systemThreadIds, unless shouldSkipMainThread is true.
     */
    fun collectThreadDump(
        threadMap: MutableMap<Thread, Array<StackTraceElement>>,
        systemThreadIds: ArrayList<Long>?,
        shouldSkipMainThread: Boolean,
        includeCurrentThread: Boolean
    ): ArrayList<u_2>? {
        val currentThread = Thread.currentThread()
        if (threadMap.isEmpty()) return null
        val threads: ArrayList<u_2> = ArrayList<u_2>()
        // Make sure our current thread is part of the dump
        if (!threadMap.containsKey(currentThread)) {
            threadMap.put(currentThread, currentThread.getStackTrace())
        }
        for (entry in threadMap) {
            val thread: Thread = entry.key
            val isMainThread: Boolean =
                (thread === currentThread && !shouldSkipMainThread) ||
                        (systemThreadIds != null && systemThreadIds.contains(thread.getId()) && !shouldSkipMainThread)
            val sentryThread = u_2()
            sentryThread.c = thread.getName()
            sentryThread.b = thread.getPriority()
            sentryThread.a = thread.getId()
            sentryThread.g = thread.isDaemon()
            sentryThread.d = thread.getState().name
            sentryThread.e = isMainThread

            // Frames are attached only when includeCurrentThread is true and the factory returns a
            // non-empty list. That list is wrapped with its c flag set.
            if (includeCurrentThread) {
                val sentryFrames = (delegate as FrameFactory).getStackFrames(entry.value, false)
                if (sentryFrames != null) {
                    if (sentryFrames.isNotEmpty()) {
                        val frames = t_2(sentryFrames)
                        frames.c = true
                        sentryThread.i = frames
                    }
                }
            }

            threads.add(sentryThread)
        }
        return threads
    }

    /**
     * Depth-first search over fragments in order. At each index the branch that combines the
     * current feature with those chosen so far is tried before the branch without it, and the
     * first Resolved result wins, so earlier fragments take priority. For fragments [A, B] the
     * leaves are visited as A and B combined, A alone, B alone, then neither; n fragments can
     * reach up to 2^n leaves.
     */
    fun resolveFeatureGroup(
        sessionConfig: SessionConfig,
        fragments: ArrayList<Feature>,
        resolveIndex: Int,
        availableFeatures: List<Feature>
    ): ResolveResult {
        // At a leaf, the required features plus the chosen ones must each be supported before the
        // whole group is verified. Any unsupported feature or failed verification yields
        // Unresolved.DEFAULT, which sends the search on to the next branch.
        if (resolveIndex >= fragments.size) {
            val validFeatureCombination: Set<Feature> =
                sessionConfig.requiredFeatures + availableFeatures
            Logger.debug(
                "DefaultFeatureGroupResolver",
                "getFeatureListResolvedByPriority: features = " + validFeatureCombination +
                        ", useCases = " + sessionConfig.useCases
            )
            val featureGroup = FeatureGroup(validFeatureCombination)
            val cameraDetails = delegate as CameraDetails
            for (feature in validFeatureCombination) {
                if (!feature.isSupported(sessionConfig, cameraDetails)) {
                    Logger.debug("CameraInfoInternal", "$feature is not supported.")
                    return Unresolved.DEFAULT
                }
            }
            try {
                FeatureGroupChecks.verify(cameraDetails, sessionConfig, featureGroup)
            } catch (e: IllegalArgumentException) {
                Logger.warn("CameraInfoInternal", "CameraInfoInternal.isResolvedFeatureGroupSupported failed", e)
                return Unresolved.DEFAULT
            } catch (e: UnavailableException) {
                Logger.warn("CameraInfoInternal", "CameraInfoInternal.isResolvedFeatureGroupSupported failed", e)
                return Unresolved.DEFAULT
            }
            return Resolved(FeatureGroup(validFeatureCombination))
        }
        val nextIndex = resolveIndex + 1
        val currentFeature: Feature = fragments.get(resolveIndex)
        val newFragmentFeature: List<Feature> = CollectionHelpers.combine(currentFeature, availableFeatures)
        val result = resolveFeatureGroup(sessionConfig, fragments, nextIndex, newFragmentFeature)
        return if (result is Resolved) {
            result
        } else {
            resolveFeatureGroup(sessionConfig, fragments, nextIndex, availableFeatures)
        }
    }

    /**
     * Kind 7 treats the delegate as an EventFlow and wraps the collector with mode 0. Every other
     * kind treats it as a ValueFlow and uses mode 1.
     */
    override suspend fun collectValue(collector: ValueCollector) {
        when (kind) {
            7 -> (delegate as EventFlow).collectValue(ResultCallback(collector, 0))
            else -> (delegate as ValueFlow).collectValue(ResultCallback(collector, 1))
        }
    }
}
