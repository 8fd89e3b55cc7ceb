/*
 * Issues a transit card for a calling app and reports the outcome as result JSON, or for an order
 * with status "1" reads and reports an existing card instead. issueCard (map input, agreement and
 * permission checks) and issueCardFromJson (JSON input, signature checked against the chip's CPLC)
 * both reset resultCode to -1, meaning pending, and then go through the NFC auto-open check to
 * issueTrafficCard. issueTrafficCard starts issuing through the card-operate API and blocks on
 * LOCK until MyIssueTrafficCardCallback or setResultAndNotify stores a code and calls notifyAll.
 * LOCK is static, so one notifyAll wakes waiters of every instance, and each waiter rechecks its
 * own resultCode. queryTrafficCard runs card reads on the handler thread under LOCK, waits, then
 * calls reportCardStatus.
 */
package com.huawei.nfc.openapi.impl.hwTransitOpen;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.appletcardinfo.AppletInfoApiFactory;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckNFCAutoOpenCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OpenCardParamInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.lostmanager.report.ReportCardStatusTask;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceSecurityOperator;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.transportationcard.function.base.appletcardinfo.TrafficAppletCardInfoReaderAdapter;
import com.huawei.wallet.transportationcard.function.hwtransitopen.doaction.AcceptAgreementOperator;
import com.huawei.wallet.transportationcard.function.locationkit.MetroLineRecognition;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IssueCardOperator extends TransitOpenBase
{
    public static final String TAG = "IssueCardOperator";

    public static final String PACKAGE_NAME = "packageName";

    public static final String OPERATION = "operation";

    public static final String CARD_SOURCE = "cardSource";

    public static final String CITY_CODE = "cityCode";

    public static final String CRYPTO_OTP = "cryptoOTP";

    public static final String SP_ID = "spId";

    public static final String UI_MODE = "UiMode";

    public static final String ISSUER_ID = "issuerID";

    public static final String ORDER_NO = "orderNo";

    public static final String ORDER_STATUS = "orderStatus";

    public static final String CARD_ACCOUNT_DATA = "cardAccountData";

    public static final String OPERATION_DEFAULT = "1";

    public static final String OPERATION_ISSUE = "1";

    public static final String UI_MODE_BACKGROUND = "2";

    /**
     * Request code passed to the metro line recognition launched by issueCard.
     */
    public static final int METRO_REQUEST_CODE = 10999;

    /**
     * Card info query mode that queryTrafficCard passes to runCardOperationTask.
     */
    public static final int QUERY_MODE_FULL = 7;

    /**
     * Zero-length array used only as the shared monitor for waits and notifies between the issuing
     * thread, the handler thread and the callbacks.
     */
    public static final byte[] LOCK = new byte[0];

    public final Context context;

    /**
     * -1 means no result yet; waiting loops spin on this value, so each entry point must reset it
     * to -1 before starting work.
     */
    public int resultCode;

    public String issuerId;

    public TACardInfo taCardInfo;

    public IssuerInfoItem issuerInfo;

    public final Handler handler;

    /**
     * With no handler, issueTrafficCard issues on the calling thread, but queryTrafficCard and
     * reportCardStatus post to the handler and need the two-argument constructor.
     */
    public IssueCardOperator(Context context)
    {
        this.context = context;
        this.handler = null;
    }

    public IssueCardOperator(Context context, Handler handler)
    {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Issuing is started on the handler thread when one exists, otherwise inline. With inline
     * issuing the callback may already have set resultCode before the wait below, and the loop
     * then exits at once.
     */
    public final void issueTrafficCard(final Map<String, String> params)
    {
        if (handler != null)
        {
            handler.post(new Runnable()
            {

                @Override
                public void run()
                {
                    LogC.infoWithFlag(TAG, "third app entrance", false);
                    handleIssueOperation(params);
                }

            });
        }
        else
        {
            handleIssueOperation(params);
        }
        String operation = TextUtils.isEmpty(params.get(OPERATION)) ? OPERATION_DEFAULT : params.get(OPERATION);
        // Any operation other than "1" returns without waiting; handleIssueOperation likewise
        // skips issuing for it.
        if (!OPERATION_ISSUE.equals(operation))
        {
            return;
        }
        // wait until the issue callback has set the result
        synchronized (LOCK)
        {
            try
            {
                // The loop ends when resultCode leaves -1, the thread is interrupted, or 120000 ms
                // have passed in total.
                long deadline = System.currentTimeMillis() + 120000;
                while (resultCode == -1)
                {
                    long remaining = deadline - System.currentTimeMillis();
                    if (remaining <= 0)
                    {
                        break;
                    }
                    LOCK.wait(remaining);
                    LogC.debug(TAG, "IssueCardOperator, issueTrafficCard done");
                }
            }
            catch (InterruptedException e)
            {
                LogC.error(TAG, "issueTrafficCard, InterruptedException");
            }
        }
    }

    public final void handleIssueOperation(Map<String, String> params)
    {
        // An absent or empty operation counts as "1", so a map without the key still issues.
        String operation = TextUtils.isEmpty(params.get(OPERATION)) ? OPERATION_DEFAULT : params.get(OPERATION);
        if (OPERATION_ISSUE.equals(operation))
        {
            handleIssueCard(params);
        }
    }

    public final void handleIssueCard(Map<String, String> params)
    {
        LogC.info(TAG, "IssueCardOperator, handleIssueCard start pkg: " + params.get("issuerID"));
        // Kept in a field because MyIssueTrafficCardCallback reads it later to mark the new card
        // on success.
        issuerId = params.get(ISSUER_ID);
        TrafficOrder order = HwTransitOpenOperatorUtils.getInstance().buildTrafficOrder("0",
            params.get(ORDER_NO),
            params.get(SP_ID),
            params.get(CITY_CODE),
            params.get(UI_MODE));
        // Keys absent from the map give null values, because neither entry path adds these three
        // keys itself.
        OpenCardParamInfo extras = new OpenCardParamInfo(params.get(CRYPTO_OTP),
            params.get(CARD_ACCOUNT_DATA),
            params.get(CARD_SOURCE));
        LogicApiFactory.createCardOperateLogicApi(context)
            .issueTrafficCardWithParams(params.get(ISSUER_ID),
                order,
                extras,
                false,
                new MyIssueTrafficCardCallback(),
                params.get(PACKAGE_NAME));
    }

    /**
     * Each of issuerID, spID, orderNo, signData and timestamp must be present and non-empty, or
     * the result is 10001; operation and cityCode are optional.
     */
    public String issueCardFromJson(String paramsJsonString)
    {
        resultCode = -1;
        String issuerId;
        String spId;
        String orderNo;
        String signData;
        String timeStamp;
        String operation = null;
        String cityCode = null;
        try
        {
            JSONObject jsonObject = new JSONObject(paramsJsonString);
            issuerId = jsonObject.getString("issuerID");
            spId = jsonObject.getString("spID");
            orderNo = jsonObject.getString("orderNo");
            signData = jsonObject.getString("signData");
            timeStamp = jsonObject.getString("timestamp");
            if (jsonObject.has(OPERATION)) {
                operation = jsonObject.getString(OPERATION);
            }
            if (jsonObject.has(CITY_CODE)) {
                cityCode = jsonObject.getString(CITY_CODE);
            }
        }
        catch (JSONException e)
        {
            LogC.error(TAG, "IssueCardOperator issueTrafficCard JSONException:");
            resultCode = 10001;
            return buildResultJson(resultCode).toString();
        }
        if (StringUtil.isAnyEmpty(true, issuerId, orderNo, spId, signData, timeStamp))
        {
            LogC.error(TAG, "IssueCardOperator issueTrafficCard, param invalid");
            resultCode = 10001;
            return buildResultJson(resultCode).toString();
        }
        // A missing CPLC ends with 10101 before any signature check, because the CPLC is part of
        // the signed parameters.
        String cplc = ESEApiFactory.createESEApi(context).queryCplc();
        if (StringUtil.isEmpty(cplc, true))
        {
            LogC.error(TAG, "IssueCardOperator issueTrafficCard, query cplc error.");
            resultCode = 10101;
            return buildResultJson(resultCode).toString();
        }
        // This map uses the JSON key spellings ("spID", "timestamp") and is built only for
        // signature verification; the map sent for issuing is built separately in the callback.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("issuerID", issuerId);
        params.put("spID", spId);
        params.put("orderNo", orderNo);
        params.put("timestamp", timeStamp);
        params.put("cplc", cplc);
        if (!StringUtil.isEmpty(operation, true))
        {
            params.put("operation", operation);
        }
        if (!StringUtil.isEmpty(cityCode, true))
        {
            params.put("cityCode", cityCode);
        }
        if (!StringUtil.isEmpty(signData, true))
        {
            params.put("signData", signData);
        }
        if (!verifySignData(context, params, cplc))
        {
            resultCode = 10004;
            LogC.error(TAG, "IssueCardOperator deleteCard, verifySign failed");
            return buildResultJson(resultCode).toString();
        }
        final String issuerIdNew = issuerId;
        final String spIdNew = spId;
        final String orderNoNew = orderNo;
        // An empty operation is sent on as "1", so the callback always issues unless the caller
        // named another operation.
        final String operationNew = StringUtil.isEmpty(operation, true) ? OPERATION_DEFAULT : operation;
        final String cityCodeNew = cityCode;
        Router.getNFCOpenApi(context).checkNfcAutoOpen(context, new CheckNFCAutoOpenCallback()
        {
            @Override
            public void onNfcAutoOpenChecked()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put(SP_ID, spIdNew);
                params.put(ISSUER_ID, issuerIdNew);
                params.put(ORDER_NO, orderNoNew);
                params.put(OPERATION, operationNew);
                params.put(CITY_CODE, cityCodeNew);
                // UI mode "3" marks this JSON path; issueCard uses "2".
                params.put(UI_MODE, "3");
                issueTrafficCard(params);
            }
        });
        // The returned code is whatever resultCode holds when checkNfcAutoOpen returns: the issue
        // outcome if the callback already ran to completion, otherwise the pending -1.
        return buildResultJson(resultCode).toString();
    }

    public String issueCard(final String callingPkgName, final Map<String, String> params,
        ArrayList<String> packageNames)
    {
        resultCode = -1;
        // Reads as not ((license accepted and a non-empty accepted-country preference) or issuer
        // in the metro table or agreement accepted); only when all three routes fail is 10011
        // returned.
        if (!(LicenseCommonUtil.isAcceptAgreement()
            && !TextUtils.isEmpty(
                UserCenterPreferences.getInstance(context).getString("is_accept_agreement_country", ""))
            || MetroLineRecognition.isMetroTable(params.get(ISSUER_ID))
            || AcceptAgreementOperator.getInstance(context).isAgreementAccepted()))
        {
            return buildResultJson(10011).toString();
        }
        final String spId = CommonUtil.getAppOrSpId(params);
        final String issuerId = params.get(ISSUER_ID);
        final String orderNo = params.get(ORDER_NO);
        final String operation = StringUtil.isEmpty(params.get(OPERATION), true) ? OPERATION_DEFAULT : params.get(OPERATION);
        // Order status "1" switches to the query path before any parameter validation, so a status
        // query needs only the issuer ID.
        if (OPERATION_DEFAULT.equals(params.get(ORDER_STATUS)))
        {
            return queryTrafficCard(issuerId);
        }
        LogC.info(TAG, "IssueCardOperator operation :" + operation);
        if (StringUtil.isEmpty(spId, true) || StringUtil.isEmpty(issuerId, true) || StringUtil.isEmpty(orderNo, true)
            || StringUtil.isEmpty(callingPkgName, true))
        {
            LogC.error(TAG, "IssueCardOperator issueCard, param invalid");
            resultCode = 10001;
            return buildResultJson(resultCode).toString();
        }

        // Metro issuers are not issued here; recognition runs synchronously and its return value
        // becomes the result code.
        if (MetroLineRecognition.isMetroTable(issuerId))
        {
            resultCode = MetroLineRecognition.launchRecognitionSync(context, orderNo, -1, 0, METRO_REQUEST_CODE);
            return buildResultJson(resultCode).toString();
        }
        // Each check returns 0 on success, and the first non-zero code is returned unchanged as
        // the result.
        int errorCode = new CheckIssueCardConditionsOperator(context, handler)
            .checkIssueConditions(false, issuerId, callingPkgName);
        if (errorCode != 0)
        {
            resultCode = errorCode;
            return buildResultJson(resultCode).toString();
        }
        errorCode = checkSignAndIssuerRule(context,
            handler,
            callingPkgName,
            issuerId,
            16);
        if (errorCode != 0)
        {
            resultCode = errorCode;
            LogC.error(TAG, "IssueCardOperator issueCard checkSignAndIssuersAccessRule failed");
            return buildResultJson(resultCode).toString();
        }
        Router.getNFCOpenApi(context).checkNfcAutoOpen(context, new CheckNFCAutoOpenCallback()
        {
            @Override
            public void onNfcAutoOpenChecked()
            {
                // These puts change the caller's own map, which then becomes the input to
                // issueTrafficCard.
                params.put(SP_ID, spId);
                params.put(PACKAGE_NAME, callingPkgName);
                params.put(UI_MODE, UI_MODE_BACKGROUND);
                // The issuer's type-1 orders with this order number are queried before issuing starts.
                LogicApiFactory.createCardOperateLogicApi(context)
                    .queryOrder(issuerId, 1, orderNo, null);
                issueTrafficCard(params);
            }
        });
        return buildResultJson(resultCode).toString();
    }

    /**
     * The handler-side work takes LOCK; the wait below releases the monitor, which lets that work
     * run and notify. issuerInfo is looked up only once per instance and reused on later calls.
     */
    public String queryTrafficCard(final String issuerId)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (LOCK)
                {
                    if (issuerInfo == null)
                    {
                        issuerInfo = Router.getCardAndIssuerInfoCache(context).getIssuerInfo(issuerId);
                    }
                    runCardOperationTask(QUERY_MODE_FULL);
                }
            }
        });
        synchronized (LOCK)
        {
            try
            {
                // Each wait lasts at most 120000 ms, but a timeout only rechecks resultCode and
                // waits again, so this loop has no overall deadline.
                while (resultCode == -1)
                {
                    LogC.info(TAG, "IssueCardOperator queryTrafficCard  resultCode:" + resultCode);
                    LOCK.wait(120000);
                }
            }
            catch (InterruptedException e)
            {
                LogC.error(TAG, "IssueCardOperator queryTrafficCard, InterruptedException");
            }
            // Only a zero read result goes on to reportCardStatus; a read failure returns 10299
            // directly.
            if (resultCode != 0)
            {
                return buildResultJson(resultCode).toString();
            }
            return reportCardStatus();
        }
    }

    /**
     * The caller must hold LOCK's monitor, because notifyAll throws IllegalMonitorStateException
     * otherwise. Result 0 needs both the card info read and the "transRecords" read to return 0;
     * any other outcome, including a missing issuer, gives 10299.
     */
    public final void runCardOperationTask(int cardInfoQueryMode)
    {
        if (issuerInfo == null)
        {
            LogC.errorDefault(TAG, "IssueCardOperator run failed. issuer info dose not exist.");
            resultCode = 10299;
            LOCK.notifyAll();
            return;
        }
        if (TrafficAppletCardInfoReaderAdapter.getInstance(context)
            .readCardInfo(issuerInfo.getAid(), issuerInfo.getProductId(), cardInfoQueryMode).getResultCode() == 0)
        {
            if (AppletInfoApiFactory.createAppletCardInfoReader(context)
                .readRecords(issuerInfo.getAid(), issuerInfo.getProductId(), "transRecords").getResultCode() == 0)
            {
                resultCode = 0;
                LOCK.notifyAll();
            }
            else
            {
                resultCode = 10299;
                LOCK.notifyAll();
            }
        }
        else
        {
            resultCode = 10299;
            LOCK.notifyAll();
        }
    }

    public final String reportCardStatus()
    {
        if (issuerInfo == null)
        {
            LogC.errorDefault(TAG, "IssueCardOperator run failed. issuer info dose not exist.");
            resultCode = 10299;
            return buildResultJson(resultCode).toString();
        }
        taCardInfo = WalletTaManager.getOrInitInstance(context).getCardInfoByAid(issuerInfo.getAid());
        // The card is reported only if the logged-in account owns the TA card record; otherwise
        // the result is 10204.
        if (AccountManager.getInstance().getAccountInfo2().getUserId().equals(taCardInfo.getUserId()))
        {
            // Status 2 is set on the local TA record before the posted update writes it, and the
            // status report task runs on the handler afterwards.
            taCardInfo.setCardStatus(2);
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    new ServiceSecurityOperator(context, taCardInfo).updateTaToAvailableWithTaInfo();
                }
            });
            ReportCardStatusTask task = new ReportCardStatusTask(context,
                issuerInfo.getAid(),
                "0",
                null,
                issuerInfo.getProductId(),
                BusCardNumUtil.getCardNumForAid(context, issuerInfo.getAid(), issuerInfo.getProductId(), 2),
                issuerInfo.getIssuerId(),
                issuerInfo.getCardType(),
                null);
            handler.post(task);

            // resultCode is 0 here, because queryTrafficCard calls this method only after a zero
            // read result.
            return buildResultJson(resultCode).toString();
        }
        return buildResultJson(10204).toString();
    }

    public void setResultAndNotify(int errorCode)
    {
        synchronized (LOCK)
        {
            // Same mapping and wake-up as the issue callback, so outside code can end a pending
            // wait with an error code.
            resultCode = mapResultCode(errorCode, 10501);
            LOCK.notifyAll();
        }
    }

    public class MyIssueTrafficCardCallback implements IssueTrafficCardCallback
    {
        @Override
        public void onIssueTrafficCardResult(int errorCode, int httpErrorCode, ErrorInfo errorInfo)
        {
            // Code 29 neither stores a result nor notifies, so the waiter keeps waiting until a
            // later callback or its timeout.
            if (29 == errorCode)
            {
                return;
            }
            if (errorCode == 0)
            {
                // The new-card mark is added only on success, before the waiter is woken.
                ActivitiesCardUtil.addNewCardMarkByIssuer(context, issuerId);
            }
            synchronized (LOCK)
            {
                resultCode = mapResultCode(errorCode, 10501);
                LOCK.notifyAll();
            }
        }
    }
}
