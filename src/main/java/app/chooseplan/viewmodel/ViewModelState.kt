package app.chooseplan.viewmodel

import app.base.BaseViewModel

/**
 * The latest state of a view model of this package (ChoosePlanViewModel reads it as `state`). An
 * extension, not a base member, since other view models declare a `state` of their own.
 */
val <S : Any> BaseViewModel<S, *, *>.state: S
  get() = checkNotNull(stateSource.value)
