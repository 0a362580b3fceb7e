/*
 * Purchase destination that carries the ExamData a subscription applies to.
 */
package app.common2

import com.cyriro.android.api.SelectedExamData.ExamData

data class SelectSubscription(
    val examData: ExamData
) : PurchaseDestination()
