/*
 * Shows the level-up screen after a quiz. It reads the Quiz from the fragment arguments and sends
 * the user on to results when there is no level progress. Otherwise it adds the quiz's correct
 * answers to the stored score, picks a random title and message from string arrays chosen by
 * completion band, and animates the progress meter from the old state to the new one. A back-press
 * callback is added to the activity when the view is ready and removed when the view is destroyed,
 * so the two calls must stay paired.
 */
package com.cyriro.android.takequiz.levelup

import viewmodel.LevelUpScoringModel

import app.ui.widgets.LevelUpAnimationListener
import app.ui.widgets.LevelUpAnimatorListener
import app.ui.widgets.CompleteState
import app.ui.widgets.InProgressState
import levelupprogress.LevelUpTransitionListener

import databinding.LevelUpScoringBinding

import fragmentutil.FragmentUtils

import app.shared.ViewUtils as BundleUtils

import androidx.navigation.fragment.NavHostFragment as NavigationUtils

import clicklistener.FragmentClickListener

import quiz.LightEnabledCountingBackPressCallback as BackPressCallback

import easing.EasingInterpolator

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.ViewGroup

import com.cyriro.android.R
import com.cyriro.android.api.common.Quiz

import insets.WindowInsetsState

import javax.inject.Inject

import kotlin.random.Random

import uicommon.BindingFragment
import uicommon.LevelUpContent

class LevelUpScoringFragment : BindingFragment<LevelUpScoringBinding>() {

    /**
     * One instance is added to the activity's dispatcher in onViewReady and detached in
     * onDestroyView.
     */
    val onBackPressedCallback = BackPressCallback(true, 1)

    /**
     * Used only to reach resources for the title and message arrays.
     */
    @Inject
    lateinit var model: LevelUpScoringModel

    override val themeResId = 2132083040

