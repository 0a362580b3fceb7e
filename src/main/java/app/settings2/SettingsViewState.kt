package app.settings2

/** What the app preferences screen shows beyond its radio buttons. */
internal data class SettingsViewState(
    val isShowAnswersAsIGo: Boolean,
    val hasChanged: Boolean,
)
