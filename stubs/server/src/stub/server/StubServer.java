package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's back end, which is not in this repository. It serves every module and
 * method the app calls at POST /{module}/{method}, uploads at /UploadServlet, and plain GET of the
 * files it hands out. Its state lives in memory, seeded from data.json beside it;
 * every reply is computed from that state and the request. Run: see the README.
 */
public class StubServer {

    public static final int PORT = 8980;
    /** Folder of data.json and files/, relative to the project directory. */
    static final Path HOME = Paths.get(System.getProperty("stub.home", "stubs/server"));

    private static HttpServer server;
    /** The whole state: the seed data, changed by the calls that change things. */
    static JsonObject data;
    /** Uploaded files by the temporary path answered for them. */
    static final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
    /** The calls received since the last reset, as "module/method". */
    public static final List<String> calls = new CopyOnWriteArrayList<String>();
    /** The SMS codes sent since the last reset, by mobile number: what the phones received. */
    public static final Map<String, String> smsSent = new ConcurrentHashMap<String, String>();

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stand-in back end on http://127.0.0.1:" + PORT);
    }

    /** Starts the server once per JVM, with fresh data. */
    public static synchronized void start() throws IOException {
        if (server == null) {
            reset();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
    }

    /** Puts the state back to the seed data. */
    public static synchronized void reset() throws IOException {
        try (Reader in = Files.newBufferedReader(HOME.resolve("data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        uploads.clear();
        calls.clear();
        smsSent.clear();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if ("GET".equals(ex.getRequestMethod())) {
                StaticFiles.get(ex, path);
            } else if (path.equals("/UploadServlet")) {
                StaticFiles.upload(ex, body);
            } else {
                call(ex, path, new String(body, StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** A web call: routes on the last two path segments and wraps the reply in the envelope. */
    private static void call(HttpExchange ex, String path, String body) throws IOException {
        String[] seg = path.split("/");
        JsonObject reply = new JsonObject();
        if (seg.length < 3) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String module = seg[seg.length - 2];
        String method = seg[seg.length - 1];
        calls.add(module + "/" + method);
        Request req = new Request(ex, body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject());
        try {
            Object payload;
            synchronized (StubServer.class) {
                payload = route(module, method, req);
            }
            reply.addProperty("FT-XIAOQI_WS", 1);
            reply.addProperty("FT-XIAOQI_WS_DATA", payload instanceof JsonElement
                    ? new Gson().toJson((JsonElement) payload) : String.valueOf(payload));
            reply.addProperty("FT-XIAOQI_MESSAGE", "");
        } catch (Request.Refusal r) {
            reply.addProperty("FT-XIAOQI_WS", r.status);
            reply.addProperty("FT-XIAOQI_MESSAGE", r.getMessage());
        }
        send(ex, 200, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Object route(String module, String method, Request req) {
        switch (module) {
        case "wc0010":
        case "we0080":
            return We0080.handle(method, req);
        case "we0020":
        case "ws0030":
            return We0020.handle(method, req);
        case "we0040":
            return We0040.handle(method, req);
        case "ws0040":
            return We0040Reports.handle(method, req);
        case "we0070":
            return We0070.handle(method, req);
        case "we0100":
            return We0100.handle(method, req);
        default:
            System.err.println("stand-in: no such call " + module + "/" + method);
            throw new Request.Refusal("no such call: " + module + "/" + method);
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        return buf.toByteArray();
    }
}
