/*
 * Wires the study tab to its view model and helpers. createDisposable turns exam, user, level-up,
 * calendar-tab and description-toggle streams into actions and folds them into the view model's
 * state. It also renders states and effects on the main thread and routes card clicks, view
 * events, sheet selections and dialog button clicks to handleQuizSelection, the choose-plan sheet
 * or navigateToQuiz. On each resume, createResumeDisposable adds a time-of-day action, quiz
 * progress updates and browser URL opening, and bindResume sends the user's profile and
 * subscription details to Intercom.
 */
package app.home

import app.screens.AnalyticsTracker
import app.screens.ExamStore
import android.content.res.Resources
import android.widget.ToggleButton
import app.shortcut.SubscriptionUtils.selectLatestSubscription as findSubscription
import androidx.lifecycle.ViewModel
import app.base.BaseBinder
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.checkedChanges
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.takequiz.TakeQuizParams
import app.account2.ReferralLabelReporter
import app.databinding.DashboardBinding as FragmentStudyBinding
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UserAttributes
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import app.core.model.ExamType
import app.chooseplan.billing.ChoosePlanController
import app.ralrotec.DraleLorOnboardingParams
import app.ralrotec.RalroTecLauncher
import app.ralrotec.TimedRalroTecParams
import app.referrals.ReferralInfoFetcher
import rxutil.refreshOn
import app.common2.BrowserUtil
import app.common2.SimpleDialogUtil
import app.common2.TimeOfDay

import java.util.Optional

/**
 * The fragment, navigator and sheet and dialog helpers are what the subscriptions call into; every
 * subscription built here goes into the disposable returned by one of the create methods.
 */
