/*
 * Holds a mix of helpers behind an abstract typeface loader: subclasses supply typeface creation
 * and key lookup, while findBestFont scores candidate font files and createTypefaceFromResource
 * loads a font through a temporary file. The companion's static helpers fall into groups:
 * composable renderers that drive a Composer through restart, replaceable and movable groups;
 * error helpers that choose a message, call a reporter's onError and show a toast; text helpers
 * that slice a field's text around its packed selection; and converters for work codes, time
 * units, form-data parts and a serialized set of URI triggers. Most renderers read per-argument
 * change bits from their flags, skip when nothing changed and the composer allows it, and register
 * an updater that reruns them. Every group a renderer opens must be closed in reverse order.
 * renderStateContent hands its work to renderItemList, and reportError and logError both show
 * their text through MessageToasts.
 */
package com.bumptech.glide

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.support.v4.media.session.MessageToasts
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.compose.foundation.layout.PaddingModifiers
import androidx.compose.foundation.layout.SizeModifiers
import anim.SweepSpec
import quiz.state.MultipleCorrectResponseAnswerCard
import app.account2.ApiException
import app.account2.ParseErrorCode
import box.BoxPolicies
import box.RenderTextViewBlock
import cards.CardLayouts
import collections.CollectionUtils
import com.google.android.gms.internal.measurement.StringUtil
import com.google.android.gms.internal.play_billing.TempFiles
import composables.ContentLambdas
import content.FontFamilyEntry
import crossfade.EmptyState
import crossfade.ItemKey
import crossfade.KeyedContent
import crossfade.KeyedItems
import crossfade.ValueEffect
import crossfade.ValueHolder
import durations.TimeUnitHolder
import effects.ModifierEffects
import enums.EnumOrdinals
import flows.Observable
import functions.Action
import functions.Callback
import functions.TriFunction
import ui.constraint.SimpleCallback
import helpers.ComposeHelpers
import app.ui.render.HtmlWebViewLambda
import http.FormPart
import http.HeadersBuilder
import http.HttpMessage
import http.PlanHeader
import input.FieldValue
import interop.ViewInterop
import items.ChoosePlanState
import items.ItemHolder
import items.KeyedLambda
import items.QuizSettingsViewModel
import items.StateContentLambda
import app.quiz.ui.ComposableLambda
import layout.ModifierWrapper
import layout.RestartLambda
import lookup.LookupKey
import matching.MatchSet
import node.NodeOps
import platform.ContextLocals
import platform.ItemContent
import platform.LocalAppConfig
import provider.FontFile
import reporting.ErrorReporter
import runtime.BooleanHolder
import app.coroutine.sync.Composer
import runtime.ComposerContext
import runtime.ComposerEmpty
import runtime.ComposerHost
import app.coroutine.sync.ComposerKt
import runtime.ComposerScope
import runtime.RecomposeScope
import runtime.ReferralType
import app.coroutine.sync.RequestCallable
import saveable.StateProvider
import scale.ScaleSize
import shapes.RoundedShapes
import shapes.TimeAmount
import styles.FontStyleReader
import text.StyledText
import text.TextRanges
import text.TextStyleInfo
import theme.MetricsCollector
import theme.MetricsLocal
import ui.Alignments
import ui.EmptyModifier
import ui.UiModifier
import views.QuizSubmissionDialogUtil
import work.UriTrigger
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger

/**
 * Subclasses provide the typeface factories and the LookupKey pair; the concrete members here use
 * none of those abstract members, and the companion's helpers need no instance.
 */
abstract class GlideUtils {
    constructor() {
        ConcurrentHashMap<Any?, Any?>()
    }

    constructor(ignored: Int)

    abstract fun createFromFontFiles(
        context: Context,
        fontFiles: Array<FontFile>,
        i: Int
    ): Typeface?

    abstract fun createTypeface(
        context: Context,
        fontInfo: FontFamilyEntry,
        resources: Resources,
        id: Int
    ): Typeface?

    abstract fun resolveValue(p0: LookupKey): Any?
    abstract fun canHandle(p0: LookupKey): Boolean

    // Picks the font whose weight and italic flag are closest to the requested style bits.
    fun findBestFont(i1: Int, fFiles: Array<FontFile>): FontFile? {
        // Style bit 1 sets a target weight of 700 instead of 400, and bit 2 asks for italic; each
        // file scores twice its weight distance plus 1 on an italic mismatch, so an italic
        // mismatch can never outweigh even a one-unit weight difference.
        val b_ = FontStyleReader()
        val i2 = if (i1 and 1 == 0) 400 else 700
        val z = i1 and 2 != 0
        var f_: FontFile? = null
        // Later files replace the current pick only with a strictly lower score, so ties keep the
        // earlier file. Example: request 3 (bold italic) over a 700 upright file (score 1) and a
        // 600 italic file (score 200) picks the 700 upright one. An empty array returns null.
        var i4 = Int.MAX_VALUE
        for (f_1 in fFiles) {
            val i5 = Math.abs(b_.weightOf(f_1) - i2) * 2 + (if (b_.isItalic(f_1) == z) 0 else 1)
            if (f_ == null || i4 > i5) {
                f_ = f_1
                i4 = i5
            }
        }
        return f_
    }

