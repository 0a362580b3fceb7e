/*
 * Lists the exams to choose from in a vertical RecyclerView with dividers, backed by the injected
 * adapter, and hands the injected presenter to the base class. Back presses are consumed while the
 * view exists. Only the top inset is applied, to the app bar.
 */
package com.cyriro.android.authentication.selectexam

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseBinder
import app.databinding.FragmentSelectExamBinding
import app.onboarding.selectexam.ExamViewModel
import app.onboarding.selectexam.InjectableFragmentM
import app.onboarding.selectexam.SelectExamAdapter
import app.onboarding.selectexam.SelectExamPresenter
import app.ui.widgets.ListDividerDecoration
import com.cyriro.android.R
import insets.WindowInsetsState
import javax.inject.Inject
import util.FragmentUtils

class SelectExamFragment : InjectableFragmentM<ExamViewModel, FragmentSelectExamBinding>() {

    @Inject
    lateinit var adapter: SelectExamAdapter

    @Inject
    lateinit var presenter: SelectExamPresenter

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentSelectExamBinding.inflate(inflater, container, false)

    override fun themeResId() = R.style.Base_Theme_CyriRoAndroid_NoActionBar

    /**
     * This uses viewLifecycleOwner, which throws without a view, so it must run once the view
     * exists. The empty back callback is removed with the view's lifecycle.
     */
    override fun inject() {
        FragmentUtils.injectFragment(this)
        FragmentUtils.injectViewModel(this)

        // back presses are swallowed on this screen
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(viewLifecycleOwner) {}

        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            // The qualified this is needed because inside with(recyclerView) a bare adapter names
            // the RecyclerView's own property.
            adapter = this@SelectExamFragment.adapter
            addItemDecoration(ListDividerDecoration(LinearLayoutManager.VERTICAL))
        }
    }

    override fun applyWindowInsets(insets: WindowInsetsState) {
        binding.appBar.updatePadding(top = insets.top)
    }

    override fun viewModelClass() = ExamViewModel::class.java

    override fun providePresenter(): BaseBinder = presenter
}
