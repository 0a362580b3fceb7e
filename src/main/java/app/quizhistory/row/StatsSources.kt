package app.quizhistory.row

import app.account2.PreferenceStore
import app.account2.UserDataStore

/*
 * Other names the stats tab's helpers use for parts of the view model and the datastore.
 */

/** The row holders' base is the one the plan lists use. */
typealias BaseViewHolder = app.chooseplan.billing.BaseViewHolder

/** ExamDateMapper reaches the app preferences through the datastore. */
internal val StatsViewModel.examDateHelper: UserDataStore
    get() = userDataStore

internal val UserDataStore.preferences: PreferenceStore
    get() = appPreferences

/** The presenter's reducer step (kinds 1 and 2) and exam-date tap mapping (kind 0). */
typealias ResultHolder = ExamDateMapper
