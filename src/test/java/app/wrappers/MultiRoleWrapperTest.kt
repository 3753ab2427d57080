/*
 * Tests MultiRoleWrapper, one class whose behaviour depends on the object it is built around. The
 * roles cover text input, coordinator-layout insets, a JSON reader's frame stack, camera feature
 * groups, thread dumps, auth launches and sign-in storage, an image reader and Reed-Solomon
 * correction. Each test builds its own wrapper, so no state carries between them. Most assertions
 * check results traced from small hand-built inputs.
 */
package app.wrappers

import android.net.Uri
import android.util.Size
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import barcodes.ChecksumFailure
import camera.ImageResult
import cameracore.FrameInfo
import cameraimpl.*
import featuregroups.FeatureGroup
import channels.*
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseUser
import com.google.zxing.common.reedsolomon.*
import features.Feature
import featuretypes.FeatureType
import imagemeta.ImmutableFrameInfo
import imaging.*
import io.flutter.plugin.editing.*
import io.sentry.*
import launchers.ActivityLauncher
import layouts.Behavior
import layouts.ChildLayoutParams
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import panels.TabsIntentHolder
import resolution.*
import stacktraces.FrameFactory
import viewcompat.InsetsImpl
import viewcompat.InsetsSnapshot

@Suppress("UNCHECKED_CAST")
@RunWith(RobolectricTestRunner::class)
class MultiRoleWrapperTest {
    private val ctx get() = RuntimeEnvironment.getApplication()

    /**
     * xhdpi gives a density of 2, which scales the bounds below.
     */
    @Test @Config(qualifiers = "xhdpi") fun textInputTracksClientBoundsAndRestarts() {
        val plugin = j_2(View(ctx), InputMethods()); val w = MultiRoleWrapper(plugin, 0)
        val state = TextEditState("ab", 0, 2)
        w.setEditingClient(3, InputConfiguration(InputConfiguration.Autofill(state)))
        assertSame(state, plugin.h!!.state); assertEquals(listOf(plugin), plugin.h!!.listeners)
        // Three updates, two of them with the same text, lead to two restarts.
        for (text in listOf("ab", "ab", "xy")) w.updateEditingState(TextEditState(text, 0, 2))
        assertEquals(2, plugin.b.restarted.size)
        // A 4x4 identity matrix (indices 0, 5, 10 and 15 are 1) with a translation of 10.3, 20.0
        // in indices 12 and 13.
        val m = DoubleArray(16) { if (it % 5 == 0) 1.0 else 0.0 }.apply { this[12] = 10.3; this[13] = 20.0 }
        w.updateEditableBounds(39.9, 5.0, m)
        // Translated and scaled by 2: left 10.3*2 = 20.6 rounds down to 20, top 20*2 = 40, right
        // (10.3+39.9)*2 = 100.4 rounds up to 101, bottom (20+5)*2 = 50.
        assertEquals(android.graphics.Rect(20, 40, 101, 50), plugin.m)
    }

    @Test fun insetsGoToFittingChildrensBehaviorsUntilConsumed() {
        // Only children with fitsSystemWindows reach the behaviour, and the first fitting one
        // consumes the insets, so the third child is never reached.
        val layout = CoordinatorLayout(ctx); val reached = mutableListOf<View>()
        val consuming = object : Behavior() {
            override fun onApplyWindowInsets(parent: CoordinatorLayout, child: View, insets: InsetsSnapshot) =
                InsetsSnapshot(0, InsetsImpl(true)).also { reached += child }
        }
        val children = listOf(false, true, true).map { fits -> View(ctx).also { it.fitsSystemWindows = fits
            layout.addView(it, ChildLayoutParams(0, 0).apply { behavior = consuming }) } }
        val applied = MultiRoleWrapper(layout, 0).onApplyWindowInsets(layout, InsetsSnapshot(24, InsetsImpl(false)))
        assertEquals(listOf(children[1]), reached)
        assertTrue(applied.impl.isConsumed())
    }

