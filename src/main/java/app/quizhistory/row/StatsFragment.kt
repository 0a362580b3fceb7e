/*
 * Hosts the stats tab. It inflates the result card layout, gives its presenter to the base
 * fragment and binds the injected adapter to a vertical list. On inset changes it moves the gauge
 * bar below the status bar and action bar. While its view exists it registers with the
 * collapsible-card store and replays each stored collapsed flag into its relay.
 */
package app.quizhistory.row

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseBinder
import com.cyriro.android.R
import app.common2.CollapsibleCardStateStore
import app.databinding.ResultCardBinding
import insets.WindowInsetsState
import javax.inject.Inject
import relay.ToggleRelay
import util.FragmentUtils
import androidx.viewbinding.ViewBinding

class StatsFragment :
    BaseBindingFragment<StatsViewModel, ResultCardBinding>() {

    @Inject
    lateinit var adapter: StatsTabAdapter

    @Inject
    lateinit var presenter: StatsTabPresenter

    @Inject
    lateinit var collapsibleCardStateUtil: CollapsibleCardStateStore

    // Receives the saved collapsed state of each observed card.
    val collapseRelay: ToggleRelay = ToggleRelay.create()
    /**
     * A second reference to the same relay object, not a copy.
     */
    val collapseRelayRef: ToggleRelay = collapseRelay

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding {
        return ResultCardBinding.inflate(inflater, parent, false)
    }

    override val viewModelClass: Class<StatsViewModel>
        get() = StatsViewModel::class.java

    override fun getPresenter(): BaseBinder? = presenter

    override fun applyWindowInsets(windowInsets: WindowInsetsState) {
        binding.root.apply {
            getConstraintSet(R.id.start)?.apply {
                val insetTop = windowInsets.top
                val actionBarSize = TypedValue().also {
                    context.theme.resolveAttribute(R.attr.actionBarSize, it, false)
                }.data
                // For example, a top inset of 24 px plus a 56 px action bar gives the gauge bar an
                // 80 px top margin.
                val gaugeBarTopMargin =
                    insetTop + this@StatsFragment.resources.getDimensionPixelSize(actionBarSize)
                getConstraint(R.id.gaugeBar).layout.topMargin = gaugeBarTopMargin
                // The gauge content gets only the inset, without the action bar height.
                setMargin(R.id.gaugeContent, ConstraintSet.TOP, insetTop)
            }
        }
        // The text view is padded by the inset on top only.
        binding.text2.setPadding(0, windowInsets.top, 0, 0)
    }

    override fun onResume() {
        super.onResume()
        FragmentUtils.onFragmentResumed(this)
    }

    override fun setUpRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@StatsFragment.adapter
        }
        val cardStateStore = collapsibleCardStateUtil
        val cardKeys = listOf("StudyActivity")
        // The fragment registers the keys it watches before reading them; onDestroyView removes
        // this entry so the map no longer points at the fragment.
        cardStateStore.observers[this] = cardKeys
        for (key in cardKeys) {
            // A key that was never saved reads as false, so the card starts not collapsed.
            val isCollapsed = cardStateStore.preferences.getBoolean(key, false)
            collapseRelay.accept(isCollapsed)
        }
    }

    override fun onDestroyView() {
        collapsibleCardStateUtil.observers.remove(this)
        super.onDestroyView()
    }

}
