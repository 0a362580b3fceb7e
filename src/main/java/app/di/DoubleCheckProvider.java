/*
 * Caches the first result of a wrapped provider. It uses double-checked locking over volatile
 * fields, so later get calls skip the lock and the delegate.
 */
package app.di;

import inject.Provider;

public final class DoubleCheckProvider implements Provider {
  /**
   * A sentinel used instead of null, so a provider that returns null still has its result cached.
   */
  public static final Object UNINITIALIZED = new Object();

  public volatile Provider delegate;
  public volatile Object instance;

  public static Provider wrap(Provider delegate) {
    // A provider that is already wrapped is returned as is, which avoids a second layer of
    // locking.
    if (delegate instanceof DoubleCheckProvider) {
      return delegate;
    }
    DoubleCheckProvider provider = new DoubleCheckProvider();
    provider.instance = UNINITIALIZED;
    provider.delegate = delegate;
    return provider;
  }

  @Override
  public final Object get() {
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        if (result == UNINITIALIZED) {
          result = delegate.get();
          // Re-read because delegate.get may call back into this get on the same thread, and the
          // reentrant lock lets that inner call store a value first.
          Object oldValue = instance;

          // 检查是否递归调用返回了不同的结果（循环依赖）
          if (oldValue != UNINITIALIZED && oldValue != result) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning "
                + "different results: " + oldValue + " & " + result + ". "
                + "This is likely due to a circular dependency.");
          }

          instance = result;

          // 释放 delegate 引用，让 factory 可以被 GC
          delegate = null;
        }
      }
    }
    return result;
  }
}
