package top.minelix.lampa.helpers

import com.google.gson.Gson
import com.google.gson.JsonParseException

object Helpers {

    // Null when the text is not JSON of that shape
    fun <T> getJson(json: String, type: Class<T>): T? = try {
        Gson().fromJson(json, type)
    } catch (e: JsonParseException) {
        null
    }

    // Percent-encodes spaces and non-ASCII characters; what is already encoded stays as it is
    fun encodeUrlIfNeeded(url: String): String =
        Regex("[ \\P{ASCII}]+").replace(url) { match ->
            match.value.toByteArray().joinToString("") { "%%%02X".format(it) }
        }
}
