// Stand-in for CameraX's immutable image info: transform, tags, timestamp.
package imagemeta

import cameraimpl.TagSet

class ImmutableFrameInfo(val transform: Any?, val tags: TagSet, val timestamp: Long)
