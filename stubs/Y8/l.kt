// Stand-in for a Sentry transaction callback made with its kind; keeps the transaction it is given.
package Y8

import io.sentry.ITransaction

class l(val kind: Int, val tracker: Any?, val scope: Any?) { var transaction: ITransaction? = null; fun a(t: ITransaction?) { transaction = t } }
