/*
 * Drives MainActivity's Flutter channels the way Dart would, in a Robolectric run, and prints
 * every reply. Providers, contacts, packages, wallet cards and media rows are put in place before
 * the calls that read them, and MainActivity is built only after the providers are registered.
 * Most calls go through DartSide, which blocks on the main looper until a reply arrives. The
 * permission request and the ringtone pick are sent without waiting instead. Their replies print
 * from their own callbacks once the activity result is fed in by hand.
 */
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
    /**
     * Prints the label and the reply on one line; a ChannelError shows its generated data-class
     * text and NotImplemented prints as "not implemented".
     */
    private fun show(label: String, reply: Any?) = println("$label -> $reply")

    @Test
    fun run() {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        // Registers the provider under the same authority that the insert URI below names, so the
        // resolver routes the insert to it.
        Robolectric.setupContentProvider(ParasiticaProvider::class.java, "tx.parasitica.ibank.ParasiticaProvider")
        resolver.insert(
            Uri.parse("content://tx.parasitica.ibank.ParasiticaProvider/parasitica"),
            ContentValues().apply {
                put("url", "https://config.velvoro.example/stage")
                put("default", false)
            },
        )
        // Phone.CONTENT_URI lives under ContactsContract.AUTHORITY, so registering the provider
        // there lets the inserts below reach it.
        Robolectric.setupContentProvider(ContactsProvider::class.java, ContactsContract.AUTHORITY)
        // Three numbers in three formats (8 with brackets and dashes, +7 with spaces, bare digits)
        // for the contact searches below.
        for ((name, number) in listOf("Anna" to "8 (912) 345-67-89", "Boris" to "+7 900 111-22-33", "Vera" to "89001112233")) {
            resolver.insert(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                ContentValues().apply {
                    put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name)
                    put(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                },
            )
        }

        // setup() runs the activity through its create, start and resume steps, so its Flutter
        // engine is there before the first call.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dart = DartSide(activity.flutterEngine)

        show("configuration requestConfig", dart.call("velvoro/configuration", "requestConfig"))
        show("secure_screen hide", dart.call("velvoro/secure_screen", "hide"))
        // Kotlin's infix and binds tighter than !=, so this reads (flags and FLAG_SECURE) != 0:
        // with FLAG_SECURE's 0x2000 bit set it prints true.
        show("  FLAG_SECURE set", activity.window.attributes.flags and android.view.WindowManager.LayoutParams.FLAG_SECURE != 0)
        show("secure_screen show", dart.call("velvoro/secure_screen", "show"))
        show("secure_screen blur", dart.call("velvoro/secure_screen", "blur"))
        show("device_contacts getPhoneContactsPage(lastId 1, limit 10)",
            dart.call("velvoro/device_contacts", "getPhoneContactsPage", mapOf("lastId" to 1, "limit" to 10)))
        show("device_contacts searchPhoneContacts(\"ann\", by name)",
            dart.call("velvoro/device_contacts", "searchPhoneContacts", mapOf("query" to "ann", "searchByName" to true, "limit" to 10)))
        // The query is Boris's number with 8 in place of +7, and also Vera's digits with
        // separators added.
        show("device_contacts searchPhoneContacts(\"8 900 111-22-33\", by number)",
            dart.call("velvoro/device_contacts", "searchPhoneContacts", mapOf("query" to "8 900 111-22-33", "searchByName" to false, "limit" to 10)))

        // Plugins: physical size, permissions, installed apps (three packages installed, one of them a system app).
        for ((name, label, flags) in listOf(Triple("com.example.notes", "Notes", 0), Triple("com.example.wallet", "Wallet", 0),
                Triple("com.android.deskclock", "Clock", android.content.pm.ApplicationInfo.FLAG_SYSTEM))) {
            // versionName and longVersionCode come from the label's length: Notes (5 letters) gets
            // 1.5 and 15, Wallet 1.6 and 16, Clock 1.5 and 15.
            org.robolectric.Shadows.shadowOf(activity.packageManager).installPackage(android.content.pm.PackageInfo().apply {
                packageName = name
                versionName = "1.${label.length}"
                longVersionCode = 10L + label.length
                applicationInfo = android.content.pm.ApplicationInfo().also { it.packageName = name; it.nonLocalizedLabel = label; it.flags = flags }
            })
        }
        show("physical_size getPhysicalSize", dart.call("physical_size", "getPhysicalSize"))
        show("physical_size getPixelRatio", dart.call("physical_size", "getPixelRatio"))
        val (contacts, camera) = android.Manifest.permission.READ_CONTACTS to android.Manifest.permission.CAMERA
        // Only READ_CONTACTS is granted, so the check over both permissions covers one granted and
        // one not granted.
        org.robolectric.Shadows.shadowOf(activity.application).grantPermissions(contacts)
        show("permissions check", dart.call("permissions", "check", listOf(contacts, camera)))
        // Not sent through DartSide.call, which would block until a reply. The denial is only
        // given below, through onRequestPermissionsResult, and this callback prints whatever reply
        // follows.
        io.flutter.plugin.common.MethodChannel(activity.flutterEngine.dartExecutor.dartSide, "permissions").invokeMethod("request", listOf(camera),
            object : io.flutter.plugin.common.MethodChannel.Result {
                override fun success(result: Any?) = show("permissions request (answered: denied)", result)
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = show("permissions request", errorCode)
                override fun notImplemented() = show("permissions request", NotImplemented)
            })
        // The request code and permissions of the last requestPermissions call are echoed back so
        // the result matches that request; one DENIED entry covers its single permission.
        val asked = org.robolectric.Shadows.shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(android.content.pm.PackageManager.PERMISSION_DENIED))
        show("permissions openSettings", dart.call("permissions", "openSettings"))
        // nextStartedActivity takes the intent that openSettings started off the application's
        // queue; if nothing was started it is null and reading its action throws.
        show("  started", org.robolectric.Shadows.shadowOf(activity.application).nextStartedActivity.let { "${it.action} ${it.data}" })
        for (args in listOf(mapOf("excludeSystemApps" to true, "includeIcons" to true, "nameFilter" to "example", "categoryName" to "flutter"),
                mapOf("excludeSystemApps" to false, "nameFilter" to "com.android"))) {
            // The cast throws ClassCastException if the reply is a ChannelError or NotImplemented
            // rather than a list.
            val apps = dart.call("installed_apps", "getInstalledApps", args) as List<*>
            // Byte-array values print as their size, so a 1200-byte array shows as "PNG 1200
            // bytes"; other values print as they are.
            show("installed_apps getInstalledApps($args)", apps.map { app -> (app as Map<*, *>).mapValues { (it.value as? ByteArray)?.let { "PNG ${it.size} bytes" } ?: it.value } })
        }

        // LandaZa: the wallet app installed, two cards put into its service, then listed through the plugin's channels.
        org.robolectric.Shadows.shadowOf(activity.packageManager).installPackage(android.content.pm.PackageInfo().apply {
            packageName = connection.WalletService.PACKAGE
            applicationInfo = android.content.pm.ApplicationInfo().also { it.packageName = packageName }
        })
        // The cards go straight into WalletService's list, one ACTIVE and one PENDING, before any
        // landaza message is sent.
        connection.WalletService.cards += listOf(cards.CardRecord("ref-1", "Mir Classic", "** 4242", cards.CardStatus.ACTIVE),
            cards.CardRecord("ref-2", "Mir Premium", "** 1881", cards.CardStatus.PENDING))
        for (name in listOf("isAppInstalled", "getCardList")) {
            // Each landaza channel gets an empty message, encoded with the plugin's own codec.
            show("landaza $name", dart.send("landaza/$name", app.landaza.LandaZaMessageCodec.instance))
        }
        // Ringtones: three sounds in the stand-in media store; the device's player opens any sound, the ring volume is up.
        Robolectric.setupContentProvider(com.android.providers.media.MediaProvider::class.java, "media")
        // Every source the player opens reports a duration of 3000 ms and no preparation delay.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0) }
        activity.getSystemService(android.media.AudioManager::class.java)!!.setStreamVolume(android.media.AudioManager.STREAM_RING, 5, 0)
        // Each insert's returned row URI is kept as a string. Chime is on the internal volume and
        // Beacon and Dawn on external, each flagged as a ringtone or an alarm.
        val (chime, beacon, dawn) = listOf(Triple("internal", "Chime", "is_ringtone"), Triple("external", "Beacon", "is_ringtone"),
            Triple("external", "Dawn", "is_alarm")).map { (volume, title, kind) ->
            resolver.insert(android.provider.MediaStore.Audio.Media.getContentUri(volume), ContentValues().apply { put("title", title); put("mime_type", "audio/ogg"); put(kind, 1) }).toString()
        }
        // Calls run in list order: setDefaultUri makes Dawn the alarm before getDefaultUri reads
        // it, and stop, sent with null arguments, follows play.
        for ((method, args) in listOf("getAll" to mapOf("type" to "ringtone"), "getAll" to mapOf("type" to "any"), "get" to mapOf("uri" to dawn),
                "setDefaultUri" to mapOf("type" to "alarm", "uri" to dawn), "getDefaultUri" to mapOf("type" to "alarm"), "play" to mapOf("uri" to chime), "stop" to null)) {
            show("ringtones $method($args)", dart.call("ringtones", method, args))
        }
        io.flutter.plugin.common.MethodChannel(activity.flutterEngine.dartExecutor.dartSide, "ringtones").invokeMethod("pick", mapOf("type" to "ringtone"),
            object : io.flutter.plugin.common.MethodChannel.Result {
                override fun success(result: Any?) = show("ringtones pick (the picker answers Beacon)", result)
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = show("ringtones pick", errorCode)
                override fun notImplemented() = show("ringtones pick", NotImplemented)
            })
        // The pick started an activity for result; its intent and request code come off the shadow
        // activity's queue.
        val picker = org.robolectric.Shadows.shadowOf(activity).nextStartedActivityForResult
        show("  started", "${picker.intent.action} request ${picker.requestCode}")
        // RESULT_OK with Beacon's URI under EXTRA_RINGTONE_PICKED_URI goes to the activity for
        // that same intent, and from there to its result listeners.
        org.robolectric.Shadows.shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK,
            android.content.Intent().putExtra(android.media.RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse(beacon)))

        // Store review: the review manager made, a review info requested from the store, the review flow launched with it.
        for (operation in listOf("initialize", "request", "review")) {
            // Runs initialize, request and review in that order, each as an empty message on its
            // pigeon channel, encoded by messages.Codec.
            show("review $operation", dart.send("dev.flutter.pigeon.flutter_rustore_review.RustoreReview.$operation", messages.Codec))
        }
    }
}
