/*
 * Runs Http against a local JDK HttpServer on a free port, covering plain posts, form posts,
 * downloads and their failures. The handler records each request's method and body in bodies. It
 * answers 200 with the body answer, or 404 with no body for /missing. Callbacks append to results.
 * await drives the main looper until the expected count arrives, because callbacks are delivered
 * on the main looper.
 */
package com.seltenix.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.seltenix.frame.http.FileCallBack;
import com.seltenix.frame.http.Http;
import com.seltenix.frame.http.HttpConfig;
import com.seltenix.frame.http.StringCallBack;
import com.seltenix.frame.http.StringParams;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    private HttpServer server;
    private String base;
    private final List<String> bodies = new ArrayList<>();
    private final List<Object> results = new ArrayList<>();
    /**
     * Each test instance gets its own client with a default HttpConfig, its own server and its own
     * lists.
     */
    private final Http http = new Http(new HttpConfig());

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The \A delimiter with findInLine(".*") reads the body's first line, or null for an
            // empty body. That null gives "POST null" for a post without parameters.
            bodies.add(exchange.getRequestMethod() + " " + new Scanner(exchange.getRequestBody()).useDelimiter("\\A").findInLine(".*"));
            byte[] answer = exchange.getRequestURI().getPath().equals("/missing") ? new byte[0] : "answer".getBytes();
            // A length of -1 tells HttpServer that no body follows, so the 404 case writes zero
            // bytes.
            exchange.sendResponseHeaders(answer.length == 0 ? 404 : 200, answer.length == 0 ? -1 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private StringCallBack strings() {
        return new StringCallBack() {
            public void onSuccess(String result) {
                // Success must arrive on the main looper's thread.
                assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
                results.add(result);
            }

            // Only the error number is kept: for example, failure 404 for an HTTP status and
            // failure 0 for a refused connection.
            public void onFailure(Throwable throwable, int errorNo, String errorMsg) {
                results.add("failure " + errorNo);
            }
        };
    }

    /**
     * Sleeps and idles up to 500 times, about 5 s, until results holds count entries. On timeout
     * it returns quietly and leaves the asserts to fail.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 500 && results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void postsFormsAndDownloadsAnsweringOnTheMainThread() throws Exception {
        http.post(base + "/channel", strings());
        await(1);
        StringParams params = new StringParams();
        // A space and an ampersand check form encoding. The server sees userid=u+1&appkey=k%262,
        // in insertion order.
        params.put("userid", "u 1");
        params.put("appkey", "k&2");
        http.post(base + "/applied", params, strings());
        await(2);
        final String path = RuntimeEnvironment.getApplication().getFilesDir() + "/temp.jpg";
        http.urlDownload(base + "/img/001.jpg", path, new FileCallBack() {
            public void onSuccess(File file) {
                results.add(file);
            }

            public void onFailure(Throwable throwable, int errorNo, String errorMsg) {
                results.add("failure " + errorNo);
            }
        });
        await(3);

        assertEquals("answer", results.get(0));
        assertEquals("answer", results.get(1));
        assertEquals("answer", new Scanner((File) results.get(2)).nextLine());
        assertEquals("POST null", bodies.get(0));
        assertEquals("POST userid=u+1&appkey=k%262", bodies.get(1));
        // The download is sent as a GET, unlike the two posts.
        assertTrue(bodies.get(2).startsWith("GET"));
    }

    @Test
    public void errorStatusAndRefusedConnectionReachOnFailure() throws Exception {
        http.post(base + "/missing", strings());
        await(1);
        int port;
        // Binding port 0 and closing at once yields a port with no listener. The post to it is
        // refused and reports error number 0.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        http.post("http://127.0.0.1:" + port + "/", strings());
        await(2);
        assertEquals("failure 404", results.get(0));
        assertEquals("failure 0", results.get(1));
    }
}
