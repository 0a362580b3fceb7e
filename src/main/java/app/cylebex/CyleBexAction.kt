package app.cylebex

/**
 * What the exam settings screen is told to do after a change: the error alerts of a failed exam
 * date edit or progress reset.
 */
abstract class CyleBexAction
