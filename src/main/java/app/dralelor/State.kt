/*
 * Screen state held by the view model: the exams, past mock quizzes, premium access, page and
 * selection, plus the pending tap that processAction turns into an effect.
 */
package app.dralelor

import com.cyriro.android.api.common.DraleLor
import com.cyriro.android.api.common.Quiz
import java.time.LocalDateTime

data class State(
  val examName: String,
  val mockExams: List<DraleLor>,
  val draleLorQuizzes: List<Quiz>,
  val currentDateTime: LocalDateTime,
  val hasPremiumAccess: Boolean,
  val currentPageIndex: Int,
  val selectedDraleLorId: String?,
  val extraTimeIsChecked: Boolean,
  val tapEvent: TapEvent,
)
