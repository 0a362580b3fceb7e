/*
 * Converts values flowing through RxJava streams into exam types, screen names, Optional deep-link
 * results or action objects, with one shared instance per integer kind in the companion. apply
 * switches on kind and casts its input to the type that kind expects, so feeding one kind another
 * kind's input throws ClassCastException. The class is also an RxJava Predicate whose test checks
 * for an upgrade link regardless of kind. Kinds without a case of their own fall through to the
 * last branch, which reads a user's creation date.
 */
package app.home

import android.net.Uri
import app.core.model.ExamType
import app.screens.ScreenName
import app.ui.widgets.CalendarType
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.common.UserExamMetadata
import java.util.Optional

// One mapping per kind; the UPGRADE_ROUTE instance is used as the deep-link predicate.
class QuizRouteMapper(@JvmField val kind: Int) : Function<Any, Any>, Predicate<Any> {

    /**
     * The unchecked-cast suppression is needed for List<Quiz>, whose element type cannot be
     * checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(o: Any): Any {
        return when (kind) {
            // Kinds 0 to 8 use the value only to check that it is Unit, so they suit Unit event
            // streams and always emit a fixed target.
            0 -> {
                o as Unit
                ExamType.QOTD
            }
            1 -> {
                o as Unit
                ExamType.QUICK_10
            }
            2 -> {
                o as Unit
                ExamType.TIMED
            }
            3 -> {
                o as Unit
                ExamType.MISSED_QUESTIONS
            }
            4 -> {
                o as Unit
                ExamType.WEAKEST_SUBJECT
            }
            5 -> {
                o as Unit
                ExamType.BUILD_YOUR_OWN
            }
            6 -> {
                o as Unit
                ExamType.MOCK_EXAM
            }
            7 -> {
                o as Unit
                ExamType.LEVEL_UP
            }
            8 -> {
                o as Unit
                ScreenName.STUDY
            }
            9 -> {
                // Routing is decided by the link's last path segment (as the dashboard routes it); the query is ignored.
                val route = (o as Uri).lastPathSegment
                val examType = when (route) {
                    "qotd",
                    "sharedqotd",
                    -> ExamType.QOTD

                    "quick10" -> ExamType.QUICK_10
                    "timedQuiz" -> ExamType.TIMED
                    "missedQuestions" -> ExamType.MISSED_QUESTIONS
                    "weakestQuiz" -> ExamType.WEAKEST_SUBJECT
                    "customQuiz" -> ExamType.BUILD_YOUR_OWN
                    "draleLor" -> ExamType.MOCK_EXAM
                    else -> null
                }
                // Unknown routes give an empty Optional rather than null, so callers must check
                // presence.
                Optional.ofNullable(examType)
            }
            // The input must be a Uri but is discarded, so every notification link maps to the
            // same screen.
            11 -> {
                o as Uri
                ScreenName.NOTIFICATION
            }
            12 -> SetExamData(o as ExamData)
            13 -> {
                val data = o as UserExamMetadata
                // A missing scheduled date gives SetExamDate(null) instead of failing.
                SetExamDate(data.scheduledExamDate?.iso)
            }
            14 -> SetUserFlag(o as Boolean)
            15 -> SetSubscriptionFlag(o as Boolean)
            16 -> {
                val metadata = o as ExamMetadata
                SetExamMetadata(metadata.hasDraleLorFlag)
            }
            17 -> {
                // An empty Optional becomes SetQuestion(null), while a present value that is not a
                // Question throws ClassCastException.
                val question = o as Optional<*>
                SetQuestion(question.orElse(null) as Question?)
            }
            18 -> SetQuestionList(o as List<Quiz>)
            19 -> {
                val optQuiz = o as Optional<*>
                // Same unwrapping as kind 17, written with isPresent, so an absent value becomes
                // null.
                SetOptionalQuiz(if (optQuiz.isPresent) optQuiz.get() as Quiz else null)
            }
            20 -> SetCalendarTypeAction(o as CalendarType)
            21 -> SetBooleanFlag(o as Boolean)
            else -> {
                // The fallback branch requires a ParseUser and passes its createdAt into
                // SetSignUpDateAction.
                val user = o as ParseUser
                SetSignUpDateAction(user.createdAt)
            }
        }
    }

    /**
     * Only links whose last path segment is exactly "upgrade" pass; the comparison is case-sensitive.
     */
    override fun test(o: Any): Boolean = (o as Uri).lastPathSegment == "upgrade"

    /**
     * Each constant passes its kind to the constructor, so the name shows which apply branch it
     * runs; the mapper holds nothing but kind, so a single instance can be shared.
     */
    companion object {
        @JvmField val QOTD_ROUTE = QuizRouteMapper(0)
        @JvmField val QUICK_10_ROUTE = QuizRouteMapper(1)
        @JvmField val TIMED_ROUTE = QuizRouteMapper(2)
        @JvmField val MISSED_QUESTIONS_ROUTE = QuizRouteMapper(3)
        @JvmField val WEAKEST_SUBJECT_ROUTE = QuizRouteMapper(4)
        @JvmField val BUILD_YOUR_OWN_ROUTE = QuizRouteMapper(5)
        @JvmField val MOCK_EXAM_ROUTE = QuizRouteMapper(6)
        @JvmField val LEVEL_UP_ROUTE = QuizRouteMapper(7)
        @JvmField val STUDY_ROUTE = QuizRouteMapper(8)
        @JvmField val DEEP_LINK_ROUTE = QuizRouteMapper(9)
        @JvmField val UPGRADE_ROUTE = QuizRouteMapper(10)
        @JvmField val NOTIFICATION_ROUTE = QuizRouteMapper(11)
        @JvmField val EXAM_DATA_ROUTE = QuizRouteMapper(12)
        @JvmField val EXAM_DATE_ROUTE = QuizRouteMapper(13)
        @JvmField val USER_FLAG_ROUTE = QuizRouteMapper(14)
        @JvmField val SUBSCRIPTION_FLAG_ROUTE = QuizRouteMapper(15)
        @JvmField val EXAM_METADATA_ROUTE = QuizRouteMapper(16)
        @JvmField val QUESTION_ROUTE = QuizRouteMapper(17)
        @JvmField val QUESTION_LIST_ROUTE = QuizRouteMapper(18)
        @JvmField val OPTIONAL_QUIZ_ROUTE = QuizRouteMapper(19)
        @JvmField val QUIZ_SELECTION_ROUTE = QuizRouteMapper(20)
        @JvmField val BOOLEAN_FLAG_ROUTE = QuizRouteMapper(21)
        @JvmField val FALLBACK_USER_ROUTE = QuizRouteMapper(22)
    }
}
