/*
 * Drives the mock exam onboarding flow. init reads the selected exam's metadata and quizzes from
 * the data store once into a State. buildViewState turns each State into pages and button
 * settings, and processAction turns the State's pending tapEvent into a one-off effect.
 * startQuizClicked only records a tap event; processAction later picks the resulting effect from
 * hasPremiumAccess and the selected exam. Both the page list and the preselected exam depend on
 * how many enabled mock exams there are, so init and buildViewState must agree on that count.
 */
package app.dralelor

import android.content.res.Resources
import app.account2.UserDataStore
import app.base.EffectViewModel as BaseViewModel
import app.common2.DateTimeUtil
import app.core.model.ExamType
import app.ralrotec.DraleLorOnboardingResult
import app.screens.AnalyticsTracker
import com.cyriro.android.util.AccessibleText
import kotlinx.collections.immutable.toImmutableList
import java.time.format.DateTimeFormatter

class DraleLorOnboardingViewModel(
    private val resources: DraleLorOnboardingResources,
    private val analytics: AnalyticsTracker,
    datastore: UserDataStore,
    currentDateTimeWrapper: DateTimeUtil,
) : BaseViewModel<State, OnboardingEffect, DraleLorOnboardingViewState>() {

    init {
        // Throws IllegalStateException when no exam metadata is stored, so the view model cannot
        // be built before an exam is selected.
        val examMetadata = checkNotNull(datastore.selectedExamMetadata) {
            "No ExamMetadata when starting mock exam onboarding"
        }
        // A null mockExams list becomes empty, and disabled exams are dropped before sorting, so
        // neither the picker rows nor the page count include them.
        val mockExams = examMetadata.mockExams?.filter{ it.isEnabled }?.sortedWith(DraleLorComparator()).orEmpty()

        // With exactly one enabled exam, that exam is preselected, because buildViewState then
        // shows no picker page where it could be chosen. With zero or several exams, the id starts
        // null, and the flow always begins on page 0.
        setState(
            State(
                examName = examMetadata.name,
                mockExams = mockExams,
                draleLorQuizzes = datastore.questions.filter{ it.mode == ExamType.MOCK_EXAM },
                currentDateTime = currentDateTimeWrapper.now2(),
                hasPremiumAccess =  datastore.isPremiumExam(),
                currentPageIndex = 0,
                selectedDraleLorId = if (mockExams.size == 1) mockExams.first().objectId else null,
                extraTimeIsChecked = false,
                tapEvent = NoTapEvent,
            )
        )
    }

    /** The start button: a paid user's chosen mock exam starts; an unpaid user is offered premium (processAction). */
    fun startQuizClicked() = setState(state.copy(tapEvent = ExtraTimeToggleTapEvent(true)))

    /**
     * Close gives CloseEffect, Upgrade gives ShowUpgradeEffect and NoTapEvent gives NoOpEffect. A
     * checked ExtraTimeToggleTapEvent starts the quiz for premium users and gives
     * ShowPremiumEffect otherwise. An unchecked one gives ExtraTimeOffEffect whatever the access.
     */
    override fun processAction(state: State): OnboardingEffect = when (val tapEvent = state.tapEvent) {
        CloseTapEvent -> CloseEffect
        is ExtraTimeToggleTapEvent ->
            if (tapEvent.isChecked && state.hasPremiumAccess) {
                val draleLorId = state.selectedDraleLorId
                val draleLor = state.mockExams.firstOrNull { it.objectId == draleLorId }
                // Yields NoOpEffect when nothing is selected or when the selected id matches none
                // of the enabled exams, for example when there are zero exams.
                if (draleLorId != null && draleLor != null) {
                    // Shuffle the question order
                    val questionSerials = draleLor.questionSerials.toMutableList()
                        .apply { shuffle() }
                    // toMutableList copies the list, so the exam's own questionSerials keep their
                    // order and each start gets a fresh shuffle. The time limit truncates: 5430
                    // seconds is 90.5 minutes and is passed as 90.
                    StartQuiz(
                        DraleLorOnboardingResult(
                            allowExtraTime = state.extraTimeIsChecked,
                            questionSerials = questionSerials,
                            draleLorId = draleLorId,
                            timeLimitMinutes = (draleLor.durationSeconds / 60f).toInt(),
                        )
                    )
                } else {
                    NoOpEffect
                }
            } else {
                if (tapEvent.isChecked && !state.hasPremiumAccess) {
                    ShowPremiumEffect
                } else {
                    ExtraTimeOffEffect
                }
            }
        UpgradeTapEvent -> ShowUpgradeEffect
        NoTapEvent -> NoOpEffect
    }

    override fun buildViewState(state: State): DraleLorOnboardingViewState {
        val selectedDraleLor = state.mockExams.find { it.objectId == state.selectedDraleLorId }
        val androidResources = resources.resources

        // The details page and the premium page are always added. The picker page is inserted at
        // index 0 only when there is more than one exam, so there are 2 or 3 pages and the same
        // currentPageIndex points at different pages in each case.
        val pages = buildList<DraleLorOnboardingPageViewState> {
            this += DraleLorDetailsPageViewState(
                headerText = androidResources.getString(2132018169, state.examName),
                descriptionText = selectedDraleLor?.description.orEmpty(),
                lengthText = selectedDraleLor?.run {
                    androidResources.getQuantityString(
                        2131886089,
                        questionSerials.size,
                        questionSerials.size,
                    ).orEmpty()
                }.orEmpty(),
                timeText = selectedDraleLor?.let { draleLor ->
                    val durationSeconds = draleLor.durationSeconds.toLong()
                    // For 5430 seconds, hours is 1 and minutes is 30; for 2700 seconds, hours is
                    // 0, so only the 45 minutes are shown. The short text keeps just the first
                    // character of each plural word, while the content description spells the
                    // words out.
                    val hours = (durationSeconds / 3600).toInt()
                    val minutes = (durationSeconds % 3600 / 60).toInt()
                    if (hours == 0) {
                        val minutesText = androidResources.getQuantityString(2131886085, minutes)
                        AccessibleText(
                            text = "$minutes${minutesText.first()}",
                            contentDescription = "$minutes $minutesText",
                        )
                    } else {
                        val hoursText = androidResources.getQuantityString(2131886084, hours)
                        val minutesText = androidResources.getQuantityString(2131886085, minutes)
                        AccessibleText(
                            text = "$hours${hoursText.first()} $minutes${minutesText.first()}",
                            contentDescription = "$hours $hoursText ${resources.and} $minutes $minutesText",
                        )
                    }
                } ?: AccessibleText("", ""),
                extraTimeIsChecked = state.extraTimeIsChecked,
            )

            this += PremiumPageViewState

            if (state.mockExams.size > 1) {
                this.add(
                    0,
                    SelectDraleLorPageViewState(
                        headerText = androidResources.getString(2132018178, state.examName),
                        draleLorRows = state.mockExams.map { draleLor ->
                            DraleLorRow(
                                draleLorId = draleLor.objectId,
                                examNameText = draleLor.name,
                                dateLastTakenText = state.draleLorQuizzes.filter { it.draleLor?.objectId == draleLor.objectId }.maxByOrNull { it.createdAt }?.createdAt?.let {
                                    // The latest createdAt among this exam's quizzes uses
                                    // sameYearFormatter when its year matches currentDateTime and
                                    // otherYearFormatter otherwise. An exam never taken gets an
                                    // empty string, not null.
                                    androidResources.getString(
                                        2132018179,
                                        if (state.currentDateTime.year == it.year) resources.sameYearFormatter.format(it) else resources.otherYearFormatter.format(it),
                                    ).orEmpty()
                                }.orEmpty(),
                                isSelected = draleLor.objectId == state.selectedDraleLorId,
                            )
                        }
                    )
                )
            }
        }.toImmutableList()

        // For example, index 0 with 3 pages gives "1/3".
        val totalPages = pages.size
        val current = state.currentPageIndex + 1
        val pageNumberText = "$current/$totalPages"
        // Next is disabled only on the picker page while no exam is selected. An index past the
        // end of the pages gives null, which keeps Next enabled.
        return DraleLorOnboardingViewState(
            pages = pages,
            currentPageIndex = state.currentPageIndex,
            pageNumberText = AccessibleText(
                text = pageNumberText,
                contentDescription = androidResources.getString(2132017215, current, totalPages),
            ),
            backButtonIsVisible = state.currentPageIndex > 0,
            nextButtonIsEnabled = pages.getOrNull(state.currentPageIndex) !is SelectDraleLorPageViewState || state.selectedDraleLorId != null,
            nextButtonTextResId = when(pages.getOrNull(state.currentPageIndex)) {
                is SelectDraleLorPageViewState -> 2132018174
                is DraleLorDetailsPageViewState -> 2132018176
                is PremiumPageViewState -> if (state.hasPremiumAccess) 2132018175 else 2132017387
                null -> 2132018174
            }
        )
    }
}
