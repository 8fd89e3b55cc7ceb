/*
 * Decides, for one card, which card-opening page to launch and with what card number.
 * dealWithOpenHPayOrPetalPay records the entrance and moves to a pool thread, where
 * CardInfoQueryTask fetches the card's number. openCardByType then uses that number; for a Huawei
 * card product without one, it tries the queried card settings matched by isSameCard, and
 * otherwise ends on jumpToOpenHuaweiPay. queryPetalRealName puts a real-name check before this
 * chain, and queryPetalCardDetailInfo fetches an account number through the Petal pay router. Each
 * query step reports its outcome through ConvergenceBindCardReportUtils before handing its result
 * to a CommOneCallback.
 */
package com.huawei.wallet.bankcard.convergence.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.Util;
import com.huawei.protocol.listener.PetalPayRealNameListener;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.server.task.CardInfoQueryTask;
import com.huawei.wallet.business.financialcommon.api.model.CombinationInfo;
import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvergencePresenter {
    public static final String TAG = "ConvergencePresenter";

    /**
     * Always ends by passing combinationInfo.getCardNo() to the callback, whether the query failed
     * or not. A result that is not a CombinationInfo is replaced by a new one, so the lookup still
     * has an object. Only returnCode 0 is reported as success.
     */
    public static void handleHuaweiPayCardInfoResult(UniCardInfo uniCardInfo, int i, CommOneCallback commOneCallback, int returnCode, Object result, Object error) {
        boolean hasFullCardNumber;
        LogC.print(TAG, "CardInfoQueryTask returnCode is " + returnCode, false);
        CombinationInfo combinationInfo = result instanceof CombinationInfo ? (CombinationInfo) result : new CombinationInfo();
        if (returnCode == 0) {
            hasFullCardNumber = !TextUtils.isEmpty(combinationInfo.getCardNo());
            ConvergenceBindCardReportUtils.reportCardOperationSceneInfo(uniCardInfo.getBankIssuerID(), uniCardInfo.getCardType(), i, "", "queryHuaweiPayCardInfo success, hasFullCardNumber is " + hasFullCardNumber, TAG);
        } else {
            // The reported code starts as returnCode, so 5 becomes "5". When error is an
            // ErrorInfo, that object replaces the default, and its own error code is reported
            // instead.
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setErrorCode(String.valueOf(returnCode));
            String message;
            if (error instanceof ErrorInfo) {
                errorInfo = (ErrorInfo) error;
                message = "queryHuaweiPayCardInfo CodeMsg is " + errorInfo.getCodeMsg() + " Suggestion is " + errorInfo.getSuggestion();
            } else {
                message = "queryHuaweiPayCardInfo failed";
            }
            ConvergenceBindCardReportUtils.reportCardOperationSceneInfo(uniCardInfo.getBankIssuerID(), uniCardInfo.getCardType(), i, errorInfo.getErrorCode(), message, TAG);
            hasFullCardNumber = false;
        }
        LogC.info(TAG, "queryHuaweiPayCardInfo hasFullCardNumber is " + hasFullCardNumber);
        commOneCallback.callback(combinationInfo.getCardNo());
    }

    /**
     * Succeeds only when resultCode is 1, the bundle exists and "petal_card_detail" is non-empty;
     * the callback then gets that JSON's "accountNo" value. Every other path hands null to the
     * callback, except the real-name case, which returns without calling it at all.
     */
    public static void handlePetalCardDetailResult(UniCardInfo uniCardInfo, int i, Activity activity, CommOneCallback commOneCallback, int resultCode, Bundle bundle) {
        String accountNo = null;
        LogC.info(TAG, "queryPetalCardDetailInfo resultCode is " + resultCode);
        if (1 != resultCode || bundle == null || TextUtils.isEmpty(bundle.getString("petal_card_detail"))) {
            String errorCode = String.valueOf(resultCode);
            String errorMsg = "queryPetalCardDetailInfo resultCode is " + resultCode + " or resultData is empty.";
            // Only resultCode 2 carries a JSON errorInfo whose errorCode and errorMsg replace the
            // defaults; resultCode 3, for example, keeps errorCode "3" and the generic message. If
            // parsing fails, the code stays the result code and only the message changes.
            if (2 == resultCode && bundle != null && bundle.getString("errorInfo") != null) {
                try {
                    JSONObject errorJson = new JSONObject(bundle.getString("errorInfo"));
                    errorCode = JSONHelper.getString(errorJson, "errorCode");
                    errorMsg = JSONHelper.getString(errorJson, "errorMsg");
                } catch (JSONException e) {
                    LogC.e(TAG, "queryPetalCardDetailInfo parse errorInfo exception");
                    errorMsg = "queryPetalCardDetailInfo parse errorInfo exception";
                }
            }
            ConvergenceBindCardReportUtils.reportCardOperationResultSceneInfo(uniCardInfo.getBankIssuerID(), uniCardInfo.getCardType(), i, errorCode, errorMsg, "queryPetalCardDetailInfo");
            // The user has to pass real-name verification first
            if ("CST600005".equals(errorCode)) {
                // Starts real-name verification with request code 10002, the same code
                // queryPetalRealName uses, and skips the callback, so the caller's chain stops
                // here.
                Router.getRouterPetalPayManager(activity.getBaseContext()).startRealName(activity, 10002);
                ConvergenceUtil.cancelProgress(activity);
                return;
            }
        } else {
            String string = bundle.getString("petal_card_detail");
            LogC.debug(TAG, "queryPetalCardDetailInfo data length is " + string.length());
            try {
                // A parse failure leaves accountNo null, so the callback still runs, with null.
                accountNo = JSONHelper.getString(new JSONObject(string), "accountNo");
            } catch (JSONException e) {
                LogC.e(TAG, "queryPetalCardDetailInfo parse exception");
                ConvergenceBindCardReportUtils.reportCardOperationResultSceneInfo(uniCardInfo.getBankIssuerID(), uniCardInfo.getCardType(), i, String.valueOf(-99), "queryPetalCardDetailInfo parse exception", TAG);
            }
        }
        LogC.info(TAG, "accountNo is empty:" + TextUtils.isEmpty(accountNo));
        commOneCallback.callback(accountNo);
    }

    /**
     * Gives the anonymous listener in queryPetalRealName the tag through a method call.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Compares the last four digits of the stored card number together with issuer and product.
     */
    public final boolean isSameCard(UniCardInfo uniCardInfo, CardSettings cardSettings) {
        // Both numbers need at least four characters, or the result is false. For example, a
        // decrypted "6222020000001234" and a card number ending "1234" match on the suffix; then
        // the issuer ids and the product ids must each be equal, where TextUtils.equals counts two
        // nulls as equal.
        String cardNum = CommonAegisAESManager.getInstance().decrypt(cardSettings.getEncryptNum());
        return cardNum.length() >= 4 && uniCardInfo.getCardNum().length() >= 4 && cardNum.substring(cardNum.length() - 4).equals(uniCardInfo.getCardNum().substring(uniCardInfo.getCardNum().length() - 4)) && TextUtils.equals(uniCardInfo.getBankIssuerID(), cardSettings.getIssuerId()) && TextUtils.equals(uniCardInfo.getBankProductID(), cardSettings.getProductId());
    }

    /**
     * Closes the progress indicator first, then chooses by two tests: whether the product id is a
     * Huawei card product, and whether str, the number from the query, is non-empty. A non-empty
     * number is encrypted before it is passed on, and type "2" carries the product id while type
     * "0" carries an empty one. Only a Huawei card with no number goes on to a further lookup.
     */
    public final void openCardByType(Activity activity, UniCardInfo uniCardInfo, int i, String str) {
        ConvergenceUtil.cancelProgress(activity);
        if (CardGlUtil.isHuaweiCardProductId(uniCardInfo.getBankProductID())) {
            LogC.info(TAG, "queryHuaweiPayCardInfo card is huaweiCard.");
            if (!TextUtils.isEmpty(str)) {
                ConvergenceUtil.jumpOpenPetalCard(activity, uniCardInfo, "2", uniCardInfo.getBankProductID(), CommonAegisAESManager.getInstance().encrypt(str));
                return;
            } else {
                // With no number from the query, the card settings are queried before falling back
                // to the plain Huawei Pay page.
                queryHuaweiCardInfoToOpenHuaweiWallet(activity, uniCardInfo, i);
                return;
            }
        }
        if (!TextUtils.isEmpty(str)) {
            ConvergenceUtil.jumpOpenPetalCard(activity, uniCardInfo, "0", "", CommonAegisAESManager.getInstance().encrypt(str));
        } else {
            ConvergenceUtil.jumpToOpenHuaweiPay(activity, uniCardInfo.getBankIssuerID(), uniCardInfo.getCardType());
        }
    }

    public final void queryCardInfoThenOpen(UniCardInfo uniCardInfo, int i, ClientPassInfo clientPassInfo, Activity activity) {
        // The query's callback runs openCardByType with the same card and entrance, so the card
        // number flows from the task into the page choice.
        queryHuaweiPayCardInfo(uniCardInfo, i, clientPassInfo, cardNo -> openCardByType(activity, uniCardInfo, i, cardNo));
    }

    /**
     * Takes the first list entry whose encrypted number is non-empty and which isSameCard accepts.
     * Every item is cast to CardSettings, so an item of another type throws ClassCastException. A
     * list that Util.isEmpty accepts skips the loop and leads to jumpToOpenHuaweiPay.
     */
    public final void openWithCardSettings(UniCardInfo uniCardInfo, int i, Activity activity, List list) {
        String encryptNum = "";
        String productId = "";
        boolean isFullHuaweiCard = false;
        if (!Util.isEmpty(list)) {
            for (Object item : list) {
                CardSettings settings = (CardSettings) item;
                if (settings != null && !TextUtils.isEmpty(settings.getEncryptNum()) && isSameCard(uniCardInfo, settings)) {
                    encryptNum = settings.getEncryptNum();
                    productId = settings.getProductId();
                    isFullHuaweiCard = true;
                    break;
                }
            }
        }
        // The report carries an empty code on a match and "-99" otherwise.
        ConvergenceBindCardReportUtils.reportCardOperationSceneInfo(uniCardInfo.getBankIssuerID(), uniCardInfo.getCardType(), i, isFullHuaweiCard ? "" : String.valueOf(-99), "queryHuaweiCardInfoToOpenHuaweiWallet current card is huaweiCard , isFullHuaweiCard is " + isFullHuaweiCard, TAG);
        if (isFullHuaweiCard) {
            // The stored number is passed on as read, already encrypted, whereas openCardByType
            // encrypts the plain number itself.
            ConvergenceUtil.jumpOpenPetalCard(activity, uniCardInfo, "2", productId, encryptNum);
        } else {
            ConvergenceUtil.jumpToOpenHuaweiPay(activity, uniCardInfo.getBankIssuerID(), uniCardInfo.getCardType());
        }
    }

    public final void queryHuaweiCardInfoToOpenHuaweiWallet(Activity activity, UniCardInfo uniCardInfo, int i) {
        // Without a card number, isSameCard could never match, so the settings query is skipped:
        // "-99" is reported and the plain Huawei Pay page opens.
        if (TextUtils.isEmpty(uniCardInfo.getCardNum())) {
            LogC.e(TAG, "queryHuaweiCardInfoToOpenHuaweiWallet cardNum is empty.");
            ConvergenceBindCardReportUtils.reportCardOperationSceneInfo(uniCardInfo.getBankIssuerID(), uniCardInfo.getCardType(), i, String.valueOf(-99), "queryHuaweiCardInfoToOpenHuaweiWallet current card is huaweiCard ,but cardNum is empty", TAG);
            ConvergenceUtil.jumpToOpenHuaweiPay(activity, uniCardInfo.getBankIssuerID(), uniCardInfo.getCardType());
        } else {
            // The settings list arrives in a callback, and openWithCardSettings does the matching
            // and the jump.
            FinancialRouter.getInstance(BaseCommonContext.a()).queryCardSettings(activity, "", list -> openWithCardSettings(uniCardInfo, i, activity, list));
        }
    }

    /**
     * realNameListener reads only its second flag. True starts real-name verification with request
     * code 10002; false continues into dealWithOpenHPayOrPetalPay with entrance 67. On error, the
     * second string is shown as a toast and nothing else happens.
     */
    public void queryPetalRealName(Activity activity, UniCardInfo uniCardInfo, ClientPassInfo clientPassInfo) {
        Router.getRouterPetalPayManager(BaseCommonContext.a()).queryRealName(BaseCommonContext.a(), new PetalPayRealNameListener() {
            @Override
            public void errorListener(String str, String str2) {
                LogC.info(ConvergencePresenter.getTag(), "queryPetalRealName errorListener code is " + str);
                SecureKeyboardUtil.showToast(activity, str2);
            }

            @Override
            public void realNameListener(boolean z, boolean z2, String str, String str2, String str3) {
                if (z2) {
                    Router.getRouterPetalPayManager(BaseCommonContext.a()).startRealName(activity, 10002);
                } else {
                    ConvergencePresenter.this.dealWithOpenHPayOrPetalPay(activity, uniCardInfo, 67, clientPassInfo);
                }
            }
        });
    }

    public void dealWithOpenHPayOrPetalPay(Activity activity, UniCardInfo uniCardInfo, int i, ClientPassInfo clientPassInfo) {
        // A null activity or card only logs, so nothing opens and no query runs.
        if (activity == null || uniCardInfo == null) {
            LogC.e(TAG, "dealWithOpenHPayOrPetalPay activity");
        } else {
            // The channel page is set from the entrance before the query is queued.
            ConvergenceManager.getInstance().setChannelPageByEntrance(i);
            // The card-info query runs on a pool thread of type 10010 rather than on the caller's
            // thread.
            ThreadPoolFactory.executeByType(10010, TAG, "queryHuaweiPayCardInfo", () -> queryCardInfoThenOpen(uniCardInfo, i, clientPassInfo, activity));
        }
    }

    public void queryHuaweiPayCardInfo(UniCardInfo uniCardInfo, int i, ClientPassInfo clientPassInfo, CommOneCallback<String> commOneCallback) {
        // run() executes the task directly on the current thread instead of queuing it.
        new CardInfoQueryTask("pay", "", clientPassInfo, uniCardInfo, (returnCode, result, error) -> handleHuaweiPayCardInfoResult(uniCardInfo, i, commOneCallback, returnCode, result, error)).run();
    }

    /**
     * Sends the card's source bind id under the "accountNoHash" key and leaves the answer to
     * handlePetalCardDetailResult, which may start real-name verification instead of calling back.
     */
    public void queryPetalCardDetailInfo(Activity activity, UniCardInfo uniCardInfo, int i, CommOneCallback<String> commOneCallback) {
        Bundle bundle = new Bundle();
        bundle.putString("accountNoHash", uniCardInfo.getSourceBindId());
        Router.getRouterPetalPayManager(BaseCommonContext.a()).verifyPetalPay(BaseCommonContext.a(), bundle, (resultCode, resultBundle) -> handlePetalCardDetailResult(uniCardInfo, i, activity, commOneCallback, resultCode, resultBundle)); // RouterPetalPayManager: queries the Petal card detail
    }
}
