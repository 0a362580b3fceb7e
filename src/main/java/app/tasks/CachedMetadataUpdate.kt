/*
 * Ignores the value it receives and acts only on what it captured. It copies the metadata with
 * just messageConfig replaced, writes that copy to device storage under the exam's
 * UserExamMetadata key, then hands the same copy to updateUserExamMetadata.
 */
package app.tasks

import app.account2.UserDataStore
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.MessageConfig
import com.cyriro.android.api.common.UserExamMetadata
import io.reactivex.rxjava3.functions.Consumer

/** Once the server saved a new message config, puts it into the exam's cached UserExamMetadata (file and store). */
class CachedMetadataUpdate(
    val metadata: UserExamMetadata,
    val messageConfig: MessageConfig,
    val datastore: UserDataStore,
    val examData: ExamData
) : Consumer<Any> {

    override fun accept(t: Any) {
        val updated = metadata.copy(messageConfig = messageConfig)
        datastore.deviceStorageUtil.writeToStorage(updated, UserDataStore.buildExamKey(examData.compositeKey, "UserExamMetadata"))
        datastore.updateUserExamMetadata(updated)
    }
}
