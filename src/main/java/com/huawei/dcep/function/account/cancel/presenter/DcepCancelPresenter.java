/*
 * Drives closing a digital wallet in two flows: deleting and then cancelling a hard wallet, and,
 * for a soft wallet, looking up its cancel status, checking the password, getting an SMS code and
 * cancelling. Each public entry checks connectivity on the calling thread and then hands work to a
 * pool thread. There, a list of "key=value" strings is signed, a JSON request with the same values
 * and the signature is built, and it is sent through the AIDL manager with a response callback.
 * Each callback treats status 0 as success, updating preferences, posting EventBus messages,
 * reporting state and notifying its view. The nonce, token and wallet ids are read once at
 * construction; the last server contextNo is kept between the search or SMS step and the soft
 * cancel.
 */
package com.huawei.dcep.function.account.cancel.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.huawei.dcep.base.aidl.DcepAidlManager;
import com.huawei.dcep.base.constant.enums.CancelWalletState;
import com.huawei.dcep.base.db.AppDatabase;
import com.huawei.dcep.base.presenter.DcepBasePresenter;
import com.huawei.dcep.base.presenter.sign.DcepSignManger;
import com.huawei.dcep.base.presenter.updatawallet.UpdataWalletInfoPresenter;
import com.huawei.dcep.base.util.eventbus.MessageEvent;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.function.account.cancel.view.inter.DcepCancelHardWalletInter;
import com.huawei.dcep.function.account.cancel.view.inter.DcepCancelSoftWalletInter;
import com.huawei.dcep.function.account.cancel.view.inter.DcepCheckPwdCancelSoftWalletInter;
import com.huawei.dcep.function.account.cancel.view.inter.DcepDeleteHardWalletInter;
import com.huawei.dcep.function.account.cancel.view.inter.DcepSearchCancelSoftWalletInter;
import com.huawei.dcep.function.account.cancel.view.inter.DcepSendSmsWalletInter;
import com.huawei.dcep.function.trade.recharge.RechangeException;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注销相关请求
 *
 */
public class DcepCancelPresenter extends DcepBasePresenter {
    private static final String TAG = "tag-" + DcepCancelPresenter.class.getSimpleName();
    /**
     * Set in the constructor and nulled in destroy; each build method copies it into a local so
     * the null check and the request call use the same reference.
     */
    private DcepAidlManager dcepAidlManager;
    private Context context;
    private DcepSearchCancelSoftWalletInter searchCancelSoftWalletInter;
    private DcepCheckPwdCancelSoftWalletInter checkPwdInter;
    private DcepCancelHardWalletInter cancelHardWalletInter;
    private DcepDeleteHardWalletInter deleteHardWalletInter;
    private DcepSendSmsWalletInter sendSmsWalletInter;
    private DcepCancelSoftWalletInter cancelSoftWalletInter;
    /**
     * Decrypted wallet ids, plus the nonce and token below, are a snapshot taken by initParams;
     * clearing the preferences after a cancel does not change them in this instance.
     */
    private String softWalletId;
    private String hardWalletId;
    private String widTk;
    /**
     * Sent twice per request: as "nonce=" in the signed list and as the userId property of the
     * JSON body.
     */
    private String nonce;
    /**
     * Reports the new wallet state string after a successful delete or cancel.
     */
    private UpdataWalletInfoPresenter updataWalletInfoPresenter;
    // 服务端返回的contextNo
    private String smsResContextNo;

    /**
     * Each setter registers the view that receives start, error, success and offline callbacks for
     * one flow; each flow's callbacks go only to its own view.
     */
    public void setCheckPwdInter(DcepCheckPwdCancelSoftWalletInter checkPwdInter) {
        this.checkPwdInter = checkPwdInter;
    }

    public void setSearchCancelSoftWalletInter(DcepSearchCancelSoftWalletInter searchCancelSoftWalletInter) {
        this.searchCancelSoftWalletInter = searchCancelSoftWalletInter;
    }

    public void setCancelHardWalletInter(DcepCancelHardWalletInter cancelHardWalletInter) {
        this.cancelHardWalletInter = cancelHardWalletInter;
    }

