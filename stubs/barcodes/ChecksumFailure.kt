// Stand-in for a barcode reader's checksum exception.
package barcodes

class ChecksumFailure : Exception() {
    companion object { @JvmStatic fun getInstance() = ChecksumFailure() }
}
