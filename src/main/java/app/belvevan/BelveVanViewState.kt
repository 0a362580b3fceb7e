/*
 * Texts produced by BelveVanViewModel.viewState for the view; one line is a styled CharSequence.
 */
package app.belvevan

data class BelveVanViewState(
    val subtitleText: String,
    val examName: String,
    val examDescriptiveName: String,
    val examQuestionAndSubjectCount: CharSequence,
    val descriptionText: String
)
