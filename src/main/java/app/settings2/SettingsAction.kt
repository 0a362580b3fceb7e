package app.settings2

/** A choice made on the app preferences screen. */
internal sealed class SettingsAction
