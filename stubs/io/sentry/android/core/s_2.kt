// Stand-ins for Sentry Android's send-factory holder of the options (s_2.b) and its secure content provider (Y_2).
package io.sentry.android.core

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import io.sentry.SentryOptions

class s_2(@JvmField val b: SentryOptions)

open class Y_2 : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
