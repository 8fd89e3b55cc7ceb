/*
 * Adds a bank card in two signed steps: a verification request that returns bank details and a
 * context number to the view, then a send request that completes the binding. Each public entry
 * point checks connectivity and hands a task carrying this presenter to the shared thread pool.
 * The private builders sign sorted key=value parameters and send the JSON through the AIDL manager
 * with a callback object that keeps the request. The static run and on methods forward to these
 * private steps and reply handlers, which parse the reply and report to the view. A successful
 * send also writes the default card to preferences and pushes it to the server.
 */
package com.huawei.dcep.function.account.bankcard.setting.presenter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.dcep.base.aidl.DcepAidlManager;
import com.huawei.dcep.base.presenter.sign.DcepSignManger;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.base.util.ui.StringUtils;
import com.huawei.dcep.function.account.bankcard.setting.model.BankCardAddSendRequest;
import com.huawei.dcep.function.account.bankcard.setting.model.BankCardAddSendVerificationRequest;
import com.huawei.dcep.function.account.bankcard.setting.model.CardInfo;
import com.huawei.dcep.function.account.identity.presenter.DcepVerifyPresenter;
import com.huawei.dcep.function.trade.recharge.RechangeException;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BankCardAddSendCallback;
import unnamed.BankCardAddSendTask;
import unnamed.BankCardAddVerificationCallback;
import unnamed.BankCardAddVerificationTask;

/**
 * BankCard Add Presenter
 *
 */
public class DcepBankCardAddPresenter extends DcepVerifyPresenter {
    private static final String TAG = "tag-" + DcepBankCardAddPresenter.class.getSimpleName();

    private final Context context;

    /**
     * Receives every outcome; the offline checks, sign failures and empty-reply branches test it
     * for null before use.
     */
    private final DcepBankCardVerificationInterface view;

    /**
     * Shared singleton that takes each signed JSON request together with a callback object.
     */
    private final DcepAidlManager dcepAidlManager;

    /**
     * Constructor
     *
     * @param context Context
     * @param view    view callback
     */
    public DcepBankCardAddPresenter(Context context, DcepBankCardVerificationInterface view) {
        // Passes null as the first argument to the parent. mWidTk is a parent field and is read
        // only once here, so a token changed later is not seen by this instance.
        super(null, context);
        this.context = context;
        this.view = view;
        this.dcepAidlManager = DcepAidlManager.getInstance();
        this.mWidTk = DcepSpUtil.getInstance(context).getWidTk();
    }

