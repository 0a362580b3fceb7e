/*
 * Converts UserData to and from a JSON object, with one child adapter per field looked up from
 * Moshi once and reused. fromJson stores each recognised key in a local variable, skips unknown
 * keys, and checks only after endObject that every field except referralInfo was present. toJson
 * writes the six keys in a fixed order.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class UserDataJsonAdapter(moshi: Moshi) : JsonAdapter<UserData>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "quizzes",
      "subscriptions",
      "userExamMetadata",
      "user",
      "referralInfo",
      "subjectsWithLevels"
  )

  /**
   * newParameterizedType keeps the element type, so Moshi picks an adapter for List of Quiz rather
   * than a raw List.
   */
  private val quizzesAdapter: JsonAdapter<List<Quiz>> = moshi.adapter<List<Quiz>>(Types.newParameterizedType(List::class.java,
      Quiz::class.java), emptySet(), "quizzes")

  private val subscriptionsAdapter: JsonAdapter<List<Subscription>> = moshi.adapter<List<Subscription>>(Types.newParameterizedType(List::class.java, Subscription::class.java), emptySet(), "subscriptions")

  private val userExamMetadataAdapter: JsonAdapter<UserExamMetadata> = moshi.adapter<UserExamMetadata>(UserExamMetadata::class.java, emptySet(), "userExamMetadata")

  private val userAdapter: JsonAdapter<ParseUser> = moshi.adapter<ParseUser>(ParseUser::class.java, emptySet(),
      "user")

  private val referralInfoAdapter: JsonAdapter<ReferralInfo?> = moshi.adapter<ReferralInfo?>(ReferralInfo::class.java, emptySet(), "referralInfo")

  private val subjectsWithLevelsAdapter: JsonAdapter<List<SubjectWithLevels>> = moshi.adapter<List<SubjectWithLevels>>(Types.newParameterizedType(List::class.java, SubjectWithLevels::class.java), emptySet(), "subjectsWithLevels")

  public override fun fromJson(reader: JsonReader): UserData {
    var quizzes: List<Quiz>? = null
    var subscriptions: List<Subscription>? = null
    var userExamMetadata: UserExamMetadata? = null
    var user: ParseUser? = null
    var referralInfo: ReferralInfo? = null
    var subjectsWithLevels: List<SubjectWithLevels>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The index follows the options order, 0 for quizzes through 5 for subjectsWithLevels; -1 is
      // a key not in the list.
      when (reader.selectName(options)) {
        // A null list is rejected, but an empty array gives an empty list and passes.
        0 -> quizzes = quizzesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quizzes",
            "quizzes", reader)
        1 -> subscriptions = subscriptionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "subscriptions", "subscriptions", reader)
        2 -> userExamMetadata = userExamMetadataAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("userExamMetadata", "userExamMetadata", reader)
        3 -> user = userAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user",
            reader)
        // referralInfo is the only optional field: a null value and an absent key both leave it
        // null.
        4 -> referralInfo = referralInfoAdapter.fromJson(reader)
        5 -> subjectsWithLevels = subjectsWithLevelsAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("subjectsWithLevels", "subjectsWithLevels", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name and then its whole value are skipped, so unknown keys never break the read.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For an object holding only an empty quizzes array, this fails at subscriptions, the first
    // absent required field in this order.
    return UserData(
        quizzes = quizzes ?: throw Util.missingProperty("quizzes", "quizzes", reader),
        subscriptions = subscriptions ?: throw Util.missingProperty("subscriptions",
            "subscriptions", reader),
        userExamMetadata = userExamMetadata ?: throw Util.missingProperty("userExamMetadata",
            "userExamMetadata", reader),
        user = user ?: throw Util.missingProperty("user", "user", reader),
        referralInfo = referralInfo,
        subjectsWithLevels = subjectsWithLevels ?: throw Util.missingProperty("subjectsWithLevels",
            "subjectsWithLevels", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: UserData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("quizzes")
    quizzesAdapter.toJson(writer, value_.quizzes)
    writer.name("subscriptions")
    subscriptionsAdapter.toJson(writer, value_.subscriptions)
    writer.name("userExamMetadata")
    userExamMetadataAdapter.toJson(writer, value_.userExamMetadata)
    writer.name("user")
    userAdapter.toJson(writer, value_.user)
    // Every key is written; whether a null referralInfo appears in the output depends on the
    // writer's serializeNulls setting.
    writer.name("referralInfo")
    referralInfoAdapter.toJson(writer, value_.referralInfo)
    writer.name("subjectsWithLevels")
    subjectsWithLevelsAdapter.toJson(writer, value_.subjectsWithLevels)
    writer.endObject()
  }

  /**
   * The capacity 30 matches the result: 21 for the prefix with its parenthesis, 8 for UserData and
   * 1 for the closing one.
   */
  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("UserData").append(')')
    }
}
