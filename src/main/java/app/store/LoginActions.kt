package app.store

import app.common2.PurchaseDestination
import app.events.Event
import app.functions.BiFunction
import app.functions.Function
import app.functions.Predicate

class LoginActions {

    val passwordVisibilityMapper = Function<LoginViewState, Boolean> {
        it.passwordLayoutIsVisible
    }

    val emailTextChanged = Function<CharSequence, LoginEvent> {
        SetEmailEvent(it.toString())
    }

    val booleanToEvent = Function<Boolean, LoginEvent> {
        SetPasswordVisibilityEvent(it)
    }

    /**
     * Ignores the event and keeps the state unchanged.
     */
    val passwordTextMapper = BiFunction<Event, LoginState, LoginState> { _, state -> state }

    val passwordSubmit = Function<LoginMethod, LoginEvent> { method ->
        SetLoginMethodEvent(method)
    }

    val passwordTextChanged = Function<CharSequence, LoginEvent> {
        SetPasswordEvent(it.toString())
    }

    val identityMapper = BiFunction<Any, LoginState, LoginState> { _, new -> new }

    val magicEmailSelected = Predicate<LoginState> { it.loginMethod == LoginMethod.MAGIC_EMAIL }

    val passwordSelected = Predicate<LoginState> { it.loginMethod == LoginMethod.PASSWORD }

    /**
     * Flips the current method; the when is exhaustive, so a new method must be handled here.
     */
    val loginMethodMapper = BiFunction<Event, LoginState, LoginMethod> { _, state ->
        when (state.loginMethod) {
            LoginMethod.MAGIC_EMAIL -> LoginMethod.PASSWORD
            LoginMethod.PASSWORD -> LoginMethod.MAGIC_EMAIL
        }
    }

    /**
     * Wraps a destination as a successful result for navigation.
     */
    val destinationMapper = Function<PurchaseDestination, LoginResult> {
        LoginSuccess(it)
    }

    val failureMapper = Function<LoginResult, LoginEvent> {
        SetSubmitLoginStateEvent(it)
    }

    /**
     * Any event here means the magic link was sent and the user must check their email.
     */
    val resultMapper = Function<Event, LoginResult> {
        LoginAwaitingInput
    }

    val stateIdentity = BiFunction<Event, LoginState, LoginState> { _, state -> state }
}
