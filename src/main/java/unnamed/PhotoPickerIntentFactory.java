/*
 * Turns a MediaRequest into an Intent that opens a media picker and turns the activity result back
 * into a Uri. createIntent tries four strategies in a fixed order: a platform-level path chosen
 * only by SDK version, then an activity resolved by resolveSystemPicker, then one resolved by
 * resolvePhotoPicker, and finally a generic intent. In every branch the MIME type comes from
 * mimeTypeFor, which maps the request's Target marker class to a type string. The static
 * IntentResolver holds no state, so isAvailable and createIntent can share it freely.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.ext.SdkExtensions;

import apkmanager.stringen.v1.StringDecoder;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public class PhotoPickerIntentFactory
    extends ActivityContract<MediaRequest, Uri> {

  /**
   * Built through the marker constructor, which only delegates to the no-argument one.
   */
  public static final IntentResolver helper = new IntentResolver(null);

  public PhotoPickerIntentFactory() {
  }

  @SuppressLint({"ClassVerificationFailure", "NewApi"})
  public static final boolean isAvailable() {
    // Answers from the SDK checks alone; installed activities are never consulted.
    return helper.isPlatformSupported();
  }

  @Override
  public Intent createIntent(Context context, MediaRequest request) {
    Intent intent;
    Intrinsics.checkNotNull(context, StringDecoder._se_v1("").intern());
    Intrinsics.checkNotNull(request, StringDecoder._se_v1("").intern());
    IntentResolver resolver = helper;
    // Branch order sets priority: on SDK 33 the first branch is taken even when the other two
    // activities exist, and the last branch runs only when all three checks fail.
    if (resolver.isPlatformSupported()) {
      intent = new Intent(StringDecoder._se_v1("").intern());
      intent.setType(resolver.mimeTypeFor(request.getRequestTarget()));
    } else if (resolver.isSystemPickerAvailable(context)) {
      // The activity is resolved a second time here; if that lookup yields null the method throws
      // instead of returning an intent.
      ResolveInfo resolveInfo = resolver.resolveSystemPicker(context);
      if (resolveInfo != null) {
        ActivityInfo activityInfo = resolveInfo.activityInfo;
        intent = new Intent(StringDecoder._se_v1("").intern());
        // Naming the component explicitly sends the intent only to the resolved activity.
        intent.setClassName(activityInfo.applicationInfo.packageName, activityInfo.name);
        intent.setType(resolver.mimeTypeFor(request.getRequestTarget()));
      } else {
        throw new IllegalStateException(StringDecoder._se_v1("").intern().toString());
      }
    } else if (resolver.isPhotoPickerAvailable(context)) {
      ResolveInfo resolveInfo = resolver.resolvePhotoPicker(context);
      if (resolveInfo != null) {
        ActivityInfo activityInfo = resolveInfo.activityInfo;
        intent = new Intent(StringDecoder._se_v1("").intern());
        intent.setClassName(activityInfo.applicationInfo.packageName, activityInfo.name);
        intent.setType(resolver.mimeTypeFor(request.getRequestTarget()));
      } else {
        throw new IllegalStateException(StringDecoder._se_v1("").intern().toString());
      }
    } else {
      intent = new Intent(StringDecoder._se_v1("").intern());
      intent.setType(resolver.mimeTypeFor(request.getRequestTarget()));
      // The type is null for a NullTarget, or for a PackageTarget whose target is null; only then
      // are a fixed type and a two-element MIME array extra set.
      if (intent.getType() == null) {
        intent.setType(StringDecoder._se_v1("").intern());
        String[] mimeTypes = new String[]{StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern()
        };
        intent.putExtra(StringDecoder._se_v1("").intern(), mimeTypes);
      }
    }
    return intent;
  }

  @Override
  public final ActivityContract.SynchronousResult<Uri> getSynchronousResult(Context context, MediaRequest request) {
    Intrinsics.checkNotNull(context, StringDecoder._se_v1("").intern());
    Intrinsics.checkNotNull(request, StringDecoder._se_v1("").intern());
    // A null result is always returned, so no synchronous shortcut is offered; null arguments are
    // still rejected first.
    return null;
  }

  @Override
  public final Uri parseResult(int resultCode, Intent intent) {
    // Any result code other than RESULT_OK discards the intent, so the method returns null.
    if (!(resultCode == Activity.RESULT_OK)) {
      intent = null;
    }
    Uri result = null;
    if (intent != null) {
      Uri data = intent.getData();
      // The primary data Uri wins; only when it is absent is the first of the URIs extracted by
      // IntentUtils.helper used.
      return data != null ? data : UriUtils.firstUri(IntentUtils.helper.extractUris(intent));
    }

    return result;
  }

  /**
   * mimeTypeFor accepts exactly the four implementations below and throws for any other.
   */
  public interface Target {
  }

  public static final class NullTarget implements Target {
    public static final NullTarget instance = new NullTarget();
  }

  public static final class ChooserTarget implements Target {
    public static final ChooserTarget instance = new ChooserTarget();
  }

  public static final class PackageTarget implements Target {
    /**
     * Used verbatim as the MIME type by mimeTypeFor.
     */
    public String target;

    public final String getTarget() {
      return this.target;
    }

  }

  public static final class DefaultTarget implements Target {
    public static final DefaultTarget instance = new DefaultTarget();
  }

  public static final class IntentResolver {

    public final ResolveInfo resolvePhotoPicker(Context context) {
      Intrinsics.checkNotNull(context, StringDecoder._se_v1("").intern());
      Intent intent = new Intent(StringDecoder._se_v1("").intern());
      PackageManager pm = context.getPackageManager();
      // MATCH_DEFAULT_ONLY | MATCH_SYSTEM_ONLY
      return pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.MATCH_SYSTEM_ONLY);
    }

    public final ResolveInfo resolveSystemPicker(Context context) {
      Intrinsics.checkNotNull(context, StringDecoder._se_v1("").intern());
      Intent intent = new Intent(StringDecoder._se_v1("").intern());
      PackageManager pm = context.getPackageManager();
      // MATCH_DEFAULT_ONLY | MATCH_SYSTEM_ONLY
      return pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.MATCH_SYSTEM_ONLY);
    }

    /**
     * Example: a DefaultTarget and a ChooserTarget each yield a fixed string, a NullTarget yields
     * null.
     */
    public final String mimeTypeFor(Target t) {
      Intrinsics.checkNotNull(t, StringDecoder._se_v1("").intern());
      String mimeType;
      if (t instanceof PackageTarget) {
        mimeType = ((PackageTarget)t).getTarget();
      } else if (t instanceof DefaultTarget) {
        mimeType = StringDecoder._se_v1("").intern();
      } else if (t instanceof ChooserTarget) {
        mimeType = StringDecoder._se_v1("").intern();
      } else {
        if (!(t instanceof NullTarget)) {
          throw new NoWhenBranchMatchedException();
        }

        mimeType = null;
      }

      return mimeType;
    }

    public final boolean isPhotoPickerAvailable(Context context) {
      Intrinsics.checkNotNull(context, StringDecoder._se_v1("").intern());
      return this.resolvePhotoPicker(context) != null;
    }

    public final boolean isSystemPickerAvailable(Context context) {
      Intrinsics.checkNotNull(context, StringDecoder._se_v1("").intern());
      return this.resolveSystemPicker(context) != null;
    }

    /** True on API 33 and above, or on API 30 and above with extension version 2 or higher. */
    @SuppressLint({"ClassVerificationFailure", "NewApi"})
    public final boolean isPlatformSupported() {
      boolean supported;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        supported = true;
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2) {
        supported = true;
      } else {
        supported = false;
      }

      return supported;
    }

    public IntentResolver() {
    }

    /**
     * The marker argument is ignored.
     */
    public IntentResolver(ConstructorMarker marker) {
      this();
    }
  }
}
