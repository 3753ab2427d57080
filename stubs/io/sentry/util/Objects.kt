// Stand-ins for Sentry's null check (Objects) and the serializer's helpers for calendars and atomic int arrays.
package io.sentry.util

import java.util.Calendar
import java.util.concurrent.atomic.AtomicIntegerArray

object Objects {
    @JvmStatic fun <T> requireNonNull(value: T?, message: String): T = value ?: throw IllegalArgumentException(message)
}

object JsonSerializationUtils {
    @JvmStatic fun calendarToMap(c: Calendar): Map<String, Any?> = linkedMapOf(
        "year" to c.get(Calendar.YEAR), "month" to c.get(Calendar.MONTH), "dayOfMonth" to c.get(Calendar.DAY_OF_MONTH),
        "hourOfDay" to c.get(Calendar.HOUR_OF_DAY), "minute" to c.get(Calendar.MINUTE), "second" to c.get(Calendar.SECOND),
    )

    @JvmStatic fun atomicIntegerArrayToList(array: AtomicIntegerArray): List<Int> = List(array.length()) { array.get(it) }
}
