// Stand-in for the card operators' TSM side, served through LocalAccountServer.serve: the TSM
// session's parameter query at the VIRTUALCARD module's gateway (nfc.get.NotifyInfoInit,
// nfc.get.create.SSD: a session of its own for the command and the request's aid, answered as
// servicID, the command, and funcID, the session) and the TSM's remote execution at its address
// (the setting hms.grs.url.TSM, path /tsm/remoteExecute), which answers a session's first request
// with the APDU commands its command needs at the phone's secure element (apduList, each with the
// status word it accepts) and the next with the session's end (resultCode 100000 and no commands)
// when the secure element's answer to the last command is the one looked for, else 100010. The
// eSE init selects the issuer domain and reads its CPLC, which must be the request's seid; the
// SSD's creation selects the issuer domain and installs and makes selectable the security domain
// under the request's aid (INSTALL 80 E6 0C 00).
package host.transport;

import com.huawei.hms.support.account.LocalAccountServer;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class LocalTsmServer implements LocalAccountServer.Service {
    static final LocalTsmServer SERVER = new LocalTsmServer();
    private static final String PATH = "/tsm/remoteExecute";
    private static final String ISD = "A000000151000000";
    private static final String INIT = "nfc.get.NotifyInfoInit";
    private static final String CREATE_SSD = "nfc.get.create.SSD";
    /** The sessions asked for, by funcID: {command, aid}. */
    private final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();
    private final AtomicLong next = new AtomicLong(1);

    private LocalTsmServer() {
    }

    /** Serves the TSM at the account server's address and points the TSM's address at it. */
    static void start() {
        System.setProperty("hms.grs.url.TSM", LocalAccountServer.start() + "/tsm");
        LocalAccountServer.serve(SERVER);
    }

    private static String lv(String hex) {
        return String.format(Locale.ROOT, "%02X", hex.length() / 2) + hex;
    }

    private static JSONObject apdu(int index, String apdu, String checker) throws JSONException {
        return new JSONObject().put("index", index).put("apdu", apdu).put("checker", checker);
    }

    /** The commands of a session's command, for the phone whose CPLC is seid. */
    private static JSONArray commands(JSONObject session) throws JSONException {
        String select = "00A40400" + lv(ISD);
        if (CREATE_SSD.equals(session.getString("command"))) {
            String data = lv("A0000001515350") + lv("A000000151535041") + lv(session.getString("aid")) + lv("80")
                + lv("C900") + "00";
            return new JSONArray().put(apdu(0, select, "9000"))
                .put(apdu(1, "80E60C00" + lv(data), "9000"));
        }
        return new JSONArray().put(apdu(0, select, "9000")).put(apdu(1, "80CA9F7F00", "9000"));
    }

    private JSONObject execute(JSONObject request) throws JSONException {
        JSONObject session = sessions.get(request.optString("functionCallId"));
        if (session == null) {
            return new JSONObject().put("resultCode", 100006).put("resultMsg", "no such session");
        }
        JSONObject res = request.optJSONObject("business") == null ? null
            : request.getJSONObject("business").optJSONObject("apduRes");
        if (res == null) {
            return new JSONObject().put("resultCode", 100000).put("reqCode", 1).put("apduList", commands(session));
        }
        boolean done = "9000".equalsIgnoreCase(res.optString("sw")) && (CREATE_SSD.equals(session.getString("command"))
            || res.optString("rapdu").toUpperCase(Locale.ROOT).contains(request.optString("seid").toUpperCase(Locale.ROOT)));
        sessions.remove(request.optString("functionCallId"));
        return new JSONObject().put("resultCode", done ? 100000 : 100010).put("resultMsg", done ? "success" : "apdu refused");
    }

    @Override
    public boolean answer(HttpExchange exchange) throws IOException {
        try {
            if (PATH.equals(exchange.getRequestURI().getPath())) {
                byte[] body;
                try (InputStream in = exchange.getRequestBody()) {
                    body = in.readAllBytes();
                }
                byte[] bytes = execute(new JSONObject(new String(body, StandardCharsets.UTF_8))).toString()
                    .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/json; charset=UTF-8");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
                return true;
            }
            for (String command : new String[] {INIT, CREATE_SSD}) {
                JSONObject data = Gateway.data(exchange, command);
                if (data != null) {
                    String funcId = "F" + next.getAndIncrement();
                    sessions.put(funcId, new JSONObject().put("command", command).put("aid", data.optString("aid")));
                    Gateway.answer(exchange, data, new JSONObject().put("servicID", command).put("funcID", funcId));
                    return true;
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return false;
    }
}
