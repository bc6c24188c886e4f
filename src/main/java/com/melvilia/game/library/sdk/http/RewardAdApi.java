/*
 * Posts a reward report to a server address that must be set first. verifyReward copies that
 * address and returns at once. A new thread then builds a URL-encoded form body, signs it with a
 * SHA-256 hash and posts it. It logs the HTTP status and the response text, or the exception. The
 * caller gets no result; the outcome appears only in the log under the tag below.
 */
package com.melvilia.game.library.sdk.http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Reports an earned reward to the game's server, so that the server can credit the player for
 * that id. The server's address is set once by the game at start.
 */
public class RewardAdApi {
    private static final String TAG = "RewardAdApi";
    /**
     * Static, so one address serves every caller; it stays null until setServerUrl runs.
     */
    private static String serverUrl;

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    /**
     * One form POST, off the main thread: user_id, trans_id, code_id, extra and sign, the lowercase
     * hex SHA-256 of securityKey + ":" + transId. The key itself is never sent.
     */
    public static void verifyReward(final String userId, final String transId, final String securityKey, final String codeId, final String extra) {
        // Read once into a local so the thread posts to the address seen at call time, even if
        // setServerUrl runs again before the thread starts.
        final String url = serverUrl;
        // With no address nothing is sent and no thread is started.
        if (url == null) {
            Log.e(TAG, "no reward server address set, reward " + transId + " not reported");
            return;
        }
        // A fresh thread for each report, because Android throws NetworkOnMainThreadException for
        // network I/O on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String body = "user_id=" + encode(userId) + "&trans_id=" + encode(transId) + "&code_id=" + encode(codeId)
                            + "&extra=" + encode(extra) + "&sign=" + sha256(securityKey + ":" + transId);
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                    int code = connection.getResponseCode();
                    // For a status of 400 or more the body comes from the error stream, which can
                    // be null, hence the check below.
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream answer = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] buffer = new byte[1024];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            answer.write(buffer, 0, n);
                        }
                        in.close();
                    }
                    Log.i(TAG, "reward " + transId + ": " + code + " " + answer.toString("UTF-8"));
                } catch (Exception e) {
                    Log.e(TAG, "reward " + transId + " not reported", e);
                }
            }
        }).start();
    }

    private static String encode(String value) throws Exception {
        // A null value becomes an empty field rather than the text "null"; spaces become "+", so
        // "a b" is sent as "a+b".
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            // Each byte becomes two lowercase hex digits, so the result is always 64 characters;
            // the byte -1 gives "ff", not "ffffffff".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
