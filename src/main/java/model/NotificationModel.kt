package model

/** What NotificationBroadcastReceiver works with: the stored reminder settings and the alarm scheduler. */
class NotificationModel(val preferenceStore: Any, val scheduler: Any)
