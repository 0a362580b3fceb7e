/*
 * A collapsible checklist of subjects under a header row with a title, status text, caret and a
 * select-all checkbox. bindViewState reconciles the rows with a SubjectViewState. Each row is
 * found by a tag equal to its subject: a new subject gets a row created and appended, while an
 * existing row only has its checked and enabled flags refreshed. The header views are updated
 * afterwards. Output goes out as Rx streams: header clicks, select-all checked-state values, and
 * subject check states from insetState with consecutive duplicates dropped. No row is removed
 * here, so a subject missing from a later state keeps its row.
 */
package com.cyriro.android.widget.selectsubjects

import widgetbindings.SelectSubjectsWidgetBinding

import app.account2.SubjectCheckedState

import layoutbindings.SubjectRowBinding

import io.reactivex.rxjava3.core.Observable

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

import androidx.viewbinding.ViewBindings

import com.jakewharton.rxbinding4.view.clicks

import com.jakewharton.rxrelay3.PublishRelay

import subjects.SubjectCheckListener
import subjects.SubjectViewState

import checkedstate.CheckedStateObservable

class SelectSubjectsWidget(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs, 0) {

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    /**
     * A PublishRelay never terminates and replays nothing, so a subscriber sees only the states
     * pushed after it subscribes. Internal visibility lets other code in the module push into it.
     */
    internal val insetState = PublishRelay.create<SubjectCheckedState>()

    private val binding: SelectSubjectsWidgetBinding

    init {
        inflate(context, R.layout.select_subjects_widget, this)
        val selectAllSubjectsCheckBox = ViewBindings.findChildViewById<View>(this, 2131362902) as MaterialCheckBox?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(2131362902)
            )
        // These two IDs are only checked for presence and are not kept in the binding. The layout
        // must still contain them, or construction throws.
        if (ViewBindings.findChildViewById<View>(this, 2131362909) == null) {
            throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(2131362909)
            )
        }
        val selectSubjectsCaret = ViewBindings.findChildViewById<View>(this, 2131362910) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(2131362910)
            )
        val selectSubjectsContainer = ViewBindings.findChildViewById<View>(this, 2131362911)
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(2131362911)
            )
        if ((ViewBindings.findChildViewById<View>(this, 2131362912) as ImageView?) == null) {
            throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(2131362912)
            )
        }
        val selectSubjectsTitle = ViewBindings.findChildViewById<View>(this, 2131362913) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(2131362913)
            )
        val selectSubjectsStatus = ViewBindings.findChildViewById<View>(this, 2131363047) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(2131363047)
            )
        val subjectsContainer = ViewBindings.findChildViewById<View>(this, 2131363055) as LinearLayout?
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
            subjectsContainer
        )
    }

    /**
     * Each call returns a new click stream on the header container.
     */
    fun getOnHeaderTapped(): Observable<Unit> =
        (binding.selectSubjectsContainer as View).clicks()

    /**
     * Each state is compared with equals to the one just before it, so the same state pushed twice
     * in a row is emitted once.
     */
    fun getOnSubjectCheckedChange(): Observable<SubjectCheckedState> =
        insetState.distinctUntilChanged()

    /**
     * Each call wraps the select-all checkbox in a new CheckedStateObservable.
     */
    fun getSelectAllSubjectsCheckedStateChanged(): Observable<Int> =
        CheckedStateObservable(binding.selectAllSubjectsCheckBox as MaterialCheckBox)

    fun bindViewState(viewState: SubjectViewState) {
        viewState.subjects.forEach { subject ->
            val subjectRow =
                (binding.subjectsContainer as LinearLayout).findViewWithTag<ViewGroup>(subject)
            val subjectIsSelected = subject in viewState.selectedSubjects
            val viewEnabled = viewState.enabled

            if (subjectRow == null) {
                (binding.subjectsContainer as LinearLayout).apply {
                    // attachToRoot is false, so the row gets the container's layout params but is
                    // only added by addView after it is configured.
                    val binding = SubjectRowBinding.bind(
                        LayoutInflater.from(context).inflate(2131558641, this, false)
                    )
                    (binding.root as ConstraintLayout).apply {
                        tag = subject
                    }
                    val checkListener = SubjectCheckListener(this@SelectSubjectsWidget, subject)
                    (binding.checkBox as MaterialCheckBox).apply {
                        // The listener is attached before isChecked is assigned, so the initial
                        // assignment reaches it whenever it changes the box's state.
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
                    // bind resolves the child views of the existing row; no views are inflated.
                    val binding = SubjectRowBinding.bind(this)
                    (binding.checkBox as MaterialCheckBox).apply {
                        // Assigning isChecked fires the row's listener when the value differs, so
                        // state-driven changes take the same path as taps.
                        isChecked = subjectIsSelected
                        isEnabled = viewEnabled
                    }
                }
            }
        }

        // The header is refreshed on every call, after all rows, from the same view state.
        binding.apply {
            (selectSubjectsTitle as TextView).text = viewState.title
            (selectSubjectsStatus as TextView).text = viewState.subtitle
            (selectSubjectsContainer as View).contentDescription = viewState.contentDescription
            (selectAllSubjectsCheckBox as MaterialCheckBox).apply {
                // checkedState is MaterialCheckBox's three-way value, so the header can show
                // checked, unchecked or indeterminate.
                checkedState = viewState.headerCheckedState
                isEnabled = viewState.enabled
            }

            (selectSubjectsCaret as ImageView).apply {
                setImageResource(viewState.caretIconRes)
                // GONE takes the caret out of layout, not just out of sight, and the subject list
                // below is handled the same way.
                visibility = if (viewState.caretVisible) View.VISIBLE else View.GONE
            }
            (subjectsContainer as LinearLayout).visibility =
                if (viewState.subjectsVisible) View.VISIBLE else View.GONE
        }
    }
}
