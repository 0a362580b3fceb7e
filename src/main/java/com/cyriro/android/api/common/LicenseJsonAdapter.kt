/*
 * Reads and writes a License as a JSON object with four required members: an organization, a
 * license key and two dates. fromJson matches keys by index against the options table, parses each
 * value through a delegate adapter resolved from Moshi at construction, and builds License only
 * after the object is closed. A null value fails at once, and an absent key fails once the loop
 * ends. The ParseDate adapter is reused for both expirationDate and redeemedDate, and toJson
 * writes the four keys in a fixed order.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LicenseJsonAdapter(moshi: Moshi) : JsonAdapter<License>() {
    /**
     * Positions 0 to 3 must stay aligned with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("organization", "licenseKey",
            "expirationDate", "redeemedDate")

    @Override
    override fun toString(): String = "GeneratedJsonAdapter(License)"

    /**
     * Nested organization objects are parsed by whatever adapter Moshi resolves for Organization.
     */
    private val organizationAdapter: JsonAdapter<Organization> =
            moshi.adapter<Organization>(Organization::class.java, emptySet(), "organization")

    private val licenseKeyAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java, emptySet(), "licenseKey")

    /**
     * Serves both date fields, because they share the ParseDate type.
     */
    private val expirationDateAdapter: JsonAdapter<ParseDate> =
            moshi.adapter<ParseDate>(ParseDate::class.java, emptySet(), "expirationDate")

    override fun fromJson(reader: JsonReader): License {
        var organization: Organization? = null
        var licenseKey: String? = null
        var expirationDate: ParseDate? = null
        var redeemedDate: ParseDate? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    organization = organizationAdapter.fromJson(reader)
                    if (organization == null) {
                        throw Util.unexpectedNull("organization", "organization", reader)
                    }
                }
                1 -> {
                    licenseKey = licenseKeyAdapter.fromJson(reader)
                    if (licenseKey == null) {
                        throw Util.unexpectedNull("licenseKey", "licenseKey", reader)
                    }
                }
                2 -> {
                    expirationDate = expirationDateAdapter.fromJson(reader)
                    if (expirationDate == null) {
                        throw Util.unexpectedNull("expirationDate", "expirationDate", reader)
                    }
                }
                3 -> {
                    // redeemedDate is required too, so a JSON null here fails immediately instead
                    // of being stored.
                    redeemedDate = expirationDateAdapter.fromJson(reader)
                    if (redeemedDate == null) {
                        throw Util.unexpectedNull("redeemedDate", "redeemedDate", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Discards the unknown member's value so the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are reported in constructor order; a body without licenseKey and
        // redeemedDate fails on licenseKey.
        var result = License(
                organization = organization ?: throw Util.missingProperty("organization", "organization", reader),
                licenseKey = licenseKey ?: throw Util.missingProperty("licenseKey", "licenseKey", reader),
                expirationDate = expirationDate ?: throw Util.missingProperty("expirationDate", "expirationDate", reader),
                redeemedDate = redeemedDate ?: throw Util.missingProperty("redeemedDate", "redeemedDate", reader)
        )
        return result
    }

    /**
     * Both dates go through the same ParseDate adapter, so they come out in the same shape they
     * are read in.
     */
    override fun toJson(writer: JsonWriter, value_: License?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("organization")
        organizationAdapter.toJson(writer, value_.organization)
        writer.name("licenseKey")
        licenseKeyAdapter.toJson(writer, value_.licenseKey)
        writer.name("expirationDate")
        expirationDateAdapter.toJson(writer, value_.expirationDate)
        writer.name("redeemedDate")
        expirationDateAdapter.toJson(writer, value_.redeemedDate)
        writer.endObject()
    }
}
