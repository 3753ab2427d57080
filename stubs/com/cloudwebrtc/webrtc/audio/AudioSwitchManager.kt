// Stand-in for flutter_webrtc's audio switch manager: keeps the audio device class selected.
package com.cloudwebrtc.webrtc.audio

class AudioSwitchManager {
    var selectedDeviceClass: Class<*>? = null

    companion object {
        @JvmStatic fun g(manager: AudioSwitchManager?, deviceClass: Class<*>?) { manager!!.selectedDeviceClass = deviceClass }
    }
}
