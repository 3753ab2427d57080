package ringtone

/** The ringtone pick, with the request code its picker result comes back under. */
class RingtonePicker(val requestCode: Int)
