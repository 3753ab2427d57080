// Stand-in for flutter_webrtc's AudioSwitchManager: keeps the devices its audio-device listener last reported and the device class selected.
package com.cloudwebrtc.webrtc.audio;

import com.twilio.audioswitch.AudioDevice;
import java.util.List;

public class AudioSwitchManager {
  public static List<AudioDevice> availableAudioDevices;
  public static AudioDevice selectedAudioDevice;
  public Class<?> selectedDeviceClass;

  public static void b(List<AudioDevice> devices, AudioDevice selected) {
    availableAudioDevices = devices;
    selectedAudioDevice = selected;
  }

  public static void g(AudioSwitchManager manager, Class<?> deviceClass) {
    manager.selectedDeviceClass = deviceClass;
  }
}
