// Stand-ins for Sentry's tape queues: e_2 the queue type, b_2 in memory, h_2 on a file, c_2 an object queue over h_2.
package io.sentry.cache.tape

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

interface e_2
class b_2 : ArrayList<Any?>(), e_2
class c_2(val queue: h_2, val converter: Any?) : e_2

/** size is read from the file's 4-byte header (written on a new file); a short header or a count outside 0..max is corrupt. */
class h_2(val file: File, val raf: RandomAccessFile, val max: Int, val fixed: Boolean) : e_2 {
    val size = if (raf.length() == 0L) 0.also { raf.writeInt(0) } else raf.readInt().also { if (it !in 0..max) throw IOException("Corrupt queue file $file") }

    companion object { @JvmStatic fun j(file: File, sparse: Boolean) = RandomAccessFile(file, "rw") }
}
