package com.igexin.push.connection;

// Receives what each probe of the address list found.
public interface XfrProcessor {
    void onResult(XfrConfig.XfrState result, AddressCache info);
}
