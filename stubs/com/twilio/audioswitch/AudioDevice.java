// Stand-in for AudioSwitch's audio device (earpiece, speaker, headset...).
package com.twilio.audioswitch;

public class AudioDevice {}
