// Stand-in for the ride-code server (the TransportationCard module's gateway), served through
// LocalAccountServer.serve at its gateway address (Gateway): it holds the ride-code cities that a test
// registers (a city's id, name and pinyin, the ride code of its card and that code's issuer), and
// answers the city list (query.qrcode.citylist: the cities held that were registered after the
// request's timestamp, all for "0", as cityInfoList, with the time of the answer as timeStamp) and the user's opened codes (query.qrcode.info: this device's and the
// other devices' codes; it opens none, so both lists are empty).
package host.transport;

import com.huawei.hms.support.account.LocalAccountServer;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocalRideCodeServer implements LocalAccountServer.Service {
    private static final LocalRideCodeServer SERVER = new LocalRideCodeServer();
    private final List<JSONObject> cities = new CopyOnWriteArrayList<>();

    private LocalRideCodeServer() {
    }

    /** Serves the ride-code server at the account server's address (starting it). */
    public static synchronized void start() {
        Gateway.serve(SERVER);
    }

    /**
     * Holds a city whose ride code (cardId, cardName, issued by issuerId) can be opened; status 0 is
     * in service.
     */
    public static void registerCity(String cityId, String cityName, String pinyin, String cardId, String cardName,
        String issuerId) {
        try {
            SERVER.cities.add(new JSONObject().put("cityId", cityId).put("cityName", cityName)
                .put("cityNamePinyin", pinyin).put("cardId", cardId).put("cardName", cardName)
                .put("issuerId", issuerId).put("status", 0).put("lastModified", System.currentTimeMillis()));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public boolean answer(HttpExchange exchange) throws IOException {
        JSONObject data = Gateway.data(exchange, "query.qrcode.citylist");
        try {
            if (data != null) {
                long since = Long.parseLong(data.optString("timestamp", "0").isEmpty() ? "0" : data.optString("timestamp"));
                JSONArray changed = new JSONArray();
                for (JSONObject city : cities) {
                    if (city.getLong("lastModified") > since) {
                        changed.put(city);
                    }
                }
                Gateway.answer(exchange, data, new JSONObject().put("cityInfoList", changed)
                    .put("timeStamp", String.valueOf(System.currentTimeMillis())));
                return true;
            }
            data = Gateway.data(exchange, "query.qrcode.info");
            if (data != null) {
                Gateway.answer(exchange, data, new JSONObject().put("currentDeviceQrcodeList", new JSONArray())
                    .put("otherDeviceQrcodeList", new JSONArray()));
                return true;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return false;
    }
}
