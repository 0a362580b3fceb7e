/*
 * Action carrying the filtered, sorted exams that the reducer stores.
 */
package app.zaldenix

import com.cyriro.android.api.common.ExamMetadata

data class SetExamsAction(val exams: List<ExamMetadata>) : ExamVersionAction()
