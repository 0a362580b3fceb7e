/*
 * Defines the filter sheet's closed sets of values: actions on its state, the last tap, the
 * progress of saving subjects, and one-time requests to its view.
 */
package filtersheet

/**
 * A change to the filter sheet state, each replacing one field.
 */
sealed class FilterAction2

/**
 * The last tap that asks the sheet to act: none yet, or the apply button.
 */
sealed class TapEvent

/**
 * The tap value before any tap has happened.
 */
object NoTapEvent : TapEvent()

/** A tap on the apply button. */
class FilterAction private constructor() : TapEvent() {
    companion object {
        /**
         * The only instance, because the constructor is private, so identity comparison tells one
         * apply tap from another kind of tap.
         */
        val instance = FilterAction()
    }
}

/**
 * Saving the exam's subjects, which the sheet does before it closes when it edits them.
 */
sealed class LoadingState

/**
 * No save has been started.
 */
object LoadingIdle : LoadingState()

object LoadingInProgress : LoadingState()

object LoadingSucceeded : LoadingState()

/**
 * The save failed.
 */
object LoadingFailed : LoadingState()

/**
 * What the sheet asks its view to do once.
 */
sealed class FilterEvent

/**
 * No one-time request is pending.
 */
object NoFilterEvent : FilterEvent()

/** Closes the sheet without applying anything. */
class FilterSideEffect private constructor() : FilterEvent() {
    companion object {
        /**
         * The only instance, so two close requests compare equal by identity.
         */
        val instance = FilterSideEffect()
    }
}
