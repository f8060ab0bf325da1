/*
 * Carries an extra action's alias, key, value, type and payload on top of BaseActionBean. The
 * constructor sets alias, key and value to "" and type to a fixed string, and payload stays null.
 * All accessors are private, so other classes read and write only the public fields, and payload
 * is reachable only within this class.
 */
package com.igexin.push.core.action2;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.extension.mod.BaseActionBean;

public final class ExtraActionBean extends BaseActionBean {

    public String alias;
    public String extraKey;
    public String extraType;
    public String extraValue;

    private String payload;


    public ExtraActionBean() {
        alias = "";
        extraKey = "";
        extraValue = "";
        extraType = StringDecoder._se_v1("").intern();
    }

    private String getPayload() {
        return this.payload;
    }

    private String getAlias() {
        return this.alias;
    }

    private String getExtraValue() {
        return this.extraValue;
    }

    private String getExtraKey() {
        return this.extraKey;
    }

    private String getExtraType() {
        return this.extraType;
    }

    private void setAlias(String alias) {
        this.alias = alias;
    }

    private void setExtraKey(String extraKey) {
        this.extraKey = extraKey;
    }

    private void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }

    private void setExtraType(String extraType) {
        this.extraType = extraType;
    }

    private void setPayload(String payload) {
        this.payload = payload;
    }

}
