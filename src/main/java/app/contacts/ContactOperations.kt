/*
 * Builds batches of ContentProviderOperation for the Android contacts provider.
 * buildInsertOperations starts with a RawContacts insert and then appends the name and data-row
 * inserts in a fixed field order. While it does so it keeps a running index that the optional
 * callback uses to choose each entry's continueOnFailure flag. buildUpdateOperations appends diff
 * operations for each field named in fieldsToUpdate and finishes with at most one update to the
 * Contacts row for favorite, ringtone and send-to-voicemail. buildContactUpdate builds that
 * Contacts-row update alone, and the put helpers fill ContentValues columns.
 */
package app.contacts

import account.Callback
import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.provider.ContactsContract
import app.accounts.Account
import app.fields.Address
import app.fields.ContactName
import app.fields.Email
import app.fields.Event
import app.fields.Note
import app.fields.Organization
import app.fields.PhoneNumber
import app.fields.Relation
import app.fields.SocialMedia
import app.fields.Website
import app.model.Contact
import app.model.ContactFormatter
import app.select.FieldSelector
import app.update.AddressInsert
import app.update.AddressUpdate
import app.update.EmailInsert
import app.update.EmailUpdate
import app.update.EventInsert
import app.update.EventUpdate
import app.update.NameUpdater
import app.update.NoteInsert
import app.update.NoteUpdate
import app.update.OrganizationInsert
import app.update.OrganizationUpdate
import app.update.PhoneInsert
import app.update.PhoneUpdate
import app.update.RelationInsert
import app.update.RelationUpdate
import app.update.SocialMediaInsert
import app.update.SocialMediaUpdate
import app.update.WebsiteInsert
import app.update.WebsiteUpdate
import kotlin.jvm.internal.Ref

/**
 * Holds no state between calls; the running index lives in a Ref.IntRef that is local to each
 * buildInsertOperations call.
 */
object ContactOperations {

    /**
     * refIndex starts at startIndex and rises by one for each operation added, so the callback
     * sees startIndex plus the number of operations already built. For example, with startIndex 10
     * and the raw insert added, the first phone sees 11.
     */
    fun buildInsertOperations(
        contact: Contact,
        account: Account?,
        rawContactBackRef: Int,
        startIndex: Int,
        onOperationAdded: Callback?,
    ): ArrayList<ContentProviderOperation> {
        val ops = ArrayList<ContentProviderOperation>()
        // An IntRef lets addOperation advance the same counter this method reads.
        val refIndex = Ref.IntRef()
        refIndex.element = startIndex

        // Always the first operation in the returned list; with a null account both account
        // columns are written as null, and the data inserts below receive rawContactBackRef rather
        // than a raw contact id.
        val insertOp = ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
            .withValue("account_type", account?.type)
            .withValue("account_name", account?.name)
            .build()
        addOperation(ops, refIndex, insertOp)

        contact.name?.let {
            // The callback is asked once for the whole name, before its operations are added, so
            // both name operations share one continueOnFailure decision.
            val continueOnFailure = evaluateCallback(onOperationAdded, refIndex)
            val nameOps = ArrayList<ContentProviderOperation>()
            nameOps.add(it.toInsertOperation(rawContactBackRef, null, continueOnFailure))
            // The extra operation is added only when ContactName.extraValue gives a non-null
            // result; these bypass addOperation, so the counter is advanced by the real count, 1
            // or 2.
            if (ContactName.extraValue(it.extra) != null) {
                nameOps.add(it.toExtraInsertOperation(rawContactBackRef, null, continueOnFailure))
            }
            ops.addAll(nameOps)
            refIndex.element += nameOps.size
        }

        // Each flag is computed before addOperation, so the callback gets the index this entry's
        // operation will occupy. With startIndex 0, no name and two phones, it sees 1 and then 2.
        // The order of the loops below fixes the order of the operations.
        for (phone in contact.phones) {
            val continueOnFailure = evaluateCallback(onOperationAdded, refIndex)
            addOperation(ops, refIndex, PhoneNumber.toInsertOperation(phone, null, rawContactBackRef, continueOnFailure))
        }

        for (email in contact.emails) {
            val continueOnFailure = evaluateCallback(onOperationAdded, refIndex)
            addOperation(ops, refIndex, Email.toInsertOperation(email, null, rawContactBackRef, continueOnFailure))
        }

        for (address in contact.addresses) {
            val continueOnFailure = evaluateCallback(onOperationAdded, refIndex)
            addOperation(ops, refIndex, Address.toInsertOperation(address, null, rawContactBackRef, continueOnFailure))
        }

        for (organization in contact.organizations) {
            val continueOnFailure = evaluateCallback(onOperationAdded, refIndex)
            addOperation(ops, refIndex, Organization.toInsertOperation(organization, null, rawContactBackRef, continueOnFailure))
        }

        for (website in contact.websites) {
            val continueOnFailure = evaluateCallback(onOperationAdded, refIndex)
            addOperation(ops, refIndex, Website.toInsertOperation(website, null, rawContactBackRef, continueOnFailure))
        }

        for (socialMedia in contact.socialMedia) {
            val continueOnFailure = evaluateCallback(onOperationAdded, refIndex)
            addOperation(ops, refIndex, SocialMedia.toInsertOperation(socialMedia, null, rawContactBackRef, continueOnFailure))
        }

        for (event in contact.events) {
            val continueOnFailure = evaluateCallback(onOperationAdded, refIndex)
            addOperation(ops, refIndex, Event.toInsertOperation(event, null, rawContactBackRef, continueOnFailure))
        }

        for (relation in contact.relations) {
            val continueOnFailure = evaluateCallback(onOperationAdded, refIndex)
            addOperation(ops, refIndex, Relation.toInsertOperation(relation, null, rawContactBackRef, continueOnFailure))
        }

        // Only notes pass through a filter; a rejected note adds no operation and does not advance
        // the index.
        for (note in contact.notes.asSequence().filter(ContactFormatter(5))) {
            val continueOnFailure = evaluateCallback(onOperationAdded, refIndex)
            addOperation(ops, refIndex, Note.toInsertOperation(note, null, rawContactBackRef, continueOnFailure))
        }

        // A contact with no name and empty lists still yields the single raw-contact insert.
        return ops
    }

