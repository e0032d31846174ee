package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Stand-in for the ntecstream API servers (url_new_live, send_comment and remove_comment), which
 * can't be had here: a plain-HTTP server on 127.0.0.1 that holds its data in memory, loaded from
 * stubs/standin/api-data.json, and answers in the shapes the app parses.
 * Start it alone as the README says (the port is the one argument, 8080 by default).
 */
public class ApiServer {
    private static final Set<String> NUMBER_FIELDS = Set.of("hall_id", "user_id", "is_disable", "is_reply");
    private final HttpServer server;
    private final JsonObject data;
    private int lastChatId;

    public ApiServer(int port) throws IOException {
        try (FileReader reader = new FileReader("stubs/standin/api-data.json")) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement comment : data.getAsJsonArray("comments")) {
            lastChatId = Math.max(lastChatId, comment.getAsJsonObject().get("chat_id").getAsInt());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    /** The address to set as url_new_live; send_comment and remove_comment lie under it too. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        JsonObject answer;
        switch (exchange.getRequestURI().getPath().substring("/api/".length())) {
            case "vstream":
                answer = list("vstreamData", "vstream", row -> true);
                break;
            case "trade_ads":
                answer = list("tradeAdsData", "trade_ads", row -> true);
                break;
            case "trade_hall_ads":
                answer = list("tradeHallAdsData", "trade_hall_ads", row -> is(row, "vstream_id", params.get("vstream_id")));
                break;
            case "get_comment":
                answer = list("commentData", "comments", row -> is(row, "hall_id", params.get("hall_id"))
                        && is(row, "conf_date", params.get("conf_date")) && is(row, "is_disable", "0"));
                break;
            case "send_comment":
                JsonObject comment = new JsonObject();
                params.remove("APIKey");
                params.forEach((key, value) -> {
                    if (NUMBER_FIELDS.contains(key)) {
                        comment.addProperty(key, Integer.parseInt(value));
                    } else {
                        comment.addProperty(key, value);
                    }
                });
                comment.addProperty("chat_id", ++lastChatId);
                data.getAsJsonArray("comments").add(comment);
                answer = status("success");
                answer.addProperty("chat_id", lastChatId);
                break;
            case "remove_comment":
                answer = status("fail");
                for (JsonElement row : data.getAsJsonArray("comments")) {
                    if (is(row.getAsJsonObject(), "chat_id", params.get("chat_id"))) {
                        row.getAsJsonObject().addProperty("is_disable", 1);
                        answer = status("success");
                    }
                }
                break;
            default:
                answer = status("fail");
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The rows of a table that match, or a status other than success when none do. */
    private JsonObject list(String key, String table, Predicate<JsonObject> filter) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : data.getAsJsonArray(table)) {
            if (filter.test(row.getAsJsonObject())) {
                rows.add(row);
            }
        }
        JsonObject answer = status(rows.isEmpty() ? "fail" : "success");
        answer.add(key, rows);
        return answer;
    }

    private static boolean is(JsonObject row, String field, String value) {
        return row.has(field) && row.get(field).getAsString().equals(value);
    }

    private static JsonObject status(String status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return answer;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] parts = pair.split("=", 2);
                params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ntecstream API stand-in at " + server.baseUrl());
    }
}
