// Stand-in for the player's caption sample reader and the outputs it writes to.
package extractor

class SampleOutput {
    val samples = mutableListOf<Pair<Long, ByteArray>>()
}

class SampleReader(val outputs: List<SampleOutput>)
