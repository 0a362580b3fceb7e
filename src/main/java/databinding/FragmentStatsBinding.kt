package databinding

/** The stats tab's binding under the name its presenter reads the exam-date button from. */
typealias FragmentStatsBinding = app.databinding.ResultCardBinding
