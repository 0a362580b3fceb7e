/*
 * Bundles a user's quizzes, subscriptions, exam metadata, user record, referral info and subjects
 * into one value; only referralInfo may be null, and quizzes alone can be reassigned.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserData(
    @Json(name = "quizzes")
    var quizzes: List<Quiz>,
    @Json(name = "subscriptions")
    val subscriptions: List<Subscription>,
    @Json(name = "userExamMetadata")
    val userExamMetadata: UserExamMetadata,
    @Json(name = "user")
    val user: ParseUser,
    @Json(name = "referralInfo")
    val referralInfo: ReferralInfo?,
    @Json(name = "subjectsWithLevels")
    val subjectsWithLevels: List<SubjectWithLevels>
)
