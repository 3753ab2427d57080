package app.accounts

/** A contacts account, as in the raw contacts' account_name and account_type. */
data class Account(val name: String, val type: String)
