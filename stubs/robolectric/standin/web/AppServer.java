package standin.web;

import app.care.network.api.client.RetrofitManager;

import com.evlevio.smarthome.viewer.api.purchase.impl.RetrofitClient;
import com.evlevio.smarthome.viewer.bean.config.GroupBean;
import com.evlevio.smarthome.viewer.bean.config.GroupDeviceBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.robolectric.util.ReflectionHelpers;

import standin.viewer.Accounts;
import standin.viewer.Registry;

/**
 * Stand-in for the app's web services on the *.example hosts, as a local HTTP and HTTPS server:
 * share links of a group (/temp/links), owner-transfer links of a device (/temp/group), the
 * confirmation of a QR-code sign-in (/qrlogin/<code>) and the purchase service's orders
 * (/order/suborder makes one; /order/paidorder confirms none, as no payment service is behind it).
 * It checks what the app sends against the account and device stand-ins (group token, user token,
 * owner) and changes the Registry when a link is taken up; a link it gives has the scheme of the
 * request. start() makes it the plain-HTTP proxy of this JVM (http.proxyHost/Port), and a small
 * proxy that tunnels CONNECT to its HTTPS server the HTTPS proxy (https.proxyHost/Port), so the
 * app's requests to those hosts reach it. The HTTPS server shows a self-signed certificate for
 * *.example, made with keytool at the first start and kept while the JVM runs; start() makes a
 * trust store holding it the JVM's (javax.net.ssl.trustStore). OkHttp reads that only when a
 * client is made, so start() drops the app's kept Retrofit clients (RetrofitManager,
 * RetrofitClient), to be made again trusting it. stop() undoes all that, and drops those clients
 * again.
 */
public final class AppServer {

    private static final Gson gson = new Gson();
    private static final String PASSWORD = "standin";
    private static HttpServer server;
    private static HttpsServer secureServer;
    /** The HTTPS proxy: takes CONNECT and tunnels to secureServer. */
    private static ServerSocket tunnels;
    /** The TLS of secureServer and the trust store holding its certificate, made once. */
    private static SSLContext tls;
    private static File trustStore;
    /** Share link code to group id. */
    private static final Map<String, String> shareLinks = new HashMap<>();
    /** Owner-transfer link code to device id. */
    private static final Map<String, String> ownerLinks = new HashMap<>();
    /** QR sign-in codes confirmed by a signed-in user. */
    private static final Set<String> confirmedLogins = new HashSet<>();
    /** Orders made: number to the order asked for. */
    private static final Map<String, JsonObject> orders = new HashMap<>();
    /** Order numbers reported as paid, in turn. */
    private static final List<String> paidReports = new ArrayList<>();

    private AppServer() {
    }

