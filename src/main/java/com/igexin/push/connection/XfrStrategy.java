package com.igexin.push.connection;

import java.util.Map;

// What a list manager does with probe results: a live address goes into the list (sorted) and the
// list is saved; when every probe of the round died, the list falls back.
final class XfrStrategy implements XfrProcessor {
    private final XfrListManager manager;

    XfrStrategy(XfrListManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(XfrConfig.XfrState result, AddressCache info) {
        if (result == XfrConfig.XfrState.PROCESS_WILL_START_UP) {
            manager.addXfr(info);
            manager.scheduleSave();
            return;
        }
        synchronized (manager.entries) {
            for (Map.Entry<String, ProbeTask> entry : manager.entries.entrySet()) {
                ProbeTask probe = entry.getValue();
                if (probe.info == info) {
                    continue;
                }
                boolean probing = probe.pending != null && !probe.pending.isDone();
                if (probing || (probe.info != null && probe.info.address != null)) {
                    return;
                }
            }
        }
        manager.switchToFallback();
    }
}
