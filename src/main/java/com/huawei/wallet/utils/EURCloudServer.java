/*
 * Runs the server-side steps for a transit card issuer: buying products, resuming unfinished
 * orders, fetching MDAC data, getting a server session and syncing the card. An order result flows
 * from queryAndHandleUnfinishedOrder through QueryOrderCallback into handleOrderResult and then
 * dealBuyTicketResult. If the issuer's "mdacInProductAdd" extra enables it, getCardMDAC then runs
 * on a pool thread and saves the response under the two preference keys. The progress dialog
 * handed in is passed along this chain and dismissed where each path ends. getServerSession and
 * syncCard are separate blocking calls that build the same kind of request from issuer info, CPLC,
 * device model and product type.
 */
package com.huawei.wallet.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.BuyProductCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.storage.sp.TCRemovablePreferences;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.utils.CommonJsonHelper;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.GetCardMDACRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.GetServerSessionRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SyncCardRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.GetCardMDACResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.GetServerSessionResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.SyncCardResponse;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EURCloudServer {
    public static final String TAG = "EURCloudServer";
    /**
     * Preference keys that getCardMDAC writes after a successful response: the response's next
     * step goes under the first key and its MDAC session under the second.
     */
    public static final String KEY_CARD_CONFIG = "getCardMDAC_CardConfig";
    public static final String KEY_PUBLIC_MDAC_MAP = "getCardMDAC_PublicMdacMap";

    /**
     * Entry point used by QueryOrderCallback; it passes its arguments to dealBuyTicketResult
     * unchanged.
     */
    public static void handleOrderResult(int resultCode, String issuerId, HwProgressDialogInterface progressDialog) {
        dealBuyTicketResult(resultCode, issuerId, progressDialog);
    }


    /**
     * Forwards to the card operate API using the application context; the purchase outcome arrives
     * through the given callback, not as a return value.
     */
    public static void buyProduct(String issuerId, TrafficOrder trafficorder, BuyProductCallBack callBack) {
        LogicApiFactory.getCardOperateApi(BaseCommonContext.getContext()).buyProduct(issuerId, trafficorder, callBack);
    }

    /**
     * Wraps the issuer id and dialog in a QueryOrderCallback so the outcome of the
     * unfinished-order handling comes back into dealBuyTicketResult.
     */
    public static void queryAndHandleUnfinishedOrder(String issuerId, HwProgressDialogInterface progressDialog) {
        queryUnFinishedOrder(issuerId, new QueryOrderCallback(issuerId, progressDialog));
    }

    /**
     * A resultCode of 0 is treated as success; any other value, negative ones included, dismisses
     * the dialog and stops without calling the server.
     */
    public static void dealBuyTicketResult(int resultCode, String issuerId, HwProgressDialogInterface progressDialog) {
        if (resultCode != 0) {
            LogC.info(TAG, "buyProduct failed");
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            return;
        }
        LogC.info(TAG, "buyProduct Success");
        // Only the first matching issuer extra is read. For example, content {"switch":"true"}
        // starts the MDAC fetch, while {"switch":"false"} or a missing "switch" key just dismisses
        // the dialog.
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> list = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext()).queryIssuerExtras(issuerId, "mdacInProductAdd");
        if (list.isEmpty()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            return;
        }
        String json = (list.get(0)).getContent();
        try {
            // MDAC data is only fetched when the issuer extra enables it
            if (TextUtils.equals(CommonJsonHelper.getString(new JSONObject(json), "switch"), "true")) {
                // Runs on the thread pool because getCardMDAC makes blocking secure element
                // queries and a server call. Dismissing the dialog then falls to that task rather
                // than to this method.
                ThreadPoolFactory.execute(10010, TAG, "dealBuyTicketResult", new Runnable() {

                    @Override
                    public void run() {
                        EURCloudServer.getCardMDAC(BaseCommonContext.getContext(), issuerId, progressDialog);
                    }

                });
            } else if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (JSONException e) {
            LogC.info(TAG, "parsesJsonStr has JSONException");
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Looks up the issuer, collects the SSD counter, card id and CPLC, then sends one MDAC
     * request. The stored preferences change only when the server answers with result code 0. It
     * blocks, which is why dealBuyTicketResult calls it from a pool thread.
     */
    public static void getCardMDAC(Context context, String issuerId, HwProgressDialogInterface progressDialog) {
        LogC.info(TAG, " getCardMDAC");
        // An unknown issuer id makes the method return before any secure element query or request
        // is made.
        IssuerInfoItem mIssuerInfo = Router.getCardInfoManager(context).queryIssuerInfo(issuerId);
        if (mIssuerInfo == null) {
            LogC.info(TAG, " getCardMDAC mIssuerInfo is null ");
            return;
        }
        // The SSD counter of the issuer, read with the dictionary's APDUs ("" when it cannot be read).
        String extInfo = OpenCardUtil.getSsdCounter(context, "t_eur_madrid", null);
        TACardInfo card = WalletTaManager.getInstance(context).getCard(mIssuerInfo.getAid());
        // Falls back to an empty card id when the TA manager holds no card for the issuer's AID,
        // so the request is still sent.
        String cardId = card != null ? card.getCardId() : "";
        String queryCplc = ESEInfoManager.getInstance(BaseCommonContext.getContext()).queryCplc();
        GetCardMDACRequest request = new GetCardMDACRequest(mIssuerInfo.getIssuerId(), mIssuerInfo.getAid(), queryCplc, PhoneDeviceUtil.getDeviceModel(), ProductConfigUtil.getProductType());
        request.setCardId(cardId);
        request.setExtInfo(extInfo);
        GetCardMDACResponse response = SPIServiceFactory.getSpiService(context).getCardMDAC(request, mIssuerInfo);
        // A null response or a nonzero result code leaves whatever values were stored earlier
        // under the two keys in place.
        if (response != null && response.getResultCode() == 0) {
            LogC.info(TAG, " getCardMDAC Success");
            TCRemovablePreferences.getInstance(context).putString(KEY_CARD_CONFIG, response.getNextStep());
            TCRemovablePreferences.getInstance(context).putString(KEY_PUBLIC_MDAC_MAP, response.getMdacSession());
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns the server session for a "provision" business request. It returns an empty string
     * when the issuer is unknown, the response is null or the result code is nonzero, so callers
     * detect failure by checking for an empty result.
     */
    public static String getServerSession(Context context, String str) {
        LogC.info(TAG, " getServerSession");
        String str2 = "";
        IssuerInfoItem mIssuerInfo = Router.getCardInfoManager(context).queryIssuerInfo(str);
        if (mIssuerInfo == null) {
            LogC.info(TAG, " getServerSession mIssuerInfo is null ");
            return str2;
        }
        String queryCplc = ESEInfoManager.getInstance(BaseCommonContext.getContext()).queryCplc();
        // The request uses the caller's issuer id string, and only the AID is taken from the
        // looked-up issuer info.
        GetServerSessionRequest request = new GetServerSessionRequest(str, mIssuerInfo.getAid(), queryCplc, PhoneDeviceUtil.getDeviceModel(), ProductConfigUtil.getProductType());
        request.setBusinessType("provision");
        GetServerSessionResponse getServerSessionResponse = SPIServiceFactory.getSpiService(context).getServerSession(request);
        if (getServerSessionResponse != null) {
            if (getServerSessionResponse.getResultCode() == 0) {
                return getServerSessionResponse.getServerSession();
            }
            // A nonzero result code is logged as an error and then falls through to the empty
            // return value.
            LogC.e(TAG, "getServerSession errorCode " + getServerSessionResponse.getResultCode());
        }
        return str2;
    }

    /**
     * Builds a request shaped like the MDAC one (issuer, AID, CPLC, device, product type, card id,
     * SSD counter) and sends it synchronously. The outcome is only logged; nothing is returned or
     * stored.
     */
    public static void syncCard(Context context, String str) {
        LogC.info(TAG, " syncCard");
        // The CPLC is read before the issuer lookup, so the secure element is queried even when
        // the issuer turns out to be unknown.
        String queryCplc = ESEInfoManager.getInstance(BaseCommonContext.getContext()).queryCplc();
        IssuerInfoItem mIssuerInfo = Router.getCardInfoManager(context).queryIssuerInfo(str);
        if (mIssuerInfo == null) {
            LogC.info(TAG, " syncCard mIssuerInfo is null ");
            return;
        }
        String extInfo = OpenCardUtil.getSsdCounter(context, "t_eur_madrid", null);
        TACardInfo card = WalletTaManager.getInstance(context).getCard(mIssuerInfo.getAid());
        String cardId = card != null ? card.getCardId() : "";
        SyncCardRequest syncCardRequest = new SyncCardRequest(mIssuerInfo.getIssuerId(), mIssuerInfo.getAid(), queryCplc, PhoneDeviceUtil.getDeviceModel(), ProductConfigUtil.getProductType());
        syncCardRequest.setCardId(cardId);
        syncCardRequest.setExtInfo(extInfo);
        SyncCardResponse baseResponse = SPIServiceFactory.getSpiService(context).syncCard(syncCardRequest, mIssuerInfo);
        if (baseResponse != null) {
            if (baseResponse.getResultCode() == 0) {
                LogC.info(TAG, "syncCard Success");
            } else {
                LogC.e(TAG, "syncCard fail errorCode " + baseResponse.getResultCode());
            }
        }
    }

    /**
     * Passes the issuer id, the fixed arguments 13 and true, and a description string to the card
     * operate API. The API reports back through the callback's onUnfinishedOrderHandled.
     */
    public static void queryUnFinishedOrder(String str, QueryAndHandleUnfinishedOrderCallback queryAndHandleUnfinishedOrderCallback) {
        LogC.info(TAG, "EURCloudServer queryUnFinishedOrder Begin");
        LogicApiFactory.getCardOperateApi(BaseCommonContext.getContext()).queryAndHandleUnfinishedOrders(str, 13, true, queryAndHandleUnfinishedOrderCallback, "query EUR buy Ticket UnFinished order");
    }

    /**
     * Holds the issuer id and progress dialog for the duration of the asynchronous order query, so
     * the result can be routed back into EURCloudServer.
     */
    public static class QueryOrderCallback implements QueryAndHandleUnfinishedOrderCallback {
        public final String issuerId;

        public HwProgressDialogInterface progressDialog;

        public QueryOrderCallback(String issue, HwProgressDialogInterface progress) {
            this.issuerId = issue;
            this.progressDialog = progress;
        }

        @Override
        public void onUnfinishedOrderHandled(final int resultCode, final int resultType, int secondaryCode, final OrderHandleResultInfo resultInfo, ErrorInfo errorInfo) {
            LogC.info(EURCloudServer.TAG,"queryAndHandleUnfinishedOrderCallback + resultCode :" + resultCode + "resultType :" + resultType);
            EURCloudServer.handleOrderResult(resultCode, this.issuerId, this.progressDialog);
        }
    }
}