    public static synchronized void start() throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secureServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secureServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
        for (HttpServer s : new HttpServer[]{server, secureServer}) {
            s.createContext("/temp/links", AppServer::shareLink);
            s.createContext("/temp/group", AppServer::ownerLink);
            s.createContext("/qrlogin/", AppServer::qrLogin);
            s.createContext("/order/suborder", AppServer::subOrder);
            s.createContext("/order/paidorder", AppServer::paidOrder);
            s.start();
        }
        ServerSocket proxy = new ServerSocket(0, 50, server.getAddress().getAddress());
        InetSocketAddress target = secureServer.getAddress();
        tunnels = proxy;
        daemon(() -> acceptTunnels(proxy, target));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        dropClients();
    }

    public static synchronized void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        dropClients();
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (secureServer != null) {
            secureServer.stop(0);
            secureServer = null;
        }
        if (tunnels != null) {
            close(tunnels);
            tunnels = null;
        }
        shareLinks.clear();
        ownerLinks.clear();
        confirmedLogins.clear();
        orders.clear();
        paidReports.clear();
    }

    /** The order made under that number (uid, did, poid, platform, ...), or null. */
    public static synchronized JsonObject order(String orderNo) {
        return orders.get(orderNo);
    }

    /** The order numbers reported as paid so far. */
    public static synchronized List<String> paidReports() {
        return new ArrayList<>(paidReports);
    }

    /** Whether the QR sign-in with that code was confirmed. */
    public static synchronized boolean loginConfirmed(String code) {
        return confirmedLogins.contains(code);
    }

    /** POST /temp/links {bring:{gid,gtoken}}: a link; POST /temp/links/<code> {uid}: the user joins. */
    private static void shareLink(HttpExchange ex) throws IOException {
        JsonObject req = body(ex);
        String code = codeOf(ex, "/temp/links");
        JsonObject resp = new JsonObject();
        synchronized (AppServer.class) {
            if (code == null) {
                JsonObject bring = req.getAsJsonObject("bring");
                GroupBean group = Registry.group(str(bring, "gid"));
                if (group == null || !group.getGroupToken().equals(str(bring, "gtoken"))) {
                    resp.addProperty("code", 4003);
                    resp.addProperty("desc", "group token invalid");
                } else {
                    String newCode = UUID.randomUUID().toString().replace("-", "");
                    shareLinks.put(newCode, group.getGroupId());
                    JsonObject data = new JsonObject();
                    data.add("bring", gson.toJsonTree(new Link[]{new Link(ex, "/temp/links/" + newCode)}));
                    resp.addProperty("code", 1000);
                    resp.add("data", data);
                }
            } else {
                String groupId = shareLinks.get(code);
                int result = groupId == null ? 4004 : Registry.join(groupId, str(req, "uid"));
                resp.addProperty("code", result == 0 ? 1000 : result);
            }
        }
        answer(ex, resp);
    }

    /** POST /temp/group {gid,did,utoken}: a link; POST /temp/group/<code> {gid,utoken}: the device moves to gid. */
    private static void ownerLink(HttpExchange ex) throws IOException {
        JsonObject req = body(ex);
        String code = codeOf(ex, "/temp/group");
        JsonObject resp = new JsonObject();
        synchronized (AppServer.class) {
            boolean signedIn = !Accounts.token().isEmpty() && Accounts.token().equals(str(req, "utoken"));
            GroupBean group = Registry.group(str(req, "gid"));
            boolean owner = signedIn && group != null && group.getOwnerId().equals(Accounts.currentUserId());
            if (code == null) {
                String deviceId = str(req, "did");
                if (!owner || !hasDevice(group, deviceId)) {
                    resp.addProperty("code", "4001");
                    resp.addProperty("desc", "not the owner of the device");
                } else {
                    String newCode = UUID.randomUUID().toString().replace("-", "");
                    ownerLinks.put(newCode, deviceId);
                    resp.addProperty("code", "1000");
                    resp.add("data", gson.toJsonTree(new Link[]{new Link(ex, "/temp/group/" + newCode)}));
                }
            } else {
                String deviceId = ownerLinks.get(code);
                int result = deviceId == null ? 4004 : !owner ? 4001 : Registry.moveDevice(deviceId, group.getGroupId());
                if (result == 0) {
                    ownerLinks.remove(code);
                }
                resp.addProperty("code", result == 0 ? 1000 : result);
            }
        }
        answer(ex, resp);
    }

    /** POST /qrlogin/<code> {userId,token}: the signed-in user confirms the sign-in shown by that code. */
    private static void qrLogin(HttpExchange ex) throws IOException {
        JsonObject req = body(ex);
        String code = codeOf(ex, "/qrlogin");
        JsonObject resp = new JsonObject();
        synchronized (AppServer.class) {
            boolean valid = code != null && !Accounts.token().isEmpty() && Accounts.token().equals(str(req, "token"))
                    && str(req, "userId").equals(Accounts.currentUserId());
            if (valid) {
                confirmedLogins.add(code);
            }
            resp.addProperty("error", valid ? "" : "invalid user token");
        }
        answer(ex, resp);
    }

    /** POST /order/suborder {uid,did,poid,platform,...}: an order of the signed-in user for a bound camera. */
    private static void subOrder(HttpExchange ex) throws IOException {
        JsonObject req = body(ex);
        JsonObject resp = new JsonObject();
        synchronized (AppServer.class) {
            String uid = str(req, "uid");
            if (uid.isEmpty() || !uid.equals(Accounts.currentUserId()) || !Registry.isBound(str(req, "did"))
                    || str(req, "poid").isEmpty()) {
                resp.addProperty("code", 4001);
                resp.addProperty("desc", "invalid order");
            } else {
                String orderNo = "OD" + (orders.size() + 1);
                orders.put(orderNo, req);
                JsonObject data = new JsonObject();
                data.addProperty("orderno", orderNo);
                resp.addProperty("code", 1000);
                resp.add("data", data);
            }
        }
        answer(ex, resp);
    }

    /** POST /order/paidorder {orderno,payedid,platform}: no payment of an order is confirmed, so none becomes paid. */
    private static void paidOrder(HttpExchange ex) throws IOException {
        JsonObject req = body(ex);
        JsonObject resp = new JsonObject();
        synchronized (AppServer.class) {
            String orderNo = str(req, "orderno");
            paidReports.add(orderNo);
            resp.addProperty("code", orders.containsKey(orderNo) ? 4002 : 4004);
            resp.addProperty("desc", orders.containsKey(orderNo) ? "payment not confirmed" : "no such order");
        }
        answer(ex, resp);
    }

    /** The server's TLS: a key pair and self-signed certificate for *.example, made by keytool once. */
    private static SSLContext tls() throws IOException {
        if (tls == null) {
            File dir = Files.createTempDirectory("appserver").toFile();
            File keys = new File(dir, "keys.p12");
            File trust = new File(dir, "trust.p12");
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "app", "-keyalg", "RSA", "-keysize", "2048", "-validity", "7",
                    "-dname", "CN=app.example", "-ext", "SAN=dns:*.example",
                    "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", PASSWORD)
                    .redirectErrorStream(true).start();
            keytool.getInputStream().transferTo(OutputStream.nullOutputStream());
            try {
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool could not make the server's certificate");
                }
                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(keys)) {
                    keyStore.load(in, PASSWORD.toCharArray());
                }
                KeyStore trusted = KeyStore.getInstance("PKCS12");
                trusted.load(null, null);
                trusted.setCertificateEntry("app", keyStore.getCertificate("app"));
                try (OutputStream out = new FileOutputStream(trust)) {
                    trusted.store(out, PASSWORD.toCharArray());
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keyStore, PASSWORD.toCharArray());
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(kmf.getKeyManagers(), null, null);
                tls = context;
                trustStore = trust;
            } catch (InterruptedException | GeneralSecurityException e) {
                throw new IOException(e);
            } finally {
                keys.deleteOnExit();
                trust.deleteOnExit();
                dir.deleteOnExit();
            }
        }
        return tls;
    }

    /** The app's kept clients go, so that the next are made with the JVM's trust store of now. */
    private static void dropClients() {
        ReflectionHelpers.setStaticField(RetrofitManager.class, "instance", null);
        ReflectionHelpers.setStaticField(RetrofitClient.class, "instance", null);
    }

    /** The HTTPS proxy: each CONNECT is answered "established" and its bytes go both ways to target. */
    private static void acceptTunnels(ServerSocket proxy, InetSocketAddress target) {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                Socket server = new Socket(target.getAddress(), target.getPort());
                daemon(() -> tunnel(client, server));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /** Reads CONNECT up to its blank line, answers, then copies the client's bytes to the server and back. */
    private static void tunnel(Socket client, Socket server) {
        try {
            InputStream in = client.getInputStream();
            for (int last = 0; last != 0x0d0a0d0a; ) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                last = last << 8 | b;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            daemon(() -> {
                try {
                    server.getInputStream().transferTo(client.getOutputStream());
                } catch (IOException e) {
                    // a side closed
                }
                close(client);
            });
            in.transferTo(server.getOutputStream());
        } catch (IOException e) {
            // a side closed; stop() closes the server's side
        } finally {
            close(client);
            close(server);
        }
    }

    private static void daemon(Runnable run) {
        Thread t = new Thread(run, "AppServer-proxy");
        t.setDaemon(true);
        t.start();
    }

    private static void close(Closeable c) {
        try {
            c.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private static boolean hasDevice(GroupBean group, String deviceId) {
        if (group.getDeviceList() != null) {
            for (GroupDeviceBean d : group.getDeviceList()) {
                if (d.getDeviceId().equals(deviceId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The path part after base + "/", or null when the path is base itself. */
    private static String codeOf(HttpExchange ex, String base) {
        String path = ex.getRequestURI().getPath();
        return path.length() > base.length() + 1 ? path.substring(base.length() + 1) : null;
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        JsonObject o = gson.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        return o == null ? new JsonObject() : o;
    }

    private static String str(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static void answer(HttpExchange ex, JsonObject resp) throws IOException {
        byte[] bytes = gson.toJson(resp).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A link as the services give it: rel "self" and the address on the host and scheme that were asked. */
    private static final class Link {
        final String rel = "self";
        final String href;

        Link(HttpExchange ex, String path) {
            href = (ex instanceof HttpsExchange ? "https://" : "http://") + ex.getRequestHeaders().getFirst("Host") + path;
        }
    }
}
