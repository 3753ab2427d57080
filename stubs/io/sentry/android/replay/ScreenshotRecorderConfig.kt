// Stand-in for Sentry replay's recorder config.
package io.sentry.android.replay

class ScreenshotRecorderConfig(val recordingWidth: Int, val recordingHeight: Int, val frameRate: Int, val bitRate: Int)
