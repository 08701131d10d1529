/*
 * Retrofit converter factory that handles every body type, using kotlinx serializers looked up
 * from the reflected Type.
 */
package app.network

import app.codec.JsonCodec
import java.lang.reflect.Type
import kotlinx.serialization.serializer
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/** Retrofit bodies as JSON through kotlinx serialization. */
class JsonConverterFactory(private val codec: JsonCodec) : Converter.Factory() {
    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        // The lookup happens once per method, and a type with no serializer throws here; the
        // factory never declines a type.
        val deserializer = serializer(type)
        // use closes the body even when decoding throws; the whole body is read into memory first.
        return Converter<ResponseBody, Any?> { body -> body.use { codec.decode(deserializer, it.string()) } }
    }

    override fun requestBodyConverter(
        type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<*, RequestBody> {
        val serializer = serializer(type)
        return Converter<Any?, RequestBody> { value ->
            RequestBody.create(MediaType.get("application/json; charset=UTF-8"), codec.encode(serializer, value))
        }
    }
}
