/*
 * Runs the two steps of binding a bank card: a captcha request, then a bind request that carries
 * the verification code. Each step builds a list of "key=value" strings, hands it with the request
 * to a task on the shared thread pool, signs it through the sign manager, and sends the signed
 * JSON over the AIDL manager. Each send passes a callback object that comes back through the
 * static dispatch methods. The captcha step reports to the view through setBindCardFailed and
 * setBindCardInfo, and the bind step through bindCardFailed and bindCardSuccess. A successful bind
 * saves the masked, encrypted card in shared preferences and merges the card into the account's
 * bind-card list on the server from another pool task.
 */
package com.huawei.dcep.function.account.bankcard.setting.presenter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.huawei.dcep.base.aidl.DcepAidlManager;
import com.huawei.dcep.base.model.BindCardInfo;
import com.huawei.dcep.base.presenter.sign.DcepSignManger;
import com.huawei.dcep.base.server.DcepServer;
import com.huawei.dcep.base.server.request.DcepAccountQueryRequest;
import com.huawei.dcep.base.server.request.DcepAccountUpdateRequest;
import com.huawei.dcep.base.server.response.DcepAccountQueryResponse;
import com.huawei.dcep.base.server.response.DcepAccountUpdateResponse;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.base.util.ui.StringUtils;
import com.huawei.dcep.function.account.bankcard.setting.model.CardInfo;
import com.huawei.dcep.function.account.bankcard.setting.model.request.BindBankCardRequest;
import com.huawei.dcep.function.account.bankcard.setting.model.request.BindBankCardSendCaptchaRequest;
import com.huawei.dcep.function.account.bankcard.setting.view.DcepBindCardViewInterface;
import com.huawei.dcep.function.account.identity.presenter.DcepVerifyPresenter;
import com.huawei.dcep.function.trade.recharge.RechangeException;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BindCardCaptchaSignTask;
import unnamed.BindCardResponseCallback;
import unnamed.BindCardSignTask;
import unnamed.CaptchaResponseCallback;
import unnamed.UploadCardInfoTask;

/**
 * Holds the view, context and server clients for the bind flow; the view may be null, and several
 * paths check for that before reporting.
 */
public class DcepBindCardPresenter extends DcepVerifyPresenter {
    private static final String TAG = "tag-" + DcepBindCardPresenter.class.getSimpleName();
    private Context context;
    private DcepAidlManager dcepAidlManager;
    private DcepServer dcepServer;
    private DcepBindCardViewInterface view;
    /**
     * Read once from preferences in the constructor and never refreshed, so both request types
     * sign and send the token that existed when the presenter was built.
     */
    private final String widTk;

    /**
     * Without a network the view gets the failure and nothing is queued; with a null view the call
     * simply returns. The nonce entry carries the request's user id.
     */
    public void bindCard(BindBankCardRequest request, String cardBankCdName) {
        if (!NetworkUtil.isNetworkConnected(this.context)) {
            DcepBindCardViewInterface dcepBindCardViewInterface = this.view;
            if (dcepBindCardViewInterface != null) {
                dcepBindCardViewInterface.bindCardFailed("network is unconnected");
                return;
            }
            return;
        }
        List<String> params = new ArrayList<>();
        params.add("requestId=1006");
        params.add("widTk=" + this.widTk);
        params.add("nonce=" + request.getUserId());
        params.add("walletId=" + request.getWalletId());
        params.add("mobileNo=" + request.getMobileNo());
        params.add("cardNo=" + request.getCardNo());
        params.add("cardBankCd=" + request.getCardBankCd());
        params.add("cardOwnerName=" + request.getCardOwnerName());
        params.add("verifyCode=" + request.getVerifyCode());
        params.add("businessCode=" + request.getBusinessCode());
        // Signing and sending run on a pool thread, so this method returns before any result
        // reaches the view.
        ThreadPoolManager.getInstance().execute(new BindCardSignTask(this, params, request, cardBankCdName));
    }

    /**
     * A null or empty signature stops the flow before the request is changed or sent, and reports
     * "bind card sign request is failed!".
     */
    private void signBindCardRequest(List<String> params, BindBankCardRequest request, String cardBankCdName) {
        String signValue = DcepSignManger.getInstance().getSign(this.context, params);
        if (TextUtils.isEmpty(signValue)) {
            DcepBindCardViewInterface dcepBindCardViewInterface = this.view;
            if (dcepBindCardViewInterface != null) {
                dcepBindCardViewInterface.bindCardFailed("bind card sign request is failed!");
                return;
            }
            return;
        }
        // The sign and widTk are set on the request before toJsonString, so the JSON is built from
        // the updated request.
        request.setSign(signValue);
        request.setWidTk(this.widTk);
        String reqJson = request.toJsonString();
        LogC.d(TAG, "bind card request json reqest");
        // The callback keeps the request and bank name so that the response handler can save the
        // card details when the bind succeeds.
        this.dcepAidlManager.request(this.context, reqJson, new BindCardResponseCallback(this, request, cardBankCdName));
    }

