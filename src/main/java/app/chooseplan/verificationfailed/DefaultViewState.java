/*
 * Exposes two distinct shared instances, DEFAULT and ALTERNATE, of this InjectableFragment
 * subclass.
 */
package app.chooseplan.verificationfailed;

public final class DefaultViewState extends InjectableFragment {

    public static final DefaultViewState DEFAULT = new DefaultViewState();
    public static final DefaultViewState ALTERNATE = new DefaultViewState();
}
