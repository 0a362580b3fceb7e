/*
 * An RxJava Function turning a TabLayout tab into its QuestionGridTab, shared as one stateless
 * instance.
 */
package app.questiongrid

import com.google.android.material.tabs.TabLayout
import io.reactivex.rxjava3.functions.Function

/** Maps a selected tab of the question grid sheet back to its QuestionGridTab by the tab's id. */
class TabIndexMapper private constructor() : Function<TabLayout.Tab, QuestionGridTab> {

    /**
     * Throws NoSuchElementException when no QuestionGridTab has the tab's id.
     */
    override fun apply(tab: TabLayout.Tab): QuestionGridTab = QuestionGridTab.values().first { it.tabId == tab.id }

    companion object {
        @JvmField
        val INSTANCE = TabIndexMapper()
    }
}
