// Stand-in for the app's backend (Configs.HOST / SHARE_HOST), which can't be had here: an HTTP server on this
// machine (JDK com.sun.net.httpserver + Gson). It answers util.JsonUtils's endpoints under /Api (GET or POST form)
// with {"reCode","codeTxt","data"}, serves the media its data names (small generated placeholders), the
// consultation page, takes the Aliyun OSS SDK's object upload (PUT /<bucket>/<key>) and serves the
// stored objects, and takes the payment provider's notify at /pay/notify.
// Alone: mvn -q -B test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=backend.BackendServer [-Dbackend.port=8080]
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Requests go through handle in a fixed order: a known /Api route wins, then any PUT is treated as
 * an OSS upload, then generated placeholders for the /files/ names found in data.json, then
 * uploaded objects, then Api's web pages, and otherwise a 404. Every call into Api is made while
 * holding the api monitor, so the four pool threads never touch its state at once.
 */
public class BackendServer {
    private static BackendServer shared;
    private final HttpServer server;
    private final Api api;
    private final String base;
    private final Set<String> media = new HashSet<>();
    /** OSS objects by "bucket/key" */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** port 0: any free port */
    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        String text;
        try (InputStream in = BackendServer.class.getResourceAsStream("data.json")) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{host}", base);
        }
        Matcher names = Pattern.compile("/files/([\\w.-]+)").matcher(text);
        while (names.find()) {
            media.add(names.group(1));
        }
        JsonObject data = JsonParser.parseString(text).getAsJsonObject();
        api = new Api(data, base, new Calculators(data));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread thread = new Thread(r, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer(Integer.getInteger("backend.port", 8080));
        System.out.println("Backend stand-in at " + server.base + "  (start the app with -DlawyerApp.host=" + server.base + ")");
        Thread.currentThread().join();
    }

    /** one server per JVM, for tests (loaded by the system class loader, so every Robolectric sandbox shares it) */
    public static synchronized BackendServer shared(int port) throws IOException {
        if (shared == null) {
            shared = new BackendServer(port);
        }
        return shared;
    }

    public String base() {
        return base;
    }

    /** the last SMS code sent to this phone for this purpose (register, find_pwd), or null */
    public String smsCode(String phone, String purpose) {
        synchronized (api) {
            return api.smsCode(phone, purpose);
        }
    }

    /** what the server stored: the orders bought by this phone's account, newest first, as a JSON array (for tests) */
    public String orders(String phone) {
        synchronized (api) {
            return gson.toJson(api.orders(phone));
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            Api.Route route = api.routes.get(path);
            String page;
            if (route != null) {
                reply(ex, 200, "application/json; charset=utf-8", envelope(route, p));
            } else if (ex.getRequestMethod().equals("PUT")) {
                ossPut(ex, path);
            } else if (path.startsWith("/files/") && media.contains(path.substring(7))) {
                reply(ex, 200, type(path), media(path.substring(7)));
            } else if (objects.containsKey(path.substring(1))) {
                // Stored objects get a Content-Type from their key's extension, unlike OSS, which
                // returns the Content-Type given when the object was uploaded.
                reply(ex, 200, type(path), objects.get(path.substring(1)));
            } else if ((page = webPage(path)) != null) {
                reply(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else {
                reply(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private String webPage(String path) {
        synchronized (api) {
            return api.webPage(path);
        }
    }

    private byte[] envelope(Api.Route route, Map<String, String> p) {
        JsonObject reply = new JsonObject();
        synchronized (api) {
            Object data = null;
            try {
                data = route.handle(p);
                reply.addProperty("reCode", "200");
                reply.addProperty("codeTxt", "成功");
            } catch (Api.Relogin e) {
                reply.addProperty("reCode", "302");
                reply.addProperty("codeTxt", "账号已在其他设备登录，请重新登录");
            } catch (IllegalArgumentException e) {
                reply.addProperty("reCode", "400");
                reply.addProperty("codeTxt", e.getMessage());
            }
            reply.add("data", gson.toJsonTree(data));
            return gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        }
    }

    /** query parameters, and a form body */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String body = type != null && type.startsWith("application/x-www-form-urlencoded")
                ? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : "";
        for (String text : new String[]{query == null ? "" : query, body}) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return p;
    }

    /**
     * OSS PutObject: path style /bucket/key (getOssConfig's endpoint is an IP), signed
     * "OSS AccessKeyId:signature" with an STS token from getOssConfig. The signature itself is not checked.
     */
    private void ossPut(HttpExchange ex, String path) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        String name = path.substring(1);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String requestId = Api.md5((name + System.nanoTime()).getBytes(StandardCharsets.UTF_8)).substring(0, 24).toUpperCase();
        ex.getResponseHeaders().add("x-oss-request-id", requestId);
        if (auth == null || !auth.startsWith("OSS " + api.ossKeyId + ":")
                || !api.ossTokens.contains(String.valueOf(ex.getRequestHeaders().getFirst("x-oss-security-token")))
                || !name.startsWith(api.bucket + "/") || name.length() <= api.bucket.length() + 1) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>AccessDenied</Code><Message>bad credentials or bucket"
                    + "</Message><RequestId>" + requestId + "</RequestId><HostId>" + host + "</HostId></Error>";
            reply(ex, 403, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        // Any Content-MD5 header is ignored here, whereas OSS rejects an upload whose body does
        // not match it.
        objects.put(name, body);
        ex.getResponseHeaders().add("ETag", "\"" + Api.md5(body).toUpperCase() + "\"");
        reply(ex, 200, null, new byte[0]);
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    private static String type(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png":
                return "image/png";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "wav":
                return "audio/wav";
            case "doc":
                return "application/msword";
            case "apk":
                return "application/vnd.android.package-archive";
            default:
                return "application/octet-stream";
        }
    }

    /** placeholders: a solid-colour PNG, one second of silent WAV, an RTF text as .doc, a zip as the apk */
    private static byte[] media(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        switch (type(name)) {
            case "image/png":
                BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
                int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
                for (int y = 0; y < 120; y++) {
                    for (int x = 0; x < 160; x++) {
                        image.setRGB(x, y, rgb);
                    }
                }
                ImageIO.write(image, "png", out);
                return out.toByteArray();
            case "audio/wav":
                ByteBuffer wav = ByteBuffer.allocate(44 + 8000).order(ByteOrder.LITTLE_ENDIAN);
                wav.put("RIFF".getBytes()).putInt(36 + 8000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                        .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                        .put("data".getBytes()).putInt(8000);
                while (wav.hasRemaining()) {
                    wav.put((byte) 0x80);
                }
                return wav.array();
            case "application/msword":
                return ("{\\rtf1\\ansi " + name + "\\par}").getBytes(StandardCharsets.US_ASCII);
            default:
                try (ZipOutputStream zip = new ZipOutputStream(out)) {
                    zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                    zip.write(("placeholder " + name).getBytes(StandardCharsets.UTF_8));
                }
                return out.toByteArray();
        }
    }
}
