/*
 * Exercises the push platform layer under Robolectric: cipher key and HTTP client startup, image
 * decoding and response closing, resource lookup by name, and the switch and tag requests. Those
 * requests store their switch settings, run through a PushRequestFactory, and broadcast a status
 * object to the app's PushMessageReceiver. lastStatusBroadcast reads only the newest broadcast, so
 * each test checks it right after calling process(). One test overrides the factory to return a
 * chosen server answer without any network.
 */
package com.meizu.cloud.pushsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.meizu.cloud.pushsdk.PushMessageReceiver;
import com.meizu.cloud.pushsdk.crypto.CipherKeyManager;
import com.meizu.cloud.pushsdk.crypto.HttpClient;
import com.meizu.cloud.pushsdk.net.common.Callback;
import com.meizu.cloud.pushsdk.net.http.Response;
import com.meizu.cloud.pushsdk.net.image.ConnectionCloser;
import com.meizu.cloud.pushsdk.net.image.ImageDecoder;
import com.meizu.cloud.pushsdk.notification.resources.NotificationResources;
import com.meizu.cloud.pushsdk.notification.resources.ResourceLocator;
import com.meizu.cloud.pushsdk.platform.api.PushRequestFactory;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.request.PushSwitchRequest;
import com.meizu.cloud.pushsdk.platform.request.SubTagsRequest;
import com.meizu.cloud.pushsdk.util.PushSettings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class PlatformJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cipherKeysAndHttpClientWithHiddenNames() {
        try {
            // Without prior setup, getInstance throws IllegalStateException; fail() turns a normal
            // return into a test failure.
            CipherKeyManager.getInstance();
            fail();
        } catch (IllegalStateException expected) {
        }
        try {
            // the hidden preference key reads "" as the key version
            HttpClient.getInstance(app);
            fail();
        } catch (NumberFormatException expected) {
        }
        // every hidden key is "": the same entry is read as a string and as a long, so no value lets it start
        app.getSharedPreferences("", 0).edit().putString("", "1234").commit();
        try {
            HttpClient.getInstance(app);
            fail();
        } catch (ClassCastException expected) {
        }
    }

    /**
     * Encodes a red bitmap of the given size as PNG and wraps it in a 200 Response; each call
     * builds a new stream, since decoding reads it to the end.
     */
    private static Response png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return new Response(200, new ByteArrayInputStream(out.toByteArray()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageDecoderDecodesAndScalesImages() {
        // A target size of 0 × 0 decodes at the original size, so the width stays 40.
        Callback<Bitmap> full = ImageDecoder.decodeBitmap(png(40, 20), 0, 0, Bitmap.Config.ARGB_8888,
            ImageView.ScaleType.CENTER_INSIDE);
        assertTrue(full.isSuccess());
        assertEquals(40, full.getResult().getWidth());
        // CENTER_INSIDE keeps the 2:1 aspect ratio inside 10 × 10, so 40 × 20 becomes 10 × 5.
        Callback<Bitmap> scaled = ImageDecoder.decodeBitmap(png(40, 20), 10, 10, Bitmap.Config.ARGB_8888,
            ImageView.ScaleType.CENTER_INSIDE);
        assertEquals(10, scaled.getResult().getWidth());
        assertEquals(5, scaled.getResult().getHeight());

        Callback<Bitmap> broken = ImageDecoder.decodeBitmap(
            new Response(200, new ByteArrayInputStream(new byte[] {1, 2, 3})), 0, 0, Bitmap.Config.ARGB_8888,
            ImageView.ScaleType.CENTER_INSIDE);
        // Three bytes are no image: the callback reports failure with error code 0 instead of
        // throwing.
        assertFalse(broken.isSuccess());
        assertEquals(0, broken.getError().getErrorCode());
    }

    @Test
    public void connectionCloserClosesTheBodyExceptForDownloads() {
        final boolean[] closed = new boolean[1];
        // The overridden close only records that it was called, so the test sees whether the
        // closer closed the body.
        Response response = new Response(200, new ByteArrayInputStream(new byte[0]) {
            @Override
            public void close() throws IOException {
                closed[0] = true;
            }
        });
        // A plain post request is not a download, so its response body is closed.
        ConnectionCloser.closeResponse(response, com.meizu.cloud.pushsdk.network.HttpClient.post("u").build());
        assertTrue(closed[0]);
    }

    @Test
    public void resourcesAreFoundByName() {
        // The app's own string resource app_name resolves to a non-zero id; an unknown name gives
        // 0.
        assertNotEquals(0, ResourceLocator.getInstance(app).findResourceId(app, "app_name", "string"));
        assertEquals(0, ResourceLocator.getInstance(app).findResourceId(app, "no_such_name", "string"));
        // the names are hidden, so nothing is found
        assertEquals(0, NotificationResources.resolveResourceA(app));
        assertEquals(0, NotificationResources.resolveResourceByFlymeVersion(app));
    }

    private Intent lastStatusBroadcast() {
        // Throws IndexOutOfBoundsException when nothing has been broadcast yet; callers check only
        // after process().
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void switchRequestRunsAndReportsItsStatus() {
        PushSwitchRequest request = new PushSwitchRequest(app, "appId", "appKey", "pushId",
            new PushRequestFactory(app), null);
        request.setMode(0);
        request.setEnabled(false);
        // process returns true even though the request fails; the failure arrives as the broadcast
        // status.
        assertTrue(request.process());
        // the switch is stored before the request; the hidden URL "" fails before any connection
        assertFalse(PushSettings.isNotificationMessageSwitchOn(app, app.getPackageName()));
        Intent intent = lastStatusBroadcast();
        // to the app's receiver, in the status handlers' form: every hidden action and key is ""
        assertEquals("", intent.getAction());
        assertEquals(PushMessageReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals(app.getPackageName(), intent.getComponent().getPackageName());
        PushSwitchStatus status = (PushSwitchStatus) intent.getSerializableExtra("");
        // Code "0" and the exception text in the message show a connection failure is reported as
        // a status, not thrown.
        assertEquals("0", status.getCode());
        assertEquals("pushId", status.getPushId());
        assertTrue(status.getMessage().contains("no protocol"));

        // without the secret the request reports its parameter error and sends nothing
        PushSwitchRequest invalid = new PushSwitchRequest(app, "appId", "appKey", new PushRequestFactory(app), null);
        // process returns false, yet a status broadcast still goes out with its own code.
        assertFalse(invalid.process());
        assertEquals("", ((PushSwitchStatus) lastStatusBroadcast()
            .getSerializableExtra("")).getCode());
    }

    @Test
    public void switchStatusCheckKeepsTheStoredSwitchesWhenTheServerRefusesOrFails() {
        PushSettings.setNotificationMessageSwitch(app, app.getPackageName(), true);
        PushSettings.setThroughMessageSwitch(app, app.getPackageName(), true);
        PushSwitchRequest request = new PushSwitchRequest(app, "appId", "appKey", "pushId", new PushRequestFactory(app) {
            @Override
            public Callback getAliasRequest(String appId, String appKey, String pushId) {
                // The overridden factory answers the check with code 110 and message "busy"
                // without any network.
                return Callback.success("{\"code\":\"110\",\"message\":\"busy\"}");
            }
        }, null);
        request.setMode(2);
        assertTrue(request.process());
        PushSwitchStatus status = (PushSwitchStatus) lastStatusBroadcast().getSerializableExtra("");
        // The server's code and message are carried unchanged into the broadcast status.
        assertEquals("110", status.getCode());
        assertEquals("busy", status.getMessage());
        assertTrue(PushSettings.isNotificationMessageSwitchOn(app, app.getPackageName()));
        assertTrue(PushSettings.isThroughMessageSwitchOn(app, app.getPackageName()));
        // nor does the fallback of a check that got no answer change them
        request.handleFailure();
        assertTrue(PushSettings.isNotificationMessageSwitchOn(app, app.getPackageName()));
        assertTrue(PushSettings.isThroughMessageSwitchOn(app, app.getPackageName()));
    }

    @Test
    public void subTagsRequestRunsAndReportsItsStatus() {
        SubTagsRequest request = new SubTagsRequest(app, "appId", "appKey", "pushId",
            new PushRequestFactory(app), null);
        request.setAlias("news");
        assertTrue(request.process());
        SubTagsStatus status = (SubTagsStatus) lastStatusBroadcast()
            .getSerializableExtra("");
        // Code "0" matches the failed connection seen in the switch test, so the tag request also
        // reports instead of throwing.
        assertEquals("0", status.getCode());
        int before = shadowOf(app).getBroadcastIntents().size();
        // an unknown mode builds no request and reports nothing
        request.setMode(9);
        // Mode 9 builds no request: process returns false and the broadcast count stays where it
        // was.
        assertFalse(request.process());
        assertEquals(before, shadowOf(app).getBroadcastIntents().size());
    }
}
