package com.igexin.push.core.storage2;

import com.igexin.push.database.StoreTask;

// Stores the device's cid, encrypted like the client id.
public class SaveCidTask extends StoreTask {
    // record key of the cid
    private static final int KEY_CID = 35;

    final PushStore store;
    final String cid;

    public SaveCidTask(PushStore store, String cid) {
        this.store = store;
        this.cid = cid;
    }

    @Override
    public final void execute() {
        PushStore.saveBytes(db, KEY_CID, PushStore.encryptString(cid));
    }
}
