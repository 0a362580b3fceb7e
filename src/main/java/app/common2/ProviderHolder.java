/*
 * Every holder shares the one static InsetState as its provider.
 */
package app.common2;

import state.InsetState;

public final class ProviderHolder {

    public static final InsetState DEFAULT_PROVIDER = new InsetState();

    public final InsetState provider = DEFAULT_PROVIDER;
}
