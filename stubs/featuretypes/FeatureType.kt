// Stand-in for CameraX feature types.
package featuretypes

enum class FeatureType { IMAGE_FORMAT, DYNAMIC_RANGE, FPS_RANGE, VIDEO_STABILIZATION }
