/*
 * Supports the mock exam setup sheet's pager. Page streams are wrapped so that subscription and
 * delivery happen on schedulers chosen when each wrapper is built, and a transformer animates each
 * swipe.
 */
package app.dralelor

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

/** A page of the mock exam setup sheet's pager. */
abstract class BaseOnboardingViewHolder(view: View) : RecyclerView.ViewHolder(view)

/** The taps of a page's views, subscribed on [subscribeOn] and delivered on [observeOn]. */
class EventStream<T : Any>(
    private val source: Observable<T>,
    private val observeOn: Scheduler,
    private val subscribeOn: Scheduler
) : Observable<T>() {
    /**
     * Each subscriber gets its own chain: the source is subscribed on subscribeOn, and its values
     * move to observeOn before they reach the observer.
     */
    override fun subscribeActual(observer: Observer<in T>) =
        source.subscribeOn(subscribeOn).observeOn(observeOn).subscribe(observer)
}

/** The schedulers the sheet's streams run on. */
object AppSchedulers {
    fun main(): Scheduler = AndroidSchedulers.mainThread()
    fun io(): Scheduler = Schedulers.io()
}

/** Pages move as on a deck: the page leaving fades and shrinks behind the one coming in. */
class DepthPageTransformer : ViewPager2.PageTransformer {
    /**
     * position is the page's offset in page widths: 0 when centred, -1 one page to the left, 1 one
     * page to the right.
     */
    override fun transformPage(page: View, position: Float) {
        when {
            position < -1f || position > 1f -> page.alpha = 0f
            // Pages at or left of centre slide normally. Every property is reset here because a
            // page that moves between branches keeps the values set earlier.
            position <= 0f -> {
                page.alpha = 1f
                page.translationX = 0f
                page.scaleX = 1f
                page.scaleY = 1f
            }
            else -> {
                page.alpha = 1f - position
                // Cancels the pager's own horizontal offset, so a page right of centre stays in
                // place instead of sliding.
                page.translationX = page.width * -position
                // At position 0.5, alpha is 0.5 and scale is 0.75 + 0.25 × 0.5 = 0.875; at 1 the
                // page is transparent at 75% size.
                val scale = 0.75f + 0.25f * (1f - position)
                page.scaleX = scale
                page.scaleY = scale
            }
        }
    }
}

/** The close tap of the details page: the view model's close tap. */
typealias DismissTapEvent = CloseTapEvent

/** The start button's tap, which the fragment hands to the view model as startQuizClicked. */
object StartQuizTapEvent : DraleLorOnboardingAction()

/** The extra-time box of the details page, checked or not. */
data class SetExtraTimeChecked(val isChecked: Boolean) : DraleLorOnboardingAction()
