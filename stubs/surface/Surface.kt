// Stand-in for CameraX's camera repository, camera state sources and deferrable surfaces.
package surface

import android.util.Log
import androidx.lifecycle.E_2
import futures.Completer
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger

class ObserverList<T> {
    val observers = mutableListOf<T?>()
    /**
     * This stub removes the observer on any thread, unlike LiveData.removeObserver, which throws
     * IllegalStateException when called off the main thread.
     */
    fun removeObserver(observer: T?) { observers.remove(observer) }
}

class CameraInfo {
    val state = ObserverList<E_2>()
    fun cameraState() = state
}

class CameraInstance {
    val info = CameraInfo()
    fun cameraInfo() = info
}

class StateObserver

class CameraHandle {
    val source = ObserverList<StateObserver>()
    fun stateSource() = source
}

class CameraRepository {
    val lock = Any()
    val cameras = mutableSetOf<CameraInstance?>()
    var releaseCompleter: Completer<Any?>? = null
    var releaseFuture: Any? = null
}

class ResultCallback {
    var result: Any? = null
    fun onResult(value: Any?) { result = value }
}

class ManagedSurface(val terminationFuture: Future<*>) {
    val lock = Any()
    var closed = false
    var useCount = 0
    fun logCounts(used: Int, total: Int, message: String) {
        Log.d("DeferrableSurface", "$message[total_surfaces=$total, used_surfaces=$used]($this)")
    }

    companion object {
        val usedCount = AtomicInteger()
        val totalCount = AtomicInteger()
    }
}
