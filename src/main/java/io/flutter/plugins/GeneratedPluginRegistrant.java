/*
 * Registers the app's Flutter plugins with a FlutterEngine by creating each plugin and passing it
 * to the engine's plugin registry, one at a time in a fixed order. That order is the order in
 * which the plugins attach to the engine: a plugin's attach callback runs with only the earlier
 * plugins already present. The log tag is computed once when the method starts and is shared by
 * every failure branch. Each failure message is decoded only inside its catch block, so a
 * registration that succeeds does no extra string work.
 */
package io.flutter.plugins;

import androidx.annotation.Keep;

import apkmanager.stringen.v1.StringDecoder;

import com.alexmiller.map_launcher.MapLauncherPlugin;
import com.cloudwebrtc.webrtc.FlutterWebRTCPlugin;
import com.dexterous.flutterlocalnotifications.FlutterLocalNotificationsPlugin;
import com.getui.getuiflut.GetuiflutPlugin;
import com.mr.flutter.plugin.filepicker.FilePickerPlugin;
import com.pichillilorenzo.flutter_inappwebview.InAppWebViewFlutterPlugin;

import de.julianassmann.flutter_background.FlutterBackgroundPlugin;

import io.flutter.Log;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.camera.CameraPlugin;
import io.flutter.plugins.flutter_plugin_android_lifecycle.FlutterAndroidLifecyclePlugin;
import io.flutter.plugins.imagepicker.ImagePickerPlugin;
import io.flutter.plugins.localauth.LocalAuthPlugin;
import io.flutter.plugins.pathprovider.PathProviderPlugin;
import io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin;
import io.flutter.plugins.urllauncher.UrlLauncherPlugin;
import io.flutter.plugins.videoplayer.VideoPlayerPlugin;
import io.openim.flutter_openim_sdk.FlutterOpenimSdkPlugin;
import io.openim.live.alert.flutter_openim_live_alert.FlutterOpenimLiveAlertPlugin;

import unnamed.FifthPluginAfterPathProvider;
import unnamed.FourthPluginAfterCamera;
import unnamed.FourthPluginAfterPathProvider;
import unnamed.MethodChannelPlugin;
import unnamed.PluginAfterCamera;
import unnamed.PluginAfterFilePicker;
import unnamed.PluginAfterFlutterBackground;
import unnamed.PluginAfterGetuiflut;
import unnamed.PluginAfterImagePicker;
import unnamed.PluginAfterInAppWebView;
import unnamed.PluginAfterLocalNotifications;
import unnamed.PluginAfterMapLauncher;
import unnamed.PluginAfterPathProvider;
import unnamed.PluginAfterSharedPreferences;
import unnamed.PluginAfterUrlLauncher;
import unnamed.PluginAfterVideoPlayer;
import unnamed.PluginBeforeCamera;
import unnamed.SecondPluginAfterCamera;
import unnamed.SecondPluginAfterFlutterBackground;
import unnamed.SecondPluginAfterGetuiflut;
import unnamed.SecondPluginAfterMapLauncher;
import unnamed.SecondPluginAfterPathProvider;
import unnamed.SecondPluginAfterSharedPreferences;
import unnamed.SecondPluginAfterUrlLauncher;
import unnamed.SecondPluginBeforeCamera;
import unnamed.SensorStreamPlugin;
import unnamed.SixthPluginAfterPathProvider;
import unnamed.ThirdPluginAfterCamera;
import unnamed.ThirdPluginAfterPathProvider;
import unnamed.ThirdPluginAfterSharedPreferences;
import unnamed.ThirdPluginBeforeCamera;

/**
 * Registers every plugin with the engine; a plugin that fails to register is logged and skipped.
 */
