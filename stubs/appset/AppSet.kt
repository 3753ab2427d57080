// Stand-ins for Play services' app set client: the API, the bound client (j: its service), the service proxy (keeps each transaction sent), the callback binder, the parcel helper.
package appset

import android.os.Binder
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.tasks.TaskCompletionSource

class AppSetApi

class AppSetGmsClient(private val service: AppSetService) { fun j(): Any = service }

class AppSetService(val descriptor: String) {
    val sent = mutableListOf<Pair<Int, Parcel>>()
    fun obtainData(): Parcel = Parcel.obtain().apply { writeInterfaceToken(descriptor) }
    fun transact(code: Int, data: Parcel) { sent.add(code to data) }
}

class AppSetCallback(val kind: Int, val source: TaskCompletionSource<Any?>) : Binder()

object ParcelHelper {
    @JvmStatic fun writeParcelable(parcel: Parcel, value: Parcelable?) {
        if (value == null) parcel.writeInt(0) else { parcel.writeInt(1); value.writeToParcel(parcel, 0) }
    }
}
