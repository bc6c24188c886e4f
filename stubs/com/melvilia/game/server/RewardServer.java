/*
 * Stand-in for the game's reward server (a game's server is not rebuilt): takes RewardAdApi's POST
 * on 127.0.0.1, on a port the system picks, checks its sign and keeps the rewards it accepts.
 */
package com.melvilia.game.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class RewardServer {
    private final HttpServer server;
    /** trans_id to "user_id/code_id" of each accepted reward. */
    private final Map<String, String> rewards = new HashMap<>();

    public RewardServer(final String securityKey) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = new HashMap<>();
                for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    String[] kv = pair.split("=", 2);
                    form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
                String transId = form.get("trans_id");
                boolean valid = transId != null && sha256(securityKey + ":" + transId).equals(form.get("sign"));
                if (valid) {
                    synchronized (rewards) {
                        rewards.put(transId, form.get("user_id") + "/" + form.get("code_id"));
                        rewards.notifyAll();
                    }
                }
                byte[] answer = (valid ? "ok" : "bad sign").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(valid ? 200 : 403, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/reward";
    }

    /** Waits up to millis for the reward with this trans_id; its "user_id/code_id", or null. */
    public String awaitReward(String transId, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        synchronized (rewards) {
            while (!rewards.containsKey(transId) && System.currentTimeMillis() < end) {
                rewards.wait(Math.max(1, end - System.currentTimeMillis()));
            }
            return rewards.get(transId);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
