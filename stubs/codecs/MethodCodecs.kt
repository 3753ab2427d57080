// Stand-in for Flutter's default method codec.
package codecs

import io.flutter.plugin.common.StandardMethodCodec

object MethodCodecs { @JvmField val DEFAULT: StandardMethodCodec = StandardMethodCodec.INSTANCE }
