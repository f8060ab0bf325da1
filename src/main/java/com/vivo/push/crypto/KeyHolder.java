package com.vivo.push.crypto;

// Marks a holder of a key kept in the Android KeyStore.
public interface KeyHolder {
}
