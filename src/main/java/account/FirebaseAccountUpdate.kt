package account

import com.google.firebase.auth.FirebaseUser
import preferences.MutablePreferences

/**
 * mode 0 rewrites link preferences. Mode 1 sets linkAddress as the user's new password, and any
 * other value sets it as the new email. Both return the Firebase Task for the caller to observe.
 */
class FirebaseAccountUpdate : (Any?) -> Any? {

    @JvmField val mode: Int
    @JvmField val linkAddress: String

    constructor(contactLinks: ContactLinks, linkAddress: String) {
        mode = 0
        this.linkAddress = linkAddress
    }

    constructor(linkAddress: String, mode: Int) {
        this.mode = mode
        this.linkAddress = linkAddress
    }

    override fun invoke(input: Any?): Any? {
        when (mode) {
            0 -> {
                val prefs = input as MutablePreferences
                // The address is stored as the current link first, then any link entry for that
                // same address is removed.
                prefs.set(ContactLinks.linksKey, linkAddress)
                ContactLinks.removeLink(prefs, linkAddress)
                return null
            }
            1 -> {
                val user = input as FirebaseUser
                return user.updatePassword(linkAddress)
            }
            else -> {
                val user = input as FirebaseUser
                return user.updateEmail(linkAddress)
            }
        }
    }

}