    /**
     * Any non-null option is written without comparing it to stored values, and booleans become 1
     * or 0. Returns null when options is null or all three values are null, so there is no update
     * that writes nothing.
     */
    fun buildContactUpdate(contactId: Long, contact: Contact): ContentProviderOperation? {
        val builder = ContentProviderOperation.newUpdate(
            ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId)
        )
        var hasChanges = false
        contact.options?.favorite?.let { favorite ->
            builder.withValue("starred", if (favorite) 1 else 0)
            hasChanges = true
        }
        contact.options?.ringtone?.let { ringtone ->
            builder.withValue("custom_ringtone", ringtone)
            hasChanges = true
        }
        contact.options?.sendToVoicemail?.let { sendToVoicemail ->
            builder.withValue("send_to_voicemail", if (sendToVoicemail) 1 else 0)
            hasChanges = true
        }
        if (hasChanges) {
            return builder.build()
        }
        return null
    }

    /**
     * Fields not named in fieldsToUpdate produce no operations, and the keys must match these
     * exact strings. Each list field hands its old and new lists, rawContactId, a field-specific
     * formatter and selector, and the insert and update factories to ListDiffer.diff, which
     * appends into ops.
     */
    fun buildUpdateOperations(
        contentResolver: ContentResolver,
        oldContact: Contact,
        newContact: Contact,
        fieldsToUpdate: Set<String>,
        rawContactId: Long,
    ): ArrayList<ContentProviderOperation> {
        val ops = ArrayList<ContentProviderOperation>()

        // Built even when "name" is not requested, but invoked only when it is.
        val updateName = NameUpdater(newContact, ops, rawContactId)
        if (fieldsToUpdate.contains("name")) {
            updateName()
        }

        if (fieldsToUpdate.contains("phone")) {
            ListDiffer.diff(
                ops,
                oldContact.phones,
                newContact.phones,
                rawContactId,
                ContactFormatter(19),
                FieldSelector(16),
                PhoneInsert,
                PhoneUpdate,
            )
        }

        if (fieldsToUpdate.contains("email")) {
            ListDiffer.diff(
                ops,
                oldContact.emails,
                newContact.emails,
                rawContactId,
                ContactFormatter(14),
                FieldSelector(10),
                EmailInsert,
                EmailUpdate,
            )
        }

        if (fieldsToUpdate.contains("address")) {
            ListDiffer.diff(
                ops,
                oldContact.addresses,
                newContact.addresses,
                rawContactId,
                ContactFormatter(12),
                FieldSelector(8),
                AddressInsert,
                AddressUpdate,
            )
        }

        if (fieldsToUpdate.contains("organization")) {
            ListDiffer.diff(
                ops,
                oldContact.organizations,
                newContact.organizations,
                rawContactId,
                ContactFormatter(13),
                FieldSelector(9),
                OrganizationInsert,
                OrganizationUpdate,
            )
        }

        if (fieldsToUpdate.contains("website")) {
            ListDiffer.diff(
                ops,
                oldContact.websites,
                newContact.websites,
                rawContactId,
                ContactFormatter(18),
                FieldSelector(15),
                WebsiteInsert,
                WebsiteUpdate,
            )
        }

        if (fieldsToUpdate.contains("socialMedia")) {
            ListDiffer.diff(
                ops,
                oldContact.socialMedia,
                newContact.socialMedia,
                rawContactId,
                ContactFormatter(15),
                FieldSelector(11),
                SocialMediaInsert,
                SocialMediaUpdate,
            )
        }

        if (fieldsToUpdate.contains("event")) {
            ListDiffer.diff(
                ops,
                oldContact.events,
                newContact.events,
                rawContactId,
                ContactFormatter(16),
                FieldSelector(13),
                EventInsert,
                EventUpdate,
            )
        }

        if (fieldsToUpdate.contains("relation")) {
            ListDiffer.diff(
                ops,
                oldContact.relations,
                newContact.relations,
                rawContactId,
                ContactFormatter(11),
                FieldSelector(12),
                RelationInsert,
                RelationUpdate,
            )
        }

        if (fieldsToUpdate.contains("note")) {
            ListDiffer.diff(
                ops,
                oldContact.notes,
                newContact.notes,
                rawContactId,
                ContactFormatter(17),
                FieldSelector(14),
                NoteInsert,
                NoteUpdate,
            )
        }

        // Runs whatever fieldsToUpdate holds, so a null oldContact.id throws here even when no
        // option field was requested, and the operations built above are never returned.
        val resolvedContactId = oldContact.id!!.toLong()
        val contactUpdate = ContentProviderOperation.newUpdate(
            ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, resolvedContactId)
        )
        val oldFavorite = oldContact.options?.favorite
        val newFavorite = newContact.options?.favorite
        var hasContactUpdate = false
        // An option is written only when it is requested, differs from the old value and is
        // non-null in the new contact. A new null never clears a stored value: old favorite true
        // with new favorite null writes nothing.
        if (
            fieldsToUpdate.contains("favorite") &&
            newFavorite != oldFavorite &&
            newFavorite != null
        ) {
            contactUpdate.withValue("starred", if (newFavorite) 1 else 0)
            hasContactUpdate = true
        }

        val oldRingtone = oldContact.options?.ringtone
        val newRingtone = newContact.options?.ringtone
        if (
            fieldsToUpdate.contains("ringtone") &&
            newRingtone != oldRingtone &&
            newRingtone != null
        ) {
            contactUpdate.withValue("custom_ringtone", newRingtone)
            hasContactUpdate = true
        }

        val oldSendToVoicemail = oldContact.options?.sendToVoicemail
        val newSendToVoicemail = newContact.options?.sendToVoicemail
        if (
            fieldsToUpdate.contains("sendToVoicemail") &&
            newSendToVoicemail != oldSendToVoicemail &&
            newSendToVoicemail != null
        ) {
            contactUpdate.withValue("send_to_voicemail", if (newSendToVoicemail) 1 else 0)
            hasContactUpdate = true
        }

        // Appended last and only when at least one option passed its check.
        if (hasContactUpdate) {
            ops.add(contactUpdate.build())
        }

        return ops
    }

    /**
     * A null value, or one that is blank after trimming, leaves the column unset instead of
     * storing an empty string. For example, "  Bob " stores "Bob" and "   " stores nothing.
     */
    fun putTrimmedValue(values: ContentValues, column: String, value: String?) {
        val cleaned = value?.trim()?.ifEmpty { null } ?: return
        values.put(column, cleaned)
    }

    /**
     * data2 always gets the type. data3 gets the label only if it is non-empty and either
     * customType is null or type equals customType. With customType 0, type 2 and label "Work",
     * only data2 is set.
     */
    fun putTypedValue(
        values: ContentValues,
        type: Int,
        label: String,
        customType: Int?,
    ) {
        values.put("data2", type)
        if (label.isNotEmpty() && (customType == null || type == customType)) {
            values.put("data3", label)
        }
    }

    /**
     * Keeps refIndex equal to startIndex plus operations.size; the name block, which adds to the
     * list directly, advances refIndex itself.
     */
    fun addOperation(
        operations: ArrayList<ContentProviderOperation>,
        refIndex: Ref.IntRef,
        operation: ContentProviderOperation,
    ) {
        operations.add(operation)
        refIndex.element += 1
    }

    /**
     * Without a callback every continueOnFailure flag is false.
     */
    fun evaluateCallback(onOperationAdded: Callback?, refIndex: Ref.IntRef): Boolean {
        return onOperationAdded != null && onOperationAdded(refIndex.element)
    }
}
