/*
 * Builds contact-provider operations for a raw contact's data rows. DataInsert and DataUpdate turn
 * one field into an insert or a full-row update, the aliases give each field type those same two
 * builders, and NameUpdater appends a delete-then-insert of the name rows to a caller's list.
 * Nothing here applies the operations.
 */
package app.update

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.ContentValues
import android.provider.ContactsContract.CommonDataKinds.Nickname
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import app.fields.DataField
import app.model.Contact

/** Inserts a new field's row into the raw contact. */
object DataInsert : (DataField, Long) -> ContentProviderOperation {
    override fun invoke(field: DataField, rawContactId: Long) = field.toInsertOperation(0, rawContactId, false)
}

/** Rewrites a stored field's row (by its id): data columns it leaves out are cleared. */
object DataUpdate : (DataField) -> ContentProviderOperation {
    override fun invoke(field: DataField): ContentProviderOperation {
        val values = ContentValues()
        // Every column from data1 to data15 is set to null first and then overwritten by the
        // field's own values. A column the field no longer has is therefore cleared rather than
        // left over from the old row.
        for (i in 1..15) values.putNull("data$i")
        values.putAll(field.values())
        // The field must already have a stored row id; a field without one makes the !! throw.
        return ContentProviderOperation.newUpdate(ContentUris.withAppendedId(Data.CONTENT_URI, field.id!!)).withValues(values).build()
    }
}

typealias PhoneInsert = DataInsert
typealias EmailInsert = DataInsert
typealias AddressInsert = DataInsert
typealias OrganizationInsert = DataInsert
typealias WebsiteInsert = DataInsert
typealias SocialMediaInsert = DataInsert
typealias EventInsert = DataInsert
typealias RelationInsert = DataInsert
typealias NoteInsert = DataInsert
typealias PhoneUpdate = DataUpdate
typealias EmailUpdate = DataUpdate
typealias AddressUpdate = DataUpdate
typealias OrganizationUpdate = DataUpdate
typealias WebsiteUpdate = DataUpdate
typealias SocialMediaUpdate = DataUpdate
typealias EventUpdate = DataUpdate
typealias RelationUpdate = DataUpdate
typealias NoteUpdate = DataUpdate

/** Replaces the raw contact's name and nickname rows with the contact's name (none when it has no name). */
class NameUpdater(
    private val contact: Contact,
    private val ops: ArrayList<ContentProviderOperation>,
    private val rawContactId: Long,
) : () -> Unit {
    override fun invoke() {
        // The delete is put ahead of the inserts so that the new rows added after it are not
        // removed along with the old ones. One delete covers both the name and nickname kinds.
        ops.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
            .withSelection("raw_contact_id = ? AND mimetype IN (?, ?)",
                arrayOf(rawContactId.toString(), StructuredName.CONTENT_ITEM_TYPE, Nickname.CONTENT_ITEM_TYPE))
            .build())
        // A contact without a name stops here, after the delete, so the raw contact is left with
        // no name or nickname row.
        val name = contact.name ?: return
        ops.add(name.toInsertOperation(0, rawContactId, false))
        // The second insert is added only when ContactName.extraValue finds a value in the name's
        // extra part.
        if (app.fields.ContactName.extraValue(name.extra) != null) ops.add(name.toExtraInsertOperation(0, rawContactId, false))
    }
}
