package unnamed;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Decrypts Base64 text of AES/ECB/PKCS5Padding ciphertext. The AES key is the first 16 bytes
     * of the SHA-256 of the key string's UTF-8 bytes. Text it can't decrypt throws.
     */
    public static String decrypt(String key, String encrypted) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF8));
        // Only 16 of the 32 digest bytes are kept, which makes this an AES-128 key.
        SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        byte[] data = Base64.decode(encrypted, Base64.DEFAULT);
        // Empty input is refused before doFinal, so it throws like any other undecryptable text.
        if (data.length == 0)
            throw new IllegalBlockSizeException("No ciphertext");
        // The plaintext bytes are read as UTF-8.
        return new String(cipher.doFinal(data), UTF8);
    }
}
