/*
 * One Function1 class runs one of many callbacks against receiver, chosen by caseIndex, and
 * receiver is cast to a different type in each case. Cases 0 to 2 pass a Long to an EventTracker
 * while holding its lock. Case 4 handles a key event for a text editor and returns a Boolean, and
 * case 11 renders question-grid sheet state. Case 5 hands a Throwable to an ErrorHandler, and the
 * remaining cases forward the argument to an InsetState. Every case except 4 returns Unit, and a
 * caseIndex paired with the wrong receiver or argument fails with ClassCastException.
 */
package app.takequiz.callbacks

import android.view.KeyCharacterMap
import android.view.KeyEvent
import com.google.android.material.tabs.TabLayout
import com.cyriro.android.takequiz.questiongridsheet.QuestionGridSheet
import editing.CommitTextAction
import editing.EditorValue
import errors.ErrorHandler
import input.KeyEventUtils
import input.KeyEventWrapper
import keys.Optionals
import kotlin.jvm.internal.Ref.BooleanRef
import app.questiongrid.QuestionGridSheetViewState
import questiongrid.QuestionGridTab
import ranges.LongPairs
import relay.InsetState
import selection.PreparedSelection
import tasks.TaskRunnable
import textinput.InputHandler
import textinput.KeyMapAction
import util.Lists

/**
 * The reflective arguments go straight to the superclass. caseIndex is kept so that invoke can
 * dispatch on it.
 */
