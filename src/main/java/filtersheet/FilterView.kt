/*
 * Describes what the sheet's view must do: render a state, close while applying, or just close.
 */
package filtersheet

/**
 * The filter sheet as its binder sees it: it shows a view state and closes, handing the applied
 * subjects back to whoever opened it.
 */
interface FilterView {
    fun render(viewState: FilterBottomSheetViewState)

    /**
     * The set passed in holds the subjects to hand back; an empty set is passed on unchanged.
     */
    fun dismissAndApply(selectedSubjects: Set<String>)

    fun dismiss()
}
