/*
 * Keeps a process-wide map of named registries, each wrapping an AppOptions plus two ConfigStores.
 * The initialize methods switch to the application context when one exists, run SdkInitializer,
 * and load the shared service list only on the first call. They then register two region-based
 * value resolvers and build the registry for the options, replacing any registry of the same name.
 * Lookups go through findInstance, which returns null and logs a warning when no registry matches.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceRegistry extends InstanceBase {
    /**
     * Static and shared by every registry: filled once in initializeWithOptions and read by each
     * constructor afterwards.
     */
    public static List<ServiceComponent> services;
    public final ConfigStore serviceStore;
    public final AppOptions options;
    /**
     * Guards instances inside getOrCreateInstance and findInstance.
     */
    public static final Object lock = new Object();
    public static final Map<String, InstanceBase> instances = new HashMap<>();
    public final ConfigStore optionsStore;

    public ServiceRegistry(AppOptions appOptions) {
        options = appOptions;
        // If no initialize method has loaded services yet, an error is logged but construction
        // goes on, so serviceStore receives null.
        if (services == null) {
            Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
        serviceStore = new ConfigStore(services);
        optionsStore = new ConfigStore(null);
        // optionsStore stays unloaded unless the options also implement OptionsProvider.
        if (appOptions instanceof OptionsProvider) {
            optionsStore.load(((OptionsProvider) appOptions).getConfig());
        }
    }

    public static InstanceBase getDefaultInstance() {
        return findInstance(StringDecoder._se_v1("").intern());
    }

    /**
     * Registries are keyed by appOptions.getName(); with overwrite false an existing entry is
     * returned unchanged, and with true a fresh registry replaces it.
     */
    public static InstanceBase getOrCreateInstance(AppOptions appOptions, boolean overwrite) {
        synchronized (lock) {
            InstanceBase instance = instances.get(appOptions.getName());
            if (instance == null || overwrite) {
                instance = new ServiceRegistry(appOptions);
                instances.put(appOptions.getName(), instance);
            }
            return instance;
        }
    }

    public static InstanceBase findInstance(String name) {
        synchronized (lock) {
            InstanceBase instance = instances.get(name);
            if (instance == null) {
                // The warning for the default name differs from the one for other names, which
                // appends the requested name.
                if (StringDecoder._se_v1("").intern().equals(name)) {
                    Log.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                } else {
                    Log.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + name);
                }
            }
            return instance;
        }

    }

    public static synchronized void initialize(Context context) {
        // A second call finds the default entry, only logs a warning, and does not re-read
        // options.
        if (instances.get(StringDecoder._se_v1("").intern()) != null) {
            Log.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        } else {
            AppOptions appOptions = OptionsReader.read(context);
            initializeWithOptions(context, appOptions);
        }
    }

    public static synchronized void initializeWithOptions(Context context, AppOptions options) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            Log.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        } else {
            context = appContext;
        }
        SdkInitializer.initialize(context);
        // The loader runs once per process; later calls keep the first list even for a different
        // context.
        if (services == null) {
            com.huawei.agconnect.core.a.b loader = new com.huawei.agconnect.core.a.b(context);
            services = loader.b();
        }
        registerResolvers();
        // overwrite is true, so re-initializing with options of an existing name replaces that
        // registry.
        getOrCreateInstance(options, true);
    }

    public static synchronized void initializeWithLoader(Context context, OptionsLoader loader) {
        // The options come from the loader, then go through the same setup path as
        // initializeWithOptions.
        AppOptions options = loader.load(context, StringDecoder._se_v1("").intern());
        initializeWithOptions(context, options);
    }

    /**
     * Registers two resolvers; each picks a lookup key from the options' region and returns
     * options.getValue(key). For a SECONDARY region it tests PRIMARY and TERTIARY first, then
     * takes the third key.
     */
    public static void registerResolvers() {
        ValueProcessor.register(StringDecoder._se_v1("").intern(), new ValueProcessor.Resolver() {
            @Override
            public String resolve(AppOptions options) {
                String key;
                if (options.getRegion().equals(RegionType.PRIMARY)) {
                    key = StringDecoder._se_v1("").intern();
                } else if (options.getRegion().equals(RegionType.TERTIARY)) {
                    key = StringDecoder._se_v1("").intern();
                } else if (options.getRegion().equals(RegionType.SECONDARY)) {
                    key = StringDecoder._se_v1("").intern();
                } else if (options.getRegion().equals(RegionType.QUATERNARY)) {
                    key = StringDecoder._se_v1("").intern();
                } else {
                    return null;
                }
                return options.getValue(key);
            }
        });
        ValueProcessor.register(StringDecoder._se_v1("").intern(), new ValueProcessor.Resolver() {
            @Override
            public String resolve(AppOptions options) {
                String key;
                if (options.getRegion().equals(RegionType.PRIMARY)) {
                    key = StringDecoder._se_v1("").intern();
                } else if (options.getRegion().equals(RegionType.TERTIARY)) {
                    key = StringDecoder._se_v1("").intern();
                } else if (options.getRegion().equals(RegionType.SECONDARY)) {
                    key = StringDecoder._se_v1("").intern();
                } else if (options.getRegion().equals(RegionType.QUATERNARY)) {
                    key = StringDecoder._se_v1("").intern();
                } else {
                    return null;
                }
                return options.getValue(key);
            }
        });
    }

    @Override
    public AppOptions getOptions() {
        return options;
    }

}
