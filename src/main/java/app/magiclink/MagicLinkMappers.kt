/*
 * Holds one mapping per kind, shared as instances in the companion, and apply dispatches on kind.
 * As a predicate, test accepts only a State whose code has exactly six characters.
 */
package app.magiclink

import app.common2.PurchaseDestination as ExamSelectionPath

class MagicLinkMappers(private val kind: Int) : io.reactivex.rxjava3.functions.Function<Any, Any>, io.reactivex.rxjava3.functions.Predicate<Any> {
    companion object {
        val TRIM_TEXT = MagicLinkMappers(0)
        val TO_EMAIL_ACTION= MagicLinkMappers(1)
        val TO_CODE_ACTION= MagicLinkMappers(2)
        val GET_CODE= MagicLinkMappers(3)
        val TO_ERROR_ACTION= MagicLinkMappers(4)
        val TO_EMPTY_ACTION= MagicLinkMappers(5)
        val TO_RESULT_STATE= MagicLinkMappers(6)
    }
    override fun apply(t:Any):Any {
        when(kind){
            0 -> return (t as CharSequence).toString()
            1 -> return SetCode(code = t as String)
            2 -> return SetSubmitCodeState(
                state = t as SubmitCodeState
            )
            3 -> return (t as State).code
            5 -> return ResendEmailSent
            else -> {
                return SubmitCodeSuccess(t as ExamSelectionPath)
            }

        }

    }
    override fun test(t: Any):Boolean {
        var state = t as State
        if(state.code.length == 6) return true
        return false
    }

}
