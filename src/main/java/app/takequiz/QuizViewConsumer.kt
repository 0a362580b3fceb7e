/*
 * Consumer of fragment values: mode 0 calls G on the quiz container with hint_state; any other
 * mode loads the string as an image URL and fades in the sheet.
 */
package app.takequiz

import com.cyriro.android.R
import com.cyriro.android.takequiz.TakeQuizFragment

class QuizViewConsumer(private val fragment: TakeQuizFragment, private val mode: Int) :
    Wa.e_2<Any> {
    override fun c(it: Any) {
        when (mode) {
            0 -> {
                it as Unit
                fragment.binding!!.quizContainer.G(R.id.hint_state)
            }

            else -> {
                it as String
                fragment.binding!!.photoView.setImageUrl(it)
                // The start action makes the sheet container visible before fading, and the end
                // action hides the motion layout.
                fragment.binding!!.sheetContainer.animate().alpha(1f)
                    .withStartAction(
                        ViewVisibilityRunnable(
                            fragment.binding!!.sheetContainer,
                            1
                        )
                    )
                    .withEndAction(QuizContainerVisibility(fragment, 1))
                    .start()
            }
        }
    }
}
