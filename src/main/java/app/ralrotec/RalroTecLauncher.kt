/*
 * Wraps a FragmentManager so setup sheets open from their params and their answers arrive as
 * streams. showSheet maps the params to a class name, skips it when a sheet with that tag is
 * already showing, instantiates it through the manager's fragment factory and shows it with its
 * params. results registers one fragment-result listener for as long as it has subscribers and is
 * shared, so ralroTecSelections and upgradeClicks split that one stream by type. A bring-your-own
 * TakeQuiz is never emitted; it opens the bring-your-own sheet instead.
 */
package app.ralrotec

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.screens.ScreenName
import com.cyriro.android.study.ralrotec.RalroTecBottomSheetParams
import io.reactivex.rxjava3.core.Observable

/**
 * Shows the quiz-setup sheets (RalroTec) on the given fragment manager and hands back what they
 * return (QuizResultsPresenter calls it RalroTecBottomSheetUtil). A sheet is made by class name,
 * as the dashboard pager makes its tabs, and gets its params under "ConfigParams" (the key the
 * sheets read). A sheet answers with a fragment result under RESULT_KEY: a RalroTecResult starts
 * a quiz, a ScreenName asks to upgrade from that screen.
 */
class RalroTecLauncher(private val fragmentManager: FragmentManager) {

    /**
     * With create and share, the first subscriber registers the listener, later ones join it, and
     * the cancellable runs when the last one disposes.
     */
    private val results: Observable<Any> = Observable.create<Any> { emitter ->
        // Results are taken only while someone subscribes: the listener lives on its own
        // lifecycle, resumed from subscribe to dispose.
        val owner = object : LifecycleOwner {
            // createUnsafe skips the main-thread checks LifecycleRegistry otherwise makes on its
            // state changes.
            val registry = LifecycleRegistry.createUnsafe(this)
            override val lifecycle: Lifecycle get() = registry
        }
        // FragmentManager delivers results, including one stored before the listener existed, once
        // the owner is at least STARTED, so resuming it first makes delivery immediate.
        owner.registry.currentState = Lifecycle.State.RESUMED
        @Suppress("DEPRECATION")
        fragmentManager.setFragmentResultListener(RESULT_KEY, owner) { _, bundle ->
            bundle.get(RESULT)?.let { if (it is TakeQuiz && it.isBringYourOwnQuiz) showSheet(ByoRalroTecParams.INSTANCE) else emitter.onNext(it) }
        }
        emitter.setCancellable {
            // Clearing by key removes any listener under RESULT_KEY on this manager, so the
            // launcher needs that key to itself.
            fragmentManager.clearFragmentResultListener(RESULT_KEY)
            owner.registry.currentState = Lifecycle.State.DESTROYED
        }
    }.share()

    /**
     * Results that are neither a RalroTecResult nor a ScreenName are dropped by both streams.
     */
    val ralroTecSelections: Observable<RalroTecResult> = results.ofType(RalroTecResult::class.java)

    val upgradeClicks: Observable<ScreenName> = results.ofType(ScreenName::class.java)

    fun showSheet(params: RalroTecBottomSheetParams) {
        val className = sheetClassName(params)
        // One sheet at a time: a second tap while a sheet shows opens nothing.
        if (fragmentManager.findFragmentByTag(className) != null) return
        // The factory builds by class name, and the cast throws if that class is not a
        // DialogFragment.
        val sheet = fragmentManager.fragmentFactory.instantiate(javaClass.classLoader!!, className) as DialogFragment
        // MissedQuestionsConfigFragment reads its params back under this same key.
        sheet.arguments = bundleOf(CONFIG_PARAMS to params)
        // The tag is the class name, which is what the duplicate check above looks up.
        sheet.show(fragmentManager, className)
    }

    companion object {
        const val RESULT_KEY = "RalroTecResult"
        /**
         * A sheet's answer arrives only if it uses RESULT_KEY as the request key and RESULT as the
         * bundle entry.
         */
        const val RESULT = "result"
        const val CONFIG_PARAMS = "ConfigParams"

        /** The sheet of each setup: the class the graph (app/inject) builds for it. */
        fun sheetClassName(params: RalroTecBottomSheetParams): String = when (params) {
            is RalroTecBottomSheetParams.WeakestSubjectRalroTecParams -> "app.ralrotec.WeakestSubjectRalroTecFragment"
            // The timed and missed-questions setups share the slider sheet's layout, each on its Hilt base.
            is RalroTecBottomSheetParams.MissedQuestionsRalroTecParams -> "app.ralrotec.MissedQuestionsConfigFragment"
            is TimedRalroTecParams -> "app.ralrotec.SliderRalroTecFragment"
            is ByoRalroTecParams -> "app.quiz3.QuizSettingsFragment"
            is DraleLorOnboardingParams -> "app.dralelor.DraleLorOnboardingFragment"
            is LevelUpConfigParams -> "app.levelup.LevelUpConfigFragment"
            else -> throw IllegalArgumentException("No setup sheet for $params")
        }
    }
}
