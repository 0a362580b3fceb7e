package app.cylebex

/** This action says whether the bundle holds a newer version of the exam than the selected one. */
data class SetShowNewExamVersionPrompt(val show: Boolean) : CyleBexAction()
