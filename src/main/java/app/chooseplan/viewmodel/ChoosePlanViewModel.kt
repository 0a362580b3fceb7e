/*
 * Builds the plan-selection screen from one ChoosePlanState. The init block assembles that state
 * once from the saved-state params and the data store, and it throws if any of the three inputs is
 * missing. viewState then turns each state into a feature comparison list, plan options with
 * savings and per-month prices, and flags for the button and the loading indicator. navigation
 * maps the same state to a single effect by checking its fields in a fixed priority.
 * trackUpgradeViewed reads the current state and the analytics tracking context to send one
 * "Upgrade Viewed" event.
 */
package app.chooseplan.viewmodel

import androidx.lifecycle.SavedStateHandle
import app.analytics.Analytics
import app.analytics.EntryPoint
import app.base.BaseViewModel
import app.billing.BillingPeriod
import app.billing.UserDomainHasher
import app.chooseplan.billing.AcknowledgingPurchase
import app.chooseplan.billing.CheckmarkRow
import app.chooseplan.billing.ChoosePlanEffect
import app.chooseplan.billing.ComparisonRow
import app.chooseplan.billing.ContinueAction
import app.chooseplan.billing.ErrorInput
import app.chooseplan.billing.IdleInput
import app.chooseplan.billing.ListFeature
import app.chooseplan.billing.ListSectionHeader
import app.chooseplan.billing.LoadingInput
import app.chooseplan.billing.NavigateBackEffect
import app.chooseplan.billing.NavigateToStudyEffect
import app.chooseplan.billing.NoEffect
import app.chooseplan.billing.NumberRow
import app.chooseplan.billing.PurchaseError
import app.chooseplan.billing.RestoreAction
import app.chooseplan.billing.SectionHeader
import app.chooseplan.billing.ShowErrorEffect
import app.chooseplan.billing.ShowLoadingEffect
import app.chooseplan.billing.ShowPurchaseErrorAlert
import app.chooseplan.billing.ShowVerificationFailed
import app.chooseplan.billing.ValidationError
import app.pricing.billingPeriod
import app.pricing.billingPrice
import app.pricing.formattedPrice
import app.pricing.periodCount
import app.pricing.periodUnit
import app.pricing.priceMicros
import app.account2.PreferenceStore as AppPreferences
import app.account2.UserDataStore as DataStore
import app.strings.ChoosePlanStrings
import app.tracking.TrackedEvent
import app.tracking.UpgradePriorScreen
import app.tracking.eventTracker
import com.cyriro.android.R
import com.cyriro.android.api.ParcelablePurchase
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import com.cyriro.android.chooseplan.verificationfailed.VerificationFailedParams
import com.cyriro.android.util.AccessibleText
import java.text.NumberFormat
import java.time.temporal.ChronoUnit
import java.util.Currency
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * Constructor parameters marked val stay reachable from outside, while savedStateHandle is read
 * only in init.
 */