    open fun createTypefaceFromResource(
        context: Context,
        resources: Resources,
        i1: Int,
        s: String?,
        i2: Int
    ): Typeface? {
        // Returns null without copying when no temporary file can be created; the resource i1 is
        // copied into the file because Typeface.createFromFile needs a path.
        val file = TempFiles.createTempFile(context) ?: return null
        // The temporary copy is removed on every path.
        try {
            // A failed copy returns null, as does a RuntimeException from copying or parsing, so
            // callers get null rather than that exception.
            if (!TempFiles.copyResource(file, resources, i1)) {
                return null
            }
            return Typeface.createFromFile(file.path)
        } catch (e1: RuntimeException) {
            return null
        } finally {
            file.delete()
        }
    }

    companion object {
        @JvmStatic
        fun renderAnswerButtons(
            b_: MultipleCorrectResponseAnswerCard,
            c_: Callback,
            c_1: Callback,
            c_3: Callback,
            m_: ComposerHost?,
            i1: Int
        ) {
            // The restart group opened here is closed by endRestartGroup at the end on both the
            // skip and the render path.
            val composer: Composer = m_ as Composer
            composer.startRestartGroup(-413253893)
            // Each argument owns a three-bit slot of the flags (14, 112, 896, 7168); when the
            // caller left a slot zero, the composer is asked and the slot gets its changed value
            // (4, 32, 256, 2048) or its same value (2, 16, 128, 1024).
            var i2 = i1
            if (i1 and 14 == 0) {
                i2 = i2 or if (composer.changed(b_)) 4 else 2
            }
            if (i1 and 112 == 0) {
                i2 = i2 or if (composer.changedInstance(c_)) 32 else 16
            }
            if (i1 and 896 == 0) {
                i2 = i2 or if (composer.changedInstance(c_1)) 256 else 128
            }
            if (i1 and 7168 == 0) {
                i2 = i2 or if (composer.changedInstance(c_3)) 2048 else 1024
            }
            // 1170 is the sum of the four same values, so the body is skipped only when every
            // argument reported same, bit 0 is clear and the composer allows skipping; a changed
            // argument leaves its same bit clear and fails the match.
            if (i2 and 5851 == 1170 && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                // Only an answer that is both selected and correct is highlighted, taking the
                // accent color from MetricsLocal and 2.0 in place of 0.5; the two branch groups
                // have distinct keys, so switching between them replaces that group's content.
                val b1: Boolean = b_.selected && b_.correct
                val a_: Long
                if (b1) {
                    composer.startReplaceableGroup(1338763340)
                    a_ = (composer.consume(MetricsLocal.LOCAL) as MetricsCollector).accent
                } else {
                    composer.startReplaceableGroup(1338763379)
                    a_ = (composer.consume(MetricsLocal.LOCAL) as MetricsCollector).neutral
                }
                composer.end(false)
                val modifier3f = SizeModifiers.fillWidth(EmptyModifier.INSTANCE, 1.0f)
                val f1 = if (b1) 2.0f else 0.5f
                val amount3: TimeAmount = RoundedShapes.of(5)
                // Each action is cached in the composer and rebuilt only when its callback
                // instance or the card changes; a first composition finds ComposerEmpty.EMPTY and
                // always builds one, so the card receives the same action objects across
                // recompositions.
                composer.startReplaceableGroup(511388516)
                var i4 = composer.changed(c_1) or composer.changed(b_)
                var next3: Any? = composer.rememberedValue()
                val a3 = ComposerEmpty.EMPTY
                if (i4 || next3 === a3) {
                    next3 = SimpleCallback(c_1, b_, 0)
                    composer.updateRememberedValue(next3)
                }
                composer.end(false)
                val m: Action = next3 as Action
                composer.startReplaceableGroup(511388516)
                i4 = composer.changed(c_3) or composer.changed(b_)
                var next4: Any? = composer.rememberedValue()
                if (i4 || next4 === a3) {
                    next4 = SimpleCallback(c_3, b_, 1)
                    composer.updateRememberedValue(next4)
                }
                composer.end(false)
                val function0: Action = next4 as Action
                // The content lambda captures the card, c_ and the computed flags i2, so the inner
                // content sees the same change information as this call.
                CardLayouts.card(
                    modifier3f,
                    a_,
                    f1,
                    amount3,
                    null,
                    m,
                    function0,
                    ContentLambdas.create(composer, 575816822, ChoosePlanState(b_, c_, i2, 3)),
                    composer,
                    12582918,
                    16
                )
            }
            val l0_: RecomposeScope? = composer.endRestartGroup()
            if (l0_ != null) {
                // The updater reruns this function with the caller's original i1, not i2, so the
                // change checks are made again on restart.
                l0_.updater = QuizSettingsViewModel(b_, c_, c_1, c_3, i1, 1)
            }
        }

        @JvmStatic
        fun mergeMatchingSets(
            f_: MatchSet?,
            s: Array<String>?,
            map: Map<String, MatchSet?>
        ): MatchSet? {
            // Without a base set, one name returns the map's own value for it (null when absent)
            // and several names merge into a new MatchSet; a null or empty name array returns
            // null.
            if (f_ == null) {
                if (s == null) {
                    return null
                }
                if (s.size == 1) {
                    return map[s[0]]
                }
                if (s.size > 1) {
                    val f = MatchSet()
                    for (s2 in s) {
                        f.merge(map[s2])
                    }
                    return f
                }
            } else {
                // With a base set, every looked-up value is merged into f_ itself, which is
                // changed in place and returned; a missing key passes null to merge, and a null or
                // empty array returns f_ untouched.
                if (s != null && s.size == 1) {
                    f_.merge(map[s[0]])
                    return f_
                }
                if (s != null && s.size > 1) {
                    for (s3 in s) {
                        f_.merge(map[s3])
                    }
                }
            }
            return f_
        }

        @JvmStatic
        fun applyDefaultTransform(m_: UiModifier): UiModifier {
            return ModifierEffects.withSweep(m_, SweepSpec(1000, 500, 270.0f))
        }

        @JvmStatic
        fun copyNonNullEntries(map: Map<Any?, Any?>?): ConcurrentHashMap<Any?, Any?>? {
            if (map != null) {
                // ConcurrentHashMap rejects null keys and values, so entries with either null are
                // dropped; a null input returns null and an empty one an empty map. Example: {a=1,
                // b=null, null=2} yields {a=1}.
                val map1 = ConcurrentHashMap<Any?, Any?>()
                for ((key, value) in map) {
                    if (key != null && value != null) {
                        map1[key] = value
                    }
                }
                return map1
            }
            return null
        }

        @JvmStatic
        fun logError(b_: ErrorReporter.Companion, error: Throwable) {
            val message = error.message
            // A throwable without a message shows no toast.
            if (message != null) {
                MessageToasts.show(ErrorReporter.Companion, message, 1)
            }
        }

        @JvmStatic
        fun getErrorKind(e1: Throwable): ParseErrorCode {
            // Only the throwable's own type is checked; an ApiException wrapped as a cause still
            // maps to UNKNOWN.
            return if (e1 is ApiException) e1.code else ParseErrorCode.UNKNOWN
        }

        @JvmStatic
        fun traverseParents(connection: InputConnection?, info: EditorInfo, view: View) {
            if (connection != null && info.hintText == null) {
                var any = view.parent
                while (any is View) {
                    any = any.parent
                }
            }
        }

        @JvmStatic
        fun getErrorMessage(s: String?, e1: Throwable): String? {
            // ApiException supplies description in place of message; a null, empty or
            // whitespace-only text falls back to s, which may itself be null. Example: description
            // "  " with s "Try again" returns "Try again".
            val message = if (e1 is ApiException) e1.description else e1.message
            return if (message != null) {
                if (!message.isBlank()) message else s
            } else s
        }

        @JvmStatic
        fun reportError(
            i_: ErrorReporter?,
            error: Throwable,
            message: String,
            s: String?,
            s1: String?,
            c_: Callback
        ) {
            // The reporter, its config and the onError hook may each be null; a missing one is
            // skipped, and the toast and callback still run.
            if (i_ != null) {
                val reporterConfig = i_.config
                if (reporterConfig != null) {
                    val p = reporterConfig.onError
                    p?.invoke(error)
                }
            }
            val message1 = error.message
            // Example: message "Upload failed" with error text "timeout" shows "Upload failed:
            // timeout"; a throwable without a message shows just "Upload failed".
            val s2 = if (message1 != null) "$message: $message1" else message
            MessageToasts.show(ErrorReporter.Companion, s2, 1)
            // The callback always receives a new, empty map, after the toast has been shown.
            c_.invoke(LinkedHashMap<Any?, Any?>())
        }

        @JvmStatic
        fun handleError(i_: ErrorReporter, e1: Throwable) {
            // Unlike reportError, the config is read without a null check; logError then shows
            // only the throwable's own message.
            i_.config.onError?.invoke(e1)
            logError(ErrorReporter.Companion, e1)
        }

        @JvmStatic
        fun getSelectedText(t_: FieldValue): StyledText {
            // The selection is a packed Long decoded by TextRanges; the span from start to end is
            // empty when the two are equal.
            val a2: StyledText = t_.text
            val b1: Long = t_.selection
            return a2.subSequence(TextRanges.start(b1), TextRanges.end(b1))
        }

        @JvmStatic
        fun getTextAfterCursor(t_: FieldValue, i1: Int): StyledText {
            val a2: StyledText = t_.text
            val b1: Long = t_.selection
            // Takes up to i1 characters after the selection end, clipped to the raw text length.
            // Example: length 10, end 8, i1 5 gives 8 until 10, two characters.
            return a2.subSequence(TextRanges.end(b1), Math.min(TextRanges.end(b1) + i1, t_.text.raw.length))
        }

        @JvmStatic
        fun getTextBeforeCursor(t_: FieldValue, i1: Int): StyledText {
            val a2: StyledText = t_.text
            val b1: Long = t_.selection
            // Takes up to i1 characters before the selection start, clipped at 0. Example: start
            // 3, i1 5 gives 0 until 3.
            return a2.subSequence(
                Math.max(
                    0,
                    TextRanges.start(b1) - i1
                ), TextRanges.start(b1)
            )
        }

        // Replaces each "%s" in order; arguments left over are appended in square brackets.
        @JvmStatic
        fun formatTemplate(s: String, vararg obj: Any?): String {
            @Suppress("UNCHECKED_CAST")
            val args = obj as Array<Any?>
            // Every argument is first turned into a string inside the vararg array; null becomes
            // "null", and a toString that throws is replaced by a marker naming the class,
            // identity hash and exception after a warning is logged, so one bad argument cannot
            // make formatting fail.
            for (i2 in args.indices) {
                val next = args[i2]
                val text: Any = if (next == null) {
                    "null"
                } else {
                    try {
                        next.toString()
                    } catch (e1: Exception) {
                        val s1 = "${next.javaClass.name}@${Integer.toHexString(System.identityHashCode(next))}"
                        Logger.getLogger("com.google.common.base.Strings")
                            .logp(
                                Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                                "Exception during lenientFormat for $s1", e1
                            )
                        StringUtil.concat("<", s1, " threw ", e1.javaClass.name, ">")
                    }
                }
                args[i2] = text
            }
            // Capacity allows 16 characters per argument on top of the template.
            val stringBuilder = StringBuilder(s.length + args.size * 16)
            var i5 = 0
            var start = 0
            // Placeholders are used left to right; the loop stops at the first missing "%s" or
            // when arguments run out, and surplus "%s" stay literally in the output. Example: ("x
            // %s", 1, 2) gives "x 1 [2]", and ("%s-%s", 1) gives "1-%s".
            while (i5 < args.size) {
                val index = s.indexOf("%s", start)
                if (index == -1) {
                    break
                }
                stringBuilder.append(s, start, index)
                stringBuilder.append(args[i5])
                i5++
                start = index + 2
            }
            stringBuilder.append(s, start, s.length)
            if (i5 < args.size) {
                stringBuilder.append(" [")
                stringBuilder.append(args[i5++])
                while (i5 < args.size) {
                    stringBuilder.append(", ")
                    stringBuilder.append(args[i5++])
                }
                stringBuilder.append(']')
            }
            return stringBuilder.toString()
        }

        @JvmStatic
        fun createUnitScale(): ScaleSize {
            return ScaleSize(1.0f, 1.0f)
        }

        @JvmStatic
        fun renderItemList(
            a2: ItemKey,
            m_: UiModifier,
            f_: TriFunction?,
            m_1: ComposerHost?,
            i1: Int
        ) {
            // The restart group opened here is closed by endRestartGroup below on both paths.
            val composer: Composer = m_1 as Composer
            composer.startRestartGroup(2036134589)
            var i2 = if (i1 and 14 == 0) {
                (if (composer.changed(a2)) 4 else 2) or i1
            } else i1
            if (i1 and 112 == 0) {
                i2 = i2 or if (composer.changed(m_)) 32 else 16
            }
            val i4 = if (i1 and 896 == 0) {
                i2 or if (composer.changedInstance(f_)) 256 else 128
            } else i2
            // a2, m_ and f_ use the same three-bit slots as renderAnswerButtons; 146 is the sum of
            // their same values 2, 16 and 128, so the body is skipped only when all three are
            // unchanged and skipping is allowed.
            if (i4 and 731 == 146 && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                // The KeyedItems holder is created once and remembered; its currentKey starts as a
                // fresh Any(), which equals no ItemKey, so the first call always builds the list.
                composer.startReplaceableGroup(-492369756)
                var next: Any? = composer.rememberedValue()
                if (next === ComposerEmpty.EMPTY) {
                    val created = KeyedItems()
                    next = created
                    created.currentKey = Any()
                    created.items = ArrayList()
                    composer.updateRememberedValue(next)
                }
                composer.end(false)
                val l0_: KeyedItems = next as KeyedItems
                val z = a2 == l0_.currentKey
                val list = l0_.items
                // On a key change the list is rebuilt from the keys it already holds plus a2 when
                // absent; old keys are kept, so the list only grows here. Example: entries [A] and
                // new key B give [A, B], and switching back to A keeps [A, B].
                if (!z) {
                    l0_.currentKey = a2
                    // Rebuild the keyed entries so that the new key is always present.
                    val list2 = ArrayList<ItemKey>(list.size)
                    val size = list.size
                    for (i6 in 0 until size) {
                        list2.add((list[i6] as KeyedContent).key as ItemKey)
                    }
                    val mutableList = CollectionUtils.copyOf(list2)
                    if (!mutableList.contains(a2)) {
                        mutableList.add(a2)
                    }
                    // The shared list is cleared only after its keys were copied out, then
                    // refilled with one KeyedContent per non-null key; each entry's lambda gets
                    // its key, the current a2, the key list and the holder.
                    list.clear()
                    val list3 = ArrayList<ItemKey>(mutableList.size)
                    val size1 = mutableList.size
                    for (i6 in 0 until size1) {
                        val next2 = mutableList[i6]
                        if (next2 != null) {
                            list3.add(next2 as ItemKey)
                        }
                    }
                    val size2 = list3.size
                    for (i6 in 0 until size2) {
                        val next3 = list3[i6]
                        val keyedLambda = KeyedLambda(next3, a2, mutableList, l0_, 2)
                        val k0 = KeyedContent(
                            next3,
                            ContentLambdas.create(composer, 1471040642, keyedLambda)
                        )
                        list.add(k0)
                    }
                }
                composer.startReplaceableGroup(733328855)
                // The box node gets a top-start measure policy; the applier must be a
                // ComposerContext, otherwise ComposerKt.invalidApplier runs and a
                // NullPointerException is thrown.
                val m_2 = BoxPolicies.create(Alignments.TOP_START, false, composer)
                composer.startReplaceableGroup(-1323940314)
                val keyHash = composer.compositeKeyHash
                val locals = composer.currentLocals()
                val b2 = NodeOps.CONSTRUCTOR
                val a_ = ModifierWrapper.wrap(m_)
                if (composer.applier !is ComposerContext) {
                    ComposerKt.invalidApplier()
                    throw NullPointerException()
                }
                composer.startNode()
                // A new node is created only while inserting; otherwise the existing node is
                // reused, and the measure policy and locals are then updated on it.
                if (composer.inserting) {
                    composer.createNode(b2)
                } else {
                    composer.useNode()
                }
                ComposerKt.update(NodeOps.SET_MEASURE_POLICY, composer, m_2)
                ComposerKt.update(NodeOps.SET_LOCALS, composer, locals)
                val function1 = NodeOps.SET_KEY_HASH
                // The key hash is written when inserting or when the remembered value differs from
                // the current hash.
                if (composer.inserting || composer.rememberedValue() != keyHash) {
                    ComposeHelpers.updateKeyHash(keyHash, composer, keyHash, function1)
                }
                a_.invoke(ComposerScope(composer), composer, 0)
                composer.startReplaceableGroup(2058660585)
                // The current recompose scope is stored on the holder with flag bit 1 set, so the
                // holder keeps a reference to this scope; a missing scope throws
                // IllegalStateException.
                val l0_2: RecomposeScope = composer.currentRecomposeScope()
                    ?: throw IllegalStateException("no recompose scope found")
                l0_2.flags = l0_2.flags or 1
                l0_.scope = l0_2
                composer.startReplaceableGroup(-1656513092)
                val size3 = list.size
                for (i5 in 0 until size3) {
                    val k0: KeyedContent = list[i5] as KeyedContent
                    val next6 = k0.key as ItemKey
                    // Each entry runs inside a movable group keyed by its ItemKey, so its state
                    // follows the key when entries change position; f_ is wrapped together with
                    // that key as the entry's content.
                    composer.startMovableGroup(next6, -208579669, null, 0)
                    val composableLambda = ComposableLambda(f_, 11, next6)
                    val m = ContentLambdas.create(composer, 2041982076, composableLambda)
                    val type = 6
                    k0.content.invoke(m, composer, type)
                    composer.end(false)
                }
                ComposeHelpers.endNodeGroups(composer, false, false, true, false)
                composer.end(false)
            }
            val l02: RecomposeScope? = composer.endRestartGroup()
            if (l02 != null) {
                l02.updater = RestartLambda(a2, m_, f_, i1)
            }
        }

        @JvmStatic
        fun renderKeyedItem(
            w_: ItemHolder,
            o: Any?,
            i1: Int,
            o1: Any?,
            m_: ComposerHost?,
            i2: Int
        ) {
            val composer: Composer = m_ as Composer
            composer.startRestartGroup(1439843069)
            // Four slots cover w_, o, i1 and o1, with changedInt for the Int; the 5851 == 1170
            // test is the same all-unchanged check as in renderAnswerButtons.
            var i3 = i2
            if (i2 and 14 == 0) {
                i3 = i2 or if (composer.changed(w_)) 4 else 2
            }
            if (i2 and 112 == 0) {
                i3 = i3 or if (composer.changed(o)) 32 else 16
            }
            if (i2 and 896 == 0) {
                i3 = i3 or if (composer.changedInt(i1)) 256 else 128
            }
            var i4 = i3
            if (i2 and 7168 == 0) {
                i4 = i3 or if (composer.changed(o1)) 2048 else 1024
            }
            // When not skipped, o must be a StateProvider or the cast throws ClassCastException;
            // provide gets o1 and content built from i1, w_ and o1.
            if (i4 and 5851 == 1170 && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                (o as StateProvider).provide(
                    o1,
                    ContentLambdas.create(composer, 980966366, ChoosePlanState(i1, w_, o1)),
                    composer,
                    568
                )
            }
            val l0_: RecomposeScope? = composer.endRestartGroup()
            if (l0_ != null) {
                l0_.updater = StateContentLambda(w_, o, i1, o1, i2)
            }
        }

        @JvmStatic
        fun renderStateContent(
            n2_: ValueHolder,
            m_: UiModifier?,
            f_: TriFunction?,
            m_1: ComposerHost?,
            i1: Int,
            i2: Int
        ) {
            val composer: Composer = m_1 as Composer
            composer.startRestartGroup(431012348)
            var i4 = i1
            if (i1 and 14 == 0) {
                i4 = i4 or if (composer.changed(n2_)) 4 else 2
            }
            // Slot 1 is filled with 48 without asking the composer; when bit 4 of i2 is set, f_
            // counts as defaulted, slot 2 is filled without asking either, and EmptyState.CONTENT
            // is used in its place.
            var i5 = i4 or 48
            var m: UiModifier? = m_
            var f: TriFunction? = f_
            val i6 = i2 and 4
            if (i6 != 0) {
                i5 = i4 or 432
            } else if (i1 and 896 == 0) {
                i5 = i5 or if (composer.changedInstance(f_)) 256 else 128
            }
            if (i5 and 731 == 146 && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                m = EmptyModifier.INSTANCE
                if (i6 != 0) {
                    f = EmptyState.CONTENT
                }
                // The target value is read as an ItemKey and used as the key of the ValueEffect,
                // together with the ItemContent read from LocalAppConfig.
                val next2 = n2_.target.value as ItemKey
                val f_2: ItemContent = composer.consume(LocalAppConfig.LOCAL) as ItemContent
                ComposerKt.keyedEffect(ValueEffect(next2, f_2, null), composer, next2)
                // Only slots 1 and 2 pass through (1008 covers bits 4 to 9), so renderItemList
                // asks the composer itself whether the key changed.
                renderItemList(
                    n2_.target.value as ItemKey,
                    m,
                    f,
                    composer,
                    i5 and 1008
                )
            }
            val l0_: RecomposeScope? = composer.endRestartGroup()
            if (l0_ != null) {
                // The updater keeps i1 and i2, so a restart applies the same defaults.
                l0_.updater = StateContentLambda(n2_, m, f, i1, i2, 2)
            }
        }

        @JvmStatic
        fun clampFloat(f1: Float, f2: Float, f3: Float): Float {
            // The lower bound is tested first, so with f2 above f3 a value below f2 returns f2 and
            // one above f3 returns f3; a NaN fails both comparisons and is returned as is.
            if (f1 < f2) {
                return f2
            }
            if (f1 > f3) {
                return f3
            }
            return f1
        }

        @JvmStatic
        fun clampInt(i1: Int, i2: Int, i3: Int): Int {
            // Same order as clampFloat: clampInt(15, 10, 0) returns 0 and clampInt(5, 10, 0)
            // returns 10.
            if (i1 < i2) {
                return i2
            }
            if (i1 > i3) {
                return i3
            }
            return i1
        }

        // The first float goes into the high 32 bits, the second into the low 32 bits.
        @JvmStatic
        fun packFloats(f1: Float, f2: Float): Long {
            val high = java.lang.Float.floatToRawIntBits(f1).toLong()
            // Raw bits keep NaN payloads. The mask is needed because a negative float's bits form
            // a negative Int whose toLong sign-extends; without it, packFloats(1f, -1f) would fill
            // the high half with ones and lose the first float. Example: packFloats(1f, 0f) is
            // 0x3F80000000000000.
            return (java.lang.Float.floatToRawIntBits(f2).toLong() and 0xffffffffL) or (high shl 32)
        }

        @JvmStatic
        fun renderTextView(
            modifier: UiModifier,
            text: CharSequence,
            i1: Int,
            x_: TextStyleInfo?,
            z: Boolean,
            m_: ComposerHost?,
            i2: Int
        ) {
            val composer: Composer = m_ as Composer
            composer.startRestartGroup(-1727944225)
            // The Context comes from the composition locals; the view is built by
            // QuizSubmissionDialogUtil and updated through HtmlWebViewLambda with z, text, i1 and
            // x_, and the padding modifier is applied before the caller's modifier. embed is
            // called on every run, with no skip test.
            val context = composer.consume(ContextLocals.LOCAL_CONTEXT) as Context
            ViewInterop.embed(
                QuizSubmissionDialogUtil(context, 1),
                PaddingModifiers.padding(
                    EmptyModifier.INSTANCE,
                    0.0f,
                    8,
                    1
                ).then(modifier),
                HtmlWebViewLambda(z, text, i1, x_), composer, 0, 0
            )

            val l0_: RecomposeScope? = composer.endRestartGroup()
            if (l0_ != null) {
                l0_.updater = RenderTextViewBlock(modifier, text, i1, x_, z, i2)
            }
        }

        @JvmStatic
        fun toNetworkType(i1: Int): Int {
            // Each accepted code maps to itself plus one; input 5 is accepted only on API level 30
            // or later, and any other input, or 5 on older devices, throws
            // IllegalArgumentException naming the value.
            return when (i1) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> if (Build.VERSION.SDK_INT >= 30) 6 else throw IllegalArgumentException(
                    "Could not convert $i1 to NetworkType"
                )

                else -> throw IllegalArgumentException(
                    "Could not convert $i1 to NetworkType"
                )
            }
        }

