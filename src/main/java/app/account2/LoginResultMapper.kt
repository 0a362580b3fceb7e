/*
 * Turns a login-with-code response into a ParseUser, copying each field of its result, logs that
 * user in on the store with the flag set to true and returns the user downstream.
 */
package app.account2

import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.response.LoginWithCodeResponse
import io.reactivex.rxjava3.functions.Function

class LoginResultMapper(val analytics: UserDataStore) : Function<Any, Any> {

	override fun apply(throwable: Any): Any {
		val loginResult = (throwable as LoginWithCodeResponse).result
		val result = ParseUser(loginResult.userId, loginResult.sessionToken, loginResult.username, loginResult.email, loginResult.firstName, loginResult.lastName, loginResult.createdAt.iso, loginResult.deleteRequestedDate, loginResult.currentOrganization)
		UserDataStore.logInUser(analytics, result, true)
		return result
	}
}
