/*
 * Wraps a LambdaObserver and exposes it as both Observer and Disposable by delegation, so
 * subscribing and disposing act on the same object.
 */
package consumers

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver

/** An observer that hands each value to the consumer and can be disposed (RxJava's LambdaObserver; errors go to RxJavaPlugins). */
class DisposableConsumer private constructor(private val observer: LambdaObserver<Any>) : Observer<Any> by observer, Disposable by observer {
    /**
     * Completion and the subscribe callback do nothing; only values and errors are handled.
     */
    constructor(onNext: Consumer<Any>) :
        this(LambdaObserver<Any>(onNext, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
}
