/*
 * Data-free actions, declared as objects so consumers can pick them out with ofType.
 */
package app.quiz3

/**
 * What the build-your-own sheet does after a state change: start the quiz, reveal the quiz
 * options, or nothing.
 */
sealed class ConfigureByoQuizAction

object ShowQuizOptions : ConfigureByoQuizAction()

object NoAction : ConfigureByoQuizAction()
