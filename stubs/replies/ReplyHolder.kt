// Stand-in for a plugin's reply holder: the same holder of a method-call result.
package replies

typealias ReplyHolder = results.ResultHolder
