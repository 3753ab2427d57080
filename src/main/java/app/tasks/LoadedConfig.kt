package app.tasks

import input.DataSource
import loading.LoadException
import org.json.JSONException
import org.json.JSONObject

/** A config read from a JSON object text, with the source it came from. */
class LoadedConfig(val source: DataSource?, val values: Map<String, Any?>) {
    companion object {
        @JvmStatic
        fun parse(source: DataSource?, text: String?): LoadedConfig {
            val json = try {
                JSONObject(text ?: throw LoadException("No config text from ${source?.name}"))
            } catch (e: JSONException) {
                throw LoadException("Malformed config from ${source?.name}", e)
            }
            return LoadedConfig(source, json.keys().asSequence().associateWith { json.get(it) })
        }
    }
}
