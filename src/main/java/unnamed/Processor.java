package unnamed;

/** A pipeline step: it processes the state it is given and hands its result to its output channel. */
public interface Processor<Input, InputChannel extends Channel, Output, OutputChannel extends Channel>
        extends TypedComponent<Input, InputChannel, Output, OutputChannel> {
    void setChannel(OutputChannel channel);

    /** Processes {@code step}; {@code isFirst} is true the first time this state is offered. */
    Step<Output> process(Step.Pending<Input> step, boolean isFirst);

    void release();

    final class DefaultImpls {
        private DefaultImpls() {
        }

        /** A step holds nothing to release by default. */
        public static void release(Processor<?, ?, ?, ?> processor) {
        }
    }
}
