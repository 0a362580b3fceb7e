/*
 * Converts between JSON objects and UserExamMetadata values for Moshi, using one nested adapter
 * per field type taken from the Moshi instance at construction. fromJson walks the object's keys
 * once, matching each against the options table by index and keeping each value in a local. It
 * also tracks in a bit mask which of the last three parameters were supplied, then builds the
 * object either with the plain constructor or with a reflected constructor that fills in defaults.
 * toJson writes the same thirteen keys in a fixed order.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor
import java.time.LocalDateTime

class UserExamMetadataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserExamMetadata>() {

    /**
     * Order matters here: selectName returns the position of the matched key, and the when
     * branches in fromJson are keyed by those positions, 0 for objectId through 12 for
     * levelUpResetDates. Inserting or reordering a name shifts every later branch. Some JSON names
     * differ from the property they feed; for example, ACL fills acl and user fills userPointer.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "objectId",
        "createdAt",
        "ACL",
        "user",
        "examGuid",
        "examVersion",
        "flaggedQuestions",
        "scheduledExamDate",
        "disabledSubjects",
        "progressResetAt",
        "messageConfig",
        "levelUpProgress",
        "levelUpResetDates",
    )

    /**
     * Used for every String field: fromJson and toJson also use it for examGuid.
     */
    private val objectIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "objectId")

    private val createdAtAdapter: JsonAdapter<LocalDateTime> = moshi.adapter(
        LocalDateTime::class.java,
        emptySet(),
        "createdAt",
    )

    private val aclAdapter: JsonAdapter<Map<String, Any>> = moshi.adapter(
        Types.newParameterizedType(
            MutableMap::class.java,
            String::class.java,
            Any::class.java,
        ),
        emptySet(),
        "acl",
    )

    private val userPointerAdapter: JsonAdapter<ParsePointer> = moshi.adapter(ParsePointer::class.java, emptySet(), "userPointer")

    private val examVersionAdapter: JsonAdapter<ExamVersion> = moshi.adapter(ExamVersion::class.java, emptySet(), "examVersion")

    /**
     * Shared by both List<String> fields, flaggedQuestions and disabledSubjects.
     */
    private val flaggedQuestionSerialsAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java,
        ),
        emptySet(),
        "flaggedQuestionSerials",
    )

    /**
     * Also reads and writes progressResetAt, the other ParseDate field.
     */
    private val scheduledExamDateAdapter: JsonAdapter<ParseDate> = moshi.adapter(
        ParseDate::class.java,
        emptySet(),
        "scheduledExamDate",
    )

    private val messageConfigAdapter: JsonAdapter<MessageConfig> = moshi.adapter(
        MessageConfig::class.java,
        emptySet(),
        "messageConfig",
    )

    private val levelUpProgressAdapter: JsonAdapter<List<LevelUpProgress>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            LevelUpProgress::class.java,
        ),
        emptySet(),
        "levelUpProgress",
    )

    private val levelUpResetDatesAdapter: JsonAdapter<List<ParseDate>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            ParseDate::class.java,
        ),
        emptySet(),
        "levelUpResetDates",
    )

    /**
     * Holds the mask-taking constructor once the first fromJson call that needs defaults has
     * looked it up. Volatile makes a stored reference visible to other threads. Two threads racing
     * here may each look it up, and either result builds the same way.
     */
    @Volatile
    private var constructorRef: Constructor<UserExamMetadata>? = null

    override fun fromJson(reader: JsonReader): UserExamMetadata {
        // Cleared bits mark defaulted parameters that were present in the JSON
        var constructorMask = -1
        reader.beginObject()
        // For the four required fields an explicit JSON null throws while reading, so a null local
        // after the loop can only mean the key was absent.
        var objectId: String? = null
        var createdAt: LocalDateTime? = null
        var acl: Map<String, Any>? = null
        var userPointer: ParsePointer? = null
        var examGuid: String? = null
        var examVersion: ExamVersion? = null
        var flaggedQuestions: List<String>? = null
        var scheduledExamDate: ParseDate? = null
        var disabledSubjects: List<String>? = null
        var progressResetAt: ParseDate? = null
        var messageConfig: MessageConfig? = null
        var levelUpProgress: List<LevelUpProgress>? = null
        var levelUpResetDates: List<ParseDate>? = null
        // Keys may come in any order. If a key repeats, the later value overwrites the earlier
        // one, and clearing a mask bit twice has no further effect.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // The name and value of an unknown key are skipped together, so the reader
                    // stays positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    objectId = objectIdAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "objectId",
                        "objectId",
                        reader,
                    )
                }
                // createdAt and every field after it accept JSON null and store it as read; only
                // the last three also clear a mask bit.
                1 -> createdAt = createdAtAdapter.fromJson(reader)
                2 -> acl = aclAdapter.fromJson(reader) ?: throw unexpectedNull("acl", "ACL", reader)
                3 -> userPointer = userPointerAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "userPointer",
                    "user",
                    reader,
                )
                4 -> examGuid = objectIdAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "examGuid",
                    "examGuid",
                    reader,
                )
                5 -> examVersion = examVersionAdapter.fromJson(reader)
                6 -> flaggedQuestions = flaggedQuestionSerialsAdapter.fromJson(reader)
                7 -> scheduledExamDate = scheduledExamDateAdapter.fromJson(reader)
                8 -> disabledSubjects = flaggedQuestionSerialsAdapter.fromJson(reader)
                9 -> progressResetAt = scheduledExamDateAdapter.fromJson(reader)
                10 -> {
                    messageConfig = messageConfigAdapter.fromJson(reader)
                    // Bit 10 is messageConfig's parameter position, counting from 0. Clearing it
                    // records that the JSON supplied a value, even a null one, so no default will
                    // replace it.
                    constructorMask = constructorMask and 1024.inv()
                }
                11 -> {
                    levelUpProgress = levelUpProgressAdapter.fromJson(reader)
                    constructorMask = constructorMask and 2048.inv()
                }
                12 -> {
                    levelUpResetDates = levelUpResetDatesAdapter.fromJson(reader)
                    constructorMask = constructorMask and 4096.inv()
                }
            }
        }
        reader.endObject()
        // -7169 is -1 with bits 10, 11 and 12 cleared (1024 + 2048 + 4096 = 7168, and ~7168 =
        // -7169), so this branch runs only when messageConfig, levelUpProgress and
        // levelUpResetDates were all present. For example, JSON lacking only levelUpResetDates
        // leaves bit 12 set, the mask ends at -3073, and the else branch is taken.
        return if (constructorMask == -7169) {
            UserExamMetadata(
                objectId ?: throw missingProperty("objectId", "objectId", reader),
                createdAt,
                acl ?: throw missingProperty("acl", "ACL", reader),
                userPointer ?: throw missingProperty("userPointer", "user", reader),
                examGuid ?: throw missingProperty("examGuid", "examGuid", reader),
                examVersion,
                flaggedQuestions,
                scheduledExamDate,
                disabledSubjects,
                progressResetAt,
                messageConfig,
                levelUpProgress,
                levelUpResetDates,
            )
        } else {
            // Some defaults are needed: use the synthetic constructor taking the mask
            val localConstructor: Constructor<UserExamMetadata> = constructorRef ?: UserExamMetadata::class.java.getDeclaredConstructor(
                String::class.java,
                LocalDateTime::class.java,
                Map::class.java,
                ParsePointer::class.java,
                String::class.java,
                ExamVersion::class.java,
                List::class.java,
                ParseDate::class.java,
                List::class.java,
                ParseDate::class.java,
                MessageConfig::class.java,
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
            // Each set bit in the mask tells Kotlin's default-argument constructor to replace the
            // null passed at that position with the parameter's default. The trailing null fills
            // the marker parameter.
            localConstructor.newInstance(
                objectId ?: throw missingProperty("objectId", "objectId", reader),
                createdAt,
                acl ?: throw missingProperty("acl", "ACL", reader),
                userPointer ?: throw missingProperty("userPointer", "user", reader),
                examGuid ?: throw missingProperty("examGuid", "examGuid", reader),
                examVersion,
                flaggedQuestions,
                scheduledExamDate,
                disabledSubjects,
                progressResetAt,
                messageConfig,
                levelUpProgress,
                levelUpResetDates,
                constructorMask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: UserExamMetadata?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in options order under their JSON names. Whether a key whose value is
        // null appears depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("objectId")
        objectIdAdapter.toJson(writer, value.objectId)
        writer.name("createdAt")
        createdAtAdapter.toJson(writer, value.createdAt)
        writer.name("ACL")
        aclAdapter.toJson(writer, value.acl)
        writer.name("user")
        userPointerAdapter.toJson(writer, value.userPointer)
        writer.name("examGuid")
        objectIdAdapter.toJson(writer, value.examGuid)
        writer.name("examVersion")
        examVersionAdapter.toJson(writer, value.examVersion)
        writer.name("flaggedQuestions")
        flaggedQuestionSerialsAdapter.toJson(writer, value.flaggedQuestionSerials)
        writer.name("scheduledExamDate")
        scheduledExamDateAdapter.toJson(writer, value.scheduledExamDate)
        writer.name("disabledSubjects")
        flaggedQuestionSerialsAdapter.toJson(writer, value.disabledSubjects)
        writer.name("progressResetAt")
        scheduledExamDateAdapter.toJson(writer, value.progressResetAt)
        writer.name("messageConfig")
        messageConfigAdapter.toJson(writer, value.messageConfig)
        writer.name("levelUpProgress")
        levelUpProgressAdapter.toJson(writer, value.levelUpProgress)
        writer.name("levelUpResetDates")
        levelUpResetDatesAdapter.toJson(writer, value.levelUpResetDates)
        writer.endObject()
    }

    /**
     * The capacity of 38 is the exact length of the result: 21 + 16 + 1 characters.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(")
        append("UserExamMetadata")
        append(')')
    }
}
