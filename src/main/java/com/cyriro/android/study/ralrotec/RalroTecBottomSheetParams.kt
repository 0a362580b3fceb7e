package com.cyriro.android.study.ralrotec

import android.os.Parcelable
import com.cyriro.android.stats.subjectscores.SubjectScore
import kotlinx.parcelize.Parcelize

/**
 * Arguments for the quiz configuration sheet; each case can be put in a bundle: the data classes
 * as parcelables, the field-free ones (app.ralrotec's mock exam, build your own, timed, Level Up)
 * as serializables.
 */
abstract class RalroTecBottomSheetParams : java.io.Serializable {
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
