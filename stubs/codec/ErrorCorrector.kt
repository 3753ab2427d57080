// Stand-in for a barcode reader's Reed-Solomon error corrector, handing on to ZXing's decoder.
package codec

import com.google.zxing.common.reedsolomon.GenericGF
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder

class ErrorCorrector(field: GenericGF, val size: Int) {
    private val decoder = ReedSolomonDecoder(field)
    fun correct(ecCount: Int, data: IntArray) = decoder.decode(data, ecCount)
}
