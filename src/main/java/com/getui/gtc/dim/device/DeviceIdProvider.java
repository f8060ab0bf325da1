/*
 * Picks one source of a device advertising identifier (OAID) when the class loads, chosen by
 * matching the upper-cased device manufacturer, and exposes static isSupported and getOaid that
 * hand off to that source. There are three kinds of source: a reflective call on a class found by
 * name, a query on a content provider, and a Binder transaction on a bound service. Each source is
 * meant to be called in the order isAvailable, prepare, getOaid, because the service sources only
 * get a proxy during prepare. getOaid returns null until appContext is non-null and initialized is
 * true, and lookups are cached in static fields that are shared across instances.
 */
package com.getui.gtc.dim.device;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DeviceIdProvider {
    /**
     * Marked volatile so that the unlocked first check in getInstance sees a fully built instance
     * once another thread has published it.
     */
    private static volatile DeviceIdProvider instance = null;

    public static ThreadPoolExecutor executor;
    public static boolean enabled;
    public static Context appContext;
    /**
     * Assigned exactly once, in the static block; it stays null when the manufacturer matches none
     * of the cases, which makes isSupported return false and getOaid return null.
     */
    public static final IdSource source;
    public static boolean initialized;

    private PendingListener pendingListener = null;

    static {
        // Pick the id source that matches the device manufacturer
        String manufacturer = Build.MANUFACTURER.toUpperCase();
        // Stays -1 when nothing matches, which reaches the default branch below and selects no
        // source.
        int vendor = -1;
        switch (manufacturer.hashCode()) {
            case -2053026509:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    vendor = 0;
                }
                break;
            case -1712043046:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    vendor = 1;
                }
                break;
            case -1706170181:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    vendor = 2;
                }
                break;
            case -1134767290:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    vendor = 3;
                }
                break;
            case 89198:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    vendor = 4;
                }
                break;
            case 2018896:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    vendor = 5;
                }
                break;
            case 2255112:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    vendor = 6;
                }
                break;
            case 2432928:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    vendor = 7;
                }
                break;
            case 2634924:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    vendor = 8;
                }
                break;
            case 68924490:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    vendor = 9;
                }
                break;
            case 73239724:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    vendor = 10;
                }
                break;
            case 77852109:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    vendor = 11;
                }
                break;
            case 1670208650:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    vendor = 12;
                }
                break;
            case 1972178256:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    vendor = 13;
                }
                break;
            case 2141820391:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    vendor = 14;
                }
                break;
            default:
                break;
        }
        IdSource selected;
        // Several vendor indexes share one implementation, for example 0 and 4 both get
        // SecondaryServiceSource, while 2, 3 and 11 all get ReflectiveSource.
        switch (vendor) {
            case 0:
            case 4:
                selected = new SecondaryServiceSource();
                break;
            case 1:
                selected = new TertiaryServiceSource();
                break;
            case 2:
            case 3:
            case 11:
                selected = new ReflectiveSource();
                break;
            case 5:
                selected = new ServiceSourceV2();
                break;
            case 6:
            case 8:
                selected = new PathProviderSource();
                break;
            case 7:
                selected = new SignatureSource();
                break;
            case 9:
            case 13:
            case 14:
                selected = new AlternateServiceSource();
                break;
            case 10:
                selected = new SettingsProviderSource();
                break;
            case 12:
                selected = new PrimaryServiceSource();
                break;
            default:
                selected = null;
                break;
        }
        source = selected;
    }

    /**
     * Double-checked locking: the check inside the lock stops two threads that both saw null from
     * each creating an instance.
     */
    public static DeviceIdProvider getInstance() {
        if (instance == null) {
            synchronized (DeviceIdProvider.class) {
                if (instance == null) {
                    instance = new DeviceIdProvider();
                }
            }
        }
        return instance;
    }

    public interface PendingListener {

    }

    /**
     * Any Throwable thrown by the source's probe is reported as unsupported instead of reaching
     * the caller.
     */
    public static boolean isSupported() {
        try {
            if (appContext == null) return false;
            if (source == null) return false;
            return source.isAvailable(appContext);
        } catch (Throwable e) {
        }

        return false;
    }

    /**
     * The guards run before any source call, so a missing context, no source or initialized still
     * false all give null without touching the device.
     */
    public static String getOaid() {
        try {
            if (appContext == null) return null;
            if (source == null) return null;
            if (!initialized) return null;
            return source.getOaid(appContext);
        } catch (Throwable e) {
        }

        return null;
    }

    /**
     * isAvailable checks that the vendor component exists, prepare does any setup, such as binding
     * a service, and getOaid reads the id.
     */
    public interface IdSource {

        boolean isAvailable(Context context);

        String getOaid(Context context);

        boolean prepare(Context context);
    }

    public final static class ReflectiveSource implements IdSource {
        /**
         * Set only by a successful isAvailable; if getOaid runs first, the null class throws
         * inside its try block and the result is null.
         */
        private Class vendorClass = null;
        /**
         * Static, so every instance shares one result, and the lookup runs again on each call for
         * as long as the cached value is empty.
         */
        private static String cachedOaid;

        public ReflectiveSource(){}

        @SuppressLint("PrivateApi")
        @Override
        public final boolean isAvailable(final Context context) {
            try{
                // Any failure to load the class, including ClassNotFoundException, makes this
                // source unavailable.
                vendorClass = Class.forName(StringDecoder._se_v1("").intern());
                return true;
            } catch (Throwable e) { /* not available */ }

            return false;
        }

        @Override
        public final boolean prepare(Context context) {
            return true;
        }

        @Override
        public final String getOaid(Context context) {
            if (TextUtils.isEmpty(cachedOaid)) {
                try {
                    Object obj = vendorClass.newInstance();
                    // Builds an instance through its no-argument constructor, then invokes a
                    // method that takes a Context and casts the return value to String.
                    cachedOaid = (String) vendorClass.getMethod(StringDecoder._se_v1("").intern(), Context.class).invoke(obj, context);
                } catch (Throwable e) {
                    cachedOaid = null;
                }

            }

            return cachedOaid;
        }
    }

    public static class ContentProviderSource implements IdSource {
        private String authority;
        private String path;
        /**
         * available is static and shared by every ContentProviderSource subclass, while checked is
         * kept per instance, so a new instance probes again and overwrites the shared flag.
         */
        public static boolean available;
        private static String cachedOaid;
        public String[] projection;
        public boolean checked = false;

        public ContentProviderSource(String authority, String path) {
            this.authority = authority;
            this.path = path;
        }

        @Override
        public boolean isAvailable(Context context) {
            // After the first probe the stored answer is returned without asking the
            // PackageManager again.
            if (checked) return available;
            if (context == null) return false;

            try {
                PackageManager pManager = context.getPackageManager();
                // resolveContentProvider returns null when nothing is registered under the
                // authority, which counts as unavailable.
                available = (pManager != null && pManager.resolveContentProvider(authority, 0) != null);
            } catch (Throwable e) {
                available = false;
            }
            checked = true;

            return available;
        }

        @Override
        public String getOaid(Context context) {
            if (TextUtils.isEmpty(cachedOaid)) {
                // The URI is a prefix, then the authority, then a separator, then the path.
                Uri uri = Uri.parse(StringDecoder._se_v1("").intern() + authority + StringDecoder._se_v1("").intern() + path);
                Cursor cursor = null;
                try {
                    // projection is passed as the fourth argument of query, the selection
                    // arguments, while the projection and selection arguments stay null.
                    if ((cursor = context.getContentResolver().query(uri, null, null, projection, null)) != null) {
                        // The result of moveToFirst is not checked; on an empty cursor the
                        // getString call below throws and the catch leaves the cache null.
                        cursor.moveToFirst();
                        cachedOaid = cursor.getString(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
                    }
                } catch (Throwable e) {
                    cachedOaid = null;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            return cachedOaid;
        }

        @Override
        public final boolean prepare(Context context) {
            return true;
        }
    }

    public final static class PathProviderSource extends ContentProviderSource {
        public PathProviderSource(){
            super(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
    }

    public static final class SettingsProviderSource extends ContentProviderSource {
        public SettingsProviderSource() {
            super(StringDecoder._se_v1("").intern(), "");
        }

        @Override
        public final boolean isAvailable(Context context) {
            // A second probe runs only when the base check could not resolve the authority.
            if (!super.isAvailable(context)) {
                Uri uri = Uri.parse(StringDecoder._se_v1("").intern());

                try {
                    Cursor cursor = context.getContentResolver().query(uri, null, null, new String[]{StringDecoder._se_v1("").intern()}, null);
                    // Returns early without setting checked, so the next call probes again.
                    if (cursor == null) return false;

                    cursor.moveToFirst();
                    int index = cursor.getColumnIndex(StringDecoder._se_v1("").intern());
                    if (index >= 0) {
                        String queried = cursor.getString(index);
                        // An empty value is treated like a missing one and is not cached either.
                        if (TextUtils.isEmpty(queried)) return false;
                        // Available only when the column holds exactly the expected string.
                        available = StringDecoder._se_v1("").intern().equals(queried);
                    } else available = false;
                } catch (Throwable e) {
                    available = false;
                    return false;
                }
            } else available = true;

            checked = true;
            return available;
        }

        @Override
        public final String getOaid(Context context) {
            // Set before delegating so that the base query sends this value.
            projection = new String[]{StringDecoder._se_v1("").intern()};
            return super.getOaid(context);
        }
    }

    public static class ServiceSource implements IdSource {
        /**
         * These fields and the ready latch are static, so all ServiceSource subclasses share them;
         * once the latch has counted down, later awaits return at once.
         */
        private static boolean checked;
        private static boolean available;
        private static String cachedOaid;

        private String packageName;
        private String className;
        private String action;
        private String descriptor;

        private IdServiceConnection connection;

        private static final CountDownLatch ready = new CountDownLatch(1);

        public ServiceSource(String packageName, String className, String action, String descriptor) {
            this.packageName = packageName;
            this.className = className;
            this.action = action;
            this.descriptor = descriptor;
        }

        /**
         * A hook that returns null by default; transact skips empty arguments, so nothing is
         * written for it.
         */
        public String getVendorKey() {
            return null;
        }

        /**
         * The Binder transaction code; PrimaryServiceSource and ServiceSourceV2 override it with
         * 2.
         */
        public int getTransactionCode() {
            return 1;
        }

        @Override
        public boolean isAvailable(Context context) {
            if (checked) return available;
            boolean present = false;
            if (context != null && !TextUtils.isEmpty(packageName)) {
                PackageInfo pInfo;
                try {
                    pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                    // On API 28 and above the answer comes from the long version code and is
                    // returned without setting checked, so every call queries the PackageManager
                    // again.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        return pInfo != null && pInfo.getLongVersionCode() >= 1;
                    }
                } catch (Throwable e) {
                    // A missing package, which throws NameNotFoundException, gives false and is
                    // not cached.
                    return false;
                }
                // Below API 28 the int versionCode must be positive.
                if (pInfo != null && pInfo.versionCode > 0) {
                    present = true;
                }
            }
            available = present;
            checked = true;
            return available;
        }

        @Override
        public boolean prepare(Context context) {
            if ((context == null || TextUtils.isEmpty(packageName))) {
                return false;
            }

            // Created once per instance and reused by later prepare calls.
            if (connection == null) {
                connection = new IdServiceConnection(descriptor, ready);
            }

            Intent intent = new Intent();
            // With no class name, the intent targets only the package and the system resolves the
            // service; otherwise it names an exact component.
            if (TextUtils.isEmpty(className)) {
                intent.setPackage(packageName);
            } else {
                intent.setComponent(new ComponentName(packageName, className));
            }

            if (!TextUtils.isEmpty(action)) {
                intent.setAction(action);
            }

            // Returns whether bindService accepted the request, after waiting up to one second for
            // the connection.
            return connection.bindAndWait(context, intent);

        }

        @Override
        public String getOaid(Context context) {
            // Without a proxy from prepare this skips the call and returns whatever is already
            // cached, possibly null.
            if (TextUtils.isEmpty(cachedOaid) && connection != null && connection.service != null) {
                try {
                    // In the base class the package name, signature and key are all null, so the
                    // parcel carries only the interface token.
                    cachedOaid = connection.service.transact(getPackageName(context), getSignature(context), getVendorKey(), getTransactionCode());

                    // Unbinds once a non-empty id is obtained, because later calls are served from
                    // the cache.
                    if (!TextUtils.isEmpty(cachedOaid) && connection != null) {
                        context.unbindService(connection);
                    }
                } catch (Throwable e) {
                }
            }

            return cachedOaid;
        }

        public String getPackageName(Context context) {
            return null;
        }

        public String getSignature(Context context) {
            return null;
        }
    }

    public static final class PrimaryServiceSource extends ServiceSource {

        public PrimaryServiceSource() {
            super(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, StringDecoder._se_v1("").intern());
        }

        @Override
        public final int getTransactionCode() {
            return 2;
        }
    }

    public final static class SecondaryServiceSource extends ServiceSource {
        public SecondaryServiceSource() {
            super(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, StringDecoder._se_v1("").intern());
        }
    }

    public static final class AlternateServiceSource extends ServiceSource {
        public AlternateServiceSource() {
            super(StringDecoder._se_v1("").intern(), null, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
    }

    public final static class ServiceSourceV2 extends ServiceSource {
        public ServiceSourceV2() {
            super(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }

        @Override
        public final int getTransactionCode() {
            return 2;
        }
    }

    public final static class TertiaryServiceSource extends ServiceSource {
        public TertiaryServiceSource () {
            super(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("")
                    .intern(), null, StringDecoder._se_v1("").intern());
        }
    }

    public static final class SignatureSource extends ServiceSource {
        /**
         * The hex digest is cached per instance once computed; if there are no signatures it stays
         * null and is computed again next time.
         */
        private String signatureHash;
        private String packageName2;

        public SignatureSource() {
            super(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }

        @Override
        public final String getVendorKey() {
            return StringDecoder._se_v1("").intern();
        }

        @Override
        public final String getPackageName(Context context) {
            if (TextUtils.isEmpty(packageName2)) {
                packageName2 = context.getPackageName();
            }

            return packageName2;
        }

        @SuppressLint("PackageManagerGetSignatures")
        @Override
        public final String getSignature(Context context) {
            if (TextUtils.isEmpty(signatureHash)) {
                try {
                    packageName2 = getPackageName(context);
                    Signature[] signatures = context.getPackageManager().getPackageInfo(packageName2, PackageManager.GET_SIGNATURES).signatures;

                    // Only the first signature is hashed.
                    if (signatures != null && signatures.length > 0) {
                        byte[] s = signatures[0].toByteArray();
                        // The digest algorithm name comes from StringDecoder, and MessageDigest
                        // throws if the name is unknown, which is caught below.
                        MessageDigest md = MessageDigest.getInstance(StringDecoder._se_v1("").intern());
                        byte[] d = md.digest(s);
                        StringBuilder sb = new StringBuilder();
                        for (byte b : d) {
                            // Because & binds tighter than |, this computes (0xFF & b) | 0x100,
                            // which keeps a leading zero; b = -1 gives 0x1FF, "1ff", then "ff",
                            // and b = 0x0A gives "10a", then "0a".
                            String hex = Integer.toHexString(0xFF & b | 0x100).substring(1, 3);
                            sb.append(hex);
                        }
                        signatureHash = sb.toString();
                    }
                } catch (Throwable e) {
                    /* ignored */
                }
            }

            return signatureHash;
        }
    }

    public final static class IdServiceProxy implements IInterface {

        private IBinder remote;
        private String descriptor;

        private IdServiceProxy(IBinder remote, String descriptor) {
            this.remote = remote;
            this.descriptor = descriptor;
        }

        @Override
        public final IBinder asBinder() {
            return remote;
        }

        /**
         * queryLocalInterface returns the local object when the binder lives in the same process;
         * otherwise a new proxy wraps the remote binder.
         */
        public static IdServiceProxy wrap(IBinder remote, String descriptor) {
            if (remote == null) return null;

            IInterface iface = remote.queryLocalInterface(descriptor);
            if (iface instanceof IdServiceProxy) {
                return (IdServiceProxy) iface;
            }

            return new IdServiceProxy(remote, descriptor);
        }

        /**
         * The parcel holds the interface token followed by each non-empty argument in the order
         * package, signature, key, so empty arguments shift the later ones forward for the
         * receiver.
         */
        public final String transact(String packageName, String signature, String key, int transactCode) {
            Parcel send = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result;
            try {
                // trans oaid
                send.writeInterfaceToken(descriptor);
                if (!TextUtils.isEmpty(packageName)) {
                    send.writeString(packageName);
                }
                if (!TextUtils.isEmpty(signature)) {
                    send.writeString(signature);
                }
                if (!TextUtils.isEmpty(key)) {
                    send.writeString(key);
                }
                // Flags 0 makes this a blocking call that waits for the reply parcel.
                remote.transact(transactCode, send, reply, 0);
                // Rethrows an exception that the remote side wrote into the reply, which the catch
                // below turns into an empty result.
                reply.readException();
                result = reply.readString();
            } catch (Throwable e) {
                try {
                    send.recycle();
                    reply.recycle();
                } catch (Exception ignored) {
                }
                // Failure yields an empty string, which getOaid's isEmpty check treats the same as
                // having no cached id.
                result = "";
            }

            return result;
        }
    }

    public static final class IdServiceConnection implements ServiceConnection {
        private IBinder binder;
        private String descriptor;
        private CountDownLatch connected;
        public IdServiceProxy service;

        public IdServiceConnection(String descriptor, CountDownLatch connected) {
            this.descriptor = descriptor;
            this.connected = connected;
        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder remote) {
            try {
                // Storing the binder before releasing the latch means bindAndWait finds it set
                // when its await returns.
                this.binder = remote;
                connected.countDown();
            } catch (Throwable ignored) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            // Clearing service makes the next bindAndWait bind again instead of returning early.
            this.service = null;
            this.binder = null;
        }

        public final boolean bindAndWait(Context context, Intent intent) {
            if (context == null) return false;
            // An existing proxy means a connection is already open, so no new bind is made.
            if (service != null) return true;
            try {
                boolean present = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
                // wait up to one second for the connection
                connected.await(1, TimeUnit.SECONDS);
                service = IdServiceProxy.wrap(binder, descriptor);
                return present;
            } catch (Throwable e) {
                return false;
            }
        }
    }

}
