package app.onboarding.selectexam

class ExamActionMapper<T, R : Any>(
    private val map: (T) -> R
) : Wa.g_2<T, R> {


    /**
     * Applies the wrapped function with no checks, so a null result can only come from the
     * function itself.
     */
    override fun apply(t: T) = map(t)

    companion object {
        // The mappers below turn stream values into actions or states by passing them to the named
        // constructor.
        val examSelectionMapper = ExamActionMapper(::ExamSelected)
        val selectionStateMapper = ExamActionMapper(::SetExamSelectionState)
        val getBundleStateMapper = ExamActionMapper(::SetGetBundleState)
        val bundleToSuccessMapper = ExamActionMapper(::Success)

        // A failed bundle load is replaced by a single Failed state.
        val bundleErrorMapper = ExamActionMapper<Throwable, Ta.e_2<BundleState>> { Ta.e_2.h(BundleState.Failed) }
    }
}
