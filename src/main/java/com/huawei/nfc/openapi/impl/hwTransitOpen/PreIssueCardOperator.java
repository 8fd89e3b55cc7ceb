/*
 * Exposes a blocking pre-issue operation for a transit card. Two entry points check their inputs
 * in different ways, then both hand off to issueAndWait, which starts the asynchronous pre-issue
 * through the card-operate logic API and blocks until the callback stores a result. The JSON entry
 * checks the required fields, reads the CPLC from the secure element and verifies a signature over
 * the collected fields. The map entry instead checks caller rules, agreement acceptance and issue
 * conditions. Results travel through the resultCode field, where -1 means pending, and the static
 * LOCK monitor pairs the waiting thread with the callback.
 */
package com.huawei.nfc.openapi.impl.hwTransitOpen;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.PreIssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.PayInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ApplyOrder;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationcard.function.hwtransitopen.doaction.AcceptAgreementOperator;
import com.huawei.wallet.transportationcard.function.locationkit.MetroLineRecognition;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PreIssueCardOperator extends TransitOpenBase {
    public static final String CARD_ISSUE_MODE = "2";
    public static final String DEFAULT_OPERATION = "1";
    /**
     * Static monitor shared by every instance. The callback notifies all waiters on it, and each
     * waiter re-checks its own resultCode, so a woken operator whose result is still pending waits
     * again.
     */
    public static final byte[] LOCK = new byte[0];
    public static final String TAG = "PreIssueCardOperator";
    public final Context context;
    public final Handler handler;
    /**
     * -1 marks a pending result. Both public entry points reset it to -1 before starting, and
     * issueAndWait treats any other value as the final answer.
     */
    public int resultCode = -1;

    public PreIssueCardOperator(Context context) {
        this.context = context;
        // Without a handler, issueAndWait starts the card operation on the calling thread.
        this.handler = null;
    }

    public PreIssueCardOperator(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public String preIssueCardJson(String param) {
        this.resultCode = -1;
        try {
            // getString throws JSONException when issuerID, spID, signData or timestamp is absent.
            // The catch turns that into 10001, the same code returned for empty fields.
            JSONObject preIssueJson = new JSONObject(param);
            String issuerId = preIssueJson.getString("issuerID");
            String spId = preIssueJson.getString("spID");
            String signData = preIssueJson.getString("signData");
            String timestamp = preIssueJson.getString("timestamp");
            // orderNo, operation and cityCode are optional and stay null when their keys are
            // missing.
            String orderNo = null;
            if (preIssueJson.has("orderNo")) {
                orderNo = preIssueJson.getString("orderNo");
            }
            String operation = null;
            if (preIssueJson.has("operation")) {
                operation = preIssueJson.getString("operation");
            }
            String cityCode = null;
            if (preIssueJson.has("cityCode")) {
                cityCode = preIssueJson.getString("cityCode");
            }
            if (isPreIssueParamInvalid(issuerId, spId, signData, timestamp)) {
                LogC.error(TAG, "PreIssueCardOperator preIssueCard, param invalid");
                this.resultCode = 10001;
                return buildResultJson(10001).toString();
            }
            // The CPLC read from the secure element is both a signed field and an argument to
            // verifySignData, so an empty answer stops the call with 10101 before any signature
            // check.
            String cplc = ESEApiFactory.createESEApi(this.context).queryCplc();
            if (StringUtil.isEmpty(cplc, true)) {
                LogC.error(TAG, "PreIssueCardOperator preIssueCard, query cplc error.");
                this.resultCode = 10101;
                return buildResultJson(10101).toString();
            }
            // Only non-empty optional values enter the map, so the signature is checked over
            // exactly the fields the caller supplied.
            Map<String, String> signMap = new HashMap<>();
            signMap.put("issuerID", issuerId);
            signMap.put("spID", spId);
            signMap.put("timestamp", timestamp);
            signMap.put("cplc", cplc);
            if (!StringUtil.isEmpty(signData, true)) {
                signMap.put("signData", signData);
            }
            if (!StringUtil.isEmpty(orderNo, true)) {
                signMap.put("orderNo", orderNo);
            }
            if (!StringUtil.isEmpty(operation, true)) {
                signMap.put("operation", operation);
            }
            if (!StringUtil.isEmpty(cityCode, true)) {
                signMap.put("cityCode", cityCode);
            }
            if (!verifySignData(this.context, signMap, cplc)) {
                this.resultCode = 10004;
                LogC.error(TAG, "DeleteCardOperator deleteCard, verifySign failed");
                return buildResultJson(this.resultCode).toString();
            }
            // An empty operation falls back to "1", and this path issues with mode "3". The
            // returned code is whatever the callback stored.
            issueAndWait(issuerId, orderNo, spId, StringUtil.isEmpty(operation, true) ? "1" : operation, cityCode, "3");
            return buildResultJson(this.resultCode).toString();
        } catch (JSONException e) {
            LogC.error(TAG, "PreIssueCardOperator preIssueCard JSONException:");
            this.resultCode = 10001;
            return buildResultJson(10001).toString();
        }
    }

    public String preIssueCardWithMap(String deviceInfoParam, Map<String, String> accountParam, ArrayList<String> accountInfo) {
        this.resultCode = -1;
        // The SP id comes from CommonUtil.getAppOrSpId over accountParam rather than from a single
        // key.
        String spId = CommonUtil.getAppOrSpId(accountParam);
        String issuerId = accountParam.get("issuerID");
        String cityCode = accountParam.get("cityCode");
        String orderNo = accountParam.get("orderNo");
        String operation = accountParam.get("operation");
        if (StringUtil.isEmpty(operation, true)) {
            operation = "1";
        }
        LogC.info(TAG, "PreIssueCardOperator preIssueCard.");
        if (isIssueParamInvalid(spId, issuerId, deviceInfoParam)) {
            LogC.error(TAG, "PreIssueCardOperator preIssueCard, param invalid");
            this.resultCode = 10001;
            return buildResultJson(10001).toString();
        } else if (MetroLineRecognition.isMetroTable(issuerId)) {
            this.resultCode = 0;
            return buildResultJson(this.resultCode).toString();
        } else {
            // If the license flag is unset or the stored agreement country is empty, the
            // AcceptAgreementOperator state is consulted. 10011 is returned only if it also
            // reports no acceptance.
            if (!LicenseCommonUtil.isAcceptAgreement() || TextUtils.isEmpty(UserCenterPreferences.getInstance(this.context).getString("is_accept_agreement_country", ""))) {
                if (!AcceptAgreementOperator.getInstance(this.context).isAgreementAccepted()) {
                    this.resultCode = 10011;
                    return buildResultJson(this.resultCode).toString();
                }
            }
            // The signature and issuer rule check runs before the issue-condition check, and the
            // first non-zero code is returned unchanged as the result.
            int issueAccessRet = checkSignAndIssuerRule(this.context, this.handler, deviceInfoParam, issuerId, 16);
            if (issueAccessRet != 0) {
                this.resultCode = issueAccessRet;
                LogC.error(TAG, "PreIssueCardOperator preIssueCard checkSignAndIssuersAccessRule failed");
                return buildResultJson(this.resultCode).toString();
            }
            int conditionCheckResult = new CheckIssueCardConditionsOperator(this.context, this.handler).checkIssueConditions(true, issuerId, deviceInfoParam);
            if (conditionCheckResult != 0) {
                this.resultCode = conditionCheckResult;
                return buildResultJson(conditionCheckResult).toString();
            }
            // This path issues with mode "2", the value of CARD_ISSUE_MODE.
            issueAndWait(issuerId, orderNo, spId, operation, cityCode, "2");
            return buildResultJson(this.resultCode).toString();
        }
    }

    /**
     * All four fields are required, and true makes the JSON entry reject the request with 10001.
     */
    public boolean isPreIssueParamInvalid(String issuerId, String spId, String signData, String timestamp) {
        return StringUtil.isEmpty(issuerId, true) || StringUtil.isEmpty(spId, true) || StringUtil.isEmpty(signData, true) || StringUtil.isEmpty(timestamp, true);
    }

    public final void issueAndWait(final String issuerId, final String orderNo, final String spId, final String operation, final String cityCode, final String issueMode) {
        // With a handler, the issue starts on the handler's thread while this thread goes on to
        // wait. Without one it runs inline, and the callback may already have stored the result
        // before the lock is taken.
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    PreIssueCardOperator.this.issueTrafficCard(issuerId, orderNo, spId, operation, issueMode, cityCode);
                }
            });
        } else {
            issueTrafficCard(issuerId, orderNo, spId, operation, issueMode, cityCode);
        }
        // resultCode is checked before waiting, under the same monitor the callback uses, so a
        // result delivered before this point is not missed.
        synchronized (LOCK) {
            try {
                // Block until the pre-issue callback replaces the pending -1 result.
                while (this.resultCode == -1) {
                    // Each wait lasts at most 120 seconds, but a timeout only re-enters the loop.
                    // The method returns when resultCode leaves -1 or the thread is interrupted,
                    // and an interrupt leaves resultCode at -1.
                    LOCK.wait(120000L);
                    LogC.debug(TAG, "PreIssueCardOperator, preIssueCard done");
                }
            } catch (InterruptedException e) {
                LogC.error(TAG, "issueTrafficCard, InterruptedException");
            }
        }
    }

    public final void issueTrafficCard(String issuerId, String orderNo, String spId, String operation, String issueMode, String cityCode) {
        TrafficOrder issueOrder = null;
        // Without an order number no TrafficOrder is built, and null is passed to
        // preIssueTrafficCard.
        if (!StringUtil.isEmpty(orderNo, true)) {
            issueOrder = new TrafficOrder();
            ApplyOrder applyOrder = new ApplyOrder();
            applyOrder.setOrderId(orderNo);
            // The single ApplyOrder carries the order id with product id "0", and the pay info is
            // derived from it. spId fills both the app id and the SP id.
            applyOrder.setProductId("0");
            List<ApplyOrder> orderList = new ArrayList<>();
            orderList.add(applyOrder);
            issueOrder.setApplyOrders(orderList);
            issueOrder.setPayInfo(PayInfo.fromApplyOrder(applyOrder));
            issueOrder.setAppId(spId);
            issueOrder.setIssueMode(issueMode);
            issueOrder.setCityCode(cityCode);
            issueOrder.setSpId(spId);
            issueOrder.setPreIssue(true);
        }
        LogicApiFactory.createCardOperateLogicApi(this.context).preIssueTrafficCard(issuerId, issueOrder, new PreIssueTrafficCardCallback() {
            @Override
            public void onPreIssueResult(int resultCode) {
                // Storing the code from mapResultCode (given 10501 as its second argument) and
                // notifying under LOCK releases issueAndWait.
                synchronized (PreIssueCardOperator.LOCK) {
                    PreIssueCardOperator.this.resultCode = PreIssueCardOperator.this.mapResultCode(resultCode, 10501);
                    PreIssueCardOperator.LOCK.notifyAll();
                }
            }
        });
    }

    /**
     * Returns true as soon as any of the three values is empty. At its one call site the third
     * argument is the device info string.
     */
    public final boolean isIssueParamInvalid(String spId, String issuerId, String signData) {
        if (StringUtil.isEmpty(spId, true)) {
            return true;
        }
        if (StringUtil.isEmpty(issuerId, true)) {
            return true;
        }
        if (StringUtil.isEmpty(signData, true)) {
            return true;
        }
        return false;
    }
}
