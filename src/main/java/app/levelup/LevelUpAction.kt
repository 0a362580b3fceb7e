package app.levelup

/** A change to the Level Up setup's state. */
abstract class LevelUpAction
