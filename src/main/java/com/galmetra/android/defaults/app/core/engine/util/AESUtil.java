package com.galmetra.android.defaults.app.core.engine.util;

import com.galmetra.android.mc.character.DesEncrypt;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with the key the app shares with its server: passwords go out encoded, and the server's
 * verify codes and error data come in encoded. Hex text on both sides.
 */
public class AESUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final byte[] KEY = "tbc.cloud.study!".getBytes(UTF_8);

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return DesEncrypt.toHex(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    public static String decode(String hex) {
        if (hex == null) {
            return null;
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(DesEncrypt.fromHex(hex)), UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"));
        return cipher;
    }
}
