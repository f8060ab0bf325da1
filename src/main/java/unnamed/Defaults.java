package unnamed;

public final class Defaults {
    private Defaults() {
    }

    /** Runs each task at once on the calling thread. */
    public static final TaskExecutor executor = Runnable::run;
}
