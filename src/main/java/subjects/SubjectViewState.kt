package subjects

/** The select-subjects widget names its view state SubjectViewState. */
typealias SubjectViewState = widget.SelectSubjectsWidgetViewState
