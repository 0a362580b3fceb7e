package app.quiz3

import widget.SelectSubjectsWidgetMapper

/**
 * What the build-your-own view model needs besides the data layer: the subject widget's mapper.
 */
class QuizInteractor(val selectSubjectsWidgetMapper: SelectSubjectsWidgetMapper)
