/*
 * Thin wrapper over a kotlinx Json instance for encoding to and decoding from strings; decode
 * throws on malformed text or missing required fields.
 */
package app.codec

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

/** JSON text in and out; DEFAULT skips keys it does not know. */
class JsonCodec(val json: Json) {
    fun <T> encode(serializer: SerializationStrategy<T>, value: T): String = json.encodeToString(serializer, value)

    fun <T> decode(deserializer: DeserializationStrategy<T>, text: String): T = json.decodeFromString(deserializer, text)

    companion object {
        // JvmField exposes it to Java as the static field JsonCodec.DEFAULT.
        @JvmField
        val DEFAULT = JsonCodec(Json { ignoreUnknownKeys = true })
    }
}
