/*
 * Provides static device helpers for the rest of the module, centred on a one-byte-tagged
 * serialization format. serialize picks Parcel marshalling (tag 0x01) for a Parcelable, or for a
 * non-empty list whose first element is Parcelable after wrapping it in ParcelableList, and Java
 * object serialization (tag 0x00) for anything else Serializable; deserialize strips the tag and
 * reverses the chosen path, unwrapping a ParcelableList back to its items. The other helpers check
 * permissions, foreground state, the active network, package info, telephony values via
 * reflection, and a MAC address parsed from a shell command's output. Most of them log failures
 * through DimLog and return a default, null, false or empty value rather than throwing.
 */
package com.getui.gtc.dim.device2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9f1e9d89;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.annotation.MutableMethod;
import com.igexin.base.util.IOUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeviceUtils {

    /**
     * Built with double-brace initialization, which creates an anonymous HashMap subclass. Because
     * HashMap iteration order is unspecified, lookupPrefix returns an arbitrary one of the values
     * when an input starts with more than one key.
     */
    private static final Map<String, String> prefixMap = new HashMap<String, String>() {{
        {
            put(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
            put(H9f1e9d89._se_v1("")
                    .intern(), H9f1e9d89._se_v1("").intern());
            put(H9f1e9d89._se_v1("")
                    .intern(), H9f1e9d89._se_v1("").intern());
            put(H9f1e9d89._se_v1("")
                    .intern(), H9f1e9d89._se_v1("").intern());

            put(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
            put(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
            put(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());

            put(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
            put(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
            put(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());

            put(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
            put(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
        }
    }};

    /**
     * Requires a non-null array of at least one byte; an empty array throws
     * ArrayIndexOutOfBoundsException at data[0]. For example {0x01, b1, b2} sends {b1, b2} to
     * bytesToParcelable. A tag-0x00 payload that fails to read yields null, because bytesToObject
     * swallows errors, while parcel errors propagate.
     */
    public static Object deserialize(byte[] data) throws Exception {
        byte tag = data[0];
        byte[] real = new byte[data.length - 1];
        System.arraycopy(data, 1, real, 0, data.length - 1);
        switch (tag) {
            case 0x00:
                return bytesToObject(real);
            case 0x01:
                Object o = bytesToParcelable(real);
                if (o instanceof ParcelableList) {
                    return ((ParcelableList) o).items;
                } else {
                    return o;
                }
            default:
                throw new RuntimeException(H9f1e9d89._se_v1("").intern());
        }
    }

    /**
     * The order of checks decides the tag: an object that is both Parcelable and Serializable gets
     * 0x01. The list test looks only at element 0, so an empty list falls through to the
     * Serializable branch. A null argument fails every instanceof test and then throws
     * NullPointerException at getClass rather than IllegalArgumentException.
     */
    public static byte[] serialize(Object object) throws Exception {
        if (object instanceof Parcelable) {
            return parcelableToBytes((Parcelable) object);
        } else if (object instanceof List && !((List) object).isEmpty() && ((List) object).get(0) instanceof Parcelable) {
            return parcelableToBytes(new ParcelableList((List<Parcelable>) object));
        } else if (object instanceof Serializable) {
            return serializableToBytes((Serializable) object);
        }
        throw new IllegalArgumentException(H9f1e9d89._se_v1("").intern() + object.getClass().getName());
    }

    /**
     * Emits the lowest byte first. For example i = 0x0100A8C0 gives 192, 168, 0, 1, joined by the
     * separator strings. The last shift needs no parentheses because >> binds tighter than &.
     */
    public static String intToIp(int i) {
        return (i & 0xFF) + H9f1e9d89._se_v1("").intern() +
                ((i >> 8) & 0xFF) + H9f1e9d89._se_v1("").intern() +
                ((i >> 16) & 0xFF) + H9f1e9d89._se_v1("").intern() +
                (i >> 24 & 0xFF);
    }

    /**
     * A null or empty input returns the default string without scanning. Otherwise it returns the
     * value of the first key, in map iteration order, that the input starts with. Any error is
     * logged and the default is returned.
     */
    public static String lookupPrefix(String string) {
        String result = H9f1e9d89._se_v1("").intern();
        try {
            if (TextUtils.isEmpty(string)) {
                return result;
            }
            for (Map.Entry<String, String> entry : prefixMap.entrySet()) {
                if (string.startsWith(entry.getKey())) {
                    return entry.getValue();
                }
            }
        } catch (Throwable t) {
            DimLog.warnThrowable(t);
        }
        return result;
    }

    /**
     * The command is two fixed strings followed by cmd, passed as one String, so Runtime.exec
     * splits it on whitespace. Output lines are concatenated with no separator, and empty output
     * returns "". Only a thrown exception yields defaultValue. Standard error is never read.
     */
    public static String execOrDefault(String cmd, String defaultValue) {
        StringBuilder builder = new StringBuilder(H9f1e9d89._se_v1("").intern());
        builder.append(H9f1e9d89._se_v1("").intern()).append(cmd);
        try {
            Process process = Runtime.getRuntime().exec(builder.toString());
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String result = "";
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                result += line;
            }
            return result;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * force matters only when the permission check itself throws; in that case has keeps the force
     * value. Otherwise the real grant state decides. A missing permission throws
     * IllegalStateException with the permission name embedded in the message.
     */
    public static void ensurePermission(Context context, String permission, boolean force) {
        boolean has = force;
        try {
            PackageManager pm = context.getPackageManager();
            has = pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable t) {
            DimLog.warnThrowable(t);
        }
        if (!has) {
            throw new IllegalStateException(H9f1e9d89._se_v1("").intern() + permission + H9f1e9d89._se_v1("").intern());
        }
    }

    /**
     * Defaults to true when the check throws, so a failing PackageManager reports the permission
     * as granted.
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean has = true;
        try {
            PackageManager pm = context.getPackageManager();
            has = pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable t) {
            DimLog.warnThrowable(t);
        }
        return has;
    }

    /**
     * A null array returns false without touching the file. Otherwise FileOutputStream truncates
     * any existing file, and the bytes are copied in 521-byte chunks. I/O errors propagate after
     * both streams are closed in finally.
     */
    public static boolean writeBytesToFile(byte[] bytes, File intoFile) throws Exception {
        if (bytes == null) {
            return false;
        }
        ByteArrayInputStream byteArrayInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(bytes);
            fileOutputStream = new FileOutputStream(intoFile);
            int len;
            byte[] buf = new byte[521];
            while ((len = byteArrayInputStream.read(buf)) != -1) {
                fileOutputStream.write(buf, 0, len);
            }
            fileOutputStream.flush();
            return true;
        } finally {
            IOUtils.close(byteArrayInputStream);
            IOUtils.close(fileOutputStream);
        }
    }

    /**
     * Loads the whole file into memory. A missing or unreadable file throws from the
     * FileInputStream constructor, and both streams are still closed.
     */
    public static byte[] readFileBytes(File file) throws Exception {
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            byteArrayOutputStream = new ByteArrayOutputStream();
            int len;
            byte[] buf = new byte[521];
            while ((len = fileInputStream.read(buf)) != -1) {
                byteArrayOutputStream.write(buf, 0, len);
            }
            byteArrayOutputStream.flush();
            return byteArrayOutputStream.toByteArray();
        } finally {
            IOUtils.close(fileInputStream);
            IOUtils.close(byteArrayOutputStream);
        }
    }

    /**
     * Only a process whose name equals the package name exactly can match, so secondary processes
     * named with a suffix are not counted. A null manager, a null process list, no matching entry
     * or any error all return false.
     */
    public static boolean isAppInForeground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(H9f1e9d89._se_v1("").intern());
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> mList = am.getRunningAppProcesses();
                if (mList == null) {
                    return false;
                }
                for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : mList) {
                    if (runningAppProcessInfo.processName.equals(context.getPackageName())
                            && runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        } catch (Throwable t) {
            DimLog.logError(t);
        }
        return false;
    }

    /**
     * The ObjectOutputStream stream header and object bytes are copied behind a leading 0x00 tag;
     * deserialize relies on that tag to route to bytesToObject. Close errors are ignored so they
     * cannot mask the result.
     */
    private static byte[] serializableToBytes(Serializable serializable) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutput = null;
        try {
            objectOutput = new ObjectOutputStream(byteArrayOutputStream);
            objectOutput.writeObject(serializable);
            byte[] real = byteArrayOutputStream.toByteArray();
            byte[] result = new byte[real.length + 1];
            result[0] = 0x00;
            System.arraycopy(real, 0, result, 1, real.length);
            return result;
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (Throwable t) {
            }
            try {
                if (objectOutput != null) {
                    objectOutput.close();
                }
            } catch (Throwable t) {
            }
        }
    }

    /**
     * writeParcelable records the object's class name before its contents, so reading back needs a
     * class loader that can resolve that class. The Parcel is recycled in finally and must not be
     * used after return.
     */
    private static byte[] parcelableToBytes(Parcelable parcelable) {
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.writeParcelable(parcelable, 0);
            byte[] real = parcel.marshall();
            byte[] result = new byte[real.length + 1];
            result[0] = 0x01;
            System.arraycopy(real, 0, result, 1, real.length);
            return result;
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }

    /**
     * setDataPosition(0) is required because unmarshall leaves the position at the end of the
     * data; without it, readParcelable would start past the data. The class loader comes from
     * GtcProvider.context(), so that context must already be available. Errors propagate to the
     * caller.
     */
    private static Object bytesToParcelable(byte[] bytes) {
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return parcel.readParcelable(GtcProvider.context().getClassLoader());
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }

    /**
     * Unlike bytesToParcelable, any read or class-resolution error is logged and null is returned,
     * so callers cannot tell a failure from a stored null.
     */
    private static Object bytesToObject(byte[] bytes) {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        ObjectInputStream objectInputStream = null;
        Object result = null;
        try {
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            result = objectInputStream.readObject();
        } catch (Throwable t) {
            DimLog.warnThrowable(t);
        } finally {
            try {
                byteArrayInputStream.close();
            } catch (Throwable t) {
            }
            try {
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
            } catch (Throwable t) {
            }
        }
        return result;
    }

    /**
     * An uninstalled package raises NameNotFoundException, which is caught and turned into null.
     * The flags ask for meta-data and the services list.
     */
    public static PackageInfo getInstalledPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA
                    | PackageManager.GET_SERVICES);
        } catch (Throwable t) {
            DimLog.warnThrowable(t);
        }
        return null;
    }

    /**
     * A null TelephonyManager or a negative subscriptionId returns null before any reflection. The
     * lookup uses the parameter types that findParameterTypes picks, then invokes with a single
     * int argument, so only a public overload taking one int-compatible parameter succeeds. Any
     * mismatch throws inside the try, is logged, and returns null.
     */
    @MutableMethod(name = "imei,imsi,iccid")
    public static Object invokeTelephony(int subscriptionId, String methodName, Context context) {
        Object result = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(H9f1e9d89._se_v1("").intern());
            if (telephonyManager == null || subscriptionId < 0) {
                return result;
            }
            Class<?>[] parameterTypes = findParameterTypes(methodName);
            Method method = telephonyManager.getClass().getMethod(methodName, parameterTypes);
            result = method.invoke(telephonyManager, subscriptionId);
        } catch (Throwable t) {
            DimLog.warnThrowable(t);
        }
        return result;
    }

    /**
     * Scans only methods declared on TelephonyManager itself, of any visibility, in the
     * unspecified order getDeclaredMethods returns. It returns the first same-named overload that
     * has parameters. If only zero-argument overloads exist, it returns the empty array of the
     * last one seen; if none match, it returns null, which getMethod treats as no parameters.
     */
    @MutableMethod(name = "imei,imsi,iccid")
    private static Class[] findParameterTypes(String methodName) {
        Class[] result = null;
        try {
            Method[] methods = TelephonyManager.class.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                if (methodName.equals(methods[i].getName())) {
                    result = methods[i].getParameterTypes();
                    if (result.length > 0) {
                        return result;
                    }
                }
            }
        } catch (Throwable t) {
            DimLog.warnThrowable(t);
        }
        return result;
    }

    /**
     * An empty input, or one equal to the fixed string ignoring case, returns "" without running
     * anything. Qualifying rows must contain one of two markers, must not contain a third, and
     * must split into at least six columns. Column 0 is compared with ipv4, and column 4, with a
     * regex pattern stripped, is returned.
     */
    public static String lookupMacAddress(String ipv4) {
        if (TextUtils.isEmpty(ipv4) || H9f1e9d89._se_v1("").intern().equalsIgnoreCase(ipv4)) {
            return "";
        }
        BufferedReader bufferedReader = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(H9f1e9d89._se_v1("").intern());
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            int lineNumber = 0;
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                try {
                    if (line.contains(H9f1e9d89._se_v1("").intern())
                            || line.contains(H9f1e9d89._se_v1("")
                            .intern())) {
                        if (line.contains(H9f1e9d89._se_v1("").intern())) {
                            continue;
                        }
                        String[] strArrays = line.split(H9f1e9d89._se_v1("").intern());
                        if (strArrays.length < 6) {
                            continue;
                        }
                        // Post-increment means the check sees 0 on the first qualifying row, so
                        // 257 rows are compared and the 258th returns "" before comparison.
                        if (lineNumber++ > 256) {
                            return "";
                        }
                        String mac = strArrays[4].replaceAll(H9f1e9d89._se_v1("").intern(), "");
                        if (ipv4.equalsIgnoreCase(strArrays[0])) {
                            return mac;
                        }
                    }
                } catch (Throwable t) {
                    // A malformed line is logged and skipped without ending the scan.
                    DimLog.warnThrowable(t);
                }
            }
        } catch (Throwable t) {
            DimLog.warnThrowable(t);
        } finally {
            // The reader is closed and the process destroyed on every exit path, including the
            // early returns inside the loop.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    DimLog.warnThrowable(e);
                }
            }
            try {
                if (process != null) {
                    process.destroy();
                }
            } catch (Throwable t) {
                DimLog.warnThrowable(t);
            }
        }
        return "";
    }

    /**
     * Checks isAvailable rather than isConnected. A null manager throws NullPointerException
     * inside the try, which is logged and returns false.
     */
    @MutableMethod(name = "networkActive")
    @SuppressLint("MissingPermission")
    public static boolean isNetworkActive(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(H9f1e9d89._se_v1("").intern());
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isAvailable();
        } catch (Throwable t) {
            DimLog.warnThrowable(t);
        }
        return false;
    }

    /**
     * Compares only against TYPE_WIFI. Other transports, and the case with no active network,
     * return false.
     */
    @MutableMethod(name = "networkType")
    @SuppressLint("MissingPermission")
    public static boolean isWifiNetwork(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(H9f1e9d89._se_v1("").intern());
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            if (activeNetwork != null) {
                return activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
            }
        } catch (Throwable t) {
            DimLog.warnThrowable(t);
        }
        return false;
    }

    /**
     * Compares only against TYPE_MOBILE, so Ethernet or Wi-Fi return false here, as does the case
     * with no active network.
     */
    @MutableMethod(name = "networkType")
    @SuppressLint("MissingPermission")
    public static boolean isMobileNetwork(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(H9f1e9d89._se_v1("").intern());
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            if (activeNetwork != null) {
                return activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
            }
        } catch (Throwable t) {
            DimLog.warnThrowable(t);
        }
        return false;
    }


}
