/*
 * Unbinds the wallet's bank card. After a connectivity check, a task goes to the shared thread
 * pool. The unbind step queries the account server for the bound card, signs sorted parameters
 * that include that card number, and sends the JSON through the AIDL manager with a callback. On a
 * status 0 reply a DeleteCardInfoTask is queued, and the view is told of success without waiting
 * for it. The wallet token is read from preferences once, in the constructor, and reused by every
 * request from this instance.
 */
package com.huawei.dcep.function.account.bankcard.setting.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.huawei.dcep.base.aidl.DcepAidlManager;
import com.huawei.dcep.base.model.BindCardInfo;
import com.huawei.dcep.base.model.HardWalletInfo;
import com.huawei.dcep.base.presenter.sign.DcepSignManger;
import com.huawei.dcep.base.server.DcepServer;
import com.huawei.dcep.base.server.request.DcepAccountQueryRequest;
import com.huawei.dcep.base.server.request.DcepAccountUpdateRequest;
import com.huawei.dcep.base.server.response.DcepAccountQueryResponse;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.function.account.bankcard.setting.model.BankCardUnbindSendRequest;
import com.huawei.dcep.function.trade.recharge.AccountManager;
import com.huawei.dcep.function.trade.recharge.RechangeException;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BankCardUnbindCallback;
import unnamed.BankCardUnbindSendTask;
import unnamed.DeleteCardInfoTask;

/**
 * BankCard Unbind Presenter
 *
 */
public class DcepBankCardUnbindPresenter {
    private static final String TAG = "tag-" + DcepBankCardUnbindPresenter.class.getSimpleName();

    private final Context context;

    /**
     * Receives outcomes; the offline, card-lookup and sign failure paths test it for null first.
     */
    private final DcepBankCardMangerInterface view;

    private final DcepAidlManager dcepAidlManager;


    /**
     * Read once here, so a token changed later in preferences is not seen by this instance.
     */
    private final String widTk;

    /**
     * Its account query returns the response directly, so the private steps that call it wait for
     * the server's answer on their own thread.
     */
    private final DcepServer dcepServer;

    /**
     * Constructor
     *
     * @param context Context
     * @param view    view callback
     */
    public DcepBankCardUnbindPresenter(Context context, DcepBankCardMangerInterface view) {
        this.context = context;
        this.view = view;
        this.dcepAidlManager = DcepAidlManager.getInstance();
        this.dcepServer=new DcepServer(context);
        this.widTk = DcepSpUtil.getInstance(context).getWidTk();
    }

    /**
     * Offline reports netWorkError without queuing anything; otherwise a task holding this
     * presenter and the request goes to the shared thread pool.
     */
    public void bankCardUnbindSendRequest(BankCardUnbindSendRequest request) {
        if (!NetworkUtil.isNetworkConnected(context)) {
            if (view != null) {
                view.netWorkError();
            }
            return;
        }
        BankCardUnbindSendTask task=new BankCardUnbindSendTask(this,request);
        ThreadPoolManager.getInstance().execute(task);
    }

    private void doBankCardUnbindSend(final BankCardUnbindSendRequest request) {

        // The account is fetched with the stored issuer id and query type "1"; the card number to
        // unbind comes from this reply, not from the caller's request.
        DcepAccountQueryRequest request1 = new DcepAccountQueryRequest();
        request1.setIssuerId(DcepSpUtil.getInstance(context).getDcepCreateBankNo());
        request1.setQueryType("1");
        DcepAccountQueryResponse response = dcepServer.dcepAccountQuery(request1);

        // Only the first hard wallet entry is logged; a null or empty list skips the log.
        if(response.getHardWalletInfoList() != null && response.getHardWalletInfoList().size() > 0){
            HardWalletInfo info = response.getHardWalletInfoList().get(0);
            LogC.d(TAG,"account HardWalletInfo " + info.getHardWalletInfo());
        }

        BindCardInfo bindCardInfo;
        try {
            // If no bound card can be extracted, the whole reply is logged as JSON and the view
            // gets "card info is null!" before anything is signed.
            bindCardInfo = new AccountManager().getBindCardInfo(response);
        } catch (RechangeException e) {
            LogC.d(TAG,new Gson().toJson(response));
            if (view != null) {
                view.failed("card info is null!");
            }
            return;
        }

        // Six entries, sorted by key: bindCardNo=… first, then nonce, password, requestId,
        // walletId and widTk ("wa" sorts before "wi"). The password is part of the signed string.
        List<String> params = new ArrayList<String>();
        params.add("requestId=1012");
        params.add("nonce=" + request.getUserId());
        params.add("widTk=" + widTk);
        params.add("walletId=" + request.getWalletId());
        params.add("password=" + request.getPassword());
        params.add("bindCardNo=" + bindCardInfo.getCardNo());
        Collections.sort(params);
        String sign = DcepSignManger.getInstance().getSign(context, params);
        if (TextUtils.isEmpty(sign)) {
            if (view != null) {
                view.failed("add card sign request is failed!");
            }
            return;
        }
        request.setSign(sign);
        request.setWidTk(widTk);
        // The card number from the account query is written into the request so the sent JSON
        // carries the same bindCardNo that was signed.
        request.setBindCardNo(bindCardInfo.getCardNo());
        String reqestJson = request.toJsonString();

        LogC.d(TAG, "unbind band card send request sent");
        dcepAidlManager.request(context, reqestJson,new BankCardUnbindCallback(this));
    }

