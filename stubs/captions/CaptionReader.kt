// Stand-in for the player's caption reader: hands each caption sample with its time to the outputs.
package captions

import extractor.SampleOutput
import media.SampleData

object CaptionReader {
    fun readFromPayload(timeUs: Long, data: SampleData, outputs: List<SampleOutput>) = outputs.forEach { it.samples.add(timeUs to data.bytes) }
    fun readFromSample(timeUs: Long, data: SampleData, outputs: List<SampleOutput>) = outputs.forEach { it.samples.add(timeUs to data.bytes) }
}
