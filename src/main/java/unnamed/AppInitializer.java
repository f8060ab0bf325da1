/*
 * Creates the Initializer components named in this package's InitializationProvider metadata and
 * caches what each one returns. A lazily created singleton, bound to the application context,
 * records every metadata key whose value equals the startup marker and names an Initializer class,
 * then initializes each recorded class. doInitialize creates dependencies before the component
 * itself, stores each result in mInitialized by class, and uses a set of in-progress classes to
 * detect cycles. get and resolve return a cached result, or initialize on demand while holding
 * LOCK.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;

import androidx.startup.InitializationProvider;
import androidx.startup.R$string;
import androidx.startup.StartupException;

import apkmanager.stringen.v1.H9f1e9d89;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppInitializer {

  public static final Object LOCK = new Object();

  /**
   * Volatile so the unlocked first check in getInstance sees a fully constructed instance.
   */
  public static volatile AppInitializer sInstance;

  public final Context mContext;

  public final Set<Class<? extends Initializer<?>>> mDiscovered;
  /**
   * Results of create keyed by component class; doInitialize tests membership with containsKey, so
   * a stored null result still counts as done.
   */
  public final Map<Class<?>, Object> mInitialized;

  public AppInitializer(Context context) {
    // Holds the application context so the long-lived singleton does not keep a shorter-lived
    // context such as an activity.
    mContext = context.getApplicationContext();
    mDiscovered = new HashSet<>();
    mInitialized = new HashMap<>();
  }

  public static AppInitializer getInstance(Context context) {
    // Checked twice: the outer check skips locking once the instance exists, and the inner one
    // stops two racing threads from each constructing one. Only the first caller's context is ever
    // used.
    if (sInstance == null) {
      synchronized (LOCK) {
        if (sInstance == null) {
          sInstance = new AppInitializer(context);
        }
      }
    }
    return sInstance;
  }

  /**
   * Initializes the components listed in the manifest metadata of
   * {@link InitializationProvider}.
   */
  public void initializeAll() {
    try {
      Tracing.beginSection(H9f1e9d89._se_v1("").intern());
      ComponentName component = new ComponentName(mContext.getPackageName(),
          InitializationProvider.class.getName());
      // GET_META_DATA is needed for providerInfo.metaData to be filled in; a provider absent from
      // the manifest raises NameNotFoundException.
      ProviderInfo providerInfo = mContext.getPackageManager().getProviderInfo(component,
          PackageManager.GET_META_DATA);
      Bundle metadata = providerInfo.metaData;
      discoverFromMetadata(metadata);
    } catch (PackageManager.NameNotFoundException e) {
      throw new StartupException(e);
    } finally {
      Tracing.endSection();
    }
  }

  /**
   * Discovers the {@link Initializer} classes named in the given metadata and initializes them.
   *
   * @param metadata The provider's metadata; nothing happens when it is null.
   */
  public void discoverFromMetadata(Bundle metadata) {
    String startup = mContext.getString(R$string.androidx_startup);
    if (metadata != null) {
      try {
        Set<Class<?>> initializing = new HashSet<>();
        // Keys are class names; a value that is missing, not a string, or different from the
        // marker is skipped.
        for (String key : metadata.keySet()) {
          String value = metadata.getString(key, null);
          if (startup.equals(value)) {
            Class<?> clazz = Class.forName(key);
            // Classes that do not implement Initializer are ignored, while a key naming no
            // loadable class ends the whole pass with a StartupException.
            if (Initializer.class.isAssignableFrom(clazz)) {
              Class<? extends Initializer<?>> component = (Class<? extends Initializer<?>>) clazz;
              mDiscovered.add(component);
            }
          }
        }

        // Walks everything discovered so far, including classes from earlier calls; those already
        // in mInitialized are returned from the cache rather than created again.
        for (Class<? extends Initializer<?>> component : mDiscovered) {
          doInitialize(component, initializing);
        }
      } catch (ClassNotFoundException exception) {
        throw new StartupException(exception);
      }
    }
  }

  /**
   * Returns the instance created by the given component, initializing it first if needed.
   *
   * @param type The component which needs to be initialized.
   * @param <T>  The type which needs to be initialized.
   * @return The created instance.
   */
  @SuppressWarnings("unchecked")
  public <T> T get(Class<? extends Initializer<?>> type) {
    // The lock covers the whole initialization, so concurrent get calls do not create the same
    // component twice.
    synchronized (LOCK) {
      Object result = mInitialized.get(type);
      if (result == null) {
        result = doInitialize(type, new HashSet<>());
      }
      return (T) result;
    }
  }

  @SuppressWarnings("unchecked")
  public final <T> T doInitialize(
      Class<? extends Initializer<?>> component,
      Set<Class<?>> initializing) {

    boolean isTracingEnabled = Tracing.isEnabled();
    try {
      if (isTracingEnabled) {
        Tracing.beginSection(component.getSimpleName());
      }
      // A component already in progress was reached again through its own dependencies: with A
      // depending on B and B on A, A is added, B is added, then A is found here and the cycle is
      // reported.
      if (initializing.contains(component)) {
        String message = String.format(H9f1e9d89._se_v1("").intern()
            , component.getName());
        throw new IllegalStateException(message);
      }

      Object result;
      if (!mInitialized.containsKey(component)) {
        initializing.add(component);
        try {
          Object instance = component.getDeclaredConstructor().newInstance();
          Initializer<?> initializer = (Initializer<?>) instance;
          List<Class<? extends Initializer<?>>> dependencies = initializer.dependencies();

          if (!dependencies.isEmpty()) {
            for (Class<? extends Initializer<?>> dependency : dependencies) {
              if (!mInitialized.containsKey(dependency)) {
                doInitialize(dependency, initializing);
              }
            }
          }
          result = initializer.create(mContext);
          initializing.remove(component);
          mInitialized.put(component, result);
        } catch (Throwable throwable) {
          // Failures from nested dependency calls, including a detected cycle, are wrapped again
          // at each level.
          throw new StartupException(throwable);
        }
      } else {
        result = mInitialized.get(component);
      }
      return (T) result;
    } finally {
      Tracing.endSection();
    }
  }

  public <T> T resolve(Class<? extends Initializer<T>> type) {
    return get(type);
  }

  /**
   * True only for classes listed in the metadata, not for ones initialized solely as dependencies
   * or through get.
   */
  public boolean isDiscovered(
      Class<? extends Initializer<?>> component) {
    return mDiscovered.contains(component);
  }
}
