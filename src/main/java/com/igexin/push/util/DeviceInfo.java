/*
 * Static helpers that gather device and app facts: most identifiers (Android ID, IMSI, MAC, ICCID,
 * serial, subscriber ID, Wi-Fi info and scan results, installed packages, client ID) are fetched
 * through DimManager requests, while CPU ABI, brand, model and memory figures come straight from
 * Build and Runtime. Failures inside the try blocks are caught in the getters and turned into a
 * fallback such as null, 0, an empty string or an empty list, so callers must check for those
 * values rather than catch errors. The only cached state is cachedBrand, filled by getManufacturer
 * after a shell lookup keyed by brand and reset by update(). getClientId also writes
 * PushConfig.cid and schedules a save whenever the fetched id changes.
 */
package com.igexin.push.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.dim.AllowSysCall;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;
import com.igexin.b.a.log.PushLog;
import com.igexin.net.task.SchedulerHolder;
import com.igexin.push.config.SdkSettings;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.storage2.PushStore;
import com.igexin.push.core.storage2.SaveCidTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeviceInfo {

    public static final String EMPTY = "";

    /**
     * Maker name found by getManufacturer; null or empty means it has not been looked up yet.
     */
    private static String cachedBrand;

    /**
     * Reads the calling app's own targetSdkVersion from its PackageInfo; any failure, including a
     * missing package or a null context, leaves the result at 0, so 0 means unknown rather than a
     * real API level.
     */
    public static int getTargetSdkVersion(Context context) {
        int version = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0);
            version = info.applicationInfo.targetSdkVersion;
        } catch (Exception e) {
        }
        return version;
    }

    // 执行shell命令，返回全部输出
    private static String execShellCommand(String oppoCommand, String defValue) {
        // The command is two fixed leading parts followed by the caller's argument, passed to exec
        // as a single string, which exec splits on whitespace into arguments.
        StringBuilder command = new StringBuilder(StringDecoder._se_v1("").intern());
        command.append(StringDecoder._se_v1("").intern());
        command.append(oppoCommand);
        try {
            Process p = Runtime.getRuntime().exec(command.toString());
            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String str;
            str = EMPTY;
            String line;
            // Lines are joined with no separator, so two output lines "a" and "b" come back as
            // "ab"; only standard output is read, and the loop ends when the process closes it.
            while ((line = br.readLine()) != null) {
                str += line;
            }
            return str;
        } catch (Exception e) {
            // Any failure to start the process or read its output yields defValue instead of a
            // partial result.
            return defValue;
        }
    }

    /**
     * 获取应用列表
     */
    public static List<PackageInfo> getInstalledPackages() {
        // Stays null if the primary request throws, and the fallback check below treats that like
        // an empty list.
        List<PackageInfo> packageInfos = null;

        // sdk fallback 机制
        try {
            packageInfos = DimManager.getInstance().get(new DimRequest.Builder()
                    .key(StringConstants.appList)
                    .ramCacheValidTime(0L)
                    .storageCacheValidTime(0L)
                    .allowSysCall(AllowSysCall.ALL_ALLOW)
                    .build());
        } catch (Exception ignore) {
        }

        // The fallback runs only when the primary request gave nothing; SdkSettings.appListLevel
        // then picks a second key: 4 and 2 each try their own key, while 0 or any other value, for
        // example 3, only logs and leaves the list null.
        if (packageInfos == null || packageInfos.size() == 0) {
            try {
                int level = SdkSettings.appListLevel;
                switch (level) {
                    case 0:
                        PushLog.log(StringDecoder._se_v1("").intern());
                        break;
                    case 4:
                        PushLog.log(StringDecoder._se_v1("").intern());
                        packageInfos = DimManager.getInstance().get(new DimRequest.Builder()
                                .key(StringConstants.appListLevel4)
                                .ramCacheValidTime(0L)
                                .storageCacheValidTime(0L)
                                .allowSysCall(AllowSysCall.ALL_ALLOW)
                                .build());
                        break;
                    case 2:
                        PushLog.log(StringDecoder._se_v1("").intern());
                        packageInfos = DimManager.getInstance().get(new DimRequest.Builder()
                                .key(StringConstants.appListLevel2)
                                .ramCacheValidTime(0L)
                                .storageCacheValidTime(0L)
                                .allowSysCall(AllowSysCall.ALL_ALLOW)
                                .build());
                        break;
                    default:
                        PushLog.log(StringDecoder._se_v1("").intern());
                        break;
                }
            } catch (Exception e) {
            }
        } else {
            PushLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
        }

        // Callers never get null: with no result from either request this becomes an immutable
        // empty list, so adding to the returned list throws.
        if (packageInfos == null) {
            packageInfos = Collections.emptyList();
        }
        return packageInfos;
    }

    public static Pair<String, String> getWifiInfo() {
        try {
            // If the returned WifiInfo is null, the NullPointerException from getSSID is caught
            // and the method returns null rather than a pair.
            WifiInfo wifi = DimManager.getInstance().get(StringConstants.wifiInfo);
            return Pair.create(wifi.getSSID(), wifi.getBSSID());
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * 获取安卓Id
     */
    public static String getAndroidId() {
        try {
            // Unlike getIccid and the getters after it, this request sets
            // useExpiredCacheForReserve; getImsi and getMacAddress build the same kind of request.
            DimRequest request = new DimRequest.Builder()
                    .key(StringConstants.androidId)
                    .useExpiredCacheForReserve(true)
                    .build();

            return DimManager.getInstance().get(request);
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * 获取imsi
     *
     * @return imsi
     */
    public static String getImsi() {
        try {
            DimRequest request = new DimRequest.Builder()
                    .key(StringConstants.imsi)
                    .useExpiredCacheForReserve(true)
                    .build();
            return DimManager.getInstance().get(request);
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * 获取设备Mac地址
     *
     * @return Mac地址
     */
    public static String getMacAddress() {

        try {
            DimRequest request = new DimRequest.Builder()
                    .key(StringConstants.macAddress)
                    .useExpiredCacheForReserve(true)
                    .build();
            return DimManager.getInstance().get(request);
        } catch (Exception ignore) {
        }

        return null;
    }

    /**
     * 获取卡iccid
     *
     * @return iccid
     */
    public static String getIccid() {
        try {
            // Plain key lookup with default request options, as in getSerial, getSubscriberId and
            // getScanResults; any exception gives null.
            return DimManager.getInstance().get(StringConstants.iccid);
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * 获取手机Serial
     *
     * @return Serial
     */
    public static String getSerial() {
        try {
            return DimManager.getInstance().get(StringConstants.serial);
        } catch (Exception ignore) {
        }

        return null;
    }

    /**
     * 获取SubscriberId
     *
     * @return SubscriberId
     */
    public static String getSubscriberId() {
        try {
            return DimManager.getInstance().get(StringConstants.subscriberId);
        } catch (Exception ignore) {
        }

        return null;
    }

    /**
     * 获取wifi扫描结果
     *
     * @return ScanResult列表
     */
    public static List<ScanResult> getScanResults() {
        try {
            return DimManager.getInstance().get(StringConstants.scanResults);
        } catch (Exception ignore) {
        }

        return null;
    }

    /**
     * 获取cpu abi信息.
     *
     * @return cpu abi信息.
     */
    public static String getCpuAbi() {
        try {
            // The first entry is the preferred ABI; on a device without SUPPORTED_ABIS (before API
            // 21) or with an empty array, the Throwable catch returns the empty string.
            return Build.SUPPORTED_ABIS[0];
        } catch (Throwable throwable) {
            // 获取失败, 返回一个空字符串
            return EMPTY;
        }
    }

    public static String getManufacturer() {
        // This one value is reused below for several brands, so those brands all run the same
        // shell command.
        String value = StringDecoder._se_v1("").intern();
        // A cached non-empty name skips the shell call; an empty result does not count as cached,
        // so a brand whose command printed nothing is looked up again on each call.
        if (!TextUtils.isEmpty(cachedBrand)) {
            return cachedBrand;
        }
        try {
            String brand = getBrand();
            if (TextUtils.isEmpty(brand)) {
                return EMPTY;
            }
            // Keys are compared with the lowercased brand by exact match, so a key must be
            // lowercase to ever match.
            brand = brand.toLowerCase();
            // 提取机型厂商的shell命令
            Map<String, String> map = new HashMap<>();
            map.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            map.put(StringDecoder._se_v1("").intern(), value);
            map.put(StringDecoder._se_v1("").intern(), value);
            map.put(StringDecoder._se_v1("").intern(), value);
            map.put(StringDecoder._se_v1("").intern(), value);
            map.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            map.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            map.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            map.put(StringDecoder._se_v1("").intern(), value);
            map.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            map.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            map.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            map.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            map.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            map.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            // Only a brand found in the map runs a command and fills the cache; any other brand
            // returns the empty string and leaves cachedBrand unchanged.
            if (map.containsKey(brand)) {
                cachedBrand = execShellCommand(map.get(brand), EMPTY);
                return cachedBrand;
            }

        } catch (Throwable e) {
            // Catches Throwable, so even an Error during the lookup gives the empty string.
            return EMPTY;
        }
        return EMPTY;
    }

    public static boolean isInBrandList() {
        try {
            // Both the configured list and the device brand are uppercased, so matching ignores
            // case but must equal a whole entry; a brand that is only part of an entry does not
            // match, and a null brandList throws and ends in the log-and-false path.
            List<String> allowList =
                    Arrays.asList(SdkSettings.brandList.toUpperCase().split(StringDecoder._se_v1("").intern()));
            String brand = getBrand().toUpperCase();
            if (allowList.contains(brand)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            PushLog.log(
                    StringDecoder._se_v1("").intern()
                            + SdkSettings.brandList
                            + StringDecoder._se_v1("").intern()
                            + e.toString());
        }
        return false;
    }

    public static String getClientId() {
        String cid = null;
        try {
            // A fresh request with both cache validity times at 0 and system calls allowed; a
            // failure leaves cid null.
            cid = DimManager.getInstance().get(new DimRequest.Builder()
                    .key(StringConstants.clientId)
                    .ramCacheValidTime(0L)
                    .storageCacheValidTime(0L)
                    .allowSysCall(AllowSysCall.ALL_ALLOW)
                    .build());
        } catch (Exception ignore) {
        }

        // Only a non-empty id that differs from PushConfig.cid updates the global and schedules
        // SaveCidTask, so repeated calls with the same id write nothing; a null or empty result is
        // returned as is without touching the stored id.
        if (!TextUtils.isEmpty(cid) && !cid.equals(PushConfig.cid)) {
            PushStore store = PushStore.getInstance();
            PushConfig.cid = cid;
            SchedulerHolder.getInstance().executeTask(new SaveCidTask(store, cid), false, true);
        }
        return cid;
    }

    private static String getBrand() {
        return Build.BRAND;
    }

    private static String getModel() {
        return Build.MODEL;
    }

    private static boolean isAboveAndroid9() {
        // Strictly greater than P (API 28), so this is true from API 29 on and false on Android 9
        // itself.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    }

    // the maker name is read again on its next use
    public static void update() {
        cachedBrand = null;
    }

    // brand, model and Android version of the device
    public static String getBuildInfo() {
        // Joined with commas in the order brand, model, release; a null field becomes the text
        // null.
        return getBrand() + "," + getModel() + "," + Build.VERSION.RELEASE;
    }

    // memory of the SDK's process: the most it may use and what it holds now, in bytes
    public static String getRuntimeInfo() {
        Runtime runtime = Runtime.getRuntime();
        // totalMemory is the heap the runtime has reserved so far, including free space inside it,
        // not the bytes actually in use; a result looks like "268435456,16777216".
        return runtime.maxMemory() + "," + runtime.totalMemory();
    }

}
