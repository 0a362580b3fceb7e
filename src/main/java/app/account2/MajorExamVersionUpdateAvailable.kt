/*
 * Exam version update variant carrying metadata for a major version change.
 */
package app.account2

import com.cyriro.android.api.common.ExamMetadata

data class MajorExamVersionUpdateAvailable(
    val examMetadata: ExamMetadata
) : ExamVersionUpdate()
