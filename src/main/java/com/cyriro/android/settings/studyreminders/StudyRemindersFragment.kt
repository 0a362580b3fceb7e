/*
 * Shows the study reminder list through an injected adapter in a recycler view and pads the header
 * and root for window insets. setupViews installs a back-press callback bound to the view
 * lifecycle and registers a notification-style permission launcher with an empty result handler.
 * onDestroyView unregisters that launcher, so setupViews must have run before it.
 */
package com.cyriro.android.settings.studyreminders

import androidx.viewbinding.ViewBinding
import app.chooseplan.viewmodel.PlanBackPressCallback
import app.databinding.ListHeaderBinding
import insets.WindowInsetsState
import reminders.StudyBaseFragment
import app.reminder.StudyReminderAdapter
import reminders.StudyRemindersPresenter
import app.reminder.StudyRemindersViewModel
import androidx.activity.result.ActivityResultLauncher as ResultLauncher
import state.InsetState
import util.FragmentUtils
import app.ui.widgets.ListDividerDecoration as ChoosePlanViewState
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updatePadding
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission as RequestPermissionContract
import javax.inject.Inject

class StudyRemindersFragment : StudyBaseFragment<StudyRemindersViewModel, ListHeaderBinding>() {

    override fun getModelClass(): Class<StudyRemindersViewModel> = StudyRemindersViewModel::class.java

    @Inject
    override lateinit var presenter: StudyRemindersPresenter

    @Inject
    lateinit var adapter: StudyReminderAdapter

    /**
     * Assigned in setupViews, and a lateinit read before that throws, so onDestroyView relies on
     * setupViews having run.
     */
    lateinit var requestPermissionLauncher: ResultLauncher<String>

    override val themeResId: Int = 2132083229

    private var reminderEnabled: Boolean = true

    val insetState = InsetState()

    private val backPressedCallback = PlanBackPressCallback(this, 7)

    override fun onDestroyView() {
        requestPermissionLauncher.unregister()
        super.onDestroyView()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        group: ViewGroup?,
    ): ViewBinding = ListHeaderBinding.inflate(inflater, group, false)

    override fun applyBottomPadding(bottom: Int) {
        binding.root.updatePadding(bottom = bottom)
    }

    override fun applyInsets(insets: WindowInsetsState) {
        binding.appBar.updatePadding(top = insets.top)
    }

    override fun setupViews() {
        FragmentUtils.setupInsets(this)
        FragmentUtils.setupBackNavigation(this)
        // The callback object is created once per fragment but registered against
        // viewLifecycleOwner, so the dispatcher drops it when the view is destroyed and the next
        // setupViews adds it again.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)

        // The result callback is empty, so a grant or a denial triggers nothing in this fragment.
        requestPermissionLauncher = registerForActivityResult(RequestPermissionContract()) { }

        binding.recyclerView.apply {
            adapter = this@StudyRemindersFragment.adapter
            // A null item animator turns off the recycler view's add, remove and change
            // animations.
            itemAnimator = null
            addItemDecoration(ChoosePlanViewState(0))
        }
    }
}
