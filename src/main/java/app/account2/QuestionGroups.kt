package app.account2

/** The question groups of a subject selection, under the name the quiz settings use. */
typealias QuestionGroups = QuestionSerialsGroups
