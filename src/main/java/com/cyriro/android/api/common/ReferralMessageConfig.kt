package com.cyriro.android.api.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Message text configuration for various referral generating events.
 */
@JsonClass(generateAdapter = true)
data class ReferralMessageConfig(

    /**
     * Message configuration that is shown after the user takes a quiz.
     */
    @Json(name = "quizResults")
    val quizResults: MessageConfigOptions? = null,

    /**
     * Message configuration that is shown after a ten day streak.
     */
    @Json(name = "tenDayStreak")
    val tenDayStreak: MessageConfigOptions? = null
)
