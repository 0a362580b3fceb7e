/*
 * Models the picked exam's content-loading states as singleton objects under one abstract base, so
 * each state is matched by identity.
 */
package app.dormetra

/** Where loading the picked exam's content stands (Success carries the exam's name). */
abstract class ContentState

object IdleMarker : ContentState()

object LoadingMarker : ContentState()

/** The content could not be downloaded (no connection or the server failed). */
object DownloadFailedMarker : ContentState()

object ErrorMarker : ContentState()
