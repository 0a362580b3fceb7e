package app.launch

import app.account2.MetadataInfo
import app.account2.MetadataSelector
import app.callbacks.UpdateCheckCallback
import app.rx.SingleHelpers

class SubscriptionAction(
    val model: LaunchActivityModel,
    val kind: Int
) : Wa.a_2 {

    override fun run() {
        when (kind) {
            0 -> {
                val updateCheckUtil = model.updateCheckUtil
                val datastore = updateCheckUtil.datastore
                val examData = datastore.selectedExamData.loadExamData()
                val compositeKey = examData?.compositeKey

                // With no selected exam there is no key to query, so a default MetadataInfo stands
                // in.
                val metaSingle = if (compositeKey != null) {
                    SingleHelpers.applyPolicy(
                        gb.g_2(datastore.subscription, MetadataSelector(compositeKey), 0),
                        datastore.requestPolicy
                    )
                } else {
                    Ta.k.b(MetadataInfo)
                }

                // On error the chain also falls back to a default MetadataInfo, so the callback
                // always gets a value.
                metaSingle
                    .d(Sa.c_2.a())
                    .e(Ta.k.b(MetadataInfo))
                    .i(updateCheckUtil.ioScheduler)
                    .g(ab.d_2(UpdateCheckCallback(22, updateCheckUtil)))
            }
            else -> model.showDeleteAccountRequestedDialog()
        }
    }
}
