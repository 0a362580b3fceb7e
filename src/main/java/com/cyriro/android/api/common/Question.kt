/*
 * Holds one exam question read from JSON, plus search and grading helpers built on it. Each
 * constructor property maps to the JSON key of the same name. The properties in the body are
 * computed once, at construction, from whatever values were passed in.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.core.model.QuestionType
import java.time.LocalDateTime
import text.normalizeAsSearchString

@JsonClass(generateAdapter = true)
data class Question(
    @Json(name = "serial")
    val serial: String,
    @Json(name = "type")
    val type: QuestionType,
    @Json(name = "prompt")
    val prompt: String,
    @Json(name = "subject")
    val subject: Subject,
    @Json(name = "choices")
    val choices: List<Choice>,
    @Json(name = "passage")
    val passage: String?,
    @Json(name = "passageImage")
    val passageImage: ExamQuestionImage?,
    @Json(name = "explanation")
    val explanation: String,
    @Json(name = "explanationImage")
    val explanationImage: ExamQuestionImage?,
    @Json(name = "references")
    val references: List<String>,
    @Json(name = "isFree")
    val isFree: Boolean,
    @Json(name = "isMockQuestion")
    val isMockQuestion: Boolean,
    @Json(name = "isArchived")
    val isArchived: Boolean,
    @Json(name = "compositeKey")
    val compositeKey: CompositeKey,
    @Json(name = "date")
    val date: LocalDateTime?,
) {
    val isPaid = !isFree
    val searchPrompt: String = prompt.normalizeAsSearchString()
    /**
     * A missing passage gives an empty search string, so search code never has to handle null
     * here.
     */
    val searchPassage: String = passage?.normalizeAsSearchString() ?: ""
    val searchExplanation: String = explanation.normalizeAsSearchString()
    /**
     * References are joined with no separator, so "ab" and "c" give "abc", and an empty list gives
     * an empty string.
     */
    val referencesText: String = references.joinToString("")
    // Correct only when every correct choice is selected and no incorrect choice is.
    fun isAnswerCorrect(answerIds: Set<String>): Boolean {
        // Ids that match no choice are ignored. With a and b correct and c wrong: {a, b} passes,
        // {a} fails because b is missing, and {a, b, c} fails because c is selected. If no choice
        // is correct, only sets that avoid every choice pass, including the empty set.
        return choices.filter { it.isCorrect }.all { answerIds.contains(it.id) } && choices.filter { !it.isCorrect }.none { answerIds.contains(it.id) }
    }
}
