/*
 * Registers a service in Robolectric's package manager with meta-data keys, then checks which
 * registrar names are read from them, in which order, and how ServiceRegistry creates, keeps and
 * finds its default and named instances. ServiceRegistry keeps its state in statics, so each test
 * starts by resetting it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.huawei.agconnect.core.ServiceDiscovery;
import com.huawei.agconnect.core.a.b;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceRegistryTest {
    Context context;

    @Before
    public void metaData() {
        context = RuntimeEnvironment.getApplication();
        // The services field and the instance map are static, so without this reset a previous
        // test's registry would answer here.
        ServiceRegistry.services = null;
        ServiceRegistry.instances.clear();
        ServiceInfo info = new ServiceInfo();
        info.packageName = context.getPackageName();
        // The meta-data is attached to the ServiceDiscovery service of this package, which is the
        // entry the reader looks up.
        info.name = ServiceDiscovery.class.getName();
        info.metaData = new Bundle();
        // value "" is the hidden marker; the key is split into class name and priority
        info.metaData.putString("Q", "");
        info.metaData.putString("G5", "");
        info.metaData.putString("W3", "");
        info.metaData.putString("Zx", "");
        // This key has a value other than the marker, so it is expected to be left out.
        info.metaData.putString("K1", "other");
        shadowOf(context.getPackageManager()).addOrUpdateService(info);
    }

    @Test
    public void registryReadsComponentsSortedByPriority() {
        // The expected order W, G, Q matches W3 before G5 before the unnumbered Q. Neither Zx nor
        // K1 appears in the result.
        assertEquals(Arrays.asList("W", "G", "Q"), new b(context).getRegistrarClassNames());

        ServiceRegistry.initialize(context);
        ServiceRegistry defaults = (ServiceRegistry) ServiceRegistry.getDefaultInstance();
        // The default instance is expected to hold exactly one component, whose implementation
        // class is Thread.
        assertEquals(1, defaults.serviceStore.components.size());
        assertSame(Thread.class, defaults.serviceStore.components.get(0).implementation);
        assertEquals(RegionType.PRIMARY, defaults.getOptions().getRegion());
        // a second initialize is refused: the default instance stays
        ServiceRegistry.initialize(context);
        assertSame(defaults, ServiceRegistry.getDefaultInstance());

        // Unlike a second initialize, initializeWithLoader does replace the default instance, as
        // its SECONDARY region shows.
        ServiceRegistry.initializeWithLoader(context, (ctx, name) -> new AppOptions(name, RegionType.SECONDARY, null));
        InstanceBase first = ServiceRegistry.getDefaultInstance();
        assertEquals(RegionType.SECONDARY, first.getOptions().getRegion());
        AppOptions other = new AppOptions("second", RegionType.PRIMARY, null);
        InstanceBase second = ServiceRegistry.getOrCreateInstance(other, false);
        // The same options give back the cached instance rather than a new one, and that instance
        // can then be found by its name.
        assertSame(second, ServiceRegistry.getOrCreateInstance(other, false));
        assertNotSame(first, second);
        assertSame(second, ServiceRegistry.findInstance("second"));
    }
}
