package app.tasks

import connection.MirPayStatus

/**
 * One holder for small states told apart by kind: a pending add-card reply (2: list, handler, callback),
 * a wallet connection (1: key, connection), a wallet request (10: method, key, payload) and its
 * response (11: status, payload, intent).
 */
class CaptureState {
    @JvmField var value: Any? = null
    @JvmField var key: Any? = null
    @JvmField var data: Any? = null
    @JvmField var kind = 0

    constructor(value: Any?, key: Any?, data: Any?, kind: Int) {
        this.value = value
        this.key = key
        this.data = data
        this.kind = kind
    }

    /** A response is in error unless its status is SUCCESS. */
    fun hasError() = value != MirPayStatus.SUCCESS
}
