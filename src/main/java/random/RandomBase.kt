package random

/** A Kotlin [kotlin.random.Random] drawing its bits from the java.util.Random that [random] gives. */
abstract class RandomBase : kotlin.random.Random() {
    abstract fun random(): java.util.Random

    override fun nextBits(bitCount: Int): Int = if (bitCount == 0) 0 else random().nextInt() ushr (32 - bitCount)
}
