/*
 * Hosts the settings tab: it inflates the layout, sets up the list, pads for system insets and
 * draws each view state. The injected presenter binds to it, calls render on the main thread, and
 * reads the adapter's row clicks, the action button and deepLinks. On each resume, the hosting
 * activity's intent data, if any, is sent again as a deep link.
 */
package app.settings

import android.net.Uri
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.StatsBinding
import app.di.FragmentUtils
import com.jakewharton.rxrelay3.PublishRelay
import com.cyriro.android.R
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class SettingsTabFragment :
    BaseFragment<SettingsTabViewModel, StatsBinding>() {

    @Inject lateinit var presenter: SettingsTabPresenter
    @Inject lateinit var adapter: SettingsTabListAdapter

    /**
     * PublishRelay keeps no value, so a link sent before the presenter subscribes is not replayed
     * to it.
     */
    private val deepLinkSubject = PublishRelay.create<Uri>()
    val deepLinks: Observable<Uri> = deepLinkSubject

    override fun getViewModelClass() = SettingsTabViewModel::class.java

    override fun onResume() {
        super.onResume()
        FragmentUtils.onResume(this)
        // Push any deep links that are associated with the activity
        activity?.intent?.data?.let {
            deepLinkSubject.accept(it)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): StatsBinding =
        StatsBinding.inflate(inflater, container, false)

    override fun onApplyInsets(insets: Insets) {
        // Add top padding to avoid the system bars
        with(binding.root) {
            // Only the rest_state constraint set is changed; if the layout has none, the margin
            // and spacer stay as they are.
            getConstraintSet(R.id.rest_state)?.let { constraintSet ->
                val extra = insets.top
                val value = TypedValue()
                context.theme.resolveAttribute(2130968583, value, false)
                // The top margin is the theme-resolved dimension plus the top inset; for example,
                // 56 px plus a 24 px inset gives 80 px.
                constraintSet.getConstraint(R.id.recycler_view).layout.topMargin =
                    this@SettingsTabFragment.resources.getDimensionPixelSize(value.data) + extra

                constraintSet.constrainHeight(R.id.space, extra)
            }
        }
        with(binding.firstText) {
            val extra = insets.top
            setPadding(0, extra, 0, 0)
        }
    }

    override fun setupRecyclerView() {
        with(binding) {
            LinearLayoutManager(context).let { layoutManager ->
                recyclerView.layoutManager = layoutManager
                // With no item animator, submitted list changes appear without change animations.
                recyclerView.itemAnimator = null
                recyclerView.adapter = adapter
            }
        }
    }

    override fun createPresenter(): SettingsTabPresenter = presenter

    /** Shows the exam's name and the user's name and e-mail above the list of the tab's rows. */
    fun render(viewState: SettingsTabViewState) {
        with(binding) {
            firstText.text = viewState.examNameText
            secondText.text = viewState.titleText
            secondText.maxLines = viewState.titleMaxLines
            thirdText.text = viewState.subtitleText
            thirdText.visibility = viewState.subtitleVisibility
        }
        // Null cards are dropped, so with neither card the list is just the item rows followed by
        // the footer.
        adapter.submitList(
            listOfNotNull(viewState.examCardRow, viewState.studyPlanCardRow) + viewState.itemRows + viewState.footerRow
        )
    }
}