class StudyPresenter(
  val view: HomeFragment,
  val navigator: ReviewRepository,
  private val ralroTecBottomSheetUtil: RalroTecLauncher,
  private val choosePlanSheetUtil: ChoosePlanController,
  private val simpleDialogUtil: SimpleDialogUtil,
  private val referralsSheetUtil: ReferralInfoFetcher,
  private val userAttributesFactory: ExamStore,
  private val resources: Resources,
  private val analytics: AnalyticsTracker,
  private val elkLogger: ReferralLabelReporter,
  private val browserUtil: BrowserUtil
) : BaseBinder() {

    /**
     * Takes selections from view events, card clicks and the dialog that replays a pending
     * selection; each of those callers switches to the main thread before calling, so the sheets
     * and dialogs are shown from the UI thread.
     */
    fun handleQuizSelection(selection: QuizSelection, viewModel: StudyViewModel) {
        when (selection) {
            is QotD -> navigateToQuiz(selection.params, viewModel)

            is Quick10Route -> navigateToQuiz(selection.params, viewModel)

            is TimedQuizSelected -> ralroTecBottomSheetUtil.showSheet(TimedRalroTecParams.INSTANCE)

            is PremiumQuiz -> {
                // A premium quiz opens the sheet with its own params, while a timed quiz always
                // uses the shared TimedRalroTecParams instance.
                ralroTecBottomSheetUtil.showSheet(selection.params)
            }

            is ResumeQuizRoute -> {
                // The resumed quiz's mode drives two things: its localized title is formatted into
                // the message string, and MOCK_EXAM gets one dialog title while every other mode
                // gets the other.
                val mode = selection.toResume.quiz.mode
                val message = resources.getString(2132018422, resources.getString(mode.getTitle()))
                val title = if (mode == ExamType.MOCK_EXAM) 2132018427 else 2132018426
                // The pending selection is the one that ran into the unfinished quiz; here it only
                // picks the label of the start-new button, and the matching button subscription
                // later re-dispatches pendingSelection from state.
                val pending = selection.quizSelection
                val startNewLabel = if (pending is PremiumQuiz && pending.params == DraleLorOnboardingParams.INSTANCE) 2132018424 else 2132018425
                // These two button ids are the ones observed in createDisposable: the first
                // resumes via resumeQuizParams, and the second replays the pending selection.
                val buttons = arrayOf(
                    SimpleDialogFragment.ButtonConfig(2131362839, 2132018423, 2132083109, 2131099780, null),
                    SimpleDialogFragment.ButtonConfig(2131362840, startNewLabel, 2132083110, 2131099782, null)
                )
                simpleDialogUtil.showDialog(title, message, buttons, true)
            }

            is OutOfFreeQuestions -> {
                val message = resources.getString(2132018293)
                // These button ids match the two out-of-free-questions subscriptions in
                // createDisposable: the first opens the choose-plan sheet and the second opens the
                // referral sheet.
                val buttons = arrayOf(
                    SimpleDialogFragment.ButtonConfig(2131362693, 2132018296, 2132083109, 2131099780, null),
                    SimpleDialogFragment.ButtonConfig(2131362692, 2132018294, 2132083110, 2131099782, null)
                )
                simpleDialogUtil.showDialog(2132018295, message, buttons, true)
            }

            is ReferralButton -> referralsSheetUtil.fetchReferralInfo(viewModel.referralInfo())

            // NoQuizSelection, the value navigateToQuiz writes back into state, does nothing.
            NoQuizSelection -> Unit
        }
    }

    /**
     * Needs view.binding to be set, because the forced casts throw otherwise. Every subscription
     * goes into one CompositeDisposable, so disposing the result tears down all of the tab's
     * wiring at once.
     */
    override fun createDisposable(vm: ViewModel): CompositeDisposable {
        val viewModel = vm as StudyViewModel
        val disposables = CompositeDisposable()
        val onCalendarTabSelected = view.onCalendarTabSelected
        // The header's description control is cast to ToggleButton so that its checked changes can
        // be turned into an action.
        val toggleTextDescription = (view.binding!! as FragmentStudyBinding).header.toggleTextDescription as ToggleButton
        val textDescriptionToggles = toggleTextDescription.checkedChanges()
        val examData = viewModel.examData
        // examChanges feeds two actions: EXAM_CHANGED, and loadExamProgress through switchMap,
        // which drops the previous exam's progress stream on each change. A failed study-summary
        // load becomes an empty Optional, so the error never ends the merged stream.
        val userData = viewModel.userData
        // Every data source becomes an action that is reduced into the screen state
        val stateActions = listOf(
            examData.examChanges.map(StudyMappers.EXAM_CHANGED),
            userData.examMetadataChanges.map(StudyMappers.EXAM_METADATA_CHANGED),
            userData.quizzesChanges.map(StudyMappers.QUIZZES_CHANGED),
            viewModel.levelUpRepository.progressChanges.map(StudyMappers.LEVEL_UP_CHANGED),
            userData.answersChanges.map(StudyMappers.ANSWERS_CHANGED),
            userData.goalsChanges.map(StudyMappers.GOALS_CHANGED),
            Single.fromCallable { userData.loadStudySummary() }
                .onErrorResumeWith(Single.just(Optional.empty()))
                .subscribeOn(userData.ioScheduler)
                .refreshOn(userData.refreshes)
                .distinctUntilChanged()
                .map(StudyMappers.STUDY_SUMMARY_LOADED),
            onCalendarTabSelected.map(StudyMappers.CALENDAR_TAB_SELECTED),
            textDescriptionToggles.map(StudyMappers.TEXT_DESCRIPTION_TOGGLED),
            userData.subscriptionsChanges.map(StudyMappers.SUBSCRIPTIONS_CHANGED),
            examData.examChanges.switchMap { viewModel.loadExamProgress(it) }
        )
        // merge passes actions on in arrival order, and scan folds each one through reduce
        // starting from initialState. distinctUntilChanged then drops a state equal to the one
        // before it, so setState is only called with states that differ.
        disposables.add(
            Observable.merge(stateActions)
                .scan(viewModel.initialState) { state, action -> viewModel.reduce(state, action) }
                .distinctUntilChanged()
                .subscribe { viewModel.setState(it) }
        )
        // Each view state is rendered by the tab's binder.
        disposables.add(
            viewModel.viewStates
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(QuizHomeBinder(view))
        )
        // One-off effects skip the state and go straight to the fragment on the main thread.
        disposables.add(
            viewModel.effects
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { view.handleEffect(it) }
        )
        // view.events feeds both the quiz-selection pipeline and the upgrade pipeline below.
        val viewEvents = view.events
        // mapOptional keeps only the events that QUIZ_SELECTION_EVENT extracts.
        // resolveQuizSelection runs before observeOn, on whatever thread events emits on.
        disposables.add(
            viewEvents
                .mapOptional(StudyMappers.QUIZ_SELECTION_EVENT)
                .map { viewModel.resolveQuizSelection(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { handleQuizSelection(it, viewModel) }
        )
        val binding = view.binding!! as FragmentStudyBinding
        // Each card's clicks are tagged with their own card key, so one merged stream can tell the
        // eight cards apart.
        val cardClicks = listOf(
            binding.qotdCard.clicks().map(StudyMappers.QOTD_CARD_CLICK),
            binding.studyQuick10Card.clicks().map(StudyMappers.QUICK_10_CARD_CLICK),
            binding.studyTimedQuizCard.clicks().map(StudyMappers.TIMED_QUIZ_CARD_CLICK),
            binding.studyMissedQuestionsCard.clicks().map(StudyMappers.MISSED_QUESTIONS_CARD_CLICK),
            binding.studyWeakestSubjectCard.clicks().map(StudyMappers.WEAKEST_SUBJECT_CARD_CLICK),
            binding.studyBuildYourOwnQuizCard.clicks().map(StudyMappers.BUILD_YOUR_OWN_QUIZ_CARD_CLICK),
            binding.draleLorCard.clicks().map(StudyMappers.MOCK_EXAM_CARD_CLICK),
            binding.levelUpCard.clicks().map(StudyMappers.LEVEL_UP_CARD_CLICK)
        )
        // doOnNext comes before map, so every card click is tracked even when quizSelectionFor
        // returns NoQuizSelection.
        disposables.add(
            Observable.merge(cardClicks)
                .doOnNext { analytics.trackStudyCardClick(it) }
                .map { viewModel.quizSelectionFor(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { handleQuizSelection(it, viewModel) }
        )
        val upgradeRequests = viewEvents.filter(StudyMappers.IS_UPGRADE_EVENT).map(StudyMappers.UPGRADE_EVENT_SOURCE)
        val upgradeCardClicks = (view.binding!! as FragmentStudyBinding).studyUpgradeCard.clicks().map(StudyMappers.UPGRADE_CARD_CLICK)
        // Upgrade view events, the upgrade card and the sheet's upgrade clicks share one handler;
        // when choosePlanParamsFor returns null, the click is dropped and no sheet opens.
        disposables.add(
            Observable.merge(upgradeRequests, upgradeCardClicks, ralroTecBottomSheetUtil.upgradeClicks)
                .mapOptional { Optional.ofNullable(viewModel.choosePlanParamsFor(it)) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { choosePlanSheetUtil.showChoosePlan(it) }
        )
        // A quiz picked in the bottom sheet is turned into TakeQuizParams and goes straight to
        // navigateToQuiz, bypassing handleQuizSelection.
        disposables.add(
            ralroTecBottomSheetUtil.ralroTecSelections
                .map { viewModel.takeQuizParamsFor(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { navigateToQuiz(it, viewModel) }
        )
        // Buttons of the "out of free questions" dialog
        disposables.add(
            simpleDialogUtil.observeButtonClicks(2131362693)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { choosePlanSheetUtil.showChoosePlan(viewModel.outOfFreeQuestionsPlanParams()) }
        )
        // A null referralInfo at click time drops the click, so the referral sheet opens only when
        // info is available.
        disposables.add(
            simpleDialogUtil.observeButtonClicks(2131362692)
                .mapOptional { Optional.ofNullable(viewModel.referralInfo()) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { referralsSheetUtil.fetchReferralInfo(it) }
        )
        // Buttons of the "resume quiz" dialog
        disposables.add(
            simpleDialogUtil.observeButtonClicks(2131362839)
                .mapOptional { Optional.ofNullable(viewModel.resumeQuizParams()) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { navigateToQuiz(it, viewModel) }
        )
        // pendingSelection is read from the current state at the moment of the click and
        // dispatched again; when none is stored, the click does nothing.
        disposables.add(
            simpleDialogUtil.observeButtonClicks(2131362840)
                .mapOptional { Optional.ofNullable(viewModel.getState().pendingSelection) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { handleQuizSelection(it, viewModel) }
        )
        return disposables
    }

    /**
     * clock.now() is read once per call, so the time-of-day action reflects the moment of resume.
     * Observable.just subscribes first and emits TimeOfDayUpdated before anything else. After
     * that, combineLatest emits a progress update only once both quizzes and metadata have
     * emitted, and then again on each change to either.
     */
    override fun createResumeDisposable(vm: ViewModel): Disposable {
        val viewModel = vm as StudyViewModel
        val disposables = CompositeDisposable()
        val now = viewModel.clock.now()
        val timeOfDay = TimeOfDay.from(now)
        val userData = viewModel.userData
        disposables.add(
            Observable.merge(
                Observable.just(TimeOfDayUpdated(timeOfDay, now)),
                Observable.combineLatest(userData.quizzesChanges, userData.examMetadataChanges) { quizzes, metadata ->
                    viewModel.progressUpdate(quizzes, metadata)
                }
            )
                .scan(viewModel.initialState) { state, action -> viewModel.reduce(state, action) }
                .distinctUntilChanged()
                .subscribe { viewModel.setState(it) }
        )
        // URLs requested through the view model are opened on the main thread while the tab is
        // resumed.
        disposables.add(
            viewModel.browserRequests.urls
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { browserUtil.openUrl(it) }
        )
        return disposables
    }

    /**
     * Calls super first, then on every resume records a Study Tab screen view and pushes the
     * user's attributes to Intercom.
     */
    override fun bindResume(viewModel: ViewModel) {
        super.bindResume(viewModel)
        analytics.trackScreenView("Study Tab")
        val userData = userAttributesFactory.userData
        val user = userData.user
        // A missing user gives an empty email and a null name. The last name is appended after a
        // space only when present, so first name Ann with no last name gives "Ann".
        val email = user?.email ?: ""
        val name = user?.firstName?.let { firstName ->
            val lastName = user.lastName
            if (lastName != null) "$firstName $lastName" else firstName
        }
        val examData = userAttributesFactory.examData
        // With no current exam, both the exam name and the exam version are sent as empty strings.
        val examName = examData.currentExam()?.name ?: ""
        val examVersion = examData.currentExam()?.compositeKey?.version?.toString() ?: ""
        val examDate = userData.examMetadata?.examDate?.dateTime
        // Exams taken counts every quiz in userData, whatever its mode.
        val examsTaken = userData.quizzes.size
        val questionSerials = userData.questions().map { it.serial }
        // Duplicate answers to the same serial collapse to one. For example, bank serials [1,2,3]
        // with answers to 1, 1 and 3 give [1,3], so bankLapped stays 0 until 2 is answered; an
        // empty bank always gives 0.
        val answeredSerials = userData.quizzes
            .flatMap { it.answers }
            .distinctBy { it.questionSerial }
            .map { it.questionSerial }
        // 1 once every question of the bank has been answered at least once
        val bankLapped = if (questionSerials.isNotEmpty() && answeredSerials.containsAll(questionSerials)) 1 else 0
        // The subscription is looked up for the current exam's composite key, and is null when
        // there is no current exam.
        val subscription = examData.currentExam()?.compositeKey?.let { findSubscription(userData.subscriptions, it) }
        // The key depends only on whether a subscription exists, expired or not, while "Premium"
        // also requires it to be unexpired. An expired subscription therefore reports "Premium
        // test bank lapped" with Premium set to false.
        val bankLappedKey = if (subscription != null) "Premium test bank lapped" else "Free test bank lapped"
        val customAttributes = mutableMapOf<String, Any>(
            "App ID" to "com.example.studyapp",
            "App Name" to "Study App",
            "Premium" to (subscription != null && subscription.isNotExpired()),
            "Exam Name" to examName,
            "Exam Version" to examVersion,
            "Exams Taken" to examsTaken.toString(),
            bankLappedKey to bankLapped
        )
        // The exam date is added only when known, as epoch seconds in string form.
        if (examDate != null) {
            customAttributes["Exam Date_at"] = epochSeconds(examDate).toString()
        }
        if (subscription != null) {
            // The plan name comes from the period's ordinal: 0 is monthly, 1 quarterly and 2
            // yearly.
            val plan = when (subscription.period().ordinal) {
                0 -> "Premium Prep Monthly"
                1 -> "Premium Prep Quarterly"
                2 -> "Premium Prep Yearly"
                else -> throw NoWhenBranchMatchedException()
            }
            // The creation and expiry times are sent as epoch-second strings, like the exam date.
            customAttributes["Subscription Created_at"] = epochSeconds(subscription.createdAt).toString()
            customAttributes["Subscription Expires_at"] = epochSeconds(subscription.expiresAt.dateTime).toString()
            customAttributes["Subscription Plan"] = plan
        }
        // name may be null here, when the user or their first name is missing.
        val attributes = UserAttributes.Builder()
            .withEmail(email)
            .withName(name)
            .withCustomAttributes(customAttributes)
            .build()
        Intercom.client().updateUser(attributes)
    }

    /**
     * Resets the user session and sets the state's quizSelection to NoQuizSelection before
     * navigating, so the state no longer holds the selection that led here.
     */
    fun navigateToQuiz(params: TakeQuizParams, viewModel: StudyViewModel) {
        viewModel.userData.resetSession()
        viewModel.setState(viewModel.getState().copy(quizSelection = NoQuizSelection))
        navigator.navigateToQuiz(params)
    }
}
