// Stand-in for the LandaZa SDK's payment types: card info, error codes and the SDK's exception.
package payments

class CardInfo(@JvmField val name: String, @JvmField val value: String)

enum class ErrorCode {
    SDK_UPDATE_REQUIRED, APP_UPDATE_REQUIRED, SETUP_NOT_COMPLETE, SDK_WRONG_VERSION, SECURITY_ISSUE, ACCESS_DENIED,
    INTERNAL_ERROR, INVALID_DATA, CONFLICT_DATA, CARD_EXPIRED, NOT_SUPPORTED_CARD, REJECTED_BY_ISSUER, DISCONNECTED,
}

class PaymentException @JvmOverloads constructor(message: String, val errorCode: ErrorCode, cause: Throwable? = null) :
    Exception(message, cause)
