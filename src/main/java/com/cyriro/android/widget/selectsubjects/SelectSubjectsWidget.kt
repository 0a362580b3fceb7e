package com.cyriro.android.widget.selectsubjects

import widgetbindings.SelectSubjectsWidgetBinding

import formatting.PercentFormatter

import app.common2.CombineLatestObservable

import layoutbindings.SubjectRowBinding

import Ta.e_2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.checkbox.MaterialCheckBox
import com.cyriro.android.R

import insetobservables.InsetStateObservable

import insetstate.InsetState

import streams.StreamDefaults

import viewlookup.ChildViews

import subjects.SubjectCheckListener
import subjects.SubjectViewState

import checkedstate.CheckedStateObservable

/**
 * Header with a select-all checkbox and expandable list of subject rows, built and updated
 * incrementally from SubjectViewState.
 */
class SelectSubjectsWidget(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs, 0) {

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    private val insetState = InsetState()

    private val binding: SelectSubjectsWidgetBinding

    init {
        inflate(context, R.layout.select_subjects_widget, this)
        val selectAllSubjectsCheckBox = ChildViews.findById(this, 2131362902) as MaterialCheckBox?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(2131362902)
            )
        // These views are checked for presence but not kept in the binding.
        if (ChildViews.findById(this, 2131362909) == null) {
            throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(2131362909)
            )
        }
        val selectSubjectsCaret = ChildViews.findById(this, 2131362910) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(2131362910)
            )
        val selectSubjectsContainer = ChildViews.findById(this, 2131362911)
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(2131362911)
            )
        if ((ChildViews.findById(this, 2131362912) as ImageView?) == null) {
            throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(2131362912)
            )
        }
        val selectSubjectsTitle = ChildViews.findById(this, 2131362913) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(2131362913)
            )
        val selectSubjectsStatus = ChildViews.findById(this, 2131363047) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(2131363047)
            )
        val subjectsContainer = ChildViews.findById(this, 2131363055) as LinearLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(2131363055)
            )
        binding = SelectSubjectsWidgetBinding(
            this,
            selectAllSubjectsCheckBox,
            selectSubjectsCaret,
            selectSubjectsContainer,
            selectSubjectsTitle,
            selectSubjectsStatus,
            subjectsContainer,
            7
        )
    }

    fun getOnHeaderTapped(): e_2<*> =
        PercentFormatter.clicks(binding.selectSubjectsContainer as View)

    fun getOnSubjectCheckedChange(): e_2<*> =
        InsetStateObservable(
            insetState,
            StreamDefaults.DEFAULT_SELECTOR,
            StreamDefaults.DEFAULT_COMPARER,
            0
        )

    fun getSelectAllSubjectsCheckedStateChanged(): e_2<*> =
        CombineLatestObservable(
            6,
            CheckedStateObservable(binding.selectAllSubjectsCheckBox as MaterialCheckBox)
        )

    /**
     * Rows are keyed by tag equal to the subject value, so duplicate subjects share one row. Rows
     * for subjects no longer in the state are never removed.
     */
    fun bindViewState(viewState: SubjectViewState) {
        viewState.subjects.forEach { subject ->
            val subjectRow =
                (binding.subjectsContainer as LinearLayout).findViewWithTag<ViewGroup>(subject)
            val subjectIsSelected = subject in viewState.selectedSubjects
            val viewEnabled = viewState.enabled

            // New row: tag it with the subject so the next bind finds and reuses it rather than
            // inflating again.
            if (subjectRow == null) {
                (binding.subjectsContainer as LinearLayout).apply {
                    val binding = SubjectRowBinding.bind(
                        LayoutInflater.from(context).inflate(2131558641, this, false)
                    )
                    (binding.root as ConstraintLayout).apply {
                        tag = subject
                    }
                    // Listener is attached before isChecked is set, so it also fires for the
                    // initial checked value.
                    val checkListener = SubjectCheckListener(this@SelectSubjectsWidget, subject)
                    (binding.checkBox as MaterialCheckBox).apply {
                        setOnCheckedChangeListener(checkListener)
                        text = subject
                        isChecked = subjectIsSelected
                        isEnabled = viewEnabled
                    }
                    addView(binding.root as ConstraintLayout)
                }
                // the subject isn't already in the list. add it
            }
            // the subject already exists
            else {
                subjectRow.apply {
                    // Existing row: only checked and enabled state are refreshed; its text and
                    // listener stay as first created.
                    val binding = SubjectRowBinding.bind(this)
                    (binding.checkBox as MaterialCheckBox).apply {
                        isChecked = subjectIsSelected
                        isEnabled = viewEnabled
                    }
                }
            }
        }

        binding.apply {
            (selectSubjectsTitle as TextView).text = viewState.title
            (selectSubjectsStatus as TextView).text = viewState.subtitle
            (selectSubjectsContainer as View).contentDescription = viewState.contentDescription
            (selectAllSubjectsCheckBox as MaterialCheckBox).apply {
                // Header uses a tri-state checked state so it can show partial selection.
                checkedState = viewState.headerCheckedState
                isEnabled = viewState.enabled
            }

            (selectSubjectsCaret as ImageView).apply {
                setImageResource(viewState.caretIconRes)
                visibility = if (viewState.caretVisible) View.VISIBLE else View.GONE
            }
            (subjectsContainer as LinearLayout).visibility =
                if (viewState.subjectsVisible) View.VISIBLE else View.GONE
        }
    }
}
