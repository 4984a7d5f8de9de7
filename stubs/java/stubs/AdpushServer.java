// Stand-in for the maker's adpush server (not available here), written from what AdpushLoader sends and
// reads: a POST to the channel <base>/replace answers the base url; POST <base>/applied (userid, appkey,
// storekey) answers the promotion as JSON; the page and its pictures are under <base>/page/ (img/001.jpg
// portrait, img/002.jpg landscape); POST <base>/respone takes the pageid shown. Anything else is a 404 page.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

public class AdpushServer {
    private final String pageid;
    private final String linkurl;
    // the 2:3 / 3:2 shape of the popup art at half size: the app keeps each picture as a PNG blob in SQLite,
    // and under Robolectric's bitmaps that PNG holds raw pixels, which must fit SQLite's 2 MB cursor window
    private final byte[] portrait = jpeg(320, 480, Color.BLUE);
    private final byte[] landscape = jpeg(480, 320, Color.GREEN);
    private final List<String> paths = new ArrayList<String>();
    private final List<Map<String, String>> forms = new ArrayList<Map<String, String>>();
    private HttpServer server;

    /** A server that promotes the page {@code pageid}, whose link is {@code linkurl}. */
    public AdpushServer(String pageid, String linkurl) {
        this.pageid = pageid;
        this.linkurl = linkurl;
    }

    /** Starts on 127.0.0.1 ({@code port} 0 = any free port); returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base url of the adpush service; {@code base() + "/replace"} is its channel. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/adpush";
    }

    /** The form fields of each request received on {@code path}, oldest first. */
    public synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = 0; i < paths.size(); i++) {
            if (paths.get(i).equals(path)) {
                list.add(forms.get(i));
            }
        }
        return list;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        synchronized (this) {
            paths.add(path);
            forms.add(form(query == null ? body : query + "&" + body));
        }
        String base = base();
        if (path.equals("/adpush/replace")) {
            answer(ex, 200, "text/plain", base.getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/adpush/applied")) {
            String json = "{\"pageid\":\"" + pageid + "\",\"loadurl\":\"" + base + "/page/index.html\",\"linkurl\":\""
                    + linkurl + "\",\"verticalImgcrc\":\"" + crc(portrait) + "\",\"horizontalImgcrc\":\"" + crc(landscape) + "\"}";
            answer(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/adpush/page/index.html")) {
            String html = "<html><body><a href=\"" + linkurl + "\"><img src=\"img/001.jpg\"></a></body></html>";
            answer(ex, 200, "text/html", html.getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/adpush/page/img/001.jpg")) {
            answer(ex, 200, "image/jpeg", portrait);
        } else if (path.equals("/adpush/page/img/002.jpg")) {
            answer(ex, 200, "image/jpeg", landscape);
        } else if (path.equals("/adpush/respone")) {
            answer(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
        } else {
            answer(ex, 404, "text/html", "<html><body>Not Found</body></html>".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void answer(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static Map<String, String> form(String s) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String crc(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return Long.toHexString(crc.getValue());
    }

    private static byte[] jpeg(int width, int height, Color color) {
        try {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            g.setColor(color);
            g.fillRect(0, 0, width, height);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
