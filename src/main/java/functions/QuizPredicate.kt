package functions

/** A step that takes each value of a stream (RxJava's Consumer), as the stats tab's consumers are written. */
typealias QuizPredicate<T> = io.reactivex.rxjava3.functions.Consumer<T>