    public void setDeleteHardWalletInter(DcepDeleteHardWalletInter deleteHardWalletInter) {
        this.deleteHardWalletInter = deleteHardWalletInter;
    }

    public void setSendSmsWalletInter(DcepSendSmsWalletInter sendSmsWalletInter) {
        this.sendSmsWalletInter = sendSmsWalletInter;
    }

    public void setCancelSoftWalletInter(DcepCancelSoftWalletInter cancelSoftWalletInter) {
        this.cancelSoftWalletInter = cancelSoftWalletInter;
    }

    /**
     * Takes the shared AIDL manager instance and loads the request parameters immediately, so
     * preferences must already hold them when the presenter is created.
     */
    public DcepCancelPresenter(Context context) {
        this.context = context;
        dcepAidlManager = DcepAidlManager.getInstance();
        updataWalletInfoPresenter = new UpdataWalletInfoPresenter(context);
        initParams();
    }

    /**
     * Wallet ids are stored encrypted under "soft_wallet_id" and "hard_wallet_id" and decrypted
     * here; a missing key is read as the default "" before decryption.
     */
    private void initParams() {
        nonce = DcepSpUtil.getInstance(context).getString("nonceValue", "");
        widTk = DcepSpUtil.getInstance(context).getWidTk();
        String softId = DcepSpUtil.getInstance(context).getString("soft_wallet_id", "");
        softWalletId =  CommonAegisAESManager.getInstance().descryptAegisPersistent(softId);
        String hardId = DcepSpUtil.getInstance(context).getString("hard_wallet_id", "");
        hardWalletId =  CommonAegisAESManager.getInstance().descryptAegisPersistent(hardId);
    }

    // 删除硬钱包
    public void deleteHardWallet() {
        // Offline, the view gets netWorkUnConnected and nothing is signed or sent.
        if (!NetworkUtil.isNetworkConnected(context)) {
            deleteHardWalletInter.netWorkUnConnected();
            return;
        }
        // onStart is called on the caller's thread before the task is queued, so the view sees the
        // start before any error or success from the pool thread.
        deleteHardWalletInter.onStart();
        ThreadPoolManager.getInstance().execute(this::buildDeleteHardWalletRequest);
    }

    private void buildDeleteHardWalletRequest() {
        LogC.i(TAG, "start to get delete applet sign");
        // The signature covers nonce, request id 2006 and the soft wallet id as parent; the JSON
        // below repeats these values, with the nonce under userId, so the server can check them
        // against the sign.
        List<String> oriStrList = new ArrayList<String>();
        oriStrList.add("nonce=" + nonce);
        oriStrList.add("requestId=2006");
        oriStrList.add("parentWalletId=" + softWalletId);
        String sign = DcepSignManger.getInstance().getSign(context, oriStrList);
        // A null or empty signature ends the flow with onError(null) and no request is sent.
        if (TextUtils.isEmpty(sign)) {
            if(deleteHardWalletInter != null){
                deleteHardWalletInter.onError(null);
            }
            return;
        }
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("requestId", "2006");
        jsonParams.addProperty("userId", nonce);
        jsonParams.addProperty("parentWalletId", softWalletId);
        jsonParams.addProperty("sign", sign);
        DcepAidlManager manager = dcepAidlManager;
        // After destroy the manager is null and the request is silently skipped.
        if (manager != null) {
            manager.request(context,jsonParams.toString(),this::onDeleteHardWalletResponse);
        }
    }

