package ringtone

/** The ringtone pick, with the request code its picker result comes back under. */
open class RingtonePicker(val requestCode: Int)
