/*
 * Builds a Ticker that decides on each call whether an output frame is due. Each call adds
 * 1/playoutSampleRate to an accumulator, and a frame is due when the accumulator passes
 * 1/outputFrameRate. Every call writes the accumulator, step and interval to a LogSink. The
 * coreTime argument is not used.
 */
package unnamed;

import apkmanager.stringen.v1.H9f1e9d89;

public final class TickerFactory {
    public static final Ticker create(final int playoutSampleRate, final int outputFrameRate) {
        return new Ticker() {
            public double accumulated;
            public final double interval;
            public final LogSink log = new LogSink(H9f1e9d89._se_v1("").intern());
            public final double step;
            public int tickCount;

            {
                // The double literal forces floating-point division; integer division would make
                // both values zero for rates above 1.
                this.step = 1.0d / playoutSampleRate;
                this.interval = 1.0d / outputFrameRate;
            }

            // Always fires on the first call, then whenever the accumulated steps pass the interval.
            @Override // unnamed.Ticker
            public boolean tick(long coreTime) {
                double d = this.accumulated + this.step;
                this.accumulated = d;
                int i = this.tickCount;
                this.tickCount = i + 1;
                String token = H9f1e9d89._se_v1("").intern();
                String separator = H9f1e9d89._se_v1("").intern();
                if (i == 0) {
                    this.log.write(H9f1e9d89._se_v1("").intern() + this.accumulated + separator + this.step + token + this.interval);
                    return true;
                } else if (d > this.interval) {
                    // Keeping the remainder instead of resetting to zero stops rounding drift.
                    // With rates 4 and 2, the step is 0.25 and the interval 0.5. Calls give true
                    // at 0.25, false at exactly 0.5 because the test is strict, and true at 0.75,
                    // leaving 0.25.
                    this.accumulated = d - this.interval;
                    this.log.write(H9f1e9d89._se_v1("").intern() + this.accumulated + separator + this.step + token + this.interval);
                    return true;
                } else {
                    this.log.write(H9f1e9d89._se_v1("").intern() + this.accumulated + separator + this.step + token + this.interval);
                    return false;
                }
            }
        };
    }
}