    /**
     * Runs as the AIDL callback; if destroy has already cleared the view, the response is only
     * logged and dropped.
     */
    private void onDeleteHardWalletResponse(String responseData) throws RechangeException {
        if(deleteHardWalletInter == null){
            LogC.e(TAG, "view is null");
            return;
        }
        if (TextUtils.isEmpty(responseData)) {
            LogC.i(TAG, "responseJson is empty");
            deleteHardWalletInter.onError(null);
            return;
        }
        LogC.d(TAG, "deleteHardWallet response is: " + responseData);
        try {
            JSONObject jsonResult = new JSONObject(responseData);
            // getInt throws JSONException when "status" is missing or not numeric, which lands in
            // the catch and gives onError(null).
            int status = jsonResult.getInt("status");
            if (status == 0) {
                // 删除成功
                EventBus.getDefault().post(new MessageEvent(1115));
                DcepSpUtil.getInstance(context).putString("sp_hardwallet_state",
                        CancelWalletState.HARD_WALLET_IS_DELETE_SUCCESS.toString());
                LogC.i(TAG, "deleteHardWallet success");
                // 上报状态
                updataWalletInfoPresenter.updateWalletToServer(CancelWalletState.HARD_WALLET_IS_DELETE_SUCCESS.toString());
                deleteHardWalletInter.onSuccess(jsonResult);
                // 删除完成后，调用销毁接口
                cancelHardWallet();
            } else {
                deleteHardWalletInter.onError(null);
                // optString returns "" for a missing errorCode, so logging here cannot throw.
                LogC.e(TAG, "deleteHardWallet error, error code is "
                        + jsonResult.optString("errorCode"));
            }
        } catch (JSONException e) {
            LogC.e(TAG, "deleteHardWallet JSONException");
            deleteHardWalletInter.onError(null);
        }
    }


    // 硬钱包注销
    public void cancelHardWallet() {
        if (!NetworkUtil.isNetworkConnected(context)) {
            cancelHardWalletInter.netWorkUnConnected();
            return;
        }
        // Same pattern as deleteHardWallet: offline check and onStart on the caller's thread,
        // signing and sending on a pool thread.
        cancelHardWalletInter.onStart();
        ThreadPoolManager.getInstance().execute(this::buildCancelHardWalletRequest);
    }

    private void buildCancelHardWalletRequest() {
        LogC.i(TAG, "start to get cancelHardWallet sign");
        // Request 2008 signs four values: the three used for the delete plus the hard wallet id as
        // walletId.
        List<String> oriStrList = new ArrayList<String>();
        oriStrList.add("nonce=" + nonce);
        oriStrList.add("requestId=2008");
        oriStrList.add("parentWalletId=" + softWalletId);
        oriStrList.add("walletId=" + hardWalletId);
        String sign = DcepSignManger.getInstance().getSign(context, oriStrList);
        // An empty signature gives onError(null) without sending.
        if (TextUtils.isEmpty(sign)) {
            if(cancelHardWalletInter != null){
                cancelHardWalletInter.onError(null);
            }
            return;
        }
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("requestId", "2008");
        jsonParams.addProperty("userId", nonce);
        jsonParams.addProperty("parentWalletId", softWalletId);
        jsonParams.addProperty("walletId", hardWalletId);
        jsonParams.addProperty("sign", sign);
        DcepAidlManager manager = dcepAidlManager;
        if (manager != null) {
            manager.request(context,jsonParams.toString(),this::onCancelHardWalletResponse);
        }
    }

