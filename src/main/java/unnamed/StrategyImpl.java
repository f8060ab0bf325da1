/*
 * Carries one integer mode as the only state of a Strategy.
 */
package unnamed;

public final class StrategyImpl implements Strategy {
    public final int mode;

    public StrategyImpl(int mode) {
        this.mode = mode;
    }
}
