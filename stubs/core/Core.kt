// Stand-ins for CameraX's image plane proxy and config source, and a map sizing helper (n * mul / div + add).
package core

import config.Config
import java.nio.ByteBuffer

interface PlaneProxy {
    fun getRowStride(): Int
    fun getPixelStride(): Int
    fun getBuffer(): ByteBuffer
}

interface ConfigSource { fun getConfig(): Config }

object Sizing {
    @JvmStatic fun compute(n: Int, mul: Int, div: Int, add: Int) = n * mul / div + add
}
