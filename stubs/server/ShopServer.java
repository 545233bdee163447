/*
 * Stand-in for the shop platform's server (not part of this project): a small replacement that speaks the
 * app's protocol on 127.0.0.1. Each action is posted to <action>_1_0.do; the body is
 * Base64(Crypto.encrypt(<req> xml, encrypt_key)) (plain XML for the city lists and the video upload), the reply
 * <resp result="0" ...> is sent back as Base64(Crypto.encrypt(xml, decrypt_key)). Data lives in memory, seeded
 * from stubs/server/seed.xml; verification codes go to an outbox file in place of an SMS.
 * The web pages the app opens (GET .../shop/page/<page>_1_0.html) are served by Pages.
 *
 * Settings (stubs/server.properties): port, encrypt_key, decrypt_key; optional host (default the loopback
 * address), seed (default stubs/server/seed.xml), outbox (default stubs/server/outbox.log).
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import util.Base64;
import util.Crypto;

public class ShopServer {
    public static final String SETTINGS = "stubs/server.properties";
    private static final String SUFFIX = "_1_0.do";

    private final Properties settings;
    private final Actions actions;
    private final Pages pages;
    private HttpServer http;

    public ShopServer(Properties settings) throws Exception {
        this.settings = settings;
        String base = "http://" + host().getHostAddress() + ":" + settings.getProperty("port", "18080") + "/";
        actions = new Actions(settings.getProperty("seed", "stubs/server/seed.xml"),
                settings.getProperty("outbox", "stubs/server/outbox.log"), base);
        pages = new Pages(actions);
    }

    /** Starts a server with the settings file (stubs/server.properties) on the given port. */
    public static ShopServer start(int port) throws Exception {
        Properties p = load(SETTINGS);
        p.setProperty("port", String.valueOf(port));
        return start(p);
    }

    public static ShopServer start(Properties settings) throws Exception {
        return new ShopServer(settings).start();
    }

    public ShopServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(host(), Integer.parseInt(settings.getProperty("port", "18080"))), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public static Properties load(String path) throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            p.load(in);
        }
        return p;
    }

    public static void main(String[] args) throws Exception {
        ShopServer server = start(load(args.length > 0 ? args[0] : SETTINGS));
        System.out.println("ShopServer listening on port " + server.getPort());
    }

    private InetAddress host() throws IOException {
        String host = settings.getProperty("host");
        return host == null ? InetAddress.getLoopbackAddress() : InetAddress.getByName(host);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String file = path.substring(path.lastIndexOf('/') + 1);
            byte[] body = readAll(ex.getRequestBody());
            if ("GET".equals(ex.getRequestMethod()) && path.contains("/shop/page/") && file.endsWith(".html")) {
                pages.send(ex, file);
                return;
            }
            if ("GET".equals(ex.getRequestMethod()) || !file.endsWith(SUFFIX)) {
                byte[] data = actions.file(file);
                send(ex, data == null ? 404 : 200, "image/png", data == null ? new byte[0] : data);
                return;
            }
            String action = file.substring(0, file.length() - SUFFIX.length());
            boolean plain = actions.isPlain(action);
            Call call = new Call(action, ex.getRequestHeaders().getFirst("Session"),
                    ex.getRequestHeaders().getFirst("Content-Type"), body);
            String query = ex.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) call.query.set(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            Node reply = actions.run(call, plain ? null : settings.getProperty("encrypt_key", ""));
            byte[] xml = reply.bytes();
            if (plain) {
                send(ex, 200, "application/xml; charset=utf-8", xml);
            } else {
                String text = Base64.encode(Crypto.encrypt(xml, settings.getProperty("decrypt_key", "")));
                send(ex, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Decrypts a posted body (Base64 text of the encrypted xml). */
    static byte[] decrypt(byte[] body, String key) throws Exception {
        return Crypto.decrypt(Base64.decode(new String(body, StandardCharsets.UTF_8).trim()), key);
    }

    static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** One posted action: its name, session header, content type and raw body; req/user are filled by Actions. */
    static final class Call {
        final String action, session, contentType;
        final byte[] body;
        final Node query = new Node("query");
        Node req;
        Node user;
        byte[] upload;

        Call(String action, String session, String contentType, byte[] body) {
            this.action = action;
            this.session = session;
            this.contentType = contentType == null ? "" : contentType;
            this.body = body;
        }
    }
}