@Suppress("UNCHECKED_CAST")
class CallbackAdapter(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val caseIndex: Int,
) : kotlin.jvm.internal.i_2(arity, flags, owner, receiver, name, signature), Function1<Any?, Any> {
    /**
     * The return type is Any, so callers get Unit from most cases and a Boolean from case 4.
     */
    override fun invoke(p1: Any?): Any = when (caseIndex) {
        0 -> {
            val longValue = (p1 as Number).toLong()
            val tracker = receiver as EventTracker
            // Locking on the tracker serializes this call with any other code synchronized on the
            // same tracker instance.
            synchronized(tracker) {
                tracker.onEvent(longValue, "events")
            }
            Unit
        }

        1 -> {
            val longValue = (p1 as Number).toLong()
            val tracker = receiver as EventTracker
            synchronized(tracker) {
                tracker.onEvent(longValue, "identifys")
            }
            Unit
        }

        2 -> {
            val longValue = (p1 as Number).toLong()
            val tracker = receiver as EventTracker
            synchronized(tracker) {
                // The level check runs inside the lock. Below level 4 nothing is recorded, but the
                // lock is still taken.
                if (tracker.logLevel >= 4) {
                    tracker.onEvent(longValue, "identify_interceptor")
                }
            }
            Unit
        }

        3 -> {
            (receiver as InsetState<Any?>).emit(p1 as Int?)
            Unit
        }

        4 -> {
            val keyEvent = (p1 as KeyEventWrapper).keyEvent
            val handler = receiver as InputHandler
            var handled = true
            val commit: CommitTextAction?
            if (keyEvent.action == KeyEvent.ACTION_DOWN && !Character.isISOControl(keyEvent.unicodeChar)) {
                val deadKeyState = handler.deadKeyState
                val unicodeChar = keyEvent.unicodeChar
                var codePoint: Int?
                if ((KeyCharacterMap.COMBINING_ACCENT and unicodeChar) != 0) {
                    // A combining accent is held back and merged with the next typed character.
                    deadKeyState.pendingDeadChar = unicodeChar and KeyCharacterMap.COMBINING_ACCENT_MASK
                    codePoint = null
                } else {
                    // A pending dead accent is consumed by this keystroke whether or not it
                    // combines. getDeadChar returns 0 when there is no composed form, and then the
                    // plain character is typed and the accent is lost.
                    val pending = deadKeyState.pendingDeadChar
                    if (pending != null) {
                        deadKeyState.pendingDeadChar = null
                        val deadChar = KeyCharacterMap.getDeadChar(pending, unicodeChar)
                        codePoint = deadChar
                        if (deadChar == 0) {
                            codePoint = null
                        }
                        if (codePoint == null) {
                            codePoint = unicodeChar
                        }
                    } else {
                        codePoint = unicodeChar
                    }
                }
                commit = if (codePoint != null) {
                    // appendCodePoint writes a supplementary character as two UTF-16 units, so the
                    // committed string can have length 2.
                    val text = StringBuilder().appendCodePoint(codePoint).toString()
                    CommitTextAction(text, 1)
                } else {
                    null
                }
            } else {
                commit = null
            }
            val cursorState = handler.cursorState
            val editable = handler.editable
            var result = false
            // When a commit exists on a read-only field, false is returned so the key is not
            // consumed. On an editable field the text is applied, the cached cursor position is
            // cleared and true is returned.
            if (commit != null) {
                if (editable) {
                    handler.applyCommands(Lists.of(commit))
                    cursorState.cachedPosition = null
                } else {
                    handled = false
                }
                result = handled
            } else if (Optionals.sameType(KeyEventUtils.typeOf(keyEvent), 2)) {
                val command = handler.keyMapping.commandFor(keyEvent)
                // A command of 0 means nothing is mapped, and the event reports false.
                if (command != 0) {
                    // These commands change the text, so they only run while the field is editable.
                    val editsText = when (command) {
                        in 1..17, in 26..43 -> false
                        in 18..25, in 44..48 -> true
                        else -> throw NullPointerException()
                    }
                    // Non-editing commands run even on read-only fields. For example, command 5
                    // always runs, while command 20 runs only when the field is editable.
                    if (!editsText || editable) {
                        // The flag starts true, KeyMapAction may clear it, and its final value
                        // becomes the result.
                        val handledRef = BooleanRef()
                        handledRef.element = true
                        val action = KeyMapAction(command, handler, handledRef)
                        val snapshot = handler.layoutState.snapshot()
                        val value = handler.value
                        val offsetTranslator = handler.offsetTranslator
                        // The action edits a PreparedSelection built from the current value,
                        // layout snapshot and cursor state, and the result is compared afterwards.
                        val prepared = PreparedSelection(value, offsetTranslator, snapshot, cursorState)
                        action.invoke(prepared)
                        // onValueChange is called only when the text or the selection actually
                        // changed, so a command that changes nothing sends no update.
                        if (!LongPairs.equal(prepared.selection, value.selection) || prepared.text != value.text) {
                            val selection = prepared.selection
                            val updated = EditorValue.copyOf(value, prepared.text, selection, 4)
                            handler.onValueChange.invoke(updated)
                        }
                        val session = handler.editSession
                        if (session != null) {
                            // The session is marked dirty whenever a command runs, even if the
                            // value did not change.
                            session.dirty = true
                        }
                        result = handledRef.element
                    }
                }
            }
            result
        }

        5 -> {
            (receiver as ErrorHandler).handleError(p1 as Throwable)
            Unit
        }

        6 -> {
            (receiver as InsetState<Any?>).emit(p1 as CharSequence)
            Unit
        }

        7 -> {
            (receiver as InsetState<Any?>).emit(p1 as String)
            Unit
        }

        8 -> {
            (receiver as InsetState<Any?>).emit(p1 as String)
            Unit
        }

        9 -> {
            (receiver as InsetState<Any?>).emit(p1 as Boolean)
            Unit
        }

        10 -> {
            (receiver as InsetState<Any?>).emit(p1 as Unit)
            Unit
        }

        11 -> {
            // Case 11 renders one QuestionGridSheetViewState into the sheet: tabs, counts, cells
            // and scroll.
            val state = p1 as QuestionGridSheetViewState
            val sheet = receiver as QuestionGridSheet
            val binding = sheet.binding
            // The tab is picked by enum ordinal, so the TabLayout tab order must match the
            // declaration order of QuestionGridTab.
            val tab = (binding.tabs as TabLayout).getTabAt(state.selectedTab.ordinal)
            (binding.tabs as TabLayout).selectTab(tab, true)
            val tabViews = sheet.tabViews
            // A tab without an entry in tabViews is skipped silently by the safe calls.
            tabViews[QuestionGridTab.ALL]?.countText?.setText(state.allCountText)
            tabViews[QuestionGridTab.FLAGGED]?.countText?.setText(state.flaggedCountText)
            tabViews[QuestionGridTab.UNANSWERED]?.countText?.setText(state.unansweredCountText)
            tabViews[QuestionGridTab.ANSWERED]?.countText?.setText(state.answeredCountText)
            sheet.gridAdapter.submitList(state.cells)
            // A scroll is posted only when the grid position differs from the requested one, and
            // it runs after scrollDelayMillis, once the submitted cells have had time to apply.
            if (sheet.gridState.position != state.scrollPosition) {
                sheet.postDelayed(TaskRunnable(24, sheet, state, false), sheet.scrollDelayMillis)
            }
            Unit
        }

        // Cases 12 to 17 and the else branch all forward a String unchanged to the InsetState
        // receiver, and a non-String argument throws ClassCastException.
        12 -> {
            (receiver as InsetState<Any?>).emit(p1 as String)
            Unit
        }

        13 -> {
            (receiver as InsetState<Any?>).emit(p1 as String)
            Unit
        }

        14 -> {
            (receiver as InsetState<Any?>).emit(p1 as String)
            Unit
        }

        15 -> {
            (receiver as InsetState<Any?>).emit(p1 as String)
            Unit
        }

        16 -> {
            (receiver as InsetState<Any?>).emit(p1 as String)
            Unit
        }

        17 -> {
            (receiver as InsetState<Any?>).emit(p1 as String)
            Unit
        }

        else -> {
            (receiver as InsetState<Any?>).emit(p1 as String)
            Unit
        }
    }
}
