/*
 * Models the contact data rows the app writes and turns each into a ContentProviderOperation
 * insert on ContactsContract.Data. Each field type supplies its mimetype and values. dataInsert
 * adds the mimetype, the exception-allowed flag and the raw contact link, which is either a fixed
 * id or a back reference into the same batch. Each field's companion extends FieldOps, so inserts
 * can be built from the type with the field passed in. ContactName builds its own two inserts: the
 * structured name and a nickname row.
 */
package app.fields

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.provider.ContactsContract.CommonDataKinds
import android.provider.ContactsContract.Data
import app.contacts.ContactOperations.putTrimmedValue
import app.contacts.ContactOperations.putTypedValue
import app.dispatch.FoldOperation

/** A data row of one mimetype; id is its row id once stored. */
interface DataField {
    val id: Long?
    val mimeType: String
    /**
     * Gives a fresh ContentValues on each call, without the mimetype or raw contact id; dataInsert
     * adds those.
     */
    fun values(): ContentValues

    fun toInsertOperation(rawContactBackRef: Int, rawContactId: Long?, exceptionAllowed: Boolean) =
        dataInsert(mimeType, values(), rawContactBackRef, rawContactId, exceptionAllowed)
}

/** The row attaches to rawContactId, or when that is null to the raw contact inserted at rawContactBackRef. */
internal fun dataInsert(mimeType: String, values: ContentValues, rawContactBackRef: Int, rawContactId: Long?, exceptionAllowed: Boolean): ContentProviderOperation {
    // withExceptionAllowed(true) lets this insert fail without aborting the rest of the
    // applyBatch.
    val builder = ContentProviderOperation.newInsert(Data.CONTENT_URI)
        .withValue(Data.MIMETYPE, mimeType).withValues(values).withExceptionAllowed(exceptionAllowed)
    // A known raw contact id wins. Otherwise RAW_CONTACT_ID is taken from the result of operation
    // number rawContactBackRef in the same batch, for example 0 for a raw contact inserted as the
    // batch's first operation.
    if (rawContactId != null) builder.withValue(Data.RAW_CONTACT_ID, rawContactId)
    else builder.withValueBackReference(Data.RAW_CONTACT_ID, rawContactBackRef)
    return builder.build()
}

open class FieldOps<T : DataField> {
    /**
     * Takes the raw contact id before the back reference and passes them to the field in the
     * field's own order, back reference first.
     */
    fun toInsertOperation(field: T, rawContactId: Long?, rawContactBackRef: Int, exceptionAllowed: Boolean) =
        field.toInsertOperation(rawContactBackRef, rawContactId, exceptionAllowed)
}

/**
 * Values shared by the typed kinds: data1, then the type and label through putTypedValue, with
 * BaseTypes.TYPE_CUSTOM passed in.
 */
private fun typed(data1: String?, type: Int, label: String) = ContentValues().also {
    putTrimmedValue(it, "data1", data1)
    putTypedValue(it, type, label, CommonDataKinds.BaseTypes.TYPE_CUSTOM)
}

data class PhoneNumber(val number: String, val type: Int, val label: String = "", override val id: Long? = null) : DataField {
    override val mimeType get() = CommonDataKinds.Phone.CONTENT_ITEM_TYPE
    override fun values() = typed(number, type, label)
    companion object : FieldOps<PhoneNumber>()
}

data class Email(val address: String, val type: Int, val label: String = "", override val id: Long? = null) : DataField {
    override val mimeType get() = CommonDataKinds.Email.CONTENT_ITEM_TYPE
    override fun values() = typed(address, type, label)
    companion object : FieldOps<Email>()
}

/** data1 is the parts joined with ", ". */
data class Address(
    val street: String, val city: String, val postcode: String, val country: String,
    val type: Int, val label: String = "", override val id: Long? = null,
) : DataField {
    override val mimeType get() = CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE
    /**
     * Blank parts are dropped first, so an empty city leaves no gap. The remaining parts are
     * folded from an empty string through FoldOperation(17), which gets the text so far and the
     * next part.
     */
    override fun values() = typed(listOf(street, city, postcode, country).filter { it.isNotBlank() }.fold("") { acc, part -> FoldOperation(17)(acc, part) as String }, type, label).also {
        // Each part is also stored in its own column, blank or not, after data1 and the type
        // columns are set.
        putTrimmedValue(it, "data4", street)
        putTrimmedValue(it, "data7", city)
        putTrimmedValue(it, "data9", postcode)
        putTrimmedValue(it, "data10", country)
    }
    companion object : FieldOps<Address>()
}

