/*
 * Hosts one update flow: the class named in the delegate_class extra is created by reflection and
 * then receives the activity's creation, results, key releases, configuration changes and
 * destruction. The activity registers with ActivityTracker first and unregisters on destroy;
 * delegate stays null when registration or creation fails, so every forward checks it.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.ResourceLoaderUtil;

/**
 * Hosts an update flow: builds the flow named by the intent and hands it the activity's life.
 */
public class BridgeActivity extends Activity {
    public static final String EXTRA_DELEGATE = "delegate_class";

    public UpdateFlowBase delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceLoaderUtil.setContext(this);
        if (!ActivityTracker.instance.register(this)) {
            return;
        }
        try {
            // A missing extra makes Class.forName throw on null, and a class that is not an
            // UpdateFlowBase fails the cast; both are RuntimeExceptions, so they reach the catch
            // below like reflective failures.
            delegate = (UpdateFlowBase) Class.forName(getIntent().getStringExtra(EXTRA_DELEGATE)).newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            HMSLog.e("BridgeActivity", "no flow: " + e);
            finish();
            return;
        }
        delegate.onBridgeActivityCreate(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (delegate != null) {
            delegate.onBridgeActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (delegate != null) {
            delegate.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (delegate != null) {
            delegate.onBridgeConfigurationChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // The flow closes its dialog and drops its activity reference before the activity is
        // unregistered and destroyed.
        if (delegate != null) {
            delegate.onBridgeActivityDestroy();
        }
        ActivityTracker.instance.unregister(this);
        super.onDestroy();
    }
}
