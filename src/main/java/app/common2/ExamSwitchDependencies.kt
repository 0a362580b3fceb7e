package app.common2

import app.account2.ExamPreferences
import app.account2.QuizStarter
import app.account2.UserDataStore
import app.dormetra.SwitchExamSheetUtil
import io.reactivex.rxjava3.core.Scheduler

/**
 * What the exam update check needs (SubscriptionAction 0 runs the check, UpdateCheckCallback shows
 * its gate): the exam selection, the stores, the dialogs and the switch-exam sheet.
 */
class ExamSwitchDependencies(
    val examRepository: QuizStarter,
    val datastore: UserDataStore,
    val examPreferences: ExamPreferences,
    val ioScheduler: Scheduler,
    val updateDialogs: UpdateCheckDialogUtil,
    val switchExamSheetUtil: SwitchExamSheetUtil
)
