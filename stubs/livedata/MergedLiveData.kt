// Stand-in for androidx's MediatorLiveData: its sources and its count of active observers.
package livedata

import androidx.lifecycle.D_2
import linkedmap.EntryMap

class MergedLiveData : D_2() {
    val sources = EntryMap()
    var activeCount = 0
}
