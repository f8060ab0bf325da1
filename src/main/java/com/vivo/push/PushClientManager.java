/*
 * Keeps process-wide client state in one instance built at class load: the application context,
 * two string lists that each sync result replaces whole, and a map from request id to result code.
 * Every method that reads or writes these fields is synchronized on the instance. sendCommand
 * needs setContext to have run first; it turns a message into a task through HandlerFactory and
 * queues it on TaskExecutor's single worker. The settings queries read ClientConfigManagerImpl
 * through the stored context and give fixed answers while no context is set.
 */
package com.vivo.push;

import android.content.Context;
import android.content.pm.PackageManager;

import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.click.HandlerFactory;
import com.vivo.push.model.ClientConfig;
import com.vivo.push.util.BaseLogger;
import com.vivo.push.util.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// The client's state: its context, the synced lists and the results of its requests.
public class PushClientManager {
    private static final String TAG = "PushClient";
    /**
     * Created when the class loads, so getInstance never returns null and needs no lock.
     */
    private static final PushClientManager INSTANCE = new PushClientManager();

    private Context context;
    private final List<String> listItems = new ArrayList<>();
    private final List<String> singleItems = new ArrayList<>();
    /**
     * Keyed by request id; a later result for the same id replaces the earlier code.
     */
    private final Map<String, Integer> requestResults = new HashMap<>();

    public static PushClientManager getInstance() {
        return INSTANCE;
    }

    public final synchronized void setContext(Context context) {
        // Stores the application context so the instance does not hold an Activity; a null
        // argument throws NullPointerException here.
        this.context = context.getApplicationContext();
    }

    public final synchronized Context getContext() {
        return this.context;
    }

    // Hands the command to its task (CommandHandler for outgoing ones) on the worker.
    public final void sendCommand(PushMessage message) {
        Context ctx = getContext();
        // Without a context the command is logged and dropped, not kept for later.
        if (ctx == null) {
            BaseLogger.error(TAG, "no context for " + message);
            return;
        }
        // Example: command 5 becomes NotifyClickHandler, while ids such as 23 or 24 fall to
        // CommandHandler; the task then runs on the worker, not on this thread.
        PushTask task = HandlerFactory.create(message);
        task.setContext(ctx);
        TaskExecutor.execute(task);
    }

    public final synchronized void completeRequest(String requestId, int code) {
        BaseLogger.d(TAG, "request " + requestId + " ended with " + code);
        this.requestResults.put(requestId, code);
    }

    public final synchronized void dumpState() {
        BaseLogger.d(TAG, "lists " + this.listItems + " " + this.singleItems + ", requests " + this.requestResults);
    }

    // The push service's version code; 0 while there is none.
    public final long getSdkVersion() {
        Context ctx = getContext();
        ClientConfig config = ctx == null ? null : NetUtils.getClientConfig(ctx);
        if (config == null) {
            return 0L;
        }
        try {
            // versionCode is an int widened to long; a target package that is not installed gives
            // 0, the same as a missing config.
            return ctx.getPackageManager().getPackageInfo(config.getTargetPackage(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }

    public final boolean isEnabled() {
        Context ctx = getContext();
        // With no context push counts as off.
        return ctx != null && ClientConfigManagerImpl.getInstance(ctx).isEnablePush();
    }

    public final boolean isSignatureCheckEnabled() {
        Context ctx = getContext();
        // Opposite default to isEnabled: with no context the check counts as on, and the stored
        // flag also defaults to true.
        return ctx == null || ClientConfigManagerImpl.getInstance(ctx).isCheckSignature();
    }

    public final boolean shouldCheckSignature() {
        return isSignatureCheckEnabled();
    }

    public final boolean isCheckEnabled() {
        return isSignatureCheckEnabled();
    }

    public final synchronized void updateListItems(List<String> items) {
        // Replaces rather than merges; a null list throws after the old items are already cleared.
        this.listItems.clear();
        this.listItems.addAll(items);
    }

    public final synchronized void updateSingleItem(String item) {
        this.singleItems.clear();
        this.singleItems.add(item);
    }

    public final synchronized void updateSingleItems(List<String> items) {
        this.singleItems.clear();
        this.singleItems.addAll(items);
    }

    // Forgets the synced lists and the request results.
    public final synchronized void clear() {
        this.listItems.clear();
        this.singleItems.clear();
        this.requestResults.clear();
    }
}
