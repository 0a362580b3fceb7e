package app.reactive

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer

/** Hands this Single's error, if it fails, to dispatchTo before passing it on downstream. */
fun <T : Any> Single<T>.dispatch(dispatchTo: Consumer<in Throwable>): Single<T> = doOnError(dispatchTo)
