/*
 * Handles account and subscription results, picked by kind. As a consumer, kind 0 logs a user in
 * and other kinds append a receipt's subscriptions to the purchased list, stored under the shared
 * Subscriptions key. As a function, kind 1 wraps the supplier from loadCachedData in Single.defer
 * so its Single is made at subscription, and other kinds recover from an error with the app bundle
 * from memory or else from the Bundle key.
 */
package app.account2

import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.response.SubscribeWithGoogleReceiptResponse
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

class SubscriptionSync(val repository: UserDataStore, val kind: Int) : Consumer<Any>, Function<Any, Any> {

	override fun apply(throwable: Any): Any {
		return when(kind) {
			1 -> {
				throwable as Unit
				val source = loadCachedData(repository)
				Single.defer(source)
			}
			else -> {
				throwable as Throwable
				val appBundle = repository.appBundle
				if(appBundle != null) Single.just(appBundle)
				else {
					val bundle = repository.deviceStorageUtil.readFromStorage(AppBundle::class, "Bundle", true) as AppBundle
					// A bundle read from storage is kept on the store and published, as a fresh
					// one would be.
					repository.appBundle = bundle
					repository.examStateRelay.onNext(bundle)
					Single.just(bundle)
				}
			}
		}
	}

	override fun accept(userAccountDto: Any) {
		when(kind) {
			0 -> UserDataStore.logInUser(repository, userAccountDto as ParseUser, true)
			else -> {
				val subscriptionGuids =
					(userAccountDto as SubscribeWithGoogleReceiptResponse).result
				val updatedSubscriptions = repository.purchasedExams.plus(subscriptionGuids)
				repository.deviceStorageUtil.writeArrayToStorage("Subscriptions", updatedSubscriptions.toTypedArray())
				repository.purchasedExams = updatedSubscriptions
			}
		}
	}
}
