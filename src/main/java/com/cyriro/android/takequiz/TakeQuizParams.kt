/*
 * Holds the inputs for taking a quiz (the quiz, a review flag, an optional review title and up to
 * three optional question-fetch requests) and writes them into a Parcel. Reading them back is left
 * to CREATOR.
 */
package com.cyriro.android.takequiz

import android.os.Parcel
import android.os.Parcelable

import app.takequiz.TakeQuizParamsCreator

import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.request.FetchLevelUpQuizQuestionsRequest
import com.cyriro.android.api.request.FetchDraleLorQuestionsRequest
import com.cyriro.android.api.request.FetchQuizQuestionsRequest

data class TakeQuizParams(
    val quiz: Quiz,
    val reviewMode: Boolean = false,
    val reviewModeTitle: String? = null,
    val fetchQuizQuestionsRequest: FetchQuizQuestionsRequest? = null,
    val fetchDraleLorQuestionsRequest: FetchDraleLorQuestionsRequest? = null,
    val fetchLevelUpQuizQuestionsRequest: FetchLevelUpQuizQuestionsRequest? = null
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        quiz.writeToParcel(out, flags)
        // The boolean is stored as an int, 1 for true and 0 for false.
        out.writeInt(if (reviewMode) 1 else 0)
        out.writeString(reviewModeTitle)
        // Each nullable request is preceded by an int flag, 0 when absent and 1 when present, so a
        // reader can tell whether a request body follows. Any reader must consume these three
        // blocks in this same order.
        if (fetchQuizQuestionsRequest == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            fetchQuizQuestionsRequest.writeToParcel(out, flags)
        }
        if (fetchDraleLorQuestionsRequest == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            fetchDraleLorQuestionsRequest.writeToParcel(out, flags)
        }
        if (fetchLevelUpQuizQuestionsRequest == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            fetchLevelUpQuizQuestionsRequest.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TakeQuizParams> = TakeQuizParamsCreator()
    }
}
