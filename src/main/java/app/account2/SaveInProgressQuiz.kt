package app.account2

import com.cyriro.android.api.common.Quiz

/**
 * Writes the quiz under "InProgressQuiz", the same key the cache loader reads and clears.
 */
class SaveInProgressQuiz(private val owner: UserDataStore, private val quiz: Quiz) : Wa.i_2<Any> {
    override fun get(): Any = with(owner) {
        deviceStorageUtil.writeToStorage(quiz, "InProgressQuiz")
        Ta.k.b(Unit)
    }
}
