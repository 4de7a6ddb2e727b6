/*
 * Stand-in for the Feishu group-bot webhook, an outside server that can't be had here.
 * JDK only: java stubs/FeishuWebhook.java PORT
 * Listens on 127.0.0.1, takes a POST on any path (the path names the group), prints the path and
 * the body, and answers with StatusCode 0 / "success" when the body is a JSON object with a
 * msg_type, and with a non-zero StatusCode otherwise.
 */

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class FeishuWebhook {

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String trimmed = body.trim();
            boolean botMessage = trimmed.startsWith("{") && trimmed.endsWith("}") && trimmed.contains("\"msg_type\"");
            String reply = botMessage
                    ? "{\"StatusCode\":0,\"StatusMessage\":\"success\"}"
                    : "{\"StatusCode\":400,\"StatusMessage\":\"not a bot message: a JSON object with msg_type is needed\"}";
            synchronized (System.out) {
                System.out.println("POST " + exchange.getRequestURI().getPath() + " -> " + (botMessage ? 0 : 400));
                System.out.println(body);
                System.out.println();
                System.out.flush();
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("Feishu webhook stand-in listening on 127.0.0.1:" + port);
    }
}