    private void doUnbindCardResponse(String response) throws RechangeException {
        // An empty reply is only logged: the view gets no callback, unlike the add flow.
        if (TextUtils.isEmpty(response)) {
            LogC.i(TAG, "unbind card response is empty");
            return;
        }
        handleUnbindCardSendRes(response);
    }

    /**
     * Status 0 queues the server-side record update and reports success without waiting for it.
     * Any other status passes errorMsg to the view, and a malformed reply or a missing key ends in
     * "unknown error".
     */
    private void handleUnbindCardSendRes(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("status") == 0) {
                deleteCardInfoToServer();
                view.success();
            } else {
                LogC.e(TAG, "unbind card request errcode:" + json.getString("errorCode"));
                LogC.e(TAG, "unbind card errInfo:" + json.getString("errorMsg"));
                view.failed(json.getString("errorMsg"));
            }
        } catch (JSONException e) {
            LogC.e(TAG, "unbind card error, JSONException");
            view.failed("unknown error");
        }

    }

    private void deleteCardInfoToServer() {
        DeleteCardInfoTask task=new DeleteCardInfoTask(this);
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * Fetches the account again and sends an update that keeps its real-name info, hard wallet
     * list and soft wallet info but replaces the bind-card record. The update's reply is not read.
     */
    private void doDeleteCardInfo() {
        //更新绑卡信息
        DcepAccountQueryRequest request = new DcepAccountQueryRequest();
        request.setIssuerId(DcepSpUtil.getInstance(context).getDcepCreateBankNo());
        request.setQueryType("1");
        DcepAccountQueryResponse response = dcepServer.dcepAccountQuery(request);

        JsonArray array = new JsonArray();
        Gson gson = new Gson();
        JsonParser jsonParser = new JsonParser();
        com.huawei.dcep.base.model.BindCardInfo bindCardInfo = new BindCardInfo();
        bindCardInfo.setBinded(true);
        // The new BindCardInfo, with its binded flag set to true, is turned into Gson JSON and
        // parsed back so it can join the JsonArray, whose one-element string form becomes the
        // bind-card field.
        array.add(jsonParser.parse(gson.toJson(bindCardInfo)).getAsJsonObject());
        DcepAccountUpdateRequest requestUpdate = new DcepAccountUpdateRequest();
        requestUpdate.setRealNameInfo(response.getRealNameInfo());
        requestUpdate.setBindCardInfo(array.toString());
        requestUpdate.setHardWalletInfoList(response.getHardWalletInfoList());
        requestUpdate.setIssuerId(DcepSpUtil.getInstance(context).getDcepCreateBankNo());
        requestUpdate.setSoftWalletInfo(response.getSoftWalletInfo());
        dcepServer.dcepAccountUpdate(requestUpdate);
    }

    /** 
     * 
     * @param presenter DcepBankCardUnbindPresenter
     * @param response String
     */
    public static void onUnbindCardResponse(DcepBankCardUnbindPresenter presenter, String response)
        throws RechangeException {
        // Forwards to the private handler, so the RechangeException declared there passes through
        // to the caller.
        presenter.doUnbindCardResponse(response);
    } 
  
    /** 
     * 
     * @param presenter DcepBankCardUnbindPresenter
     * @param request BankCardUnbindSendRequest
     */
    public static void runBankCardUnbindSend(DcepBankCardUnbindPresenter presenter, BankCardUnbindSendRequest request) {
        presenter.doBankCardUnbindSend(request);
    } 
  
    /** 
     * 
     * @param presenter DcepBankCardUnbindPresenter
     */
    public static void runDeleteCardInfo(DcepBankCardUnbindPresenter presenter) {
        presenter.doDeleteCardInfo();
    } 
}
