/*
 * Supplies a per-thread Random by overriding random() to read from a ThreadLocalFactory.
 */
package random

import threads.ThreadLocalFactory
import java.util.Random

class RandomProvider : RandomBase() {

    @JvmField val threadRandom = ThreadLocalFactory(1)

    override fun random(): Random = threadRandom.get() as Random

}
