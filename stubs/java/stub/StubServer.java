package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the app's server, for runs and tests on this machine: a small HTTP server on the
 * JDK's own com.sun.net.httpserver, answering from the data files of a folder (stubs/data), read
 * anew for each request. "{base}" in the data stands for this server's own address.
 * <ul>
 * <li>POST /api/(endpoint) with pc_pagination=1: the config values of config.properties, the
 * featured posters of featured.json and the first page of categories.jsonl (one category a line),
 * with that page's f_next_page_pc and is_finished_pc among the app_config values, app_config
 * travelling as a JSON string.</li>
 * <li>POST /api/(endpoint) with f_next_page_pc=N: page N of the categories, with the next page's
 * number and is_finished_pc.</li>
 * <li>GET /(file): that file of the folder, such as the poster images.</li>
 * </ul>
 * Run alone: java stubs/java/stub/StubServer.java [port] [data folder]
 */
public class StubServer {
    private final HttpServer server;
    private final Path data;
    private final String base;

    public StubServer(int port, Path data) throws IOException {
        this.data = data;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089, Paths.get(args.length > 1 ? args[1] : "stubs/data"));
        System.out.println("Stub server on " + stub.base);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        if (exchange.getRequestMethod().equals("POST")) {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            body = answer(parseForm(form)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else {
            Path file = data.resolve(exchange.getRequestURI().getPath().substring(1));
            if (Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
            } else {
                status = 404;
                body = new byte[0];
            }
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /**
     * The JSON answer for the request's parameters.
     */
    String answer(Map<String, String> params) throws IOException {
        Properties config = new Properties();
        try (Reader reader = Files.newBufferedReader(data.resolve("config.properties"))) {
            config.load(reader);
        }
        int pageSize = Integer.parseInt(config.getProperty("server.page_size"));
        List<String> categories = Files.readAllLines(data.resolve("categories.jsonl"));
        categories.removeIf(String::isBlank);
        StringBuilder json = new StringBuilder("{");
        Map<String, String> appConfig = new HashMap<>();
        int page;
        if ("1".equals(params.get("pc_pagination"))) {
            page = 1;
            for (String key : config.stringPropertyNames()) {
                if (key.startsWith("app_config.")) {
                    appConfig.put(key.substring("app_config.".length()), config.getProperty(key));
                } else if (!key.startsWith("server.")) {
                    json.append(quote(key)).append(':').append(value(config.getProperty(key))).append(',');
                }
            }
            json.append("\"featured\":").append(Files.readString(data.resolve("featured.json")).trim()).append(',');
        } else if (params.containsKey("f_next_page_pc")) {
            page = Integer.parseInt(params.get("f_next_page_pc"));
            json.append("\"status\":1,");
        } else {
            return "{\"status\":0}";
        }
        int from = Math.min((page - 1) * pageSize, categories.size());
        int to = Math.min(page * pageSize, categories.size());
        String finished = to >= categories.size() ? "1" : "0";
        if (appConfig.isEmpty()) {
            json.append("\"f_next_page_pc\":").append(quote(String.valueOf(page + 1))).append(",\"is_finished_pc\":").append(finished).append(',');
        } else {
            appConfig.put("f_next_page_pc", String.valueOf(page + 1));
            appConfig.put("is_finished_pc", finished);
            StringBuilder inner = new StringBuilder("{");
            for (Map.Entry<String, String> entry : appConfig.entrySet()) {
                inner.append(inner.length() > 1 ? "," : "").append(quote(entry.getKey())).append(':').append(quote(entry.getValue()));
            }
            json.append("\"app_config\":").append(quote(inner.append('}').toString())).append(',');
        }
        json.append("\"poster_category\":[").append(String.join(",", categories.subList(from, to))).append("]}");
        return json.toString().replace("{base}", base);
    }

    /**
     * A whole number as it is, anything else as a JSON string.
     */
    private static String value(String text) {
        return text.matches("-?\\d+") ? text : quote(text);
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
