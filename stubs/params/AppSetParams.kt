// Stand-in for Play services' app set request parameters, written to a parcel.
package params

import android.os.Parcel
import android.os.Parcelable

class AppSetParams(val version: String?, val packageName: String?) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) { dest.writeString(version); dest.writeString(packageName) }
}
