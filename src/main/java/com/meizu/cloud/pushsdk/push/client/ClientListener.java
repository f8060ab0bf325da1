package com.meizu.cloud.pushsdk.push.client;

// Told how many events a send delivered and how many it lost.
public interface ClientListener {

    void onSuccess(int count);

    void onFailure(int count);
}
