/*
 * Runs the ContactOperations builders against a Robolectric-hosted ContactsProvider and checks the
 * rows they produce. Insert operations are built from a Contact and applied as one batch. Update
 * operations diff an old and a new Contact for only the requested field keys. Helpers turn query
 * cursors into lists of strings, so row contents can be compared directly.
 */
package app.contacts

import android.content.ContentProviderOperation
import android.content.ContentUris.parseId
import android.content.ContentUris.withAppendedId
import android.content.ContentValues
import android.provider.ContactsContract.*
import account.ContactIdQuery
import app.accounts.Account
import app.contacts.ContactOperations.buildInsertOperations
import app.contacts.ContactOperations.buildContactUpdate
import app.contacts.ContactOperations.buildUpdateOperations
import app.contacts.ContactOperations.putTrimmedValue
import app.contacts.ContactOperations.putTypedValue
import app.fields.*
import app.model.Contact
import app.model.Contact.Options
import com.android.providers.contacts.ContactsProvider
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class ContactOperationsTest {
    private val resolver = RuntimeEnvironment.getApplication().contentResolver

    @Before
    fun provider() {
        // Registers the provider under the contacts authority before each test, so every batch
        // starts against an empty store.
        Robolectric.setupContentProvider(ContactsProvider::class.java, AUTHORITY)
    }

    private fun apply(ops: ArrayList<ContentProviderOperation>) = resolver.applyBatch(AUTHORITY, ops)

    // insert applies the insert batch and parses the raw contact id from the first result's uri,
    // since the first operation creates the raw contact row.
    private fun insert(contact: Contact, account: Account? = null) = parseId(apply(buildInsertOperations(contact, account, 0, 0, null))[0].uri!!)

    // read returns every row as a list of the requested columns read as strings, ordered by _id,
    // so ids in the assertions follow insertion order.
    private fun read(uri: android.net.Uri, vararg columns: String) =
        resolver.query(uri, arrayOf(*columns), null, null, "_id")!!.use { c ->
            generateSequence { if (c.moveToNext()) columns.indices.map(c::getString) else null }.toList()
        }

    // every puts one entry with the same value into each data kind, with ids 11 to 19 in the order
    // phone, email, address, organization, website, socialMedia, event, relation, note.
    // onlyRequestedFieldsAreDiffed relies on that order.
    private fun every(value: String) = Contact(
        id = "1", phones = listOf(PhoneNumber(value, 2, id = 11)), emails = listOf(Email(value, 1, id = 12)),
        addresses = listOf(Address(value, "", "", "", 1, id = 13)), organizations = listOf(Organization(value, "", 1, id = 14)),
        websites = listOf(Website(value, 1, id = 15)), socialMedia = listOf(SocialMedia(value, "tg", 16)),
        events = listOf(Event(value, 3, id = 17)), relations = listOf(Relation(value, 1, id = 18)), notes = listOf(Note(value, 19)),
    )

    @Test
    fun insertsRowsInOrder() {
        val asked = ArrayList<Int>()
        val contact = every("x").copy(
            name = ContactName("Anna", "Petrova", extra = " Ann "),
            addresses = listOf(Address("Lenina 1", "Kazan", " ", "Russia", 1)),
            notes = listOf(Note("  "), Note("met")),
        )
        // The callback is offered operation indexes and never index 2. Returning true only for 3
        // makes operation 3 the only one that allows exceptions.
        val ops = buildInsertOperations(contact, null, 0, 0) { asked.add(it); it == 3 }
        assertEquals(listOf(1, 3, 4, 5, 6, 7, 8, 9, 10, 11), asked)
        assertEquals(listOf(3), ops.indices.filter { ops[it].isExceptionAllowed })
        apply(ops)
        // A null account leaves account_type and account_name null on the raw contact.
        assertEquals(listOf(listOf(null, null)), read(RawContacts.CONTENT_URI, "account_type", "account_name"))
        // Trace: the name row joins given and family names, and the nickname is the trimmed extra.
        // The address joins only non-blank parts with ", ", so " " is skipped. The blank note
        // produces no row, leaving only "met".
        assertEquals(
            listOf("name" to "Anna Petrova", "nickname" to "Ann", "phone_v2" to "x", "email_v2" to "x",
                "postal-address_v2" to "Lenina 1, Kazan, Russia", "organization" to "x", "website" to "x", "im" to "x",
                "contact_event" to "x", "relation" to "x", "note" to "met"),
            read(Data.CONTENT_URI, "mimetype", "data1").map { it[0].substringAfterLast('/') to it[1] })
    }

    @Test
    fun optionsOnlyRequestedChangedNonNull() {
        // Inserting an empty Contact still creates a raw contact, whose aggregate contact id is
        // read back for the options queries.
        val rawId = insert(Contact())
        val id = read(RawContacts.CONTENT_URI, "contact_id")[0][0]!!.toLong()
        fun options() = read(withAppendedId(Contacts.CONTENT_URI, id), "starred", "custom_ringtone", "send_to_voicemail")[0]
        // Options with nothing set builds no operation at all, so null comes back instead of an
        // empty update.
        assertNull(buildContactUpdate(id, Contact(options = Options())))
        apply(arrayListOf(buildContactUpdate(id, Contact(options = Options(true, "tone")))!!))
        // Trace: favorite true becomes starred "1", ringtone "tone" is stored, and
        // send_to_voicemail stays "0".
        assertEquals(listOf("1", "tone", "0"), options())

        val old = Contact(id = "$id", options = Options(true, "tone"))
        // Only favorite and ringtone are requested. Favorite changes to false; the null ringtone
        // is not written, so "tone" stays; and the voicemail flag is ignored because it was not
        // requested.
        apply(buildUpdateOperations(resolver, old, Contact(options = Options(false, null, true)), setOf("favorite", "ringtone"), rawId))
        assertEquals(listOf("0", "tone", "0"), options())
        // Identical old and new contacts produce an empty list.
        assertEquals(emptyList<Any>(), buildUpdateOperations(resolver, old, old, setOf("favorite", "ringtone"), rawId))
    }

    @Test
    fun onlyRequestedFieldsAreDiffed() {
        val keys = listOf("phone", "email", "address", "organization", "website", "socialMedia", "event", "relation", "note")
        // Each key on its own yields exactly one operation, aimed at the data row whose id in
        // every() belongs to that key, so 11 + i lines up with the key order.
        for ((i, key) in keys.withIndex()) {
            val ops = buildUpdateOperations(resolver, every("old"), every("new"), setOf(key), 5)
            assertEquals(key, listOf(withAppendedId(Data.CONTENT_URI, 11L + i)), ops.map { it.uri })
        }
    }

    @Test
    fun diffUpdatesInsertsDeletes() {
        val old = Contact(name = ContactName("Anna", "Petrova", extra = "Ann"), phones = listOf(PhoneNumber("1", 2), PhoneNumber("2", 2)),
            emails = listOf(Email("a@x", 1), Email("b@x", 1)))
        val rawId = insert(old)
        // Data row ids come back in insert order: name, nickname, two phones, two emails. That is
        // why phones take ids from index 2 and emails from index 4.
        val ids = read(Data.CONTENT_URI, "_id").map { it[0]!!.toLong() }
        val stored = old.copy(id = "1", phones = old.phones.zip(ids.drop(2)) { p, id -> p.copy(id = id) }, emails = old.emails.zip(ids.drop(4)) { e, id -> e.copy(id = id) })
        val new = Contact(name = ContactName("Anna", "Ivanova"), phones = listOf(stored.phones[0].copy("11"), PhoneNumber("3", 2), PhoneNumber("4", 2)), emails = stored.emails.drop(1))
        // Trace: the first phone row keeps its id and becomes "11", and the second phone row is
        // reused for "3". The name, nickname and "a@x" rows disappear, the new name is inserted as
        // a fresh row, and the extra phone "4" is inserted after it.
        apply(buildUpdateOperations(resolver, stored, new, setOf("name", "phone", "email"), rawId))
        assertEquals(listOf(ids[2] to "11", ids[3] to "3", ids[5] to "b@x", ids[5] + 1 to "Anna Ivanova", ids[5] + 2 to "4"),
            read(Data.CONTENT_URI, "_id", "data1").map { it[0]!!.toLong() to it[1] })
    }

    @Test
    fun idsOfAnAccount() {
        val me = Account("me@x", "com.google")
        val raw = listOf(me, Account("other@x", "com.google"), me).map { insert(Contact(), it) }
        val contacts = read(RawContacts.CONTENT_URI, "contact_id").map { it[0]!! }
        val contactIds = LinkedHashSet<Any>()
        // Invoked with all aggregate ids. Mode 1 collects the contact ids belonging to the
        // account, and mode 2 collects the raw contact row ids, both in insertion order.
        ContactIdQuery(me, resolver, contactIds, 1)(contacts)
        assertEquals(listOf(contacts[0], contacts[2]), contactIds.toList())
        val rowIds = ArrayList<Any>()
        ContactIdQuery(me, resolver, rowIds, 2)(contacts)
        assertEquals(listOf(raw[0], raw[2]), rowIds)
    }

    @Test
    fun missingOldIdThrows() {
        // An old Contact without an id makes the update builder throw NullPointerException, even
        // when no fields are requested.
        assertThrows(NullPointerException::class.java) { buildUpdateOperations(resolver, Contact(), Contact(), emptySet(), 1) }
    }

    @Test
    fun trimmedAndTypedValues() {
        // values copies a ContentValues into a plain map, so puts can be compared by equality.
        fun values(put: (ContentValues) -> Unit) = ContentValues().also(put).let { v -> v.keySet().associateWith(v::get) }
        // putTrimmedValue stores trimmed text and skips blank or null values.
        assertEquals(mapOf("a" to "Bob"), values { putTrimmedValue(it, "a", "  Bob "); putTrimmedValue(it, "b", "   "); putTrimmedValue(it, "c", null) })
        assertEquals(mapOf("data2" to 2), values { putTypedValue(it, 2, "Work", 0) })
        assertEquals(mapOf("data2" to 0, "data3" to "Work"), values { putTypedValue(it, 0, "Work", 0) })
        // putTypedValue always writes the type to data2, but writes the label to data3 only when
        // the type equals the custom-type argument or that argument is null. Trace: type 2 with
        // custom 0 gives data2 only; type 0 with custom 0 gives both; type 3 with null gives both.
        assertEquals(mapOf("data2" to 3, "data3" to "Work"), values { putTypedValue(it, 3, "Work", null) })
    }
}
