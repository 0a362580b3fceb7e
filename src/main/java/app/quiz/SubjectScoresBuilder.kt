/*
 * Builds per-subject scores in one pass over the answers.
 */
package app.quiz

import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.Question
import subjectscores.SubjectScore
import subjectscores.SubjectScoresViewState

/** Scores a mock exam by subject: each answer counts for the subject of its question. */
class SubjectScoresBuilder {
    fun build(questions: List<Question>, answers: List<Answer>): SubjectScoresViewState {
        // Insertion order keeps subjects in the order they were first answered.
        val bySubject = LinkedHashMap<String, MutableList<Boolean>>()
        answers.forEach { answer ->
            val question = questions.firstOrNull { it.serial == answer.questionSerial } ?: return@forEach
            bySubject.getOrPut(question.subject.name) { mutableListOf() } += answer.isCorrect
        }
        // For example, results true, false, true for one subject give 2 correct of 3.
        return SubjectScoresViewState(bySubject.map { (name, results) -> SubjectScore(name, results.count { it }, results.size) })
    }
}
