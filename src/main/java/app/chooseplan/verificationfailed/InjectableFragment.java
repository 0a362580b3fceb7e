package app.chooseplan.verificationfailed;

/**
 * Base of the shared DefaultViewState instances; it adds nothing.
 */
public abstract class InjectableFragment {
}
