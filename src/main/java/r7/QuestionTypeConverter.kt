package r7

/** Companion holder that QuestionType declares; nothing calls a member of it. */
class QuestionTypeConverter
