/*
 * Reads and writes an Organization as a JSON object with required objectId and name strings, both
 * handled by one shared String adapter. fromJson keeps each value in a nullable local until the
 * object is closed. It rejects a JSON null as soon as it is read and a missing key when the object
 * is built, and it skips unknown keys. toJson writes both keys and rejects a null Organization.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrganizationJsonAdapter(moshi: Moshi) : JsonAdapter<Organization>() {
    private val options: JsonReader.Options = JsonReader.Options.of("objectId", "name")

    @Override
    override fun toString(): String = "GeneratedJsonAdapter(Organization)"

    private val objectIdAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java, emptySet(), "objectId")

    override fun fromJson(reader: JsonReader): Organization {
        var objectId: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is objectId and 1 is name, matching the order of the options table.
            when (reader.selectName(options)) {
                0 -> {
                    objectId = objectIdAdapter.fromJson(reader)
                    if (objectId == null) {
                        throw Util.unexpectedNull("objectId", "objectId", reader)
                    }
                }
                1 -> {
                    name = objectIdAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name keeps the reader aligned on the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A body such as {"name":"x"} reaches here with objectId still null and fails with a
        // missing-property error for objectId.
        var result = Organization(
                objectId = objectId ?: throw Util.missingProperty("objectId", "objectId", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader)
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value_: Organization?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("objectId")
        objectIdAdapter.toJson(writer, value_.objectId)
        writer.name("name")
        objectIdAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
