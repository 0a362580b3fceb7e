/*
 * Reads and writes ActivateLicenseCodeRequest JSON for Moshi. fromJson collects licenseKey and
 * platform and notes in a mask whether platform was present. It then builds the request either
 * directly or through a cached reflected constructor that supplies the default platform. toJson
 * writes both keys.
 */
package com.cyriro.android.api.request

import app.core.model.Platform
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor

class ActivateLicenseCodeRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ActivateLicenseCodeRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "licenseKey",
        "platform",
    )

    private val licenseKeyAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "licenseKey")

    private val platformAdapter: JsonAdapter<Platform> = moshi.adapter(Platform::class.java, emptySet(), "platform")

    /**
     * Filled by the first fromJson call whose JSON lacks platform, then reused.
     */
    @Volatile
    private var constructorRef: Constructor<ActivateLicenseCodeRequest>? = null

    override fun fromJson(reader: JsonReader): ActivateLicenseCodeRequest {
        // Cleared bits mark defaulted parameters that were present in the JSON
        var constructorMask = -1
        reader.beginObject()
        var licenseKey: String? = null
        var platform: Platform? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Both keys reject an explicit JSON null. A missing licenseKey is reported after
                // the loop, while a missing platform falls back to its default.
                0 -> licenseKey = licenseKeyAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "licenseKey",
                    "licenseKey",
                    reader,
                )
                1 -> {
                    platform = platformAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "platform",
                        "platform",
                        reader,
                    )
                    // Bit 1 is platform's parameter position; clearing it turns -1 into -3.
                    constructorMask = constructorMask and 2.inv()
                }
            }
        }
        reader.endObject()
        // A mask of -3 means platform was read, and an explicit null already threw above, so the
        // cast cannot fail. For example, {"licenseKey":"K"} keeps the mask at -1 and takes the
        // else branch.
        return if (constructorMask == -3) {
            ActivateLicenseCodeRequest(
                licenseKey ?: throw missingProperty("licenseKey", "licenseKey", reader),
                platform as Platform,
            )
        } else {
            // Some defaults are needed: use the synthetic constructor taking the mask
            val localConstructor: Constructor<ActivateLicenseCodeRequest> = constructorRef ?: ActivateLicenseCodeRequest::class.java.getDeclaredConstructor(
                String::class.java,
                Platform::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
            // With bit 1 set, the constructor ignores the null platform and uses Platform.ANDROID
            // instead.
            localConstructor.newInstance(
                licenseKey ?: throw missingProperty("licenseKey", "licenseKey", reader),
                platform,
                constructorMask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ActivateLicenseCodeRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("licenseKey")
        licenseKeyAdapter.toJson(writer, value.licenseKey)
        writer.name("platform")
        platformAdapter.toJson(writer, value.platform)
        writer.endObject()
    }

    /**
     * The capacity of 48 is the exact length of the result: 21 + 26 + 1 characters.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(")
        append("ActivateLicenseCodeRequest")
        append(')')
    }
}
