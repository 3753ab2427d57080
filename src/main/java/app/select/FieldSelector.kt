package app.select

/** Kinds 8 to 16 copy a field with a row id. */
typealias FieldSelector = app.dispatch.FoldOperation
