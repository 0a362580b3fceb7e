package app.magiclink

/** What changes the code screen's state (StateReducer): the typed code, or the submission's outcome. */
sealed class MagicLinkEvent
