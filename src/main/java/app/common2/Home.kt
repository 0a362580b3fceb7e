package app.common2

/**
 * Exam selection result: the user goes to the home screen.
 */
object Home : PurchaseDestination()
