/*
 * Sends events to the ELK API and builds ELK labels from the stored bundle name, the selected exam
 * name and a fixed program name.
 */
package app.account2

import app.screens.ElkApiHolder

import com.cyriro.android.api.common.ElkEvent
import com.cyriro.android.api.common.ElkLabels

class ReferralLabelReporter(
    val elkWrapper: ElkApiHolder,
    val datastore: UserDataStore,
    val selectedExamData: ExamPreferences) {

    fun sendEvent(event: ElkEvent) {
        val request = elkWrapper.elkApiCoordinator.api.sendEvent(event)
        // onErrorComplete turns a failed send into completion, so the subscribe with no error
        // handler never gets an error.
        request.onErrorComplete().subscribe()
    }

    fun buildLabels(): ElkLabels {
        val baseLabels = datastore.appBundle
        val bundleType = baseLabels?.name ?: "Unknown bundle name"

        val selectedExam = selectedExamData.loadExamData()
        val examLabel = selectedExam?.name ?: "Unknown exam name"
        return ElkLabels(
                examLabel,
                bundleType,
                "ReferralProgramV3")
    }
}
