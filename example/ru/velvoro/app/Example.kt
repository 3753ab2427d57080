package ru.velvoro.app

import android.content.ContentValues
import android.net.Uri
import android.provider.ContactsContract
import com.android.providers.contacts.ContactsProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tx.parasitica.ibank.ParasiticaProvider

/**
 * The app's start with the Dart side played here: the stand-in providers get a few rows,
 * MainActivity starts, and each call is sent through the engine's messenger with its reply printed.
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    private fun show(label: String, reply: Any?) = println("$label -> $reply")

    @Test
    fun run() {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        Robolectric.setupContentProvider(ParasiticaProvider::class.java, "tx.parasitica.ibank.ParasiticaProvider")
        resolver.insert(
            Uri.parse("content://tx.parasitica.ibank.ParasiticaProvider/parasitica"),
            ContentValues().apply {
                put("url", "https://config.velvoro.example/stage")
                put("default", false)
            },
        )
        Robolectric.setupContentProvider(ContactsProvider::class.java, ContactsContract.AUTHORITY)
        for ((name, number) in listOf("Anna" to "8 (912) 345-67-89", "Boris" to "+7 900 111-22-33", "Vera" to "89001112233")) {
            resolver.insert(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                ContentValues().apply {
                    put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name)
                    put(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                },
            )
        }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dart = DartSide(activity.flutterEngine)

        show("configuration requestConfig", dart.call("velvoro/configuration", "requestConfig"))
        show("secure_screen hide", dart.call("velvoro/secure_screen", "hide"))
        show("  FLAG_SECURE set", activity.window.attributes.flags and android.view.WindowManager.LayoutParams.FLAG_SECURE != 0)
        show("secure_screen show", dart.call("velvoro/secure_screen", "show"))
        show("secure_screen blur", dart.call("velvoro/secure_screen", "blur"))
        show("device_contacts getPhoneContactsPage(lastId 1, limit 10)",
            dart.call("velvoro/device_contacts", "getPhoneContactsPage", mapOf("lastId" to 1, "limit" to 10)))
        show("device_contacts searchPhoneContacts(\"ann\", by name)",
            dart.call("velvoro/device_contacts", "searchPhoneContacts", mapOf("query" to "ann", "searchByName" to true, "limit" to 10)))
        show("device_contacts searchPhoneContacts(\"8 900 111-22-33\", by number)",
            dart.call("velvoro/device_contacts", "searchPhoneContacts", mapOf("query" to "8 900 111-22-33", "searchByName" to false, "limit" to 10)))
    }
}
