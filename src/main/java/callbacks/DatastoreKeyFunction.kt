/*
 * Serves as an Rx consumer whose emitted value is ignored: each emission saves key as the highest
 * exam version seen in the user data store.
 */
package callbacks

import app.account2.UserDataStore
import com.cyriro.android.api.common.CompositeKey
import io.reactivex.rxjava3.functions.Consumer

/** Once an exam's content is on the device, records its version as the highest one seen for its exam. */
class DatastoreKeyFunction(val datastore: UserDataStore, val key: CompositeKey) : Consumer<Any> {
    override fun accept(examData: Any) {
        datastore.selectedExamData.saveHighestExamVersionSeen(key)
    }
}