    @Test fun jsonReaderStackBuildsNestedValues() {
        val w = MultiRoleWrapper(25); val stack = w.delegate as ArrayList<K_2?>
        // popLast on the empty stack returns without failing.
        w.popLast()
        stack += M_2(); stack += N_2("list"); stack += L_2()
        // Adding into the open list reports false, and so does the first attach; after a name
        // frame is filled, attach reports true.
        assertFalse(w.addEntry { 1 }); w.addEntry { 2 }
        assertFalse(w.attachLastEvent())
        stack += N_2("name"); w.addEntry { "v" }
        assertTrue(w.attachLastEvent())
        assertEquals(mapOf("list" to listOf(1, 2), "name" to "v"), w.currentFrame()!!.getValue())
        // On a fresh, empty stack the same add reports true.
        assertTrue(MultiRoleWrapper(25).addEntry { "root" })
    }

    @Test fun featureGroupsNeedTheirTargetsAndKeepEarlierFeatures() {
        val a = Feature(FeatureType.FPS_RANGE); val b = Feature(FeatureType.DYNAMIC_RANGE)
        // IMAGE_FORMAT with only a preview target asks for IMAGE_CAPTURE, while FPS_RANGE needs no
        // other target.
        assertEquals("IMAGE_CAPTURE", MultiRoleWrapper.checkFeatureCombination(Feature(FeatureType.IMAGE_FORMAT), listOf(PreviewTarget()))!!.required)
        assertNull(MultiRoleWrapper.checkFeatureCombination(a, listOf(PreviewTarget())))
        val config = SessionConfig(emptySet(), listOf(PreviewTarget()))
        fun resolve(camera: CameraDetails) = MultiRoleWrapper(camera, 0).resolveFeatureGroup(config, arrayListOf(a, b), 0, emptyList())
        // With both features supported the group keeps only a, the earlier one; with only b
        // supported it keeps b; an unavailable camera gives Unresolved.DEFAULT.
        assertEquals(FeatureGroup(setOf(a)), (resolve(CameraDetails(setOf(a, b), 1)) as Resolved).group)
        assertEquals(FeatureGroup(setOf(b)), (resolve(CameraDetails(setOf(b), 2)) as Resolved).group)
        assertSame(Unresolved.DEFAULT, resolve(CameraDetails(setOf(a, b), 2, available = false)))
    }

    @Test fun threadDumpMarksMainThreadsAndAttachesFrames() {
        val w = MultiRoleWrapper(FrameFactory(), 0)
        // An empty thread map with a null id list gives no dump at all.
        assertNull(w.collectThreadDump(HashMap(), null, false, true))
        val other = Thread("other")
        // One thread goes in but two entries come out, so the calling thread is included too.
        val dump = w.collectThreadDump(hashMapOf(other to emptyArray()), arrayListOf(other.id), false, true)!!
        assertEquals(listOf(true, true), dump.map { it.e })
        assertEquals(listOf(null, true), dump.sortedBy { it.c != "other" }.map { it.i?.c })
        assertTrue(w.collectThreadDump(hashMapOf(other to emptyArray()), arrayListOf(other.id), true, false)!!.none { it.e!! || it.i != null })
    }

