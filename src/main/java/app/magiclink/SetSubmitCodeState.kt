/*
 * Magic-link event wrapping a StudyState, such as SubmitCodeError or SubmitCodeSuccess.
 */
package app.magiclink

data class SetSubmitCodeState(val state: StudyState) : MagicLinkEvent()
