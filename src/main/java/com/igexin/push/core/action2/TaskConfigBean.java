/*
 * Holds the display settings for a notification task as public fields, with defaults set in the
 * constructor. Every accessor is private except setLevel, so other classes read and assign the
 * fields directly. setLevel is the only public mutator and the only one that validates its input.
 */
package com.igexin.push.core.action2;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.extension.mod.BaseActionBean;

public final class TaskConfigBean extends BaseActionBean {

    public String action;
    public int count;
    public int delay;
    public String extra;
    public boolean autoCancel;

    public String group;
    public int level;
    public boolean lightOn;
    public boolean sound;
    public boolean vibrate;
    public String body;

    public boolean silent;
    public boolean autoClear;
    public String channelName;
    public int flags;
    public String text;
    public String tag;
    public String channelId;

    public String category;
    public String icon;
    public String ringtone;
    public String title;
    public String url;
    public int ttl;
    public int mode;
    public int repeat;
    public int priority;
    public boolean showNotice;

    /**
     * By default the notice is shown with vibration, sound, light and auto-cancel enabled, level
     * 3, repeat 1, and empty text. Fields not assigned here keep Java defaults: autoClear false,
     * priority 0, and title, body and icon null.
     */
    public TaskConfigBean() {
        showNotice = true;
        vibrate = true;
        sound = true;
        channelId = null;
        channelName = null;
        flags = 0;
        this.category = StringDecoder._se_v1("").intern();
        // group takes the same fixed string as category at construction. A later change to
        // category does not change group.
        group = this.category;
        level = 3;
        mode = 0;
        text = "";
        repeat = 1;
        ringtone = null;
        silent = false;
        action = null;
        count = 0;
        tag = null;
        extra = null;
        url = null;
        lightOn = true;
        autoCancel = true;
        ttl = 0;
        delay = 0;
    }

    private String getText() {
        return this.text;
    }

    private String getChannelName() {
        return this.channelName;
    }

    private String getChannelId() {
        return this.channelId;
    }

    private boolean isShowNotice() {
        return this.showNotice;
    }

    private int getFlags() {
        return this.flags;
    }

    private int getRepeat() {
        return this.repeat;
    }

    private int getLevel() {
        return this.level;
    }

    private boolean isSound() {
        return this.sound;
    }

    private boolean isLightOn() {
        return this.lightOn;
    }

    private boolean isVibrate() {
        return this.vibrate;
    }

    private String getCategory() {
        return this.category;
    }

    private boolean isAutoCancel() {
        return this.autoCancel;
    }

    private String getRingtone() {
        return this.ringtone;
    }

    private boolean isSilent() {
        return this.silent;
    }

    private int getTtl() {
        return this.ttl;
    }

    private int getMode() {
        return this.mode;
    }

    private String getGroup() {
        return this.group;
    }

    private int getCount() {
        return this.count;
    }

    private String getTitle() {
        return this.title;
    }

    private String getExtra() {
        return this.extra;
    }

    private String getAction() {
        return this.action;
    }

    private boolean isAutoClear() {
        return this.autoClear;
    }

    private String getBody() {
        return this.body;
    }

    private String getTag() {
        return this.tag;
    }

    private String getIcon() {
        return this.icon;
    }

    private int getDelay() {
        return this.delay;
    }

    private int getPriority() {
        return this.priority;
    }

    private String getUrl() {
        return this.url;
    }

    private void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    private void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    private void setShowNotice(boolean showNotice) {
        this.showNotice = showNotice;
    }

    private void setFlags(int flags) {
        this.flags = flags;
    }

    private void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    /**
     * Accepts levels 0 to 4 and maps anything else to 3; for example 7 becomes 3, -1 becomes 3 and
     * 4 stays 4. Assigning the public level field directly bypasses this range check.
     */
    public final void setLevel(int level) {
        if ((level > 4) || (level < 0)) {
            this.level = 3;
        } else {
            this.level = level;
        }
    }

    private void setGroup(String group) {
        this.group = group;
    }

    private void setMode(int mode) {
        this.mode = mode;
    }

    private void setText(String text) {
        this.text = text;
    }

    private void setSound(boolean sound) {
        this.sound = sound;
    }

    private void setLightOn(boolean lightOn) {
        this.lightOn = lightOn;
    }

    private void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    private void setCategory(String category) {
        this.category = category;
    }

    private void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    private void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }

    private void setSilent(boolean silent) {
        this.silent = silent;
    }

    private void setTtl(int ttl) {
        this.ttl = ttl;
    }

    private void setCount(int count) {
        this.count = count;
    }

    /**
     * autoClear can only be switched on here; no method sets it back to false.
     */
    private void enableAutoClear() {
        this.autoClear = true;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private void setExtra(String extra) {
        this.extra = extra;
    }

    private void setAction(String action) {
        this.action = action;
    }

    private void setTag(String tag) {
        this.tag = tag;
    }

    private void setDelay(int delay) {
        this.delay = delay;
    }

    private void setBody(String body) {
        this.body = body;
    }

    private void setIcon(String icon) {
        this.icon = icon;
    }

    private void setPriority(int priority) {
        this.priority = priority;
    }

    private void setUrl(String url) {
        this.url = url;
    }

}
