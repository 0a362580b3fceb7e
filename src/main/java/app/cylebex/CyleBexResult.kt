package app.cylebex

/** The outcome of an exam settings change that failed: the exam date edit or the progress reset. */
abstract class CyleBexResult
