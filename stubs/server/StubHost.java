// Stand-in for the app's config host, config.example, which can't be had here: a JDK-only HTTPS
// static file server on port 443 that serves a folder (stubs/host by default), files as they are
// and 404 for what is missing. The JVM that runs the app resolves config.example to this machine
// through stubs/hosts and trusts stubs/keystore.p12 (see the README).
// Run from the project root: java stubs/server/StubHost.java [folder]
package stubs.server;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubHost {

    /**
     * The folder served; null makes the host drop every connection unanswered, as a host that is
     * down would.
     */
    public static volatile Path root;

    /**
     * Starts the server, or leaves the one already listening on the port in place.
     */
    public static void start(Path folder) throws Exception {
        root = folder.toAbsolutePath().normalize();
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get("stubs", "keystore.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        // Without this, a server inside the Robolectric JVM resets its connections.
        ssl.createSSLEngine();
        HttpsServer server;
        try {
            server = HttpsServer.create(new InetSocketAddress(443), 0);
        } catch (BindException e) {
            System.out.println("port 443 is taken: using the server already there");
            return;
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            Path served = root;
            if (served != null) {
                Path file = served.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
                if (file.startsWith(served) && Files.isRegularFile(file)) {
                    byte[] body = Files.readAllBytes(file);
                    exchange.sendResponseHeaders(200, body.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public static void main(String[] args) throws Exception {
        start(Paths.get(args.length > 0 ? args[0] : "stubs/host"));
        System.out.println("serving " + root + " on https://config.example:443");
    }
}
