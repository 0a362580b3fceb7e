/*
 * Builds body converters for ApiClient calls from kotlinx.serialization serializers. In both
 * directions it looks up the KSerializer for the requested Java Type in the JSON format's
 * serializers module. Responses get a ResponseBodyDecoder; requests get a RequestBodyEncoder that
 * also carries the content type given to the constructor.
 */
package app.retrofit

import app.decoders.ResponseBodyDecoder
import app.encoders.RequestBodyEncoder
import app.http.ContentType
import app.json.JsonFormat
import app.network.ApiClient
import app.network.BodyConverter
import app.network.BodyConverterFactory
import app.serialization.FormatSerializer
import app.serializers.SerializerLookup
import java.lang.reflect.Type
import kotlinx.serialization.KSerializer

class SerializationCallAdapterFactory(
    private val converterFactory: ContentType,
    private val json: FormatSerializer,
) : BodyConverterFactory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: ApiClient,
    ): BodyConverter {
        // The cast requires json.format to be a JsonFormat, or a ClassCastException is thrown. The
        // serializer is widened to KSerializer<Any> so one decoder serves any type.
        val loader = SerializerLookup.serializerFor((json.format as JsonFormat).serializersModule, type) as KSerializer<Any>
        return ResponseBodyDecoder(loader, 18, json)
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: ApiClient,
    ): BodyConverter {
        // Request bodies use the same serializer lookup as responses, so both directions agree on
        // a type's encoding.
        val saver = SerializerLookup.serializerFor((json.format as JsonFormat).serializersModule, type) as KSerializer<Any>
        return RequestBodyEncoder(converterFactory, saver, json, 22)
    }
}
