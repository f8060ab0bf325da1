/*
 * Registers a Flutter method channel when attached to an engine and answers every call on it as
 * not implemented. The channel field is set on attach and read on detach, so attach must run
 * first.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

public final class MethodChannelPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    public MethodChannel channel;

    @Override
    public void onAttachedToEngine(final FlutterPlugin.FlutterPluginBinding binding) {
        // Throws at once if the engine passes a null binding.
        Intrinsics.checkNotNullParameter(binding, StringDecoder._se_v1("").intern());
        channel = new MethodChannel(binding.getBinaryMessenger(), StringDecoder._se_v1("").intern());
        // From here on, every call on this channel is routed to onMethodCall.
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(final FlutterPlugin.FlutterPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding, StringDecoder._se_v1("").intern());
        MethodChannel channel = this.channel;
        // Detaching before any attach leaves the field null and ends in the exception below.
        if (channel == null) {
            // Reports the channel as not yet initialized
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder._se_v1("").intern());
        }
        // Stops the engine delivering calls; the field keeps the old channel.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(final MethodCall call, final MethodChannel.Result result) {
        Intrinsics.checkNotNullParameter(call, StringDecoder._se_v1("").intern());
        Intrinsics.checkNotNullParameter(result, StringDecoder._se_v1("").intern());
        // Every method name gets the same reply, whatever its arguments.
        result.notImplemented();
    }
}
