/*
 * A single class implements many callback interfaces and picks its behaviour from the integer kind
 * fixed at construction. Each interface method switches on kind, or casts target straight to the
 * one collaborator it expects, and works on that collaborator. Some constructors build target
 * themselves: a concurrent map, a byte reader, a sparse array, audio attributes or a text-view
 * helper. Others take it from the caller. A method must only be called on an instance built with
 * the matching kind and target, because every cast is unchecked and a mismatch throws
 * ClassCastException.
 */
package app.quiz

import activityresult.ResultCallback
import app.account2.UtmCampaign
import analytics.UtmSource
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.util.SparseArray
import android.widget.TextView
import androidx.activity.result.ActivityResult
import asyncimage.ImageController
import asyncimage.LoadingState
import audio.AudioAttributesV29
import audio.AudioAttributesV32
import audio.AudioSpec
import chartsettings.ChartGraphModeSelected
import chartsettings.ChartSettingsCheckedIds
import chartsettings.ChartSettingsEvent
import chartsettings.ChartSettingsState
import chartsettings.CompareAttemptsModeSelected
import chartsettings.ExamPointsModeSelected
import chartsettings.LegendModeSelected
import checks.NullChecks
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.internal.play_billing.i
import com.google.android.gms.internal.play_billing.p_2
import com.google.gson.JsonIOException
import com.cyriro.android.R
import com.cyriro.android.api.UtmParams
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.settings.about.AboutFragment
import com.cyriro.android.settings.accountdetails.AccountDetailsFragment
import com.cyriro.android.settings.cylebex.CyleBexFragment
import com.cyriro.android.settings.referrals.ReferralsFragment
import content.SystemServices
import cue.Cue
import cue.CueBuilder
import databinding.FragmentReferralsBinding
import databinding.FragmentReviewBinding
import databinding.FragmentSummaryBinding
import emoji.EmojiLoader
import emojistate.EmojiInitCallback
import emojistate.FixedState
import filtersheet.DeleteLensResultChanged
import filtersheet.ExposureAndLensUnlockResultChanged
import filtersheet.FilterSheetEvent
import filtersheet.FilterSheetState
import filtersheet.LensUnlockResultChanged
import filtersheet.PhotoCaptureResultChanged
import functions.BiFunctionStep
import functions.Consumer
import functions.Function
import functions.QuizPredicate
import functions.TriFunction
import image.Target
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.EnumMap
import java.util.concurrent.ConcurrentHashMap
import json.ObjectFactory
import jsoncache.CacheKey
import kotlinx.serialization.descriptors.SerialDescriptor
import media.Checks
import media.ParsableBytes
import media.Platform
import media.ValueConsumer
import referrals.FetchReferralState
import referrals.ReferralFetchFailed
import referrals.ReferralFetched
import referrals.ReferralsState
import referrals.ReferralsViewModel
import review.ReviewEffect
import review.ReviewEffectHandler
import app.review.ReviewFragment
import review.ReviewState
import setup.DocumentTypeChanged
import setup.GoogleAccountsChanged
import setup.ProcessingErrorChanged
import setup.ScannerStateChanged
import setup.SelectedAccountIndexChanged
import setup.SelectedFolderPathChanged
import setup.SetupEvent
import setup.SetupState
import setup.ShouldCloseKeyboardChanged
import setup.ShouldFinishChanged
import setup.ShouldRequestFocusChanged
import setup.ShowLoadingChanged
import state.MutationPolicies
import state.ReadableState
import state.States
import stats.ChartGraphMode
import stats.ExamPointsMode
import subtitle.CueParser
import subtitle.ParseOptions
import subtitle.TimedCues
import summary.SummaryFragment
import summary.SummaryState
import text.TextCharsets
import textview.TextViewHelper
import util.Snackbars
import webvtt.CueInfoBuilder
import webvtt.CueTextParser

/**
 * Each interface below is served by one or more kind values. Methods that ignore kind, such as
 * parseSamples, onStart, handleActivityResult, createEnumMap and findCachedSerializer, depend only
 * on what target holds.
 */
