/*
 * Carries a Quiz together with the precomputed colour resources, score text, visibility flags,
 * lock state and optional level-up text for one quiz entry. equals compares these ten fields and
 * hashCode combines them in the same order. toString prints them all, so two rows are
 * interchangeable only when every displayed value agrees.
 */
package app.quizhistory.row

import com.cyriro.android.api.common.Quiz
import com.cyriro.android.util.AccessibleText

/**
 * Adapter item.
 */
internal class QuizHistoryQuizRow(
    quiz: Quiz,
    iconTintColorRes: Int,
    scoreBackgroundColorRes: Int,
    scoreText: String,
    scoreIsVisible: Boolean,
    perfectScoreIconIsVisible: Boolean,
    isLocked: Boolean,
    qotdCorrectIconIsVisible: Boolean,
    qotdIncorrectIconIsVisible: Boolean,
    levelUpText: AccessibleText?
) : QuizHistoryRow(6) {

    /**
     * Quiz.
     */
    public val quiz: Quiz = quiz
    /**
     * The nine values from here down are all checked in equals, folded into hashCode in
     * declaration order and printed by toString. A new field has to be added to all three, or rows
     * that differ in it would compare equal.
     */
    public val iconTintColorRes: Int = iconTintColorRes
    public val scoreBackgroundColorRes: Int = scoreBackgroundColorRes
    public val scoreText: String = scoreText
    public val scoreIsVisible: Boolean = scoreIsVisible
    public val perfectScoreIconIsVisible: Boolean = perfectScoreIconIsVisible
    public val isLocked: Boolean = isLocked
    public val qotdCorrectIconIsVisible: Boolean = qotdCorrectIconIsVisible
    public val qotdIncorrectIconIsVisible: Boolean = qotdIncorrectIconIsVisible
    public val levelUpText: AccessibleText? = levelUpText

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is QuizHistoryQuizRow)
            return false

        var otherRow = other

        // Returns false at the first field that differs, starting with the quiz. The two Int
        // resources and the five Booleans are then compared by value.
        if (!this.quiz.equals(otherRow.quiz))
            return false

        if (this.iconTintColorRes != otherRow.iconTintColorRes)
            return false

        if (this.scoreBackgroundColorRes != otherRow.scoreBackgroundColorRes)
            return false

        if (!this.scoreText.equals(otherRow.scoreText))
            return false

        if (this.scoreIsVisible != otherRow.scoreIsVisible)
            return false

        if (this.perfectScoreIconIsVisible != otherRow.perfectScoreIconIsVisible)
            return false

        if (this.isLocked != otherRow.isLocked)
            return false

        if (this.qotdCorrectIconIsVisible != otherRow.qotdCorrectIconIsVisible)
            return false

        if (this.qotdIncorrectIconIsVisible != otherRow.qotdIncorrectIconIsVisible)
            return false

        // The != on this nullable AccessibleText treats two nulls as equal and a null against a
        // value as unequal. Otherwise AccessibleText.equals decides.
        if (this.levelUpText != otherRow.levelUpText)
            return false

        return true
    }

    /**
     * Each step computes result*31 + the field's hash, starting from 0, so after the first step
     * result is just the quiz's hash. A field's position changes its weight in the final value.
     */
    override fun hashCode(): Int {
        var result = 0

        result = result * 31 + this.quiz.hashCode()

        result = result * 31 + this.iconTintColorRes.hashCode()

        result = result * 31 + this.scoreBackgroundColorRes.hashCode()

        result = result * 31 + this.scoreText.hashCode()

        // Each Boolean adds 1 when true and 0 when false; for example, a running result of 10
        // becomes 311 for true.
        result = result * 31 + (if (this.scoreIsVisible) 1 else 0)

        result = result * 31 + (if (this.perfectScoreIconIsVisible) 1 else 0)

        result = result * 31 + (if (this.isLocked) 1 else 0)

        result = result * 31 + (if (this.qotdCorrectIconIsVisible) 1 else 0)

        result = result * 31 + (if (this.qotdIncorrectIconIsVisible) 1 else 0)

        // A null levelUpText adds 0.
        result = result * 31 + (this.levelUpText?.hashCode() ?: 0)

        return result
    }

    override fun toString(): String {
        return "QuizHistoryQuizRow(quiz=" + this.quiz +
            ", iconTintColorRes=" + this.iconTintColorRes +
            ", scoreBackgroundColorRes=" + this.scoreBackgroundColorRes +
            ", scoreText=" + this.scoreText +
            ", scoreIsVisible=" + this.scoreIsVisible +
            ", perfectScoreIconIsVisible=" + this.perfectScoreIconIsVisible +
            ", isLocked=" + this.isLocked +
            ", qotdCorrectIconIsVisible=" + this.qotdCorrectIconIsVisible +
            ", qotdIncorrectIconIsVisible=" + this.qotdIncorrectIconIsVisible +
            ", levelUpText=" + this.levelUpText + ")"
    }

}