    /**
     * An empty response is logged, and the view gets a failed message.
     */
    private void handleBindCardResponse(BindBankCardRequest request, String cardBankCdName, String response) throws RechangeException {
        if (TextUtils.isEmpty(response)) {
            LogC.i(TAG, "bind card response is empty");
            if (this.view != null) {
                this.view.bindCardFailed("unknown error");
            }
        } else {
            handleBindCardRes(response, request, cardBankCdName);
        }
    }

    /**
     * A status of 0 counts as success; any other status passes errorMsg to the view. For example,
     * {"status":1,"errorCode":"E1","errorMsg":"bad code"} logs E1 and shows "bad code". A missing
     * key or unparsable text raises JSONException and the view gets "unknown error".
     */
    private void handleBindCardRes(String response, BindBankCardRequest request, String cardBankCdName) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("status") == 0) {
                LogC.i(TAG, "bind card request success");
                // The bound flag is saved before the card details, so it is set even if encrypting
                // or storing those details fails later.
                DcepSpUtil.getInstance(this.context).putBoolean("sp_isBinded_card", true);
                // The card number is anonymised first and then encrypted, so the stored preference
                // value never holds the full number; the bank name is encrypted but the bank code
                // at 119 is stored as it is.
                String cardNumb = CommonAegisAESManager.getInstance().encryptAegisPersistent(StringUtils.anonymizationBankCard(this.context, request.getCardNo()));
                String cardBankCdNameEncrypt = CommonAegisAESManager.getInstance().encryptAegisPersistent(cardBankCdName);
                DcepSpUtil.getInstance(this.context).putString("sp_default_trade_bankcard_num", cardNumb);
                DcepSpUtil.getInstance(this.context).putString("sp_default_trade_bankcard_name", cardBankCdNameEncrypt);
                DcepSpUtil.getInstance(this.context).putString("sp_default_trade_bankcard_cd", request.getCardBankCd());
                // The server merge is only queued here, so bindCardSuccess reaches the view
                // without waiting for it, and its outcome is not reported to the view.
                updateBindCardInfoToServer(request.getCardNo(), request.getCardOwnerName(), request.getCardBankCd(), cardBankCdName);
                DcepBindCardViewInterface dcepBindCardViewInterface = this.view;
                if (dcepBindCardViewInterface != null) {
                    dcepBindCardViewInterface.bindCardSuccess();
                    return;
                }
                return;
            }
            LogC.e(TAG, String.format(Locale.ROOT, "bind card request errcode: %s errInfo %s", jsonObject.getString("errorCode"), jsonObject.getString("errorMsg")));
            this.view.bindCardFailed(jsonObject.getString("errorMsg"));
        } catch (JSONException e) {
            LogC.e(TAG, "handleBindCardRes-JSONException");
            this.view.bindCardFailed("unknown error");
        }
    }

    /**
     * Keeps its own view and context references and passes null as the first argument to the
     * parent constructor.
     */
    public DcepBindCardPresenter(DcepBindCardViewInterface view, Context context) {
        super(null, context);
        this.context = context;
        this.view = view;
        this.dcepServer = new DcepServer(this.context);
        this.dcepAidlManager = DcepAidlManager.getInstance();
        this.widTk = DcepSpUtil.getInstance(this.context).getWidTk();
    }

    /**
     * Calls the upload and drops the returned update response.
     */
    private void uploadCardInfoInBackground(String cardNo, String cardOwnerName, String cardBankCd, String cardBankCdName) {
        uploadCardInfo(cardNo, cardOwnerName, cardBankCd, cardBankCdName);
    }

    public void updateBindCardInfoToServer(String cardNo, String cardOwnerName, String cardBankCd, String cardBankCdName) {
        ThreadPoolManager.getInstance().execute(new UploadCardInfoTask(this, cardNo, cardOwnerName, cardBankCd, cardBankCdName));
    }

    /**
     * Runs a blocking query and update on the caller's thread, so it is only called from the pool
     * task. It queries the account with query type "1" for the stored issuer id, rebuilds the
     * bind-card array, and sends an update that copies the real-name info, hard wallet list and
     * soft wallet info from the query response, so those fields go back to the server as they were
     * read.
     */
    public DcepAccountUpdateResponse uploadCardInfo(String cardNo, String cardOwnerName, String cardBankCd, String cardBankCdName) {
        DcepAccountQueryRequest request = new DcepAccountQueryRequest();
        String issuerId = DcepSpUtil.getInstance(this.context).getDcepCreateBankNo();
        request.setIssuerId(issuerId);
        request.setQueryType("1");
        DcepAccountQueryResponse body = this.dcepServer.dcepAccountQuery(request);
        LogC.d(TAG, "account info:" + body);
        String existBindCardJson = body.getBindCardInfo();
        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        JsonArray jsArry = new JsonArray();
        // A null or empty existing list leaves the array empty, so the update then holds only the
        // new card.
        if (existBindCardJson != null && !existBindCardJson.isEmpty()) {
            // The stored text must be a JSON array; otherwise getAsJsonArray throws and no update
            // is sent.
            jsArry = parser.parse(existBindCardJson).getAsJsonArray();
            Iterator<JsonElement> iterator = jsArry.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                // Example: existing cards "A", "" and "B" with cardNo "B" leave only "A", and the
                // new "B" entry is appended after it, so binding the same card again replaces its
                // entry and adds no copy.
                BindCardInfo cardInfo = gson.fromJson(iterator.next(), BindCardInfo.class);
                // Entries with an empty card number are removed, and so is any entry matching
                // cardNo. The scan runs over the whole list.
                if (TextUtils.isEmpty(cardInfo.getCardNo())) {
                    iterator.remove();
                    LogC.i(TAG, "card is unbinded!");
                } else if (cardInfo.getCardNo().equals(cardNo)) {
                    iterator.remove();
                }
            }
        }
        // The new entry is always marked bound with priority "0" and is added at the end of the
        // array.
        BindCardInfo cardInfo2 = new BindCardInfo();
        cardInfo2.setBinded(true);
        cardInfo2.setBankCode(cardBankCd);
        cardInfo2.setBankName(cardBankCdName);
        cardInfo2.setCardNo(cardNo);
        cardInfo2.setOwnerName(cardOwnerName);
        cardInfo2.setPriority("0");
        // The entry is turned into JSON text and parsed back into a JsonObject so it can be added
        // to the Gson array.
        jsArry.add(new JsonParser().parse(gson.toJson(cardInfo2)).getAsJsonObject());
        DcepAccountUpdateRequest request2 = new DcepAccountUpdateRequest();
        request2.setRealNameInfo(body.getRealNameInfo());
        request2.setBindCardInfo(jsArry.toString());
        request2.setHardWalletInfoList(body.getHardWalletInfoList());
        // The issuer id is read from preferences again instead of reusing the value sent with the
        // query.
        request2.setIssuerId(DcepSpUtil.getInstance(this.context).getDcepCreateBankNo());
        request2.setSoftWalletInfo(body.getSoftWalletInfo());
        return this.dcepServer.dcepAccountUpdate(request2);
    }

    /**
     * The network check here reports through setBindCardFailed, not bindCardFailed, so captcha
     * errors reach a different view method than bind errors.
     */
    public void bindCardSendCaptha(BindBankCardSendCaptchaRequest request) {
        if (!NetworkUtil.isNetworkConnected(this.context)) {
            DcepBindCardViewInterface dcepBindCardViewInterface = this.view;
            if (dcepBindCardViewInterface != null) {
                dcepBindCardViewInterface.setBindCardFailed("network is unconnected");
                return;
            }
            return;
        }
        List<String> params = new ArrayList<>();
        params.add("requestId=1005");
        params.add("nonce=" + request.getUserId());
        params.add("widTk=" + this.widTk);
        params.add("walletId=" + request.getWalletId());
        params.add("cardNo=" + request.getCardNo());
        params.add("cardOwnerName=" + request.getCardOwnerName());
        params.add("mobileNo=" + request.getMobileNo());
        // An empty or null id number still adds "identiNo=", so the key is always in the signed
        // list; identiName below follows the same rule, and identiType is always IT01.
        if (TextUtils.isEmpty(request.getIdentiNo())) {
            params.add("identiNo=");
        } else {
            params.add("identiNo=" + request.getIdentiNo());
        }
        params.add("identiType=IT01");
        if (TextUtils.isEmpty(request.getIdentiName())) {
            params.add("identiName=");
        } else {
            params.add("identiName=" + request.getIdentiName());
        }
        ThreadPoolManager.getInstance().execute(new BindCardCaptchaSignTask(this, params, request));
    }

    /**
     * Mirrors signBindCardRequest: an empty signature reports failure and nothing is sent.
     */
    private void signCaptchaRequest(List<String> params, BindBankCardSendCaptchaRequest request) {
        String signValue = DcepSignManger.getInstance().getSign(this.context, params);
        if (TextUtils.isEmpty(signValue)) {
            DcepBindCardViewInterface dcepBindCardViewInterface = this.view;
            if (dcepBindCardViewInterface != null) {
                dcepBindCardViewInterface.setBindCardFailed("bind card sign request is failed!");
                return;
            }
            return;
        }
        request.setSign(signValue);
        request.setWidTk(this.widTk);
        String reqJson = request.toJsonString();
        LogC.d(TAG, "bind card send request json request");
        this.dcepAidlManager.request(this.context, reqJson, new CaptchaResponseCallback(this, request));
    }

    /**
     * An empty reply goes to the view as "unknown error"; otherwise only the request's mobile
     * number is passed on for parsing.
     */
    private void handleCaptchaResponse(BindBankCardSendCaptchaRequest request, String response) throws RechangeException {
        if (TextUtils.isEmpty(response)) {
            LogC.e(TAG, "bindCardSendCaptha response is empty");
            if (this.view != null) {
                this.view.setBindCardFailed("unknown error");
            }
        } else {
            handleCapthaRes(response, request.getMobileNo());
        }
    }

    /**
     * On status 0 the reply's businessCode, cardBankCd and cardBankName are combined with the
     * mobile number from the request into a CardInfo for the view. If any of these keys is
     * missing, the JSONException path reports "unknown error" instead.
     */
    private void handleCapthaRes(String response, String mobileNo) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("status") == 0) {
                CardInfo cardInfo = new CardInfo();
                cardInfo.setBusinessCode(jsonObject.getString("businessCode"));
                cardInfo.setCardBankCd(jsonObject.getString("cardBankCd"));
                cardInfo.setCardBankName(jsonObject.getString("cardBankName"));
                cardInfo.setMobileNo(mobileNo);
                this.view.setBindCardInfo(cardInfo);
                return;
            }
            LogC.e(TAG, "bind card send request errcode:" + jsonObject.getString("errorCode"));
            LogC.e(TAG, "bind card send request errInfo:" + jsonObject.getString("errorMsg"));
            this.view.setBindCardFailed(jsonObject.getString("errorMsg"));
        } catch (JSONException e) {
            LogC.e(TAG, "bind card verity code error, JSONException");
            this.view.setBindCardFailed("unknown error");
        }
    }

    @Override // com.huawei.dcep.function.account.identity.presenter.DcepVerifyPresenter
    public void queryAccountInfo(Handler handler) {
        // The parent query always runs first, even without a network; the check below only reports
        // to the view and does not stop it.
        super.queryAccountInfo(handler);
        if (!NetworkUtil.isNetworkConnected(this.context)) {
            DcepBindCardViewInterface dcepBindCardViewInterface = this.view;
            if (dcepBindCardViewInterface != null) {
                dcepBindCardViewInterface.setBindCardFailed("network is unconnected");
            }
        }
    }

    // Entry points used by the task and callback classes.
    public static void dispatchBindCardResponse(DcepBindCardPresenter presenter, BindBankCardRequest request, String cardBankCdName, String response) throws RechangeException {
        // Lets code outside the class reach the private handlers; a RechangeException is passed on
        // to the caller unchanged.
        presenter.handleBindCardResponse(request, cardBankCdName, response);
    }

    public static void dispatchCaptchaResponse(DcepBindCardPresenter presenter, BindBankCardSendCaptchaRequest request, String response) throws RechangeException {
        presenter.handleCaptchaResponse(request, response);
    }

    public static void dispatchUploadCardInfo(DcepBindCardPresenter presenter, String cardNo, String cardOwnerName, String cardBankCd, String cardBankCdName) {
        // Goes through the wrapper, so the server's update response is dropped here.
        presenter.uploadCardInfoInBackground(cardNo, cardOwnerName, cardBankCd, cardBankCdName);
    }

    public static void dispatchBindCardSign(DcepBindCardPresenter presenter, List<String> params, BindBankCardRequest request, String cardBankCdName) {
        // Signing and sending happen on whatever thread calls this, which is the pool thread when
        // it is called from the bind task.
        presenter.signBindCardRequest(params, request, cardBankCdName);
    }

    public static void dispatchCaptchaSign(DcepBindCardPresenter presenter, List<String> params, BindBankCardSendCaptchaRequest request) {
        presenter.signCaptchaRequest(params, request);
    }
}
