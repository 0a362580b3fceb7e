package app.cylebex

/** Whether the exam has one version or several to choose from (CyleBexMapper kind 1). */
enum class ExamSelectionType { SINGLE, MULTIPLE }
