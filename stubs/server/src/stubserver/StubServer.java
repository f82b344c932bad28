/*
 * A small working replacement for the PWIMS web services (UserDetails.svc, Projectmanagement.svc,
 * ProjectProgress.svc) that the app calls. The real services can't be had here. It serves HTTPS on
 * 127.0.0.1:443, keeps its state in memory, loaded from a JSON data file, and computes every answer
 * from that state, in the shapes the app's code parses.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Security;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    /** The services' path parts; a call is routed on what follows one of them, whatever the host and prefix. */
    static final String[] SERVICES = {"UserDetails.svc/", "Projectmanagement.svc/", "ProjectProgress.svc/"};

    private final Path dataFile;
    private final HttpsServer server;
    private final Set<String> keys = new HashSet<>();
    JsonObject state;

    /** The data file's path: the system property stub.data, else stubs/server/data.json. */
    public static Path defaultDataFile() {
        return Paths.get(System.getProperty("stub.data", "stubs/server/data.json"));
    }

    public static StubServer start(Path dataFile) throws Exception {
        return new StubServer(dataFile);
    }

    private StubServer(Path dataFile) throws Exception {
        this.dataFile = dataFile;
        reset();
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("test.tls.dir", "target/test-tls") + "/server.p12")) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pw);
        // Inside Robolectric, Conscrypt is installed and the JDK's own TLS fails in that JVM.
        SSLContext ctx = Security.getProvider("Conscrypt") != null
                ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Loads the state afresh from the data file. */
    public synchronized void reset() throws IOException {
        state = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        keys.clear();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        byte[] out;
        String type = "application/json";
        int status = 200;
        try {
            synchronized (this) {
                String call = null;
                for (String service : SERVICES) {
                    int at = path.indexOf(service);
                    if (at >= 0) call = path.substring(at + service.length());
                }
                if (call == null) {
                    out = Photos.image(this, exchange.getRequestURI().getPath());
                    type = "image/jpeg";
                } else {
                    String[] parts = call.split("/");
                    String[] args = new String[parts.length - 1];
                    for (int i = 0; i < args.length; i++) args[i] = URLDecoder.decode(parts[i + 1], StandardCharsets.UTF_8);
                    JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                    out = Routes.answer(this, parts[0], args, request).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (NotFound e) {
            status = 404;
            out = e.getMessage().getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    /** An unknown call, an unknown record, or a key that was never given out: answered 404. */
    static class NotFound extends RuntimeException {
        NotFound(String what) {
            super(what);
        }
    }

    String newKey() {
        String key = UUID.randomUUID().toString().replace("-", "");
        keys.add(key);
        return key;
    }

    void checkKey(String key) {
        if (!keys.contains(key)) throw new NotFound("unknown AuthKey");
    }

    JsonArray list(String name) {
        if (!state.has(name)) state.add(name, new JsonArray());
        return state.getAsJsonArray(name);
    }

    /** The first record of the list whose field equals the value, or null. */
    JsonObject find(String listName, String field, String value) {
        for (JsonElement e : list(listName)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** The next id of a counter kept in the state. */
    int next(String counter) {
        int id = state.has(counter) ? state.get(counter).getAsInt() + 1 : 1;
        state.addProperty(counter, id);
        return id;
    }
}
