// Stand-in for a Firebase deferred proxy: c holds the instance once provided.
package i6

import java.util.concurrent.atomic.AtomicReference

class a_2 { val c = AtomicReference<e6.a_2?>() }
