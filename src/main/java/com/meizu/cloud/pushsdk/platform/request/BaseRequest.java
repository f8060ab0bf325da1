package com.meizu.cloud.pushsdk.platform.request;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.api.PushRequestFactory;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;

import java.util.concurrent.ScheduledExecutorService;

// A platform request: checks its parameters, runs against the server and reports its status to the app.
public abstract class BaseRequest {
    protected Context context;
    protected String appId;
    protected String appKey;
    protected String targetPackage;
    protected PushRequestFactory requestFactory;
    protected ScheduledExecutorService executorService;
    protected boolean syncRequired;
    protected boolean switchSynced;

    public BaseRequest(Context context, String appId, String appKey, PushRequestFactory requestFactory,
            ScheduledExecutorService executorService) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
        this.requestFactory = requestFactory;
        this.executorService = executorService;
    }

    public abstract boolean isValid();

    public abstract BasicPushStatus getParamStatus();

    public abstract Intent buildIntent();

    public abstract BasicPushStatus executeRequest();

    public abstract BasicPushStatus handleFailure();

    public abstract int getPlatformType();

    public abstract void sendStatus(BasicPushStatus basicPushStatus);

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setTargetPackage(String targetPackage) {
        this.targetPackage = targetPackage;
    }

    // Runs the request on the executor when one was given, else at once.
    public void execute() {
        if (executorService == null) {
            process();
            return;
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                process();
            }
        });
    }

    // Reports the parameter error, or runs the request and reports what came back;
    // with no answer, the request falls back to its local handling.
    public boolean process() {
        if (!isValid()) {
            sendStatus(getParamStatus());
            return false;
        }
        BasicPushStatus status = executeRequest();
        if (status == null) {
            status = handleFailure();
        }
        if (status != null) {
            sendStatus(status);
        }
        return status != null;
    }
}
