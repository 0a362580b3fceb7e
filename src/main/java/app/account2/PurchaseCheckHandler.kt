package app.account2

import com.cyriro.android.R
import com.cyriro.android.base.SimpleDialogFragment

class PurchaseCheckHandler(
        val shouldCheckPurchase: Boolean,
        val parent: QuizStarter) : Wa.g_2, Wa.e_2 {
    override fun apply(locallyCreatedQuiz: Any?): Any {
        return if (shouldCheckPurchase) {
            // An empty id list is saved, and a failure there is replaced by Unit, so the chain
            // continues.
            parent.datastore.saveQuestionIds(emptyList())
                    .e(Ta.k.b(Unit))
        } else {
            Ta.k.b(Unit)
        }
    }

    /**
     * The fix-subscription dialog appears only when the purchase check is off.
     */
    override fun c(updatedQuiz: Any?) {
        if (!shouldCheckPurchase) {
            val message = parent.context.getString(R.string.fix_subscription)
            parent.dialogHelper.showDialog(2132017243, message, emptyArray<SimpleDialogFragment.ButtonConfig>(), false)
        }
    }
}
