// Stand-in for the ad backend (not the real service): answers the app's three ad calls from a config file.
package standin.adbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * POST /api/ad/config answers the config file's text; /api/ad/report and /api/ad/ecpm/report
 * answer {"code":0,"data":true}. Each request is logged and kept in {@link #requests}: path, the
 * decoded "data" header and the body.
 */
public final class AdBackendServer {
    public final HttpServer server;
    public final List<String[]> requests = new CopyOnWriteArrayList<>();
    private final Path configFile;

    public AdBackendServer(int port, Path configFile) throws IOException {
        this.configFile = configFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/ad/config", this::answer);
        server.createContext("/api/ad/report", this::answer);
        server.createContext("/api/ad/ecpm/report", this::answer);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String header = exchange.getRequestHeaders().getFirst("data");
        String data = header == null ? null : new String(Base64.getDecoder().decode(header), StandardCharsets.UTF_8);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(new String[] {path, data, body});
        System.out.println("ad backend: " + path + " data=" + data + " body=" + body);
        String answer = path.equals("/api/ad/config") ? Files.readString(configFile) : "{\"code\":0,\"msg\":\"ok\",\"data\":true}";
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Arguments: [port (8090)] [config file (ad-config.json beside this source)]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        Path config = Paths.get(args.length > 1 ? args[1] : "stubs/standin/adbackend/ad-config.json");
        AdBackendServer backend = new AdBackendServer(port, config);
        System.out.println("ad backend stand-in on 127.0.0.1:" + backend.port() + " answering from " + config);
    }
}
