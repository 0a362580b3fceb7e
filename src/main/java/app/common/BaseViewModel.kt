package app.common

/** The screen view models' base under the name TakeQuizViewModel imports. */
typealias BaseViewModel<S, V, E> = app.base.BaseViewModel<S, V, E>
