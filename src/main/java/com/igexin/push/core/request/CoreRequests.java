package com.igexin.push.core.request;

import com.igexin.net.task.SchedulerHolder;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.action2.TaskConfigBean;
import com.igexin.push.http.RequestData;
import com.igexin.push.http.SignedHttpTask;

import org.json.JSONArray;

// The core's HTTP requests: each goes to the scheduler as a SignedHttpTask, which hands back the answer or the error.
public final class CoreRequests {

    // the task queued, or null when the scheduler refused it
    private static SignedHttpTask submit(RequestData request) {
        SignedHttpTask task = new SignedHttpTask(request);
        return SchedulerHolder.getInstance().executeTask(task, false, true) ? task : null;
    }

    // the kept BI records go to the BI upload service; a good answer clears them
    public static SignedHttpTask uploadBi(byte[] records) {
        return records == null ? null : submit(new BiUploadTask(SDKUrlConfig.getBiUploadServiceUrl(), records));
    }

    // asks the config server at url for the config of the IDC whose addresses are given
    public static SignedHttpTask requestIdcConfig(String url, JSONArray idcAddresses) {
        return submit(new IdcConfigTask(url, idcAddresses));
    }

    // downloads the image of a notification action: its url (TYPE_CACHE) or its extra (TYPE_FILE) becomes the local path
    public static SignedHttpTask downloadBitmap(TaskConfigBean action, int type, DownloadCallback callback) {
        String url = type == BitmapDownloadTask.TYPE_FILE ? action.extra : action.url;
        if (url == null) {
            return null;
        }
        return submit(new BitmapDownloadTask(url, String.valueOf(url.hashCode()), url, action, type, callback));
    }
}
