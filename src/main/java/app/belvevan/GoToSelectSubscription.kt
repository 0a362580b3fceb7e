/*
 * Action from navigation for a SelectSubscription path, carrying its exam data.
 */
package app.belvevan

import com.cyriro.android.api.SelectedExamData.ExamData

data class GoToSelectSubscription(
    val examData: ExamData,
) : BelveVanAction()