    @Test fun authLaunchesAndSignInStore() {
        val got = mutableListOf<Any?>()
        // A null user replies with a failed Result coded NO_CURRENT_USER; the token block throws
        // if it is ever reached.
        MultiRoleWrapper.launchAuthFlowStatic(null, { got += it }) { error("") }
        assertEquals("NO_CURRENT_USER", ((got.single() as Result<*>).exceptionOrNull() as authplugin.PluginError).code)
        MultiRoleWrapper.launchAuthFlowStatic(FirebaseUser(), { got += it }) { Tasks.forResult("token") }
        assertEquals(Result.success("token"), got[1])
        val w = MultiRoleWrapper(TabsIntentHolder(android.content.Intent()), 0); val launcher = ActivityLauncher()
        // The redirect path reaches the launched intent as its HTTPS_REDIRECT_PATH extra.
        w.launchWithHttpsRedirect(null, launcher, Uri.parse("https://a.b/x"), "host", "/path")
        assertEquals("/path", launcher.launched.single().getStringExtra("androidx.browser.auth.extra.HTTPS_REDIRECT_PATH"))
        val prefs = ctx.getSharedPreferences("sign_in_store", 0)
        // Even the stored options that are not valid JSON are cleared along with the account.
        prefs.edit().putString("defaultGoogleSignInAccount", "me").putString("googleSignInOptions:me", "{bad").commit()
        MultiRoleWrapper.getInstance(ctx).clearStorage()
        assertTrue(prefs.all.isEmpty())
    }

    @Test fun imageDataIsWrappedForwardedAndCorrected() {
        val reader = DelegateHolder(); val w = MultiRoleWrapper(reader, 0); val seen = mutableListOf<CallbackResult>()
        w.addImageListener(object : ResultCallback { override fun onResult(result: CallbackResult) { seen += result } }) { it.run() }
        // The listener's executor runs inline, so queueing a 4x3 image at timestamp 42 calls it at
        // once, with the wrapper itself as the result.
        reader.queue(ImageResult(Size(4, 3), FrameInfo(ImmutableFrameInfo(null, TagSet.DEFAULT, 42))))
        assertSame(w, seen.single())
        val image = w.acquireLatestImage() as SettableImageFrame
        assertEquals("4x3@42", "${image.getWidth()}x${image.getHeight()}@${image.getFrameInfo().getTimestamp()}")
        // Once the latest image has been taken, no next image is left.
        assertNull(w.getNextImage())
        // MaxiCode's codewords: 6-bit symbols in GF(64), 6 error-correction symbols mend three errors.
        fun codeword(size: Int, seed: Int) = IntArray(size) { if (it < size - 6) (it * 7 + seed) % 64 else 0 }
            .also { ReedSolomonEncoder(GenericGF.MAXICODE_FIELD_64).encode(it, 6) }
        // 16 symbols: 10 data symbols followed by 6 check symbols.
        val data = codeword(16, 5)
        // Two leading pad bytes, then the codeword, with positions 3, 7 and 11 flipped by xor 21;
        // three errors is the most six check symbols can mend.
        val bytes = ByteArray(18) { if (it < 2) 0 else (data[it - 2] xor if (it in listOf(3, 7, 11)) 21 else 0).toByte() }
        val corrector = MultiRoleWrapper(1)
        // Correction works on the codeword at offset 2; the 10 data bytes at 2..11 come back equal
        // to the original data.
        corrector.convertBytes(bytes, 2, 10, 6, 0)
        assertEquals(data.take(10).map { it.toByte() }, bytes.slice(2..11))
        // Even and odd planes: a codeword each, three errors each.
        val even = codeword(11, 1); val odd = codeword(11, 2)
        // Bytes alternate between the two planes from index 2; indices 2 through 7 are flipped by
        // xor 9, which puts three errors in each plane.
        val planes = ByteArray(24) { if (it < 2) 0 else ((if (it % 2 == 0) even else odd)[(it - 2) / 2] xor if (it < 8) 9 else 0).toByte() }
        // Each of the two calls repairs one plane, and the 12 check symbols are split between
        // them.
        corrector.convertBytes(planes, 2, 10, 12, 1)
        corrector.convertBytes(planes, 2, 10, 12, 2)
        assertEquals(List(10) { (if (it % 2 == 0) even else odd)[it / 2].toByte() }, planes.slice(2..11))
        // Bytes 2..6 were restored to 5, 12, 19, 26 and 33; all become 1, giving five errors, more
        // than six check symbols can mend.
        for (i in 2..6) bytes[i] = 1
        assertThrows(ChecksumFailure::class.java) { corrector.convertBytes(bytes, 2, 10, 6, 0) }
    }
}
