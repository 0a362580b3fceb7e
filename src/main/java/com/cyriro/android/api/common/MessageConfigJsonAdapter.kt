/*
 * Converts MessageConfig, whose only property is an optional referral, to and from JSON. fromJson
 * records in a bit mask which constructor parameters were present. When all were present it calls
 * the constructor directly; otherwise it reflects on the Kotlin synthetic default-arguments
 * constructor, caches it in a volatile field, and passes the mask so that defaults fill the absent
 * parameters. toJson hands the referral to its adapter even when it is null.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MessageConfigJsonAdapter(moshi: Moshi) : JsonAdapter<MessageConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("referral")

    @Override
    override fun toString(): String = "GeneratedJsonAdapter(MessageConfig)"

    private val referralAdapter: JsonAdapter<ReferralMessageConfig?> =
            moshi.adapter<ReferralMessageConfig?>(ReferralMessageConfig::class.java, emptySet(),
            "referral")

    override fun fromJson(reader: JsonReader): MessageConfig {
        var result: MessageConfig
        reader.beginObject()
        // Bits still set mark parameters that were absent and take their defaults
        var mask0 = -1
        var referral: ReferralMessageConfig? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    referral = referralAdapter.fromJson(reader)
                    // Clearing bit 0 marks referral as present even when its JSON value was null,
                    // so an explicit null bypasses the default.
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // With one parameter, 1.inv() (that is, -2) means the only tracked bit was cleared; an
        // empty object keeps -1 and takes the reflective path.
        result = if (mask0 == 1.inv()) {
            MessageConfig(
                    referral = referral
            )
        } else {
            // The lookup is lazy, so concurrent first calls may each reflect, but the volatile
            // field makes any stored constructor visible to other threads.
            val localConstructor: Constructor<MessageConfig> = this.constructorRef ?:
                    MessageConfig::class.java.getDeclaredConstructor(ReferralMessageConfig::class.java,
                     Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // The trailing null fills the marker parameter, which exists only to give the
            // synthetic constructor a distinct signature.
            localConstructor.newInstance(
                    referral,
                    mask0,
                    null
            )
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: MessageConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("referral")
        referralAdapter.toJson(writer, value_.referral)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<MessageConfig>? = null
}
