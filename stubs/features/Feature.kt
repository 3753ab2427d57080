// Stand-in for a CameraX group feature: its type; supported when the camera lists it.
package features

import cameraimpl.CameraDetails
import featuretypes.FeatureType
import imaging.SessionConfig

class Feature(private val type: FeatureType) {
    fun getType() = type
    fun isSupported(config: SessionConfig, camera: CameraDetails) = this in camera.supported
}
