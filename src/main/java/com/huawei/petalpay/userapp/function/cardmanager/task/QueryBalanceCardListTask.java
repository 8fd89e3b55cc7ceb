/*
 * Queries the balance-card list. It fetches a transport public key and derives two session keys
 * from a fresh SM4 key through GetSecurityRanCodeTask.getXorSessionKeys. It normalises and
 * encrypts the request's terminal JSON, encrypts extension entries whose keys start with
 * "encrypt-", and stores the SM2-wrapped second key on the request itself. A valid account AT
 * selects the logged-in endpoint; without one, the visitor endpoint is used. A key result code
 * other than "000000" goes to genKeyCallback. Otherwise resultCallback gets the service reply or a
 * system-error response.
 */
package com.huawei.petalpay.userapp.function.cardmanager.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.QueryBalanceCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QueryBalanceCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.server.CardManagerServiceImp;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.function.security.model.task.GetSecurityRanCodeTask;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 查询余额卡列表任务类
 *
 */
public class QueryBalanceCardListTask implements PetalPayRunnable {
    private static final String TAG = "QueryBalanceCardListTask";

    private Context context;

    private QueryBalanceCardRequest request;

    /**
     * Gets the key response only when its result code is not "000000"; may be null.
     */
    private ResultCall<GenTransKeyResp> genKeyCallback;

    /**
     * Gets the balance-card reply or its system-error substitute; may be null.
     */
    private ResultCall<QueryBalanceCardResponse> resultCallback;

    /**
     * Optional extra values; when null or empty, no extension info is set on the request.
     */
    private Map<String, Object> extensionInfo;

    /**
     * 加密透传字段中键以encrypt-开头的值
     *
     * @param reserveMap 透传字段
     * @param sessionKey  加密密钥
     * @return 加密后的透传字段的Map
     */
    private Map<String, Object> encryptReserveMap(Map<String, Object> reserveMap, String sessionKey) {
        // Always returns a new map, so the caller's map is never modified.
        Map<String, Object> encryptedMap = new HashMap<>();
        if (reserveMap  == null || reserveMap.isEmpty()) {
            LogPetalPay.info(TAG, "reserveMap is null or empty.", false);
            return encryptedMap;
        }
        Set<Map.Entry<String, Object>> entrySet = reserveMap.entrySet();
        for (Map.Entry<String, Object> entry: entrySet) {
            String key = entry.getKey();
            // Entries with a null or empty key are dropped from the output.
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            Object value = entry.getValue();
            // Example: {"encrypt-card":"123","type":"A","encrypt-x":null} becomes
            // {"encrypt-card":"encrypt-" plus the SM4 ciphertext of "123", "type":"A",
            // "encrypt-x":""}.
            if (key.startsWith("encrypt-")) {
                // Non-string values are encrypted as their toString text, and a null value counts
                // as empty.
                String oldValue = value != null ? value.toString() : "";
                if (!TextUtils.isEmpty(oldValue)) {
                    StringBuilder builder = new StringBuilder();
                    String encryptData = builder
                            .append("encrypt-")
                            .append(SmCryptoUtil.encryptWithSm4(sessionKey, oldValue))
                            .toString();
                    value = encryptData;
                } else {
                    value = "";
                }
            }
            // Keys without the prefix keep their original value, including null.
            encryptedMap.put(key, value);
        }
        return encryptedMap;
    }

    /**
     * Logged in means a valid AT exists that StringUtil.isEmpty, called with true as its second
     * argument, does not treat as empty.
     */
    private boolean isLoggedIn() {
        String atCode = PetalPayAccountManager.getInstance(this.context).getValidPetalPayAccountAT();
        return !StringUtil.isEmpty(atCode, true);
    }

    public QueryBalanceCardListTask(Context context, QueryBalanceCardRequest request,
                                    ResultCall<GenTransKeyResp> genKeyCallback, ResultCall<QueryBalanceCardResponse> resultCallback,
                                    Map<String, Object> extensionInfo) {
        this.context = context;
        this.request = request;
        this.resultCallback = resultCallback;
        this.genKeyCallback = genKeyCallback;
        this.extensionInfo = extensionInfo;
    }

