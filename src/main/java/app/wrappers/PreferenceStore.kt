/*
 * Holds one shared in-memory copy of a private preferences file's string entries. getInstance
 * builds the single store, load() refills the map, and getValue reads it; both take the same lock,
 * so a read never sees a half-refilled map. Until load() runs, every lookup gives null.
 */
package app.wrappers

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/** The sign-in store: string entries of one preferences file, read into memory by load(), used under [lock]. */
class PreferenceStore private constructor(context: Context) {
    @JvmField val lock: Lock = ReentrantLock()
    @JvmField val preferences: SharedPreferences = context.getSharedPreferences("sign_in_store", Context.MODE_PRIVATE)
    private val values = HashMap<String, String>()

    fun load() = lock.withLock {
        values.clear()
        for ((key, value) in preferences.all) if (value is String) values[key] = value
    }

    fun getValue(key: String): String? = lock.withLock { values[key] }

    companion object {
        private var instance: PreferenceStore? = null

        @JvmStatic @Synchronized
        fun getInstance(context: Context) = instance ?: PreferenceStore(context.applicationContext).also { instance = it }

        /**
         * A null suffix appears as the text "null": buildKey("a", null) gives "a:null".
         */
        @JvmStatic fun buildKey(prefix: String, suffix: String?) = "$prefix:$suffix"
    }
}
