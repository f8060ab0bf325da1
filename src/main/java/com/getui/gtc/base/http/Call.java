/*
 * Binds one request to the client that runs it. execute runs the client's interceptor chain on the
 * calling thread, while enqueue runs it on the client's thread pool and reports to a Callback.
 */
package com.getui.gtc.base.http;

import java.io.IOException;

/**
 * One request ready to run, now or on the client's thread.
 */
public final class Call {
    private final GtHttpClient client;
    private final Request request;

    Call(GtHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    public Request request() {
        return request;
    }

    public Response execute() throws IOException {
        return client.run(request);
    }

    /**
     * The callback runs on a pool thread. Any Exception from execute, runtime ones included, goes
     * to onFailure, but an exception thrown inside onResponse is not caught here.
     */
    public void enqueue(final Callback callback) {
        client.executor.execute(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    response = execute();
                } catch (Exception e) {
                    callback.onFailure(Call.this, e);
                    // Returning here keeps onResponse from also being called after a failure.
                    return;
                }
                callback.onResponse(Call.this, response);
            }
        });
    }

    public interface Callback {
        void onFailure(Call call, Exception e);

        void onResponse(Call call, Response response);
    }
}
