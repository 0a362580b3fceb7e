package app.chooseplan.billing

/** Where a purchase stands on the choose-plan and verification-failed screens. */
abstract class BillingFlowState

/** Nothing under way. */
object IdleInput : BillingFlowState()

/** The verification-failed screen's name for [IdleInput]. */
val Idle: BillingFlowState = IdleInput

/** The store is showing its purchase sheet. */
object PurchaseInProgress : BillingFlowState()

/** The purchase went through and the server took its receipt: the screen is done. */
object LoadingInput : BillingFlowState()

/** A store or server error that the screen shows no alert for. */
object ErrorInput : BillingFlowState()

/** Restoring an earlier purchase. */
object RestoreAction : BillingFlowState()

/** Continuing after a purchase. */
object ContinueAction : BillingFlowState()
