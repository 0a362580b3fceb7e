/*
 * ValueMapper holds only an integer kind, and each interface method chooses its behaviour from it,
 * so two instances with the same kind act the same. The same number means different things in
 * different methods. For example, 11 is a selection strategy in computeSelection but falls to the
 * else branch in apply. The methods cover several areas: a database mapper (kind 28 in apply, used
 * by ActionHandler's default execute branch), component factories, transition notifications,
 * extractor factories, text selection adjustment and an ID3 frame id test. Each method has an else
 * branch, so unknown kinds never fail in dispatch itself, though they may fail in the cast that
 * follows.
 */
package app.events

import adjust.SelectionAdjustments

import adjusting.SelectionAdjuster

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64

import callbacks.ValueCallback

import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar

import components.ComponentContainer

import containers.ContainerExtractor

import extractors.Extractor
import extractors.ExtractorsFactory

import io.intercom.android.sdk.utilities.commons.TimeProvider

import java.util.ArrayList

import layoutstate.SelectionState

import listeners.FailureListener

import mp4.Mp4Extractor
import mp4.Track

import mpeg.MpegExtractor

import priorities.PriorityMapping

import registry.ComponentFactory
import registry.Qualified

import selection.AnchorInfo
import selection.SelectableInfo
import selection.Selection
import selection.SelectionAdjustment

import store.StoreFunction

import subtitle.SubtitleParserFactory

import textbreaks.TextBreaks

import textlayout.TextLayoutResult

import transition.Transition
import transition.TransitionListener
import transition.TransitionNotification

import transport.TransportContext

import useragent.LibraryVersion
import useragent.UserAgentPublisher
import useragent.VersionRegistrar

/**
 * Factories and mappers that share one class; [kind] selects the behaviour.
 */
