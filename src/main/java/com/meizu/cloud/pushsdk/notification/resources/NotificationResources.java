/*
 * Resolves resource ids by name and type in the calling app's own package through the shared
 * ResourceLocator. Each single-letter resolver passes one fixed name and type pair.
 * resolveResourceByFlymeVersion first picks the name from the Flyme version that MzSystemUtils
 * reports and, when no version branch applies, from the screen density. A result of 0 means the
 * package has no matching resource.
 */
package com.meizu.cloud.pushsdk.notification.resources;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public class NotificationResources {

    /**
     * Each resolver from here down to resolveResourceM has the same shape: the first decoded
     * string is the resource name and the second is its type, so swapping them breaks the lookup.
     * The first resolver called anywhere also creates the shared locator from its context.
     */
    public static int resolveResourceA(Context context){
        return ResourceLocator.getInstance(context).findResourceId(context, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    }

    public static int resolveResourceB(Context context){
        return ResourceLocator.getInstance(context).findResourceId(context, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    }

    public static int resolveResourceD(Context context){
        return ResourceLocator.getInstance(context).findResourceId(context, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    }

    public static int resolveResourceE(Context context){
        return ResourceLocator.getInstance(context).findResourceId(context, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    }

    public static int resolveResourceF(Context context){
        return ResourceLocator.getInstance(context).findResourceId(context, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    }

    public static int resolveResourceG(Context context){
        return ResourceLocator.getInstance(context).findResourceId(context, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    }

    public static int  resolveResourceH(Context context){
       return  ResourceLocator.getInstance(context).findResourceId(context,StringDecoder._se_v1("").intern(),StringDecoder._se_v1("").intern());
    }

    public static int  resolveResourceI(Context context){
        return  ResourceLocator.getInstance(context).findResourceId(context,StringDecoder._se_v1("").intern(),StringDecoder._se_v1("").intern());
    }
    public static int  resolveResourceJ(Context context){
        return  ResourceLocator.getInstance(context).findResourceId(context,StringDecoder._se_v1("").intern(),StringDecoder._se_v1("").intern());
    }

    public static int  resolveResourceK(Context context){
        return  ResourceLocator.getInstance(context).findResourceId(context,StringDecoder._se_v1("").intern(),StringDecoder._se_v1("").intern());
    }

    public static int  resolveResourceL(Context context){
        return  ResourceLocator.getInstance(context).findResourceId(context,StringDecoder._se_v1("").intern(),StringDecoder._se_v1("").intern());
    }

    public static int  resolveResourceM(Context context){
        return  ResourceLocator.getInstance(context).findResourceId(context,StringDecoder._se_v1("").intern(),StringDecoder._se_v1("").intern());
    }
    public static int resolveResourceByFlymeVersion(Context context){
        ResourceLocator locator = ResourceLocator.getInstance(context);
        int flyMeVersion = MzSystemUtils.getFlymeVersion();
        // The type is fixed for every branch, and only the name varies.
        String resType = StringDecoder._se_v1("").intern();
        String resName;
        // Versions 1 to 6 share one name, and 7 and 8 each get their own. Any other value,
        // including 0, negatives and 9 or more, falls through to the density check.
        if(flyMeVersion > 0 && flyMeVersion <=6){
            resName = StringDecoder._se_v1("").intern();
        }else if(flyMeVersion == 7){
            resName = StringDecoder._se_v1("").intern();
        }else if(flyMeVersion == 8){
            resName = StringDecoder._se_v1("").intern();
        }else {// otherwise, resolve by density
            // String.valueOf on the float density gives forms like "2.0" or "2.625". Cutting to
            // three characters turns 2.625 into "2.6" and leaves 3.5 as "3.5", so only the leading
            // digit and first decimal are compared.
            String density = String.valueOf(context.getResources().getDisplayMetrics().density);
            if (density.length() > 3) {
                density = density.substring(0, 3);
            }
            // Four density strings share one name, and one other density gets a second name. Every
            // other density, including any value not listed, takes the name in the last branch.
            if(StringDecoder._se_v1("").intern().equals(density)
                    || StringDecoder._se_v1("").intern().equals(density)
                    || StringDecoder._se_v1("").intern().equals(density)
                    || StringDecoder._se_v1("").intern().equals(density)) {
                resName = StringDecoder._se_v1("").intern();
            }else if(StringDecoder._se_v1("").intern().equals(density)) {
                resName = StringDecoder._se_v1("").intern();
            }else {
                resName = StringDecoder._se_v1("").intern();
            }
        }
        // resName goes before resType, which is the name-then-type order findResourceId expects.
        return locator.findResourceId(context, resName, resType);
    }
}
