// Stand-in for the ad SDK's obfuscated ne, which gives this device's test device id.
package unnamed;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Gives the id under which this device is added as a test device: the upper-case MD5 hex of
 * {@code Settings.Secure.ANDROID_ID} (of "" when the device has none).
 */
public final class ne {

    private static final ne INSTANCE = new ne();

    /** The shared instance. */
    public static ne a() {
        return INSTANCE;
    }

    /** This device's test device id. */
    public String a(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(androidId.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
