/*
 * Groups RxJava functions and predicates that turn view input into LoginEvent values and pair
 * triggers with the current LoginState. Result mappers wrap outcomes as LoginSuccess,
 * LoginAwaitingInput or SetSubmitLoginState; no member holds mutable state.
 */
package app.store

import app.common2.PurchaseDestination
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate

class LoginActions {

    val passwordVisibilityMapper = Function<LoginViewState, Boolean> {
        it.passwordLayoutIsVisible
    }

    val emailTextChanged = Function<CharSequence, LoginEvent> {
        SetEmail(it.toString())
    }

    val booleanToEvent = Function<Boolean, LoginEvent> {
        SetIsFocusedOnEmailField(it)
    }

    /**
     * Ignores the triggering value and passes the latest state through; identityMapper and
     * stateIdentity behave the same way.
     */
    val passwordTextMapper = BiFunction<Any, LoginState, LoginState> { _, state -> state }

    val passwordSubmit = Function<LoginMethod, LoginEvent> { method ->
        SetLoginMethod(method)
    }

    val passwordTextChanged = Function<CharSequence, LoginEvent> {
        SetPassword(it.toString())
    }

    val identityMapper = BiFunction<Any, LoginState, LoginState> { _, new -> new }

    val magicEmailSelected = Predicate<LoginState> { it.loginMethod == LoginMethod.MAGIC_EMAIL }

    val passwordSelected = Predicate<LoginState> { it.loginMethod == LoginMethod.PASSWORD }

    /**
     * Yields the opposite of the current method, so a toggle from MAGIC_EMAIL produces PASSWORD
     * and the reverse.
     */
    val loginMethodMapper = BiFunction<Any, LoginState, LoginMethod> { _, state ->
        when (state.loginMethod) {
            LoginMethod.MAGIC_EMAIL -> LoginMethod.PASSWORD
            LoginMethod.PASSWORD -> LoginMethod.MAGIC_EMAIL
        }
    }

    val destinationMapper = Function<PurchaseDestination, LoginResult> {
        LoginSuccess(it)
    }

    val failureMapper = Function<LoginResult, LoginEvent> {
        SetSubmitLoginState(it)
    }

    /**
     * Discards its input and reports LoginAwaitingInput, which LoginViewModel turns into
     * GoToMagicLinkSent.
     */
    val resultMapper = Function<Any, LoginResult> {
        LoginAwaitingInput
    }

    val stateIdentity = BiFunction<Any, LoginState, LoginState> { _, state -> state }
}
