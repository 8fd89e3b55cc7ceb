/*
 * Runs the real-name identity steps and the account query for a wallet user, reporting results to
 * a view callback or an Android Handler. Each public entry point queues a Runnable on the shared
 * thread pool, and that Runnable calls back into a private do-method here.
 * realNameAuthenticationSendRequest, realNameAuthenticate and queryAccountInfo first check the
 * network; updateAccountInfo does not. Sending and authenticating sign sorted key=value parameters
 * and pass the JSON request to the AIDL manager, whose callback parses the status. A successful
 * authentication then chains into an account query plus update, while queryAccountInfo refreshes
 * the shared mNonce used by later signed requests.
 */
package com.huawei.dcep.function.account.identity.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.dcep.base.aidl.DcepAidlManager;
import com.huawei.dcep.base.model.DcepSoftWalletInfo;
import com.huawei.dcep.base.model.UserInfo;
import com.huawei.dcep.base.presenter.DcepBasePresenter;
import com.huawei.dcep.base.presenter.sign.DcepSignManger;
import com.huawei.dcep.base.server.DcepServer;
import com.huawei.dcep.base.server.request.DcepAccountQueryRequest;
import com.huawei.dcep.base.server.request.DcepAccountUpdateRequest;
import com.huawei.dcep.base.server.response.DcepAccountQueryResponse;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.function.account.bankcard.setting.model.BusinessCode;
import com.huawei.dcep.function.account.bankcard.setting.model.request.RealNameAuthenticateRequest;
import com.huawei.dcep.function.account.bankcard.setting.model.request.RealNameAuthenticationSendRequest;
import com.huawei.dcep.function.trade.recharge.RechangeException;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the user's real-name identity verification.
 *
 */
public class DcepVerifyPresenter extends DcepBasePresenter {
    /**
     * Log tag, for example "tag-DcepVerifyPresenter".
     */
    private static final String TAG = "tag-" + DcepVerifyPresenter.class.getSimpleName();

    /**
     * Receives every outcome; the two JSON handlers call it without a null check, so it must be
     * set before a reply arrives on those paths.
     */
    private DcepVerifyPresenterInterface mIView;

    private Context mContext;

    private DcepServer mServer;

    private DcepAidlManager mDcepAidlManager;

    /**
     * Signed into each request and also sent as its user id; starts from the "nonceValue"
     * preference (empty if unset) and is replaced only by doAccountQuery.
     */
    private String mNonce;

    /**
     * Token read once at construction, then signed into and attached to each send and authenticate
     * request.
     */
    protected String mWidTk;


    /**
     * constructor of DcepVerifyPresenter
     *
     * @param iView   DcepVerifyPresenterInterface
     * @param context context
     */
    public DcepVerifyPresenter(DcepVerifyPresenterInterface iView, Context context) {
        mIView = iView;
        mContext = context;
        mServer = new DcepServer(context);
        mDcepAidlManager = DcepAidlManager.getInstance();
        // Both values are read once here, so later preference changes are not seen by this
        // instance, apart from the nonce refreshed by a query.
        mNonce = DcepSpUtil.getInstance(mContext).getString("nonceValue", "");
        mWidTk = DcepSpUtil.getInstance(mContext).getWidTk();
    }

    /**
     * Nothing is released; tasks already queued still call mIView afterwards.
     */
    @Override
    public void destroy() {

    }

    /**
     * send verify code request for real name
     *
     * @param sendRequest RealNameAuthenticationSendRequest
     */
    public void realNameAuthenticationSendRequest(RealNameAuthenticationSendRequest sendRequest) {
        // Checked on the caller's thread, so an offline failure is reported synchronously and no
        // task is queued.
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            if (mIView != null) {
                mIView.identityFailed("network is unconnected");
            }
            return;
        }

