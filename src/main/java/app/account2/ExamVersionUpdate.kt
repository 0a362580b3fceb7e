package app.account2

/**
 * What the update check found for the selected exam against the latest bundle (MetadataSelector):
 * the app itself must be updated, a major or a non-major exam version is available, or nothing.
 * UpdateCheckCallback shows the gate that each one asks for.
 */
sealed class ExamVersionUpdate

/** The bundle asks for a newer app than this one. */
object AppUpdateRequired : ExamVersionUpdate()

/** The selected exam version is the latest one. */
object UpToDate : ExamVersionUpdate()
