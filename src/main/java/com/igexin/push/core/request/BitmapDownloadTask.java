/*
 * Downloads image bytes with a GET request and decodes them into a Bitmap. It writes the bitmap as
 * a PNG under PushConfig.imageDir and stores the resulting path in the action bean. The type
 * decides whether the path goes into the bean's url field or its extra field. The DownloadCallback
 * is told onSuccess with the bean or onFailed; exceptions are routed through onError, which also
 * reports onFailed.
 */
package com.igexin.push.core.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.action2.TaskConfigBean;
import com.igexin.push.core.PushConfig;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.http.RequestData;

import java.io.File;
import java.io.FileOutputStream;

public final class BitmapDownloadTask extends RequestData {

    /**
     * Returned as this request's type.
     */
    public static final int ACTION_ID = 65557;
    /**
     * The type values select which TaskConfigBean field receives the saved file path.
     */
    public static final int TYPE_CACHE = 8;
    public static final int TYPE_FILE = 2;

    private BaseActionBean actionBean;

    private String sourceName;
    private String fileName;
    private int type;
    private DownloadCallback listener;

    private static final String EMPTY = "";


    public BitmapDownloadTask(String url, String fileName, String sourceName, BaseActionBean actionBean, int type, DownloadCallback listener) {
        super(url);
        this.actionBean = actionBean;
        this.sourceName = sourceName;
        this.type = type;
        this.listener = listener;
        this.fileName = fileName;
        usePost = false;
    }
    /**
     * For the two known types, actionBean must be a TaskConfigBean or the cast throws; any other
     * type leaves the bean unchanged.
     */
    private void assignPath(String path){
        switch (type){
            case TYPE_CACHE:
                ((TaskConfigBean) actionBean).url = path;
                break;
            case TYPE_FILE:
                ((TaskConfigBean) actionBean).extra = path;
                break;
        }
    }
    private static void ensureDir(){
        File file = new File(PushConfig.imageDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
    @Override
    public final int getRequestType() {
        return ACTION_ID;
    }

    @Override
    public final void onResponse(byte[] data) {
        // Reset first, so any failure before a successful decode leaves the result false.
        resultOk = false;
        try {
            // Strips two substrings from the name before it becomes part of the file path.
            fileName = fileName.replace(StringDecoder._se_v1("").intern(), EMPTY).replace(StringDecoder._se_v1("").intern(), EMPTY);
            File file = new File(PushConfig.imageDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            String filePath = PushConfig.imageDir + fileName + StringDecoder._se_v1("").intern();
            // The file is created or truncated before decoding, so undecodable data still leaves
            // an empty file at this path.
            FileOutputStream fos = new FileOutputStream(filePath);

            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
            // decodeByteArray returns null for bytes that are not a decodable image; null data
            // throws here and goes to onError.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

            if (bitmap != null) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(format, 100, fos);
                fos.close();
                bitmap.recycle();
                assignPath(filePath);
                resultOk = true;
            } else {
                fos.close();
                resultOk = false;
            }
            if (listener != null) {
                if (!resultOk) {
                    new Exception(StringDecoder._se_v1("").intern());
                    listener.onFailed();
                } else {
                    listener.onSuccess(actionBean);
                }
            }
        } catch (Exception e) {
            // This also catches exceptions thrown by the listener, so a throwing onSuccess is
            // followed by onFailed.
            onError(e);
        }
    }

    @Override
    public final void onError(Exception e) {
        if (null != listener) {
            listener.onFailed();
        }
    }
}
