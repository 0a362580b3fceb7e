/*
 * Zero-argument callback that pushes a tap into one of the fragment's subjects. Index 0 emits
 * FilterButtonTapped on filterButtonSubject, and any other index emits StartQuick10 on
 * takeQuick10Subject.
 */
package app.review

import kotlin.jvm.internal.Lambda

class ReviewTabClickAction(private val owner: ReviewFragment, private val index: Int) : Function0<Unit>, Lambda<Unit>(0) {

    override fun invoke() {
        when (index) {
            0 -> {
                owner.filterButtonSubject.onNext(FilterButtonTapped)
            }
            else -> {
                owner.takeQuick10Subject.onNext(StartQuick10)
            }
        }
    }

}
