// The gateway of the wallet's TransportationCard module, at which the stand-ins of the transport
// servers in this folder answer: its address (the setting hms.grs.url.TRANSPORTATIONCARD, a gateway
// path at the account server's stand-in, LocalAccountServer; the module-less card server's requests
// come to the wallet's address, the account server's root, under the command's path, the data
// itself, answered as it is), and its envelope as they read and answer it: a request's "data" (a
// JSON text with the header's "commander") and an answer's "response" (a JSON text) beside the
// request's merchantID and keyIndex -1, the form that the wallet's gateway tasks (HttpConnTask) parse. A request with another command is left unread for
// the next stand-in that LocalAccountServer serves.
package host.transport;

import com.huawei.hms.support.account.LocalAccountServer;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

final class Gateway {
    private static final String PATH = "/TransportationCard/app/gateway";

    private Gateway() {
    }

    /** Serves the stand-in at the account server's address and points the module's address at it. */
    static void serve(LocalAccountServer.Service service) {
        System.setProperty("hms.grs.url.TRANSPORTATIONCARD", LocalAccountServer.start() + PATH);
        LocalAccountServer.serve(service);
    }

    /** The request's data when its command is the one named, else null (the request left unread). */
    static JSONObject data(HttpExchange exchange, String commander) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!PATH.equals(path) && !(LocalAccountServer.MODULE + "/app/gateway").equals(path) && !("/" + commander).equals(path)) {
            return null;
        }
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        try {
            JSONObject envelope = new JSONObject(new String(body, StandardCharsets.UTF_8));
            boolean restful = ("/" + commander).equals(path); // the request is the data itself
            JSONObject data = restful ? envelope : new JSONObject(envelope.optString("data", "{}"));
            JSONObject header = data.optJSONObject("header");
            if (header != null && commander.equals(header.optString("commander"))) {
                return data.put("merchantID", envelope.optString("merchantID"));
            }
        } catch (JSONException e) {
            // not a gateway request: left for the others
        }
        exchange.setStreams(new ByteArrayInputStream(body), null);
        return null;
    }

    /** Answers the request's data with the response given (returnCode 0 unless it holds one). */
    static void answer(HttpExchange exchange, JSONObject data, JSONObject response) throws IOException {
        try {
            if (!response.has("returnCode")) {
                response.put("returnCode", "0");
            }
            boolean restful = exchange.getRequestURI().getPath().startsWith("/" + data.getJSONObject("header")
                .getString("commander")); // answered as it is
            byte[] bytes = (restful ? response : new JSONObject().put("merchantID", data.optString("merchantID"))
                .put("keyIndex", -1).put("response", response.toString())).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
