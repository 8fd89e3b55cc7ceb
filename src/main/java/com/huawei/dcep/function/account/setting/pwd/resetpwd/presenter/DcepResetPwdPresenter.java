/*
 * Drives a three-step password reset: request an SMS code, verify it, then submit a new password.
 * Each public entry point checks the network on the calling thread and then hands the work to a
 * ThreadPoolManager worker. The worker signs the key=value pairs through DcepSignManger, sends a
 * JSON body that repeats those values plus the signature through DcepAidlManager, and passes the
 * raw reply to a Handler. The Handler parses the status and calls the registered view. One
 * singleton holds the context, the views and the wallet ids, so init must run before any request,
 * and destroy clears that state.
 */
package com.huawei.dcep.function.account.setting.pwd.resetpwd.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.huawei.dcep.R;
import com.huawei.dcep.base.aidl.DcepAidlManager;
import com.huawei.dcep.base.presenter.DcepBasePresenter;
import com.huawei.dcep.base.presenter.sign.DcepSignManger;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.base.util.ui.ErrorCodeUtils;
import com.huawei.dcep.function.account.setting.pwd.resetpwd.view.DcepResetPwdCommitInterface;
import com.huawei.dcep.function.account.setting.pwd.resetpwd.view.DcepResetPwdInterface;
import com.huawei.dcep.function.trade.recharge.RechangeException;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DcepResetPwdPresenter extends DcepBasePresenter {


    private static final String TAG = "tag-" + DcepResetPwdPresenter.class.getSimpleName();
    /**
     * Set by init and cleared by destroy; used for network checks, signing, string lookups and the
     * AIDL request.
     */
    private Context context;
    private DcepAidlManager aidlManger;
    private DcepResetPwdInterface resetPwdInterface;
    private DcepResetPwdCommitInterface resetPwdCommitInterface;
    /**
     * softWalletId, userId and widTk are copied from DcepSpUtil in initData and sent unchanged in
     * every request, both in the signed list and in the body.
     */
    private String softWalletId;
    private String userId;
    private String widTk;

    /**
     * Holder class: the presenter is created when Single is first loaded, on the first getInstance
     * call. Every caller then shares that one instance. Its Handlers are created at that moment,
     * so they bind to the looper of that first calling thread.
     */
    static class Single {
        @SuppressLint("StaticFieldLeak") private static DcepResetPwdPresenter dcepResetPwdPresenter = new DcepResetPwdPresenter();

        private Single() {

        }
    }

    public static DcepResetPwdPresenter getInstance() {
        return Single.dcepResetPwdPresenter;
    }


    /**
     * Registers only the SMS/verify view and leaves any earlier commit view in place, so both
     * views can be registered at the same time on the shared instance.
     */
    public void init(Context context, DcepResetPwdInterface resetPwdInterface) {
        this.context = context;
        this.resetPwdInterface = resetPwdInterface;
        initData(context);
    }

    /**
     * Registers only the commit view, which receives the resetPwd results; the SMS and verify
     * results go to the other view.
     */
    public void init(Context context, DcepResetPwdCommitInterface resetPwdCommitInterface) {
        this.context = context;
        this.resetPwdCommitInterface = resetPwdCommitInterface;
        initData(context);
    }


    /**
     * Re-reads the ids on every init, so values saved after an earlier init are picked up; userId
     * comes from the "nonceValue" entry and defaults to an empty string.
     */
    private void initData(Context context) {
        softWalletId = DcepSpUtil.getInstance(context).getSoftWalletId();
        userId = DcepSpUtil.getInstance(context).getString("nonceValue", "");
        aidlManger = DcepAidlManager.getInstance();
        widTk = DcepSpUtil.getInstance(context).getWidTk();
    }

    /**
     * 获取短信验证码逻辑
     *
     * @param mobileNo 手机号
     * @param contextNo 上下文编号
     */
    public void getSmsCode(final String mobileNo, final String contextNo) {
        // Offline is reported as code -2 through the same Handler, so the view sees every outcome
        // on the Handler's thread.
        if (!NetworkUtil.isNetworkConnected(context)) {
            sendSmsHandler.sendEmptyMessage(-2);
            return;
        }
        Runnable smsCodeTask = () -> requestSmsCode(mobileNo, contextNo);
        ThreadPoolManager.getInstance().execute(smsCodeTask);
    }

    private void requestSmsCode(String mobileNo, String contextNo) {
        // A missing wallet id or userId is posted as -1, which sendSmsHandler turns into the
        // generic get-SMS failure tip.
        if (TextUtils.isEmpty(softWalletId)) {
            LogC.i(TAG, "hardWalletId is empty");
            sendSmsHandler.sendEmptyMessage(-1);
            return;
        }

        if (TextUtils.isEmpty(userId)) {
            LogC.i(TAG, "userId is empty");
            sendSmsHandler.sendEmptyMessage(-1);
            return;
        }

        // The signed pairs carry the userId value under the key "nonce", while the body sends the
        // same value as "userId". Each signed value must match the body field it stands for.
        List<String> singList = new ArrayList<>();
        singList.add("requestId=1015");
        singList.add("nonce=" + userId);
        singList.add("widTk=" + widTk);
        singList.add("walletId=" + softWalletId);
        singList.add("mobileNo=" + mobileNo);
        singList.add("contextNo=" + contextNo);
        // An empty signature stops the request before anything is sent and is reported as -1.
        String sign = DcepSignManger.getInstance().getSign(context, singList);
        if (TextUtils.isEmpty(sign)) {
            sendSmsHandler.sendEmptyMessage(-1);
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("requestId", "1015");
        body.addProperty("userId", userId);
        body.addProperty("widTk", widTk);
        body.addProperty("walletId", softWalletId);
        body.addProperty("sign", sign);
        body.addProperty("mobileNo", mobileNo);
        body.addProperty("contextNo", contextNo);
        // The reply reaches sendSmsCodeResult from the AIDL manager. It is re-posted to the
        // Handler so that view callbacks do not run on the reply's thread.
        aidlManger.request(context, body.toString(), this::sendSmsCodeResult);
    }

    /**
     * Always posts code 0, even for an empty or null result. The Handler treats an empty result as
     * its own error case.
     */
    private void sendSmsCodeResult(String result) throws RechangeException {
        Message message = new Message();
        message.what = 0;
        message.obj = result;
        sendSmsHandler.sendMessage(message);
    }

    /**
     * 校验验证码逻辑
     *
     * @param mobileNo 手机号
     * @param contextNo 上下文编号
     * @param checkNo 短信验证码
     */
    public void verifySmsCode(final String mobileNo, final String contextNo, final String checkNo) {
        if (!NetworkUtil.isNetworkConnected(context)) {
            verifySmsCodeHandler.sendEmptyMessage(-2);
            return;
        }
        // Only verification calls onStart, and it does so before the worker starts; every later
        // outcome goes through verifySmsCodeHandler.
        resetPwdInterface.onStart();

        Runnable verifySmsCodeTask = () -> requestVerifySmsCode(mobileNo, contextNo, checkNo);
        ThreadPoolManager.getInstance().execute(verifySmsCodeTask);
    }

    /**
     * Unlike the other two requests, no id check is done here; the ids go straight into the signed
     * list.
     */
    private void requestVerifySmsCode(String mobileNo, String contextNo, String checkNo) {
        List<String> singList = new ArrayList<>();
        singList.add("requestId=1020");
        singList.add("nonce=" + userId);
        singList.add("widTk=" + widTk);
        singList.add("walletId=" + softWalletId);
        singList.add("mobileNo=" + mobileNo);
        singList.add("contextNo=" + contextNo);
        singList.add("verifyCode=" + checkNo);
        String sign = DcepSignManger.getInstance().getSign(context, singList);
        if (TextUtils.isEmpty(sign)) {
            // A signing failure here uses its own code -3, which the Handler maps to
            // "http_sign_error_code" instead of the generic request error.
            verifySmsCodeHandler.sendEmptyMessage(-3);
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("requestId", "1020");
        body.addProperty("userId", userId);
        body.addProperty("widTk", widTk);
        body.addProperty("walletId", softWalletId);
        body.addProperty("sign", sign);
        body.addProperty("mobileNo", mobileNo);
        body.addProperty("contextNo", contextNo);
        body.addProperty("verifyCode", checkNo);
        aidlManger.request(context, body.toString(), this::sendVerifySmsCodeResult);
    }

    private void sendVerifySmsCodeResult(String result) throws RechangeException {
        Message sendSmsCode = new Message();
        sendSmsCode.what = 0;
        sendSmsCode.obj = result;
        verifySmsCodeHandler.sendMessage(sendSmsCode);
    }


    /**
     * 密码重置逻辑
     *
     * @param contextNo 上下文编号
     * @param pwd       新密码
     */
    public void resetPwd(final String contextNo, String pwd) {
        if (!NetworkUtil.isNetworkConnected(context)) {
            resetPwdHandler.sendEmptyMessage(-2);
            return;
        }

        Runnable resetPwdTask = () -> requestResetPwd(contextNo, pwd);
        ThreadPoolManager.getInstance().execute(resetPwdTask);
    }

    /**
     * Same ordering as requestSmsCode: ids are checked, then signed, then sent. Any local failure
     * is reported as -1 to resetPwdHandler.
     */
    private void requestResetPwd(String contextNo, String newPwd) {
        if (TextUtils.isEmpty(softWalletId)) {
            LogC.i(TAG, "hardWalletId is empty");
            resetPwdHandler.sendEmptyMessage(-1);
            return;
        }

        if (TextUtils.isEmpty(userId)) {
            LogC.i(TAG, "userId is empty");
            resetPwdHandler.sendEmptyMessage(-1);
            return;
        }
        List<String> signList = new ArrayList<>();
        signList.add("requestId=1011");
        signList.add("nonce=" + userId);
        signList.add("widTk=" + widTk);
        signList.add("walletId=" + softWalletId);
        signList.add("contextNo=" + contextNo);
        // The new password is part of the signed pairs and also goes in the body as "newPwd".
        signList.add("newPwd=" + newPwd);
        String sign = DcepSignManger.getInstance().getSign(context, signList);
        if (TextUtils.isEmpty(sign)) {
            resetPwdHandler.sendEmptyMessage(-1);
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("requestId", "1011");
        body.addProperty("userId", userId);
        body.addProperty("widTk", widTk);
        body.addProperty("walletId", softWalletId);
        body.addProperty("sign", sign);
        body.addProperty("contextNo", contextNo);
        body.addProperty("newPwd", newPwd);
        aidlManger.request(context, body.toString(), this::sendResetPwdResult);
    }

    private void sendResetPwdResult(String result) throws RechangeException {
        Message message = new Message();
        message.what = 0;
        message.obj = result;
        resetPwdHandler.sendMessage(message);
    }

    @SuppressLint("HandlerLeak")
    Handler sendSmsHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // destroy nulls the view, so replies that arrive after it are logged and dropped
            // instead of reaching a finished screen.
            if (resetPwdInterface == null) {
                LogC.e(TAG, "resetPwdInterface==null");
                return;
            }

            if (msg.what == 0) {
                String result = (String) msg.obj;
                if (TextUtils.isEmpty(result)) {
                    resetPwdInterface.smsCodeFailedCallBack(ErrorCodeUtils.getErrorString("dcep_result_is_null_code", ""));
                    return;
                } else {
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        // A status of 0 means success, and the server's contextNo is passed to the
                        // view. A reply with no "status" or "contextNo" key throws JSONException
                        // and ends in the catch below.
                        if (resultJson.getInt("status") == 0) {
                            resetPwdInterface.smsCodeSuccessCallBack(resultJson.getString("contextNo"));
                        } else {
                            // The failure text shown is the server's own "errorMsg", not a local
                            // string.
                            resetPwdInterface.smsCodeFailedCallBack(resultJson.getString("errorMsg"));
                        }
                    } catch (JSONException e) {
                        // Malformed JSON and missing keys get the same local get-SMS failure tip
                        // as the -1 path.
                        resetPwdInterface.smsCodeFailedCallBack(context.getString(R.string.dcep_get_sms_fail_tip));
                    }
                }
            } else if (msg.what == -2) {
                resetPwdInterface.netWorkUnConnected();
            } else {
                // Covers -1 and any other code, such as a missing id or an empty signature.
                resetPwdInterface.smsCodeFailedCallBack(context.getString(R.string.dcep_get_sms_fail_tip));
            }
        }
    };


    @SuppressLint("HandlerLeak")
    Handler verifySmsCodeHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (resetPwdInterface == null) {
                LogC.e(TAG, "resetPwdInterface==null");
                return;
            }
            if (msg.what == 0) {
                String result = (String) msg.obj;
                if (TextUtils.isEmpty(result)) {
                    resetPwdInterface.verifySmsCodeFailedCallBack(ErrorCodeUtils.getErrorString("dcep_result_is_null_code", ""));
                    return;
                } else {
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        if (resultJson.getInt("status") == 0) {
                            resetPwdInterface.verifySmsCodeSuccessCallBack(resultJson.getString("contextNo"));
                        } else {
                            // The server's "errorCode" is mapped through ErrorCodeUtils, and the
                            // local SMS-failed text is the fallback.
                            resetPwdInterface.verifySmsCodeFailedCallBack(ErrorCodeUtils.getErrorString(resultJson.getString("errorCode"), context.getString(R.string.dcep_sms_code_failed_tiops)));
                        }
                    } catch (JSONException e) {
                        resetPwdInterface.verifySmsCodeFailedCallBack(ErrorCodeUtils.getErrorString("dcep_jsonexception_error_code", ""));
                    }
                }
            } else if (msg.what == -2) {
                resetPwdInterface.netWorkUnConnected();
            } else if (msg.what == -3) {
                resetPwdInterface.verifySmsCodeFailedCallBack(ErrorCodeUtils.getErrorString("http_sign_error_code", ""));
            } else {
                // Reached for any code other than 0, -2 and -3; none of the verify paths post one.
                resetPwdInterface.verifySmsCodeFailedCallBack(ErrorCodeUtils.getErrorString("dcep_request_error_code", ""));
            }
        }
    };


    @SuppressLint("HandlerLeak")
    Handler resetPwdHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Results go to the commit view only. If resetPwd runs after init registered only the
            // SMS/verify view, the reply is dropped here.
            if (resetPwdCommitInterface == null) {
                LogC.e(TAG, "resetPwdCommitInterface == null");
                return;
            }
            if (msg.what == 0) {
                String result = (String) msg.obj;
                if (TextUtils.isEmpty(result)) {
                    resetPwdCommitInterface.resetPwdFailedCallBack(ErrorCodeUtils.getErrorString("dcep_result_is_null_code", ""));
                    return;
                } else {
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        if (resultJson.getInt("status") == 0) {
                            // Success carries no data; only status 0 is checked.
                            resetPwdCommitInterface.resetPwdSuccessCallBack();
                        } else {
                            // As with the SMS request, the server's "errorMsg" is shown directly;
                            // a missing key falls into the JSON error below.
                            resetPwdCommitInterface.resetPwdFailedCallBack(resultJson.getString("errorMsg"));
                        }
                    } catch (JSONException e) {
                        resetPwdCommitInterface.resetPwdFailedCallBack(ErrorCodeUtils.getErrorString("dcep_jsonexception_error_code", ""));
                    }
                }
            } else if (msg.what == -2) {
                resetPwdCommitInterface.netWorkUnConnected();
            } else {
                // Reached for -1: a missing wallet id, a missing userId or an empty signature.
                resetPwdCommitInterface.resetPwdFailedCallBack(ErrorCodeUtils.getErrorString("dcep_request_error_code", ""));
            }
        }
    };


    @Override
    public void destroy() {
        if (aidlManger != null) {
            aidlManger.onDestroy();
        }
        context = null;
        resetPwdInterface = null;
        resetPwdCommitInterface = null;
    }


}
