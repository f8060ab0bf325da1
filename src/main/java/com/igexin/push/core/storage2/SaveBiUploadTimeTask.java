package com.igexin.push.core.storage2;

import com.igexin.push.core.PushConfig;
import com.igexin.push.database.StoreTask;

// Stores the time of the last BI upload.
public class SaveBiUploadTimeTask extends StoreTask {
    // record key of the last BI upload time
    private static final int KEY_BI_UPLOAD_TIME = 33;

    final PushStore store;

    public SaveBiUploadTimeTask(PushStore store) {
        this.store = store;
    }

    @Override
    public final void execute() {
        PushStore.saveString(db, KEY_BI_UPLOAD_TIME, String.valueOf(PushConfig.lastBiUploadTime));
    }
}
