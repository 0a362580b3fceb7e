/*
 * Resets progress in two steps: the server call through the session, then on success a local write
 * of the metadata with an empty Level Up list, to both device storage and the in-memory store. The
 * Single never errors. Any failure becomes true and success becomes false.
 */
package app.levelup

import app.account2.ResetLevelUpProgressLambda
import app.account2.UserDataStore
import com.cyriro.android.api.request.ResetLevelUpProgressRequest
import io.reactivex.rxjava3.core.Single

/**
 * The Level Up setup's "reset progress": clears the selected exam's Level Up progress on the server,
 * then in the stored metadata. Answers whether the reset failed, as SetResetProgressDidError takes it.
 */
class LevelUpProgressReset(private val datastore: UserDataStore) {

    fun reset(): Single<Boolean> {
        // Without selected exam data there is nothing to reset. This counts as a failure (true)
        // and skips the server call.
        val compositeKey = datastore.selectedExamData.loadExamData()?.compositeKey ?: return Single.just(true)
        // The guid is uppercased and only the major version is sent, so version 2.1.0 goes out as
        // "2".
        val request = ResetLevelUpProgressRequest(compositeKey.examGuid.uppercase(), compositeKey.examVersion.major.toString())
        return datastore.parseApi.withSession(ResetLevelUpProgressLambda(datastore.parseApi, request))
            .doOnSuccess {
                // If no metadata is loaded, the server reset still reports success but nothing is
                // written locally. An exception thrown here also becomes true through
                // onErrorReturnItem.
                datastore.userExamMetadata?.copy(levelUpProgress = emptyList())?.let { metadata ->
                    datastore.deviceStorageUtil.writeToStorage(metadata, UserDataStore.buildExamKey(compositeKey, "UserExamMetadata"))
                    datastore.updateUserExamMetadata(metadata)
                }
            }
            .map { false }
            .onErrorReturnItem(true)
    }
}
