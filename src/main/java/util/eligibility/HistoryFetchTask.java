package util.eligibility;

import android.graphics.Color;
import android.os.Process;
import android.text.TextUtils;
import android.widget.ExpandableListView;

import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.MGErrorCode;
import com.welrotec.mfs.mwsdk.mobilegateway.listener.TransactionHistoryListener;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import util.codec2.CryptoUtils;
import util.codec2.Logger2;
import util.codec2.TaskExecutor;
import util.core.strings.cipher.CipherTable;
import util.logging.SecureLogger;
import util.network.retry.EnrollmentRequest;
import util.network.retry.HttpResponse2;
import util.network.retry.ResponseException;
import util.network.retry.RetryManager;

final class HistoryFetchTask implements Runnable {
    private static char cipherKeyA = '\u88bb';

    private static int seedCounter;

    private static char cipherKeyB = '\u29ae';

    private static int sequenceCounter = 1;

    private static char cipherKeyC = '\u9f2e';

    private static char cipherKeyD = '\u106d';

    final TransactionHistoryClient client;
    final String requestId;
    final String requestType;
    final String requestParam;
    final TransactionHistoryListener listener;

    public HistoryFetchTask(TransactionHistoryClient client, String requestId,
                            String requestType, String requestParam, TransactionHistoryListener listener) {
        this.client = client;
        this.requestId = requestId;
        this.requestType = requestType;
        this.requestParam = requestParam;
        this.listener = listener;
    }

    // Decodes the given characters two at a time with 16 rounds of a TEA-like block cipher.
    private static String decryptString(String data, int len) {
        char[] key = data == null ? null : data.toCharArray();
        synchronized (CipherTable.lock) {
            char[] out = new char[key.length];
            CipherTable.position = 0;
            while (CipherTable.position < key.length) {
                char[] block = new char[]{key[CipherTable.position], key[CipherTable.position + 1]};
                int sum = 58224, delta = 40503;
                int count = 0;
                while (count < 16) {
                    int hash1 = block[0] + sum ^ (block[0] << 4) + cipherKeyB ^ (block[0] >>> 5) + cipherKeyA;
                    block[1] = (char) (block[1] - hash1);

                    int hash0 = block[1] + sum ^ (block[1] << 4) + cipherKeyD ^ (block[1] >>> 5) + cipherKeyC;
                    block[0] = (char) (block[0] - hash0);

                    sum -= delta;
                    count += 1;
                }
                out[CipherTable.position] = block[0];
                out[CipherTable.position + 1] = block[1];
                CipherTable.position += 2;
            }
            String result = new String(out, 0, len);
            return result;
        }
    }

    @Override
    public void run() {
        byte[] key = null;
        byte[] iv = null;
        byte[] payloadBytes = null;
        try {
            String base64 = decryptString("", TextUtils.indexOf("", '0') + 22).intern();
            TransactionHistoryConfig config = (TransactionHistoryConfig) PayloadFactory.create().build(base64);
            payloadBytes = config.ˎ();

            key = CryptoUtils.encode(TaskExecutor.getInstance().getKey()).getBytes();
            iv = CryptoUtils.generateIv();

            String payloadStr = new String(payloadBytes, StandardCharsets.UTF_8);
            String ivStr = new String(iv, StandardCharsets.UTF_8);
            String keyStr = new String(key, StandardCharsets.UTF_8);

            EnrollmentRequest request = TransactionHistoryClient.buildRequest(
                    payloadStr, ivStr, keyStr, requestId, requestType, requestParam);
            HttpResponse2 resp = RetryManager.getInstance().execute(request);

            int code = resp.getStatusCode();
            DigitizationResult result = new DigitizationResult();

            TransactionHistoryClient.checkState();
            new String(resp.getBody(), StandardCharsets.UTF_8);
            String encResp = PayloadCodec.getInstance().decodeMessage(resp);
            if (code == 200) {
                sequenceCounter = (seedCounter + 49) % 128;
                String encMsg;
                if (!HttpResponse2.matchesKey(encResp)) {
                    encMsg = PayloadCodec.getInstance().extractBody(resp);
                    result.setStatusCode(code);
                    result.setMessage(encResp);
                    if (code == 200) {
                        result.setBody(encMsg);
                    } else {
                        result.setBody(TransactionHistoryClient.statusMessage(code));
                    }
                    TransactionHistoryClient.dispatchResult(client, listener, requestId, result);
                    return;
                }
                TransactionHistoryClient.checkState();
                JSONObject obj = new JSONObject(new String(resp.getBody(), StandardCharsets.UTF_8));
                List items = TransactionHistoryClient.parseList(obj.getJSONArray(decryptString("", 18 - (Process.getThreadPriority(0) + 20 >> 6)).intern()));
                String nextOffset = "";
                if (obj.has(decryptString("", Color.rgb(0, 0, 0) + 16777233).intern())) {
                    sequenceCounter = (seedCounter + 35) % 128;
                    if ((seedCounter + 35) % 2 == 0) {
                        nextOffset = obj.getString(decryptString("", 125 >>> ExpandableListView.getPackedPositionChild(1L)).intern());
                    } else {
                        nextOffset = obj.getString(decryptString("", ExpandableListView.getPackedPositionChild(0L) + 18).intern());
                    }
                }
                Logger2.log(decryptString("", TextUtils.indexOf("", '0') + 27).intern(), decryptString("", 9 - (Color.red(0) + 4 - 4)).intern());
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                SecureLogger.logDebug(decryptString("", 4 - (packedPositionForGroup < 0L ? -1
                        : packedPositionForGroup == 0L ? 0 : 1)).intern(), decryptString("", TextUtils.indexOf("", '0', 0, 0) + 13).intern());
                listener.onSuccess(items, requestId, nextOffset);
            } else {
                String errBody = PayloadCodec.getInstance().extractBody(resp);
                result.setStatusCode(code);
                result.setMessage(encResp);
                if (code == 200) {
                    result.setBody(errBody);
                } else {
                    result.setBody(TransactionHistoryClient.statusMessage(code));
                }
                TransactionHistoryClient.dispatchResult(client, listener, requestId, result);
            }
        } catch (ResponseException e) {
            DigitizationResult err = CryptoUtils.toResult(e);
            TransactionHistoryClient.dispatchResult(client, listener, requestId, err);
        } catch (JSONException e) {
            DigitizationResult r = new DigitizationResult();
            r.setErrorCode(MGErrorCode.SERVER_RESPONSE_JSON_ERROR);
            r.setBody(e.getMessage());
            TransactionHistoryClient.dispatchResult(client, listener, requestId, r);
        } catch (Exception e) {
            DigitizationResult r = new DigitizationResult();
            r.setErrorCode(MGErrorCode.INTERNAL_ERROR);
            r.setBody(e.getMessage());
            TransactionHistoryClient.dispatchResult(client, listener, requestId, r);
        } finally {
            CryptoUtils.wipeAll(payloadBytes, key, iv);
        }
    }
}
