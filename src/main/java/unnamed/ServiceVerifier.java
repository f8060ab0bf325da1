/*
 * Finds installed apps that answer a configured intent, loads each package with its metadata and
 * signatures, and hashes the first signing certificate into a hex fingerprint. A package is kept
 * if its metadata carries a signature that verifies against a checked certificate chain, or if its
 * name and fingerprint appear in allowedSignatures. Call configure before findVerifiedPackages,
 * because the query, the metadata keys, the lists and the maps all come from there.
 * findVerifiedPackages sets vendorName and then verifyAll calls buildVerifyResult for each
 * package, which writes the shared scratch fields priority, whitelistFlag, nameMatched and
 * filterResult. Each kept package becomes a VerifyResult carrying its priority and its vendor,
 * whitelist, name and filter outcomes.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceVerifier {
    public Context context;

    public String action;
    public String expectedIssuer;
    public String expectedCertHash;
    public String signerMetaKey;
    public String packageMetaKey;
    /**
     * 允许其它应用
     */
    public Map<String, String[]> allowedSignatures = new HashMap<>();

    /**
     * Base priority for packages accepted through allowedSignatures. buildVerifyResult unboxes the
     * entry directly, so every package listed there needs an entry here.
     */
    public Map<String, Integer> priorities = new HashMap<>();

    /**
     * Passed unchanged to the intent query. findVerifiedPackages ORs GET_META_DATA and
     * GET_SIGNATURES into a copy of it for getPackageInfo.
     */
    public int queryFlags;

    /**
     * 白名单列表，是否校验名字
     */
    public List<String> requiredNames = new ArrayList<>();

    /**
     * Checked only when non-empty. matchFilters looks up each entry's a() as a metadata key and
     * compares the value's text with b(), combining the matches as filterMode says.
     */
    public List<ServiceVerifyKit.b> filters = new ArrayList<>();

    /**
     * 过滤模式，0，不采用，1：全匹配，2：部分匹配
     */
    public int filterMode = 0;

    /**
     * Scratch values for the package currently in buildVerifyResult. They are overwritten for each
     * package and copied into its VerifyResult.
     */
    public int priority = 0;
    public int whitelistFlag = 0;
    public int nameMatched = 0;
    public int filterResult = 0;
    /**
     * 厂商信息配置
     */
    public String vendorName;
    /**
     * When non-empty, this value is passed to invokeVendorResolver to get vendorName. Otherwise
     * Build.MANUFACTURER is used.
     */
    public String vendorResolver;
    /**
     * Metadata key whose string value compareMetaValue compares with vendorName, ignoring case.
     */
    public String vendorMetaKey;

    /**
     * Used for activity, broadcast and other typed queries. When componentType is null, a new
     * Intent built from action is queried instead.
     */
    public Intent queryIntent;

    /**
     * 搜索的目标
     */
    public ServiceVerifyKit.Builder.ComponentType componentType;

    public ServiceVerifier(Context context) {
        this.context = context;
    }

    /**
     * Adds a metadata integer to basePriority, or adds 1000 when the key is absent. For example,
     * base 5 with a stored 20 gives 25, and base 5 without the key gives 1005.
     */
    public final int resolveVersionCode(Bundle metaDataBundle, int basePriority) {
        int versionCode = 1000;
        final String key = StringDecoder._se_v1("").intern();
        if (metaDataBundle.containsKey(key)) {
            try {
                versionCode = metaDataBundle.getInt(key);
                basePriority += versionCode;
            } catch (Exception e) {
                LogcatLogger.instance.log(StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern()
                        + metaDataBundle.getString(key)
                        + StringDecoder._se_v1("").intern());
                // If reading the integer throws, versionCode still holds 1000 and the addition has
                // not run, so the result is basePriority + 1000, the same as when the key is
                // absent.
                return basePriority + versionCode;
            }
        } else {
            basePriority += 1000;
        }
        return basePriority;
    }

    /**
     * 匹配过滤器
     */
    public final int matchFilters(Bundle metaDataBundle, int filterMode, List<ServiceVerifyKit.b> filters) {
        int result = 0;
        for (ServiceVerifyKit.b filter : filters) {
            if (filterMode == 1) {
                if ((!metaDataBundle.containsKey(filter.a()))
                        || (!metaDataBundle.get(filter.a()).toString().equals(filter.b())))
                    return 0;//清单不存在要求的字段或要求字段信息发生变化
                result = 1;
            } else if (filterMode == 2) {
                if ((metaDataBundle.containsKey(filter.a()))
                        && (metaDataBundle.get(filter.a()).toString().equals(filter.b()))) {
                    result++;
                }
            } else {
                LogcatLogger.instance.log(StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern());
            }
        }
        return result;
    }

    /**
     * Returns one of three values. It gives 1 when the metadata names the same vendor ignoring
     * case, -1 when the key is present with another value, and 0 when the key is absent.
     */
    public final int compareMetaValue(Bundle metaDataBundle, String vendorName) {
        if (metaDataBundle.containsKey(this.vendorMetaKey)) {
            if (metaDataBundle.getString(this.vendorMetaKey).equalsIgnoreCase(vendorName)) {
                return 1;
            }
            return -1;//厂商信息有变化
        } else {
            return 0;
        }
    }

    /**
     * Returns 1 if any entry equals packageName exactly, otherwise 0. The loop always runs to the
     * end, so duplicate entries change nothing.
     */
    public final int containsName(String packageName, List<String> requiredNames) {
        int result = 0;
        for (String requiredName : requiredNames) {
            if (requiredName.equals(packageName)) {
                result = 1;
            }
        }
        return result;
    }

    /**
     * Returns null to reject the package. Metadata holding either signature key sends it down the
     * signed path, and it then takes the resolver's priority. Otherwise it must pass the
     * fingerprint allowlist, and it then takes its priority from the priorities map with
     * whitelistFlag set to 1. Name and filter outcomes are added only for non-empty lists, and
     * resolveVersionCode then adjusts the priority.
     */
    public final VerifyResult buildVerifyResult(PackageInfo packageInfo, String fingerPrint,
                                         String packageName, int priorityHint) {
        Bundle metaDataBundle = packageInfo.applicationInfo.metaData;
        // Reset before each package so outcomes from the previous package do not carry into this
        // result. priority is instead assigned on both accepting branches.
        this.whitelistFlag = this.nameMatched = this.filterResult = 0;
        final String tag = StringDecoder._se_v1("").intern();
        if (metaDataBundle != null) {
            int vendorInfoValue = compareMetaValue(metaDataBundle, this.vendorName);
            // Having only one of the two keys still takes this branch. checkSignatureMeta then
            // fails for it, so the package is rejected rather than falling back to the allowlist.
            if ((metaDataBundle.containsKey(this.signerMetaKey)) || (metaDataBundle.containsKey(this.packageMetaKey))) {
                if (!checkSignatureMeta(metaDataBundle, packageName, fingerPrint)) {
                    LogcatLogger.instance.log(tag,
                            StringDecoder._se_v1("").intern() + packageName);
                    return null;
                }
                this.priority = priorityHint;
            } else if (isAllowedPackage(packageName, fingerPrint)) {
                this.whitelistFlag = 1;
                this.priority = this.priorities.get(packageName).intValue();
            } else {
                LogcatLogger.instance.log(tag, StringDecoder._se_v1("").intern() + packageName);
                return null;
            }
            if (!this.requiredNames.isEmpty()) {
                this.nameMatched = containsName(packageName, this.requiredNames);
            }
            if (!this.filters.isEmpty()) {
                this.filterResult = matchFilters(metaDataBundle, this.filterMode, this.filters);
            }
            // For example, a resolve priority of 10 and a stored metadata integer of 3 give 13.
            int versionedPriority = resolveVersionCode(metaDataBundle, this.priority);
            return new VerifyResult(packageName, versionedPriority, this.whitelistFlag, vendorInfoValue, this.nameMatched, this.filterResult);
        }
        LogcatLogger.instance.log(tag, StringDecoder._se_v1("").intern() + packageName
                + StringDecoder._se_v1("").intern());
        return null;
    }

    /**
     * Activity and broadcast matches carry activityInfo. Every other case, including a null
     * componentType, reads serviceInfo, which matches queryResolveInfos querying services for
     * those cases.
     */
    public final String getPackageName(ResolveInfo resolveInfo) {
        ApplicationInfo applicationInfo;
        if ((this.componentType != ServiceVerifyKit.Builder.ComponentType.ACTIVITY) &&
                (this.componentType != ServiceVerifyKit.Builder.ComponentType.BROADCAST)) {
            applicationInfo = resolveInfo.serviceInfo.applicationInfo;
        } else {
            applicationInfo = resolveInfo.activityInfo.applicationInfo;
        }
        return applicationInfo.packageName;
    }

    /**
     * Returns null when nothing resolves, and an empty list when entries resolve but none pass.
     * vendorName must be set before verifyAll because buildVerifyResult reads it through
     * compareMetaValue.
     */
    public List<VerifyResult> findVerifiedPackages() {
        PackageManager packageManager = this.context.getPackageManager();
        List<ResolveInfo> resolveInfoList = queryResolveInfos(packageManager);
        if (resolveInfoList.size() == 0) {
            return null;
        }
        int flags = this.queryFlags;
        if (!TextUtils.isEmpty(this.vendorResolver)) {
            this.vendorName = invokeVendorResolver(this.vendorResolver);
        } else {
            this.vendorName = Build.MANUFACTURER;
        }
        // Metadata supplies the keys that are checked, and the signatures supply the certificate
        // that is fingerprinted.
        flags |= PackageManager.GET_META_DATA | PackageManager.GET_SIGNATURES;
        return verifyAll(resolveInfoList, packageManager, flags);
    }

    /**
     * Loads a class and a static one-String-argument method by name through reflection and returns
     * the method's result. Any failure, including a result that is not a String, is logged and
     * yields an empty string.
     */
    public static String invokeVendorResolver(String argument) {
        final String tag = StringDecoder._se_v1("").intern();
        final String className = StringDecoder._se_v1("").intern();
        Class<?> resolverClass;
        try {
            resolverClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            LogcatLogger.instance.log(tag, StringDecoder._se_v1("").intern());
            return "";
        } catch (Exception e) {
            LogcatLogger.instance.log(tag, StringDecoder._se_v1("").intern());
            return "";
        }
        final String methodName = StringDecoder._se_v1("").intern();
        try {
            return (String) resolverClass.getMethod(methodName, new Class[]{String.class}).invoke(null, new Object[]{argument});
        } catch (Exception e) {
            LogcatLogger.instance.log(tag, StringDecoder._se_v1("").intern());
        }
        return "";
    }

    /**
     * The query itself uses queryFlags without the metadata and signature flags, since those are
     * needed only when each package is loaded afterwards.
     */
    public final List<ResolveInfo> queryResolveInfos(PackageManager packageManager) {
        Intent query = null;
        if (this.componentType == null) {
            query = new Intent(this.action);
        }else {
            if (this.componentType == ServiceVerifyKit.Builder.ComponentType.ACTIVITY) {
                return packageManager.queryIntentActivities(this.queryIntent, this.queryFlags);
            } else if (this.componentType == ServiceVerifyKit.Builder.ComponentType.BROADCAST) {
                return packageManager.queryBroadcastReceivers(this.queryIntent, this.queryFlags);
            } else {
                query = this.queryIntent;
            }
        }
        return packageManager.queryIntentServices(query, this.queryFlags);
    }

    /**
     * Packages that cannot be loaded, that have no applicationInfo, that have no signatures, or
     * whose first certificate is empty are logged and skipped. Only signatures[0] is
     * fingerprinted. A package that resolves more than one component is checked and may be added
     * once per entry.
     */
    public final List<VerifyResult> verifyAll(List<ResolveInfo> resolveInfos, PackageManager packageManager, int flags) {
        final String tag = StringDecoder._se_v1("").intern();
        final String messagePrefix = StringDecoder._se_v1("").intern();
        List<VerifyResult> results = new ArrayList<>();
        for (ResolveInfo resolveInfo : resolveInfos) {
            String packageName = getPackageName(resolveInfo);
            PackageInfo packageInfo;
            try {
                packageInfo = packageManager.getPackageInfo(packageName, flags);
            } catch (PackageManager.NameNotFoundException e) {
                LogcatLogger.instance.log(tag, messagePrefix + packageName + StringDecoder._se_v1("").intern());
                continue;
            }
            if (packageInfo.applicationInfo == null) {
                LogcatLogger.instance.log(tag,
                        messagePrefix + packageName + StringDecoder._se_v1("").intern());
                continue;
            }
            Signature[] signatures = packageInfo.signatures;
            if ((signatures == null) || (signatures.length <= 0)) {
                LogcatLogger.instance.log(tag,
                        messagePrefix + packageName + StringDecoder._se_v1("").intern());
            } else {
                byte[] certBytes = signatures[0].toByteArray();
                if (certBytes.length == 0) {
                    LogcatLogger.instance.log(tag,
                            messagePrefix + packageName + StringDecoder._se_v1("").intern());
                } else {
                    try {
                        // The resulting hex fingerprint is what allowedSignatures entries are
                        // compared with and what the signed message in checkSignatureMeta binds to
                        // the package name.
                        byte[] digest = MessageDigest.getInstance(StringDecoder._se_v1("").intern()).digest(certBytes);
                        String fingerPrint = DigestUtils.toHexString(digest, true);
                        VerifyResult result = buildVerifyResult(packageInfo,
                                fingerPrint, packageName, resolveInfo.priority);
                        if (result != null) {
                            results.add(result);
                        }
                    } catch (NoSuchAlgorithmException e) {
                        LogcatLogger.instance.log(tag,
                                messagePrefix + packageName + StringDecoder._se_v1("").intern());
                    }
                }
            }
        }
        return results;
    }

    /**
     * Both keys are required. The signed message is the package name, a separator and the
     * fingerprint, so a signature made for one package or certificate does not verify for another.
     */
    public final boolean checkSignatureMeta(Bundle metaDataBundle, String packageName, String signer) {
        final String tag = StringDecoder._se_v1("").intern();
        if ((!metaDataBundle.containsKey(this.signerMetaKey))
                || (!metaDataBundle.containsKey(this.packageMetaKey))) {
            LogcatLogger.instance.log(tag, StringDecoder._se_v1("").intern() + packageName
                    + StringDecoder._se_v1("").intern());
            return false;
        }
        String signerMetaToSign = packageName + StringDecoder._se_v1("").intern() + signer;
        if (verifySignature(signerMetaToSign, metaDataBundle.getString(this.signerMetaKey),
                metaDataBundle.getString(this.packageMetaKey))) {
            return true;
        }
        LogcatLogger.instance.log(tag, StringDecoder._se_v1("").intern());
        return false;
    }

    /**
     * Returns false for an unlisted package or a null array. Otherwise it needs an exact,
     * case-sensitive match against one of the listed fingerprints.
     */
    public final boolean isAllowedPackage(String packageName, String fingerPrint) {
        if (this.allowedSignatures.containsKey(packageName)) {
            String[] allowed = this.allowedSignatures.get(packageName);
            if (allowed != null) {
                for (String candidate : allowed) {
                    if (fingerPrint.equals(candidate)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Assigns the given maps and lists directly without copying, so changes the caller makes to
     * them afterwards affect later verification.
     */
    public void configure(String action, String aidlIssuer, String aidlCertHash, String aidlSigner,
                          String aidlPkg, Map<String, String[]> allowedSignatures, Map<String, Integer> priorities, int flags,
                          List<String> whiteList, List<ServiceVerifyKit.b> filters, int filterMode,
                          String vendorMeta, String vendorRes, Intent queryIntent, ServiceVerifyKit.Builder.ComponentType componentType) {
        this.action = action;
        this.expectedIssuer = aidlIssuer;
        this.expectedCertHash = aidlCertHash;
        this.signerMetaKey = aidlSigner;
        this.packageMetaKey = aidlPkg;
        this.allowedSignatures = allowedSignatures;
        this.priorities = priorities;
        this.queryFlags = flags;
        this.requiredNames = whiteList;
        this.filters = filters;
        this.filterMode = filterMode;
        this.vendorMetaKey = vendorMeta;
        this.vendorResolver = vendorRes;
        this.queryIntent=queryIntent;
        this.componentType = componentType;
    }

    /**
     * Each check returns false on its first failure. The order is: non-empty inputs, a certificate
     * chain parsed from packageMetaValue, that chain verified against the certificate from
     * loadAssetCertificate, the leaf checked with matchesSubject against expectedIssuer and with
     * matchesIssuer against expectedCertHash, and finally the decoded signature checked over the
     * encoded bytes of signerMetaValue.
     */
    public final boolean verifySignature(String signerMetaValue, String signature, String packageMetaValue) {
        final String tag = StringDecoder._se_v1("").intern();
        if (TextUtils.isEmpty(signature) || TextUtils.isEmpty(packageMetaValue)) {
            LogcatLogger.instance.log(tag,
                    StringDecoder._se_v1("").intern());
            return false;
        }
        List<X509Certificate> certChain = CertificateHelper.parseCertificateChain(packageMetaValue);
        if (certChain.size() == 0) {
            LogcatLogger.instance.log(tag, StringDecoder._se_v1("").intern());
            return false;
        }
        if (!CertificateHelper.verifyChain(CertificateHelper.loadAssetCertificate(this.context), certChain)) {
            LogcatLogger.instance.log(tag, StringDecoder._se_v1("").intern());
            return false;
        }
        // The first certificate in the parsed list is treated as the leaf, which both the name
        // checks and the final signature check use.
        X509Certificate leafCert = certChain.get(0);
        if (!CertificateHelper.matchesSubject(leafCert, this.expectedIssuer)) {
            LogcatLogger.instance.log(tag, StringDecoder._se_v1("").intern());
            return false;
        }
        if (!CertificateHelper.matchesIssuer(leafCert, this.expectedCertHash)) {
            LogcatLogger.instance.log(tag, StringDecoder._se_v1("").intern());
            return false;
        }
        byte[] signerMetaBytes = null;
        try {
            signerMetaBytes = signerMetaValue.getBytes(StringDecoder._se_v1("").intern());
        } catch (UnsupportedEncodingException e) {
            LogcatLogger.instance.logError(tag,
                    StringDecoder._se_v1("").intern(),
                    e);
        }
        if (CertificateHelper.verifySignature(leafCert, signerMetaBytes, EncodingUtils.decode(signature))) {
            return true;
        }
        LogcatLogger.instance.log(tag, StringDecoder._se_v1("").intern());
        return false;
    }
}
