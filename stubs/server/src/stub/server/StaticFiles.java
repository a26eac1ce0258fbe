package stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Plain GET of the files the data hands out (photos, pictures, attachments under files/) and of
 * the uploaded files; and the upload servlet.
 */
class StaticFiles {

    private static final AtomicInteger uploadNo = new AtomicInteger();

    static void get(HttpExchange ex, String path) throws IOException {
        byte[] bytes = StubServer.uploads.get(path);
        Path file = StubServer.HOME.resolve("files").resolve(path.substring(1)).normalize();
        if (bytes == null && file.startsWith(StubServer.HOME.resolve("files")) && Files.isRegularFile(file)) {
            bytes = Files.readAllBytes(file);
        }
        if (bytes == null) {
            StubServer.send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String type = URLConnection.guessContentTypeFromName(path);
        StubServer.send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
    }

    /**
     * Keeps the first file of a multipart/form-data POST and answers the temporary path it can be
     * fetched at.
     */
    static void upload(HttpExchange ex, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int boundaryAt = type == null ? -1 : type.indexOf("boundary=");
        if (boundaryAt < 0) {
            StubServer.send(ex, 400, "text/plain", new byte[0]);
            return;
        }
        byte[] boundary = ("\r\n--" + type.substring(boundaryAt + 9)).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int nameAt = text.indexOf("filename=\"");
        int start = text.indexOf("\r\n\r\n", nameAt) + 4;
        int end = text.indexOf(new String(boundary, StandardCharsets.ISO_8859_1), start);
        if (nameAt < 0 || end < 0) {
            StubServer.send(ex, 400, "text/plain", new byte[0]);
            return;
        }
        String name = text.substring(nameAt + 10, text.indexOf('"', nameAt + 10));
        byte[] file = new byte[end - start];
        System.arraycopy(body, start, file, 0, file.length);
        String tempPath = "/upload/tmp" + uploadNo.incrementAndGet() + "_" + name;
        StubServer.uploads.put(tempPath, file);
        StubServer.send(ex, 200, "text/plain; charset=UTF-8", tempPath.getBytes(StandardCharsets.UTF_8));
    }
}
