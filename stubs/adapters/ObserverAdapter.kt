// Stand-in for androidx's observer adapter around a value forwarder.
package adapters

import androidx.lifecycle.E_2
import observers.ValueForwarder

class ObserverAdapter(val forwarder: ValueForwarder, val kind: Int) : E_2
