/*
 * Stand-in for the servers behind the SDKs' fixed hosts (www.adsdk.example, www.appsdk.example,
 * poll-service.example, ad.banner.example), which can't be reached here. Run from the project
 * root as its own process: java stubs/StandInServer.java
 *
 * On 127.0.0.1, port 80 (HTTP) and port 443 (TLS, key stubs/poll-service.p12): a GET serves the
 * file stubs/www/<Host>/<path>, 404 when there is none; a POST to /api/poll takes a Poll, refuses
 * one whose content is blank, appends each one it accepts to target/polls.log and answers
 * {"success": "true"} or {"success": "false"}. stubs/hosts points the hosts at this machine.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    private static final Path WWW = Paths.get("stubs", "www").toAbsolutePath();
    private static final Path POLLS = Paths.get("target", "polls.log").toAbsolutePath();
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final Pattern CONTENT = Pattern.compile("\"content\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    public static void main(String[] args) throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get("stubs", "poll-service.p12"))) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));

        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", StandInServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.out.println("StandInServer: serving " + WWW + " on 127.0.0.1:80 and :443");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod()) && "/api/poll".equals(path)) {
                poll(exchange);
                return;
            }
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            Path file = WWW.resolve(host + path).normalize();
            if (!"GET".equals(exchange.getRequestMethod()) || !file.startsWith(WWW) || !Files.isRegularFile(file)) {
                send(exchange, 404, "text/plain; charset=utf-8", "not found\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            // Other files go out as octet streams: for an image type the JVM's URLConnection.getContent
            // gives an AWT image source, where Android gives the stream that EvrotiaUtil reads.
            String type = file.toString().endsWith(".json") ? "application/json; charset=utf-8" : "application/octet-stream";
            send(exchange, 200, type, Files.readAllBytes(file));
        } finally {
            exchange.close();
        }
    }

    private static void poll(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher content = CONTENT.matcher(body);
        boolean accepted = content.find() && !content.group(1).isBlank();
        if (accepted) {
            Files.createDirectories(POLLS.getParent());
            Files.write(POLLS, (body + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        String answer = "{\"success\": \"" + accepted + "\"}";
        send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
