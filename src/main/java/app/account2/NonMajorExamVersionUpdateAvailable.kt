/*
 * Exam version update variant carrying metadata for a non-major version change.
 */
package app.account2

import com.cyriro.android.api.common.ExamMetadata

data class NonMajorExamVersionUpdateAvailable(
    val examMetadata: ExamMetadata
) : ExamVersionUpdate()