    /**
     * Ignores the response when the view was cleared by destroy.
     */
    private void onCancelHardWalletResponse(String responseData) throws RechangeException {
        if(cancelHardWalletInter == null){
            LogC.e(TAG, "view is null");
            return;
        }
        if (TextUtils.isEmpty(responseData)) {
            LogC.i(TAG, "cancelHardWallet, responseJson is empty");
            cancelHardWalletInter.onError(null);
            return;
        }
        LogC.i(TAG, "cancelHardWallet response is: " + responseData);
        try {
            JSONObject jsonResult = new JSONObject(responseData);
            int status = jsonResult.getInt("status");
            if (status == 0) {
                LogC.i(TAG, "cancelHardWallet success");
                // On success every stored wallet link is wiped: both wallet ids, hard wallet
                // state, card-binding and identity flags, token date and token; the fields of this
                // presenter still keep the old values.
                EventBus.getDefault().post(new MessageEvent(1117));
                DcepSpUtil.getInstance(context).putString("hard_wallet_id", "");
                DcepSpUtil.getInstance(context).putString("sp_hardwallet_state", "");
                DcepSpUtil.getInstance(context).putString("soft_wallet_id", "");
                DcepSpUtil.getInstance(context).putBoolean("sp_had_binded_card",false);
                DcepSpUtil.getInstance(context).putBoolean("sp_isBinded_card", false);
                DcepSpUtil.getInstance(context).putBoolean("sp_dcep_is_identity_information", false);
                DcepSpUtil.getInstance(context).putString("token_got_date", "");
                DcepSpUtil.getInstance(context).putString("wid_tk","");
                // The cancel-success state is reported after the preferences are cleared and
                // before the view is told.
                updataWalletInfoPresenter.updateWalletToServer(CancelWalletState.HARD_WALLET_IS_CANCEL_SUCCESS.toString());
                cancelHardWalletInter.onSuccess(jsonResult);
            } else {
                // getString throws when errorCode is absent, so a failed status without errorCode
                // reaches the catch and the view gets onError(null) instead of
                // onError(jsonResult).
                LogC.e(TAG, "cancelHardWallet error, error code is "
                        + jsonResult.getString("errorCode"));
                cancelHardWalletInter.onError(jsonResult);
            }
        } catch (JSONException e) {
            LogC.e(TAG, "cancelHardWallet, JSONException");
            cancelHardWalletInter.onError(null);
        }
    }


    // 查询软钱包注销状态
    public void searchSoftWalletIsCancel() {
        // Unlike the hard wallet entries, this flow checks its view for null before each call.
        if (!NetworkUtil.isNetworkConnected(context)) {
            if(searchCancelSoftWalletInter != null){
                searchCancelSoftWalletInter.netWorkUnConnected();
            }
            return;
        }
        if(searchCancelSoftWalletInter != null){
            searchCancelSoftWalletInter.onStart();
        }
        ThreadPoolManager.getInstance().execute(this::buildSearchSoftWalletRequest);
    }

    /**
     * Request 1023 signs request id, nonce, token and soft wallet id; the JSON carries the same
     * values plus the sign.
     */
    private void buildSearchSoftWalletRequest() {
        List<String> oriStrList = new ArrayList<String>();
        oriStrList.add("requestId=1023");
        oriStrList.add("nonce=" + nonce);
        oriStrList.add("widTk=" + widTk);
        oriStrList.add("walletId=" + softWalletId);
        String sign = DcepSignManger.getInstance().getSign(context, oriStrList);
        if (TextUtils.isEmpty(sign)) {
            if(searchCancelSoftWalletInter != null){
                searchCancelSoftWalletInter.onError(null);
            }
            return;
        }
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("requestId", "1023");
        jsonParams.addProperty("userId", nonce);
        jsonParams.addProperty("widTk", widTk);
        jsonParams.addProperty("walletId", softWalletId);
        jsonParams.addProperty("sign", sign);
        LogC.i(TAG, "searchSoftWalletIsCancel, start request");
        DcepAidlManager manager = dcepAidlManager;
        if (manager != null) {
            manager.request(context,jsonParams.toString(),this::onSearchSoftWalletResponse);
        }
    }

    /**
     * Dropped when destroy has cleared the view.
     */
    private void onSearchSoftWalletResponse(String responseData) throws RechangeException {
        if(searchCancelSoftWalletInter == null){
            LogC.e(TAG, "view is null");
            return;
        }
        if (TextUtils.isEmpty(responseData)) {
            LogC.i(TAG, "searchSoftWalletIsCancel responseJson is empty");
            searchCancelSoftWalletInter.onError(null);
            return;
        }
        LogC.d(TAG, "searchSoftWalletIsCancel, response is: " + responseData);
        try {
            JSONObject jsonResult = new JSONObject(responseData);
            int status = jsonResult.getInt("status");
            if (status == 0) {
                LogC.i(TAG, "searchSoftWalletIsCancel success");
                // Keeps the returned contextNo for cancelSoftWallet and also hands it to the view;
                // if status is 0 but contextNo is missing, getString throws and the view gets
                // onError(null).
                smsResContextNo = jsonResult.getString("contextNo");
                searchCancelSoftWalletInter.onSuccess(smsResContextNo);
            } else {
                // A non-zero status passes the whole parsed response to the view.
                searchCancelSoftWalletInter.onError(jsonResult);
                LogC.e(TAG, "searchSoftWalletIsCancel error, error code is "
                        + jsonResult.optString("errorCode"));
            }
        } catch (JSONException e) {
            searchCancelSoftWalletInter.onError(null);
            LogC.e(TAG, "searchSoftWalletIsCancel JSONException");
        }
    }