data class Organization(val company: String, val title: String, val type: Int, val label: String = "", override val id: Long? = null) : DataField {
    override val mimeType get() = CommonDataKinds.Organization.CONTENT_ITEM_TYPE
    override fun values() = typed(company, type, label).also { putTrimmedValue(it, "data4", title) }
    companion object : FieldOps<Organization>()
}

data class Website(val url: String, val type: Int, val label: String = "", override val id: Long? = null) : DataField {
    override val mimeType get() = CommonDataKinds.Website.CONTENT_ITEM_TYPE
    override fun values() = typed(url, type, label)
    companion object : FieldOps<Website>()
}

/** An instant-messaging row: the user name under a custom protocol named by service. */
data class SocialMedia(val userName: String, val service: String, override val id: Long? = null) : DataField {
    override val mimeType get() = CommonDataKinds.Im.CONTENT_ITEM_TYPE
    override fun values() = ContentValues().also {
        putTrimmedValue(it, "data1", userName)
        // data5 is Im's protocol column and data6 its custom-protocol name, so with
        // PROTOCOL_CUSTOM the service string names the protocol.
        it.put("data5", CommonDataKinds.Im.PROTOCOL_CUSTOM)
        putTrimmedValue(it, "data6", service)
    }
    companion object : FieldOps<SocialMedia>()
}

data class Event(val date: String, val type: Int, val label: String = "", override val id: Long? = null) : DataField {
    override val mimeType get() = CommonDataKinds.Event.CONTENT_ITEM_TYPE
    override fun values() = typed(date, type, label)
    companion object : FieldOps<Event>()
}

data class Relation(val name: String, val type: Int, val label: String = "", override val id: Long? = null) : DataField {
    override val mimeType get() = CommonDataKinds.Relation.CONTENT_ITEM_TYPE
    override fun values() = typed(name, type, label)
    companion object : FieldOps<Relation>()
}

data class Note(val note: String, override val id: Long? = null) : DataField {
    override val mimeType get() = CommonDataKinds.Note.CONTENT_ITEM_TYPE
    override fun values() = ContentValues().also { putTrimmedValue(it, "data1", note) }
    companion object : FieldOps<Note>()
}

/** The structured-name row, and a nickname row (the extra) when extra has text. */
data class ContactName(
    val first: String, val last: String, val middle: String = "", val prefix: String = "", val suffix: String = "",
    val extra: String? = null,
) {
    fun toInsertOperation(rawContactBackRef: Int, rawContactId: Long?, exceptionAllowed: Boolean) =
        dataInsert(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, ContentValues().also {
            // Joins the non-blank parts in the order prefix, first, middle, last, suffix with
            // single spaces: "Dr", "Ann", "", "Lee", "" gives "Dr Ann Lee".
            putTrimmedValue(it, "data1", listOf(prefix, first, middle, last, suffix).filter { part -> part.isNotBlank() }.joinToString(" "))
            // data2 to data6 are the given name, family name, prefix, middle name and suffix
            // columns of StructuredName.
            putTrimmedValue(it, "data2", first)
            putTrimmedValue(it, "data3", last)
            putTrimmedValue(it, "data4", prefix)
            putTrimmedValue(it, "data5", middle)
            putTrimmedValue(it, "data6", suffix)
        }, rawContactBackRef, rawContactId, exceptionAllowed)

    /**
     * Builds the row even when extraValue is null, in which case data1 is put as null.
     */
    fun toExtraInsertOperation(rawContactBackRef: Int, rawContactId: Long?, exceptionAllowed: Boolean) =
        dataInsert(CommonDataKinds.Nickname.CONTENT_ITEM_TYPE, ContentValues().also { it.put("data1", extraValue(extra)) },
            rawContactBackRef, rawContactId, exceptionAllowed)

    companion object {
        // Trims the text and turns empty into null: "  Sasha " gives "Sasha", while "   " and null
        // both give null.
        fun extraValue(extra: String?) = extra?.trim()?.ifEmpty { null }
    }
}
