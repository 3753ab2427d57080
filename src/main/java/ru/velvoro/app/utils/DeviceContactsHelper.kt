/*
 * Serves two Flutter channel methods that read the device's phone-number rows from the contacts
 * provider. One call pages through all rows by ascending row id, and the other searches by name or
 * by digits. Both run one at a time on a shared background thread and send their reply back on the
 * main thread. Each row is one phone number, so a contact with two numbers gives two maps. The
 * data row id in each map is the cursor for the next page.
 */
package ru.velvoro.app.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Доступ к телефонным контактам Android через [ContactsContract.CommonDataKinds.Phone].
 *
 * Отдаёт **строки** ``{id, displayName, phone}`` с пагинацией по ``_id`` и опциональным
 * поиском по имени или номеру.
 */
class DeviceContactsHelper {
    companion object {
        private const val channelName = "velvoro/device_contacts"

        // Один поток на весь процесс: подгрузка страниц/поиск идут последовательно.
        private val executor: ExecutorService = Executors.newSingleThreadExecutor()

        fun registerPlugin(flutterEngine: FlutterEngine, context: Context) {
            val channel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, channelName)
            channel.setMethodCallHandler { call, result -> handleMethodCall(context, call, result) }
        }

        /**
         * Arguments are read on the calling thread, and only the provider query moves to the
         * executor. Unknown method names get notImplemented.
         */
        private fun handleMethodCall(context: Context, call: MethodCall, result: MethodChannel.Result) {
            when (call.method) {
                "getPhoneContactsPage" -> {
                    // The Dart side passes the largest id it has received, and 0 starts from the
                    // beginning. Number is used so that both int and long values arrive as a Long.
                    val lastId = call.argument<Number>("lastId")?.toLong() ?: 0L
                    val limit = call.argument<Int>("limit") ?: 1000
                    // The application context is taken so the background task does not keep the
                    // context that was passed in.
                    val ctx = context.applicationContext
                    executor.execute {
                        try {
                            val list = queryPhoneContacts(ctx, lastId, limit)
                            // Ответ отправляется из главного потока.
                            Handler(Looper.getMainLooper()).post { result.success(list) }
                        } catch (e: Throwable) {
                            // Any throwable, including a missing contacts permission, becomes a
                            // "device_contacts_error" reply carrying its message.
                            Handler(Looper.getMainLooper()).post {
                                result.error("device_contacts_error", e.message, null)
                            }
                        }
                    }
                }
                "searchPhoneContacts" -> {
                    // An empty or missing query makes the search return an empty list without
                    // touching the provider.
                    val query = call.argument<String>("query") ?: ""
                    val searchByName = call.argument<Boolean>("searchByName") ?: false
                    val limit = call.argument<Int>("limit") ?: 50
                    val ctx = context.applicationContext
                    executor.execute {
                        try {
                            val list = searchPhoneContacts(ctx, query, searchByName, limit)
                            Handler(Looper.getMainLooper()).post { result.success(list) }
                        } catch (e: Throwable) {
                            Handler(Looper.getMainLooper()).post {
                                result.error("device_contacts_error", e.message, null)
                            }
                        }
                    }
                }
                else -> result.notImplemented()
            }
        }

        /** Оставляет только цифры; для русского номера `8XXXXXXXXXX` (11 цифр) заменяет первую на `7`. */
        private fun normalizeRuDigits(input: String): String {
            // Example: "8 (912) 345-67-89" gives "89123456789", which has 11 digits and starts
            // with 8, so the result is "79123456789". The input "+7 912 345 67 89" gives the same
            // string.
            val digits = input.filter { it.isDigit() }
            return if (digits.length == 11 && digits.startsWith("8")) "7" + digits.substring(1) else digits
        }

        /**
         * SQL-выражение: нормализованный номер телефона из `data1` (как в [normalizeRuDigits]).
         */
        private fun normalizedPhoneSql(): String {
            // Strips only spaces, hyphens, parentheses and plus signs from the stored number, so
            // any other separator stays in the compared string.
            val raw = "REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(data1, ' ', ''), '-', ''), '(', ''), ')', ''), '+', '')"
            // Applies the same 8-to-7 rule as normalizeRuDigits, so stored and typed numbers
            // compare in the same form.
            return "CASE WHEN LENGTH($raw) = 11 AND SUBSTR($raw, 1, 1) = '8' THEN '7' || SUBSTR($raw, 2) ELSE $raw END"
        }