class ChoosePlanViewModel(
  savedStateHandle: SavedStateHandle,
  private val stringProvider: ChoosePlanStrings,
  private val datastore: DataStore,
  val analytics: Analytics,
  val appPreferences: AppPreferences,
) : BaseViewModel<ChoosePlanState, ChoosePlanViewState, ChoosePlanEffect>() {

  init {
    // requireNotNull throws IllegalArgumentException and the two checkNotNull calls below throw
    // IllegalStateException. Construction therefore fails outright instead of showing a screen
    // with missing data.
    val params = requireNotNull(savedStateHandle.get<ChoosePlanParams>("Params")) {
      "ChoosePlanParams is required to show the Choose Plan Screen"
    }
    val bundle = checkNotNull(datastore.appBundle) {
      "AppBundle is required to show the Choose Plan Screen"
    }
    val metadata = checkNotNull(datastore.selectedExamMetadata) {
      "ExamMetadata is required to show the Choose Plan Screen"
    }

    // The "Upgrade Modal" screen view is recorded only when the screen is not part of onboarding.
    if (!params.isOnboarding) {
      analytics.screenTracker.trackScreen("Upgrade Modal")
    }

    // Only params, bundle and metadata come from outside. Every other field starts empty, as
    // nulls, TapEvent.NONE, IdleInput and false.
    setState(
      ChoosePlanState(
        params,
        bundle,
        metadata,
        null,
        null,
        TapEvent.NONE,
        IdleInput,
        null,
        false,
        null
      )
    )
  }

  /**
   * Derives the whole view model from the state without changing it, so it can run again on every
   * state change.
   */
  override fun viewState(state: ChoosePlanState): ChoosePlanViewState {
    val params = state.params
    val isOnboarding = params.isOnboarding
    val resources = stringProvider.resources
    val examMetadata = state.examMetadata
    val bundle = state.bundle

    // Onboarding shows a feature list built from ListSectionHeader and ListFeature rows. Outside
    // onboarding the else branch builds a two-column comparison table instead.
    val headerItems: List<ComparisonRow> = if (isOnboarding) {
      val bundleName = bundle.name
      // Counts distinct exam GUIDs, not entries. For example, bundle exams with GUIDs A, A and B
      // give 2.
      val bundleExamCount = bundle.exams.distinctBy { it.compositeKey.examGuid }.size
      // A null mockExams list counts as zero enabled exams. That picks the "disabled" subtitle
      // below and skips the count row.
      val enabledDraleLorCount = examMetadata.mockExams?.count { it.isEnabled } ?: 0

      ArrayList<ComparisonRow>().also { rows ->
        rows.addAll(
          listOf(
            ListSectionHeader(
              AccessibleText(
                resources.getString(R.string.choose_plan_comparison_title),
                resources.getString(R.string.choose_plan_comparison_include_subtitle)
              ),
              false
            ),

            resources.getString(R.string.choose_plan_comparison_active_questions, examMetadata.activeQuestionCount.toString())
              .let { AccessibleText(it, it) }
              .let { ListFeature(it, R.drawable.ic_feature_checkmark) },

            resources.getString(R.string.choose_plan_comparison_free_questions)
              .let { AccessibleText(it, it) }
              .let { ListFeature(it, R.drawable.ic_feature_checkmark) },

            resources.getString(R.string.choose_plan_comparison_quiz_filtering)
              .let { AccessibleText(it, it) }
              .let { ListFeature(it, R.drawable.ic_feature_checkmark) },

            resources.getString(R.string.choose_plan_comparison_question_bundles, bundleExamCount, bundleName)
              .let { AccessibleText(it, it) }
              .let { ListFeature(it, R.drawable.ic_feature_checkmark) },

            AccessibleText(
              resources.getString(R.string.choose_plan_comparison_review_status_title),
              resources.getString(R.string.choose_plan_comparison_review_status_subtitle)
            ).let { ListFeature(it, R.drawable.ic_feature_checkmark) },

            ListSectionHeader(
              AccessibleText(
                resources.getString(R.string.choose_plan_comparison_mock_exams_title),
                resources.getString(
                  if (enabledDraleLorCount > 0) R.string.choose_plan_comparison_mock_exams_enabled_subtitle else R.string.choose_plan_comparison_mock_exams_disabled_subtitle
                )
              ),
              true
            )
          )
        )

        // The mock-exam count row is inserted between the mock-exams header and the remaining
        // features only when at least one is enabled. The plural string receives the count twice,
        // once to pick the quantity form and once as the format argument.
        if (enabledDraleLorCount > 0) {
          val draleLorText = resources.getQuantityString(R.plurals.mock_exam_count, enabledDraleLorCount, enabledDraleLorCount)
          rows.add(ListFeature(AccessibleText(draleLorText, draleLorText), R.drawable.ic_feature_mock_exams))
        }

        rows.addAll(
          listOf(
            resources.getString(R.string.choose_plan_comparison_feature_study_plan).let { string ->
              ListFeature(AccessibleText(string, string), R.drawable.ic_feature_study_plan)
            },

            resources.getString(R.string.choose_plan_comparison_feature_originals).let { string ->
              ListFeature(AccessibleText(string, string), R.drawable.ic_feature_originals)
            },

            resources.getString(R.string.choose_plan_comparison_feature_questions).let { string ->
              ListFeature(AccessibleText(string, string), R.drawable.ic_feature_questions)
            },

            resources.getString(R.string.choose_plan_comparison_feature_real_world).let { string ->
              ListFeature(AccessibleText(string, string), R.drawable.ic_feature_real_world)
            },

            resources.getString(R.string.choose_plan_comparison_feature_insights).let { string ->
              ListFeature(AccessibleText(string, string), R.drawable.ic_feature_insights)
            },

            resources.getString(R.string.choose_plan_comparison_feature_answers).let { string ->
              ListFeature(AccessibleText(string, string), R.drawable.ic_feature_answers)
            }
          )
        )
      }
    } else {
      // Here the table contrasts specialQuestionCount, shown as the first column, with
      // activeQuestionCount, shown as the second.
      val bundleName = bundle.name
      val bundleExamCount = bundle.exams.distinctBy { it.compositeKey.examGuid }.size
      val questionCount = examMetadata.specialQuestionCount
      val freeQuestionCount = examMetadata.activeQuestionCount

      val tableHeader = SectionHeader(
        AccessibleText(
          resources.getString(R.string.choose_plan_comparison_table_title),
          resources.getString(R.string.choose_plan_comparison_table_subtitle)
        ),
        false
      )

      // The second AccessibleText argument joins the title with a sentence that is formatted with
      // both counts, so both numbers are present in that text, not only in the columns.
      val questionCountRow = resources.getString(R.string.choose_plan_comparison_question_count).let { title ->
        NumberRow(
          AccessibleText(
            title,
            "$title, ${resources.getString(R.string.choose_plan_comparison_question_count_description, questionCount, freeQuestionCount)}"
          ),
          questionCount.toString(),
          freeQuestionCount.toString()
        )
      }

      // Accessibility texts append whether the feature is part of the plan.
      val included = stringProvider.includedLabel
      val notIncluded = stringProvider.notIncludedLabel

      // The boolean on each CheckmarkRow matches the label appended to its description: true goes
      // with the included label and false with the not-included label.
      val freeQuestionsRow = resources.getString(R.string.choose_plan_comparison_table_free_questions).let { title ->
        CheckmarkRow(AccessibleText(title, "$title, $included"), true)
      }

      val quizFilteringRow = resources.getString(R.string.choose_plan_comparison_quiz_filtering).let { title ->
        CheckmarkRow(AccessibleText(title, "$title, $included"), true)
      }

      val questionBundlesRow = resources.getString(R.string.choose_plan_comparison_question_bundles, bundleExamCount, bundleName).let { title ->
        CheckmarkRow(AccessibleText(title, "$title, $included"), true)
      }

      // Unlike the other rows, this description is built from the subtitle string rather than the
      // title.
      val reviewStatusRow = CheckmarkRow(
        AccessibleText(
          resources.getString(R.string.choose_plan_comparison_review_status_title),
          "${resources.getString(R.string.choose_plan_comparison_review_status_subtitle)}, $notIncluded"
        ),
        false
      )

      // This branch decides by the metadata flag alone, while the onboarding branch counts enabled
      // mock exams.
      val hasMockExams = examMetadata.hasDraleLorFlag
      val mockExamsHeader = SectionHeader(
        AccessibleText(
          resources.getString(R.string.choose_plan_comparison_table_mock_exams_title),
          resources.getString(
            if (hasMockExams) R.string.choose_plan_comparison_table_mock_exams_enabled_subtitle else R.string.choose_plan_comparison_table_mock_exams_disabled_subtitle
          )
        ),
        true
      )

      // The row order here is the display order. Feature rows after the mock-exams header mix
      // included and not-included entries.
      val rows = listOf<ComparisonRow>(
        tableHeader,
        questionCountRow,
        freeQuestionsRow,
        quizFilteringRow,
        questionBundlesRow,
        reviewStatusRow,
        mockExamsHeader,

        resources.getString(R.string.choose_plan_comparison_feature_study_plan).let { title ->
          CheckmarkRow(AccessibleText(title, "$title, $included"), true)
        },

        resources.getString(R.string.choose_plan_comparison_feature_originals).let { title ->
          CheckmarkRow(AccessibleText(title, "$title, $included"), true)
        },

        resources.getString(R.string.choose_plan_comparison_feature_questions).let { title ->
          CheckmarkRow(AccessibleText(title, "$title, $included"), true)
        },

        resources.getString(R.string.choose_plan_comparison_feature_real_world).let { title ->
          CheckmarkRow(AccessibleText(title, "$title, $notIncluded"), false)
        },

        resources.getString(R.string.choose_plan_comparison_feature_insights).let { title ->
          CheckmarkRow(AccessibleText(title, "$title, $notIncluded"), false)
        },

        resources.getString(R.string.choose_plan_comparison_feature_answers).let { title ->
          CheckmarkRow(AccessibleText(title, "$title, $notIncluded"), false)
        }
      )

      // The mock-exam row is appended at the end only when the flag is set. The if expression is
      // the branch's value, so it becomes headerItems.
      if (hasMockExams) {
        rows + resources.getString(R.string.choose_plan_comparison_feature_mock_exams).let { title ->
          CheckmarkRow(AccessibleText(title, "$title, $notIncluded"), false)
        }
      } else {
        rows
      }
    }

    // selectedPlanOption is compared against each option's PlanOptionId to mark the selection.
    val selectedProduct = state.selectedPlanOption
    val plans = state.productDetails

    // Until product details arrive, the plan list is empty rather than showing only a header.
    val items = if (plans == null) {
      emptyList()
    } else {
      // The discount of each option is measured against the cheapest plan's price.
      val bestDealPriceMicros = plans.minByOrNull { it.priceMicros }?.priceMicros ?: 0L

      // A single PlanHeader is placed ahead of the options, so the list holds one header followed
      // by one PlanOption per plan.
      val header = listOf(
        PlanHeader(
          resources.getString(R.string.choose_plan_plan_options_title),
          resources.getString(R.string.choose_plan_plan_options_subtitle)
        )
      )

      val options = plans.map { plan ->
        val optionId = PlanOptionId(plan)

        // Chooses the title by enum ordinal: 0 gives the monthly title, 1 the annual title and 2
        // the lifetime title.
        val title = when (plan.billingPeriod.ordinal) {
          0 -> resources.getString(R.string.choose_plan_plan_option_monthly_title)
          1 -> resources.getString(R.string.choose_plan_plan_option_annual_title)
          2 -> resources.getString(R.string.choose_plan_plan_option_lifetime_title)
          else -> throw NoWhenBranchMatchedException()
        }

        // Converts the plan period to months. Ordinal 0 counts months as they are and ordinal 1
        // multiplies by 12.
        val periodInMonths = when (plan.periodUnit.ordinal) {
          0 -> plan.periodCount
          1 -> plan.periodCount * 12
          else -> throw NoWhenBranchMatchedException()
        }

        // Savings compare the plan's monthly cost with the lowest total price. For example, with a
        // monthly price of 10,000,000 micros and an annual price of 60,000,000 micros: 60,000,000
        // / 12 / 10,000,000 = 0.5, and 1 − 0.5 = 0.5, shown as "50%".
        val savingsText = resources.getString(
          R.string.choose_plan_plan_option_discount,
          "${((1.0f - plan.priceMicros.toFloat() / periodInMonths / bestDealPriceMicros) * 100.0f).roundToInt()}%"
        )

        // The savings text is computed for every plan but is marked discounted and put into the
        // description only for non-monthly plans.
        val isDiscounted = plan.billingPeriod != BillingPeriod.MONTHLY
        // Both the color and the selected flag come from the same equality test on the option id.
        val colorRes = if (optionId == selectedProduct) R.color.choose_plan_option_selected else R.color.choose_plan_option_unselected
        val selected = selectedProduct == optionId
        // The trailing comma and space keep the description readable whether or not the savings
        // text is present.
        val savingsPrefix = if (isDiscounted) "$savingsText, " else ""

        val periodLabel = when (plan.billingPeriod.ordinal) {
          0 -> stringProvider.monthlyLabel
          1 -> stringProvider.annualLabel
          2 -> stringProvider.lifetimeLabel
          else -> throw NoWhenBranchMatchedException()
        }

        val priceSubtitle = resources.getString(R.string.choose_plan_plan_option_price_subtitle, plan.formattedPrice, periodLabel)
        // This description joins the title, the optional savings text and the price-with-period
        // text into one string.
        val description = "$title, $savingsPrefix$priceSubtitle"

        val billingPrice = plan.billingPrice
        // Without a billingPrice, no per-month figure can be computed, so perMonthPrice is null
        // and later becomes an empty string.
        val perMonthPrice = if (billingPrice != null) {
          val months = when (plan.periodUnit.ordinal) {
            0 -> plan.periodCount
            1 -> plan.periodCount * 12
            else -> throw NoWhenBranchMatchedException()
          }
          // A one-month plan reuses the store-formatted price, so no rounding or reformatting
          // applies.
          if (months == 1) {
            plan.formattedPrice
          } else {
            // Monthly share of the price, rounded up to whole cents.
            val monthlyAmount = ceil(billingPrice.priceAmountMicros.toFloat() / months / 1E06 * 100) / 100.0
            // The currency comes from the billing price's code, but the number style follows the
            // device's default locale. For example, 59,990,000 micros over 12 months gives
            // ceil(499.92) / 100 = 5.00.
            val currencyFormat = NumberFormat.getCurrencyInstance()
            currencyFormat.currency = Currency.getInstance(billingPrice.priceCurrencyCode)
            currencyFormat.format(monthlyAmount)
          }
        } else {
          null
        }

        // A null per-month price is passed as an empty string, so the format call always receives
        // both arguments.
        val perMonthSubtitle = resources.getString(R.string.choose_plan_plan_option_monthly_price, perMonthPrice ?: "", periodLabel)

        PlanOption(
          title,
          perMonthSubtitle,
          savingsText,
          isDiscounted,
          colorRes,
          plan.formattedPrice,
          description,
          selected,
          optionId
        )
      }

      // Joins the header list and the option list into one list in display order.
      listOf(header, options).flatten()
    }

    val billingFlowState = state.billingFlowState

    // The subscribe button needs a selected plan and is disabled in exactly the three flow states
    // that set isLoading below.
    val enableSubscribeButton = selectedProduct != null
      && billingFlowState != RestoreAction
      && billingFlowState != ContinueAction
      && billingFlowState !is AcknowledgingPurchase

    val isLoading = billingFlowState == RestoreAction
      || billingFlowState == ContinueAction
      || billingFlowState is AcknowledgingPurchase

    // Looks up the exam from the params in the bundle. If it is not found, both example strings
    // fall back to 0.
    val selectedExam = bundle.exams.firstOrNull { it.compositeKey == params.examData.compositeKey }
    val examQuestionTotal = resources.getString(R.string.choose_plan_example_large, selectedExam?.specialQuestionCount ?: 0)

    // Repeats the same lookup; it yields the same exam as the one above.
    val selectedExamForFreeAmount = bundle.exams.firstOrNull { it.compositeKey == params.examData.compositeKey }
    val examFreeQuestionAmount = resources.getString(R.string.choose_plan_example_small, selectedExamForFreeAmount?.activeQuestionCount ?: 0)

    // The arguments are positional, so their order must match the ChoosePlanViewState constructor.
    return ChoosePlanViewState(
      state.comparisonTableIsVisible,
      headerItems,
      items,
      enableSubscribeButton,
      params.isOnboarding,
      isLoading,
      examQuestionTotal,
      examFreeQuestionAmount
    )
  }

  /**
   * Returns one effect per state. The first matching branch wins, so the order of conditions sets
   * the priority.
   */
  override fun navigation(state: ChoosePlanState): ChoosePlanEffect {
    val purchaseNeedsValidation = state.purchaseNeedsValidation
    val billingFlowState = state.billingFlowState

    return when {
      // A purchase that still needs validation takes precedence over taps and over any
      // billing-flow state.
      purchaseNeedsValidation != null -> {
        val params = VerificationFailedParams(
          state.params.examData,
          state.params.isOnboarding,
          ParcelablePurchase(
            purchaseNeedsValidation.originalJson,
            purchaseNeedsValidation.signature
          )
        )

        ShowVerificationFailed(params)
      }

      // Back and study taps come before billing-flow errors, so a tap is acted on even while an
      // error state is present.
      state.tapEvent == TapEvent.BACK -> NavigateBackEffect

      state.tapEvent == TapEvent.STUDY -> NavigateToStudyEffect

      // The error carried by the flow state is passed on to the alert effect.
      billingFlowState is PurchaseError -> {
        ShowPurchaseErrorAlert(billingFlowState.purchaseError)
      }

      // Builds the same verification-failed parameters as the first branch, but from the purchase
      // carried by the flow state.
      billingFlowState is ValidationError -> {
        val parcelPurchase = billingFlowState.purchase

        val params = VerificationFailedParams(
          state.params.examData,
          state.params.isOnboarding,
          ParcelablePurchase(
            parcelPurchase.originalJson,
            parcelPurchase.signature
          )
        )

        ShowVerificationFailed(params)
      }

      // The onboarding flag travels with the loading effect.
      billingFlowState == LoadingInput -> {
        ShowLoadingEffect(state.params.isOnboarding)
      }

      // ErrorInput deliberately produces no effect.
      billingFlowState == ErrorInput -> NoEffect

      else -> ShowErrorEffect
    }
  }

  /**
   * Sends one analytics event describing how the user reached the upgrade screen and whether a
   * subscription exists.
   */
  fun trackUpgradeViewed() {
    // A null source is treated as ONBOARDING. The entry point's ordinal, 0 through 11, then maps
    // in order to the prior-screen values, and any other ordinal throws.
    val priorScreen = when ((state.params.source ?: EntryPoint.ONBOARDING).ordinal) {
      0 -> UpgradePriorScreen.STUDY_TAB
      1 -> UpgradePriorScreen.STATS_TAB
      2 -> UpgradePriorScreen.STUDY_PLAN
      3 -> UpgradePriorScreen.COMPLETED_FREE_MODAL
      4 -> UpgradePriorScreen.MISSED_QUIZ
      5 -> UpgradePriorScreen.WEAKEST_QUIZ
      6 -> UpgradePriorScreen.CUSTOM_QUIZ
      7 -> UpgradePriorScreen.MOCK_EXAM
      8 -> UpgradePriorScreen.LEVEL_UP_QUIZ
      9 -> UpgradePriorScreen.QUESTION_REVIEW
      10 -> UpgradePriorScreen.NOTIFICATION
      11 -> UpgradePriorScreen.ONBOARDING
      else -> throw NoWhenBranchMatchedException()
    }

    // The event reports a subscribe as having happened exactly when a subscription is present in
    // the state.
    val subscription = state.subscription
    val didUpgrade = subscription != null

    // The duration stays null without a subscription, which leaves the days property out of the
    // event.
    val subscriptionDays = subscription?.let {
      val from = it.createdAt
      val to = it.expiresAt.iso

      // ChronoUnit.DAYS.between counts whole days, dropping any partial day.
      ChronoUnit.DAYS.between(from, to).toInt()
    }

    val trackingContext = analytics.trackingContext
    // The exam GUID is upper-cased, and it is left out when no exam is selected.
    val examGuid = trackingContext.examStore.selectedExam()?.compositeKey?.examGuid?.uppercase()
    val user = trackingContext.user
    val organizationId = user?.currentOrganization?.objectId
    // The user domain is computed only when the user and their email are both present.
    val userDomain = user?.email?.let { UserDomainHasher.fromEmail(it) }
    val subscriptionDaysValue = subscriptionDays?.toDouble()

    // Optional properties are spread in from one-element or empty arrays, so absent values drop
    // their keys entirely. The map's value type is non-null Any and cannot hold a null.
    val event = TrackedEvent()
    event.eventType = "Upgrade Viewed"
    event.eventProperties = mapOf<String, Any>(
      *arrayOf("bundleId" to "YOUR_BUNDLE_ID"),
      "client" to "Android",
      *arrayOf("clientAppId" to "com.example.studyapp"),
      "clientVersion" to "3.16.0",
      *(if (examGuid != null) arrayOf("examGuid" to examGuid) else emptyArray()),
      *(if (organizationId != null) arrayOf("organizationId" to organizationId) else emptyArray()),
      "upgradeDidSubscribe" to didUpgrade,
      // Optional property without a value for this event
      *emptyArray<Pair<String, Any>>(),
      "upgradePriorScreen" to priorScreen.value,
      *(if (subscriptionDaysValue != null) arrayOf("upgradeSubscriptionDays" to subscriptionDaysValue) else emptyArray()),
      *(if (userDomain != null) arrayOf("userDomain" to userDomain) else emptyArray())
    )
    // Sends the event once per call; nothing here prevents repeated calls from sending duplicates.
    eventTracker.track(event)
  }
}
