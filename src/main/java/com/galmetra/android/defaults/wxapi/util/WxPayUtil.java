package com.galmetra.android.defaults.wxapi.util;

import android.util.Xml;

import com.galmetra.android.defaults.app.utils.LogUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * WeChat Pay's signing and XML: parameters are signed with the merchant's API key (MD5 over the
 * sorted non-empty key=value pairs and key=API_KEY, upper case) and travel as flat XML.
 */
public class WxPayUtil {

    /** The merchant's API key, set in WeChat Pay's merchant platform (a placeholder, like the app and merchant ids). */
    public static final String API_KEY = "YOUR_WX_API_KEY";

    private static final char[] CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final SecureRandom RANDOM = new SecureRandom();

    private WxPayUtil() {
    }

    /** A random string of 32 letters and digits, new for each request. */
    public static String genNonceStr() {
        char[] nonce = new char[32];
        for (int i = 0; i < nonce.length; i++) {
            nonce[i] = CHARS[RANDOM.nextInt(CHARS.length)];
        }
        return new String(nonce);
    }

    /** The signature of the parameters (any "sign" among them is left out). */
    public static String getSign(Map<String, String> params) {
        return getSign(params, API_KEY);
    }

    /** The signature of the parameters with the given merchant API key. */
    public static String getSign(Map<String, String> params, String apiKey) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            String value = entry.getValue();
            if ("sign".equals(entry.getKey()) || value == null || value.isEmpty()) {
                continue;
            }
            text.append(entry.getKey()).append('=').append(value).append('&');
        }
        text.append("key=").append(apiKey);
        return md5(text.toString()).toUpperCase();
    }

    /** The parameters as WeChat Pay's request XML, keys sorted. */
    public static String toXml(Map<String, String> params) {
        StringBuilder xml = new StringBuilder("<xml>");
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            xml.append('<').append(entry.getKey()).append('>')
                    .append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                    .append("</").append(entry.getKey()).append('>');
        }
        return xml.append("</xml>").toString();
    }

    /** The fields of WeChat Pay's answer XML, or null when it is no such XML. */
    public static Map<String, String> decodeXml(String content) {
        try {
            Map<String, String> fields = new HashMap<>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            boolean inRoot = false;
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    if ("xml".equals(parser.getName())) {
                        inRoot = true;
                    } else if (inRoot) {
                        String name = parser.getName();
                        fields.put(name, parser.nextText());
                    }
                }
                event = parser.next();
            }
            return inRoot ? fields : null;
        } catch (Exception e) {
            LogUtil.error("WxPayUtil", e);
            return null;
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
