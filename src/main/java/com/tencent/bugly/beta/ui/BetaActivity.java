package com.tencent.bugly.beta.ui;

import android.app.Activity;
import android.os.Bundle;

// Hosts the dialog that UiManager shows; it ends when the dialog is dismissed.
public class BetaActivity extends Activity {
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        if (state == null) {
            if (UiManager.dialog == null || UiManager.dialog.isAdded()) {
                finish();
                return;
            }
            UiManager.dialog.show(getFragmentManager(), null);
        }
    }
}
