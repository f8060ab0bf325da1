package com.igexin.push.core.storage2;

import com.igexin.push.database.StoreTask;

// Stores the device's cid, encrypted like the client id.
public class PushStore$22 extends StoreTask {
    // record key of the cid
    private static final int KEY_CID = 35;

    final PushStore store;
    final String cid;

    public PushStore$22(PushStore store, String cid) {
        this.store = store;
        this.cid = cid;
    }

    @Override
    public final void execute() {
        PushStore.saveBytes(db, KEY_CID, PushStore.encryptString(cid));
    }
}
