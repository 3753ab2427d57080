/*
 * Reads a preference, falling back to the given default when the key has no value.
 */
package util

import preferences.MutablePreferences
import preferences.PreferenceKey

object PrefsReader {
    fun <T> get(prefs: MutablePreferences, key: PreferenceKey<T>, default: T): T = prefs[key] ?: default
}
