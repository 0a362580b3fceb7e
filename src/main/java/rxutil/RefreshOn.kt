package rxutil

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/** Runs the single now and again on each refresh signal, emitting each result. */
fun <T : Any> Single<T>.refreshOn(refreshes: Observable<*>): Observable<T> =
    refreshes.map { Unit }.startWithItem(Unit).switchMapSingle { this }
