/*
 * Builds a one-line device description and posts it on a background thread, at most once per day,
 * to the URL from SDKUrlConfig. uploadReport checks isUploadDue and stores the current time in
 * PropertyFileStore. It then puts the transformed report into a JSON object with three fixed
 * pairs, encodes it with PayloadCodec and posts it through HttpUtil. buildDeviceReport joins the
 * package meta-data, native-library presence, device and build fields, and
 * CryptoHelper.errorMessage with one separator string.
 */
package com.igexin.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.codec.PayloadCodec;
import com.igexin.base.util.ByteUtil;
import com.igexin.b.a.log.PushLog;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushContext;
import com.igexin.push.core.storage.PropertyFileStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 设备信息收集上报工具类
 */
public final class DeviceReporter {

    private static final String logTag = "";
    private static final int timeoutMs = 10000;

    /**
     * The outcome is delivered on the worker thread, not on the caller's thread.
     */
    public interface UploadCallback {
        void onUploaded(boolean isUploaded);
    }

    public static void uploadReport(final UploadCallback uploadCallback, final Context context) {
        // Each call starts a new Thread, so uploadReport returns at once and the callback fires
        // later.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This stays false when the upload is not due or anything throws, so the callback
                // cannot tell these two cases apart.
                boolean uploaded = false;
                try {
                    if (isUploadDue()) {
                        // The timestamp is stored before the request, so even a post that throws
                        // blocks another attempt for the next 24 hours.
                        PropertyFileStore.getInstance().
                                put(StringDecoder._se_v1("").intern(), Long.valueOf(System.currentTimeMillis()));

                        JSONObject json = new JSONObject();
                        json.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                        json.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                        json.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                        String report = buildDeviceReport(context);
                        // The report bytes go through ByteUtil.transform and are rebuilt as a
                        // String using a charset name from StringDecoder._se_v1.
                        json.put(StringDecoder._se_v1("").intern(),
                                new String(ByteUtil.transform(report.getBytes()), StringDecoder._se_v1("").intern()));

                        String url = SDKUrlConfig.getBiUploadServiceUrl();
                        byte[] data = PayloadCodec.encode(json.toString().getBytes());
                        byte[] response = HttpUtil.postBytes(url, data);
                        if (response != null) {
                            String result = new String(response);
                        }
                        // This is reached once postBytes returns without throwing, whether or not
                        // a response body came back.
                        uploaded = true;
                    }
                } catch (Throwable t) {
                    PushLog.log(StringDecoder._se_v1("").intern() + t.toString());
                }

                // A null callback is allowed, and the upload still runs.
                if (uploadCallback != null) {
                    uploadCallback.onUploaded(uploaded);
                }
            }
        }).start();
    }

    // 距上次上报超过一天时返回 true
    public static boolean isUploadDue() {
        try {
            // Any exception while reading the store makes the check report not due, so nothing is
            // sent.
            long lastUpload = PropertyFileStore.getInstance().getLong(StringDecoder._se_v1("").intern());
            long current = System.currentTimeMillis();
            // 24 * 60 * 60 * 1000 = 86,400,000 ms. Because the comparison is strict, exactly one
            // day later is not yet due.
            return current - lastUpload > 24 * 60 * 60 * 1000;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean shouldUpload() {
        return isUploadDue();
    }

    public static String buildDeviceReport(Context context) {
        // appId stays null if there is no meta-data or the lookup throws, and StringBuilder then
        // appends the text null.
        String appId = null;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo!= null && applicationInfo.metaData != null) {
                appId = applicationInfo.metaData.getString(StringDecoder._se_v1("").intern());
            }
        } catch (Exception e) {
        }

        String sdkVersion = Build.VERSION.SDK;
        String sdkName = Build.VERSION.RELEASE;
        String soName = StringDecoder._se_v1("").intern();
        // Only whether this file exists in nativeLibraryDir is reported, as true or false.
        File file = new File(context.getApplicationInfo().nativeLibraryDir + File.separator + soName);
        StringBuilder sb = new StringBuilder();
        sb.append(new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault()).format(new Date()));
        String separator = StringDecoder._se_v1("").intern();
        sb.append(separator);
        sb.append(appId);
        sb.append(separator);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(separator);
        sb.append(file.exists());
        sb.append(separator);
        // A null manufacturer becomes an empty field instead of the text null.
        sb.append(DeviceInfo.getManufacturer() == null? "" : DeviceInfo.getManufacturer());
        sb.append(separator);
        sb.append(Build.MODEL);
        sb.append(separator);
        sb.append(sdkVersion);
        sb.append(separator);
        sb.append(sdkName);
        sb.append(separator);
        sb.append(PushContext.getContextInfo(context));
        sb.append(separator);
        sb.append(DeviceInfo.getCpuAbi());
        sb.append(separator);
        sb.append(context.getPackageName());

        // A non-null errorMessage adds one more trailing field, and an empty string still adds the
        // separator.
        if (CryptoHelper.errorMessage != null) {
            sb.append(separator);
            sb.append(CryptoHelper.errorMessage);
        }

        PushLog.log(StringDecoder._se_v1("").intern() + sb.toString());
        return sb.toString();
    }

    private static String getDeviceReport(Context context) {
        return buildDeviceReport(context);
    }
}
