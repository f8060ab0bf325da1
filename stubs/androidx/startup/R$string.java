package androidx.startup;

/** Stand-in for androidx.startup's R.string (served only as an AAR): the id of the app's copy of its string. */
public final class R$string {
    public static final int androidx_startup = unnamed.app.R.string.androidx_startup;

    private R$string() {
    }
}
