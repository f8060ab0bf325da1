package androidx.startup;

/** Stand-in for androidx.startup's StartupException (served only as an AAR): a failed initialization. */
public final class StartupException extends RuntimeException {
    public StartupException(Throwable throwable) {
        super(throwable);
    }
}
