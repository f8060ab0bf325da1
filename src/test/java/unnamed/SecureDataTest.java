/*
 * Checks random-byte generation from both generators that SecureRandoms can switch between. It
 * also checks how ProtectedStringStore reads a shared-preferences file with and without stored key
 * material. The fallback switch is a static flag, so it is reset after every test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecureDataTest {

    /**
     * Restores the default generator so that a test which turned on the fallback cannot affect
     * later tests.
     */
    @After
    public void strongGenerator() {
        SecureRandoms.useFallbackRandom = false;
    }

    @Test
    public void randomBytesAndTextHaveTheAskedLengthFromBothGenerators() {
        byte[] strong = SecureRandoms.nextRandomBytes(24);
        assertEquals(24, strong.length);
        // A second draw of the same length must not repeat the first.
        assertFalse(Arrays.equals(strong, SecureRandoms.nextRandomBytes(24)));
        // randomHexString output is decoded as Base64 here and must give back exactly the 12 bytes
        // asked for.
        assertEquals(12, Base64.decode(SecureRandoms.randomHexString(12), Base64.DEFAULT).length);

        SecureRandoms.useFallbackRandom = true;
        assertTrue(SecureRandoms.newSecureRandom().getAlgorithm().startsWith("CTR"));
        byte[] drbg = SecureRandoms.nextRandomBytes(40);
        assertEquals(40, drbg.length);
        // The fallback generator must likewise give a fresh 40 bytes on each draw.
        assertFalse(Arrays.equals(drbg, SecureRandoms.nextRandomBytes(40)));
        assertEquals(16, Base64.decode(SecureRandoms.randomHexString(16), Base64.DEFAULT).length);
    }

    @Test
    public void storeWithoutKeyPartsReturnsStoredValueOrDefault() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("secure", Context.MODE_PRIVATE).edit()
                .putString("token", "abc").putString("user", "ann").commit();
        ProtectedStringStore store = new ProtectedStringStore(app, "secure");
        // With no key entries the keys stay unloaded, and getString returns the stored values as
        // written, or the default when a name is absent.
        assertFalse(store.keysLoaded);
        assertEquals("abc", store.getString("token", "none"));
        assertEquals("ann", store.getString("user", "none"));
        assertEquals("none", store.getString("missing", "none"));
    }

    @Test
    public void storeWithKeyPartsUnderTheHiddenNameGivesTheDefault() {
        Context app = RuntimeEnvironment.getApplication();
        // The four key parts are all read under the hidden name "", so they are one value.
        app.getSharedPreferences("secure", Context.MODE_PRIVATE).edit()
                .putString("", Base64.encodeToString(new byte[16], Base64.NO_WRAP))
                .putString("token", Base64.encodeToString(new byte[33], Base64.NO_WRAP)).commit();
        ProtectedStringStore store = new ProtectedStringStore(app, "secure");
        // A key entry marks the keys as loaded, yet no secret key results, and the 33-byte token
        // value reads as the default.
        assertTrue(store.keysLoaded);
        assertNull(store.secretKey);
        assertEquals("none", store.getString("token", "none"));
        assertTrue(store.toString().endsWith("true"));
    }
}
