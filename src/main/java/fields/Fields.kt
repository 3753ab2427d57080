/*
 * Gives each app.fields class a shorter name in this package; both names refer to the same class.
 */
package fields

typealias AddressField = app.fields.Address
typealias OrganizationField = app.fields.Organization
typealias EmailField = app.fields.Email
typealias SocialMediaField = app.fields.SocialMedia
typealias RelationField = app.fields.Relation
typealias EventField = app.fields.Event
typealias NoteField = app.fields.Note
typealias WebsiteField = app.fields.Website
typealias PhoneField = app.fields.PhoneNumber
