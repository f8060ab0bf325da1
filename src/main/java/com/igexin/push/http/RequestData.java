package com.igexin.push.http;

// One HTTP request for HttpTask/SignedHttpTask: the url, the body (null: GET) and the answer hooks.
public abstract class RequestData {

    public String url;
    public byte[] payload;
    public boolean usePost = true;
    public boolean resultOk;
    public boolean signingEnabled = true;

    public RequestData(String url) {
        this.url = url;
    }

    public abstract int getRequestType();

    public abstract void onResponse(byte[] data) throws Exception;

    // the task hands the answer body here
    public void onResult(byte[] data) throws Exception {
        onResponse(data);
    }

    public void onError(Exception e) {
    }
}