        /**
         * Одна страница «телефонных» контактов (строка = номер), упорядоченных по [ContactsContract.CommonDataKinds.Phone._ID].
         * Возвращает карты вида `{id, displayName, phone}`.
         */
        private fun queryPhoneContacts(context: Context, lastId: Long, limit: Int): List<Map<String, Any>> {
            val resolver = context.contentResolver
            val projection = arrayOf(
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
            )
            // Rows with an empty name or an empty number are left out of every page.
            val selection = StringBuilder()
            selection.append("${ContactsContract.CommonDataKinds.Phone._ID} > ?")
            selection.append(" AND ${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME} IS NOT NULL AND ${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME} != ''")
            selection.append(" AND ${ContactsContract.CommonDataKinds.Phone.NUMBER} IS NOT NULL AND ${ContactsContract.CommonDataKinds.Phone.NUMBER} != ''")
            // A negative lastId is treated as 0.
            val args = arrayOf(lastId.coerceAtLeast(0L).toString())
            // The limit rides in the sort clause and is clamped to 1..2000. For example, 5000
            // becomes 2000 and 0 becomes 1.
            val sortOrder = "${ContactsContract.CommonDataKinds.Phone._ID} ASC LIMIT ${limit.coerceIn(1, 2000)}"

            val results = ArrayList<Map<String, Any>>()
            resolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection,
                selection.toString(),
                args,
                sortOrder,
            )?.use { cursor ->
                val idIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID)
                val nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                val numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                // Rows come back in ascending id order, so the last map's id is the next lastId. A
                // page shorter than the limit means no rows remain.
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idIndex)
                    val name = cursor.getString(nameIndex) ?: ""
                    val phone = cursor.getString(numberIndex) ?: ""
                    results.add(
                        mapOf(
                            "id" to id,
                            "displayName" to name,
                            "phone" to phone,
                        )
                    )
                }
            }
            return results
        }

        /**
         * Поиск по имени контакта (LIKE по [ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME]) или по телефону
         * (LIKE по нормализованному `data1` в SQL — совпадение среди нескольких номеров одного
         * контакта даёт отдельные строки).
         */
        private fun searchPhoneContacts(
            context: Context,
            query: String,
            searchByName: Boolean,
            limit: Int,
        ): List<Map<String, Any>> {
            // Both modes trim surrounding spaces before building the pattern.
            val trimmed = query.trim()
            if (trimmed.isEmpty()) return emptyList()
            // Search results are capped at 1..200 rows, with 50 as the default.
            val lim = limit.coerceIn(1, 200)
            val resolver = context.contentResolver
            val projection = arrayOf(
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
            )
            val selection: String
            val selectionArgs: Array<String>
            // Both branches use the same non-empty name and number filters as the paging query.
            // Only the LIKE target differs.
            if (searchByName) {
                selection = "${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME} IS NOT NULL AND ${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME} != ''" +
                    " AND ${ContactsContract.CommonDataKinds.Phone.NUMBER} IS NOT NULL AND ${ContactsContract.CommonDataKinds.Phone.NUMBER} != ''" +
                    " AND ${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME} LIKE ?"
                // The name is matched anywhere inside DISPLAY_NAME. For example, "ann" matches
                // "Joanna".
                selectionArgs = arrayOf("%$trimmed%")
            } else {
                val digits = normalizeRuDigits(trimmed)
                // A query with no digits at all, such as "abc", returns an empty list in phone
                // mode.
                if (digits.isEmpty()) return emptyList()
                selection = "${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME} IS NOT NULL AND ${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME} != ''" +
                    " AND ${ContactsContract.CommonDataKinds.Phone.NUMBER} IS NOT NULL AND ${ContactsContract.CommonDataKinds.Phone.NUMBER} != ''" +
                    " AND ${normalizedPhoneSql()} LIKE ?"
                // The typed digits are matched anywhere in the normalized stored number. For
                // example, "8912" becomes "8912", because it is not 11 digits, and it matches a
                // stored "+7 (912) 8912-000".
                selectionArgs = arrayOf("%$digits%")
            }
            // Search results are sorted by name, not by id, so they cannot be used as a paging
            // cursor.
            val sortOrder = "${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME} ASC LIMIT $lim"
            val results = ArrayList<Map<String, Any>>()
            resolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                sortOrder,
            )?.use { cursor ->
                val idIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID)
                val nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                val numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                while (cursor.moveToNext()) {
                    results.add(
                        mapOf(
                            "id" to cursor.getLong(idIndex),
                            "displayName" to (cursor.getString(nameIndex) ?: ""),
                            "phone" to (cursor.getString(numberIndex) ?: ""),
                        )
                    )
                }
            }
            return results
        }
    }
}
