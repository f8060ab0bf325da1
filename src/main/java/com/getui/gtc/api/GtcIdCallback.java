/*
 * Callback through which a module gets its client id or a failure message, as a Binder interface.
 */
package com.getui.gtc.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Told the client id once it is known.
 */
public interface GtcIdCallback extends IInterface {
    void onSuccess(String cid) throws RemoteException;

    void onFailure(String message) throws RemoteException;

    /**
     * Stub returns itself from asBinder, so a local implementation can be passed wherever the
     * interface's IBinder is expected.
     */
    abstract class Stub extends Binder implements GtcIdCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
