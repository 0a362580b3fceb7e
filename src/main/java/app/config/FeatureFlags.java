package app.config;

import core.LazyFactory;
import core.LazyMode;
import core.LazyValue;

/**
 * Built once at class load, using the NONE mode and the main handler provider.
 */
public abstract class FeatureFlags {
    public static final LazyValue noneOption = LazyFactory.create(LazyMode.NONE, MainHandlerProvider.instance);
}
