package app.zaldenix;

/**
 * Base of the fixed ExamSortOrder instances; it adds nothing.
 */
public abstract class InjectableFragmentM {
}
