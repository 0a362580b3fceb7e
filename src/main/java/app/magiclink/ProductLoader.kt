package app.magiclink

import app.common2.DefaultExamSelection
import app.common2.ExamSelectionFromBundle
import app.common2.ExamSelectionResolver
import app.common2.SelectExam
import app.createaccount.Mapper
import app.onboarding.selectexam.ExamActionMapper
import app.onboarding.selectexam.ExamSelectionErrors
import app.onboarding.selectexam.SelectExamRow

/**
 * kind 0 resolves from the bundle into a submit success, kind 1 resolves the tapped exam row, and
 * any other value resolves the default selection.
 */
class ProductLoader(val examSelectionResolver: ExamSelectionResolver, val kind: Int) : Wa.g_2<Any?, Any?> {

    override fun apply(t: Any?): Any? {
        if (kind == 0) {
            return examSelectionResolver.resolveSelection(ExamSelectionFromBundle)
                .c(MagicLinkMappers.TO_RESULT_STATE)
        }
        else {
            if (kind == 1) {
                val row = t as SelectExamRow
                // Errors in resolving a chosen exam fall back to ExamSelectionErrors.fallback
                // instead of ending the stream.
                return examSelectionResolver.resolveSelection(SelectExam(row.exam.examData.key))
                    .j()
                    .i(ExamActionMapper.Companion.examSelectionMapper)
                    .o(ExamSelectionErrors.fallback)
            }
            else {
                return examSelectionResolver.resolveSelection(DefaultExamSelection)
                    .c(Mapper.toSuccessEvent)
            }
        }
    }

}
