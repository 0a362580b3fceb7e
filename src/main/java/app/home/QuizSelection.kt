/*
 * NoQuizSelection is a singleton, but ReferralButton is a plain class, so no two of its instances
 * are equal.
 */
package app.home

/**
 * What a tap on a study card leads to: a quiz to open, a setup sheet, the resume prompt, the
 * out-of-free-questions prompt, the referral sheet, or nothing.
 */
sealed class QuizSelection

typealias QuizRoute = QuizSelection

/** The referral sheet. */
class ReferralButton : QuizSelection()

object NoQuizSelection : QuizSelection()
