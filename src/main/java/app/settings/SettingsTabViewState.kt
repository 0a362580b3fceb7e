/*
 * Holds everything the settings tab renders: the header texts and line count, the subtitle
 * visibility as a View constant, the card rows, the menu rows and the footer.
 */
package app.settings

data class SettingsTabViewState(
    val examNameText: String,
    val titleText: String,
    val titleMaxLines: Int,
    val subtitleText: String,
    val subtitleVisibility: Int,
    val examCardRow: SettingsTabExamCardRow,
    val studyPlanCardRow: AnswerResultList?,
    val itemRows: List<MetricsCollector>,
    val footerRow: SettingsTabFooterRow,
)
