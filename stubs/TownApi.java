/*
 * Stand-in for the town's web API, which cannot be reached here. It listens on localhost at the
 * port that the app's api_base names and answers from the items in stubs/haberler.tsv
 * (id, content type, time, title, body, image path). Run from the project folder:
 * java stubs/TownApi.java
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class TownApi {
    public static final int PORT = 8089;
    static final String BASE = "http://localhost:" + PORT + "/";

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Listening at " + BASE);
    }

    public static HttpServer start() throws IOException {
        List<String[]> items = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/haberler.tsv"))) {
            items.add(line.split("\t", -1));
        }
        items.sort(Comparator.comparing((String[] item) -> time(item[2])).reversed());
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/api/haber/all", exchange -> list(exchange, items));
        server.createContext("/api/haber/detay/", exchange -> detail(exchange, items));
        server.createContext("/img/", exchange ->
                send(exchange, 200, "image/png", Files.readAllBytes(Paths.get("stubs" + exchange.getRequestURI().getPath()))));
        server.start();
        return server;
    }

    /** The items of one type whose time is not after maxDateTime, newest first, one page of them. */
    static void list(HttpExchange exchange, List<String[]> items) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], URLDecoder.decode(keyValue[1], "UTF-8"));
        }
        Date cutoff = time(query.get("maxDateTime"));
        StringJoiner json = new StringJoiner(",", "[", "]");
        items.stream()
                .filter(item -> item[1].equals(query.get("contentType")) && !time(item[2]).after(cutoff))
                .skip(Long.parseLong(query.get("start")))
                .limit(Long.parseLong(query.get("limit")))
                .forEach(item -> json.add("{\"id\":" + item[0] + ",\"haberTitle\":" + quote(item[3])
                        + ",\"haberBody\":" + quote(item[4]) + ",\"haberImgUrl\":" + quote(item[5].isEmpty() ? "" : BASE + item[5])
                        + ",\"haberZaman\":" + quote(item[2]) + "}"));
        send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The page of one item. */
    static void detail(HttpExchange exchange, List<String[]> items) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/api/haber/detay/".length());
        for (String[] item : items) {
            if (item[0].equals(id)) {
                String page = "<html><body><h1>" + item[3] + "</h1><p>" + item[2] + "</p>"
                        + (item[5].isEmpty() ? "" : "<img src=\"/" + item[5] + "\">") + "<p>" + item[4] + "</p></body></html>";
                send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(exchange, 404, "text/plain", new byte[0]);
    }

    static Date time(String text) {
        try {
            return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
