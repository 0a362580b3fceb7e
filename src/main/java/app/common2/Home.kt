package app.common2

/**
 * Exam selection result: the exam is loaded and the user may study it, so the user goes home.
 */
object Home : PurchaseDestination()
