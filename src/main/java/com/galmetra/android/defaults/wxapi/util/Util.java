package com.galmetra.android.defaults.wxapi.util;

import com.galmetra.android.defaults.app.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP for WeChat Pay's merchant API.
 */
public class Util {

    private Util() {
    }

    /**
     * POSTs the entity (text whose chars are bytes, ISO-8859-1, as the callers encode it) and gives
     * the answer's body, or no bytes when the call fails or the answer is not 200.
     */
    public static byte[] httpPost(String url, String entity) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(entity == null ? new byte[0] : entity.getBytes("ISO-8859-1"));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.error("Util", "httpPost " + url + ": " + connection.getResponseCode());
                return new byte[0];
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toByteArray();
        } catch (Exception e) {
            LogUtil.error("Util", e);
            return new byte[0];
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
