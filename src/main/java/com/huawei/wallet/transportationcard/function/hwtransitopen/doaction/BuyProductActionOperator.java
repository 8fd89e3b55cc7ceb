/*
 * Handles the "buyProduct" transit action for a calling app. runAction checks the app id, issuer,
 * cplc, logic card number and business id, then the signature and issuer rule, the issuer version,
 * and that the TA card's logic number matches. It then runs queryOrder and doBuyProduct in
 * sequence. Each call blocks the caller until its asynchronous callback fills the inherited
 * resultCode, with -1 meaning pending. The buy request goes through the NFC auto-open check, then
 * through the handler when one is present, before reaching the card-operate logic API.
 * onBuyProductResult stores the mapped code and wakes the waiter.
 */
package com.huawei.wallet.transportationcard.function.hwtransitopen.doaction;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.openapi.impl.hwTransitOpen.HwTransitOpenOperatorUtils;
import com.huawei.nfc.openapi.impl.util.CheckHwNFCOpenApiUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;
import java.util.Map;

public class BuyProductActionOperator extends TransitActionBaseOperator {
    public static final String TAG = BuyProductActionOperator.class.getSimpleName();

    public static final String ACTION_BUY_PRODUCT = "buyProduct";

    public static final String KEY_ISSUER_ID = "issuerID";

    public static final String KEY_BUSINESS_ID = "businessId";

    public static final String KEY_APP_ID = "appID";

    public static final String KEY_CPLC = "cplc";

    public static final String KEY_LOGIC_CARD_NO = "logicCardNo";

    /**
     * Separate monitors let the query callback and the buy callback each wake only their own
     * waiter, though both write the same resultCode field.
     */
    public static final byte[] BUY_LOCK = new byte[0];

    public static final byte[] QUERY_LOCK = new byte[0];

    public BuyProductActionOperator(Context context, Handler handler) {
        super(context, handler);
    }

    /**
     * do buy product
     *
     * @param param param
     */
    public final void doBuyProduct(final Map<String, String> param) {
        LogC.info(TAG, "doBuyProduct operation doBuyProduct start.");
        // Set to -1 before the NFC check so a callback that fires quickly cannot have its result
        // overwritten.
        resultCode = -1;
        // postBuyProduct runs only once the NFC auto-open check calls back, but the caller waits
        // either way.
        Router.getNFCOpenApi(context)
                .checkNfcAutoOpen(context, () -> postBuyProduct(param));
        synchronized (BUY_LOCK) {
            try {
                while (resultCode == -1) {
                    // After each 12-second timeout the loop waits again while resultCode is still
                    // -1, so it returns only once a callback stores a value or the thread is
                    // interrupted.
                    BUY_LOCK.wait(12000L);
                    LogC.debug(TAG, "doBuyProduct, doBuyProduct done");
                }
            } catch (InterruptedException e) {
                // After an interrupt, resultCode may still be -1, and runAction returns that
                // value.
                LogC.e(TAG, "doBuyProduct, InterruptedException");
            }
        }
    }

    /**
     * do buy product async
     *
     * @param param param
     */
    public final void doBuyProductAsync(Map param) {
        requestBuyProduct(param);
    }

