package app.model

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

/** A contact as the app edits it; id is the contact's row id, options its contact-level settings. */
data class Contact(
    val id: String? = null,
    val name: ContactName? = null,
    val phones: List<PhoneNumber> = emptyList(),
    val emails: List<Email> = emptyList(),
    val addresses: List<Address> = emptyList(),
    val organizations: List<Organization> = emptyList(),
    val websites: List<Website> = emptyList(),
    val socialMedia: List<SocialMedia> = emptyList(),
    val events: List<Event> = emptyList(),
    val relations: List<Relation> = emptyList(),
    val notes: List<Note> = emptyList(),
    val options: Options? = null,
) {
    /** null leaves the stored value as it is. */
    data class Options(val favorite: Boolean? = null, val ringtone: String? = null, val sendToVoicemail: Boolean? = null)
}
