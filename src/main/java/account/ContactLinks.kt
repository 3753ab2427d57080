package account

import preferences.MutablePreferences
import preferences.PreferenceKey

/**
 * Link preferences: linksKey holds the current link's address, countKey how many addresses were
 * linked, and each link is a string-set preference named after the link, holding its addresses.
 */
class ContactLinks {
    companion object {
        @JvmField val linksKey = PreferenceKey<String>("link_address")
        @JvmField val countKey = PreferenceKey<Long>("link_count")

        /** The key of the first link holding address, or null. */
        fun findLink(prefs: MutablePreferences, address: String): PreferenceKey<*>? =
            prefs.asMap().entries.firstOrNull { (it.value as? Set<*>)?.contains(address) == true }?.key

        /** Takes address out of every link holding it. */
        @Suppress("UNCHECKED_CAST")
        fun removeLink(prefs: MutablePreferences, address: String) {
            for ((key, value) in prefs.asMap()) {
                if (value is Set<*> && address in value) prefs.put(key as PreferenceKey<Set<String>>, (value as Set<String>) - address)
            }
        }
    }
}
