package app.contacts

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.provider.ContactsContract.Data
import app.fields.DataField
import kotlin.jvm.functions.Function2

object ListDiffer {
    /**
     * New items whose key is an old row's id update that row when they differ from it. Other new items
     * take over the old rows no new item keeps (withId gives them the row id), and are inserted once
     * none is left; old rows still left over are deleted.
     */
    fun diff(
        ops: ArrayList<ContentProviderOperation>,
        old: List<DataField>,
        new: List<DataField>,
        rawContactId: Long,
        key: (DataField) -> Long?,
        withId: Function2<DataField, Long, Any?>,
        insert: (DataField, Long) -> ContentProviderOperation,
        update: (DataField) -> ContentProviderOperation,
    ) {
        val oldById = old.associateBy(key)
        val kept = new.mapNotNull(key).toSet()
        val free = old.mapNotNull(key).filter { it !in kept }.toMutableList()
        for (item in new) {
            val id = key(item)
            when {
                id != null && id in oldById -> if (oldById[id] != item) ops.add(update(item))
                free.isNotEmpty() -> ops.add(update(withId(item, free.removeAt(0)) as DataField))
                else -> ops.add(insert(item, rawContactId))
            }
        }
        for (id in free) ops.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(Data.CONTENT_URI, id)).build())
    }
}
