// Stand-in for CameraX feature groups and use-case kinds.
package featuregroups

import features.Feature

data class FeatureGroup(val features: Set<Feature>)

enum class TargetKind { PREVIEW, IMAGE_CAPTURE, VIDEO_CAPTURE }
