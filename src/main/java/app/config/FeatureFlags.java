/*
 * Exposes one lazily created value whose initializer is MainHandlerProvider.instance.
 */
package app.config;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public abstract class FeatureFlags {
    /**
     * LazyThreadSafetyMode.NONE does no locking. If more than one thread makes the first access at
     * once, the initializer may run more than once.
     */
    public static final Lazy noneOption = LazyKt.lazy(LazyThreadSafetyMode.NONE, MainHandlerProvider.instance);
}
