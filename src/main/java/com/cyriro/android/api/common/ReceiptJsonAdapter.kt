/*
 * Converts Receipt objects to and from JSON with Moshi, reading the keys source, data and license
 * and handing each value to an adapter obtained from the Moshi instance. source and data are
 * required. license has a Kotlin default, so fromJson records in a bit mask whether it was read
 * and then chooses between the plain constructor and a cached reflective defaults constructor.
 * toJson writes all three keys.
 */
package com.cyriro.android.api.common

import app.core.model.PurchaseSource
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReceiptJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Receipt>() {

    /**
     * Caches the defaults constructor after its first reflective lookup. Only reads that have no
     * license key use it.
     */
    @Volatile
    private var constructorRef: Constructor<Receipt>? = null

    private val options: JsonReader.Options = JsonReader.Options.of(
        "source",
        "data",
        "license"
        )

    private val sourceAdapter: JsonAdapter<PurchaseSource> = moshi.adapter(PurchaseSource::class.java, emptySet(), "source")

    /**
     * The data values have type Any, so their runtime shape follows the JSON, such as nested maps,
     * lists, strings, numbers or booleans.
     */
    private val dataAdapter: JsonAdapter<Map<String, Any>> = moshi.adapter<Map<String, Any>>(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(), "data")

    private val licenseAdapter: JsonAdapter<License?> = moshi.adapter(License::class.java, emptySet(), "license")

    @Suppress("null")
    override fun fromJson(reader: JsonReader): Receipt {
        var source: PurchaseSource? = null
        var data_: Map<String, Any>? = null
        var license: License? = null
        // A cleared bit marks a parameter with a default value that was present in the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val _v = sourceAdapter.fromJson(reader)
                    if (_v == null) {
                        throw Util.unexpectedNull("source", "source", reader)
                    }
                    else {
                        source = _v
                    }
                }
                1 -> {
                    val _v = dataAdapter.fromJson(reader)
                    if (_v == null) {
                        // The first argument is the local's name, data_, and the second is the
                        // JSON key, data, so messages show both.
                        throw Util.unexpectedNull("data_", "data", reader)
                    }
                    else {
                        data_ = _v
                    }
                }
                2 -> {
                    // An explicit null is kept and, because the bit is cleared, it overrides the
                    // default.
                    license = licenseAdapter.fromJson(reader)
                    // Plain assignment works in place of AND because license is the only defaulted
                    // property. The mask becomes (1 shl 2).inv(), which is -5, whether the key
                    // appears once or more than once.
                    mask0 = (1 shl 2).inv()
                }
            }
        }
        reader.endObject()
        // -5 means a license key cleared bit 2. Otherwise mask0 is still -1 and the defaults path
        // runs.
        if (mask0 == (1 shl 2).inv()) {
            // The license was present, so the constructor is called directly
            if (source == null) {
                throw Util.missingProperty("source", "source", reader)
            }
            if (data_ == null) {
                throw Util.missingProperty("data_", "data", reader)
            }
            return Receipt(
                source = source,
                data = data_,
                license = license
                )
        }
        else {
            // The license was absent: the synthetic defaults constructor applies its default
            val localConstructor: Constructor<Receipt> = this.constructorRef ?: Receipt::class.java.getDeclaredConstructor(
                PurchaseSource::class.java,
                Map::class.java,
                License::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // As in the direct path, a missing source or data throws, here after the constructor
            // has already been cached.
            if (source == null) {
                throw Util.missingProperty("source", "source", reader)
            }
            if (data_ == null) {
                throw Util.missingProperty("data_", "data", reader)
            }
            // mask0 is -1 here, so the constructor sets license to its default and ignores the
            // null passed in its place. The final null fills the marker parameter.
            return localConstructor.newInstance(
                source,
                data_,
                license,
                mask0,
                null
                )
        }
    }

    /**
     * Writes source, data and license in that order. A null Receipt throws instead of writing JSON
     * null.
     */
    override fun toJson(writer: JsonWriter, value: Receipt?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("source")
        sourceAdapter.toJson(writer, value.source)
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.name("license")
        licenseAdapter.toJson(writer, value.license)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Receipt)"
}
