/* Stand-in for the app's backend (http://api.appservice.example/liveapp/v3, all endpoints POST multipart, plus the
 * QQ/Weixin user-info GETs, font files, uploaded files, scene pages and the long-page editor the app opens): a
 * small local server on the JDK's HttpServer, state in memory seeded from server/seed.json. Start it with
 * "java server.Main [port]" (default 8080, bound to 127.0.0.1) or from a test with Main.start(0) and stop(). */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Builds the store, binds an HttpServer whose single catch-all handler runs on a four-thread pool,
 * and keeps all three so that stop() can end the server at once and interrupt the pool's threads.
 */
public class Main {
    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;

    private Main(HttpServer http, ExecutorService executor, Store store) {
        this.http = http;
        this.executor = executor;
        this.store = store;
    }

    /** Starts a server on 127.0.0.1 at the port (0 picks a free one); getPort() tells which. */
    public static Main start(int port) throws IOException {
        Store store = Store.fromClassPath();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4);
        http.createContext("/", new Handlers(store));
        http.setExecutor(executor);
        http.start();
        return new Main(http, executor, store);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base URL to give the app (e.g. as the liveapp.server system property ApiFactory.host reads). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public Store getStore() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Main main = start(port);
        System.out.println("[server] stand-in backend listening on " + main.getBaseUrl());
    }
}
