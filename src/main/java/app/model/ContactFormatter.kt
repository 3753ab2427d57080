package app.model

import app.fields.DataField
import app.fields.Note

/** Functions over contact fields, chosen by kind: 5 keeps notes that have text; 11 to 19 give a field's key in a diff, its data-row id. */
class ContactFormatter<out R>(@JvmField val kind: Int) : (Any?) -> R {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(field: Any?): R = when (kind) {
        5 -> (field as Note).note.isNotBlank()
        else -> (field as DataField).id
    } as R
}
