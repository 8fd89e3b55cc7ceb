/*
 * Starts a card session for a caller package on a handler thread and blocks the calling thread
 * until a result code is ready. doCardSession2 checks the app id against the package's rule-check
 * key and its signature, then posts a DoCardSessionTask built with this operator, the permitted
 * issuer ids and the session id. The worker side, requestCardSession, picks the first issuer with
 * an eligible card and sends the server request. It stores the code in resultCode and notifies the
 * waiter through the static LOCK, which is shared by all operator instances.
 */
package com.huawei.nfc.openapi.impl;

import android.content.Context;
import android.os.Handler;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.request.DoCardSessionRequest;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.openapi.impl.hwTransitOpen.TransitOpenBase;
import com.huawei.nfc.openapi.impl.util.CheckHwNFCOpenApiUtil;
import com.huawei.nfc.util.Router;
import com.huawei.nfc.carrera.server.card.exception.PollTimeOutException;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tasks.DoCardSessionTask;

public class DoCardSessionOperator extends TransitOpenBase {
    private static final String TAG = DoCardSessionOperator.class.getSimpleName();

    private static final byte[] LOCK = new byte[0];

    private final Context context;

    private final Handler handler;

    /**
     * -1 while a posted request is pending; otherwise the last outcome: a server result code, 1013
     * when no eligible card was found, or 10001 for an empty app id.
     */
    private int resultCode;

    public DoCardSessionOperator(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public String doCardSession2(String packageName, Map<String, String> dataMap) {
        String appid = CommonUtil.getAppId(dataMap);

        // A blank app id fails with 10001 before any package lookup.
        if (StringUtil.isEmpty(appid, true)) {
            LogC.e(TAG, "doCardSession params has null");
            resultCode = 10001;
            return buildResultJson(resultCode).toString();
        }

        String signAppid = CheckHwNFCOpenApiUtil.getInstance(context).getRuleCheckKey(packageName);
        // Continues only when the package has a non-empty rule-check key equal to the given app
        // id; every other case falls through to 10001 below.
        if ((!StringUtil.isEmpty(signAppid, true)) && (appid.equals(signAppid))) {
            // This local shadows the field, so a failing signature code is returned without
            // touching the shared result.
            int resultCode = CheckHwNFCOpenApiUtil.getInstance(context).checkPkgSign(packageName);
            if (resultCode != 0) {
                LogC.e(TAG, "doCardSession checkPkgSign failed");
                return buildResultJson(resultCode).toString();
            }
            String sessionId = dataMap.get("sessionId");
            if (StringUtil.isEmpty(sessionId, true)) {
                LogC.i(TAG, "doCardSession sessionId is null");
                return buildResultJson(10001).toString();
            }
            List<String> issuerIdList = CheckHwNFCOpenApiUtil.getInstance(context).getIssuerIds(packageName);
            // With an empty issuer list no request is posted and the field's current value is
            // returned.
            if (!issuerIdList.isEmpty()) {
                loadIssuerInfo(sessionId, issuerIdList);
            }
            return buildResultJson(this.resultCode).toString();
        }
        LogC.e(TAG, "doCardSession appId is not match with the caller's packageName");
        return buildResultJson(10001).toString();
    }

    private void loadIssuerInfo(String sessionId, List<String> issuerIdList) {
        LogC.d(TAG, "doCardSession start");
        // Setting -1 before posting means that a worker which finishes before this thread reaches
        // the wait leaves a non -1 value, so the loop exits at once instead of missing the notify.
        this.resultCode = -1;
        this.handler.post(new DoCardSessionTask(this, issuerIdList, sessionId));

        synchronized (LOCK) {
            try {
                // The 12-second wait only wakes the thread to recheck; the loop ends when the
                // worker stores a value other than -1, or when the thread is interrupted.
                while (this.resultCode == -1)
                    LOCK.wait(12000L);
            } catch (InterruptedException e) {
                LogC.e(TAG, "loadIssuerInfo interupted");
            }
        }
        LogC.d(TAG, "loadIssuerInfo end");
    }

    private void requestCardSession(List issuerIds, String sessionId) {
        // The worker holds LOCK through the lookup and the server call, so the waiter cannot
        // observe a half-written result.
        synchronized (LOCK) {
            String aid = null;
            String str = null;
            Iterator localIterator = issuerIds.iterator();
            // Issuers without issuer info are skipped; the first whose TA card has status 2
            // supplies both the issuer id and the aid queried for the request.
            while (localIterator.hasNext()) {
                String issuerId = (String) localIterator.next();
                IssuerInfoItem issuerInfoItem = Router.getIssuerInfoManager(context).getIssuerInfo(issuerId);
                if (issuerInfoItem == null) {
                    continue;
                }
                TACardInfo cardInfo = WalletTaManager.getInstance(context).getCardInfoByAid(issuerInfoItem.getAid());
                if ((cardInfo != null) && (cardInfo.getCardStatus() == 2)) {
                    str = issuerId;
                    aid = Router.getCardAidManager(context).queryAid(context, cardInfo.getAid(), 2);
                    break;
                }
            }
            // No matching card, or an empty queried aid, gives 1013 without contacting the server.
            if (StringUtil.isEmpty(aid, true)) {
                resultCode = 1013;
            } else {
                DoCardSessionRequest request = new DoCardSessionRequest();
                request.setCplc(ESEApiFactory.createESEApi(context).queryCplc());
                request.setSessionId(sessionId);
                request.setAppletAid(aid);
                request.setIssuerId(str);
                try {
                    resultCode = ServerServiceFactory.createServerService(context).doCardSession(request).getResultCode();
                } catch (PollTimeOutException e) {
                    // The server never answered the session poll; its code is the result.
                    resultCode = e.getCode();
                }
            }
            // Wakes the thread blocked in loadIssuerInfo now that resultCode holds its final
            // value.
            LOCK.notifyAll();
        }
    }

    // Called by the task posted to the handler.
    public static void callRequestCardSession(DoCardSessionOperator operator, List issuerIds, String sessionId) {
        operator.requestCardSession(issuerIds, sessionId);
    }
}
