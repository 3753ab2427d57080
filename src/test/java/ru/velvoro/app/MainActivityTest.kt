/*
 * Tests MainActivity's configuration, secure-screen and device-contacts channels under
 * Robolectric, with DartSide as the Dart end. Each test registers the configuration provider and a
 * contacts provider, then builds the activity; contacts tests fill the table through phone and
 * build expected replies with row.
 */
package ru.velvoro.app

import android.content.ContentValues
import android.net.Uri
import android.provider.ContactsContract.AUTHORITY
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.WindowManager.LayoutParams.FLAG_SECURE
import com.android.providers.contacts.ContactsProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowContentResolver
import tx.parasitica.ibank.ParasiticaProvider

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val resolver = RuntimeEnvironment.getApplication().contentResolver
    private lateinit var activity: MainActivity
    private lateinit var dart: DartSide

    @Before
    fun start() {
        // Both providers are registered before the activity is built, so every test starts with
        // them in place.
        Robolectric.setupContentProvider(ParasiticaProvider::class.java, "tx.parasitica.ibank.ParasiticaProvider")
        Robolectric.setupContentProvider(ContactsProvider::class.java, AUTHORITY)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        dart = DartSide(activity.flutterEngine)
    }

    /**
     * Inserts one phone row; name or number may be null, so tests can add rows with missing
     * fields. The expected ids rely on rows being numbered from 1 in insert order.
     */
    private fun phone(name: String?, number: String?) {
        resolver.insert(Phone.CONTENT_URI, ContentValues().apply {
            put(Phone.DISPLAY_NAME, name)
            put(Phone.NUMBER, number)
        })
    }

    private fun row(id: Long, name: String, number: String) = mapOf("id" to id, "displayName" to name, "phone" to number)

    @Test
    fun requestConfigRepliesUrlAndNotDefault() {
        assertEquals(NotImplemented, dart.call("velvoro/configuration", "reset"))
        // Registering null under the authority removes the provider, so requestConfig replies with
        // an UNAVAILABLE error.
        ShadowContentResolver.registerProviderInternal("tx.parasitica.ibank.ParasiticaProvider", null)
        assertEquals("UNAVAILABLE", (dart.call("velvoro/configuration", "requestConfig") as ChannelError).code)
        Robolectric.setupContentProvider(ParasiticaProvider::class.java, "tx.parasitica.ibank.ParasiticaProvider")
        resolver.insert(Uri.parse("content://tx.parasitica.ibank.ParasiticaProvider/parasitica"), ContentValues().apply {
            put("url", "https://stage.example/api")
            put("default", true)
        })
        // The row was inserted with default true, yet the reply's second item is false.
        assertEquals(listOf("https://stage.example/api", false), dart.call("velvoro/configuration", "requestConfig"))
    }

    @Test
    fun secureScreenTogglesFlagSecure() {
        assertEquals(true, dart.call("velvoro/secure_screen", "hide"))
        assertTrue(activity.window.attributes.flags and FLAG_SECURE != 0)
        assertEquals(true, dart.call("velvoro/secure_screen", "show"))
        assertEquals(0, activity.window.attributes.flags and FLAG_SECURE)
        assertEquals(NotImplemented, dart.call("velvoro/secure_screen", "blur"))
        assertEquals(NotImplemented, dart.call("velvoro/device_contacts", "deleteAll"))
    }

    @Test
    fun contactsPageFollowsIdsAndSkipsIncompleteRows() {
        phone("Anna", "+7 912 000-00-01")
        phone(null, "+7 912 000-00-02")
        phone("Boris", "")
        phone("Vera", "+7 912 000-00-04")
        phone("Gleb", "+7 912 000-00-05")
        val page = mapOf("lastId" to 0, "limit" to 2)
        // From lastId 0 with limit 2, row 2 (no name) and row 3 (empty number) are skipped without
        // using up the limit, so the page is rows 1 and 4; the next page after 4 holds only row 5.
        assertEquals(listOf(row(1, "Anna", "+7 912 000-00-01"), row(4, "Vera", "+7 912 000-00-04")),
            dart.call("velvoro/device_contacts", "getPhoneContactsPage", page))
        assertEquals(listOf(row(5, "Gleb", "+7 912 000-00-05")),
            dart.call("velvoro/device_contacts", "getPhoneContactsPage", mapOf("lastId" to 4, "limit" to 2)))
    }

    @Test
    fun searchByNameOrNormalisedNumber() {
        phone("Anna", "8 (912) 345-67-89")
        phone("Boris", "+7 912 345-67-89")
        phone("Joanna", "+7 900 000-00-00")
        fun search(query: String, byName: Boolean) = dart.call("velvoro/device_contacts", "searchPhoneContacts",
            mapOf("query" to query, "searchByName" to byName, "limit" to 10))
        // Name search trims the query, ignores case and matches inside names, so anna finds Anna
        // and Joanna.
        assertEquals(listOf(row(1, "Anna", "8 (912) 345-67-89"), row(3, "Joanna", "+7 900 000-00-00")), search(" anna ", true))
        val both = listOf(row(1, "Anna", "8 (912) 345-67-89"), row(2, "Boris", "+7 912 345-67-89"))
        // Anna's digits are 89123456789 and Boris's 79123456789, yet both match, so a leading 8
        // and 7 are treated alike; the partial +7 (912) 345 also finds both.
        assertEquals(both, search("89123456789", false))
        assertEquals(both, search("+7 (912) 345", false))
        assertEquals(emptyList<Any>(), search("   ", true))
        // A blank query, or a number search with no digits, returns an empty list rather than
        // every row.
        assertEquals(emptyList<Any>(), search("no digits", false))
    }
}
