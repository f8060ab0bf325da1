package unnamed;

/**
 * A package that passed verification, with its priority and the flags the verifier found.
 */
public class VerifyResult {
    public final String packageName;

    public final int priority;

    public final int whitelistFlag;

    public final int vendorInfo;

    public final int nameMatched;

    public final int filterResult;

    public VerifyResult(String packageName, int priority, int whitelistFlag, int vendorInfo, int nameMatched, int filterResult) {
        this.packageName = packageName;
        this.priority = priority;
        this.whitelistFlag = whitelistFlag;
        this.vendorInfo = vendorInfo;
        this.nameMatched = nameMatched;
        this.filterResult = filterResult;
    }
}
