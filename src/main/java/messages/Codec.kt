package messages

import io.flutter.plugin.common.StandardMessageCodec

/** The review channels' message codec: the standard values are all their handlers send. */
object Codec : StandardMessageCodec()
