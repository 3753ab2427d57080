// Stand-in for CameraX support: the logger (the app's) and the feature-group check.
package support

import cameraimpl.CameraDetails
import cameracore.UnavailableException
import featuregroups.FeatureGroup
import imaging.SessionConfig

typealias Logger = app.contacts.Logger

object FeatureGroupChecks {
    fun verify(camera: CameraDetails, config: SessionConfig, group: FeatureGroup) {
        if (!camera.available) throw UnavailableException("Camera is unavailable")
        require(group.features.size <= camera.maxFeatures) { "$group is not supported together" }
    }
}
