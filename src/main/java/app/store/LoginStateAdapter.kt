package app.store

import app.callback.CheckedCallback
import app.datastore.ReferralButton
import app.flow.Flow
import app.functions.Function
import app.transform.TransformCallback
import com.cyriro.android.api.common.ParseUser

// Holds either a ReferralButton to forward to or the LoginViewModel whose datastore is used on apply.
class LoginStateAdapter(
        val delegate: Any
) : Function<ParseUser, Any>, ReferralButton {

    /**
     * Only valid when delegate is a ReferralButton; otherwise the cast throws ClassCastException.
     */
    override suspend fun update(callback: CheckedCallback): Any? =
            (delegate as ReferralButton).update(TransformCallback(callback, null))

    /**
     * Ignores the user and requires delegate to be a LoginViewModel.
     */
    override fun apply(user: ParseUser): Any = (delegate as LoginViewModel).datastore.loadInitialData()

    override fun data(): Flow = (delegate as ReferralButton).data()
}