        RealNameSendTask sendTask = new RealNameSendTask(this, sendRequest);
        ThreadPoolManager.getInstance().execute(sendTask);
    }

    private void doRealNameSend(RealNameAuthenticationSendRequest sendRequest) {
        // Each entry is a "key=value" string; requestId 1003 separates this step from the 1004
        // used by authentication.
        List<String> signParams = new ArrayList<String>();
        signParams.add("requestId=1003");
        signParams.add("nonce=" + mNonce);
        signParams.add("widTk=" + mWidTk);

        signParams.add("walletId=" + sendRequest.getWalletId());
        signParams.add("mobileNo=" + sendRequest.getMobileNo());
        signParams.add("identiNo=" + sendRequest.getIdentiNo());
        signParams.add("identiType=" + sendRequest.getIdentiType());
        signParams.add("identiName=" + sendRequest.getIdentiName());
        signParams.add("imageLength=" + sendRequest.getImageLength());

        // Sorting whole strings orders by key: identiName, identiNo, identiType, imageLength,
        // mobileNo, nonce, requestId, walletId, widTk. The signature therefore does not depend on
        // insertion order.
        Collections.sort(signParams);

        // A null or empty signature stops here, before any field of the request is set or sent.
        String signData = DcepSignManger.getInstance().getSign(mContext, signParams);
        if (TextUtils.isEmpty(signData)) {
            if (mIView != null) {
                mIView.identityFailed("realName sign request is failed!");
            }
            return;
        }
        // The nonce, not a separate account id, is what goes out as the user id.
        sendRequest.setUserId(mNonce);
        sendRequest.setWidTk(mWidTk);
        sendRequest.setSign(signData);


        String request = sendRequest.toJsonString();

        LogC.d(TAG, "real name send request json reqest");

        // The reply comes back only through this callback, and this method returns as soon as the
        // request is handed off.
        mDcepAidlManager.request(mContext, request, json -> onRealNameSendResult(json));
    }

    private void onRealNameSendResult(String json) throws RechangeException {
        // An empty reply is only logged, so the view gets neither identitySuccess nor
        // identityFailed for this attempt.
        if (TextUtils.isEmpty(json)) {
            LogC.i(TAG, "realName response is empty");
            return;
        }

        handleRealNameSendRes(json);
    }

    private void handleRealNameSendRes(final String json) {
        try {
            JSONObject realResJson = new JSONObject(json);
            // Zero means success and any other value means failure; a missing or non-numeric
            // status throws and ends in the catch below.
            final Integer errorCode = realResJson.getInt("status");
            if (errorCode == 0) {
                LogC.i(TAG, "real name send success");
                BusinessCode businessCode = new BusinessCode();
                // A missing businessCode field also throws, turning a zero status into the
                // "unknown error" failure.
                businessCode.setBusinessCode(realResJson.getString("businessCode"));

                mIView.identitySuccess(businessCode);

            } else {
                // These reads throw when errorCode or errorMsg is absent, so such a reply reports
                // "unknown error" instead of its own message.
                LogC.e(TAG, "real name send request errcode:" + realResJson.getString("errorCode"));
                LogC.e(TAG, "real name send request errInfo:" + realResJson.getString("errorMsg"));

                mIView.identityFailed(realResJson.getString("errorMsg"));
            }

        } catch (JSONException e) {
            LogC.e(TAG, "real name verify code error, JSONException");
            mIView.identityFailed("unknown error");
        }
    }

    /**
     * real name authenticate
     *
     * @param realNameRequest RealNameAuthenticateRequest
     * @param idNo            id number stored after success
     * @param idName          id name stored after success
     */
    public void realNameAuthenticate(RealNameAuthenticateRequest realNameRequest, String idNo, String idName) {

        // Same synchronous offline check as the send step.
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            if (mIView != null) {
                mIView.identityFailed("network is unconnected");
            }
            return;
        }

        // Unlike the send step, the list is built and sorted here on the caller's thread,
        // capturing mNonce now; only the signing runs on the pool. Sorted order: businessCode,
        // mobileNo, nonce, requestId, verifyCode, walletId, widTk.
        List<String> signParams = new ArrayList<String>();
        signParams.add("requestId=1004");
        signParams.add("nonce=" + mNonce);
        signParams.add("widTk=" + mWidTk);
        signParams.add("walletId=" + realNameRequest.getWalletId());
        signParams.add("mobileNo=" + realNameRequest.getMobileNo());
        signParams.add("businessCode=" + realNameRequest.getBusinessCode());
        signParams.add("verifyCode=" + realNameRequest.getVerifyCode());

        Collections.sort(signParams);

        RealNameAuthenticateTask authenticateTask = new RealNameAuthenticateTask(this, signParams, realNameRequest, idNo, idName);
        ThreadPoolManager.getInstance().execute(authenticateTask);
    }

    /**
     * idNo and idName are neither signed nor sent; they only ride along so the success path can
     * store them in the account.
     */
    private void doRealNameAuthenticate(List<String> signParams, RealNameAuthenticateRequest realNameRequest, String idNo, String idName) {

        String signData = DcepSignManger.getInstance().getSign(mContext, signParams);
        if (TextUtils.isEmpty(signData)) {
            if (mIView != null) {
                mIView.identityFailed("realName sign request is failed!");
            }
            return;
        }
        realNameRequest.setUserId(mNonce);
        realNameRequest.setSign(signData);
        realNameRequest.setWidTk(mWidTk);

        String request = realNameRequest.toJsonString();

        LogC.d(TAG, "real name request json reqest");

        // The lambda captures idNo and idName so the reply handler can pass them on.
        mDcepAidlManager.request(mContext, request, json -> onRealNameResult(idNo, idName, json));
    }

    private void onRealNameResult(String idNo, String idName, String json) throws RechangeException {
        if (TextUtils.isEmpty(json)) {
            LogC.i(TAG, "realName response is empty");
            return;
        }

        handleRealNameRes(json, idNo, idName);
    }

    private void handleRealNameRes(final String json, String id, String idName) {
        try {
            JSONObject realResJson = new JSONObject(json);
            final Integer errorCode = realResJson.getInt("status");

            // On success no callback happens yet; the view hears only after the queued account
            // update completes.
            if (errorCode == 0) {
                LogC.i(TAG, "real name success");
                // A fresh, empty BusinessCode is created; nothing from this reply except status is
                // read.
                BusinessCode businessCode = new BusinessCode();
                updateAccountInfo(id, idName, businessCode);

            } else {
                LogC.e(TAG, "real name request errcode:" + realResJson.getString("errorCode"));
                LogC.e(TAG, "real name request errInfo:" + realResJson.getString("errorMsg"));

                mIView.identityFailed(realResJson.getString("errorMsg"));
            }

        } catch (JSONException e) {
            LogC.e(TAG, "real name error, JSONException");
            mIView.identityFailed("unknown error");
        }
    }

    /**
     * store the real name info in the account and report success
     *
     * @param id           id number
     * @param name         id name
     * @param businessCode passed to the success callback
     */
    public void updateAccountInfo(String id, String name, BusinessCode businessCode) {

        // The update runs on another pool task, so the reply handler returns at once.
        AccountUpdateTask updateTask = new AccountUpdateTask(this, id, name, businessCode);
        ThreadPoolManager.getInstance().execute(updateTask);

    }

    /**
     * query the account, then update it with the real name info
     */
    private void doAccountUpdate(String id, String name, BusinessCode businessCode) {

        // Uses the same stored issuer number and query type "1" as doAccountQuery.
        DcepAccountQueryRequest queryReq = new DcepAccountQueryRequest();
        queryReq.setIssuerId(DcepSpUtil.getInstance(mContext).getDcepCreateBankNo());
        queryReq.setQueryType("1");

        UserInfo userInfo = new UserInfo();

        userInfo.setIdNo(id);
        userInfo.setIdName(name);
        // The id type is fixed to "IT01" and the real-name flag to true whatever the input.
        userInfo.setIdType("IT01");
        userInfo.setRealNameStatus(true);



        DcepAccountUpdateRequest updateRequest = new DcepAccountUpdateRequest();
        updateRequest.setRealNameInfo(userInfo.toJsonString());

        // Blocking server call on this pool thread. Its soft wallet, hard wallet list and
        // bound-card info are copied unchanged, so the update resends them alongside the new
        // real-name info.
        DcepAccountQueryResponse queryResponse = mServer.dcepAccountQuery(queryReq);
        updateRequest.setSoftWalletInfo(queryResponse.getSoftWalletInfo());

        updateRequest.setIssuerId(DcepSpUtil.getInstance(mContext).getDcepCreateBankNo());
        updateRequest.setHardWalletInfoList(queryResponse.getHardWalletInfoList());
        updateRequest.setBindCardInfo(queryResponse.getBindCardInfo());

        // Zero is the only success value for both the stored flag and the view result below.
        int returnCode = mServer.dcepAccountUpdate(updateRequest).getReturnCode();

        // The stored identity flag and the result given to the view both depend on the return code.
        if (returnCode == 0) {
            // Written before the view is told, so identitySuccess can already read true from
            // preferences.
            DcepSpUtil.getInstance(mContext).putBoolean("sp_dcep_is_identity_information", true);
        }

        if (mIView != null) {
            if (returnCode == 0) {
                mIView.identitySuccess(businessCode);
            } else {
                mIView.identityFailed("account update failed");
            }
        }

    }

    /**
     * query user's account info
     *
     * @param handler Handler
     */
    public void queryAccountInfo(final Handler handler) {
        // Offline is reported to mIView, not to the handler, and the handler then gets no message.
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            if (mIView != null) {
                mIView.identityFailed("network is unconnected");
            }
            return;
        }

        AccountQueryTask queryTask = new AccountQueryTask(this, handler);
        ThreadPoolManager.getInstance().execute(queryTask);

    }

    private void doAccountQuery(final Handler handler) {
        DcepAccountQueryRequest queryRequest = new DcepAccountQueryRequest();
        queryRequest.setIssuerId(DcepSpUtil.getInstance(mContext).getDcepCreateBankNo());
        queryRequest.setQueryType("1");

        DcepAccountQueryResponse response = mServer.dcepAccountQuery(queryRequest);
        // Replaces the shared nonce for later send and authenticate calls; it is not saved back to
        // preferences here, so a new presenter starts again from the stored value.
        mNonce = response.getNonce();

        LogC.d(TAG, String.format(Locale.ROOT, "nonce is: %s", mNonce));
        LogC.d(TAG, String.format(Locale.ROOT, "identity query account info: %s",
                response.getSoftWalletInfo()));

        // Real-name info is posted before wallet info, each only when present, so the handler may
        // get zero, one or two messages.
        if (response.getRealNameInfo() != null) {
            sendRealNameInfo(response.getRealNameInfo(), handler);
        }

        if (response.getSoftWalletInfo() != null) {
            sendSoftWalletInfo(response.getSoftWalletInfo(), handler);
        }
    }

    private void sendSoftWalletInfo(String softWalletInfo, final Handler handler) {
        // Gson returns null for empty input, which is caught below and skips the message.
        DcepSoftWalletInfo walletInfo = new Gson().fromJson(softWalletInfo, DcepSoftWalletInfo.class);
        if (walletInfo == null) {
            LogC.w(TAG, "softWalletInfo msg is null");
            return;
        }

        final Message message = Message.obtain();
        Bundle bundle = new Bundle();
        // The bundle carries the encrypted phone number, not the plain value, under what = 1.
        bundle.putString("phoneNum", CommonAegisAESManager.getInstance().encryptAegisPersistent(walletInfo.getPhoneNum()));
        message.what = 1;
        message.setData(bundle);
        handler.sendMessage(message);
    }

    private void sendRealNameInfo(String realNameInfo, final Handler handler) {
        UserInfo userInfo = new Gson().fromJson(realNameInfo, UserInfo.class);

        // No message 2 is sent without an id number; the name is not checked and may be encrypted
        // from null.
        if (userInfo == null || userInfo.getIdNo() == null || userInfo.getIdNo().isEmpty()) {
            return;
        }

        LogC.i(TAG, "set userinfo sucess");

        final Message message = Message.obtain();
        Bundle bundle = new Bundle();
        // Both id fields are encrypted before they are handed to the handler's thread, under what
        // = 2.
        bundle.putString("num", CommonAegisAESManager.getInstance().encryptAegisPersistent(userInfo.getIdNo()));
        bundle.putString("name", CommonAegisAESManager.getInstance().encryptAegisPersistent(userInfo.getIdName()));
        message.what = 2;
        message.setData(bundle);
        handler.sendMessage(message);

    }


    // ==================================================
    // ================ inner class
    // ==================================================

    public static class RealNameSendTask implements Runnable {

        /**
         * Holds the presenter explicitly because the class is static; run() then reaches its
         * private method.
         */
        private DcepVerifyPresenter mVerifyPresenter;
        private RealNameAuthenticationSendRequest requestData;

        RealNameSendTask(DcepVerifyPresenter verifyPresenter, RealNameAuthenticationSendRequest data) {
            mVerifyPresenter = verifyPresenter;
            requestData = data;
        }

        @Override
        public void run() {
            // Runs once on a pool thread; everything from signing through sending happens there.
            mVerifyPresenter.doRealNameSend(requestData);
        }
    }

    public static class AccountUpdateTask implements Runnable {

        private DcepVerifyPresenter mVerifyPresenter;
        /**
         * Holds the id number passed in as id.
         */
        private String mIq;
        private String mName;
        private BusinessCode mBusinessCode;

        AccountUpdateTask(DcepVerifyPresenter verifyPresenter, String id, String name, BusinessCode businessCode) {
            mVerifyPresenter = verifyPresenter;
            mIq = id;
            mName = name;
            mBusinessCode = businessCode;
        }

        @Override
        public void run() {
            // Arguments are forwarded unchanged; the same BusinessCode object reaches
            // identitySuccess.
            mVerifyPresenter.doAccountUpdate(mIq, mName, mBusinessCode);
        }
    }

    public static class RealNameAuthenticateTask implements Runnable {

        private DcepVerifyPresenter mVerifyPresenter;
        /**
         * Already sorted and holding the nonce captured when realNameAuthenticate was called.
         */
        private List<String> mSignParams;
        private RealNameAuthenticateRequest mRealNameRequest;
        private String mId;
        private String mName;

        RealNameAuthenticateTask(DcepVerifyPresenter verifyPresenter, List<String> signParams,
                                 RealNameAuthenticateRequest realNameRequest, String id, String name) {
            mVerifyPresenter = verifyPresenter;
            mSignParams = signParams;
            mRealNameRequest = realNameRequest;
            mId = id;
            mName = name;
        }

        @Override
        public void run() {
            // Signing and sending happen here, off the caller's thread.
            mVerifyPresenter.doRealNameAuthenticate(mSignParams, mRealNameRequest, mId, mName);
        }
    }

    public static class AccountQueryTask implements Runnable {

        private DcepVerifyPresenter mVerifyPresenter;
        /**
         * Receives the what = 1 and what = 2 messages posted by doAccountQuery.
         */
        private Handler mHandler;

        AccountQueryTask(DcepVerifyPresenter verifyPresenter, Handler handler) {
            mVerifyPresenter = verifyPresenter;
            mHandler = handler;
        }

        @Override
        public void run() {
            // Runs the blocking account query off the caller's thread.
            mVerifyPresenter.doAccountQuery(mHandler);
        }
    }
}
