/*
 * Converts Quiz objects to and from JSON objects with Moshi. Each property's value is handed to a
 * per-type adapter that is obtained from the Moshi instance when the adapter is constructed.
 * Reading walks the object's keys once and matches each key against a fixed name table. It stores
 * each decoded value in a local and, for parameters that have Kotlin defaults, clears a bit in a
 * mask. After the object ends, required values are checked and Quiz is built through its normal
 * constructor when every defaulted property was seen, and otherwise through the Kotlin defaults
 * constructor, which is found by reflection and cached in constructorRef. Writing emits all 25
 * properties in table order.
 */
package com.cyriro.android.api.common

import app.core.model.BackupMode
import app.core.model.ExamType
import app.core.model.ExplanationTiming
import app.core.model.Platform
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.time.LocalDateTime

class QuizJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Quiz>() {

    @Volatile
    private var constructorRef: Constructor<Quiz>? = null

    /**
     * selectName returns the position of a key in this list, so this order must match the branch
     * numbers in fromJson and the bit numbers in the mask. Keys that are not listed give -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "objectId",
        "startedAt",
        "platform",
        "examGuid",
        "mode",
        "correctCount",
        "incorrectCount",
        "durationSeconds",
        "answers",
        "draleLor",
        "createdAt",
        "questionSerials",
        "timeLimitMinutes",
        "showAnswersMode",
        "submitAnswersMode",
        "selectedQuestionIndex",
        "finalizedQuestionSerials",
        "crossedOutAnswerChoices",
        "allowExtraTime",
        "isOnBreak",
        "resumedFromBreak",
        "examVersion",
        "levelSubjectName",
        "levelUpProgress",
        "retryCount"
        )

    /**
     * A String? adapter, also reused for levelSubjectName because that property has the same
     * nullable String type.
     */
    private val objectIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "objectId")

    private val startedAtAdapter: JsonAdapter<ParseDate> = moshi.adapter(ParseDate::class.java, emptySet(), "startedAt")

    private val platformAdapter: JsonAdapter<Platform?> = moshi.adapter(Platform::class.java, emptySet(), "platform")

    /**
     * Although this is typed non-null, fromJson still checks its result for null, because a JSON
     * null in the input makes Moshi's string adapter return null.
     */
    private val examGuidAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "examGuid")

    private val modeAdapter: JsonAdapter<ExamType> = moshi.adapter(ExamType::class.java, emptySet(), "mode")

    /**
     * Shared by correctCount, incorrectCount, timeLimitMinutes, selectedQuestionIndex and
     * retryCount, which all have the primitive int type.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "correctCount")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "durationSeconds")

    private val answersAdapter: JsonAdapter<List<Answer>> = moshi.adapter(Types.newParameterizedType(List::class.java, Answer::class.java), emptySet(), "answers")

    private val draleLorAdapter: JsonAdapter<ParsePointer?> = moshi.adapter(ParsePointer::class.java, emptySet(), "draleLor")

    private val createdAtAdapter: JsonAdapter<LocalDateTime> = moshi.adapter(LocalDateTime::class.java, emptySet(), "createdAt")

    /**
     * Also reads and writes finalizedQuestionSerials, which has the same List<String> type.
     */
    private val questionSerialsAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "questionSerials")

    private val showAnswersModeAdapter: JsonAdapter<ExplanationTiming> = moshi.adapter(ExplanationTiming::class.java, emptySet(), "showAnswersMode")

    private val submitAnswersModeAdapter: JsonAdapter<BackupMode?> = moshi.adapter(BackupMode::class.java, emptySet(), "submitAnswersMode")

    /**
     * A nested parameterized type, a map from string keys to sets of strings, so Moshi composes
     * the map, set and string adapters from this one type.
     */
    private val crossedOutAnswerChoicesAdapter: JsonAdapter<Map<String, Set<String>>> = moshi.adapter<Map<String, Set<String>>>(Types.newParameterizedType(Map::class.java, String::class.java, Types.newParameterizedType(Set::class.java, String::class.java)), emptySet(), "crossedOutAnswerChoices")

    /**
     * Shared by allowExtraTime, isOnBreak and resumedFromBreak.
     */
    private val allowExtraTimeAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "allowExtraTime")

    private val examVersionAdapter: JsonAdapter<ExamVersion?> = moshi.adapter(ExamVersion::class.java, emptySet(), "examVersion")

    private val levelUpProgressAdapter: JsonAdapter<LevelUpProgress?> = moshi.adapter(LevelUpProgress::class.java, emptySet(), "levelUpProgress")

    /**
     * Reads one JSON object into a Quiz. Keys may come in any order and unknown keys are skipped,
     * and if a key repeats, the last value wins. A JSON null for a non-null property throws at
     * once. A missing required property (startedAt, examGuid, mode, correctCount, incorrectCount,
     * durationSeconds or answers) throws only after the whole object has been read.
     */
    @Suppress("null")
    override fun fromJson(reader: JsonReader): Quiz {
        // Object-typed locals start as null. After the loop, null means either that the key was
        // absent or, for nullable properties such as objectId, that the JSON held an explicit
        // null.
        var objectId: String? = null
        var startedAt: ParseDate? = null
        var platform: Platform? = null
        var examGuid: String? = null
        var mode: ExamType? = null
        var correctCount: Int? = null
        var incorrectCount: Int? = null
        var durationSeconds: Long? = null
        var answers: List<Answer>? = null
        var draleLor: ParsePointer? = null
        var createdAt: LocalDateTime? = null
        var questionSerials: List<String>? = null
        // Primitive locals need a starting value. When their key is absent, the mask bit stays set
        // and the defaults constructor replaces this placeholder with Quiz's own default, so the 0
        // or false here does not reach the object in that case.
        var timeLimitMinutes: Int = 0
        var showAnswersMode: ExplanationTiming? = null
        var submitAnswersMode: BackupMode? = null
        var selectedQuestionIndex: Int = 0
        var finalizedQSerials: List<String>? = null
        var crossedOutAnswers: Map<String, Set<String>>? = null
        var allowExtraTime: Boolean = false
        var isOnBreak: Boolean = false
        var resumedFromBreak: Boolean = false
        var examVersion: ExamVersion? = null
        var levelSubjectName: String? = null
        var levelUpProgress: LevelUpProgress? = null
        var retryCount: Int = 0
        // A cleared bit marks a parameter with a default value that was present in the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // The index from options picks the branch, and -1 means the key is not in the table.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and the value must be consumed so the reader lands on the next
                    // key. skipValue skips a nested object or array whole.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Nullable and without a default bit, so an explicit null is stored as it is.
                    // An absent key leaves null, which is passed to the constructor.
                    objectId = objectIdAdapter.fromJson(reader)
                }
                1 -> {
                    val _v = startedAtAdapter.fromJson(reader)
                    // An explicit JSON null for this non-null property fails here, with the
                    // property name and the reader's path, instead of being treated as absent.
                    if (_v == null) {
                        throw Util.unexpectedNull("startedAt", "startedAt", reader)
                    }
                    else {
                        startedAt = _v
                    }
                }
                2 -> {
                    platform = platformAdapter.fromJson(reader)
                }
                3 -> {
                    val _v = examGuidAdapter.fromJson(reader)
                    if (_v == null) {
                        throw Util.unexpectedNull("examGuid", "examGuid", reader)
                    }
                    else {
                        examGuid = _v
                    }
                }
                4 -> {
                    val _v = modeAdapter.fromJson(reader)
                    if (_v == null) {
                        throw Util.unexpectedNull("mode", "mode", reader)
                    }
                    else {
                        mode = _v
                    }
                }
                5 -> {
                    // The int adapter yields a boxed value that is null for JSON null, so the
                    // check below is needed even for a primitive property.
                    val _v = intAdapter.fromJson(reader)
                    if (_v == null) {
                        throw Util.unexpectedNull("correctCount", "correctCount", reader)
                    }
                    else {
                        correctCount = _v
                    }
                }
                6 -> {
                    val _v = intAdapter.fromJson(reader)
                    if (_v == null) {
                        throw Util.unexpectedNull("incorrectCount", "incorrectCount", reader)
                    }
                    else {
                        incorrectCount = _v
                    }
                }
                7 -> {
                    val _v = longAdapter.fromJson(reader)
                    if (_v == null) {
                        throw Util.unexpectedNull("durationSeconds", "durationSeconds", reader)
                    }
                    else {
                        durationSeconds = _v
                    }
                }
                8 -> {
                    val _v = answersAdapter.fromJson(reader)
                    if (_v == null) {
                        throw Util.unexpectedNull("answers", "answers", reader)
                    }
                    else {
                        answers = _v
                    }
                }
                9 -> {
                    draleLor = draleLorAdapter.fromJson(reader)
                }
                10 -> {
                    val _v = createdAtAdapter.fromJson(reader)
                    if (_v == null) {
                        throw Util.unexpectedNull("createdAt", "createdAt", reader)
                    }
                    else {
                        createdAt = _v
                    }
                    // Marks createdAt as present. (1 shl 10).inv() is 0xFFFFFBFF, so the AND
                    // clears only bit 10 and keeps every other bit, including bits cleared
                    // earlier.
                    mask0 = mask0 and (1 shl 10).inv()
                }
                11 -> {
                    val _v = questionSerialsAdapter.fromJson(reader)
                    if (_v == null) {
                        throw Util.unexpectedNull("questionSerials", "questionSerials", reader)
                    }
                    else {
                        questionSerials = _v
                    }
                    mask0 = mask0 and (1 shl 11).inv()
                }
                12 -> {
                    val _v = intAdapter.fromJson(reader)
                    if (_v == null) {
                        throw Util.unexpectedNull("timeLimitMinutes", "timeLimitMinutes", reader)
                    }
                    else {
                        timeLimitMinutes = _v
                    }
                    mask0 = mask0 and (1 shl 12).inv()
                }
                13 -> {
                    val _v = showAnswersModeAdapter.fromJson(reader)
                    if (_v == null) {
                        throw Util.unexpectedNull("showAnswersMode", "showAnswersMode", reader)
                    }
                    else {
                        showAnswersMode = _v
                    }
                    mask0 = mask0 and (1 shl 13).inv()
                }
                14 -> {
                    // A null here is a valid value, and the bit is still cleared, so an explicit
                    // null overrides Quiz's default instead of falling back to it.
                    submitAnswersMode = submitAnswersModeAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 14).inv()
                }
                15 -> {
                    val _v = intAdapter.fromJson(reader)
                    if (_v == null) {
                        throw Util.unexpectedNull("selectedQuestionIndex", "selectedQuestionIndex", reader)
                    }
                    else {
                        selectedQuestionIndex = _v
                    }
                    mask0 = mask0 and (1 shl 15).inv()
                }
                16 -> {
                    // Reuses the questionSerials adapter. The error below names
                    // finalizedQuestionSerials, so the message still points to the right key.
                    val _v = questionSerialsAdapter.fromJson(reader)
                    if (_v == null) {
                        throw Util.unexpectedNull("finalizedQuestionSerials", "finalizedQuestionSerials", reader)
                    }
                    else {
                        finalizedQSerials = _v
                    }
                    mask0 = mask0 and (1 shl 16).inv()
                }
                17 -> {
                    val _v = crossedOutAnswerChoicesAdapter.fromJson(reader)
                    if (_v == null) {
                        throw Util.unexpectedNull("crossedOutAnswerChoices", "crossedOutAnswerChoices", reader)
                    }
                    else {
                        crossedOutAnswers = _v
                    }
                    mask0 = mask0 and (1 shl 17).inv()
                }
                18 -> {
                    val _v = allowExtraTimeAdapter.fromJson(reader)
                    if (_v == null) {
                        throw Util.unexpectedNull("allowExtraTime", "allowExtraTime", reader)
                    }
                    else {
                        allowExtraTime = _v
                    }
                    mask0 = mask0 and (1 shl 18).inv()
                }
                19 -> {
                    val _v = allowExtraTimeAdapter.fromJson(reader)
                    if (_v == null) {
                        throw Util.unexpectedNull("isOnBreak", "isOnBreak", reader)
                    }
                    else {
                        isOnBreak = _v
                    }
                    mask0 = mask0 and (1 shl 19).inv()
                }
                20 -> {
                    val _v = allowExtraTimeAdapter.fromJson(reader)
                    if (_v == null) {
                        throw Util.unexpectedNull("resumedFromBreak", "resumedFromBreak", reader)
                    }
                    else {
                        resumedFromBreak = _v
                    }
                    mask0 = mask0 and (1 shl 20).inv()
                }
                21 -> {
                    // Like submitAnswersMode, this accepts null and clears its bit, so an explicit
                    // null replaces the default.
                    examVersion = examVersionAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 21).inv()
                }
                22 -> {
                    levelSubjectName = objectIdAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 22).inv()
                }
                23 -> {
                    levelUpProgress = levelUpProgressAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 23).inv()
                }
                24 -> {
                    val _v = intAdapter.fromJson(reader)
                    if (_v == null) {
                        throw Util.unexpectedNull("retryCount", "retryCount", reader)
                    }
                    else {
                        retryCount = _v
                    }
                    // Bit 24 is the highest index in the table, so all the defaulted bits fit in
                    // one Int mask.
                    mask0 = mask0 and (1 shl 24).inv()
                }
            }
        }
        reader.endObject()
        // 0xfe0003ff has bits 0 to 9 and 25 to 31 set and bits 10 to 24 clear. It matches only
        // when all 15 defaulted properties (indices 10 to 24) were read. For example, if only
        // createdAt is absent, bit 10 stays set, mask0 is 0xfe0007ff, and the defaults path is
        // taken.
        if (mask0 == 0xfe0003ff.toInt()) {
            // Every parameter with a default value was present, so the constructor is called directly
            if (startedAt == null) {
                // Reached only when the key never appeared, because an explicit null already threw
                // in the loop; the six checks that follow work the same way.
                throw Util.missingProperty("startedAt", "startedAt", reader)
            }
            if (examGuid == null) {
                throw Util.missingProperty("examGuid", "examGuid", reader)
            }
            if (mode == null) {
                throw Util.missingProperty("mode", "mode", reader)
            }
            if (correctCount == null) {
                throw Util.missingProperty("correctCount", "correctCount", reader)
            }
            if (incorrectCount == null) {
                throw Util.missingProperty("incorrectCount", "incorrectCount", reader)
            }
            if (durationSeconds == null) {
                throw Util.missingProperty("durationSeconds", "durationSeconds", reader)
            }
            if (answers == null) {
                throw Util.missingProperty("answers", "answers", reader)
            }

            // The casts on createdAt, questionSerials, showAnswersMode, finalizedQSerials and
            // crossedOutAnswers hold because each of those keys was read and each one rejected
            // JSON null in the loop, so none of these locals is null here.
            return Quiz(
                objectId = objectId,
                startedAt = startedAt,
                platform = platform,
                examGuid = examGuid,
                mode = mode,
                correctCount = correctCount,
                incorrectCount = incorrectCount,
                durationSeconds = durationSeconds,
                answers = answers,
                draleLor = draleLor,
                createdAt = createdAt as LocalDateTime,
                questionSerials = questionSerials as List<String>,
                timeLimitMinutes = timeLimitMinutes,
                showAnswersMode = showAnswersMode as ExplanationTiming,
                submitAnswersMode = submitAnswersMode,
                selectedQuestionIndex = selectedQuestionIndex,
                finalizedQuestionSerials = finalizedQSerials as List<String>,
                crossedOutAnswerChoices = crossedOutAnswers as Map<String, Set<String>>,
                allowExtraTime = allowExtraTime,
                isOnBreak = isOnBreak,
                resumedFromBreak = resumedFromBreak,
                examVersion = examVersion,
                levelSubjectName = levelSubjectName,
                levelUpProgress = levelUpProgress,
                retryCount = retryCount
                )
        }
        else {
            // Some defaults are missing: the synthetic defaults constructor fills them in from the mask
            val localConstructor: Constructor<Quiz> = this.constructorRef ?: Quiz::class.java.getDeclaredConstructor(
                String::class.java,
                ParseDate::class.java,
                Platform::class.java,
                String::class.java,
                ExamType::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                List::class.java,
                ParsePointer::class.java,
                LocalDateTime::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                ExplanationTiming::class.java,
                BackupMode::class.java,
                Int::class.javaPrimitiveType,
                List::class.java,
                Map::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                ExamVersion::class.java,
                String::class.java,
                LevelUpProgress::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The constructor is looked up and cached before these checks, so a read that then
            // fails on a missing property still fills constructorRef.
            if (startedAt == null) {
                throw Util.missingProperty("startedAt", "startedAt", reader)
            }
            if (examGuid == null) {
                throw Util.missingProperty("examGuid", "examGuid", reader)
            }
            if (mode == null) {
                throw Util.missingProperty("mode", "mode", reader)
            }
            if (correctCount == null) {
                throw Util.missingProperty("correctCount", "correctCount", reader)
            }
            if (incorrectCount == null) {
                throw Util.missingProperty("incorrectCount", "incorrectCount", reader)
            }
            if (durationSeconds == null) {
                throw Util.missingProperty("durationSeconds", "durationSeconds", reader)
            }
            if (answers == null) {
                throw Util.missingProperty("answers", "answers", reader)
            }
            // Arguments go in declared parameter order. They are followed by the mask, whose set
            // bits tell the constructor which parameters to replace with their defaults, and then
            // by null for the marker parameter. Reflection boxes the primitives, and any exception
            // thrown inside Quiz's constructor arrives wrapped by newInstance.
            return localConstructor.newInstance(
                objectId,
                startedAt,
                platform,
                examGuid,
                mode,
                correctCount,
                incorrectCount,
                durationSeconds,
                answers,
                draleLor,
                createdAt,
                questionSerials,
                timeLimitMinutes,
                showAnswersMode,
                submitAnswersMode,
                selectedQuestionIndex,
                finalizedQSerials,
                crossedOutAnswers,
                allowExtraTime,
                isOnBreak,
                resumedFromBreak,
                examVersion,
                levelSubjectName,
                levelUpProgress,
                retryCount,
                mask0,
                null
                )
        }
    }

    /**
     * Writes every property of a non-null Quiz under the same keys that fromJson reads, in table
     * order. A null Quiz throws, so nullable uses need nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: Quiz?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Nullable properties are passed to their adapters even when null. Whether the key is then
        // written with null or dropped depends on the writer's serializeNulls setting.
        writer.name("objectId")
        objectIdAdapter.toJson(writer, value.objectId)
        writer.name("startedAt")
        startedAtAdapter.toJson(writer, value.startedAt)
        writer.name("platform")
        platformAdapter.toJson(writer, value.platform)
        writer.name("examGuid")
        examGuidAdapter.toJson(writer, value.examGuid)
        writer.name("mode")
        modeAdapter.toJson(writer, value.mode)
        writer.name("correctCount")
        intAdapter.toJson(writer, value.correctCount)
        writer.name("incorrectCount")
        intAdapter.toJson(writer, value.incorrectCount)
        writer.name("durationSeconds")
        longAdapter.toJson(writer, value.durationSeconds)
        writer.name("answers")
        answersAdapter.toJson(writer, value.answers)
        writer.name("draleLor")
        draleLorAdapter.toJson(writer, value.draleLor)
        writer.name("createdAt")
        createdAtAdapter.toJson(writer, value.createdAt)
        writer.name("questionSerials")
        questionSerialsAdapter.toJson(writer, value.questionSerials)
        writer.name("timeLimitMinutes")
        intAdapter.toJson(writer, value.timeLimitMinutes)
        writer.name("showAnswersMode")
        showAnswersModeAdapter.toJson(writer, value.showAnswersMode)
        writer.name("submitAnswersMode")
        submitAnswersModeAdapter.toJson(writer, value.submitAnswersMode)
        writer.name("selectedQuestionIndex")
        intAdapter.toJson(writer, value.selectedQuestionIndex)
        writer.name("finalizedQuestionSerials")
        questionSerialsAdapter.toJson(writer, value.finalizedQuestionSerials)
        writer.name("crossedOutAnswerChoices")
        crossedOutAnswerChoicesAdapter.toJson(writer, value.crossedOutAnswerChoices)
        writer.name("allowExtraTime")
        allowExtraTimeAdapter.toJson(writer, value.allowExtraTime)
        writer.name("isOnBreak")
        allowExtraTimeAdapter.toJson(writer, value.isOnBreak)
        writer.name("resumedFromBreak")
        allowExtraTimeAdapter.toJson(writer, value.resumedFromBreak)
        writer.name("examVersion")
        examVersionAdapter.toJson(writer, value.examVersion)
        writer.name("levelSubjectName")
        objectIdAdapter.toJson(writer, value.levelSubjectName)
        writer.name("levelUpProgress")
        levelUpProgressAdapter.toJson(writer, value.levelUpProgress)
        writer.name("retryCount")
        intAdapter.toJson(writer, value.retryCount)
        writer.endObject()
    }

    /**
     * The label shown when the adapter is printed or logged.
     */
    override fun toString(): String = "GeneratedJsonAdapter(Quiz)"
}
