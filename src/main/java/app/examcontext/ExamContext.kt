package app.examcontext

/**
 * The row mappers of the switch-exam sheet: the exam list's (SelectExamViewStateMapper) and the
 * version list's (SelectExamVersionMapper), with the tag that the graph gives them.
 */
class ExamContext(val examMapper: Any, tag: Int, val versionMapper: Any)
