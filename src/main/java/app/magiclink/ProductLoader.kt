/*
 * Resolves an exam selection through the resolver, choosing the request by the kind given at
 * construction. Kind 0 resolves the selection from the bundle and wraps it as SubmitCodeSuccess.
 * Kind 1 resolves the exam of the given row and maps it to an ExamSelectionState. Any other kind
 * resolves the default selection and maps it with Mapper.toSuccessEvent. Only kind 1 reads the
 * input.
 */
package app.magiclink

import app.common2.DefaultExamSelection
import app.common2.ExamSelectionFromBundle
import app.common2.ExamSelectionResolver
import app.common2.SelectExam
import app.createaccount.Mapper
import app.onboarding.selectexam.ExamActionMapper
import app.common2.PurchaseDestination
import app.onboarding.selectexam.ExamSelectionState
import app.onboarding.selectexam.SelectExamExamRow as SelectExamRow
import io.reactivex.rxjava3.functions.Function

class ProductLoader(val examSelectionResolver: ExamSelectionResolver, val kind: Int) : Function<Any, Any> {

    override fun apply(t: Any): Any {
        if (kind == 0) {
            return examSelectionResolver.resolveSelection(ExamSelectionFromBundle)
                .map(MagicLinkMappers.TO_RESULT_STATE)
        }
        else {
            if (kind == 1) {
                val row = t as SelectExamRow
                // Errors in resolving a chosen exam fall back to ExamSelectionState.Failed
                // instead of ending the stream.
                return examSelectionResolver.resolveSelection(SelectExam(row.examData.compositeKey.examGuid))
                    .toObservable()
                    .map<ExamSelectionState> { ExamActionMapper.Companion.examSelectionMapper.apply(it as PurchaseDestination) }
                    .onErrorReturnItem(ExamSelectionState.Failed)
            }
            else {
                return examSelectionResolver.resolveSelection(DefaultExamSelection)
                    .map(Mapper.toSuccessEvent)
            }
        }
    }

}