    // 校验软钱包密码
    public void checkPwd(String contextNo, String pwd) {
        // Offline is reported only when a view is set; no onStart is sent for this flow.
        if (!NetworkUtil.isNetworkConnected(context)) {
            if(checkPwdInter != null){
                checkPwdInter.netWorkUnConnected();
            }
            return;
        }
        // contextNo and pwd are captured by the lambda and used unchanged on the pool thread.
        ThreadPoolManager.getInstance().execute(() -> buildCheckPwdRequest(contextNo, pwd));
    }

    /**
     * Request 1021 signs six values; the caller's contextNo and password are both signed and sent
     * in the body.
     */
    private void buildCheckPwdRequest(String contextNo,String pwd) {
        List<String> oriStrList = new ArrayList<String>();
        oriStrList.add("requestId=1021");
        oriStrList.add("nonce=" + nonce);
        oriStrList.add("widTk=" + widTk);
        oriStrList.add("walletId=" + softWalletId);
        oriStrList.add("contextNo=" + contextNo);
        oriStrList.add("password=" + pwd);
        String sign = DcepSignManger.getInstance().getSign(context, oriStrList);
        // An empty signature gives onError(null) and nothing is sent.
        if (TextUtils.isEmpty(sign)) {
            if(checkPwdInter != null){
                checkPwdInter.onError(null);
            }
            return;
        }
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("requestId", "1021");
        jsonParams.addProperty("userId", nonce);
        jsonParams.addProperty("widTk", widTk);
        jsonParams.addProperty("walletId", softWalletId);
        jsonParams.addProperty("sign", sign);
        jsonParams.addProperty("contextNo",contextNo);
        jsonParams.addProperty("password",pwd);
        // Sending is split into requestCheckOldPwd; the callback is onCheckPwdResponse.
        requestCheckOldPwd(jsonParams);
    }

    /**
     * 校验已有密码
     */
    private void requestCheckOldPwd(JsonObject jsonParams) {
        DcepAidlManager manager = dcepAidlManager;
        if (manager != null) {
            manager.request(context,jsonParams.toString(),this::onCheckPwdResponse);
        }
    }

    /**
     * Dropped when destroy has cleared the view.
     */
    private void onCheckPwdResponse(String responseData) throws RechangeException {
        if(checkPwdInter == null){
            LogC.e(TAG, "view is null");
            return;
        }
        if (TextUtils.isEmpty(responseData)) {
            checkPwdInter.onError(null);
            LogC.i(TAG, "responseJson is empty");
            return;
        }
        LogC.d(TAG, "check pwd response is " + responseData);
        try {
            JSONObject jsonResult = new JSONObject(responseData);
            int status = jsonResult.getInt("status");
            // The contextNo from a successful check goes only to the view and is not stored in
            // smsResContextNo, so the caller must pass it on, for example into getSmsCode.
            if (status == 0) {
                // 校验密码成功
                String contextNo = jsonResult.getString("contextNo");
                checkPwdInter.onSuccess(contextNo);
            } else {
                // The view receives the server's errorMsg text; if errorMsg is missing, getString
                // throws and the catch sends onError(null).
                checkPwdInter.onError(jsonResult.getString("errorMsg"));
            }
        } catch (JSONException e) {
            checkPwdInter.onError(null);
            LogC.e(TAG, "JSONException");
        }
    }

    // 获取短信验证码接口 注销时使用
    public void getSmsCode(String contextNo) {
        // Offline is reported through sendSmsWalletInter, and no onStart is sent for this flow.
        if (!NetworkUtil.isNetworkConnected(context)) {
            sendSmsWalletInter.netWorkUnConnected();
            return;
        }
        ThreadPoolManager.getInstance().execute(() -> buildSmsCodeRequest(contextNo));
    }

