/*
 * Adapts AbstractChannelProcessor so subclasses receive input through two callbacks and report
 * output only through getResult.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import kotlin.jvm.internal.Intrinsics;

public abstract class SequentialTask<Input, InputChannel extends Channel, Output, OutputChannel extends Channel>
    extends AbstractChannelProcessor<Input, InputChannel, Output, OutputChannel> {

    public abstract Step<Output> getResult();

  @Override
  public final Step<Output> process(Step.Pending<Input> step, boolean isFirst) {
    Intrinsics.checkNotNull(step, StringDecoder._se_v1("").intern());
    // When isFirst is false no callback runs and only getResult's value is returned.
    if (isFirst) {
      if (step instanceof Step.Ready) {
        this.onFirstInput(step.getValue());
      } else {
        this.onSubsequentInput(step.getValue());
      }
    }

    return this.getResult();
  }

  public abstract void onSubsequentInput(Input input);

  public abstract void onFirstInput(Input input);
}
