// Stand-in of vivo's order server (billing, not rebuilt here), on 127.0.0.1: checks the order's signature against
// its app key; respCode "200" with a fresh accessKey and orderNumber when it holds, else "400".
package com.vivo.pay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velromex.ad.VivoSignUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class OrderServer {
    private final HttpServer server;

    public OrderServer(final String appKey) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> answer(exchange, appKey));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/vcoin/trade";
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, String appKey) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] keyValue = pair.split("=", 2);
            form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        String body = VivoSignUtils.getVivoSign(form, appKey).equals(form.get("signature"))
                ? "{\"respCode\":\"200\",\"accessKey\":\"" + UUID.randomUUID() + "\",\"orderNumber\":\"" + UUID.randomUUID() + "\"}"
                : "{\"respCode\":\"400\"}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