    /**
     * post buy product
     *
     * @param param param
     */
    public final void postBuyProduct(final Map param) {
        // With a handler, the request runs on the handler's thread; otherwise it runs on whichever
        // thread delivered the NFC check callback.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    BuyProductActionOperator.this.doBuyProductAsync(param);
                }
            });
        } else {
            requestBuyProduct(param);
        }
    }

    /**
     * on buy product result
     *
     * @param errorCode errorCode
     * @param isDelay   isDelay
     * @param errorInfo errorInfo
     */
    public final void onBuyProductResult(int errorCode, int isDelay, ErrorInfo errorInfo) {
        synchronized (BUY_LOCK) {
            // The logic-layer code is converted by the base class's mapResultCode, with 12501
            // passed as its second argument, before doBuyProduct is woken.
            resultCode = mapResultCode(errorCode, 12501);
            BUY_LOCK.notifyAll();
        }
    }

    public final void onOrderQueried(int errorCode, int oder, List list, ErrorInfo errorInfo) {
        synchronized (QUERY_LOCK) {
            // Any query callback sets 0, without looking at errorCode or the order list. This only
            // releases queryOrder.
            resultCode = 0;
            QUERY_LOCK.notifyAll();
        }
    }

    public final void requestBuyProduct(Map<String, String> param) {
        TrafficOrder order = HwTransitOpenOperatorUtils.getInstance().buildTrafficOrder("999", param.get("businessId"), param.get("appID"), "", "");
        LogicApiFactory.createCardOperateLogicApi(context)
                .buyProduct(param.get("issuerID"), order, (errorCode, delayTime, errorInfo) -> onBuyProductResult(errorCode, delayTime, errorInfo));

    }

    public final void queryOrder(String issuerId, String operation) {
        // Reset before the request so the wait loop below holds until this query's callback runs.
        resultCode = -1;
        LogicApiFactory.createCardOperateLogicApi(context)
                .queryOrder(issuerId, 13, operation, (errorCode, delayTime, list, errorInfo) -> onOrderQueried(errorCode, delayTime, list, errorInfo));
        synchronized (QUERY_LOCK) {
            try {
                while (resultCode == -1) {
                    QUERY_LOCK.wait(12000L);
                    LogC.debug(TAG, "queryOrder, queryOrder done");
                }
            } catch (InterruptedException e) {
                LogC.e(TAG, "queryOrder, InterruptedException");
            }
        }
    }

    @Override
    public String runAction(String pkgName, Map<String, String> param) {
        resultCode = -1;
        // A blank or missing app or SP id fails with 10001 before any other check.
        if (StringUtil.isEmpty(CommonUtil.getAppOrSpId(param), true)) {
            LogC.e(TAG, "buyProduct params appId is null");
            resultCode = 10001;
            return buildResultJson(10001).toString();
        }
        String currentIssuerID = param.get("issuerID");
        String cplc = param.get("cplc");
        String logicCardNO = param.get("logicCardNo");
        String operation = param.get("businessId");
        // All four of issuer, cplc, logic card number and business id must be non-empty; otherwise
        // the result is 10001.
        if (!TextUtils.isEmpty(currentIssuerID) && !TextUtils.isEmpty(cplc) && !TextUtils.isEmpty(logicCardNO) && !TextUtils.isEmpty(operation)) {
            // Any non-zero code from the signature and issuer-rule check is returned to the caller
            // unchanged.
            int checkRes = checkSignAndIssuerRule(context, handler, pkgName, currentIssuerID, 8);
            if (checkRes != 0) {
                resultCode = checkRes;
                LogC.e(TAG, "BuyProductActionOperator doBuyProduct checkSignAndIssuersAccessRule failed");
                return buildResultJson(resultCode).toString();
            } else if (!CheckHwNFCOpenApiUtil.getInstance(context).isIssuerVersionOk(pkgName, currentIssuerID)) {
                LogC.e(TAG, "doBuyProduct, checkWalletVersion failed");
                return buildResultJson(10402).toString();
            } else {
                TACardInfo taCardInfo = findTaCardInfo(context, currentIssuerID);
                // The issuer must have a TA card whose logic card number equals the caller's;
                // otherwise the result is 10201.
                if (taCardInfo == null || !logicCardNO.equals(taCardInfo.getLogicCardNo())) {
                    LogC.e(TAG, "doBuyProduct operation failed as taCardInfo is null");
                    return buildResultJson(10201).toString();
                }
                // The query's 0 is discarded because doBuyProduct resets resultCode to -1, so the
                // returned code always comes from the buy callback.
                queryOrder(currentIssuerID, operation);
                doBuyProduct(param);
                return buildResultJson(resultCode).toString();
            }
        } else {
            LogC.e(TAG, "doBuyProduct params has null");
            return buildResultJson(10001).toString();
        }
    }
}
