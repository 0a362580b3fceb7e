/*
 * Folds submit events into a new State, and loads initial user data for a returned user.
 */
package app.createaccount

import com.cyriro.android.api.common.ParseUser

import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function

class SubmitEmailReducer(private val owner: CreateAccountViewModel) :
  BiFunction<Any, State, State>, Function<ParseUser, Any> {

  override fun apply(user: ParseUser): Any = owner.datastore.loadInitialData()

  override fun apply(event: Any, state: State): State {
    // Any other SubmitEmailEvent returns an equal copy, and a value that is not an event throws
    // ClassCastException.
    event as SubmitEmailEvent
    // Copying first leaves the previous State unchanged.
    val next = state.copy()
    if (event is SetEmailEvent) {
      next.email = event.email
    } else if (event is SetSubmitEmailStateEvent) {
      next.submitEmailState = event.state
    }
    return next
  }
}
