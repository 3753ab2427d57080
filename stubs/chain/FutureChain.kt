// Stand-in for a futures library's chain: holds the completer attached to it.
package chain

import futures.Completer

class FutureChain { var completer: Completer<Any?>? = null }
