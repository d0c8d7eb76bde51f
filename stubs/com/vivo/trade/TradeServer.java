// Plain stand-in for the vivo trade server, a billing server that can't be had: an HTTPS server on
// this machine (stubs/hosts points pay.vivo.com.cn here) that answers POST /vcoin/trade. It checks
// the order's signature against the app key it was started with and answers respCode 200 with a
// fresh access key and order number, or another respCode and a message.
package com.vivo.trade;

import com.gamesdk.common.utils.VivoSignUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class TradeServer implements HttpHandler {
    private static final String[] FIELDS = {"version", "signMethod", "signature", "cpId", "appId",
            "cpOrderNumber", "orderTime", "orderAmount", "orderTitle", "orderDesc"};

    private final String appKey;
    private final HttpsServer server;
    /** The forms received, in order. */
    public final List<Map<String, String>> orders = new CopyOnWriteArrayList<>();

    /**
     * Listens on port 443 of the address pay.vivo.com.cn stands for, with the key pair of the JVM's
     * trust store.
     */
    public TradeServer(String appKey) throws IOException, GeneralSecurityException {
        this.appKey = appKey;
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("pay.vivo.com.cn", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/vcoin/trade", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        orders.add(form);
        byte[] answer = answer(form).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private JSONObject answer(Map<String, String> form) {
        JSONObject json = new JSONObject();
        try {
            for (String field : FIELDS) {
                if (form.get(field) == null || form.get(field).isEmpty()) {
                    return json.put("respCode", "400").put("respMsg", "missing " + field);
                }
            }
            if (!VivoSignUtils.getVivoSign(form, appKey).equals(form.get("signature"))) {
                return json.put("respCode", "403").put("respMsg", "bad signature");
            }
            return json.put("respCode", "200").put("respMsg", "success")
                    .put("orderAmount", form.get("orderAmount"))
                    .put("accessKey", UUID.randomUUID().toString().replace("-", ""))
                    .put("orderNumber", UUID.randomUUID().toString().replace("-", ""));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
