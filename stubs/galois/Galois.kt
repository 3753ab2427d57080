// Stand-in for a barcode reader's Galois field tables (MaxiCode's GF(64)) and decode failure (ZXing's).
package galois

import com.google.zxing.common.reedsolomon.GenericGF

typealias DecodeFailure = com.google.zxing.common.reedsolomon.ReedSolomonException

object FieldTables { @JvmField val DEFAULT: GenericGF = GenericGF.MAXICODE_FIELD_64 }
