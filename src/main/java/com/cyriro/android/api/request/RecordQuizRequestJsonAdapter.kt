/*
 * Converts RecordQuizRequest to and from JSON while honouring the Kotlin default values of its
 * last five parameters. fromJson reads keys into nullable locals and clears one bit of mask0 for
 * each defaulted parameter that appears. It then calls the primary constructor if all five
 * appeared; otherwise it calls the defaults constructor reflectively, passing mask0 so the absent
 * ones take their defaults. That reflective constructor is looked up once and cached in
 * constructorRef. Typed adapters are reused across fields of the same type, and toJson writes all
 * twelve keys in a fixed order.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.core.model.ExamType
import app.core.model.Platform
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.ExamVersion
import java.lang.reflect.Constructor

class RecordQuizRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RecordQuizRequest>() {
    /**
     * The index of each name here is also its bit number in mask0 below, for example "draleLorId"
     * is index 7 and bit 0x80.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("startedAt", "examGuid", "mode",
        "correctCount", "incorrectCount", "durationSeconds", "answers", "draleLorId", "examVersion",
        "levelSubjectName", "platform", "appBundleId")

    /**
     * This required-String adapter is reused for examGuid and appBundleId. A JSON null comes back
     * as null, and fromJson turns that into unexpectedNull.
     */
    private val startedAtAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "startedAt")

    private val modeAdapter: JsonAdapter<ExamType> = moshi.adapter(ExamType::class.java,
        emptySet(), "mode")

    /**
     * Shared by correctCount and incorrectCount.
     */
    private val correctCountAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "correctCount")

    private val durationSecondsAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "durationSeconds")

    /**
     * Built for List<Answer> via Types.newParameterizedType, so each element goes through the
     * Answer adapter that Moshi supplies.
     */
    private val answersAdapter: JsonAdapter<List<Answer>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Answer::class.java), emptySet(), "answers")

    /**
     * This nullable adapter is shared by draleLorId and levelSubjectName.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "draleLorId")

    private val examVersionAdapter: JsonAdapter<ExamVersion?> =
        moshi.adapter(ExamVersion::class.java, emptySet(), "examVersion")

    /**
     * Non-null platform adapter; the fully qualified name refers to the same Platform type
     * imported above.
     */
    private val platformAdapter: JsonAdapter<app.core.model.Platform> =
        moshi.adapter(app.core.model.Platform::class.java, emptySet(), "platform")

    @Volatile
    private var constructorRef: Constructor<RecordQuizRequest>? = null

    override fun fromJson(reader: JsonReader): RecordQuizRequest {
        var _reader: JsonReader = reader
        _reader.beginObject()
        // Each local stays null until its key is read, which is how absence of a required field is
        // detected after the loop.
        var startedAt: String? = null
        var examGuid: String? = null
        var mode: app.core.model.ExamType? = null
        var correctCount: Int? = null
        var incorrectCount: Int? = null
        var durationSeconds: Long? = null
        var answers: List<Answer>? = null
        var draleLorId: String? = null
        var examVersion: ExamVersion? = null
        var levelSubjectName: String? = null
        var platform: app.core.model.Platform? = null
        var appBundleId: String? = null
        // Starts with all 32 bits set. A set bit later tells the defaults constructor to use the
        // default for that parameter, so clearing bit n records that parameter n was supplied.
        var mask0 = -1
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                0 -> {
                    startedAt = startedAtAdapter.fromJson(_reader)
                    if (startedAt == null) {
                        throw Util.unexpectedNull("startedAt", "startedAt", _reader)
                    }
                }
                1 -> {
                    // examGuid reuses the startedAt String adapter. Required fields throw as soon
                    // as a JSON null is read, and a repeated key keeps its last value.
                    examGuid = startedAtAdapter.fromJson(_reader)
                    if (examGuid == null) {
                        throw Util.unexpectedNull("examGuid", "examGuid", _reader)
                    }
                }
                2 -> {
                    mode = modeAdapter.fromJson(_reader)
                    if (mode == null) {
                        throw Util.unexpectedNull("mode", "mode", _reader)
                    }
                }
                3 -> {
                    correctCount = correctCountAdapter.fromJson(_reader)
                    if (correctCount == null) {
                        throw Util.unexpectedNull("correctCount", "correctCount", _reader)
                    }
                }
                4 -> {
                    incorrectCount = correctCountAdapter.fromJson(_reader)
                    if (incorrectCount == null) {
                        throw Util.unexpectedNull("incorrectCount", "incorrectCount", _reader)
                    }
                }
                5 -> {
                    durationSeconds = durationSecondsAdapter.fromJson(_reader)
                    if (durationSeconds == null) {
                        throw Util.unexpectedNull("durationSeconds", "durationSeconds", _reader)
                    }
                }
                6 -> {
                    answers = answersAdapter.fromJson(_reader)
                    if (answers == null) {
                        throw Util.unexpectedNull("answers", "answers", _reader)
                    }
                }
                7 -> {
                    draleLorId = stringAdapter.fromJson(_reader)
                    // An explicit JSON null still counts as supplied: the bit is cleared and null
                    // is passed instead of the default. For the three nullable fields, the default
                    // is also null.
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    examVersion = examVersionAdapter.fromJson(_reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    levelSubjectName = stringAdapter.fromJson(_reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    // platform and appBundleId may be omitted but not sent as null, because their
                    // constructor parameters are non-null.
                    platform = platformAdapter.fromJson(_reader)
                    if (platform == null) {
                        throw Util.unexpectedNull("platform", "platform", _reader)
                    }
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    appBundleId = startedAtAdapter.fromJson(_reader)
                    if (appBundleId == null) {
                        throw Util.unexpectedNull("appBundleId", "appBundleId", _reader)
                    }
                    mask0 = mask0 and 0x800.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // 0xfffff07f is -1 with bits 0x80, 0x100, 0x200, 0x400 and 0x800 cleared (0xF80 together),
        // meaning all five defaulted keys were present; bits 0 to 6 are never touched. The casts
        // below then hold, because platform and appBundleId were null-checked when read.
        if (mask0 == 0xfffff07f.toInt()) {
            // All constructor args are present
            return RecordQuizRequest(
                startedAt = startedAt ?: throw Util.missingProperty("startedAt", "startedAt",
                        _reader),
                examGuid = examGuid ?: throw Util.missingProperty("examGuid", "examGuid", _reader),
                mode = mode ?: throw Util.missingProperty("mode", "mode", _reader),
                correctCount = correctCount ?: throw Util.missingProperty("correctCount",
                        "correctCount", _reader),
                incorrectCount = incorrectCount ?: throw Util.missingProperty("incorrectCount",
                        "incorrectCount", _reader),
                durationSeconds = durationSeconds ?: throw Util.missingProperty("durationSeconds",
                        "durationSeconds", _reader),
                answers = answers ?: throw Util.missingProperty("answers", "answers", _reader),
                draleLorId = draleLorId,
                examVersion = examVersion,
                levelSubjectName = levelSubjectName,
                platform = platform as app.core.model.Platform,
                appBundleId = appBundleId as String
            )
        } else {
            // Some defaults are missing: call the synthetic defaults constructor reflectively
            val localConstructor: Constructor<RecordQuizRequest> = this.constructorRef
                ?: RecordQuizRequest::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, ExamType::class.java, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Long::class.javaPrimitiveType, List::class.java,
                    String::class.java, ExamVersion::class.java, String::class.java,
                    app.core.model.Platform::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The parameter types in the lookup above must follow the data class's declaration
            // order, then one Int mask and the marker type. Adding, removing or reordering a field
            // without updating that list makes getDeclaredConstructor throw. Required fields are
            // still checked with missingProperty, and the trailing null fills the marker
            // parameter. Example: JSON with every required key plus draleLorId, examVersion,
            // levelSubjectName and appBundleId, but no platform, leaves mask0 at 0xfffff47f. Bit
            // 0x400 is then set, so platform becomes ANDROID while the other four keep their
            // decoded values.
            return localConstructor.newInstance(
                startedAt ?: throw Util.missingProperty("startedAt", "startedAt", _reader),
                examGuid ?: throw Util.missingProperty("examGuid", "examGuid", _reader),
                mode ?: throw Util.missingProperty("mode", "mode", _reader),
                correctCount ?: throw Util.missingProperty("correctCount", "correctCount", _reader),
                incorrectCount ?: throw Util.missingProperty("incorrectCount", "incorrectCount",
                        _reader),
                durationSeconds ?: throw Util.missingProperty("durationSeconds", "durationSeconds",
                        _reader),
                answers ?: throw Util.missingProperty("answers", "answers", _reader),
                draleLorId,
                examVersion,
                levelSubjectName,
                platform,
                appBundleId,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RecordQuizRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every key is written, including defaulted ones, so a request that is decoded and then
        // encoded carries its platform and bundle id explicitly. Null optional values are emitted
        // or dropped according to the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("startedAt")
        startedAtAdapter.toJson(writer, value.startedAt)
        writer.name("examGuid")
        startedAtAdapter.toJson(writer, value.examGuid)
        writer.name("mode")
        modeAdapter.toJson(writer, value.mode)
        writer.name("correctCount")
        correctCountAdapter.toJson(writer, value.correctCount)
        writer.name("incorrectCount")
        correctCountAdapter.toJson(writer, value.incorrectCount)
        writer.name("durationSeconds")
        durationSecondsAdapter.toJson(writer, value.durationSeconds)
        writer.name("answers")
        answersAdapter.toJson(writer, value.answers)
        writer.name("draleLorId")
        stringAdapter.toJson(writer, value.draleLorId)
        writer.name("examVersion")
        examVersionAdapter.toJson(writer, value.examVersion)
        writer.name("levelSubjectName")
        stringAdapter.toJson(writer, value.levelSubjectName)
        writer.name("platform")
        platformAdapter.toJson(writer, value.platform)
        writer.name("appBundleId")
        startedAtAdapter.toJson(writer, value.appBundleId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RecordQuizRequest)"
}
