/*
 * Turns a ScreenState into the settings tab's SettingsTabViewState. The state starts empty and is
 * rendered from whatever fields are filled in. viewState derives the header from the user and
 * calls four builders. The exam card shows study progress and the exam date. The study-plan card
 * is picked from the subscriptions in a fixed order of cases. The other builders produce a fixed
 * list of menu rows and a version footer. navigation reacts to no state, so this model only
 * renders.
 */
package app.settings

import android.view.View
import app.account2.ExamPreferences
import app.account2.PreferenceStore
import app.account2.UserDataStore
import app.base.BaseViewModel
import app.screens.ExamStore as ExamVersionUpdateSource
import app.common2.NightModeHelper
import app.core.model.BillingPeriod
import app.core.model.PurchaseSource
import app.shortcut.SubscriptionUtils as CommonUtils
import app.util.StringJoiner
import com.cyriro.android.R
import com.cyriro.android.api.SelectedExamData
import com.cyriro.android.api.common.Subscription
import com.cyriro.android.util.AccessibleText
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

class SettingsTabViewModel(
    private val dependencies: AppContext,
    val datastore: UserDataStore,
    val selectedExamData: ExamPreferences,
    private val deviceThemeUtil: NightModeHelper,
    private val appPreferences: PreferenceStore,
    val examVersionUpdateSource: ExamVersionUpdateSource,
) : BaseViewModel<ScreenState, SettingsTabViewState, Unit>() {
    init {
        // Seeds a state of nulls, empty lists and false flags so a view state can be built before
        // data arrives. Every builder tolerates these: for example, buildStudyPlanCardRow returns
        // null without a bundle.
        setState(
            ScreenState(null, null, null, null, emptyList(), false, emptyList(), emptyList(), false, null)
        )
    }

    override fun navigation(state: ScreenState) {
    }

    /**
     * The title uses the full name and falls back to the email when the name is null. With no full
     * name, the title takes one line and the subtitle is hidden, since the email is already shown.
     * Example: name "A B" with email "e" gives title "A B" on two lines and a visible subtitle
     * "e".
     */
    override fun viewState(state: ScreenState): SettingsTabViewState {
        val examData = state.examData
        val user = state.user
        return SettingsTabViewState(
            examNameText = examData?.name.orEmpty(),
            titleText = user?.fullName ?: user?.email.orEmpty(),
            titleMaxLines = if (user?.fullName.isNullOrEmpty()) 1 else 2,
            subtitleText = user?.email.orEmpty(),
            subtitleVisibility = if (user?.fullName.isNullOrEmpty()) View.GONE else View.VISIBLE,
            examCardRow = buildExamCardRow(state, examData, state.hasPremiumAccess),
            studyPlanCardRow = buildStudyPlanCardRow(state, examData),
            itemRows = buildItemRows(state),
            footerRow = buildFooterRow(),
        )
    }

    /* ========================= Builders used by buildViewState() ========================= */

    private fun buildExamCardRow(
        state: ScreenState,
        examData: SelectedExamData.ExamData?,
        hasPremiumAccess: Boolean,
    ): SettingsTabExamCardRow {
        val resources = dependencies.examText.resources
        // When examData is null, `isFreeExam != true` holds, so the badge depends only on premium
        // access. An exam marked free never shows it.
        val premiumBadgeIsVisible = examData?.isFreeExam != true && hasPremiumAccess

        val examName = examData?.name.orEmpty()
        // The description comes from the bundle entry with the same composite key. It is empty
        // when there is no bundle or no match.
        val examDescription = state.bundle?.exams.orEmpty()
            .firstOrNull { it.compositeKey == examData?.compositeKey }
            ?.descriptiveName
            .orEmpty()

        // Progress text
        val questionIds = state.answeredQuestionSerials
        val activeQuestionIds = state.availableQuestionSerials
        // Only answered serials still in the available list count toward progress. Example:
        // answered [1,2,3] and available [2,3,4,5] give 2 of 4.
        val answeredOnThisExamCount = questionIds.count { activeQuestionIds.contains(it) }
        val totalQuestionCount = activeQuestionIds.size
        // Premium users get one pair of progress strings and others another. Both pairs are
        // formatted with the same two counts.
        val examProgress = if (hasPremiumAccess) {
            AccessibleText(
                resources.getString(
                    R.string.txt_screen_settings_3,
                    answeredOnThisExamCount,
                    totalQuestionCount,
                ),
                resources.getString(
                    R.string.txt_screen_settings_4,
                    answeredOnThisExamCount,
                    totalQuestionCount,
                ),
            )
        } else {
            AccessibleText(
                resources.getString(
                    R.string.txt_screen_settings_1,
                    answeredOnThisExamCount,
                    totalQuestionCount,
                ),
                resources.getString(
                    R.string.txt_screen_settings_2,
                    answeredOnThisExamCount,
                    totalQuestionCount,
                ),
            )
        }

        val userExamMetadata = state.userExamMetadata
        // The date text is always built, with an empty date when none is scheduled.
        // examDateIsVisible hides it in that case.
        val scheduledExamDateText = userExamMetadata?.scheduledExamDate?.iso
            ?.let { dependencies.examText.scheduledExamDateFormat.format(it) }
        val examDateText = resources.getString(
            R.string.txt_screen_settings_exam_scheduled_for_date_d,
            scheduledExamDateText.orEmpty(),
        )

        return SettingsTabExamCardRow(
            premiumLabelIsVisible = premiumBadgeIsVisible,
            examNameText = examName,
            examDescriptionText = examDescription,
            studyProgressText = examProgress,
            examDateText = examDateText,
            examDateIsVisible = (userExamMetadata?.scheduledExamDate != null),
            newExamVersionAvailableIsVisible = state.showNewExamVersionPrompt,
        )
    }

    /**
     * Picks one card, and the first case that matches returns. A test-bundle subscription gives
     * PremiumPrepCard. Support access gives SupportCard. Teach access gives an OtherPurchaseCard.
     * A matching plan with neither access gives a "had access" OtherPurchaseCard. Anything else
     * gives FreePrepCard. The method returns null without a bundle, without an exam, or for a free
     * exam.
     */
    private fun buildStudyPlanCardRow(
        state: ScreenState,
        examData: SelectedExamData.ExamData?,
    ): AnswerResultList? {
        val bundle = state.bundle ?: return null
        if (examData == null) return null

        val examGuid = examData.compositeKey.examGuid

        // The latest subscription for this exam's composite key drives the first four cases. It is
        // looked up before the free-exam check, but no card is built for a free exam.
        val subscription = state.subscriptions
            .let { CommonUtils.selectLatestSubscription(it, examData.compositeKey) }

        if (examData.isFreeExam) return null

        val subtitleFormatter = dependencies.examSubtitles
        val resources = subtitleFormatter.resources

        // Card for a test bundle subscription with its price and renewal details
        run {
            // return@run leaves only this block, so with no subscription control falls through to
            // the later checks. The return inside the block leaves the whole method.
            subscription ?: return@run
            if (subscription.isTestBundle) {
                // With a price, the text is the price, a slash and the period's short label, for
                // example price "9.99" monthly joined with the monthly slash string. Without a
                // price, only the period label is used.
                val subscriptionPledgeText =
                    subscription.priceText?.let {
                        when (subscription.period()) {
                            BillingPeriod.MONTHLY ->
                                StringJoiner.join(it, "/", resources.getString(R.string.period_monthlySlashShort))
                            BillingPeriod.QUARTERLY ->
                                StringJoiner.join(it, "/", resources.getString(R.string.period_semesterlySlashShort))
                            BillingPeriod.YEARLY ->
                                StringJoiner.join(it, "/", resources.getString(R.string.period_annuallySlashShort))
                        }
                    } ?: when (subscription.period()) {
                        BillingPeriod.MONTHLY -> resources.getString(R.string.period_monthlyShort)
                        BillingPeriod.QUARTERLY -> resources.getString(R.string.period_semesterlyShort)
                        BillingPeriod.YEARLY -> resources.getString(R.string.period_annuallyShort)
                    }

                // Both branches format the same expiry date. Auto-renewing plans get the
                // next-charge prompt in the darker blue, and others get the expiry prompt in the
                // dimmed colour.
                val (promptText, promptColor) = if (subscription.willAutoRenew) {
                    val renewDate = subtitleFormatter.formatter.format(subscription.expiresAt.iso)
                    resources.getString(R.string.prompt_purchasedStudyPlan_willNextChargeOn_d, renewDate) to R.color.blue_darker
                } else {
                    val renewDate = subtitleFormatter.formatter.format(subscription.expiresAt.iso)
                    resources.getString(R.string.prompt_purchasedStudyPlan_willExpireOn_d, renewDate) to R.color.text_brightWhite50
                }

                // The Triple holds the edit action id, whether editing is enabled, and the store
                // name. Stripe enables editing with the Stripe chip. Apple disables editing. Every
                // other source uses the Android name with editing enabled.
                val (renewLabelText, renewLabelVisible, renewSourceText) = when (subscription.receipt.source) {
                    PurchaseSource.STRIPE ->
                        Triple(R.id.chip_stripe, true, R.string.app_stripe)
                    PurchaseSource.APPLE ->
                        Triple(R.id.chip_apple, false, R.string.app_apple)
                    else ->
                        Triple(R.id.chip_apple, true, R.string.app_android)
                }

                return PremiumPrepCard(
                    renewalDateTextColorRes = promptColor,
                    sourceTextRes = renewSourceText,
                    editSubscriptionActionId = renewLabelText,
                    editSubscriptionIsEnabled = renewLabelVisible,
                    priceText = subscriptionPledgeText,
                    renewalDateText = promptText,
                )
            }
        }

        val examName = examData.name

        if (subscription != null && subscription.hasSupportAccess(examGuid)) {
            // The expiry line shows only when fewer than five whole years remain. An expiry 7
            // years away gives 7 and is hidden, while one 2 years away gives 2 and is shown. An
            // expiry already past gives a negative count and is shown.
            return SupportCard(
                renewalDateText = resources.getString(
                    R.string.prompt_purchasedStudyPlan_willExpireOn_d,
                    subtitleFormatter.formatter.format(subscription.expiresAt.iso),
                ),
                renewalDateIsVisible = ChronoUnit.YEARS.between(LocalDateTime.now(), subscription.expiresAt.iso) < 5L,
                questionBankText = resources.getString(
                    R.string.heading_supported_what,
                    bundle.exams.firstOrNull { it.compositeKey == examData.compositeKey }?.questionCount ?: 0,
                    examName,
                ),
            )
        }

        // Checked after support access, so a plan with both kinds of access gets the SupportCard.
        if (subscription != null && subscription.hasTeachAccess(examGuid)) {
            val questionCount =
                bundle.exams.firstOrNull { it.compositeKey == examData.compositeKey }?.questionCount ?: 0
            return OtherPurchaseCard(
                titleTextRes = R.string.heading_taught_what,
                subtitleText = resources.getString(
                    R.string.subheading_supported_what_d,
                    examName,
                ),
                questionBankText = resources.getString(
                    R.string.heading_supported_what,
                    questionCount,
                    examName,
                ),
            )
        }

        // This covers a plan tied to this exam that grants neither support nor teach access.
        if (
            subscription != null &&
            subscription.matchesExamGuid(examGuid) &&
            subscription.hasSupportAccess(examGuid).not() &&
            subscription.hasTeachAccess(examGuid).not()
        ) {
            val questionCount =
                bundle.exams.firstOrNull { it.compositeKey == examData.compositeKey }?.questionCount ?: 0
            return OtherPurchaseCard(
                titleTextRes = R.string.heading_hadAccessTo_what,
                subtitleText = resources.getString(
                    R.string.subheading_hadAccessTo_what_d,
                    examName,
                ),
                questionBankText = resources.getString(R.string.heading_supported_what, questionCount, examName),
            )
        }

        // Latest subscription that is a test bundle or covers this exam
        val latestSubscription = state.subscriptions
            .filter { it.isTestBundle || it.matchesExamGuid(examGuid) }
            .maxByOrNull { it.expiresAt.iso }

        val promptText: String
        val renewSourceText: Int
        val renewLabelVisible: Boolean
        // With no qualifying subscription, the prompt is empty and the source label is hidden. The
        // Stripe string only fills the field.
        if (latestSubscription != null) {
            val renewDate = subtitleFormatter.formatter.format(latestSubscription.expiresAt.iso)
            promptText = resources.getString(R.string.prompt_studyPlan_willExpireOn_d, renewDate)

            renewSourceText = when (latestSubscription.receipt.source) {
                PurchaseSource.STRIPE -> R.string.app_stripe
                PurchaseSource.APPLE -> R.string.app_apple
                PurchaseSource.GOOGLE -> 2132018524
                else -> R.string.app_android
            }
            renewLabelVisible = true
        } else {
            promptText = ""
            renewSourceText = R.string.app_stripe
            renewLabelVisible = false
        }

        val examMetadata = bundle.exams.firstOrNull { it.compositeKey == examData.compositeKey }
        // The count pairs the size of the available list with the bundle's question count for this
        // exam. The bundle count is 0 when the exam is missing from the bundle.
        val questionCountText = resources.getString(
            2132018505,
            // Without a plan for this exam the questions the user can open are its free ones.
            state.availableQuestionSerials.size,
            examMetadata?.questionCount ?: 0,
        )

        // Other exams of the bundle that an active subscription gives access to
        val otherExams = bundle.exams
            .filter { !it.compositeKey.examGuid.equals(examGuid, ignoreCase = true) }
            .distinctBy { it.compositeKey.examGuid }
        // Only active subscriptions make another exam count as accessible.
        val supportedExams = otherExams.filter { exam ->
            state.subscriptions.any { it.hasSupportAccess(exam.compositeKey.examGuid) && it.isActive }
        }
        val taughtExams = otherExams.filter { exam ->
            state.subscriptions.any { it.hasTeachAccess(exam.compositeKey.examGuid) && it.isActive }
        }
        // "Accessed" means a matching active plan that grants neither support nor teach access.
        val accessedExams = otherExams.filter { exam ->
            val otherExamGuid = exam.compositeKey.examGuid
            state.subscriptions.any {
                it.matchesExamGuid(otherExamGuid) &&
                    !it.hasSupportAccess(otherExamGuid) &&
                    !it.hasTeachAccess(otherExamGuid) &&
                    it.isActive
            }
        }
        // Merged and deduplicated by guid, so an exam that is both supported and taught counts
        // once.
        val allAccessibleExams = (supportedExams + taughtExams + accessedExams)
            .distinctBy { it.compositeKey.examGuid }

        // With more than one exam, the names are joined with ".". With exactly one, the suffix
        // comes from its category, checked in the order supported, taught, accessed. For example,
        // an exam that is both supported and taught gets the supported suffix. With no exams the
        // text is empty.
        val otherExamsText: CharSequence = when {
            allAccessibleExams.size > 1 -> subtitleFormatter.joinExamNames(allAccessibleExams, ".")
            supportedExams.isNotEmpty() ->
                subtitleFormatter.joinExamNames(supportedExams, " " + resources.getString(2132018516))
            taughtExams.isNotEmpty() ->
                subtitleFormatter.joinExamNames(taughtExams, " " + resources.getString(2132018514))
            accessedExams.isNotEmpty() ->
                subtitleFormatter.joinExamNames(accessedExams, " " + resources.getString(2132018513))
            else -> ""
        }

        // The last flag hides the other-exams line whenever its text is empty.
        return FreePrepCard(
            promptText,
            renewSourceText,
            renewLabelVisible,
            questionCountText,
            otherExamsText,
            otherExamsText.isNotEmpty(),
        )
    }

    /**
     * Always returns seven rows in a fixed order. The referral row stays in its slot as EmptyState
     * when referral info exists or the user has premium access.
     */
    private fun buildItemRows(state: ScreenState): List<MetricsCollector> {
        val referralInfo = state.referralInfo
        val hasPremiumAccess = state.hasPremiumAccess

        return listOf(
            StateHolder(
                iconId = R.drawable.quill,
                titleId = R.string.menuItem_moreExams_label,
                eventId = R.id.action_goToExams,
                badgeVisible = true,
            ),
            StateHolder(
                iconId = R.drawable.xeast_doc,
                titleId = R.string.menuItem_myScreens_label,
                eventId = R.id.action_goToParseScreens,
                badgeVisible = false,
            ),
            StateHolder(
                iconId = R.drawable.chart_networks,
                titleId = R.string.menuItem_app_screen_statsAndStreaks_label,
                eventId = R.id.action_goToStreaksAndStats,
                badgeVisible = false,
            ),
            StateHolder(
                iconId = R.drawable.chart_flashcards,
                titleId = R.string.menuItem_app_screen_flashcards_label,
                eventId = R.id.action_goToFlashcards,
                badgeVisible = false,
            ),
            StateHolder(
                iconId = R.drawable.books_all,
                titleId = R.string.menuItem_examDateAndResources_label,
                eventId = R.id.action_goToResources,
                badgeVisible = false,
            ),
            if (referralInfo != null || hasPremiumAccess) EmptyState
            else StateHolder(
                iconId = R.drawable.file_invoice_dollar,
                titleId = R.string.menuItem_referAndEarn_label,
                eventId = R.id.action_goToRefer,
                badgeVisible = true,
            ),
            StateHolder(
                iconId = R.drawable.globe_europe,
                titleId = R.string.menuItem_getHelp_label,
                eventId = R.id.action_goToGetHelp,
                badgeVisible = false,
            ),
        )
    }

    private fun buildFooterRow(): SettingsTabFooterRow {
        val resources = dependencies.resources
        val appName = resources.getString(R.string.en_app_name)
        val appVersion = appName + " 3.16.0"
        val debugText = resources.getString(
            R.string.copyright_appCompany_appName_appVersion,
            appVersion,
            339,
        )

        return SettingsTabFooterRow(
            versionText = debugText,
        )
    }
}
