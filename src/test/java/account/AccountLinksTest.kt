/*
 * Checks linking on a fresh in-memory preference set holding two named address sets. Linking an
 * address under a name moves it between sets, evicts at a count limit, and records the current
 * link. Numbered account updates change a user's password or email.
 */
package account

import app.contacts.PrefKeys.stringSetKey
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseUser
import org.junit.Assert.*
import org.junit.Test
import preferences.MutablePreferences

class AccountLinksTest {
    private val prefs = MutablePreferences().apply {
        set(stringSetKey("family"), setOf("b@x", "d@x"))
        set(stringSetKey("work"), setOf("c@x", "a@x"))
    }

    private fun link(address: String, name: String) = ContactIdQuery(ContactLinks(), address, name, stringSetKey(name))(prefs)

    @Test
    fun evictsSmallestAddressAtLimit() {
        // At a count of 29 the link evicts the smallest address of all (a@x from work), and the
        // count stays at 29.
        prefs[ContactLinks.countKey] = 29L
        link("e@x", "family")
        assertEquals(setOf("c@x"), prefs[stringSetKey("work")])
        assertEquals(setOf("b@x", "d@x", "e@x"), prefs[stringSetKey("family")])
        assertEquals(29L, prefs[ContactLinks.countKey])
        assertEquals("e@x", prefs[ContactLinks.linksKey])

        // At 30 nothing more is evicted, and the count rises to 31.
        prefs[ContactLinks.countKey] = 30L
        link("f@x", "work")
        assertEquals(setOf("c@x", "f@x"), prefs[stringSetKey("work")])
        assertEquals(31L, prefs[ContactLinks.countKey])
    }

    @Test
    fun currentLinkMovesOnlyToAnotherName() {
        prefs[ContactLinks.linksKey] = "a@x"
        // Linking the current address under the name that already holds it leaves every set as it
        // was.
        link("a@x", "work")
        assertEquals(setOf("c@x", "a@x"), prefs[stringSetKey("work")])
        // Under a different name, the address leaves its old set, and the count key stays unset
        // throughout.
        link("a@x", "family")
        assertEquals(setOf("c@x"), prefs[stringSetKey("work")])
        assertEquals(setOf("a@x", "b@x", "d@x"), prefs[stringSetKey("family")])
        assertNull(prefs[ContactLinks.countKey])
    }

    @Test
    fun accountUpdates() {
        FirebaseAccountUpdate(ContactLinks(), "a@x")(prefs)
        assertEquals("a@x", prefs[ContactLinks.linksKey])
        assertEquals(setOf("c@x"), prefs[stringSetKey("work")])
        val user = FirebaseUser()
        // The number picks the user field to change: 1 sets the password and 2 sets the email, as
        // the last check shows.
        assertTrue((FirebaseAccountUpdate("secret", 1)(user) as Task<*>).isSuccessful)
        assertTrue((FirebaseAccountUpdate("new@x", 2)(user) as Task<*>).isSuccessful)
        assertEquals(listOf("secret", "new@x"), listOf(user.password, user.email))
    }
}
