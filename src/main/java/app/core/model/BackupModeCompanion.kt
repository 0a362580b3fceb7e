package app.core.model

/** Companion holder that BackupMode declares; nothing calls a member of it. */
class BackupModeCompanion
