/*
 * Writes the given quiz under the "InProgressQuiz" key when get() runs, then emits Unit.
 * loadCachedInProgressQuiz reads that key back.
 */
package app.account2

import com.cyriro.android.api.common.Quiz
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Supplier

class SaveInProgressQuiz(private val owner: UserDataStore, private val quiz: Quiz) : Supplier<SingleSource<out Any>> {
    override fun get(): SingleSource<out Any> = with(owner) {
        deviceStorageUtil.writeToStorage(quiz, "InProgressQuiz")
        Single.just(Unit)
    }
}
