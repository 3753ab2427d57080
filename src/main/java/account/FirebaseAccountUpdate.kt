package account

import com.google.firebase.auth.FirebaseUser
import preferences.MutablePreferences

/**
 * mode 0 rewrites link preferences. Mode 1 sets value as the user's new password, and any
 * other mode sets it as the new email. Both return the Firebase Task for the caller to observe.
 */
class FirebaseAccountUpdate : (Any?) -> Any? {

    @JvmField val mode: Int
    @JvmField val value: String

    constructor(contactLinks: ContactLinks, value: String) {
        mode = 0
        this.value = value
    }

    constructor(value: String, mode: Int) {
        this.mode = mode
        this.value = value
    }

    override fun invoke(input: Any?): Any? {
        when (mode) {
            0 -> {
                val prefs = input as MutablePreferences
                // The address is stored as the current link first, then any link entry for that
                // same address is removed.
                prefs.set(ContactLinks.linksKey, value)
                ContactLinks.removeLink(prefs, value)
                return null
            }
            1 -> {
                val user = input as FirebaseUser
                return user.updatePassword(value)
            }
            else -> {
                val user = input as FirebaseUser
                return user.updateEmail(value)
            }
        }
    }

}
