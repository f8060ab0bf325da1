/*
 * Checks how SDKUrlConfig takes a comma-separated server list. A null list and a list of blank
 * entries are expected to leave a single address. With two addresses, the first becomes the
 * connect address and more than one address is reported. The list getter hands out a copy the
 * caller may change.
 */
package com.igexin.push.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class ServerAddressSettingTest {

    @Test
    public void aRunPointsTheServerListAtThisMachine() {
        // the built-in address is a hidden string: "" at run time, one entry
        assertFalse(SDKUrlConfig.hasMultipleXfr());
        // Neither null nor " , " is expected to add an address, so one entry remains.
        SDKUrlConfig.setIdcConfigUrl(null);
        SDKUrlConfig.setIdcConfigUrl(" , ");
        assertEquals(1, SDKUrlConfig.getXfrAddress().length);

        // The space after the comma must not reach the stored address, as the expected array
        // shows.
        SDKUrlConfig.setIdcConfigUrl("tcp://127.0.0.1:4001, tcp://127.0.0.1:4002");
        assertEquals("tcp://127.0.0.1:4001", SDKUrlConfig.getConnectAddress());
        assertTrue(SDKUrlConfig.hasMultipleXfr());
        List<String> list = SDKUrlConfig.getDefaultXfrList();
        // Clearing the returned list leaves the stored addresses and a later list untouched, so
        // each call gives a fresh list.
        list.clear();
        assertArrayEquals(new String[]{"tcp://127.0.0.1:4001", "tcp://127.0.0.1:4002"},
                SDKUrlConfig.getXfrAddress());
        assertEquals(2, SDKUrlConfig.getDefaultXfrList().size());
    }
}
