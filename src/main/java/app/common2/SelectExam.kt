/*
 * Selection by exam GUID, which ExamSelectionResolver matches ignoring case.
 */
package app.common2

import app.selection.ExamSelection

data class SelectExam(
    val examGuid: String
) : ExamSelection()
