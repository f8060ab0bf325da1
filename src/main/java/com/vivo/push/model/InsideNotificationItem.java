/*
 * Extends the base notification with icon, cover and pure-picture urls and a flag for showing the
 * big picture on a mobile network. The constructor reads the base fields first, then its own.
 * toJson writes them in the same order under the same keys.
 */
package com.vivo.push.model;

import org.json.JSONObject;

// The notification as the push service sends it: the app's view plus its pictures.
public final class InsideNotificationItem extends UPSNotificationMessage {
    private String iconUrl;
    private String coverUrl;
    private String purePicUrl;
    private boolean showBigPicOnMobileNet;

    public InsideNotificationItem(JSONObject json) {
        read(json);
        // optString gives an empty string for a missing key, and optBoolean gives false.
        this.iconUrl = json.optString("iconUrl");
        this.coverUrl = json.optString("coverUrl");
        this.purePicUrl = json.optString("purePicUrl");
        this.showBigPicOnMobileNet = json.optBoolean("showBigPicOnMobileNet");
    }

    public final JSONObject toJson() throws Exception {
        JSONObject json = new JSONObject();
        write(json);
        json.put("iconUrl", this.iconUrl);
        json.put("coverUrl", this.coverUrl);
        json.put("purePicUrl", this.purePicUrl);
        json.put("showBigPicOnMobileNet", this.showBigPicOnMobileNet);
        return json;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final String getCoverUrl() {
        return this.coverUrl;
    }

    public final String getPurePicUrl() {
        return this.purePicUrl;
    }

    /**
     * A cleared url is null, and org.json's put drops a null value, so toJson then leaves that key
     * out.
     */
    public final void clearCoverUrl() {
        this.coverUrl = null;
    }

    public final void clearPurePicUrl() {
        this.purePicUrl = null;
    }

    public final boolean isShowBigPicOnMobileNet() {
        return this.showBigPicOnMobileNet;
    }
}
