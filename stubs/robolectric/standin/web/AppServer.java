package standin.web;

import com.evlevio.smarthome.viewer.bean.config.GroupBean;
import com.evlevio.smarthome.viewer.bean.config.GroupDeviceBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import standin.viewer.Accounts;
import standin.viewer.Registry;

/**
 * Stand-in for the app's web services on the *.example hosts, as a local HTTP server: share links
 * of a group (/temp/links), owner-transfer links of a device (/temp/group), the confirmation of
 * a QR-code sign-in (/qrlogin/<code>) and the purchase service's orders (/order/suborder makes
 * one; /order/paidorder confirms none, as no payment service is behind it). It checks what the app sends against the account and
 * device stand-ins (group token, user token, owner) and changes the Registry when a link is taken
 * up. start() makes it the plain-HTTP proxy of this JVM (http.proxyHost/Port), so the app's
 * requests to those hosts reach it; stop() undoes that.
 */
public final class AppServer {

    private static final Gson gson = new Gson();
    private static HttpServer server;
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
        server.createContext("/temp/links", AppServer::shareLink);
        server.createContext("/temp/group", AppServer::ownerLink);
        server.createContext("/qrlogin/", AppServer::qrLogin);
        server.createContext("/order/suborder", AppServer::subOrder);
        server.createContext("/order/paidorder", AppServer::paidOrder);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public static synchronized void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) {
            server.stop(0);
            server = null;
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

    /** A link as the services give it: rel "self" and the address on the host that was asked. */
    private static final class Link {
        final String rel = "self";
        final String href;

        Link(HttpExchange ex, String path) {
            href = "http://" + ex.getRequestHeaders().getFirst("Host") + path;
        }
    }
}