    override fun onDestroyView() {
        // The callback was added without a lifecycle owner, so the dispatcher keeps it until it is
        // removed here. Without this step a re-created view would add the same callback again.
        onBackPressedCallback.remove()
        super.onDestroyView()
    }

    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?) =
        LevelUpScoringBinding.inflate(inflater, group, false)

    /**
     * Only the top inset is applied, to the progress view. Its other padding is kept as it is.
     */
    override fun applyWindowInsets(insets: WindowInsetsState) {
        with(binding!!.levelUpProgress) {
            setPadding(paddingLeft, insets.top, paddingRight, paddingBottom)
        }
    }

    override fun onViewReady() {
        FragmentUtils.setupWindowInsets(this)
        FragmentUtils.setupStatusBar(this)
        requireActivity().onBackPressedDispatcher.addCallback(onBackPressedCallback)
        // This is null when there are no arguments or no parcelable under the "Quiz" key.
        val quiz = arguments?.let { BundleUtils.getParcelableCompat(it, "Quiz", Quiz::class.java) }
        // Without level progress there is nothing to animate, so the same arguments are passed
        // straight on to the results destination.
        if (quiz?.levelUpProgress == null) {
            NavigationUtils.findNavController(this).navigate(R.id.results, arguments, null)
            return
        }
        val content = quiz.levelUpProgress?.let { levelUpProgress ->
            val resources = model.resources
            // The new score is the old score plus this quiz's correct count. For example, a score
            // of 40 with 5 correct answers becomes 45. The percentage used below is read from this
            // updated copy.
            val updated = levelUpProgress.copy(
                score = levelUpProgress.score + quiz.correctCount
            )
            val percent = updated.percentage

            // Pick the title and message arrays by how far the level is completed

            val titles: Array<String>
            val messages: Array<String>
            // The bands are below 25, 25 to 49, 50 to 75, 76 to 99, and everything else, which
            // includes 100. For example, 60 selects the third pair of arrays.
            when {
                percent < 25 -> {
                    titles = resources.getStringArray(2130903047)
                    messages = resources.getStringArray(2130903042)
                }
                percent < 50 -> {
                    titles = resources.getStringArray(2130903048)
                    messages = resources.getStringArray(2130903043)
                }
                percent < 76 -> {
                    titles = resources.getStringArray(2130903049)
                    messages = resources.getStringArray(2130903044)
                }
                percent < 100 -> {
                    titles = resources.getStringArray(2130903050)
                    messages = resources.getStringArray(2130903045)
                }
                else -> {
                    titles = resources.getStringArray(2130903051)
                    messages = resources.getStringArray(2130903046)
                }
            }
            // One index is used for both arrays, so the title and message arrays in each band need
            // the same length. An empty titles array makes nextInt throw.
            val index = Random.nextInt(titles.size)
            val title = titles[index]
            // Each message is a format string that receives the new level as its argument.
            val message = String.format(messages[index], updated.level)
            // The starting state uses the level and percentage from before this quiz.
            val from = InProgressState(levelUpProgress.level.toString(), levelUpProgress.percentage)
            // Only exactly 100 counts as complete. Any other percent gives an in-progress state at
            // that value.
            val to = if (percent == 100) {
                CompleteState(updated.level.toString())
            } else {
                InProgressState(updated.level.toString(), percent)
            }
            LevelUpContent(from, to, title, message)
        }
        if (content != null) {
            with(binding!!) {

                // Set text

                title.text = content.title
                message.text = content.message

                // Animate level up meter

                with(levelUpProgress) {
                    // The meter is first set to the pre-quiz state, and then that state is read
                    // back as the animation's start.
                    completionState = content.from
                    val to = content.to
                    val from = completionState
                    // Progress within the level runs as one animation from the old value to the
                    // new one. It starts after 750 ms, lasts 1 s, and ends in the transition
                    // listener with the target state.
                    if (from is InProgressState && to is InProgressState) {
                        ValueAnimator.ofInt(
                            from.progress,
                            to.progress
                        ).apply {
                            addUpdateListener(LevelUpAnimationListener(this@with, 0))
                            addListener(LevelUpTransitionListener(this@with, to, 1))
                            startDelay = 750L
                            duration = 1000L
                            interpolator = EasingInterpolator(1)
                            start()
                        }
                    } else if (from is InProgressState && to is CompleteState) {
                        val progress = ValueAnimator.ofInt(
                            from.progress,
                            100
                        ).apply {
                            addUpdateListener(LevelUpAnimationListener(this@with, 1))
                            duration = 1500L
                            interpolator = EasingInterpolator(1)
                        }
                        val trackFade = ValueAnimator.ofFloat(1f, 0f).apply {
                            addUpdateListener(LevelUpAnimationListener(this@with, 2))
                            startDelay = 500L
                            duration = 1000L
                            interpolator = EasingInterpolator(1)
                        }
                        val badgeFade = ValueAnimator.ofFloat(0f, 1f).apply {
                            addListener(LevelUpAnimatorListener(this@with, 0))
                            addUpdateListener(LevelUpAnimationListener(this@with, 3))
                            duration = 1000L
                            interpolator = EasingInterpolator(1)
                        }
                        val badgeShadeFade = ValueAnimator.ofFloat(0f, 1f).apply {
                            addListener(LevelUpAnimatorListener(this@with, 1))
                            addUpdateListener(LevelUpAnimationListener(this@with, 4))
                            duration = 500L
                            interpolator = EasingInterpolator(1)
                        }
                        AnimatorSet().apply {
                            play(progress).with(trackFade)
                            play(badgeFade).after(trackFade)
                            play(badgeShadeFade).after(badgeFade)
                            addListener(LevelUpTransitionListener(this@with, to, 0))
                            startDelay = 500L
                            start()
                        }
                    } else {
                        // Any other pair, such as a meter that was already complete, jumps to the
                        // target state without animation.
                        completionState = to
                    }
                }

                // Done button

                continueButton.setOnClickListener(FragmentClickListener(4, this@LevelUpScoringFragment))
            }
        }
    }
}
