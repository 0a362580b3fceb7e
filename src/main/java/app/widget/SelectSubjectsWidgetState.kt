package app.widget

/** The filter sheet names the subject picker's view state SelectSubjectsWidgetState. */
typealias SelectSubjectsWidgetState = widget.SelectSubjectsWidgetViewState
