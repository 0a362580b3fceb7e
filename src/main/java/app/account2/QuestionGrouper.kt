/*
 * Sorts the question serials of the selected subjects into all, new, answered, missed and flagged
 * lists using the UserDataStore. groupQuestions first takes the serials of active questions whose
 * subject name is selected. Each helper then matches the store's recorded answers against that
 * list. The all and new lists keep active-question order, while the answered and missed lists
 * follow answer-record order.
 */
package app.account2

import com.cyriro.android.api.common.Question

class QuestionGrouper(val datastore: UserDataStore) {

    /**
     * Flattens the answers of every stored record, keeps those whose serial is in the list, and
     * returns each serial once.
     */
    fun answeredQuestionIds(questionIds: List<String>): List<String> =
        datastore.questions
            .flatMap { it.answers.asIterable() }
            .filter { answer -> answer.questionSerial in questionIds }
            .distinctBy { answer -> answer.questionSerial }
            .map { answer -> answer.questionSerial }

    /**
     * Example: ids [a, b, c] with answers recorded only for b gives [a, c].
     */
    fun unansweredQuestionIds(questionIds: List<String>): List<String> {
        val answeredIds = answeredQuestionIds(questionIds)
        return questionIds.filterNot { questionId -> questionId in answeredIds }
    }

    // Only the most recent answer of each question counts
    fun missedQuestionIds(questionIds: List<String>): List<String> =
        datastore.questions
            .asSequence()
            .sortedByDescending { it.createdAt }
            .flatMap { it.answers }
            .distinctBy { answer -> answer.questionSerial }
            .filter { answer -> !answer.isCorrect }
            .filter { answer -> answer.questionSerial in questionIds }
            .map { answer -> answer.questionSerial }
            .toList()

    /**
     * Question serials from the active questions whose subject is selected (by name).
     */
    fun questionIdsForSelection(selectedSubjects: List<String>): List<String> =
        datastore.activeQuestions
            .filter { question -> question.subject.name in selectedSubjects }
            .map(Question::serial)

    /**
     * Missed uses only the newest answer per serial. For example, if q1 was answered wrong in an
     * older record and right in a newer one, the sort puts the newer one first and distinctBy
     * keeps it, so q1 is answered but not missed.
     */
    fun groupQuestions(selectedSubjects: List<String>): QuestionSerialsGroups {
        val questionIds = questionIdsForSelection(selectedSubjects)
        val answered = answeredQuestionIds(questionIds)
        val newQuestions = unansweredQuestionIds(questionIds)
        val missed = missedQuestionIds(questionIds)
        // Null metadata or a null flag list gives an empty list, and flags outside the selection
        // are dropped.
        val flagged = datastore.userExamMetadata?.flaggedQuestionSerials?.filter(questionIds::contains)
            ?: emptyList()
        return QuestionSerialsGroups(
            allQuestions = questionIds,
            newQuestions = newQuestions,
            answeredQuestions = answered,
            missedQuestions = missed,
            flaggedQuestions = flagged
        )
    }
}
