// Stand-in for the maker's log upload server (not reachable here): takes the multipart/form-data
// POST that ApplicationInfo.postFile sends, keeps its fields and file, and answers a line of text.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UploadServer {
    private final HttpServer server;
    /** The form fields of the last upload. */
    public final Map<String, String> fields = new ConcurrentHashMap<>();
    /** The file of the last upload and its name. */
    public volatile byte[] file;
    public volatile String fileName;

    /** Starts on 127.0.0.1 at port (0 = a free port), taking uploads at /upload. */
    public UploadServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/upload", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        int code = 400;
        String answer = "expected a multipart/form-data POST";
        if ("POST".equals(ex.getRequestMethod()) && type != null && type.contains("boundary=")) {
            parse(new String(body, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9));
            if (file != null) {
                code = 200;
                answer = "received " + fileName + " (" + file.length + " bytes)";
            } else {
                answer = "no file";
            }
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    // Bytes are read as ISO-8859-1 so that the file's bytes come back unchanged
    private void parse(String body, String boundary) {
        fields.clear();
        file = null;
        fileName = null;
        for (String part : body.split("--" + boundary)) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = attribute(head, "name");
            String filename = attribute(head, "filename");
            if (filename != null) {
                fileName = filename;
                file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else if (name != null) {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int start = i + key.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }
}
