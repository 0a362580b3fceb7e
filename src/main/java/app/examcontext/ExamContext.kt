package app.examcontext

/**
 * The row mappers of the switch-exam sheet: the exam list's (SelectExamViewStateMapper) and the
 * version list's (SelectExamVersionMapper).
 */
class ExamContext(val examMapper: Any, val versionMapper: Any)