        @JvmStatic
        fun toBackoffPolicy(i1: Int): Int {
            // Only 0 and 1 are accepted, mapping to 1 and 2; anything else throws
            // IllegalArgumentException.
            return when (i1) {
                0 -> 1
                1 -> 2
                else -> throw IllegalArgumentException("Could not convert $i1 to BackoffPolicy")
            }
        }

        @JvmStatic
        fun toOutOfQuotaPolicy(i1: Int): Int {
            // Same shape as toBackoffPolicy: 0 gives 1, 1 gives 2, and anything else throws.
            return when (i1) {
                0 -> 1
                1 -> 2
                else -> throw IllegalArgumentException("Could not convert $i1 to OutOfQuotaPolicy")
            }
        }

        @JvmStatic
        fun toWorkState(i1: Int): Int {
            // Codes 0 to 5 shift up by one to 1 to 6; negative or larger codes throw.
            return when (i1) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> 6
                else -> throw IllegalArgumentException("Could not convert $i1 to State")
            }
        }

        @JvmStatic
        fun fromWorkStateCode(i1: Int): Int {
            // The value is checked by StringUtil.requireValue and then mapped through
            // EnumOrdinals.ordinal; ordinals 0 to 5 are returned unchanged, and any other ordinal
            // throws NoWhenBranchMatchedException.
            StringUtil.requireValue(i1, "state")
            val e1 = EnumOrdinals.ordinal(i1)
            return when (e1) {
                0 -> 0
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                5 -> 5
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun convertTime(l: Long, sourceUnit: TimeUnitHolder, targetUnit: TimeUnitHolder): Long {
            // TimeUnit.convert truncates when the target is coarser, so 1500 milliseconds becomes
            // 1 second, and it saturates at Long.MAX_VALUE or MIN_VALUE instead of overflowing.
            return targetUnit.timeUnit.convert(l, sourceUnit.timeUnit)
        }

        @JvmStatic
        fun convertDuration(d1: Double, c_: TimeUnitHolder, targetUnit: TimeUnitHolder): Double {
            val unit = targetUnit.timeUnit
            val unit2 = c_.timeUnit
            // convert gives how many target units make up one source unit; when that is at least
            // one, multiplying keeps the fraction. Example: 1.5 hours to minutes gives 60 * 1.5 =
            // 90.0.
            val convert = unit.convert(1L, unit2)
            if (convert > 0L) {
                return convert.toDouble() * d1
            }
            // A finer source truncates that count to 0, so the value is divided instead by how
            // many source units fill one target unit. Example: 90 seconds to minutes gives 90 / 60
            // = 1.5.
            return d1 / unit2.convert(1L, unit).toDouble()
        }

        @JvmStatic
        fun rememberBooleanState(
            e_: Observable,
            b1: Boolean?,
            m_: ComposerHost?
        ): ReferralType {
            val composer: Composer = m_ as Composer
            composer.startReplaceableGroup(-845703663)
            composer.startReplaceableGroup(-675894395)
            composer.startReplaceableGroup(-492369756)
            // The state is created with b1 only on first composition and the same object is
            // returned afterwards, so later b1 arguments do not reset it.
            var cachedAndTrackedKey: Any? = composer.rememberedValue()
            if (cachedAndTrackedKey === ComposerEmpty.EMPTY) {
                cachedAndTrackedKey = ComposerKt.mutableState(b1, BooleanHolder.DEFAULT)
                composer.updateRememberedValue(cachedAndTrackedKey)
            }
            composer.end(false)
            val y_: ReferralType = cachedAndTrackedKey as ReferralType
            // The effect receives both e_ and the state through RequestCallable; the three ends
            // that follow close the three groups opened above, which keeps the composer's groups
            // balanced.
            ComposerKt.observeEffect(e_, RequestCallable(e_, 7, y_), composer)
            composer.end(false)
            composer.end(false)
            return y_
        }

        @JvmStatic
        fun toEpochSeconds(date: Date): Long {
            // Milliseconds are truncated toward zero: 1999 ms gives 1, and -1500 ms gives -1.
            return TimeUnit.MILLISECONDS.toSeconds(date.time)
        }

        @JvmStatic
        fun deserializeUriSet(bytes: ByteArray): LinkedHashSet<UriTrigger> {
            val linkedHashSet = LinkedHashSet<UriTrigger>()
            // An empty array returns an empty set before any stream is opened, since
            // ObjectInputStream reads a stream header in its constructor and would fail on no
            // bytes.
            if (bytes.isEmpty()) {
                return linkedHashSet
            }
            try {
                ByteArrayInputStream(bytes).use { byteArrayInputStream ->
                    ObjectInputStream(byteArrayInputStream).use { objectInputStream ->
                        repeat(objectInputStream.readInt()) {
                            // Each entry is read as a UTF string parsed as a Uri followed by a
                            // boolean, after a leading Int count; UriTrigger receives them as
                            // boolean, then Uri, and a negative count reads nothing.
                            val uri = Uri.parse(objectInputStream.readUTF())
                            val readBoolean = objectInputStream.readBoolean()
                            linkedHashSet.add(UriTrigger(readBoolean, uri))
                        }
                    }
                }
            } catch (e: IOException) {
                // An IOException such as truncated data is printed, and the entries read before it
                // are still returned.
                e.printStackTrace()
            }
            return linkedHashSet
        }

        @JvmStatic
        fun createFormField(s: String, value: String): FormPart {
            // A plain field has no filename, so only the name appears in its Content-Disposition;
            // the value becomes the part body through PlanHeader.create.
            return createFormDataPart(s, null, PlanHeader.create(value, null))
        }

        @JvmStatic
        fun createFormDataPart(s: String, s1: String?, g_: HttpMessage?): FormPart {
            val sb = StringBuilder()
            // Example: name "avatar" with filename "a.png" yields form-data; name= with the name,
            // then ; filename= with the filename, each passed through HeaderQuoting.appendQuoted.
            sb.append("form-data; name=")
            HeaderQuoting.appendQuoted(sb, s)
            if (s1 != null) {
                sb.append("; filename=")
                HeaderQuoting.appendQuoted(sb, s1)
            }
            val s2 = sb.toString()
            val r_ = HeadersBuilder(0)
            r_.add("Content-Disposition", s2)
            val headers = r_.build()
            // The part's headers must not carry Content-Type or Content-Length; either one throws
            // IllegalArgumentException before the FormPart is built.
            if (headers.get("Content-Type") != null) {
                throw IllegalArgumentException("Unexpected header: Content-Type")
            }
            if (headers.get("Content-Length") != null) {
                throw IllegalArgumentException("Unexpected header: Content-Length")
            }
            return FormPart(headers, g_)
        }
    }
}
