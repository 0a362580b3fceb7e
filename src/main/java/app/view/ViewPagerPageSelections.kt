package app.view

import androidx.viewpager2.widget.ViewPager2
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

/** The pager's selected page index: the current one on subscribe, then each page selected. */
class ViewPagerPageSelections(private val viewPager: ViewPager2, private val kind: Int) : ObservableOnSubscribe<Int> {
    override fun subscribe(emitter: ObservableEmitter<Int>) {
        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = emitter.onNext(position)
        }
        emitter.onNext(viewPager.currentItem)
        viewPager.registerOnPageChangeCallback(callback)
        emitter.setDisposable(object : MainThreadDisposable() {
            override fun onDispose() = viewPager.unregisterOnPageChangeCallback(callback)
        })
    }
}
