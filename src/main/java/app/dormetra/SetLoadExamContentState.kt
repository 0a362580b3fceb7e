/*
 * Action carrying a new content-load state emitted by the exam loader.
 */
package app.dormetra

data class SetLoadExamContentState(
    val state: ContentState
) : ZaldeNixAction()
