package app.common2

/**
 * Exam selection result: the bundle holds several exams, so the user picks one from the exam list.
 */
object Dashboard : PurchaseDestination()
