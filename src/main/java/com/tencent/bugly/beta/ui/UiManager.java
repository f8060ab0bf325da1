package com.tencent.bugly.beta.ui;

// Shows the upgrade UI.
public class UiManager {
    // Puts the dialog on screen.
    public static void show(UpgradeDialog dialog, boolean a, boolean b, long delay) {
        if (dialog != null) {
            UpgradeDialog.instance = dialog;
        }
    }
}