    /**
     * Request 1017 signs request id, nonce, token, soft wallet id and the contextNo given by the
     * caller.
     */
    private void buildSmsCodeRequest(String contextNo) {
        LogC.i(TAG, "start getSmsCode");
        List<String> oriStrList = new ArrayList<String>();
        oriStrList.add("requestId=1017");
        oriStrList.add("nonce=" + nonce);
        oriStrList.add("widTk=" + widTk);
        oriStrList.add("walletId=" + softWalletId);
        oriStrList.add("contextNo=" + contextNo);
        String sign = DcepSignManger.getInstance().getSign(context, oriStrList);
        // An empty signature gives onError(null) and no request.
        if (TextUtils.isEmpty(sign)) {
            if(sendSmsWalletInter != null){
                sendSmsWalletInter.onError(null);
            }
            return;
        }
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("requestId", "1017");
        jsonParams.addProperty("userId", nonce);
        jsonParams.addProperty("widTk", widTk);
        jsonParams.addProperty("walletId", softWalletId);
        jsonParams.addProperty("sign", sign);
        jsonParams.addProperty("contextNo", contextNo);
        DcepAidlManager manager = dcepAidlManager;
        if (manager != null) {
            manager.request(context,jsonParams.toString(),this::onSmsCodeResponse);
        }
    }

    /**
     * Dropped when destroy has cleared the view.
     */
    private void onSmsCodeResponse(String responseData) throws RechangeException {
        if(sendSmsWalletInter == null){
            LogC.e(TAG, "view is null");
            return;
        }
        if (TextUtils.isEmpty(responseData)) {
            LogC.i(TAG, "getSmsCode responseJson is empty");
            sendSmsWalletInter.onError(null);
            return;
        }
        try {
            JSONObject jsonResult = new JSONObject(responseData);
            int status = jsonResult.getInt("status");
            if (status == 0) {
                LogC.i(TAG, "getSmsCode success");
                // Overwrites the contextNo kept from the status search, so cancelSoftWallet uses
                // whichever of the two responses succeeded last.
                smsResContextNo = jsonResult.getString("contextNo");
                sendSmsWalletInter.onSuccess(jsonResult);
            } else {
                // A non-zero status passes the parsed response to the view; optString keeps the
                // log line from throwing.
                sendSmsWalletInter.onError(jsonResult);
                LogC.e(TAG, "getSmsCode error, error code is "
                        + jsonResult.optString("errorCode"));
            }
        } catch (JSONException e) {
            sendSmsWalletInter.onError(null);
            LogC.e(TAG, "getSmsCode JSONException");
        }
    }

    // 软钱包注销接口
    public void cancelSoftWallet(String smsCode) {
        // Needs a successful searchSoftWalletIsCancel or getSmsCode beforehand, because the
        // request takes its contextNo from the stored field, not from a parameter.
        if (!NetworkUtil.isNetworkConnected(context)) {
            cancelSoftWalletInter.netWorkUnConnected();
            return;
        }
        ThreadPoolManager.getInstance().execute(() -> buildCancelSoftWalletRequest(smsCode));
    }

    private void buildCancelSoftWalletRequest(String smsCode) {
        LogC.i(TAG, "start get cancelSoftWallet sign");
        List<String> oriStrList = new ArrayList<String>();
        oriStrList.add("requestId=1013");
        oriStrList.add("widTk=" + widTk);
        oriStrList.add("nonce=" + nonce);
        oriStrList.add("walletId=" + softWalletId);
        // With no earlier success the field is null, and the string concatenation signs the
        // literal text "contextNo=null".
        oriStrList.add("contextNo=" + smsResContextNo);
        oriStrList.add("verifyCode=" + smsCode);
        String sign = DcepSignManger.getInstance().getSign(context, oriStrList);
        // An empty signature gives onError(null) and nothing is sent.
        if (TextUtils.isEmpty(sign)) {
            if(cancelSoftWalletInter != null){
                cancelSoftWalletInter.onError(null);
            }
            return;
        }
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("requestId", "1013");
        jsonParams.addProperty("userId", nonce);
        jsonParams.addProperty("widTk", widTk);
        jsonParams.addProperty("walletId", softWalletId);
        jsonParams.addProperty("sign", sign);
        jsonParams.addProperty("contextNo",smsResContextNo);
        jsonParams.addProperty("verifyCode",smsCode);
        DcepAidlManager manager = dcepAidlManager;
        if (manager != null) {
            manager.request(context,jsonParams.toString(),this::onCancelSoftWalletResponse);
        }
    }

