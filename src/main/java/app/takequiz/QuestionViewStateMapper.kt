package app.takequiz

import v7.a_2

/**
 * Fields are untyped because each constructor stored different objects; d casts them back. The
 * view-model constructor and its apply (the question load) now stand in LoadQuestionsMapper.
 */
internal class QuestionViewStateMapper private constructor(private val first: Any, private val second: Any) : a_2 {

    // The given trimmers are tried in turn; a fallback trimmer limited to 1024 frames runs last if still too long
    constructor(vararg trimmers: a_2) : this(first = trimmers, second = J9.S_2().apply { G = 1024 })

    override fun d(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        // Traces of 1024 frames or fewer are returned untouched.
        if (elements.size <= 1024) {
            return elements
        }
        @Suppress("UNCHECKED_CAST")
        val trimmers = first as Array<out a_2>
        var trimmed = elements
        for (trimmer in trimmers) {
            if (trimmed.size <= 1024) {
                break
            }
            // Each trimmer starts again from the full trace
            trimmed = trimmer.d(elements)
        }
        // If every trimmer leaves over 1024 frames, the fallback trims the last result.
        return if (trimmed.size > 1024) (second as J9.S_2).d(trimmed) else trimmed
    }
}
