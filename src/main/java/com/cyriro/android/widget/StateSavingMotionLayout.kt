/*
 * A MotionLayout that keeps its transition progress across window detach and attach and across
 * saved instance state. It can also let accessibility scroll actions on its children jump the
 * layout to its end or start state. Progress passes through savedProgress: detaching copies it in,
 * attaching writes it back, and restoring instance state sets both. SaveState carries the
 * superclass state plus progress and is read back through SaveStateCreator in the same field
 * order.
 */
package com.cyriro.android.widget

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.view.children

class StateSavingMotionLayout(
    context: Context,
    attrs: AttributeSet?,
) : MotionLayout(context, attrs, 0) {

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    /**
     * Starts at 0, so a view that attaches with nothing restored is set to progress 0.
     */
    private var savedProgress: Float = 0f

    /**
     * Scroll forward goes to the end state and scroll backward to the start state. If the layout
     * is already there, or the id is -1, the action falls through to the default handling.
     */
    private val accessibilityDelegate = object : View.AccessibilityDelegate() {
        override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
            val currentState = currentState
            val endId = endState
            val startId = startState
            when (action) {
                AccessibilityNodeInfo.ACTION_SCROLL_FORWARD -> {
                    if (currentState != endId && endId != -1) {
                        transitionToState(endId)
                        host.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SCROLLED)
                        return true
                    }
                }
                AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD -> {
                    if (currentState != startId && startId != -1) {
                        transitionToState(startId)
                        host.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SCROLLED)
                        return true
                    }
                }
            }
            return super.performAccessibilityAction(host, action, args)
        }
    }

    /**
     * Only the children present at this call get the delegate; views added later are not touched.
     * Passing false clears each child's delegate, whoever set it.
     */
    fun setAccessibleScrollingEnabled(enabled: Boolean) {
        children.forEach { view ->
            if (enabled) {
                view.setAccessibilityDelegate(accessibilityDelegate)
            } else {
                view.setAccessibilityDelegate(null)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        progress = savedProgress
    }

    override fun onDetachedFromWindow() {
        // Progress is read before super runs so onAttachedToWindow can put it back.
        savedProgress = progress
        super.onDetachedFromWindow()
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        val saveState = state as? SaveState
        saveState?.let {
            super.onRestoreInstanceState(it.superState)
            savedProgress = it.progress
            // Kept in savedProgress as well, so a later attach writes back the restored value
            // instead of an older one.
            progress = savedProgress
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val save = SaveState(superState, progress)
        return save
    }

    class SaveState(
        val superState: Parcelable?,
        val progress: Float,
    ) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(superState, flags)
            out.writeFloat(progress)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SaveState> = SaveStateCreator()
        }
    }
}
