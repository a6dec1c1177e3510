package cat.cis.tuf.common.crypto;

import cat.cis.tuf.common.registry.ConfigurationItem;
import cat.cis.tuf.common.registry.ServiceAdaptor;
import cat.cis.tuf.common.util.TUFUtils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts the secrets of the configuration, such as the passwords of the pools,
 * with the AES key of crypto.properties ("key", Base64). An encrypted text is the Base64 of a
 * random IV followed by the cipher text.
 */
public class CryptoService extends ServiceAdaptor {

    private static final String ALGORITHM = "AES/GCM/NoPadding";
    /**
     * 12 bytes is the IV size GCM takes directly.
     */
    private static final int IV_LENGTH = 12;

    public String getDescription() {

        return "Encryption Service";
    }

    public void initialize(Object obj) {

        addConfigurationItem(new ConfigurationItem("Cipher", ALGORITHM));
        super.initialize(obj);
    }

    public static String encrypt(String text) throws GeneralSecurityException {

        byte[] iv = new byte[IV_LENGTH];
        // A fresh random IV on each call, so one text encrypts differently every time; GCM must
        // never reuse an IV with the same key.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, iv);
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // Layout: IV, then cipher text with its 16-byte tag; a 5-byte text gives 12 + 5 + 16 = 33
        // bytes, 44 Base64 characters.
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.getEncoder().encodeToString(out);
    }

    /**
     * @throws GeneralSecurityException if the text was not encrypted with this key
     * @throws RuntimeException if it is not Base64 or too short
     */
    public static String decrypt(String text) throws GeneralSecurityException {

        // Trimmed so surrounding whitespace in the configuration still decodes.
        byte[] in = Base64.getDecoder().decode(text.trim());
        byte[] iv = new byte[IV_LENGTH];
        System.arraycopy(in, 0, iv, 0, IV_LENGTH);
        // The tag is checked here; an altered text or another key throws AEADBadTagException.
        return new String(getCipher(Cipher.DECRYPT_MODE, iv).doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    private static Cipher getCipher(int mode, byte[] iv) throws GeneralSecurityException {

        // The key must decode to 16, 24 or 32 bytes for AES.
        byte[] key = Base64.getDecoder().decode(TUFUtils.getInstance().getProperties("crypto").getProperty("key").trim());
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        // 128 is the tag length in bits, the 16 bytes appended on encryption.
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }
}
