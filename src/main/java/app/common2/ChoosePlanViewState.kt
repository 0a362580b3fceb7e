package app.common2

/**
 * Exam selection result when no app bundle is stored, so there is no exam to resolve.
 */
object ChoosePlanViewState : PurchaseDestination()
