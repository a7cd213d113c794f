// Stand-in of the app's REST server for tests and the launcher (see the class comment).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in of the app's REST server, which can't be had here (rebuilding it would outgrow all its callers).
 * The JDK's HttpServer on a loopback port answers from a JSON data file: each path has a list of answers
 * {"when": {field: value}, "answer": {...}}, and the first answer whose "when" fields all equal the request's
 * form, query or multipart fields wins; a path with no matching answer gets 404. The default file is
 * stubs/server/data.json; -Dartlive.api.data=FILE names another. The app reaches it through -Dartlive.api.
 */
public class ApiServer implements HttpHandler {
    private final HttpServer server;
    private final File dataFile;
    private JsonObject data;
    private final List<String> requests = new ArrayList<>();
    private final List<Map<String, String>> requestFields = new ArrayList<>();

    private ApiServer(File dataFile) throws IOException {
        this.dataFile = dataFile;
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public static ApiServer start() throws IOException {
        return new ApiServer(new File(System.getProperty("artlive.api.data", "stubs/server/data.json")));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Reads the data file again and forgets the requests, for a new test. */
    public synchronized void reset() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        requests.clear();
        requestFields.clear();
    }

    /** Puts answers before the data file's ones for a path, e.g. a failure answer for one test. */
    public synchronized void answerFirst(String path, String when, String answer) {
        JsonObject entry = new JsonObject();
        entry.add("when", JsonParser.parseString(when));
        entry.add("answer", JsonParser.parseString(answer));
        JsonArray answers = new JsonArray();
        answers.add(entry);
        if (data.has(path)) {
            answers.addAll(data.getAsJsonArray(path));
        }
        data.add(path, answers);
    }

    /** The fields of the last request to a path, or null when there was none. */
    public synchronized Map<String, String> lastRequest(String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).equals(path)) {
                return requestFields.get(i);
            }
        }
        return null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> fields = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), fields);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(new String(body, StandardCharsets.ISO_8859_1), type, fields);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), fields);
        }
        JsonElement answer = find(path, fields);
        byte[] out = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized JsonElement find(String path, Map<String, String> fields) {
        requests.add(path);
        requestFields.add(fields);
        if (!data.has(path)) {
            return null;
        }
        for (JsonElement element : data.getAsJsonArray(path)) {
            JsonObject entry = element.getAsJsonObject();
            if (matches(entry.getAsJsonObject("when"), fields)) {
                return entry.get("answer");
            }
        }
        return null;
    }

    private static boolean matches(JsonObject when, Map<String, String> fields) {
        if (when == null) {
            return true;
        }
        for (Map.Entry<String, JsonElement> condition : when.entrySet()) {
            if (!condition.getValue().getAsString().equals(fields.get(condition.getKey()))) {
                return false;
            }
        }
        return true;
    }

    private static void parseForm(String form, Map<String, String> fields) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Text parts give their value; file parts give their file name. */
    private static void parseMultipart(String body, String type, Map<String, String> fields) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        Pattern name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");
        for (String part : body.split(Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            Matcher m = name.matcher(part.substring(0, headerEnd));
            if (m.find()) {
                String value = m.group(3) != null ? m.group(3)
                        : new String(part.substring(headerEnd + 4).replaceAll("\r\n$", "")
                        .getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                fields.put(m.group(1), value);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
