/*
 * Wires three platform channels into the Flutter engine when it is configured: the configuration
 * lookup, screen-capture blocking and phone contact reading. Each helper keeps its own handler for
 * its channel.
 */
package ru.velvoro.app

import H8.q_2
import io.flutter.embedding.engine.FlutterEngine
import ru.velvoro.app.utils.DeviceContactsHelper
import ru.velvoro.app.utils.ParasiticaHelper
import ru.velvoro.app.utils.SecureScreenHelper

class MainActivity : q_2() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // The base class setup runs first, so the engine is ready before the channels are added.
        super.configureFlutterEngine(flutterEngine)
        ParasiticaHelper.registerPlugin(flutterEngine, this)
        // The window is taken once, here, and every later "hide" or "show" call acts on it.
        SecureScreenHelper.registerPlugin(flutterEngine, window)
        DeviceContactsHelper.registerPlugin(flutterEngine, this)
    }
}
