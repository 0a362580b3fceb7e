package com.cyriro.android.study.ralrotec

import android.os.Parcelable
import com.cyriro.android.stats.subjectscores.SubjectScore
import kotlinx.parcelize.Parcelize

/**
 * Arguments for the quiz configuration sheet; each case is parcelable so it can be put in a
 * bundle.
 */
abstract class RalroTecBottomSheetParams {
    @Parcelize
    data class MissedQuestionsRalroTecParams(
        val missedQuestionCount: Int,
        val hasPremiumAccess: Boolean
    ) : RalroTecBottomSheetParams(), Parcelable

    /**
     * Carries the whole subject row so the sheet can show the same score as the stats list.
     */
    @Parcelize
    data class WeakestSubjectRalroTecParams(
        val subjectScore: SubjectScore,
        val questionCount: Int,
        val hasPremiumAccess: Boolean
    ) : RalroTecBottomSheetParams(), Parcelable
}