    @Override
    public void run() {
        LogPetalPay.info(TAG, "QueryBalanceCardListTask start.", false);
        CommonPwdServiceImp commonPwdServiceImp = new CommonPwdServiceImp(this.context);
        GenTransKeyResp genKeyResp = commonPwdServiceImp.genTranskey(new GenTransKeyReq());
        // Holds the key response first so the failure branch can return it as is, then the list
        // reply.
        BaseResponse response = genKeyResp;
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            if (!TextUtils.isEmpty(genKeyResp.getPublicKey())) {
                String preSessionKey = SmCryptoUtil.genSessionKeyForSm4();
                String[] xorKeys = new GetSecurityRanCodeTask().
                    getXorSessionKeys(this.context, preSessionKey);
                // Both the terminal and the extension values are encrypted with this index-0 key;
                // index 1 is the one sent to the server.
                String sessionKey = xorKeys[0];

                String requestTerminal = "";
                try {
                    Gson gson = new Gson();
                    // A null or empty terminal parses to null, which Gson writes out as the text
                    // "null". Numbers read into a raw Map come back as doubles, so a value of 1 is
                    // re-serialised as 1.0.
                    Map<String, String> terminalMap = gson.fromJson(this.request.getTerminal(), Map.class);
                    GsonBuilder builder = new GsonBuilder();
                    // Disabling HTML escaping keeps characters such as '<', '>', '=' and '&'
                    // literal instead of turning them into unicode escapes.
                    requestTerminal = builder.disableHtmlEscaping().create().toJson(terminalMap);
                } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException exception) {
                    // 终端信息异常的话，按照空处理
                    LogPetalPay.info(TAG, "Terminal Exception", false);
                }
                // If the terminal could not be parsed, it stays as supplied, unencrypted, and the
                // session key is set only when extension info is sent.
                if (!TextUtils.isEmpty(requestTerminal)) {
                    String data  = new StringBuilder()
                            .append("encrypt-")
                            .append(SmCryptoUtil.encryptWithSm4(sessionKey, requestTerminal))
                            .toString();
                    // Replaces the terminal with the prefixed ciphertext, changing the caller's
                    // request in place.
                    this.request.setTerminal(data);
                    String newSessionKey = xorKeys[1];
                    String encryptedSessionKey = SmCryptoUtil.encryptWithSm2(genKeyResp.getPublicKey(),
                            newSessionKey);
                    // The wrapped session key rides on the request itself; the list endpoints
                    // below take no separate key argument.
                    this.request.setSessionKey(encryptedSessionKey);
                }
                if (this.extensionInfo != null && !this.extensionInfo.isEmpty()) {
                    GsonBuilder builder = new GsonBuilder();
                    // This branch supplies the wrapped key only when the terminal step did not set
                    // it, so one key covers both encrypted parts.
                    if (TextUtils.isEmpty(requestTerminal)) {
                        this.request.setSessionKey(SmCryptoUtil.encryptWithSm2(genKeyResp.getPublicKey(),
                                xorKeys[1]));
                    }
                    request.setExtensionInfo(builder
                            .disableHtmlEscaping()
                            .create()
                            .toJson(encryptReserveMap(this.extensionInfo, sessionKey)));
                }
                CardManagerServiceImp cardManagerServiceImp = new CardManagerServiceImp(
                    this.context);
                // The endpoint is chosen after encryption, so both endpoints receive the same
                // encrypted request.
                if (isLoggedIn()) {
                    response = cardManagerServiceImp.queryPetalBalanceCards(this.request);
                } else {
                    response = cardManagerServiceImp.queryVisitorBalanceCards(this.request);
                }
                if (response == null) {
                    LogPetalPay.info(TAG, "QueryBalanceCardListTask response failed", false);
                    // A fresh QueryBalanceCardResponse is marked as a system error so
                    // resultCallback gets the type it expects.
                    response = BaseResponse.initWithSystemError(new QueryBalanceCardResponse());
                }
                if (this.resultCallback != null) {
                    this.resultCallback.onResult((QueryBalanceCardResponse) response);
                }
            }
        } else {
            LogPetalPay.info(TAG, "GenTransKey response failed", false);
            if (this.genKeyCallback != null) {
                // The key response is passed back as received, with no system-error wrapping.
                this.genKeyCallback.onResult((GenTransKeyResp) response);
            }
        }
        LogPetalPay.info(TAG, "QueryBalanceCardListTask end.", false);
    }
}
