/*
 * Lets this package refer to review.Completer by its short name.
 */
package messages

typealias Completer = review.Completer
