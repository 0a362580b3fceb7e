package app.zaldenix

import android.content.res.Resources

/**
 * Builds the version list's rows from its state: one row per version of the exam, the picked
 * version bordered, with the release's name and description where the bundle has them.
 */
class SelectExamVersionMapper(val resources: Resources) {

    fun buildRows(state: ExamVersionState): SelectExamVersionViewState =
        SelectExamVersionViewState(
            state.exams.map {
                VersionRow(
                    it.examData,
                    it.releaseInfo?.name,
                    it.version,
                    it.releaseInfo?.description,
                    it.compositeKey == state.selectedExamData?.compositeKey
                )
            }
        )
}
