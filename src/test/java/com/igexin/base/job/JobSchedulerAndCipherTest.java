/*
 * Two independent checks. First, JobSchedulerHelper.scheduleJob must return false both for an
 * intent naming a component in this package and for an intent with no component. Second,
 * Rc4Cipher.crypt must produce a fixed nine-byte ciphertext and restore the plaintext when applied
 * again with the same key, and isValidKey must reject a four-byte key of equal bytes and an empty
 * key.
 */
package com.igexin.base.job;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.igexin.base.util.crypto.Rc4Cipher;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JobSchedulerAndCipherTest {

    @Test
    public void scheduleJobFailsOnTheHiddenClassNameAndOnAnIntentWithoutComponent() {
        Context ctx = RuntimeEnvironment.getApplication();
        // getInstance is expected to return the one shared helper.
        JobSchedulerHelper helper = JobSchedulerHelper.getInstance();
        Intent service = new Intent().setComponent(new ComponentName(ctx, "unnamed.MainActivity"));
        // the hidden service and class names are "" at run time: Class.forName("") throws
        assertFalse(helper.scheduleJob(ctx, service));
        // An intent built from an action alone has a null component, which is the second rejected
        // case.
        assertFalse(helper.scheduleJob(ctx, new Intent("no.component")));
    }

    @Test
    public void rc4EncryptsLikeTheCipherAndDecryptsBack() {
        byte[] key = "Key".getBytes(StandardCharsets.US_ASCII);
        byte[] plain = "Plaintext".getBytes(StandardCharsets.US_ASCII);
        byte[] sealed = Rc4Cipher.crypt(plain, key);
        // The ciphertext has the same nine-byte length as the plaintext.
        assertArrayEquals(new byte[]{(byte) 0xBB, (byte) 0xF3, 0x16, (byte) 0xE8, (byte) 0xD9, 0x40,
                (byte) 0xAF, 0x0A, (byte) 0xD3}, sealed);
        // RC4 XORs the data with a keystream that depends only on the key, so the same call with
        // the same key reverses it.
        assertArrayEquals(plain, Rc4Cipher.crypt(sealed, key));
        assertFalse(Rc4Cipher.isValidKey(new byte[]{14, 14, 14, 14}));
        // The zero-length key covers the empty-input case.
        assertEquals(false, Rc4Cipher.isValidKey(new byte[0]));
    }
}
