package app.common2

/**
 * Exam selection result: the exam is ready, so the user goes to the dashboard.
 */
object Dashboard : PurchaseDestination()
