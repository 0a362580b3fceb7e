/*
 * Navigation event opening subscription selection for the given exam.
 */
package app.onboarding.selectexam

import com.cyriro.android.api.SelectedExamData

data class GoToSelectSubscription(val examData: SelectedExamData.ExamData) : NavigationEvent()
