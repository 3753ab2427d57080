// Stand-in for Tika's external parser: a(stream) reads a stream to its end, discarding it, and closes it.
package org.apache.tika.parser.external

import java.io.InputStream
import java.io.OutputStream

object ExternalParser { @JvmStatic fun a(stream: InputStream) { stream.use { it.copyTo(OutputStream.nullOutputStream()) } } }
