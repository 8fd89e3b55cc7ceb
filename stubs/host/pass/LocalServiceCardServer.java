// Stand-in for the wallet's service card server (the ranking list of the WalletTrusteeship service,
// get.ranking.list and customer.get.ranking.list, and the service card files it names), served at
// the address of the account server's stand-in (LocalAccountServer), to which hms.grs.url points the
// wallet. It holds the service cards a test registers for an item (a place in the wallet such as
// DefaultMessageItem): each item's cards form one project, which the wallet's dictionary names under
// the item (dictionary ServiceCard, at LocalDicsServer), as the wallet looks it up. It answers a
// ranking list query (RESTful: the answer is the plain JSON, returnCode and data) with the projects
// of the ids asked for (projectId, "|" between ids), each with its cards (card number, pass type and
// serial number, and where its file is served), and serves a card's file (passes/{type}/{serial}): a
// zip of the card's servicecard.json, the content registered. Other requests go on (404).
package host.pass;

import com.huawei.hms.support.account.LocalAccountServer;
import com.sun.net.httpserver.HttpExchange;

import host.dics.LocalDicsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class LocalServiceCardServer implements LocalAccountServer.Service {
    private static final String FILES = "/servicecard";
    private static final String PASS_TYPE = "hwpass.servicecard";
    private static final String UPDATE_TIME = "2026-01-01 00:00:00";
    private static final LocalServiceCardServer SERVER = new LocalServiceCardServer();
    /** The content (servicecard.json) of each card, by project id, in the order registered. */
    private final Map<String, List<String>> projects = new ConcurrentHashMap<>();
    private String address;

    private LocalServiceCardServer() {
    }

    /** Serves the service card server and the dictionary at the account server's address (starting it). */
    public static synchronized void start() {
        SERVER.address = LocalAccountServer.start();
        LocalAccountServer.serve(SERVER);
        LocalDicsServer.start();
    }

    /** Registers a card for the item, with its content (the JSON text of its servicecard.json). */
    public static void register(String itemName, String content) {
        String projectId = "project-" + itemName;
        if (SERVER.projects.putIfAbsent(projectId, new CopyOnWriteArrayList<>()) == null) {
            LocalDicsServer.register("ServiceCard", itemName, projectId);
        }
        SERVER.projects.get(projectId).add(content);
    }

    @Override
    public boolean answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(FILES + "/")) {
            return serveFile(exchange, path);
        }
        if (!"/".equals(path)) {
            return false;
        }
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        try {
            JSONObject data = new JSONObject(new JSONObject(new String(body, StandardCharsets.UTF_8)).optString("data", "{}"));
            JSONObject header = data.optJSONObject("header");
            String commander = header == null ? "" : header.optString("commander");
            if ("get.ranking.list".equals(commander) || "customer.get.ranking.list".equals(commander)) {
                send(exchange, 200, "application/json; charset=UTF-8",
                    rankingList(data.optString("projectId")).toString().getBytes(StandardCharsets.UTF_8));
                return true;
            }
        } catch (JSONException e) {
            // not a request of the service card server: left for the others
        }
        exchange.setStreams(new ByteArrayInputStream(body), null); // the next service reads it again
        return false;
    }

    /** The projects of the ids asked for ("|" between them) that the server holds, each with its cards. */
    private JSONObject rankingList(String projectIds) throws JSONException {
        JSONArray found = new JSONArray();
        for (String projectId : projectIds.split("\\|")) {
            List<String> cards = projects.get(projectId);
            if (cards == null) {
                continue;
            }
            JSONArray data = new JSONArray();
            for (int i = 0; i < cards.size(); i++) {
                String serial = projectId + "-" + (i + 1);
                data.put(new JSONObject().put("cardNo", serial).put("ranking", String.valueOf(i + 1))
                    .put("passType", PASS_TYPE).put("passNumber", serial).put("passToken", serial)
                    .put("webServiceURL", address + FILES).put("lastUpdateTime", UPDATE_TIME).put("status", 0));
            }
            found.put(new JSONObject().put("projectId", projectId).put("projectName", projectId)
                .put("lastUpdateTime", UPDATE_TIME).put("status", 0).put("count", cards.size()).put("data", data));
        }
        return new JSONObject().put("returnCode", "0").put("returnDesc", "success").put("count", found.length())
            .put("data", found);
    }

    /** .../passes/{type}/{serial}: the card's file, a zip of its servicecard.json. */
    private boolean serveFile(HttpExchange exchange, String path) throws IOException {
        String serial = path.substring(path.lastIndexOf('/') + 1);
        int cut = serial.lastIndexOf('-');
        List<String> cards = cut < 0 ? null : projects.get(serial.substring(0, cut));
        int index;
        try {
            index = cut < 0 ? -1 : Integer.parseInt(serial.substring(cut + 1)) - 1;
        } catch (NumberFormatException e) {
            index = -1;
        }
        if (cards == null || index < 0 || index >= cards.size()) {
            return false;
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("servicecard.json"));
            out.write(cards.get(index).getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        send(exchange, 200, "application/zip", zip.toByteArray());
        return true;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
