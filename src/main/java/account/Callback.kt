package account

/** Told the batch index of an operation about to be added; true lets that operation fail without failing the batch. */
typealias Callback = (Int) -> Boolean
