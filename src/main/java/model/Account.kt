package model

/**
 * Gives model code the short name Account for app.accounts.Account.
 */
typealias Account = app.accounts.Account
