package app.chooseplan.verificationfailed

/** Whether the verification-failed sheet is still waiting (PENDING) or can close (DONE). */
enum class ScreenState { PENDING, DONE }

/** The sheet's retry button spins while isLoading. */
data class PlanStatus(val isLoading: Boolean)
