/*
 * Sends quiz results states into the view model and builds a SetQuestionsAndAnswers action by
 * pairing each recorded answer with its question from the datastore. apply reads the quiz from the
 * current state and picks the question pool by mode: for a mock exam, the flagged questions whose
 * serials belong to the matching mock exam; otherwise, the regular questions. Answers with no
 * matching question are dropped. Each pair is marked as flagged from the user metadata, and as
 * locked from premium access, paid status and the qotd question.
 */
package app.quiz

import app.core.model.ExamType
import app.core.model.QuestionAndAnswer
import io.reactivex.rxjava3.functions.Consumer as Sink
import io.reactivex.rxjava3.functions.Function3 as Combiner
import kotlin.jvm.optionals.getOrNull as orNull
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.UserExamMetadata
import java.util.Optional

class AnswerStateBuilder(
    @JvmField val stateProvider: QuizResultsViewModel,
) : Sink<QuizResultsState>, Combiner<Optional<Question>, UserExamMetadata, Boolean, QuizResultsAction> {

    /**
     * Each emitted state is passed unchanged to stateProvider.update.
     */
    override fun accept(state: QuizResultsState) {
        stateProvider.update(state)
    }

    override fun apply(
        qotd: Optional<Question>,
        userExamMetadata: UserExamMetadata,
        hasPremiumAccess: Boolean,
    ): QuizResultsAction {
        val quiz = stateProvider.currentState().quiz

        val answersAndQuestions = quiz.answers.mapNotNull { answer ->

            val decision = quiz.mode
            val allQuestions = if (decision == ExamType.MOCK_EXAM) {
                // Without a mock exam id there are no questions to match, so the answer is skipped
                val draleLorId = quiz.draleLor?.objectId ?: return@mapNotNull null
                // If the selected exam metadata has no mock exam with this id, or that exam has no
                // serial list, the answer is skipped.
                val draleLorQuestionSerials = stateProvider.datastore.selectedExamMetadata
                    ?.mockExams
                    ?.find {
                        it.objectId == draleLorId
                    }
                    ?.questionSerials
                    ?: return@mapNotNull null

                // When examQuestions is null the pool is empty, so the lookup below fails and the
                // answer is dropped.
                stateProvider.datastore.examQuestions
                    ?.flaggedQuestions
                    ?.filter {
                        draleLorQuestionSerials.contains(it.serial)
                    }
                    ?: emptyList()
            } else {
                stateProvider.datastore.examQuestions
                    ?.regularQuestions
                    ?: emptyList()
            }

            val question = allQuestions.find { it.serial == answer.questionSerial }
                ?: return@mapNotNull null

            QuestionAndAnswer(
                question = question,
                answer = answer,
                isFlagged = userExamMetadata.flaggedQuestionSerials?.contains(question.serial) == true,
                isLocked = !hasPremiumAccess && question.isPaid && qotd?.orNull()?.serial != question.serial,
            )
        }

        return SetQuestionsAndAnswers(
            questionsAndAnswers = answersAndQuestions,
        )
    }
}
