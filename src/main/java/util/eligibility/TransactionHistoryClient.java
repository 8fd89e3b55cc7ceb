package util.eligibility;

import com.welrotec.mfs.mwsdk.mobilegateway.MGTransactionRecord;
import com.welrotec.mfs.mwsdk.mobilegateway.MobileGatewayError;
import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.MGErrorCode;
import com.welrotec.mfs.mwsdk.mobilegateway.listener.TransactionHistoryListener;
import com.welrotec.mfs.mwsdk.mobilegateway.utils.TransactionStatus;
import com.welrotec.mfs.mwsdk.mobilegateway.utils.TransactionType;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.codec2.TaskExecutor;
import util.network.retry.EnrollmentRequest;

/**
 * Fetches a digitized card's transaction history from the gateway (HistoryFetchTask does the
 * request) and hands the records or the error to the listener. The request carries the fields
 * that the task passes, under their own names.
 */
public final class TransactionHistoryClient {
    private static TransactionHistoryClient instance;

    private TransactionHistoryClient() {
    }

    public static synchronized TransactionHistoryClient getInstance() {
        if (instance == null) {
            instance = new TransactionHistoryClient();
        }
        return instance;
    }

    /** Starts fetching the history of the card after the given time stamp. */
    public void refreshHistory(String accessToken, String digitalCardId, String timeStamp,
        TransactionHistoryListener listener) {
        TaskExecutor.getInstance().execute(
            new HistoryFetchTask(this, digitalCardId, accessToken, timeStamp, listener));
    }

    static void checkState() {
        synchronized (TransactionHistoryClient.class) {
            if (instance == null) {
                throw new IllegalStateException("transaction history client is not initialized");
            }
        }
    }

    static EnrollmentRequest buildRequest(String url, String iv, String key, String digitalCardId,
        String accessToken, String timeStamp) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("digitalCardId", digitalCardId);
        body.put("timeStamp", timeStamp);
        body.put("iv", iv);
        body.put("key", key);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        if (accessToken != null) {
            headers.put("Authorization", "Bearer " + accessToken);
        }
        return new EnrollmentRequest(url, "POST", headers, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    static String statusMessage(int httpCode) {
        return "transaction history request failed, HTTP status " + httpCode;
    }

    static void dispatchResult(TransactionHistoryClient client, TransactionHistoryListener listener,
        String digitalCardId, DigitizationResult result) {
        if (listener == null) {
            return;
        }
        MGErrorCode code = result.getErrorCode();
        if (code == null) {
            code = MGErrorCode.SERVER_ERROR;
        }
        String message = result.getBody() != null ? result.getBody() : result.getMessage();
        listener.onError(digitalCardId, new MobileGatewayError(code, message));
    }

    static List<MGTransactionRecord> parseList(JSONArray array) throws JSONException {
        List<MGTransactionRecord> records = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            records.add(new Record(array.getJSONObject(i)));
        }
        return records;
    }

    /** One record of the history as the server's JSON names it. */
    private static final class Record implements MGTransactionRecord {
        private final JSONObject json;

        Record(JSONObject json) {
            this.json = json;
        }

        @Override
        public double getAmount() {
            return json.optDouble("amount", 0d);
        }

        @Override
        public String getCurrencyCode() {
            return json.optString("currencyCode", null);
        }

        @Override
        public String getDisplayAmount() {
            return json.optString("displayAmount", null);
        }

        @Override
        public String getMerchantName() {
            return json.optString("merchantName", null);
        }

        @Override
        public String getMerchantPostalCode() {
            return json.optString("merchantPostalCode", null);
        }

        @Override
        public String getMerchantType() {
            return json.optString("merchantType", null);
        }

        @Override
        public String getTransactionDate() {
            return json.optString("transactionDate", null);
        }

        @Override
        public String getTransactionId() {
            return json.optString("transactionId", null);
        }

        @Override
        public TransactionStatus getTransactionStatus() {
            String status = json.optString("transactionStatus", null);
            return status == null ? null : TransactionStatus.valueOf(status);
        }

        @Override
        public TransactionType getTransactionType() {
            String type = json.optString("transactionType", null);
            return type == null ? null : TransactionType.valueOf(type);
        }
    }
}
