/*
 * Runs one function object in one of three modes, chosen by mode. Mode 0 updates link preferences
 * in a MutablePreferences for an account address. Mode 1 queries RawContacts for a batch of
 * contact ids limited to an Account and adds the distinct contact_id values to a LinkedHashSet.
 * Any other mode runs the same query and adds raw _id values to an ArrayList. The same four fields
 * hold different types per mode, so each branch casts them back, and the constructor used decides
 * which casts succeed. Mode 0 also keeps a running count of stored addresses and evicts one once
 * the limit is reached.
 */
package account

import android.content.ContentResolver
import android.provider.ContactsContract
import db.ContactColumns
import app.contacts.PrefKeys
import model.Account
import preferences.MutablePreferences
import preferences.PreferenceKey
import util.PrefsReader
import java.util.AbstractCollection

class ContactIdQuery : (Any?) -> Any? {

    /**
     * The first constructor sets 0; the second takes the mode from its caller.
     */
    @JvmField val mode: Int
    /**
     * A String address in mode 0, an Account in the query modes.
     */
    @JvmField val account: Any
    /**
     * The link name String in mode 0, the ContentResolver used for queries otherwise.
     */
    @JvmField val source: Any
    /**
     * The PreferenceKey of the string set to add to in mode 0; otherwise the output collection: a
     * LinkedHashSet in mode 1 and an ArrayList in any other mode.
     */
    @JvmField val target: Any

    /**
     * contactLinks is not kept; invoke reaches ContactLinks members directly.
     */
    constructor(contactLinks: ContactLinks, account: String, linkName: String, key: PreferenceKey<*>) {
        mode = 0
        this.account = account
        source = linkName
        target = key
    }

    constructor(account: Account, contentResolver: ContentResolver, collection: AbstractCollection<*>, mode: Int) {
        this.mode = mode
        this.account = account
        source = contentResolver
        target = collection
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        when (mode) {
            0 -> {
                val prefs = input as MutablePreferences
                val linksKey = ContactLinks.linksKey
                // This is the address that the end of the else branch writes.
                val linkAddress = PrefsReader.get(prefs, linksKey, "")
                val account = this.account as String
                val key = target as PreferenceKey<Set<String>>

                // When account is already the current link address, it moves into the key set only
                // if its stored link has a different name; a missing link or the same name leaves
                // prefs unchanged.
                if (linkAddress == account) {
                    val link = ContactLinks.findLink(prefs, account)
                    if (link != null) {
                        val linkName = source as String
                        if (link.name != linkName) {
                            ContactLinks.removeLink(prefs, account)
                            // The read set is copied into a new HashSet so the add happens on a
                            // set this code owns, then written back.
                            val matching = HashSet(PrefsReader.get(prefs, key, HashSet<String>()))
                            matching.add(account)
                            prefs.put(key, matching)
                        }
                    }
                } else {
                    val countKey = ContactLinks.countKey
                    // Counts addresses added so far and defaults to 0 when absent.
                    var totalAccounts = PrefsReader.get(prefs, countKey, 0L)

                    // Once the limit is reached, the smallest stored value is evicted from its set
                    if (totalAccounts + 1L == 30L) {
                        // Read again so the decrement starts from the stored count, which equals
                        // totalAccounts here.
                        val storedCount = PrefsReader.get(prefs, countKey, 0L)
                        var smallestPreference = ""
                        var smallestAddress: String? = null
                        var smallestSet: Set<String> = HashSet()

                        for ((preference, rawSet) in prefs.asMap()) {
                            if (rawSet is Set<*>) {
                                val typedSet = rawSet as Set<String>
                                for (address in typedSet) {
                                    // Addresses that are not strictly smaller are skipped, so ties
                                    // keep the first seen. For example, sets {"b","d"} and {"a"}
                                    // pick "a" and its set.
                                    if (smallestAddress != null && smallestAddress <= address) {
                                        continue
                                    }
                                    smallestPreference = preference.name
                                    smallestAddress = address
                                    smallestSet = typedSet
                                }
                            }
                        }

                        val filteredAddressSet = HashSet(smallestSet)
                        smallestAddress?.let { filteredAddressSet.remove(it) }
                        // The reduced set is written under a string-set key built from the name of
                        // the preference that held the smallest address.
                        prefs.put(PrefKeys.stringSetKey(smallestPreference), filteredAddressSet)

                        // With a stored count of 29, this gives 28, and the final put stores 29,
                        // so the count stays below 30 after an eviction.
                        totalAccounts = storedCount - 1L
                        prefs.put(countKey, totalAccounts)
                    }

                    // A duplicate address leaves the set unchanged, but the count below still
                    // rises by one.
                    val mutableSet = HashSet(PrefsReader.get(prefs, key, HashSet<String>()))
                    mutableSet.add(account)

                    prefs.put(key, mutableSet)
                    prefs.put(countKey, totalAccounts + 1L)
                    // Marks account as the current link address, so the next call with it takes
                    // the first branch.
                    prefs.put(linksKey, account)
                }
                return null
            }
            1 -> {
                val batch = input as List<String>
                // Adds one placeholder per batch entry. A batch of three gives contact_id IN
                // (?,?,?), with args bound as type, name, then the three ids in order.
                val selection = arrayListOf(
                    "account_type = ?",
                    "account_name = ?",
                    "contact_id IN (" + batch.joinToString(",") { "?" } + ")"
                )
                val account = this.account as Account
                val selectionArgs = arrayListOf(account.type, account.name)
                selectionArgs.addAll(batch)
                val cursor = (source as ContentResolver).query(
                    ContactsContract.RawContacts.CONTENT_URI,
                    arrayOf("contact_id"),
                    selection.joinToString(" AND "),
                    selectionArgs.toTypedArray(),
                    null
                )
                // A null cursor yields null, which the addAll below treats as no results; use
                // closes the cursor once reading ends.
                val contactIds = cursor?.use { rows ->
                    val values: List<Any?> = if (!rows.moveToFirst()) {
                        emptyList()
                    } else {
                        buildList {
                            do {
                                add(ContactColumns.readContactId(rows, "contact_id"))
                            } while (rows.moveToNext())
                        }
                    }
                    // Nulls from readContactId are dropped and duplicates removed, since several
                    // raw contacts can share one contact_id.
                    values.filterNotNull().distinct()
                }
                (target as LinkedHashSet<Any>).addAll(contactIds ?: emptyList())
                return Unit
            }
            else -> {
                // Builds the same selection as mode 1 but projects each raw contact's own _id.
                val batch = input as List<String>
                val selection = arrayListOf(
                    "account_type = ?",
                    "account_name = ?",
                    "contact_id IN (" + batch.joinToString(",") { "?" } + ")"
                )
                val account = this.account as Account
                val selectionArgs = arrayListOf(account.type, account.name)
                selectionArgs.addAll(batch)
                val cursor = (source as ContentResolver).query(
                    ContactsContract.RawContacts.CONTENT_URI,
                    arrayOf("_id"),
                    selection.joinToString(" AND "),
                    selectionArgs.toTypedArray(),
                    null
                )
                val rowIds = cursor?.use { rows ->
                    val values: List<Any?> = if (!rows.moveToFirst()) {
                        emptyList()
                    } else {
                        buildList {
                            do {
                                add(ContactColumns.readRowId(rows, "_id"))
                            } while (rows.moveToNext())
                        }
                    }
                    // Only nulls are filtered here, since each _id identifies one raw contact row.
                    values.filterNotNull()
                }
                (target as ArrayList<Any>).addAll(rowIds ?: emptyList())
                return Unit
            }
        }
    }

}
