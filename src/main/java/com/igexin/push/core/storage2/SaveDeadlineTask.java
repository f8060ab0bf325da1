package com.igexin.push.core.storage2;

import com.igexin.push.core.PushConfig;
import com.igexin.push.database.StoreTask;

// Stores the deadline that a delay action set.
public class SaveDeadlineTask extends StoreTask {
    // record key of the delay deadline
    private static final int KEY_DEADLINE = 34;

    final PushStore store;

    public SaveDeadlineTask(PushStore store) {
        this.store = store;
    }

    @Override
    public final void execute() {
        PushStore.saveString(db, KEY_DEADLINE, String.valueOf(PushConfig.deadline));
    }
}