    /**
     * Dropped when destroy has cleared the view.
     */
    private void onCancelSoftWalletResponse(String responseData) throws RechangeException {
        if(cancelSoftWalletInter == null){
            LogC.e(TAG, "view is null");
            return;
        }
        if (TextUtils.isEmpty(responseData)) {
            LogC.i(TAG, "cancelSoftWallet responseJson is empty");
            cancelSoftWalletInter.onError(null);
            return;
        }
        try {
            JSONObject jsonResult = new JSONObject(responseData);
            int status = jsonResult.getInt("status");
            if (status == 0) {
                LogC.i(TAG, "cancelSoftWallet success");
                // On success the stored wallet ids and both token keys are cleared before the
                // event is posted; the state and flags follow.
                DcepSpUtil.getInstance(context).putString("soft_wallet_id", "");
                DcepSpUtil.getInstance(context).putString("hard_wallet_id", "");
                DcepSpUtil.getInstance(context).putString("wid_tk", "");
                DcepSpUtil.getInstance(context).putString("wid_token", "");
                EventBus.getDefault().post(new MessageEvent(1117));
                DcepSpUtil.getInstance(context).putString("sp_hardwallet_state","");
                // 清除状态
                DcepSpUtil.getInstance(context).putBoolean("sp_had_binded_card", false);
                DcepSpUtil.getInstance(context).putBoolean("sp_isBinded_card", false);
                // Local transaction records are then deleted on a separate pool task, which may
                // still be running when the report is sent and the view gets onSuccess.
                DcepSpUtil.getInstance(context).putBoolean("sp_dcep_is_identity_information", false);
                // 清除交易记录信息
                deleDao();
                // 调用接口通知上报成功
                updataWalletInfoPresenter.updateWalletToServer(CancelWalletState.SOFT_WALLET_IS_CANCEL_SUCCESS.toString());
                cancelSoftWalletInter.onSuccess(jsonResult);
            } else {
                // Either path without status 0 gives onError(null); a missing errorCode only moves
                // it through the catch instead.
                LogC.e(TAG, "cancelSoftWallet error, error code is "
                        + jsonResult.getString("errorCode"));
                cancelSoftWalletInter.onError(null);
            }
        } catch (JSONException e) {
            LogC.e(TAG, "cancelSoftWallet JSONException");
            cancelSoftWalletInter.onError(null);
        }
    }

    /**
     * Runs the deletion on a pool thread rather than on the thread that delivered the response.
     */
    private void deleDao() {
        ThreadPoolManager.getInstance().execute(this::deleteLocalDao);
    }


    // 删除数据库中的信息
    private void deleteLocalDao() {
        // Reads all records first and then deletes that list, so records added between the two
        // calls are kept.
        AppDatabase.getInstance(context).transRecordDao()
                .deleteUsers(AppDatabase.getInstance(context).transRecordDao().getAll());
    }


    /**
     * Shuts down the AIDL manager and clears it, so later build steps skip sending, and clears
     * every view, so responses still in flight are logged and dropped by the null checks in each
     * callback.
     */
    @Override
    public void destroy() {
        LogC.i(TAG,"destory");
        dcepAidlManager.onDestroy();
        dcepAidlManager = null;
        cancelHardWalletInter = null;
        deleteHardWalletInter = null;
        searchCancelSoftWalletInter = null;
        checkPwdInter = null;
        sendSmsWalletInter = null;
        cancelSoftWalletInter = null;
    }

}
