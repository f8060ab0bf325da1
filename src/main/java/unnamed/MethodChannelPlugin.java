package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class MethodChannelPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    public MethodChannel channel;

    @Override
    public void onAttachedToEngine(final FlutterPlugin.FlutterPluginBinding binding) {
        xf0.e(binding, StringDecoder._se_v1("").intern());
        channel = new MethodChannel(binding.getBinaryMessenger(), StringDecoder._se_v1("").intern());
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(final FlutterPlugin.FlutterPluginBinding binding) {
        xf0.e(binding, StringDecoder._se_v1("").intern());
        MethodChannel channel = this.channel;
        if (channel == null) {
            // Reports the channel as not yet initialized
            xf0.o(StringDecoder._se_v1("").intern());
        }
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(final MethodCall call, final MethodChannel.Result result) {
        xf0.e(call, StringDecoder._se_v1("").intern());
        xf0.e(result, StringDecoder._se_v1("").intern());
        result.notImplemented();
    }
}
