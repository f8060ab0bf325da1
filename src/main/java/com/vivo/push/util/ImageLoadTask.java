/*
 * Downloads the pictures for one notification on AsyncTask's background thread. On the main thread
 * it then passes the results, with the item, message id and callback, to
 * NotifyAdapterUtil.pushNotification. Pictures are fetched only when allowNet is true; otherwise
 * every entry is null.
 */
package com.vivo.push.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.push.click.NotifyMessageHandler;
import com.vivo.push.model.InsideNotificationItem;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

// Loads the notification's icon and big picture, then posts the notification.
public final class ImageLoadTask extends AsyncTask<String, Void, List<Bitmap>> {
    private static final String TAG = "PushImage";
    private final Context context;
    private final InsideNotificationItem item;
    private final long msgId;
    private final boolean allowNet;
    private final NotifyMessageHandler.NotifyCallback callback;

    public ImageLoadTask(Context context, InsideNotificationItem item, long msgId, boolean allowNet,
            NotifyMessageHandler.NotifyCallback callback) {
        this.context = context;
        this.item = item;
        this.msgId = msgId;
        this.allowNet = allowNet;
        this.callback = callback;
    }

    // One entry per url: the picture, or null when there is none or it cannot be had.
    @Override
    protected final List<Bitmap> doInBackground(String... urls) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (String url : urls) {
            // The list keeps the order and count of the urls, so the receiver can tell which
            // picture is which. Example: an icon url and an empty cover url give a bitmap or null,
            // then null.
            bitmaps.add(TextUtils.isEmpty(url) || !this.allowNet ? null : load(url));
        }
        return bitmaps;
    }

    private static Bitmap load(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each wait at most 10 seconds; a timeout goes to the catch,
            // which returns null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = null;
            try {
                in = connection.getInputStream();
                // decodeStream also returns null when the bytes are not an image.
                return BitmapFactory.decodeStream(in);
            } finally {
                // Closes the stream and disconnects whether decoding succeeded or threw.
                if (in != null) {
                    in.close();
                }
                connection.disconnect();
            }
        } catch (Exception e) {
            BaseLogger.error(TAG, "cannot load " + url, e);
            return null;
        }
    }

    @Override
    protected final void onPostExecute(List<Bitmap> bitmaps) {
        NotifyAdapterUtil.pushNotification(this.context, bitmaps, this.item, this.msgId, this.callback);
    }
}
