/*
 * Encrypts and decrypts text with DES in ECB mode with PKCS5 padding, and carries the ciphertext
 * as lowercase hex. Both directions build their cipher from the key in the same way, so only a key
 * with the same first 8 bytes decrypts a text.
 */
package com.galmetra.android.mc.character;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encryption of short texts (the saved password), hex encoded. The key is padded to DES's 8 bytes.
 */
public class DesEncrypt {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encrypt(String text, String key) {
        if (text == null) {
            return null;
        }
        try {
            // Any failure gives null rather than an exception, including a null key, since the key
            // is read inside this try.
            return toHex(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String cipherText, String key) {
        if (cipherText == null) {
            return null;
        }
        try {
            // Non-hex input, a wrong key and bad padding all end in null here. An odd trailing hex
            // digit is dropped by fromHex.
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(fromHex(cipherText)), UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // copyOf pads a key shorter than 8 bytes with zero bytes and keeps only the first 8 bytes
        // of a longer one, so DESKeySpec always gets exactly 8.
        DESKeySpec spec = new DESKeySpec(Arrays.copyOf(key.getBytes(UTF_8), 8));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(spec));
        return cipher;
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // The 0xff mask turns a negative byte into its unsigned value, so each byte gives
            // exactly two digits: -1 gives "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static byte[] fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
