/*
 * Holds the screen's full state. The binder builds it by folding actions through the view model's
 * reducer, starting from its initial state, and the view renders it.
 */
package app.cylebex

import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.Organization
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.UserExamMetadata

data class CyleBexState(
    val examMetadata: ExamMetadata,
    val allExamMetadatas: List<ExamMetadata>,
    val userExamMetadata: UserExamMetadata,
    val availableQuestions: List<Question>,
    val loadingState: LoadingState,
    val showNewExamVersionPrompt: Boolean,
    val activeOrganizations: List<Organization>
)
