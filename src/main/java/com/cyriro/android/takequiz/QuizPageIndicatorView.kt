/*
 * Lays out a horizontally centered row of page dots for a quiz and picks each dot's tint.
 * updateDot gives the selected index priority, then any dot whose question serial is in
 * highlightedSerials, and gives every other dot the default color. viewStates must be assigned
 * before updateDot runs.
 */
package com.cyriro.android.takequiz

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import quiz.state.QuizQuestionViewState
import app.shared.ViewUtils

class QuizPageIndicatorView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0, 0) {

    val dotSize = resources.getDimensionPixelSize(2131166123)
    val dotSpacing = resources.getDimensionPixelSize(2131166122)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    var selectedIndex: Int = 0

    var pageCount: Int = 0

    lateinit var viewStates: List<QuizQuestionViewState>

    var highlightedSerials: List<String> = emptyList()

    fun updateDot(dot: ImageView, index: Int, selectedIndex: Int) {
        // getOrNull means an index past the end of viewStates yields null, so that dot can only
        // get the selected or the default color.
        val viewState = viewStates.getOrNull(index)
        val colorRes = when {
            // Selection is checked first. If index 2 is both selected and highlighted, it takes
            // the selected color.
            index == selectedIndex -> 2131099703
            viewState != null && highlightedSerials.contains(viewState.questionSerial) -> 2131100969
            else -> 2131100973
        }
        ViewUtils.tintImageView(dot, colorRes)
    }
}
