package app.home

/** The timed quiz card: its setup sheet (the slider sheet) picks the time before the quiz starts. */
object TimedQuizSelected : QuizSelection()