class ValueMapper(@JvmField val kind: Int) : ExtractorsFactory, TransitionNotification, ComponentFactory,
    FailureListener, TimeProvider, ValueCallback, SelectionAdjuster, StoreFunction {

    /**
     * Kind 18 returns the Track it receives. Kind 28 maps a database to a list of transport
     * contexts. Any other kind returns whether the given cursor has at least one row.
     */
    override fun apply(input: Any?): Any? = when (this.kind) {
        18 -> input as Track
        28 -> {
            // Joining with events keeps only contexts that have at least one stored event, and
            // distinct removes the repeats the join produces when a context has many events.
            val cursor = (input as SQLiteDatabase).rawQuery(
                "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                arrayOf<String>()
            )
            try {
                val list = ArrayList<Any?>()
                while (cursor.moveToNext()) {
                    val builder = TransportContext.builder()
                    builder.setBackendName(cursor.getString(1))
                    // The stored integer priority is turned back into a Priority through
                    // PriorityMapping.
                    builder.priority = PriorityMapping.valueOf(cursor.getInt(2))
                    val extras = cursor.getString(3)
                    // Extras are stored as Base64 text and decoded with flags 0, which is
                    // Base64.DEFAULT. A null column stays null instead of decoding to empty bytes.
                    builder.extras = if (extras == null) null else Base64.decode(extras, 0)
                    list.add(builder.build())
                }
                list
            } finally {
                // The cursor is closed whether the loop finishes or a build throws.
                cursor.close()
            }
        }
        else -> (input as Cursor).count > 0
    }

    /**
     * Kind 15 builds a UserAgentPublisher from every LibraryVersion component in the container
     * plus the shared VersionRegistrar. The other kinds delegate to a registrar helper chosen by
     * kind, and any unlisted kind uses FirebaseSessionsRegistrar.b.
     */
    override fun create(container: ComponentContainer): Any? = when (this.kind) {
        8 -> FirebaseInstallationsRegistrar.a(container)
        15 -> {
            val transportFactory = container.setOf(Qualified.unqualified(LibraryVersion::class.java))
            // shared registrar, created once under double-checked locking
            val registrar = VersionRegistrar.instance ?: synchronized(VersionRegistrar::class.java) {
                VersionRegistrar.instance ?: VersionRegistrar(0).also { VersionRegistrar.instance = it }
            }
            UserAgentPublisher(transportFactory, registrar)
        }
        20 -> FirebaseSessionsRegistrar.f(container)
        21 -> FirebaseSessionsRegistrar.e(container)
        22 -> FirebaseSessionsRegistrar.d(container)
        23 -> FirebaseSessionsRegistrar.c(container)
        24 -> FirebaseSessionsRegistrar.a(container)
        else -> FirebaseSessionsRegistrar.b(container)
    }

    /**
     * Kinds 2 to 5 map to start, end, cancel and pause. Any other kind sends resume. The same
     * listener and transition go through for every kind.
     */
    override fun notifyListener(listener: TransitionListener, transition: Transition, isReverse: Boolean) {
        when (this.kind) {
            2 -> listener.onTransitionStart(transition)
            3 -> listener.onTransitionEnd(transition)
            4 -> listener.onTransitionCancel(transition)
            5 -> listener.onTransitionPause()
            else -> listener.onTransitionResume()
        }
    }

    override fun currentTimeMillis(): Long = System.currentTimeMillis()

    override fun onFailure(exception: Exception) {
    }

    /**
     * Each call builds a new one-element array with a fresh extractor, so instances are never
     * shared between callers. Unlisted kinds get an MpegExtractor.
     */
    override fun createExtractors(): Array<Extractor> = when (this.kind) {
        0 -> arrayOf<Extractor>(StreamExtractor())
        1 -> arrayOf<Extractor>(ContainerExtractor())
        19 -> arrayOf<Extractor>(Mp4Extractor(16, SubtitleParserFactory.UNSUPPORTED))
        else -> arrayOf<Extractor>(MpegExtractor())
    }

    /**
     * Kind 11 builds a selection straight from the current info's start and end offsets. Kinds 12
     * and 13 snap to word and character boundaries. Every other kind moves only the handle being
     * dragged, and falls back to word snapping when there is no previous selection.
     */
    fun computeSelection(
        recyclerView: SelectionState
    ): Selection {
        when (this.kind) {
            11 -> {
                val strategy = recyclerView.currentInfo as SelectableInfo
                val anchor = strategy.anchorForOffset(strategy.startOffset)
                val focus = strategy.anchorForOffset(strategy.endOffset)
                return Selection(anchor, focus, strategy.crossStatus() == 1)
            }
            12 -> return SelectionAdjustments.adjust(recyclerView, SelectionAdjustment.WORD)

            13 -> return SelectionAdjustments.adjust(recyclerView, SelectionAdjustment.CHARACTER)
            else -> {
                val previous = recyclerView.previousSelection as Selection?
                    ?: return SelectionAdjustments.adjust(recyclerView, SelectionAdjustment.WORD)
                var selection: Selection = previous
                val strategy = recyclerView.currentInfo as SelectableInfo
                val wasPressed = recyclerView.isStartHandle
                // anchor takes the old end and focus the old start. When the start handle is
                // dragged, the start is recomputed and the old end is kept; otherwise the reverse
                // happens.
                val anchor = selection.end
                val focus = selection.start
                val target: AnchorInfo
                val newStart: AnchorInfo
                val newEnd: AnchorInfo
                val replaced: AnchorInfo
                if (wasPressed) {
                    target = SelectionAdjustments.updateAnchor(recyclerView, strategy, focus)
                    newStart = target
                    newEnd = anchor
                    replaced = focus
                } else {
                    target = SelectionAdjustments.updateAnchor(recyclerView, strategy, anchor)
                    newStart = focus
                    newEnd = target
                    replaced = anchor
                }
                // leaving this block keeps the selection built so far
                run check@{
                    // If updateAnchor returns the same anchor, the previous selection is returned
                    // unchanged.
                    if (target != replaced) {
                        // The handles count as crossed when crossStatus is 1, or when it is 3 and
                        // the start offset is past the end offset. For example, crossStatus 3 with
                        // start 8 and end 3 is crossed.
                        val changeRtl = strategy.crossStatus() == 1 ||
                            strategy.crossStatus() == 3 && newStart.offset > newEnd.offset
                        selection = Selection(newStart, newEnd, changeRtl)
                        val info = recyclerView.currentInfo as SelectableInfo
                        val start = selection.start
                        val end = selection.end
                        // These checks let through only a collapsed selection. That means one
                        // selectable with equal offsets, or two selectables where the leading
                        // handle sits at offset 0 of its text and the trailing handle sits at the
                        // full length of its text. Anything else returns the rebuilt selection as
                        // is.
                        if (start.selectableId == end.selectableId) {
                            if (start.offset != end.offset) {
                                return@check
                            }
                        } else {
                            val crossed = selection.handlesCrossed
                            if ((if (crossed) start else end).offset != 0) {
                                return@check
                            }
                            val last = if (crossed) end else start
                            if ((info.layoutResult as TextLayoutResult).layoutInput.text.text.length != last.offset) {
                                return@check
                            }
                        }
                        val text = (info.layoutResult as TextLayoutResult).layoutInput.text.text
                        val previousSelection = recyclerView.previousSelection as Selection?
                        if (previousSelection != null && text.length != 0) {
                            val text2 = (info.layoutResult as TextLayoutResult).layoutInput.text.text
                            val length = text2.length
                            val isStartHandle = recyclerView.isStartHandle
                            val undirectedSelStart = info.startOffset
                            if (undirectedSelStart == 0) {
                                val directedSelEnd = TextBreaks.followingBreak(0, text2)
                                selection = if (isStartHandle) {
                                    Selection.copyWith(selection, SelectionAdjustments.anchorAt(selection.start, info, directedSelEnd), null, true, 2)
                                } else {
                                    Selection.copyWith(selection, null, SelectionAdjustments.anchorAt(selection.end, info, directedSelEnd), false, 1)
                                }
                            } else if (undirectedSelStart == length) {
                                val directedSelEnd = TextBreaks.precedingBreak(length, text2)
                                selection = if (isStartHandle) {
                                    Selection.copyWith(selection, SelectionAdjustments.anchorAt(selection.start, info, directedSelEnd), null, false, 2)
                                } else {
                                    Selection.copyWith(selection, null, SelectionAdjustments.anchorAt(selection.end, info, directedSelEnd), true, 1)
                                }
                            } else {
                                val handlesCrossed = previousSelection.handlesCrossed
                                val directedSelEnd = if (isStartHandle xor handlesCrossed) {
                                    TextBreaks.precedingBreak(undirectedSelStart, text2)
                                } else {
                                    TextBreaks.followingBreak(undirectedSelStart, text2)
                                }
                                selection = if (isStartHandle) {
                                    Selection.copyWith(selection, SelectionAdjustments.anchorAt(selection.start, info, directedSelEnd), null, handlesCrossed, 2)
                                } else {
                                    Selection.copyWith(selection, null, SelectionAdjustments.anchorAt(selection.end, info, directedSelEnd), handlesCrossed, 1)
                                }
                            }
                        }
                    }
                }
                return selection
            }
        }
    }

    /**
     * Kind 9 never matches. Otherwise the first three id bytes must equal one of two fixed
     * triples, and the fourth byte is checked only when majorVersion is not 2. So with id bytes
     * 67, 79 and 77, version 2 matches whatever id3 is.
     */
    fun isId3Frame(majorVersion: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean = when (this.kind) {
        9 -> false
        else -> (id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || majorVersion == 2)) || (id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || majorVersion == 2))
    }
}
