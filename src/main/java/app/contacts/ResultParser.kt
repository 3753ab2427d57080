package app.contacts

import android.content.Intent
import intents.ResultData
import payments.ErrorCode
import payments.PaymentException

object ResultParser {
    /** The token the wallet's add-card screen returns; a result without one is a PaymentException. */
    @JvmStatic
    @Throws(PaymentException::class)
    fun parse(intent: Intent): ResultData =
        ResultData(intent.getStringExtra("token") ?: throw PaymentException("No token in the add-card result", ErrorCode.INVALID_DATA))
}
