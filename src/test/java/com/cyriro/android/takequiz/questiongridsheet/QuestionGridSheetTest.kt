/*
 * Inflates QuestionGridSheet in the quiz theme and checks that there is one tab per
 * QuestionGridTab value. It then selects tabs and checks that onTabSelected emits the matching
 * value.
 */
package com.cyriro.android.takequiz.questiongridsheet

import android.view.ContextThemeWrapper
import app.questiongrid.QuestionGridTab
import com.cyriro.android.R
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The question grid sheet, inflated in the quiz screen's theme: its tabs and their selection. */
@RunWith(RobolectricTestRunner::class)
class QuestionGridSheetTest {

    @Test
    fun selectingATabGivesItsGridTab() {
        val sheet = QuestionGridSheet(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_App_TakeQuiz), null)
        val tabs = sheet.findViewById<TabLayout>(R.id.question_grid_tabs)
        assertEquals(QuestionGridTab.values().size, tabs.tabCount)
        // test() subscribes before any selection, so every later emission is captured in order.
        val selected = sheet.onTabSelected.test()

        // Tabs are found by each enum value's ordinal, so this holds only while the tab order
        // follows the enum's declaration order.
        tabs.getTabAt(QuestionGridTab.FLAGGED.ordinal)!!.select()
        assertEquals(QuestionGridTab.FLAGGED, selected.values().last())
        tabs.getTabAt(QuestionGridTab.UNANSWERED.ordinal)!!.select()
        assertEquals(QuestionGridTab.UNANSWERED, selected.values().last())
    }
}
