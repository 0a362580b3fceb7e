/*
 * Shows the subject filter as a bottom sheet and reports its outcome through two callbacks. On
 * view creation it injects itself, obtains a FilterViewModel through a factory that reads this
 * fragment's generated component, and hands that view model to the presenter; render and
 * dismissAndApply are the FilterView calls that bring back view states and the applied selection.
 * onDestroyView has the presenter drop its pending work before the binding is cleared, and
 * onDismiss reports every dismissal, whether or not a selection was applied.
 */
package com.cyriro.android.review.filtersheet

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.databinding.FilterBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import filtersheet.FilterBottomSheetBinder
import filtersheet.FilterBottomSheetViewState
import filtersheet.FilterView
import javax.inject.Inject
import kotlinx.parcelize.Parcelize
import util.FragmentUtils

/**
 * The subject filter sheet, opened from the review tab and from the exam settings.
 */
class FilterBottomSheetFragment : BottomSheetDialogFragment(), FilterView, GeneratedComponentManager<Any> {

    // The sheet's component, built by the host activity's component on first use (its view-model factory reads it).
    private val componentManager by lazy { FragmentComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * The subjects selected when the sheet opens, the question count of each subject, and whether
     * the sheet edits the exam's subjects (exam settings) rather than filtering a list (review).
     */
    @Parcelize
    data class Params(
        val selectedSubjects: Set<String>,
        val subjectQuestionCounts: Map<String, Int>,
        val isEditingExamSubjects: Boolean
    ) : Parcelable

    /**
     * Filled by injection in onViewCreated, so it must not be read before then.
     */
    @Inject
    lateinit var presenter: FilterBottomSheetBinder

    /**
     * Assigned in onViewCreated; onDestroyView reads it, so it relies on onViewCreated having run
     * first.
     */
    lateinit var viewModel: FilterViewModel

    /** Null before onCreateView and after onDestroyView. */
    var binding: FilterBottomSheetBinding? = null

    /** Set by the opener (FilterSheetController): the subjects applied, and the sheet's dismissal. */
    var onApply: ((Set<String>) -> Unit)? = null
    var onDismissed: (() -> Unit)? = null

    /**
     * Wraps the fragment's default factory in Hilt's fragment factory; the view model's
     * SavedStateHandle starts from the fragment's arguments, which is how the opener's "Params"
     * reaches FilterViewModel.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching, because the dialog attaches the returned root itself.
        val created = FilterBottomSheetBinding.inflate(inflater, container, false)
        binding = created
        return created.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must come first, since presenter is a lateinit that only injection fills.
        FragmentUtils.injectFragment(this)
        // ViewModelProvider(this) keeps one FilterViewModel per fragment across configuration
        // changes, so a recreated view gets the same state back.
        viewModel = ViewModelProvider(this)[FilterViewModel::class.java]
        presenter.bindDisposable(viewModel)
    }

    override fun onDestroyView() {
        // Pending work is dropped before binding is nulled; render also returns early on a null
        // binding, for any call that still arrives.
        presenter.disposePending(viewModel)
        binding = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Invoked after super, so the dialog is already dismissed when the opener hears of it; a
        // dismiss from dismissAndApply also ends here, so an apply is followed by a dismissal
        // event.
        onDismissed?.invoke()
    }

    override fun render(viewState: FilterBottomSheetViewState) {
        // Shadows the nullable field so the rest uses one non-null binding; a call made while
        // there is no view is dropped.
        val binding = binding ?: return
        binding.selectSubjectsWidget.bindViewState(viewState.selectSubjectsWidgetViewState)
        binding.questionCountLabel.text = viewState.questionCountLabelText
        binding.questionCountLabel.setTextColor(ContextCompat.getColor(requireContext(), viewState.questionCountLabelTextColor))
        // Both flags must hold, e.g. an exam edit with no subjects and a save still in progress
        // each disable the button.
        binding.applyFiltersButton.isEnabled = viewState.applyFiltersIsEnabled && viewState.userInteractionIsEnabled
        binding.applyFiltersProgress.visibility = if (viewState.applyFiltersIsLoading) View.VISIBLE else View.GONE
        binding.errorText.visibility = if (viewState.errorIsVisible) View.VISIBLE else View.GONE
    }

    override fun dismissAndApply(selectedSubjects: Set<String>) {
        // The selection goes out before dismiss, so the opener receives the apply before the
        // dismissal.
        onApply?.invoke(selectedSubjects)
        dismiss()
    }
}
