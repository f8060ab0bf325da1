package unnamed;

/** Decides for each frame, by its time, whether it is kept. */
public interface Ticker {
    boolean tick(long coreTime);
}
