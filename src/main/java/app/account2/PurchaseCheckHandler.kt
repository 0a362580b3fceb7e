/*
 * Gives QuizStarter an Rx function and consumer that branch on shouldCheckPurchase. When the flag
 * is set, apply clears the disabled-subject list through parent.datastore and accept does nothing.
 * When it is clear, apply returns Unit and accept shows the fix_subscription dialog.
 */
package app.account2

import com.cyriro.android.R
import com.cyriro.android.base.SimpleDialogFragment
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

class PurchaseCheckHandler(
        val shouldCheckPurchase: Boolean,
        val parent: QuizStarter) : Function<Any, Single<*>>, Consumer<Any> {
    override fun apply(locallyCreatedQuiz: Any): Single<*> {
        return if (shouldCheckPurchase) {
            (parent.datastore.saveQuestionIds(emptyList()) as Single<Any>)
                    .onErrorResumeWith(Single.just(Unit))
        } else {
            Single.just(Unit)
        }
    }

    override fun accept(updatedQuiz: Any) {
        if (!shouldCheckPurchase) {
            val message = parent.resources.getString(R.string.fix_subscription)
            parent.simpleDialogUtil.showDialog(2132017243, message, emptyArray<SimpleDialogFragment.ButtonConfig>(), false)
        }
    }
}
