/*
 * Holds the output channel that a processor writes to: setChannel stores it, getChannel reads it
 * back, and release hands off to the interface's default behaviour.
 */
package unnamed;

import apkmanager.stringen.v1.H9f1e9d89;

import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractChannelProcessor<Input, InputChannel extends Channel, Output, OutputChannel extends Channel> implements Processor<Input, InputChannel, Output, OutputChannel> {
    public OutputChannel channel;

    @Override // unnamed.Processor
    public void setChannel(OutputChannel channel) {
        // A null channel is rejected here through the Kotlin parameter check, so a stored channel
        // is never null.
        Intrinsics.checkParameterIsNotNull(channel, H9f1e9d89._se_v1("").intern());
        this.channel = channel;
    }

    /**
     * Throws if setChannel has not been called yet, so callers never receive null.
     */
    public final OutputChannel getChannel() {
        OutputChannel outputchannel = this.channel;
        if (outputchannel != null) {
            return outputchannel;
        }
        Intrinsics.throwUninitializedPropertyAccessException(H9f1e9d89._se_v1("").intern());
        return null;
    }

    @Override // unnamed.Processor
    public void release() {
        Processor.DefaultImpls.release(this);
    }
}
