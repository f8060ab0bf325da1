/*
 * Classifies the device as one of the CoreConsts.Device codes and caches the code in a static
 * field. getDeviceType tries the checks in a fixed order: isSmartisan, then isHisense, then a
 * brand-substring test confirmed by resolving a service intent. The first match wins, otherwise
 * the result is NONE. isSmartisan compares a version string, read through a reflective static
 * call, against a required version. The private checks turn any Throwable into false.
 */
package com.quaberel.sdk.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.quaberel.sdk.core.CoreConsts;
import com.quaberel.sdk.core.CoreGlobals;

import java.lang.reflect.Method;

public final class BrandDetector {
    private static int cachedDeviceType;
    public static final String expectedBrand;

    static {
        // Lower-cased so that the comparison with the lower-cased Build.BRAND in isSmartisan
        // ignores case.
        expectedBrand = StringDecoder._se_v1("").intern().toLowerCase();
        cachedDeviceType = CoreConsts.Device.NONE.code;
    }

    public BrandDetector() {
        super();
    }

    public static int getDeviceType() {
        int deviceType;
        // NONE also means "not computed yet", so on a device that matches nothing every call runs
        // all the checks again.
        if (CoreConsts.Device.NONE.code == BrandDetector.cachedDeviceType) {
            if (BrandDetector.isSmartisan()) {
                deviceType = CoreConsts.Device.SMARTISAN.code;
            } else if (BrandDetector.isHisense()) {
                deviceType = CoreConsts.Device.HISENSE.code;
            } else {
                String brand = Build.BRAND.toLowerCase();
                boolean isSony = false;
                if (!TextUtils.isEmpty(brand) && brand.contains(StringDecoder._se_v1("").intern())) {
                    ResolveInfo info = CoreGlobals.appContext.getPackageManager()
                            .resolveService(new Intent(StringDecoder._se_v1("").intern()), 64);
                    // Counts as a match only when a service resolves and carries a ServiceInfo.
                    isSony = info != null && info.serviceInfo != null;
                }
                deviceType = isSony ? CoreConsts.Device.SONY.code : CoreConsts.Device.NONE.code;
            }

            BrandDetector.cachedDeviceType = deviceType;
        }

        return BrandDetector.cachedDeviceType;
    }

    private static boolean isHisense() {
        try {
            PackageManager packageManager = CoreGlobals.appContext.getPackageManager();
            Intent intent = new Intent();
            intent.setPackage(StringDecoder._se_v1("").intern());
            // Detection rests only on whether some service in that package resolves; any
            // exception, such as an unset appContext, gives false.
            if(packageManager.resolveService(intent, 64) != null) {
                return true;
            }
        }
        catch(Throwable e) {
            e.getMessage();
        }

        return false;
    }

    private static boolean isSmartisan() {
        int result;
        // Used as a regex by String.split, so regex metacharacters in it carry their regex
        // meaning.
        String separator = StringDecoder._se_v1("").intern();
        try {
            if(!TextUtils.equals(BrandDetector.expectedBrand, Build.BRAND.toLowerCase())) {
                return false;
            }

            Method method = Class.forName(StringDecoder._se_v1("").intern()).getMethod(StringDecoder._se_v1("").intern(), String.class, String.class);
            method.setAccessible(true);
            String versionString = ((String) method.invoke(null, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()))
                    .split(StringDecoder._se_v1("").intern())[0];
            String versionPattern = StringDecoder._se_v1("").intern();
            String currentVersion = versionString.trim();
            String requiredVersion = StringDecoder._se_v1("").intern();
            // -2 marks a version that fails the pattern; since the final test is result >= 0, that
            // means not matched.
            if(!currentVersion.matches(versionPattern) || !requiredVersion.matches(versionPattern)) {
                result = -2;
            } else {
                // Compares both versions part by part; a missing part counts as zero.
                String[] currentParts = currentVersion.split(separator);
                String[] requiredParts = requiredVersion.split(separator);
                int currentLength = currentParts.length;
                int requiredLength = requiredParts.length;
                int maxLength = currentLength > requiredLength ? currentLength : requiredLength;
                // Starts at -1 so that the break taken when a current part is smaller leaves
                // "older".
                result = -1;
                int index;
                for(index = 0; true; ++index) {
                    if(index >= maxLength) {
                        result = 0;
                        break;
                    }

                    // One list has run out. Any nonzero trailing part on the longer side decides,
                    // so [3,5] against [3,5,0,1] gives -1 because of the final 1.
                    if(index >= currentLength || index >= requiredLength) {
                        if(currentLength <= requiredLength) {
                            result = 0;
                            for(; index < requiredLength; ++index) {
                                if(Integer.parseInt(requiredParts[index]) > 0) {
                                    result = -1;
                                }
                            }

                            break;
                        }
                        else {
                            // Current is longer, so any nonzero extra part makes it newer, and
                            // all-zero extras count as equal.
                            result = 0;
                            for(; index < currentLength; ++index) {
                                if(Integer.parseInt(currentParts[index]) > 0) {
                                    result = 1;
                                }
                            }

                            break;
                        }
                    }
                    else {
                        // Parts are compared as numbers, so [4] against [3,9] gives 1 at index 0.
                        // A non-numeric part throws, and the catch returns false.
                        int currentPart = Integer.parseInt(currentParts[index]);
                        int requiredPart = Integer.parseInt(requiredParts[index]);
                        if(currentPart > requiredPart) {
                            result = 1;
                            break;
                        }
                        else if(currentPart < requiredPart) {
                            break;
                        }
                    }
                }
            }
        }
        catch(Throwable e) {
            e.getMessage();
            return false;
        }

        // Matches when the current version equals or exceeds the required one.
        return result >= 0;
    }
}
