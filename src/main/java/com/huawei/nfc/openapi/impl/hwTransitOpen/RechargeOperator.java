/*
 * Recharges a transit card for an outside caller and returns the outcome as a result JSON string
 * built from a numeric code. The two entry points, rechargeWithParams (a parameter map plus appId)
 * and rechargeFromJson (JSON text whose signature is checked against the chip's CPLC), validate
 * input, agreement, issuer rules and card ownership, then hand a normalized map to doRecharge.
 * doRecharge may first query the issuer's flow mode, then checks NFC auto-open and runs
 * operateRecharge. operateRecharge dispatches to a card-session top-up, a standard traffic-card
 * recharge or an HCI report. The calling thread blocks on rechargeLock until one of these paths
 * moves resultCode away from -1 and calls notifyAll.
 */
package com.huawei.nfc.openapi.impl.hwTransitOpen;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckNFCAutoOpenCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.QueryTransCardIssuerExtraTask;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.openapi.impl.util.CheckHwNFCOpenApiUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationcard.function.hwtransitopen.doaction.AcceptAgreementOperator;
import com.huawei.wallet.transportationcard.function.operator.docardsession.CardSessionOperator;
import com.huawei.wallet.transportationcard.function.reporthci.ReportHciDataRequest;
import com.huawei.wallet.transportationcard.function.reporthci.ReportHciUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeOperator extends TransitOpenBase {
    public static final String TAG = "RechargeOperator";
    /**
     * Static, so every instance shares this one monitor for handing resultCode from worker
     * callbacks to the blocked caller.
     */
    public static final byte[] rechargeLock = new byte[0];
    public static final String OPERATION_RECHARGE = "1";
    public static final String OPERATION_THIRD_PARTY = "3";
    public static final String SP_JINGDONG = "APP-JINGDONG";
    public static final String UI_MODE_OPERATOR = "2";
    public static final String ORDER_NO_KEY = "orderNo";
    public static final String ONE_VALUE = "1";
    public static final String CITY_CODE_KEY = "cityCode";
    public static final String RETRY_KEY = "retry";
    public static final String ZERO_VALUE = "0";
    public static final String ISSUER_ID_KEY = "issuerID";
    public static final String SP_ID_KEY = "spId";
    public static final String OPERATION_KEY = "operation";
    public static final String UI_MODE_KEY = "UiMode";
    public Context context;
    /**
     * -1 means pending. The entry points set it to -1 before starting, and callbacks write the
     * final code while holding rechargeLock.
     */
    public int resultCode;
    public final Handler handler;
    /**
     * Static monitor guarding the handoff of flowMode and flowModeState between the query task and
     * the waiting caller.
     */
    public static final byte[] queryLock = new byte[0];
    /**
     * Read from the card database after the issuer query runs. A value of 2 selects the
     * card-session top-up in handleRecharge, and it keeps its default of 0 when no query runs.
     */
    public int flowMode;
    /**
     * -1 while a flow-mode query is pending and 0 once flowMode is stored. It is volatile so the
     * waiting thread sees the write.
     */
    public volatile int flowModeState = -1;

    /**
     * Without a handler everything runs on the caller's thread, and doRecharge skips the flow-mode
     * query, so handleRecharge takes the normal recharge path unless flowMode was set earlier.
     */
    public RechargeOperator(Context context) {
        this.context = context;
        this.handler = null;
    }

    /**
     * With a handler, both the flow-mode query and operateRecharge are posted to it while the
     * calling thread waits.
     */
    public RechargeOperator(Context contextPar,Handler cardManagerHandler){
        this.context=contextPar;
        this.handler=cardManagerHandler;
    }

    /**
     * On the handler path the posted task needs queryLock, which it can take only once this thread
     * releases it inside wait. On the inline path queryIssuerFlowMode has already set
     * flowModeState to 0, so the wait loop is skipped.
     */
    private int queryFlowMode(final String mIssuerId){
        // Reset before starting the query so a 0 left by an earlier query cannot satisfy the wait
        // loop below.
        this.flowModeState = -1;
        LogC.info(TAG, "RechargeOperator, queryFlowMode start");
        if (handler != null) {
            Handler handler = this.handler;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    queryIssuerFlowMode(mIssuerId);
                }
            });
        } else {
            queryIssuerFlowMode(mIssuerId);
        }
        // Block until the issuer's flow mode has been stored.
        synchronized (queryLock) {
            try {
                // The loop re-checks the state after each wakeup or 120000 ms timeout and goes
                // back to waiting while the query is still pending.
                while (flowModeState == -1) {
                    queryLock.wait(120000);
                    LogC.info(TAG, "RechargeOperator, queryFlowMode done: " + flowMode);
                }
            } catch (InterruptedException e) {
                LogC.error(TAG, "RechargeOperator, InterruptedException");
            }
        }
        return flowMode;
    }

    /**
     * The static accessors below let the anonymous callbacks reach this instance's handler, lock,
     * result and operations.
     */
    public static Handler getHandler(RechargeOperator operator) {
        return operator.handler;
    }

    public static void runOperateRecharge(RechargeOperator operator, Map<String, String> idNNoMap) {
        operator.operateRecharge(idNNoMap);
    }

    public static byte[] getRechargeLock() {
        return rechargeLock;
    }

    /**
     * Returns the value it stored, so callers can chain it.
     */
    public static int setResultCode(RechargeOperator operator, int resultCode) {
        operator.resultCode = resultCode;
        return resultCode;
    }

    public static void runQueryIssuerFlowMode(RechargeOperator operator, String issuerId) {
        operator.queryIssuerFlowMode(issuerId);
    }

    /**
     * Holds queryLock for the whole synchronous task run, so a waiter in queryFlowMode stays
     * blocked until notifyAll. flowMode is read only after the task has run.
     */
    public final void queryIssuerFlowMode(String mIssuerId) {
        synchronized (queryLock) {
            LogC.info(TAG, "RechargeOperator, QueryTransCardIssuerExtraTask issuerid=" + mIssuerId);
            QueryTransCardIssuerExtraTask queryCardIssuerInfoTask =
                    new QueryTransCardIssuerExtraTask(context, mIssuerId, null, null);
            queryCardIssuerInfoTask.run();
            flowMode = WalletCardInfoDBManager.getInstance(context).getCardCount(mIssuerId, "flowMode");
            LogC.info(TAG, "RechargeOperator, QueryTransCardIssuerExtraTask finish");
            // The state is set before notifyAll so that a woken waiter finds its loop condition
            // false.
            flowModeState = 0;
            queryLock.notifyAll();
        }
    }

    /**
     * The flow mode is queried only when a handler exists. operateRecharge runs from the auto-open
     * callback, on the handler if there is one and inline otherwise. If it completes inline before
     * the wait below, resultCode is already set and the loop is skipped.
     */
    public final void doRecharge(final Map<String, String> idNNoMap) {
        LogC.info(TAG, "RechargeOperator operation doRecharge start.");
        if (handler != null) {
            queryFlowMode(idNNoMap.get("issuerID"));
        }
        Router.getNFCOpenApi(context).checkNfcAutoOpen(context, new CheckNFCAutoOpenCallback() {
            @Override
            public void onNfcAutoOpenChecked() {
                if (getHandler(RechargeOperator.this) != null) {
                    RechargeOperator.this.getHandler(RechargeOperator.this).post(new Runnable() {
                        @Override
                        public void run() {
                            LogC.info(TAG, "RechargeOperator doRecharge post run in handler");
                            runOperateRecharge(RechargeOperator.this, idNNoMap);
                        }
                    });
                } else {
                    LogC.info(TAG, "RechargeOperator doRecharge post run not in handler");
                    runOperateRecharge(RechargeOperator.this, idNNoMap);
                }
            }
        });
        // Block until the recharge result has been set.
        synchronized (rechargeLock) {
            try {
                // Relies on the entry point having set resultCode to -1. With any other starting
                // value the loop exits at once and the stale code is returned.
                while (resultCode == -1) {
                    rechargeLock.wait(120000);
                    LogC.debug(TAG, "RechargeOperator, recharge done");
                }
            } catch (InterruptedException e) {
                LogC.error(TAG, "recharge, InterruptedException");
            }
        }
    }

    /**
     * A flowMode of exactly 2 runs a card session with the order number and spId. Any other value,
     * including the unqueried default 0, goes through startRecharge.
     */
    public final void handleRecharge(final Map<String, String> idNNoMap) {
        final String issuerId = idNNoMap.get(ISSUER_ID_KEY);
        LogC.info(TAG, "RechargeOperator handleRecharge start issuerId is " + issuerId);

        if (flowMode == 2) {
            LogC.info(TAG, "RechargeOperator handleRecharge is octopus mode");
            runCardSessionTopUp(issuerId, idNNoMap.get(ORDER_NO_KEY), idNNoMap.get(SP_ID_KEY));
        } else {
            LogC.info(TAG, "RechargeOperator handleRecharge is normal mode");
            startRecharge(idNNoMap);
        }
    }

    /**
     * Operation "1" recharges. Operation "3" reports HCI data only when spId equals SP_JINGDONG.
     * Every other case, including "3" with a different spId (which rechargeWithParams accepts),
     * ends at once with 10001.
     */
    public final void operateRecharge(final Map<String, String> idNNoMap) {
        final String operation = idNNoMap.get(OPERATION_KEY);
        LogC.info(TAG, "RechargeOperator operateRecharge start operation is " + operation);

        if ("1".equals(operation)) {
            handleRecharge(idNNoMap);
        } else if (OPERATION_THIRD_PARTY.equals(operation) && SP_JINGDONG.equals(idNNoMap.get(SP_ID_KEY))) {
            ReportHciDataRequest reportHciDataRequest = new ReportHciDataRequest();
            reportHciDataRequest.setIssuerId(idNNoMap.get(ISSUER_ID_KEY));

            LogicApiFactory.createCardOperateLogicApi(context).reportHciData(reportHciDataRequest,
                    (code, errorInfo, isSuccess, list) -> {
                        String reportErrorMessage = ReportHciUtil.buildHciReport(code, idNNoMap.get(ISSUER_ID_KEY), TAG, errorInfo);
                        ReportHciUtil.report(reportErrorMessage);
                        // Written under the lock and followed by notifyAll so the thread blocked
                        // in doRecharge wakes and reads the mapped code.
                        synchronized (rechargeLock) {
                            resultCode = mapResultCode(code, 10601);
                            rechargeLock.notifyAll();
                        }
                    });

        } else {
            synchronized (rechargeLock) {
                resultCode = 10001;
                rechargeLock.notifyAll();
            }
        }
    }

    /**
     * Returns true when issuerId, spId or appId is empty, when the operation is neither "1" nor
     * "3", or when the operation is "1" with no orderNo. For example, operation "3" with an empty
     * orderNo is valid, while operation "1" with an empty orderNo is not.
     */
    public final boolean isParamInvalid(String appId, String issuerId, String spId, String operation, String orderNo) {
        return StringUtil.isEmpty(issuerId, true) || StringUtil.isEmpty(spId, true)
                || StringUtil.isEmpty(appId, true)
                || !("3".equals(operation)
                || "1".equals(operation))
                || ("1".equals(operation) && StringUtil.isEmpty(orderNo, true));
    }

    /**
     * Checks run in this order: parameters (10001), agreement (10011), signature and issuer rule
     * (the nonzero code returned), issuer version (10402), card presence (10201) and card owner
     * (10602). The retry default is written back into the caller's map before any check, and the
     * other fields are written only once every check passes. The version, presence and owner
     * failures return their codes without storing them in resultCode.
     */
    public String rechargeWithParams(String appId, Map<String, String> idNNoMap, ArrayList<String> arrayList) {
        String operation;
        String spId;
        resultCode = -1;
        spId = CommonUtil.getAppOrSpId(idNNoMap);
        String issuerId = idNNoMap.get(ISSUER_ID_KEY);
        String orderNo = idNNoMap.get(ORDER_NO_KEY);
        String operationType = idNNoMap.get(OPERATION_KEY);
        if (StringUtil.isEmpty(operationType, true)) {
            operationType = "1";
        }
        operation = operationType;
        String isRetry = idNNoMap.get(RETRY_KEY);
        if (StringUtil.isEmpty(isRetry, true)) {
            isRetry = "0";
        }
        final String retry_string = isRetry;
        idNNoMap.put(RETRY_KEY, retry_string);
        LogC.info(TAG, "RechargeOperator operation :" + operation + ",isRetry:" + "1".equals(retry_string));

        if (isParamInvalid(appId, issuerId, spId, operation, orderNo)) {
            LogC.error(TAG, "RechargeOperator recharge, param invalid");
            resultCode = 10001;
            return buildResultJson(resultCode).toString();
        }

        // The agreement counts as missing when the license flag is false or no agreement country
        // is stored. Even then, 10011 is returned only if AcceptAgreementOperator also reports it
        // as not accepted.
        if (!LicenseCommonUtil.isAcceptAgreement() || TextUtils.isEmpty(
                UserCenterPreferences.getInstance(context).getString(
                        "is_accept_agreement_country",""))){
            if (!AcceptAgreementOperator.getInstance(context).isAgreementAccepted()) {
                resultCode = 10011;
                return buildResultJson(resultCode).toString();
            }
        }

        int checkResult = checkSignAndIssuerRule(context, handler, appId, issuerId, 8);
        if (checkResult != 0) {
            resultCode = checkResult;
            LogC.error(TAG, "RechargeOperator recharge checkSignAndIssuersAccessRule failed");
            return buildResultJson(resultCode).toString();
        }
        if (!CheckHwNFCOpenApiUtil.getInstance(context).isIssuerVersionOk(appId, issuerId)) {
            LogC.error(TAG, "recharge, checkWalletVersion failed");
            return buildResultJson(10402).toString();
        }
        // The card must exist and belong to the signed-in account. The user IDs are compared with
        // TextUtils.equals, so two null IDs count as equal.
        final BaseCardInfo taCardInfo = findTaCardInfo(context, issuerId);
        if (taCardInfo == null) {
            LogC.error(TAG, "RechargeOperator operation failed as taCardInfo is null");
            return buildResultJson(10201).toString();
        } else {
            String homeUserId = AccountManager.getInstance().getAccountInfo2().getUserId();
            if(!TextUtils.equals(homeUserId, taCardInfo.getUserId())) {
                LogC.error(TAG, "RechargeOperator operation as card is not opened by current user.");
                return buildResultJson(10602).toString();
            }
        }
        // UiMode "2" marks this entry point, whereas rechargeFromJson uses "3". spId is stored in
        // the form returned by CommonUtil.getAppOrSpId.
        idNNoMap.put(UI_MODE_KEY, "2");
        idNNoMap.put(SP_ID_KEY, spId);
        idNNoMap.put(OPERATION_KEY, operation);
        // No callback is passed, so nothing here uses the outcome of this order query before
        // doRecharge starts.
        LogicApiFactory.createCardOperateLogicApi(context).queryOrder(issuerId, 2, orderNo, null);
        doRecharge(idNNoMap);
        // resultCode now holds the code from whichever path notified, or -1 if the wait was
        // interrupted before any code arrived.
        return buildResultJson(resultCode).toString();
    }

    /**
     * The retry flag is true only when the map holds exactly "1". The order is built from the
     * order number, spId, city code and UiMode in the map.
     */
    public final void startRecharge(Map<String, String> idNNoMap) {
        LogC.info(TAG, "RechargeOperator, handleRecharge start");
        boolean isRetry = "1".equals(idNNoMap.get(RETRY_KEY));
        final String issuerId = idNNoMap.get(ISSUER_ID_KEY);
        TrafficOrder order = HwTransitOpenOperatorUtils.getInstance().buildTrafficOrder(
                "1", idNNoMap.get(ORDER_NO_KEY), idNNoMap.get(SP_ID_KEY),
                idNNoMap.get(CITY_CODE_KEY), idNNoMap.get(UI_MODE_KEY));
        RechargeCallback rechargeCallback = new RechargeCallback() {
            @Override
            public void onRechargeResult(int resultCode, int status, String version, ErrorInfo errorInfo) {
                LogC.info(TAG, "RechargeOperator, startRecharge rechargeCallback resultCode is " + resultCode);
                synchronized (getRechargeLock()) {
                    // The callback's code is passed through mapResultCode with 10601, and the
                    // result is stored and announced under the shared lock.
                    setResultCode(RechargeOperator.this, mapResultCode(resultCode, 10601));
                    getRechargeLock().notifyAll();
                }
            }
        };
        LogicApiFactory.createCardOperateLogicApi(context).rechargeTrafficCard(
                issuerId, order, "0", isRetry, rechargeCallback);
    }

    /**
     * Runs the card session synchronously while holding rechargeLock and stores its return value
     * directly as the result. On the handler path this works because the caller has released the
     * lock inside wait.
     */
    public final void runCardSessionTopUp(String issuerId, String orderNo, String spId) {
        synchronized (rechargeLock) {
            CardSessionOperator cardSessionOperator = new CardSessionOperator(context, issuerId, orderNo, "TOP-UP", spId, null);
            resultCode = cardSessionOperator.doCardSession2();
            rechargeLock.notifyAll();
        }
    }

    /**
     * Requires issuerID, spID, orderNo, signData and timestamp, because getString throws when a
     * key is missing and that becomes 10001. The keys operation, retry and cityCode are optional.
     * The CPLC is queried before the parameters are checked, so an empty CPLC yields 10101 even
     * when the parameters are also bad.
     */
    public String rechargeFromJson(String jsonPar) {
        resultCode = -1;
        String remainderString;
        StringBuilder stringBuilder;
        try {
            JSONObject object = new JSONObject(jsonPar);
            String issuerId = object.getString("issuerID");
            String spId = object.getString("spID");
            String orderNo = object.getString("orderNo");
            String signData = object.getString("signData");
            String timestamp = object.getString("timestamp");
            String type = null;
            String isRetry = null;
            String cityCode = null;
            if (object.has(OPERATION_KEY)) {
                type = object.getString(OPERATION_KEY);
            }
            if (object.has(RETRY_KEY)) {
                isRetry = object.getString(RETRY_KEY);
            }
            if (object.has(CITY_CODE_KEY)) {
                cityCode = object.getString(CITY_CODE_KEY);
            }

            String cplc = ESEApiFactory.createESEApi(context).queryCplc();

            if (StringUtil.isEmpty(cplc, true)) {
                LogC.error(TAG, "RechargeOperator recharge, query cplc error.");
                resultCode = 10101;
                return buildResultJson(resultCode).toString();
            }

            // The operation must be exactly "1", so a request without an operation key fails here
            // with 10001.
            if (StringUtil.isAnyEmpty(true, issuerId, orderNo, spId, signData, timestamp) || !"1".equals(type)) {
                LogC.error(TAG, "RechargeOperator recharge, param invalid");
                resultCode = 10001;
                return buildResultJson(resultCode).toString();
            }

            Map<String, String> signMap = new HashMap<>();
            signMap.put("issuerID", issuerId);
            signMap.put("spID", spId);
            signMap.put("orderNo", orderNo);
            signMap.put("timestamp", timestamp);
            signMap.put("signData", signData);
            signMap.put(OPERATION_KEY, type);
            // retry and cityCode go into the signed map only when non-empty, so the signature
            // covers exactly the fields the caller supplied.
            if (!StringUtil.isEmpty(isRetry, true)) {
                signMap.put(RETRY_KEY, isRetry);
            }
            if (!StringUtil.isEmpty(cityCode, true)) {
                signMap.put(CITY_CODE_KEY, cityCode);
            }
            // The signature is checked against the CPLC before any card lookup, and a mismatch
            // returns 10004.
            if (!verifySignData(context, signMap, cplc)) {
                LogC.error(TAG, "RechargeOperator recharge, verifySign failed");
                resultCode = 10004;
                return buildResultJson(resultCode).toString();
            }
            final BaseCardInfo taCardInfo = findTaCardInfo(context, issuerId);
            if (taCardInfo == null) {
                LogC.error(TAG, "RechargeOperator recharge failed as taCardInfo is null");
                resultCode = 10201;
                return buildResultJson(resultCode).toString();
            }
            if (!TextUtils.equals(AccountManager.getInstance().getAccountInfo2().getUserId(), taCardInfo.getUserId())) {
                LogC.error(TAG, "RechargeOperator recharge as card is not opened by current user.");
                resultCode = 10602;
                return buildResultJson(resultCode).toString();
            }

            // An absent retry becomes "0" only after verification, so the default never enters the
            // signed map.
            if (StringUtil.isEmpty(isRetry, true)) {
                isRetry = "0";
            }
            if (StringUtil.isEmpty(type, true)) {
                type = "1";
            }
            remainderString = type;
            stringBuilder = new StringBuilder();
            stringBuilder.append("(JS)RechargeOperator operation :");
            stringBuilder.append(type);
            stringBuilder.append(",isRetry:");
            stringBuilder.append("1".equals(isRetry));
            LogC.info(TAG, stringBuilder.toString());

            Map<String, String> map = new HashMap<>();
            map.put(OPERATION_KEY, remainderString);
            map.put(ISSUER_ID_KEY, issuerId);
            map.put(SP_ID_KEY, spId);
            map.put(ORDER_NO_KEY, orderNo);
            // cityCode may be null here when the JSON lacked it, and it is passed as-is to the
            // order built in startRecharge.
            map.put(CITY_CODE_KEY, cityCode);
            map.put(RETRY_KEY, isRetry);
            map.put(UI_MODE_KEY, "3");

            doRecharge(map);

        } catch (JSONException e) {
            LogC.error(TAG, "RechargeOperator recharge JSONException:");
            resultCode = 10001;
            return buildResultJson(resultCode).toString();
        }

        return buildResultJson(resultCode).toString();
    }
}
