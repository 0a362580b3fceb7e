/*
 * Models the next step as a class hierarchy, with shared singletons for actions without data.
 */
package app.belvevan

/** What the legacy-access screen does next (BelveVanViewModel.navigation). */
abstract class BelveVanAction

/** The actions that carry no data. */
class BelveVanActions private constructor(val name: String) : BelveVanAction() {
    override fun toString(): String = name

    /**
     * The private constructor makes these four the only instances, so identity comparison works.
     */
    companion object {
        @JvmField val NOT_SELECTED = BelveVanActions("NotSelected")
        @JvmField val GO_TO_SELECT_EXAM = BelveVanActions("GoToSelectExam")
        @JvmField val SHOW_LOADING = BelveVanActions("ShowLoading")
        @JvmField val NONE = BelveVanActions("None")
    }
}
