/*
 * Shares an exam link. accept builds a share URL from the current exam metadata and user id, adds
 * fixed UTM parameters and opens the system share chooser. The chooser carries a broadcast
 * callback holding the exam guid. The two constructor values are read as different types in each
 * method: dispatch treats primarySource as a Handler, while accept treats it as the
 * TakeQuizPresenter and secondarySource as the TakeQuizViewModel. So an instance works only
 * through the method that matches what it was built with.
 */
package app.takequiz

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import app.account2.UtmCampaign
import app.data.UtmSource
import app.events.DispatchedEvent
import app.rxfunctions.QuizPredicate
import com.google.android.gms.internal.play_billing.C_2
import com.cyriro.android.api.UtmParams
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.receivers.ShareSheetBroadcastReceiver
import io.sentry.android.core.U_2
import java.util.Locale

class ShareQuizHandler constructor(
    val primarySource: Any?,
    val secondarySource: Any?
) : QuizPredicate {
    /**
     * The work for the event is posted to the handler; when primarySource is null nothing is
     * posted.
     */
    fun dispatch(event: DispatchedEvent) {
        val handler = primarySource as Handler?
        handler?.post(U_2(this, 19, event))
    }

    override fun accept(value: Any) {
        val presenter = primarySource as TakeQuizPresenter
        // The share is tracked before the link is built, so it counts even if a later step throws.
        presenter.analytics.trackShare()
        val viewModel = secondarySource as TakeQuizViewModel
        val takeQuizState = viewModel.currentState() as TakeQuizState
        val shareUrl2 = takeQuizState.examData
        val qotd = shareUrl2.metadata
        // Locale.ROOT keeps the upper-casing the same whatever the device language.
        val examGuid = qotd.examGuid.uppercase(Locale.ROOT)
        val version = qotd.version.toString()
        val userId = takeQuizState.userId
        val uri = Uri.parse("https://app.example/share/exam/qotd?examGuid=$examGuid&version=$version&userId=$userId&bundleId=YOUR_BUNDLE_ID")
        val utmParams = UtmParams(UtmSource.APP_SHARE, UtmCampaign.QOTD)
        val queryParam = C_2.i(uri, utmParams)
        val shareURL = queryParam.toString()
        // The navigator must be a LaunchActivity; it serves as the context for both the chooser
        // and the pending intent.
        val context: Context = presenter.navigator as LaunchActivity
        val intent = Intent()
        intent.action = "android.intent.action.SEND"
        intent.putExtra("android.intent.extra.TEXT", shareURL)
        intent.type = "text/plain"
        // The broadcast receiver is told which exam was shared once a target is picked.
        val shareSheetCallback = PendingIntent.getBroadcast(
            context,
            0,
            Intent(context, ShareSheetBroadcastReceiver::class.java).putExtra("ExamGuid", examGuid),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across shares, each
        // share overwriting its ExamGuid extra. FLAG_IMMUTABLE stops the chooser from changing it.
        context.startActivity(Intent.createChooser(intent, null, shareSheetCallback.intentSender))
    }
}
