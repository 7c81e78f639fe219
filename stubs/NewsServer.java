/*
 * Stand-in for the news server, which can't be had here. It serves the app's two calls over
 * HTTP on loopback, building each answer from stubs/news.tsv:
 *   GET /header-menu?newspaperId=ID  the menu entries of that newspaper (none for an unknown id)
 *   GET /newspapers                  the list of newspaper apps
 * Run from the project's root: java stubs/NewsServer.java [port], 8089 by default.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Function;
import java.util.stream.Collectors;

public class NewsServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/header-menu", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String id = query == null ? "" : query.replaceAll("(^|.*&)newspaperId=([^&]*).*", "$2");
            reply(exchange, "menu\t" + id + "\t", row -> "{\"title\":" + quote(row[2]) + "}");
        });
        server.createContext("/newspapers", exchange -> reply(exchange, "paper\t", row -> "{\"name\":" + quote(row[1])
                + ",\"packageName\":" + quote(row[2]) + ",\"linkStore\":" + quote(row[3]) + "}"));
        server.start();
        System.out.println("News server on http://localhost:" + port + "/");
    }

    /** Answers with the JSON list of the data rows that start with the given prefix. */
    private static void reply(HttpExchange exchange, String prefix, Function<String[], String> toJson) throws IOException {
        byte[] body = Files.readAllLines(Path.of("stubs", "news.tsv"), StandardCharsets.UTF_8).stream()
                .filter(line -> line.startsWith(prefix))
                .map(line -> toJson.apply(line.split("\t")))
                .collect(Collectors.joining(",", "[", "]")).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
