/*
 * Replacement for the magazine host that Constants.SERVER_PRODUCTS_URL and SERVER_USERS_URL name,
 * for runs and tests on this machine: serves on 127.0.0.1 and a free port, dispatching on the "a"
 * query parameter. "products" answers the products JSON it was given;
 * "users/updateFacebookAppUserId" records the posted facebookAppUserId.
 */
package com.lanrevel.magcast.server;

import com.lanrevel.magcast.constants.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MagazineHost {

    private final HttpServer server;
    private final String products;
    private final List<String> receivedFacebookAppUserIds = new CopyOnWriteArrayList<>();

    /**
     * Starts serving the products JSON, and points the Constants URLs at this server.
     */
    public MagazineHost(String products) throws IOException {
        this.products = products;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        Constants.SERVER_PRODUCTS_URL = url("products");
        Constants.SERVER_USERS_URL = url("users");
    }

    public String url(String action) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/index.php?a=" + action;
    }

    public List<String> receivedFacebookAppUserIds() {
        return receivedFacebookAppUserIds;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getQuery().replaceFirst("^a=", "");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer = null;
        if (action.equals("products")) {
            answer = products;
        } else if (action.equals("users/updateFacebookAppUserId")) {
            for (String pair : body.split("&")) {
                if (pair.startsWith("facebookAppUserId=")) {
                    receivedFacebookAppUserIds.add(URLDecoder.decode(pair.substring(18), StandardCharsets.UTF_8));
                    answer = "OK";
                }
            }
        }
        byte[] bytes = (answer == null ? "Not found" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