class SwitchDispatcher : QuizPredicate, Consumer, Function, BiFunctionStep,
    Target, ResultCallback, ObjectFactory, CueParser {
    /**
     * Read by every multi-branch method to choose a branch. It cannot change after construction,
     * so one instance always takes the same branch.
     */
    val kind: Int
    /**
     * Untyped holder for the collaborator. Each method casts it to the type its branch needs, so
     * it must be set to that type before the method runs.
     */
    var target: Any? = null

    /**
     * Stores only kind and leaves target null. It must be assigned later, since target is a public
     * var, before any method that casts it is called.
     */
    constructor(kind: Int, firstTime: Boolean) {
        this.kind = kind
    }

    /**
     * Used for kinds whose methods act on an outside object, such as a fragment, view model,
     * activity holder or effect handler, passed here as view.
     */
    constructor(kind: Int, view: Any?) {
        this.kind = kind
        target = view
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 28 gets the map read by findCachedSerializer and kind 23 gets the reader used by
        // parseSamples. Every other kind gets a SparseArray with initial capacity 10.
        when (kind) {
            28 -> {
                target = ConcurrentHashMap<Any, Any>(
                    /* initialCapacity= */
                    16
                )
            }

            23 -> {
                target = ParsableBytes()
            }

            else -> {
                target = SparseArray<Any>(10)
            }
        }
    }

    /**
     * Kind 25 holds prebuilt AudioAttributes in target. The audioSpec argument is not read.
     */
    constructor(audioSpec: AudioSpec) {
        this.kind = 25
        val builder = AudioAttributes.Builder()
            .setContentType(0)
            .setFlags(0)
            .setUsage(1)
        // The extra settings are applied only on newer platform levels. On a device below 29 the
        // built attributes carry only the three base settings, and between 29 and 31 only the
        // first extra setting is added.
        val sdkInt = Platform.SDK_INT
        if (sdkInt >= 29) {
            AudioAttributesV29.configure(builder, 1)
        }
        if (sdkInt >= 32) {
            AudioAttributesV32.configure(builder, 0)
        }
        target = builder.build()
    }

    constructor(textView: TextView) {
        this.kind = 8
        // The null check runs before wrapping, so a null view fails here with that message and not
        // later inside the helper.
        NullChecks.checkNotNull(textView, "textView cannot be null")
        target = TextViewHelper(textView)
    }


    /**
     * Any kind other than 0, 4, 5, 11, 24 and 26 falls to the last branch, which treats data as a
     * referral fetch state.
     */
    override fun handleEvent(data: Any?) {
        when (kind) {
            0 -> {
                // Here target is a CapturedArgs whose activity must be a LaunchActivity. The data
                // argument is ignored.
                val `this` = (target as CapturedArgs).activity as LaunchActivity

                `this`.navController.navigateBack()
            }

            4 -> {
                val data = data as ReviewState
                val `this` = target as ReviewFragment

                // The binding is force-unwrapped, so a state pushed after the fragment's view
                // binding is cleared throws NullPointerException.
                val view = `this`.binding!! as FragmentReviewBinding

                view.titleText.setText(data.title)
                // The tab index is the selected filter's position in QuestionFilter.entries. For
                // example, the third declared filter selects tab 2, so the tab order must match
                // the enum's declaration order.
                view.tabLayout.selectTab(
                    view.tabLayout.getTabAt(QuestionFilter.entries.indexOf(data.selectedFilter)),
                    true
                )

                `this`.adapter.b(data.items)

                // Each count view is looked up by filter. A filter with no entry in countViews is
                // skipped silently by the safe call.
                `this`.countViews[QuestionFilter.ALL]?.countText?.text = data.groups.all.size.toString()

                `this`.countViews[QuestionFilter.CORRECT]?.countText?.text = data.groups.correct.size.toString()

                `this`.countViews[QuestionFilter.INCORRECT]?.countText?.text = data.groups.incorrect.size.toString()

                `this`.countViews[QuestionFilter.FLAGGED]?.countText?.text = data.groups.flagged.size.toString()
            }

            5 -> {
                val value = data as ReviewEffect
                (target as ReviewEffectHandler).handleEffect(value)
            }

            11 -> run {
                // The event is the clicked row's view id. Ids other than the four rows below do
                // nothing.
                val id = (data as Number).toInt()
                val `this` = target as AboutFragment

                // All four links use the same source and differ only in the campaign passed with
                // it.
                val appSettings =
                    UtmSource.APP_SETTINGS

                when (id) {
                    R.id.terms_of_service_row -> {
                        `this`.browserUtil.openUrl(
                            Uri.parse("https://www.studyhub.example/terms-of-service/").i(
                                UtmParams(
                                    appSettings,
                                    UtmCampaign.TERMS_SETTINGS
                                )
                            ).toString()
                        )
                    }

                    R.id.privacy_policy_row -> {
                        `this`.browserUtil.openUrl(
                            Uri.parse("https://www.studyhub.example/privacy-policy/").i(
                                UtmParams(
                                    appSettings,
                                    UtmCampaign.PRIVACY_POLICY_SETTINGS
                                )
                            ).toString()
                        )
                    }

                    R.id.a11y_statement_row -> {
                        `this`.browserUtil.openUrl(
                            Uri.parse("https://www.studyhub.example/accessibility-statement/").i(
                                UtmParams(
                                    appSettings,
                                    UtmCampaign.A11Y_STATEMENT
                                )
                            ).toString()
                        )
                    }

                    R.id.third_party_licenses_row -> {
                        `this`.browserUtil.openUrl(
                            Uri.parse("https://www.studyhub.example/android-third-party-licenses/")
                                .i(
                                    UtmParams(
                                        appSettings,
                                        UtmCampaign.THIRD_PARTY_LICENSES
                                    )
                                )
                                .toString()
                        )
                    }
                }
            }

            24 -> {
                val data = data as SummaryState
                val `this` = target as SummaryFragment
                val view = `this`.binding!! as FragmentSummaryBinding

                view.titleText.text = data.title
                view.subtitleText.text = data.subtitle
                view.bodyText.text = data.body
            }

            // Both buttons share one enabled flag, while their loading spinners are set
            // separately.
            26 -> {
                val data = data as ReferralsState
                val `this` = target as ReferralsFragment
                val view = `this`.binding!! as FragmentReferralsBinding

                view.codeLabel.text = data.codeText
                view.primaryButton.setLoading(data.primaryLoading)
                view.secondaryButton.setLoading(data.secondaryLoading)
                view.primaryButton.isEnabled = data.buttonsEnabled
                view.secondaryButton.isEnabled = data.buttonsEnabled
            }

            else -> {
                // Only ReferralFetched and ReferralFetchFailed cause work. Any other state falls
                // through with no effect.
                val effect = data as FetchReferralState
                val `this` = target as ReferralsViewModel

                if (effect is ReferralFetched) {
                    // The referral's code is placed in the referral query parameter before the
                    // fragment's parameters are applied.
                    val shareUrl =
                        Uri.parse("https://study.studyhub.example/register?referral=${effect.referral.code}")
                            .i(`this`.fragment.referralUtmParams())
                            .toString()
                    // When the fragment has no context, or the clipboard service lookup returns
                    // null, nothing is copied and the snackbar may still show.
                    `this`.fragment.context?.let { context ->
                        SystemServices.get(context, ClipboardManager::class.java)?.setPrimaryClip(
                            ClipData.newPlainText("text", shareUrl)
                        )
                    }

                    // Android 13 and later show their own system confirmation when the clipboard
                    // is written, so the snackbar is shown only on older versions.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        Snackbars
                            .show(`this`.snackbarView, R.string.referral_copy_snackbar_content)
                    }
                } else if (effect == ReferralFetchFailed) {
                    `this`.onFetchFailed()
                }
            }
        }
    }

    /**
     * Returns 2 for every kind.
     */
    override fun getViewType(): Int {
        return 2
    }

    /**
     * Walks the top-level MP4 boxes in data from offset to offset plus length and turns each vttc
     * box into one cue. It skips other boxes and hands all cues to output as a single TimedCues.
     */
    override fun parseSamples(
        data: ByteArray,
        offset: Int,
        length: Int,
        options: ParseOptions,
        output: ValueConsumer
    ) {
        (target as ParsableBytes).let { sampleData ->
            sampleData.reset(offset + length, data)
            sampleData.setPosition(offset)
            val cues: MutableList<Cue> = ArrayList()

            while (sampleData.bytesLeft() > 0) {
                // Each box header is 8 bytes: a 4-byte size that includes the header, then a
                // 4-byte type.
                Checks.checkArgument(
                    "Incomplete Mp4Webvtt Top Level box header found.",
                    sampleData.bytesLeft() >= 8
                )

                val boxSize = sampleData.readInt()
                val boxType = sampleData.readInt()

                // "vttc" box
                if (boxType == 0x76747463) {
                    var id: CueBuilder? = null

                    // The payload is the box size minus its header. For example, a 40-byte box
                    // leaves 32 bytes of child boxes.
                    var payloadRemaining = boxSize - 8
                    var cueText: CharSequence? = null

                    while (payloadRemaining > 0) {
                        Checks.checkArgument(
                            "Incomplete vtt cue box header found.",
                            payloadRemaining >= 8
                        )

                        // Child boxes use the same 8-byte header. A 20-byte child holds 12 bytes
                        // of text.
                        val childBoxSize = sampleData.readInt()
                        val childBoxtype = sampleData.readInt()
                        payloadRemaining -= 8
                        val contentSize = childBoxSize - 8
                        // The text is decoded straight from the backing array at the current
                        // position and then skipped, so the read position stays in step with
                        // payloadRemaining.
                        val content = String(
                            sampleData.data,
                            sampleData.position,
                            contentSize,
                            TextCharsets.DEFAULT
                        )
                        sampleData.skipBytes(contentSize)
                        payloadRemaining -= contentSize

                        // Children of any other type are consumed but ignored. A later payl or
                        // sttg child replaces what an earlier one set.
                        when (childBoxtype) {

                            // "payl" box
                            0x7061796C -> {
                                cueText = CueTextParser.parseText(
                                    null,
                                    content.trim { it <= ' ' },
                                    emptyList()
                                )
                            }

                            // "sttg" box
                            0x73747467 -> {
                                val anonymousCue = CueInfoBuilder()
                                CueTextParser.applySettings(content, anonymousCue)
                                id = anonymousCue.toCueBuilder()
                            }
                        }
                    }

                    // A box with no payl child yields an empty cue text. A box with no sttg child
                    // gets default cue settings.
                    val finalCueText = cueText ?: ""
                    val finalCue = if (id == null) {
                        val builder = CueInfoBuilder()
                        builder.text = finalCueText
                        builder.toCueBuilder().build()
                    } else {
                        id.text = finalCueText
                        id.build()
                    }

                    cues.add(finalCue)
                } else {
                    // Non-vttc boxes are skipped whole using their declared size.
                    sampleData.skipBytes(boxSize - 8)
                }
            }

            // Long.MIN_VALUE + 1 marks an unset time
            output.accept(TimedCues(cues, -9223372036854775807L, -9223372036854775807L))
        }

    }

    /**
     * Shows a loading state holding the placeholder converted to a painter, or a null painter when
     * there is no placeholder.
     */
    override fun onStart(placeholder: Drawable?) {
        val view = target as ImageController
        view.updateState(LoadingState(placeholder?.let { drawable -> view.toPainter(drawable) }))
    }

    /**
     * Ignored. This callback only acts at load start.
     */
    override fun onSuccess(result: Drawable?) {}

    override fun onError(result: Drawable?) {}

    /**
     * Here target must be the billing proxy activity and data an ActivityResult.
     */
    override fun handleActivityResult(data: Any?) {
        val result = data as ActivityResult
        val `this` = target as ProxyBillingActivityV2

        val resultData = result.data
        val billingResponseCode =
            p_2.b(resultData, "ProxyBillingActivityV2").b

        val receiver = `this`.J
        // The response code and the returned intent's extras are sent only when a receiver is set.
        // The extras are null when no intent came back.
        receiver?.send(billingResponseCode, resultData?.extras)
        // A log entry is written when either the activity result or the billing response code is
        // not OK.
        if (result.resultCode != Activity.RESULT_OK || billingResponseCode != BillingResponseCode.OK) {
            p_2
                .e(
                    "ProxyBillingActivityV2", "External offer dialog finished with resultCode: " +
                            result.resultCode + " and billing's responseCode: " + billingResponseCode
                )
        }
        // The activity finishes on every path, whether the result succeeded or failed.
        `this`.finish()
    }

    /**
     * Kind 19 maps chart settings to view ids. Every other kind unpacks a 3-element array for a
     * TriFunction target.
     */
    override fun apply(t: Any?): Any {
        when (kind) {
            19 -> {
                val data = t as ChartSettingsState

                // Each settings enum picks the id of the button or radio button that should show
                // as checked.
                val eventId = when (data.chartGraphMode) {
                    ChartGraphMode.COMPARE_ATTEMPTS -> {
                        R.id.chart_switcher_compare_attempts_button
                    }

                    ChartGraphMode.CURRENT_ATTEMPT -> {
                        R.id.chart_switcher_current_attempt_button
                    }
                }

                val attemptId = when (data.examPointsMode) {
                    ExamPointsMode.EXAM_POINTS -> {
                        R.id.exam_points_radio_button
                    }

                    ExamPointsMode.PERCENT_SCORE -> {
                        R.id.percent_score_radio_button
                    }
                }

                // This maps by ordinal, so the three ids follow the enum's declaration order. A
                // fourth constant would reach the else branch and throw.
                val buttonId = when (data.compareAttemptsMode.ordinal) {
                    0 -> {
                        R.id.compare_attempts_last_only_radio_button
                    }

                    1 -> {
                        R.id.compare_attempts_passing_and_last_radio_button
                    }

                    2 -> {
                        R.id.compare_attempts_all_attempts_radio_button
                    }

                    else -> throw NoWhenBranchMatchedException()
                }

                // Ordinals 0, 1 and 2 map to on, off and intelligent. Any other ordinal throws.
                val legendId = when (data.legendMode.ordinal) {
                    0 -> {
                        R.id.legend_on_radio_button
                    }

                    1 -> {
                        R.id.legend_off_radio_button
                    }

                    2 -> {
                        R.id.legend_intelligent_radio_button
                    }

                    else -> throw NoWhenBranchMatchedException()
                }

                return ChartSettingsCheckedIds(eventId, attemptId, buttonId, legendId)
            }

            else -> {
                val args = t as Array<*>

                // Arguments are passed by position. A 2-element array throws with the message
                // "Array of size 3 expected but got 2".
                if (args.size != 3) {
                    throw IllegalArgumentException(
                        "Array of size 3 expected but got " + args.size
                    )
                }

                return (target as TriFunction).apply(args[0], args[1], args[2])
            }
        }
    }

    /**
     * Returns a copy of the state with only the field named by the event replaced. An event type
     * the branch does not list throws NoWhenBranchMatchedException.
     */
    override fun reduceState(event: Any?, state: Any?): Any {
        when (kind) {
            6 -> {
                val effect = event as FilterSheetEvent
                val value = state as FilterSheetState

                if (effect is ExposureAndLensUnlockResultChanged) {
                    return value.copy(exposureAndLensUnlockResult = effect.value)
                } else if (effect is LensUnlockResultChanged) {
                    return value.copy(lensUnlockResult = effect.value)
                } else if (effect is DeleteLensResultChanged) {
                    return value.copy(deleteLensResult = effect.value)
                } else if (effect is PhotoCaptureResultChanged) {
                    return value.copy(photoCaptureResult = effect.value)
                } else {
                    throw NoWhenBranchMatchedException()
                }
            }

            10 -> {
                val effect = event as SetupEvent
                val value = state as SetupState

                if (effect is SelectedFolderPathChanged) {
                    return value.copy(selectedFolderPath = effect.value)
                } else if (effect is ShowLoadingChanged) {
                    return value.copy(showLoading = effect.value)
                } else if (effect is ScannerStateChanged) {
                    return value.copy(scannerState = effect.value)
                } else if (effect is ShouldFinishChanged) {
                    return value.copy(shouldFinish = effect.value)
                } else if (effect is DocumentTypeChanged) {
                    return value.copy(documentType = effect.value)
                } else if (effect is ProcessingErrorChanged) {
                    return value.copy(processingError = effect.value)
                } else if (effect is GoogleAccountsChanged) {
                    return value.copy(googleAccounts = effect.value)
                } else if (effect is SelectedAccountIndexChanged) {
                    return value.copy(selectedAccountIndex = effect.value)
                } else if (effect is ShouldCloseKeyboardChanged) {
                    return value.copy(shouldCloseKeyboard = effect.value)
                } else if (effect is ShouldRequestFocusChanged) {
                    return value.copy(shouldRequestFocus = effect.value)
                } else {
                    throw NoWhenBranchMatchedException()
                }
            }

            else -> {
                // Every kind other than 6 and 10 reduces chart settings events.
                val event = event as ChartSettingsEvent
                val state = state as ChartSettingsState

                if (event is ChartGraphModeSelected) {
                    return state.copy(chartGraphMode = event.mode)
                } else if (event is ExamPointsModeSelected) {
                    return state.copy(examPointsMode = event.mode)
                } else if (event is CompareAttemptsModeSelected) {
                    return state.copy(compareAttemptsMode = event.mode)
                } else if (event is LegendModeSelected) {
                    return state.copy(legendMode = event.mode)
                } else {
                    throw NoWhenBranchMatchedException()
                }
            }
        }
    }

    /**
     * When loadState() returns 1, this returns a fixed true state. Otherwise it returns a mutable
     * state starting at false and registers a callback that receives that state and this instance.
     */
    fun getOrCreateState(): ReadableState {
        val snapshot = EmojiLoader.get()

        if (snapshot.loadState() == 1) {
            return FixedState(true)
        }

        val state = States.mutableState(false, MutationPolicies.DEFAULT)

        snapshot.addInitCallback(EmojiInitCallback(state, this))

        return state
    }

    /**
     * Runs a two-level lookup: descriptor to inner map, then key to value. It returns null when
     * either level is missing, and works only on an instance built with kind 28.
     */
    fun findCachedSerializer(descriptor: SerialDescriptor, key: CacheKey): Any? {
        val rootHashMap = (target as ConcurrentHashMap<*, *>)[descriptor]
        return (rootHashMap as Map<*, *>?)?.get(key)
    }

    /**
     * For example, target EnumMap<Color, String> yields an empty EnumMap keyed by Color. A raw
     * EnumMap, or a type argument that is not a plain Class, throws JsonIOException.
     */
    override fun createEnumMap(): Any {
        val type = target as Type
        if (type !is ParameterizedType) {
            throw JsonIOException("Invalid EnumMap type: $type")
        }
        val elementType = type.actualTypeArguments[0] as? Class<*> ?: throw JsonIOException("Invalid EnumMap type: $type")
        @Suppress("UNCHECKED_CAST")
        return EnumMap<Nothing, Any?>(elementType as Class<Nothing>)
    }

    /**
     * Ignores t and returns the fragment's acceptsEvents flag. Kind 15 reads the account details
     * fragment, and any other kind reads the CyleBex fragment.
     */
    override fun test(t: Any?): Boolean {
        return when (kind) {
            15 -> {
                (target as AccountDetailsFragment).acceptsEvents
            }

            else -> {
                (target as CyleBexFragment).acceptsEvents
            }
        }
    }
}
