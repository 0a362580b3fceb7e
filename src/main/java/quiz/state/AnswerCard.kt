package quiz.state

/** One answer choice's card on the quiz screen: multiple choice or multiple correct response. */
sealed class AnswerCard
