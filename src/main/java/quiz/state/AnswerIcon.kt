/*
 * Only two results: a revealed card is marked either correct or incorrect.
 */
package quiz.state

/** The result icon shown on a multiple-choice answer card once it is revealed. */
enum class AnswerIcon {
    CORRECT,
    INCORRECT
}
