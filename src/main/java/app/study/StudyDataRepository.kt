package app.study

import android.content.Context
import app.account2.UserDataStore
import app.common2.DateTimeUtil

/** Keeps the context, the user data store and the clock together for the study screens. */
class StudyDataRepository(
    val context: Context,
    val datastore: UserDataStore,
    val currentDateTimeWrapper: DateTimeUtil,
)
