package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesKeyBuilder {
    private AesKeyBuilder() {
    }

    /**
     * Builds the AES key of the stored parts: the password {@code encryptedPassword} is decrypted
     * (AES-CBC) with the key {@code keyPart} and {@code iv}, then stretched with {@code salt} by
     * PBKDF2.
     */
    public static SecretKey buildKey(byte[] keyPart, byte[] salt, byte[] iv, byte[] encryptedPassword)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] password;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyPart, "AES"), new IvParameterSpec(iv));
            password = cipher.doFinal(encryptedPassword);
        } catch (NoSuchAlgorithmException e) {
            throw e;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new InvalidKeySpecException(e);
        }
        PBEKeySpec spec = new PBEKeySpec(new String(password, StandardCharsets.UTF_8).toCharArray(), salt, 10000, 256);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        return new SecretKeySpec(key, "AES");
    }
}
