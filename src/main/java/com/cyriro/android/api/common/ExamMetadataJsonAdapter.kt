/*
 * Reads and writes ExamMetadata as a JSON object with fifteen keys, using one delegate adapter per
 * field type taken from the Moshi instance at construction. fromJson walks the object once,
 * storing each recognised key in a local variable and skipping the rest, then checks required
 * fields and builds the result. Because mockExams and description have default values, a bit mask
 * records whether they were seen. When both were seen, the normal constructor is called; otherwise
 * Kotlin's default-argument constructor is looked up once by reflection, cached in a volatile
 * field, and invoked with the mask. toJson writes the same keys in the same order.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ExamMetadataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ExamMetadata>() {
  /**
   * selectName returns an index into this list, so the order here must match the numbered when
   * branches in fromJson; reordering it would store values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("appId", "examGuid", "nativeAppName", "descriptiveName", "version", "compositeKey", "itemCount", "specialQuestions", "archivedCount", "knowledgeAreas", "releaseInfo", "isFree", "hideReferences", "mockExams", "description")

  /**
   * One String adapter serves all five required string fields; the caller turns a null it returns
   * into an error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "appId")

  private val compositeKeyAdapter: JsonAdapter<CompositeKey> =
      moshi.adapter<CompositeKey>(CompositeKey::class.java, emptySet(), "compositeKey")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "itemCount")

  /**
   * Built from the parameterized type Map<String, KnowledgeArea> so the value type is known when
   * decoding knowledgeAreas.
   */
  private val subjectsAdapter: JsonAdapter<Map<String, KnowledgeArea>> =
      moshi.adapter<Map<String, KnowledgeArea>>(Types.newParameterizedType(Map::class.java,
      String::class.java, KnowledgeArea::class.java), emptySet(), "subjects")

  private val releaseInfoAdapter: JsonAdapter<ExamMetadata.ReleaseInfo?> =
      moshi.adapter<ExamMetadata.ReleaseInfo?>(ExamMetadata.ReleaseInfo::class.java, emptySet(),
      "releaseInfo")

  /**
   * Looked up with the boxed Boolean type because isFree may be null, unlike hideReferences below,
   * which uses the primitive type and is required.
   */
  private val isFreeAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(),
      "isFree")

  private val hideReferencesAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, emptySet(),
      "hideReferences")

  private val mockExamsAdapter: JsonAdapter<List<DraleLor>?> =
      moshi.adapter<List<DraleLor>?>(Types.newParameterizedType(List::class.java, DraleLor::class.java),
      emptySet(), "mockExams")

  private val descriptionAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
      "description")

    /**
     * Holds the default-argument constructor after its first reflective lookup so later decodes
     * skip getDeclaredConstructor; volatile so a reference stored by one thread is seen by others.
     */
    @Volatile
    private var constructorCache: Constructor<ExamMetadata>? = null

  public override fun fromJson(reader: JsonReader): ExamMetadata {
    var appId: String? = null
    var examGuid: String? = null
    var name: String? = null
    var descriptiveName: String? = null
    var version: String? = null
    var compositeKey: CompositeKey? = null
    var itemCount: Int? = null
    var specialQuestionCount: Int? = null
    var archivedQuestionCount: Int? = null
    var subjects: Map<String, KnowledgeArea>? = null
    var releaseInfo: ExamMetadata.ReleaseInfo? = null
    var isFree: Boolean? = null
    var hideReferences: Boolean? = null
    var mockExams: List<DraleLor>? = null
    var description: String? = null
    // Starts with all 32 bits set; bit i set means constructor parameter i should take its default
    // value, and only bits 13 (mockExams) and 14 (description) are ever cleared.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key present with a JSON null value fails here immediately through unexpectedNull,
        // while an absent key is caught later through missingProperty.
        0 -> appId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appId", "appId",
            reader)
        1 -> examGuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("examGuid",
            "examGuid", reader)
        2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
            "nativeAppName", reader)
        3 -> descriptiveName = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("descriptiveName", "descriptiveName", reader)
        4 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        5 -> compositeKey = compositeKeyAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("compositeKey", "compositeKey", reader)
        6 -> itemCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemCount",
            "itemCount", reader)
        7 -> specialQuestionCount = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("specialQuestionCount", "specialQuestions", reader)
        8 -> archivedQuestionCount = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("archivedQuestionCount", "archivedCount", reader)
        9 -> subjects = subjectsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subjects",
            "knowledgeAreas", reader)
        // releaseInfo and isFree are nullable without defaults, so a null value is stored as-is
        // and an absent key simply leaves null; neither needs a mask bit.
        10 -> releaseInfo = releaseInfoAdapter.fromJson(reader)
        11 -> isFree = isFreeAdapter.fromJson(reader)
        12 -> hideReferences = hideReferencesAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("hideReferences", "hideReferences", reader)
        13 -> {
          // The bit is cleared even when the value is an explicit null, so a present null still
          // counts as present and overrides the default, which is also null.
          mockExams = mockExamsAdapter.fromJson(reader)
          // Mark this optional property as present so its default value is not used.
          mask = mask and 0xffffdfff.toInt()
        }
        14 -> {
          description = descriptionAdapter.fromJson(reader)
          // Clears bit 14 (0x4000), the position of description among the constructor parameters,
          // just as bit 13 is cleared for mockExams.
          mask = mask and 0xffffbfff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including any nested object or array, so the next
          // hasNext call sees the following key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reads the volatile field once so the check and the use below see the same reference.
    val localConstructor = constructorCache
    // 0xffff9fff is -1 with bits 13 and 14 cleared, meaning both optional keys appeared. For
    // example, JSON with mockExams but no description leaves mask 0xffffdfff, fails this test, and
    // takes the reflective path so description gets its default.
    return if (mask == 0xffff9fff.toInt()) {
      // All optional properties were present.
      ExamMetadata(
          appId = appId ?: throw Util.missingProperty("appId", "appId", reader),
          examGuid = examGuid ?: throw Util.missingProperty("examGuid", "examGuid", reader),
          name = name ?: throw Util.missingProperty("name", "nativeAppName", reader),
          descriptiveName = descriptiveName ?: throw Util.missingProperty("descriptiveName",
              "descriptiveName", reader),
          version = version ?: throw Util.missingProperty("version", "version", reader),
          compositeKey = compositeKey ?: throw Util.missingProperty("compositeKey", "compositeKey",
              reader),
          itemCount = itemCount ?: throw Util.missingProperty("itemCount", "itemCount", reader),
          specialQuestionCount = specialQuestionCount ?:
              throw Util.missingProperty("specialQuestionCount", "specialQuestions", reader),
          archivedQuestionCount = archivedQuestionCount ?:
              throw Util.missingProperty("archivedQuestionCount", "archivedCount", reader),
          subjects = subjects ?: throw Util.missingProperty("subjects", "knowledgeAreas", reader),
          releaseInfo = releaseInfo,
          isFree = isFree,
          hideReferences = hideReferences ?: throw Util.missingProperty("hideReferences",
              "hideReferences", reader),
          mockExams = mockExams,
          description = description
      )
    } else {
      // Reflectively invoke the synthetic constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = localConstructor ?: ExamMetadata::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, CompositeKey::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Map::class.java,
          ExamMetadata.ReleaseInfo::class.java, Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType,
          List::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorCache = it }
      // Arguments follow the parameter order; then the mask tells the constructor which defaults
      // to apply, and the trailing null fills the marker parameter. Required fields are checked
      // with the same missingProperty calls as on the direct path.
      localConstructor.newInstance(
          appId ?: throw Util.missingProperty("appId", "appId", reader),
          examGuid ?: throw Util.missingProperty("examGuid", "examGuid", reader),
          name ?: throw Util.missingProperty("name", "nativeAppName", reader),
          descriptiveName ?: throw Util.missingProperty("descriptiveName", "descriptiveName", reader),
          version ?: throw Util.missingProperty("version", "version", reader),
          compositeKey ?: throw Util.missingProperty("compositeKey", "compositeKey", reader),
          itemCount ?: throw Util.missingProperty("itemCount", "itemCount", reader),
          specialQuestionCount ?: throw Util.missingProperty("specialQuestionCount", "specialQuestions", reader),
          archivedQuestionCount ?: throw Util.missingProperty("archivedQuestionCount", "archivedCount", reader),
          subjects ?: throw Util.missingProperty("subjects", "knowledgeAreas", reader),
          releaseInfo,
          isFree,
          hideReferences ?: throw Util.missingProperty("hideReferences", "hideReferences", reader),
          mockExams,
          description,
          mask,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes every key, including the nullable ones, in the same order as options. The derived
   * properties activeQuestionCount, examData and hasDraleLorFlag are not written, so they are
   * recomputed when the JSON is read back.
   */
  public override fun toJson(writer: JsonWriter, value: ExamMetadata?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("appId")
    stringAdapter.toJson(writer, value.appId)
    writer.name("examGuid")
    stringAdapter.toJson(writer, value.examGuid)
    writer.name("nativeAppName")
    stringAdapter.toJson(writer, value.name)
    writer.name("descriptiveName")
    stringAdapter.toJson(writer, value.descriptiveName)
    writer.name("version")
    stringAdapter.toJson(writer, value.version)
    writer.name("compositeKey")
    compositeKeyAdapter.toJson(writer, value.compositeKey)
    writer.name("itemCount")
    intAdapter.toJson(writer, value.itemCount)
    writer.name("specialQuestions")
    intAdapter.toJson(writer, value.specialQuestionCount)
    writer.name("archivedCount")
    intAdapter.toJson(writer, value.archivedQuestionCount)
    writer.name("knowledgeAreas")
    subjectsAdapter.toJson(writer, value.subjects)
    writer.name("releaseInfo")
    releaseInfoAdapter.toJson(writer, value.releaseInfo)
    writer.name("isFree")
    isFreeAdapter.toJson(writer, value.isFree)
    writer.name("hideReferences")
    hideReferencesAdapter.toJson(writer, value.hideReferences)
    writer.name("mockExams")
    mockExamsAdapter.toJson(writer, value.mockExams)
    writer.name("description")
    descriptionAdapter.toJson(writer, value.description)
    writer.endObject()
  }

  /**
   * "GeneratedJsonAdapter(" has 21 characters, "ExamMetadata" has 12 and ")" has 1, so the
   * capacity 34 equals the exact length of the result.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ExamMetadata").append(')') }
}
