package db

import android.database.Cursor

/** Reads a column of the current row by name; null when the column is missing or null. */
object ContactColumns {
    fun readContactId(cursor: Cursor, column: String): String? = index(cursor, column)?.let(cursor::getString)

    fun readRowId(cursor: Cursor, column: String): Long? = index(cursor, column)?.let(cursor::getLong)

    private fun index(cursor: Cursor, column: String) = cursor.getColumnIndex(column).takeIf { it >= 0 && !cursor.isNull(it) }
}