    /**
     * Connectivity is checked on the caller's thread, so an offline device gets netWorkError at
     * once and no task is queued; otherwise a task built with this presenter and the request goes
     * to the shared thread pool, and nothing is reported to the view here.
     */
    public void bankCardAddSendVerification(final BankCardAddSendVerificationRequest request) {
        if (!NetworkUtil.isNetworkConnected(context)) {
            if (view != null) {
                view.netWorkError();
            }
            return;
        }
        BankCardAddVerificationTask task=new BankCardAddVerificationTask(this,request);
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * Sorting compares whole strings, so entries end up ordered by key whatever order they are
     * added in. For example, cardNo=…, cardOwnerName=… and cardPhoneNum=… fall in that order
     * because N, O and P follow one another, so the signer always sees the same sequence. The
     * nonce entry takes the request's user id.
     */
    private void doBankCardAddVerification(final BankCardAddSendVerificationRequest request) {
        List<String> params = new ArrayList<String>();
        params.add("requestId=1018");
        params.add("widTk=" + mWidTk);
        params.add("cardPhoneNum=" + request.getCardPhoneNum());
        params.add("walletId=" + request.getWalletId());
        params.add("cardOwnerName=" + request.getCardOwnerName());
        params.add("nonce=" + request.getUserId());
        params.add("cardNo=" + request.getCardNo());
        Collections.sort(params);
        String sign = DcepSignManger.getInstance().getSign(context, params);

        // An empty or null sign ends the step before anything is set on the request or sent.
        if (TextUtils.isEmpty(sign)) {
            if (view != null) {
                view.failed("add card sign request is failed!");
            }
            return;
        }
        // Sign and token are put on the request only after signing, so the JSON built next carries
        // the same token value that was signed.
        request.setSign(sign);
        request.setWidTk(mWidTk);
        String reqestJson = request.toJsonString();

        LogC.d(TAG, "add band card Verification request sent");
        // The callback keeps the request so its phone number can be attached to the card info when
        // the reply arrives.
        dcepAidlManager.request(context, reqestJson, new BankCardAddVerificationCallback(this, request));
    }


    private void doAddCardVerificationResponse(BankCardAddSendVerificationRequest request, String response)
        throws RechangeException {
        // An empty reply is logged, and the view gets a failed message.
        if (TextUtils.isEmpty(response)) {
            LogC.i(TAG, "add card Verification response is empty");
            if (view != null) {
                view.failed("unknown error");
            }
            return;
        }
        handleAddCardVerification(response, request.getCardPhoneNum());
    }

    /**
     * On status 0 this builds a CardInfo whose business code is the reply's contextNo, with bank
     * code and name from the reply and the phone number from the request, and hands it to the
     * view. Any other status reports errorMsg. A missing key or unparsable text raises
     * JSONException and becomes "unknown error", so a status 0 reply without cardBankName delivers
     * no card info at all.
     */
    private void handleAddCardVerification(String response, String cardPhoneNum) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("status") == 0) {
                com.huawei.dcep.function.account.bankcard.setting.model.CardInfo info = new CardInfo();
                info.setBusinessCode(json.getString("contextNo"));
                info.setCardBankCd(json.getString("cardBankCd"));
                info.setCardBankName(json.getString("cardBankName"));
                info.setMobileNo(cardPhoneNum);
                view.setBindCardInfo(info);
            } else {
                // errorCode is only logged; each of these reads throws if its key is absent, which
                // lands in the catch below.
                LogC.e(TAG, "bind card send request errcode:" + json.getString("errorCode"));
                LogC.e(TAG, "bind card send request errInfo:" + json.getString("errorMsg"));
                view.failed(json.getString("errorMsg"));
            }
        } catch (JSONException e) {
            LogC.e(TAG, "bind card verity code error, JSONException");
            view.failed("unknown error");
        }
    }


    /**
     * Same connectivity gate as the verification step; cardBankName is not among the signed
     * parameters and travels beside the request so it can be stored after success.
     */
    public void bankCardAddSendRequest(final BankCardAddSendRequest request, final String cardBankName) {
        if (!NetworkUtil.isNetworkConnected(context)) {
            if (view != null) {
                view.netWorkError();
            }
            return;
        }
        BankCardAddSendTask task=new BankCardAddSendTask(this,request,cardBankName);
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * Signs ten sorted entries, including verifyCode and contextNo from the request, with nonce
     * again taken from the user id.
     */
    private void doBankCardAddSend(final BankCardAddSendRequest request, final String cardBankName) {


        List<String> params = new ArrayList<String>();
        params.add("requestId=1019");
        params.add("widTk=" + mWidTk);
        params.add("nonce=" + request.getUserId());
        params.add("walletId=" + request.getWalletId());
        params.add("cardNo=" + request.getCardNo());
        params.add("cardBankCd=" + request.getCardBankCd());
        params.add("cardOwnerName=" + request.getCardOwnerName());
        params.add("verifyCode=" + request.getVerifyCode());
        params.add("contextNo=" + request.getContextNo());
        params.add("cardPhoneNum=" + request.getCardPhoneNum());
        Collections.sort(params);
        String sign = DcepSignManger.getInstance().getSign(context, params);

        // Unlike the verification step, a missing sign is also logged as an error here.
        if (TextUtils.isEmpty(sign)) {
            if (view != null) {
                view.failed("add card sign request is failed!");
            }
            LogC.e(TAG, "sign is null");
            return;
        }

        // Token and sign are both set before toJsonString, so their order here does not change the
        // JSON.
        request.setWidTk(mWidTk);
        request.setSign(sign);
        String reqestJson = request.toJsonString();

        LogC.d(TAG, "add band card send request sent");
        // The callback carries the request and bank name back so the success handler can store
        // them.
        dcepAidlManager.request(context, reqestJson, new BankCardAddSendCallback(this, request, cardBankName));
    }

    private void doAddCardSendResponse(BankCardAddSendRequest request, String cardBankName, String response)
        throws RechangeException {
        // An empty reply ends with "unknown error" and nothing written to preferences.
        if (TextUtils.isEmpty(response)) {
            LogC.i(TAG, "add card response is empty");
            if (view != null) {
                view.failed("unknown error");
            }
            return;
        }
        handleAddCardSendRes(response, request, cardBankName);
    }

    /**
     * On status 0 the local state is written first: the bound flag, the card number, the bank name
     * and the bank code, then the server update, then view.success. A JSONException can only come
     * from parsing or the status read, so the success branch never ends half written by the catch.
     */
    private void handleAddCardSendRes(String response, BankCardAddSendRequest request, String cardBankName) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("status") == 0) {
                DcepSpUtil.getInstance(context).putBoolean("sp_isBinded_card", true);
                // The number is anonymized first and the result is encrypted; the unmodified
                // number is passed on only to the server update below.
                String cardNoSave = StringUtils.anonymizationBankCard(context,request.getCardNo());
                cardNoSave = CommonAegisAESManager.getInstance().encryptAegisPersistent(cardNoSave);
                String cardBankNameSave = CommonAegisAESManager.getInstance().encryptAegisPersistent(cardBankName);
                DcepSpUtil.getInstance(context).putString("sp_default_trade_bankcard_num", cardNoSave);
                DcepSpUtil.getInstance(context).putString("sp_default_trade_bankcard_name", cardBankNameSave);
                DcepSpUtil.getInstance(context)
                    .putString("sp_default_trade_bankcard_cd", request.getCardBankCd());
                // A new bind presenter, built with null and this context, pushes the full card
                // number, owner name, bank code and bank name to the server; view.success follows
                // directly after this call returns.
                DcepBindCardPresenter presenter = new DcepBindCardPresenter(null, context);
                presenter.updateBindCardInfoToServer(request.getCardNo(), request.getCardOwnerName(),
                    request.getCardBankCd(), cardBankName);
                view.success();
            } else {
                LogC.e(TAG, "add card request errcode:" + json.getString("errorCode"));
                LogC.e(TAG, "add card errInfo:" + json.getString("errorMsg"));
                view.failed(json.getString("errorMsg"));
            }
        } catch (JSONException e) {
            LogC.e(TAG, "add card error, JSONException");
            view.failed("unknown error");
        }
    }

    /**
     * The parent query always runs first; the offline check afterwards only adds a netWorkError
     * report and does not stop the parent call.
     */
    @Override
    public void queryAccountInfo(Handler handler) {
        super.queryAccountInfo(handler);
        if (!NetworkUtil.isNetworkConnected(context)) {
            if (view != null) {
                view.netWorkError();
            }
        }
    }

    /**
     * Static forwarders let code holding a presenter run the private request builders and reply
     * handlers.
     */
    public static void runBankCardAddVerification(DcepBankCardAddPresenter presenter, BankCardAddSendVerificationRequest request) {
        presenter.doBankCardAddVerification(request);
    }

    public static void runBankCardAddSend(DcepBankCardAddPresenter presenter, BankCardAddSendRequest request, String cardBankName) {
        presenter.doBankCardAddSend(request,cardBankName);
    }

    /**
     * The RechangeException in the signature is the one declared by the private handler this
     * forwards to.
     */
    public static void onAddCardVerificationResponse(DcepBankCardAddPresenter presenter, BankCardAddSendVerificationRequest request, String response)
        throws RechangeException {
        presenter.doAddCardVerificationResponse(request,response);
    }

    public static void onAddCardSendResponse(DcepBankCardAddPresenter presenter, BankCardAddSendRequest request, String cardBankName, String response)
        throws RechangeException {
        presenter.doAddCardSendResponse(request,cardBankName,response);
    }

}
