/*
 * Quiz results screen built around a tabbed pager. setupViews creates the pager adapter and links
 * tab titles to it through a TabLayoutMediator. render hands each view state to a FragmentBinder
 * built over this fragment, and the presenter reads the adapter and tab bindings exposed here.
 * applyWindowInsets moves the header and the expanded constraint set down by the top inset.
 * onDestroyView undoes setupViews, so setupViews must already have set the lateinit mediator and
 * adapter before the view is destroyed.
 */
package com.cyriro.android.quizresults

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.updatePadding
import com.google.android.material.tabs.TabLayoutMediator
import com.cyriro.android.R
import databinding.QuizResultsBinding
import insets.WindowInsetsState
import javax.inject.Inject
import quiz.QuizBaseFragment
import app.databinding.PairBinding
import app.quiz.QuestionTab
import app.quiz.QuizResultsAdapter
import app.quiz.QuizResultsPresenter
import app.quiz.QuizResultsViewModel
import app.quiz.QuizResultsViewState
import util.FragmentUtils

class QuizResultsFragment : QuizBaseFragment<QuizResultsViewModel, QuizResultsBinding>() {

    override val modelClass: Class<QuizResultsViewModel>
        get() = QuizResultsViewModel::class.java

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): QuizResultsBinding {
        return QuizResultsBinding.inflate(inflater, container, false)
    }

    @Inject
    lateinit var presenter: QuizResultsPresenter

    private lateinit var pagerAdapter: QuizResultsAdapter
    private lateinit var tabLayoutMediator: TabLayoutMediator
    var loaded = false

    /** What the presenter reads: the pager adapter (its row taps) and each tab's title binding. */
    val adapter: QuizResultsAdapter
        get() = pagerAdapter

    val tabBindings = hashMapOf<QuestionTab, PairBinding>()

    val extras = HashMap<Any, Any>()

    override fun providePresenter() = presenter

    fun render(viewState: QuizResultsViewState) = app.store.FragmentBinder(1, this).accept(viewState)

    override fun getTitleResId() = 2132083209

    override fun setupViews() {
        FragmentUtils.initialize(this)
        FragmentUtils.attach(this)

        binding.layout.setAccessibleScrollingEnabled(true)
        pagerAdapter = QuizResultsAdapter()
        binding.pager.adapter = pagerAdapter

        tabLayoutMediator = TabLayoutMediator(
            binding.tabLayout,
            binding.pager
        ) { tab, position -> tab.text = pagerAdapter.getPageTitle(position) }
        // attach needs the pager to have its adapter first, so this order matters; the mediator
        // makes one tab per page, titled from the adapter.
        tabLayoutMediator.attach()
    }

    override fun applyWindowInsets(insets: WindowInsetsState) {
        val top = insets.top
        binding.header.translationY = top.toFloat()
        binding.quizModeIcon.updatePadding(top = top)

        // Only the expanded constraint set is changed; if the layout has none, this block is
        // skipped.
        binding.layout.getConstraintSet(R.id.expanded)?.apply {
            val typedValue = TypedValue()
            binding.layout.context.theme.resolveAttribute(2130968583, typedValue, false)
            // The attribute is read without resolving references, so its data is used as a
            // dimension resource id; for example, 56 px plus a 24 px top inset gives 80 px for the
            // guideline height.
            val actionBarTotal = resources.getDimensionPixelSize(typedValue.data) + top
            getConstraint(R.id.quiz_results_mode_label_guideline).layout.mHeight = actionBarTotal
            setMargin(R.id.toolbar_quiz_mode, ConstraintSet.TOP, top)
        }
    }

    override fun onDestroyView() {
        tabLayoutMediator.detach()
        // The mediator is detached first, then the pager is made to drop its adapter along with
        // the view.
        binding.pager.adapter = null
        binding.layout.setAccessibleScrollingEnabled(false)
        super.onDestroyView()
    }
}
