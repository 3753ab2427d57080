// Stand-in for CameraX feature-group resolution results.
package resolution

import featuregroups.FeatureGroup
import features.Feature

open class ResolveResult

class Resolved(val group: FeatureGroup) : ResolveResult()

class Unresolved : ResolveResult() { companion object { @JvmField val DEFAULT = Unresolved() } }

class MissingTarget(val required: String, val feature: Feature)
