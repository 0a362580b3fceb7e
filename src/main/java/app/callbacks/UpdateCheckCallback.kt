/*
 * Shows the prompt that an exam version check's result calls for, taking every dependency from
 * target cast to ExamSwitchDependencies. A major exam update shows a cancelable two-button dialog,
 * guarded by a per-exam preference flag, whose first button opens the switch-exam sheet. A minor
 * update reselects the exam and shows an error dialog only if that fails. A required app update
 * shows a dialog that cannot be cancelled, and up to date does nothing. Each dialog is a
 * SimpleDialogFragment set up through its arguments Bundle, then shown, then given a click
 * listener.
 */
package app.callbacks

import android.os.Bundle
import app.account2.AppUpdateRequired
import app.account2.ExamPreferences
import app.account2.ExamVersionUpdate
import app.account2.MajorExamVersionUpdateAvailable
import app.account2.NonMajorExamVersionUpdateAvailable
import app.account2.UpToDate
import app.common2.ExamSwitchDependencies
import com.cyriro.android.base.SimpleDialogFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer

/**
 * The update-check branch of the merged ListSectionHeaderBinding (its tags without a case of their
 * own, 22 here), moved here with the steps it runs (StoreThunk 13, ActionHandler 4, SwitchLambda 18):
 * shows the gate that the check's result asks for.
 */
class UpdateCheckCallback(
    @JvmField val tag: Int,
    @JvmField var target: Any?
) : Consumer<Any> {

    override fun accept(event: Any) {
                // These casts throw ClassCastException if the event is not an ExamVersionUpdate or
                // the target is not an ExamSwitchDependencies.
                val ev = event as ExamVersionUpdate
                val h = target as ExamSwitchDependencies
                when (ev) {
                    is MajorExamVersionUpdateAvailable -> {
                        val metadata = ev.examMetadata
                        // Reading with a default of false means an exam with no stored flag gets
                        // the dialog.
                        val seenKey = ExamPreferences.buildPrefKey(metadata.compositeKey, "HasSeenMajorUpgradeDialog")
                        // The flag is written before the dialog is shown, so it appears at most
                        // once per exam composite key, even if the dialog is never answered.
                        if (!h.examPreferences.prefs.getBoolean(seenKey, false)) {
                            // The key is built the same way as seenKey, so the write lands on the
                            // flag that was just read.
                            val key = ExamPreferences.buildPrefKey(metadata.compositeKey, "HasSeenMajorUpgradeDialog")
                            val editor = h.examPreferences.prefs.edit()
                            editor.putBoolean(key, true)
                            // apply updates the in-memory preferences at once and writes to disk
                            // in the background, so a second event right after this one already
                            // sees the flag.
                            editor.apply()
                            // StoreThunk 13: the confirm button opens the switch-exam sheet.
                            val onConfirm = { h.switchExamSheetUtil.show() }
                            val dialogs = h.updateDialogs
                            val releaseInfo = metadata.releaseInfo
                            // Without release info, the exam name is the title and the message is
                            // built from that title.
                            val title = releaseInfo?.name ?: metadata.name
                            // title only feeds the message, because the dialog's heading comes
                            // from titleId below; with release info but no message, the text
                            // starts with the release name instead.
                            val message = releaseInfo?.message
                                ?: (title + " " + dialogs.context.getString(2132017446))
                            // The listener set after show handles only the first button's id.
                            val configs = arrayOf(
                                SimpleDialogFragment.ButtonConfig(2131362267, 2132017447, 2132083109, 2131099780, null),
                                SimpleDialogFragment.ButtonConfig(2131362266, 2132017341, 2132083110, 2131099782, null)
                            )
                            val fragment = SimpleDialogFragment()
                            val bundle = Bundle()
                            bundle.putInt("titleId", 2132017448)
                            bundle.putString("message", message)
                            bundle.putParcelableArray("buttonConfigs", configs)
                            bundle.putBoolean("isCancelable", true)
                            // Arguments go in a Bundle, which the fragment keeps when the system
                            // recreates it.
                            fragment.arguments = bundle
                            fragment.show(dialogs.fragmentManager, "MajorUpdateDialog")
                            fragment.listener = { id -> if (id == 2131362267) onConfirm() }
                        }
                    }
                    is NonMajorExamVersionUpdateAvailable -> {
                        val examData = ev.examMetadata.examData
                        // The exam is reselected without the two optional behaviours, then on the
                        // main thread. A failure shows the exam content error dialog instead.
                        @Suppress("UNCHECKED_CAST")
                        val selection = h.examRepository.startQuiz(examData, false, false)
                            .observeOn(AndroidSchedulers.mainThread()) as Single<Any>
                        // The cast to Single<Any> lets the fallback return Unit. onErrorReturn
                        // turns a failure into a normal value, so the bare subscribe never gets an
                        // error, and because observeOn comes first, the fallback dialog is shown
                        // on the main thread.
                        selection.onErrorReturn { showExamContentError(h) }.subscribe()
                    }
                    // AppUpdateRequired and UpToDate are matched by equality as single values; the
                    // other two are matched by type.
                    AppUpdateRequired -> {
                        val dialogs = h.updateDialogs
                        val message = dialogs.context.getString(2132017237)
                        val configs = arrayOf(
                            SimpleDialogFragment.ButtonConfig(2131361956, 2132017239, 2132083109, 2131099780, null)
                        )
                        val fragment = SimpleDialogFragment()
                        val bundle = Bundle()
                        bundle.putInt("titleId", 2132017238)
                        bundle.putString("message", message)
                        bundle.putParcelableArray("buttonConfigs", configs)
                        // This dialog cannot be dismissed, unlike the upgrade dialog above.
                        bundle.putBoolean("isCancelable", false)
                        fragment.arguments = bundle
                        fragment.show(dialogs.fragmentManager, "AppUpdateDialog")
                        // SwitchLambda 18: the update button opens the app's store page.
                        fragment.listener = { p1 ->
                            if (p1 == 2131361956) {
                                dialogs.browserUtil.openUrl("https://play.google.com/apps/details?id=com.example.studyapp")
                            }
                        }
                    }
                    UpToDate -> {}
                }
    }

    /** ActionHandler 4: a cancelable exam content error dialog; gives Unit. */
    private fun showExamContentError(dependencies: ExamSwitchDependencies): Any {
            val dialogUtil = dependencies.updateDialogs
            // Only one button is configured, so the dialog offers a single action besides being
            // cancelable.
            val configs = arrayOf(
                SimpleDialogFragment.ButtonConfig(2131362197, 2132017409, 2132083109, 2131099780, null)
            )
            val message = dialogUtil.context.getString(2132017418)
            val fragment = SimpleDialogFragment()
            val bundle = Bundle()
            bundle.putInt("titleId", 2132017212)
            bundle.putString("message", message)
            bundle.putParcelableArray("buttonConfigs", configs)
            bundle.putBoolean("isCancelable", true)
            fragment.arguments = bundle
            fragment.show(dialogUtil.fragmentManager, "ExamContentErrorDialog")
            // onErrorReturn needs a non-null value to emit, so the function returns Unit.
            return Unit
    }
}