@Keep
public final class GeneratedPluginRegistrant {
  private static final String TAG = "";
  /**
   * Meant to run once per engine, with a non-null engine: the very first call on flutterEngine
   * sits inside a try, so a null engine throws NullPointerException at each step and gets logged
   * each time instead of failing fast. Every step builds a new plugin instance, so calling this
   * twice on the same engine creates and offers a second instance of every plugin.
   */
  public static void registerWith(FlutterEngine flutterEngine) {
    // Computed once and used as the tag for every Log.e call below. intern() returns the JVM's
    // pooled copy of the string, so equal strings share one object.
    String logTag = StringDecoder.decode("").intern();
    // Each plugin has its own try block, so an Exception thrown by the constructor or by add()
    // affects only that plugin and the next step still runs. Only Exception is caught: an Error,
    // such as a linkage error when a plugin class cannot be loaded, is not caught here, leaves
    // registerWith, and skips every step that follows.
    try {
      flutterEngine.getPlugins().add(new ThirdPluginBeforeCamera());
    } catch (Exception e) {
      // Log.e is given the exception as its third argument, so the stack trace is written along
      // with the message. The message is decoded only on this failure path.
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SecondPluginBeforeCamera());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PluginBeforeCamera());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      // The camera plugin comes after the three classes registered just before it and ahead of the
      // four registered just after it. Moving any of these lines changes which plugins are already
      // attached when each one attaches.
      flutterEngine.getPlugins().add(new CameraPlugin());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PluginAfterCamera());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SecondPluginAfterCamera());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ThirdPluginAfterCamera());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FourthPluginAfterCamera());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      // The file picker is added next, followed by the class named after it. Every remaining step
      // repeats the same try, add and log pattern, so a new plugin is added by copying one whole
      // block at the point in the order where it should attach.
      flutterEngine.getPlugins().add(new FilePickerPlugin());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PluginAfterFilePicker());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterBackgroundPlugin());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PluginAfterFlutterBackground());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SecondPluginAfterFlutterBackground());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      // The in-app web view plugin and the class named after it come before the local
      // notifications pair, so both are attached before either notifications class is created.
      flutterEngine.getPlugins().add(new InAppWebViewFlutterPlugin());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PluginAfterInAppWebView());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterLocalNotificationsPlugin());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PluginAfterLocalNotifications());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      // The live alert plugin is added before the SDK plugin on the next step. If the live alert
      // plugin throws, the SDK plugin is still attempted, so the registry can end up holding one
      // of the two without the other.
      flutterEngine.getPlugins().add(new FlutterOpenimLiveAlertPlugin());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterOpenimSdkPlugin());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      // The Android lifecycle plugin is added in the middle of the sequence. Plugins added before
      // it attach without it in the registry, and plugins added after it attach with it already
      // there.
      flutterEngine.getPlugins().add(new FlutterAndroidLifecyclePlugin());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterWebRTCPlugin());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new GetuiflutPlugin());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PluginAfterGetuiflut());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SecondPluginAfterGetuiflut());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ImagePickerPlugin());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PluginAfterImagePicker());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      // This class is added between the image picker pair and the local auth plugin. Like every
      // step, it uses its own new instance, and it keeps no reference to it after add() returns.
      flutterEngine.getPlugins().add(new MethodChannelPlugin());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new LocalAuthPlugin());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new MapLauncherPlugin());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PluginAfterMapLauncher());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SecondPluginAfterMapLauncher());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      // The path provider plugin is followed by six classes named after it, each in its own try
      // block. A failure in any one of them does not stop the rest of this run or the steps that
      // follow it.
      flutterEngine.getPlugins().add(new PathProviderPlugin());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PluginAfterPathProvider());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SecondPluginAfterPathProvider());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ThirdPluginAfterPathProvider());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FourthPluginAfterPathProvider());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FifthPluginAfterPathProvider());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SixthPluginAfterPathProvider());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      // The sensor stream class is added after the path provider run and before the shared
      // preferences plugin.
      flutterEngine.getPlugins().add(new SensorStreamPlugin());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      // The shared preferences plugin and the three classes named after it are added next, in this
      // order.
      flutterEngine.getPlugins().add(new SharedPreferencesPlugin());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PluginAfterSharedPreferences());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SecondPluginAfterSharedPreferences());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ThirdPluginAfterSharedPreferences());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      // The URL launcher plugin and the two classes named after it come before the video player
      // pair, which closes the sequence.
      flutterEngine.getPlugins().add(new UrlLauncherPlugin());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PluginAfterUrlLauncher());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SecondPluginAfterUrlLauncher());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new VideoPlayerPlugin());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      // This is the last step. A failure here is logged like every other step, and the method then
      // returns normally. Because no caller is told of any failure, the log output is the only
      // record of which plugins did not register.
      flutterEngine.getPlugins().add(new PluginAfterVideoPlayer());
    } catch (Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
  }
}
