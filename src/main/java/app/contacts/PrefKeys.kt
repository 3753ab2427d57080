/*
 * Builds a typed string-set preference key from a plain name.
 */
package app.contacts

import preferences.PreferenceKey

object PrefKeys {
    fun stringSetKey(name: String) = PreferenceKey<Set<String>>(name)
}
