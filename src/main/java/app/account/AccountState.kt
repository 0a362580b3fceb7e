/*
 * Holds the signed-in user, the editable name and email fields, active subscriptions, the current
 * date and the latest update message.
 */
package app.account

import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.common.Subscription
import java.time.LocalDate

data class AccountState(
            val currentDate: LocalDate,
            val user: ParseUser,
            val firstName: String?,
            val lastName: String?,
            val email: String,
            val activeBundleSubscriptions: List<Subscription>,
            val updateUserInfoState: AccountDetailsMessage,
    )
