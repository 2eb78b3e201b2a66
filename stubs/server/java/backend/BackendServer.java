/*
 * Stand-in for the company's back-end servers, which cannot be had here: one small server that does
 * the real work for the calls the app makes (SuperSalesAPI, CommonServiceAPI, LocalAPI, PhpService,
 * FaceRecoService, SymphonyService and the plain ServiceHandler URLs). The host names the app names
 * are pointed at this machine by the JVM's hosts file (stubs/server/hosts); http and https both come
 * in on port 8080 (the first byte of a connection tells them apart) and https on port 443, with the
 * self-signed certificate that build/certs.sh makes.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

    private static BackendServer running;

    private final Router router = new Router();
    private final Store store;
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket front;
    private ExecutorService pool;
    /** The paths of the calls that came in over plain http, not https. */
    private final Set<String> plainCalls = ConcurrentHashMap.newKeySet();

    public BackendServer(Store store) {
        this.store = store;
        Areas.registerAll(router, store);
    }

    /** Starts the server once per JVM with the seed data, for the tests and the start command. */
    public static synchronized BackendServer ensureStarted() throws Exception {
        if (running == null) {
            // A test runner may load this class again in a fresh class loader: the server of the
            // earlier one is stopped first, through a Runnable that every class loader shares.
            Object earlier = System.getProperties().get("backend.stop");
            if (earlier instanceof Runnable) {
                ((Runnable) earlier).run();
            }
            running = new BackendServer(Store.seeded());
            running.start(8080, 443);
            BackendServer started = running;
            System.getProperties().put("backend.stop", (Runnable) started::stop);
        }
        return running;
    }

    public Store getStore() {
        return store;
    }

    public Set<String> getPlainCalls() {
        return plainCalls;
    }

    public void start(int frontPort, int httpsPort) throws Exception {
        // The address the hosts file points the app's host names at (127.0.0.1 unless set).
        InetAddress lo = InetAddress.getByName(System.getProperty("backend.address", "127.0.0.1"));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(lo, 0), 50);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
        https = HttpsServer.create(new InetSocketAddress(lo, httpsPort), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", this::serve);
        https.setExecutor(pool);
        https.start();
        front = new ServerSocket();
        front.setReuseAddress(true);
        front.bind(new InetSocketAddress(lo, frontPort));
        pool.execute(this::acceptFront);
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
    }

    private static SSLContext sslContext() throws Exception {
        String file = System.getProperty("backend.keyStore", "target/server.p12");
        char[] pass = System.getProperty("backend.keyStorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** Port 8080 carries both http and https: a TLS handshake begins with byte 0x16. */
    private void acceptFront() {
        while (!front.isClosed()) {
            try {
                Socket in = front.accept();
                pool.execute(() -> forward(in));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void forward(Socket in) {
        try (Socket client = in) {
            PushbackInputStream data = new PushbackInputStream(client.getInputStream(), 1);
            int first = data.read();
            if (first < 0) {
                return;
            }
            data.unread(first);
            int port = first == 0x16 ? https.getAddress().getPort() : http.getAddress().getPort();
            try (Socket target = new Socket(http.getAddress().getAddress(), port)) {
                pool.execute(() -> pump(data, target));
                pump(target.getInputStream(), client);
            }
        } catch (IOException ignored) {
        }
    }

    private static void pump(InputStream from, Socket to) {
        byte[] buf = new byte[16384];
        try {
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = from.read(buf)) > 0) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String body = null;
        byte[] bytes = null;
        int code = 200;
        try {
            Request req = Request.parse(ex);
            if (!(ex instanceof HttpsExchange)) {
                plainCalls.add(req.path);
            }
            Handler h = router.find(req.path);
            if (h == null) {
                code = 404;
                body = Json.fail("No such call: " + req.path).toString();
                System.err.println("backend: unserved " + req.method + " " + req.path);
            } else {
                Object out;
                // One call at a time: the records are plain objects changed in place.
                synchronized (store) {
                    out = h.handle(req);
                }
                if (out instanceof byte[]) {
                    bytes = (byte[]) out;
                } else {
                    body = out instanceof String ? (String) out : Json.GSON.toJson(out);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = Json.fail(String.valueOf(e)).toString();
        }
        if (bytes != null) {
            ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        } else {
            bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", body.startsWith("<") ? "application/xml; charset=utf-8" : "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Runs the server until the process is stopped: `main` for the README's command. */
    public static void main(String[] args) throws Exception {
        ensureStarted();
        System.out.println("backend: serving on " + System.getProperty("backend.address", "127.0.0.1")
                + ":8080 (http and https) and :443 (https)");
        Thread.currentThread().join();
    }
}
