// Stand-in for the LandaZa SDK's connection to the wallet app's card service: binds it, keeps its state, sends it requests.
package connection

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import app.tasks.CaptureState
import payments.ErrorCode
import payments.PaymentException

enum class MirPayMethod { ADD_CARD, CARD_LIST, CARD_DETAILS }

enum class MirPayStatus { SUCCESS, ERROR_LANDAZA_NO_AVAILABLE_PAYMENT_CARD, ERROR_INVALID_DATA }

fun interface ConnectionListener { fun onConnected(connection: MirPayConnection) }

class MirPayConnection(@JvmField val context: Context, @JvmField val listener: ConnectionListener) : ServiceConnection {
    @JvmField val lock = Any()
    @JvmField var connected = false
    @JvmField var service: WalletService? = null

    /** Binds the wallet's card service; false when it cannot be bound. */
    fun bind(walletPackage: String) =
        context.bindService(Intent(WalletService.ACTION).setPackage(walletPackage), this, Context.BIND_AUTO_CREATE)

    // The binder stands for the wallet's process: its service is the one WalletService of this device.
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        synchronized(lock) { service = WalletService; connected = true }
        listener.onConnected(this)
    }

    override fun onServiceDisconnected(name: ComponentName?) = synchronized(lock) { service = null; connected = false }

    /** The service's response (a CaptureState of kind 11); PaymentException when not connected. */
    fun send(request: CaptureState): CaptureState =
        (synchronized(lock) { service } ?: throw PaymentException("Not connected", ErrorCode.DISCONNECTED)).answer(request)
}
