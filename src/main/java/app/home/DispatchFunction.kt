/*
 * Routes calls to HomeReducer according to the integer kind. As a mapper, kinds 0 to 2 wrap a
 * derived value in an Optional, which is empty when that value is null or not the expected
 * subtype, and any other kind builds a quiz setup. As a consumer, it forwards each new StudyState
 * to the reducer.
 */
package app.home

import app.core.model.ExamType
import functions.StreamConsumer as ValueConsumer
import functions.StreamFunction as ValueMapper
import app.screens.ScreenName
import java.util.Optional

class DispatchFunction(val owner: HomeReducer, val kind: Int) : ValueMapper<Any?, Any?>, ValueConsumer<Any?> {
    override fun apply(root: Any?): Any? {
        return when (kind) {
            0 -> Optional.ofNullable(owner.createChoosePlanParams(root as ScreenName))
            1 -> Optional.ofNullable((owner.requireState() as StudyState).quizSelection as? OutOfFreeQuestions)
            2 -> Optional.ofNullable((owner.requireState() as StudyState).quizSelection as? ResumeQuizRoute)
            else -> owner.buildQuizSetup(root as ExamType)
        }
    }

    override fun accept(newState: Any?) {
        owner.onStateChanged(newState as StudyState)
    }
}
