/*
 * Drives a two-step password change against a wallet service reached through an AIDL manager.
 * checkOldPwd verifies the old password, and the view receives a contextNo on success.
 * updatePassword then sends the old password, the new password and a contextNo. Each step hands a
 * task to a thread pool, and the static run method builds a signed parameter list, gets a
 * signature and sends a JSON request with a callback bound to this presenter. The static handle
 * methods read the status from the JSON reply and report to the view. The nonce, token and wallet
 * ID are read from preferences once, in the constructor.
 */
package com.huawei.dcep.function.account.setting.pwd.changepwd.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.huawei.dcep.base.aidl.DcepAidlManager;
import com.huawei.dcep.base.presenter.sign.DcepSignManger;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.function.account.setting.pwd.changepwd.view.DcepUpdatePasswordInterface;
import com.huawei.dcep.function.trade.recharge.RechangeException;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CheckOldPwdCallback;
import unnamed.CheckOldPwdTask;
import unnamed.UpdatePwdCallback;
import unnamed.UpdatePwdTask;

public class DcepChangerPwdPresenter {
    private static final String TAG = "tag-" + DcepChangerPwdPresenter.class.getSimpleName();
    private DcepAidlManager dcepAidlManager;
    private DcepUpdatePasswordInterface mView;
    private Context mContext;
    /**
     * Fixed for the presenter's lifetime. A changed stored value is only picked up by a new
     * presenter.
     */
    private String nonce;
    private String widTk;
    private String softWalletId;
    public DcepChangerPwdPresenter(DcepUpdatePasswordInterface view, Context context) {
        mView = view;
        mContext = context;
        dcepAidlManager = DcepAidlManager.getInstance();
        nonce = DcepSpUtil.getInstance(mContext).getString("nonceValue", "");
        String walletAegisId = DcepSpUtil.getInstance(mContext).getString("soft_wallet_id", "");
        // The wallet ID is stored in encrypted form and is decrypted once here.
        softWalletId = CommonAegisAESManager.getInstance().descryptAegisPersistent(walletAegisId);
        widTk = DcepSpUtil.getInstance(mContext).getWidTk();
    }

    public void updatePassword(String oldPwd, String newPwd, String contextNo) {
        UpdatePwdTask updatePwdTask = new UpdatePwdTask(this, oldPwd, newPwd, contextNo);
        ThreadPoolManager.getInstance().execute(updatePwdTask);
    }

    public static void runUpdatePassword(DcepChangerPwdPresenter presenter, String oldPwd, String newPwd,
                                         String contextNo) {
        // Each entry is "key=value" and mirrors a field of the JSON body below. The nonce is
        // signed as "nonce=" but sent as "userId", so with nonce abc the list holds "nonce=abc"
        // and the body holds "userId":"abc". A field added to only one side makes the two
        // disagree.
        List<String> signParam = new ArrayList<>();
        signParam.add("requestId=1010");
        signParam.add("nonce=" + presenter.nonce);
        signParam.add("widTk=" + presenter.widTk);
        signParam.add("walletId=" + presenter.softWalletId);
        signParam.add("oldPwd=" + oldPwd);
        signParam.add("newPwd=" + newPwd);
        signParam.add("contextNo=" + contextNo);
        String sign = DcepSignManger.getInstance().getSign(presenter.mContext, signParam);

        // A null or empty signature ends the attempt as a failure, and nothing is sent.
        if (TextUtils.isEmpty(sign)) {
            presenter.mView.updatePasswordFailed();
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("requestId", "1010");
        jsonObject.addProperty("userId", presenter.nonce);
        jsonObject.addProperty("widTk", presenter.widTk);
        jsonObject.addProperty("walletId", presenter.softWalletId);
        jsonObject.addProperty("sign", sign);
        jsonObject.addProperty("oldPwd", oldPwd);
        jsonObject.addProperty("newPwd", newPwd);
        jsonObject.addProperty("contextNo", contextNo);
        presenter.requestUpdatePwd(jsonObject);
    }

    private void requestUpdatePwd(JsonObject jsonObject) {
        dcepAidlManager.request(mContext, jsonObject.toString(), new UpdatePwdCallback(this));
    }

    public static void handleUpdatePwdResponse(DcepChangerPwdPresenter presenter, String respJson)
            throws RechangeException {
        // A null or empty reply counts as a failure.
        if (TextUtils.isEmpty(respJson)) {
            presenter.mView.updatePasswordFailed();
            LogC.i(TAG, "responseJson is empty");
            return;
        }

        LogC.d(TAG, "update password response is " + respJson);

        try {
            JSONObject jsonObject = new JSONObject(respJson);
            // getInt throws JSONException when status is missing or not a number. The catch below
            // turns that into a failure.
            int status = jsonObject.getInt("status");
            // update password is success
            if (status == 0) {
                LogC.i(TAG, "update password success");
                presenter.mView.updatePasswordSuccess();
            } else {
                // update password is failed
                String errorCode = jsonObject.getString("errorCode");
                LogC.e(TAG, "update password error, error code is " + errorCode);
                presenter.mView.updatePasswordFailed();
            }
        } catch (JSONException e) {
            presenter.mView.updatePasswordFailed();
            LogC.e(TAG, "JSONException");
        }
    }

    public void checkOldPwd(String oldPwd) {
        CheckOldPwdTask checkOldPwdTask = new CheckOldPwdTask(this, oldPwd);
        ThreadPoolManager.getInstance().execute(checkOldPwdTask);
    }

    public static void runCheckOldPwd(DcepChangerPwdPresenter presenter, String oldPwd) {
        // The old-password check uses its own request ID and signs the password under the key
        // "password".
        List<String> signParam = new ArrayList<>();
        signParam.add("requestId=1021");
        signParam.add("nonce=" + presenter.nonce);
        signParam.add("widTk=" + presenter.widTk);
        signParam.add("walletId=" + presenter.softWalletId);
        signParam.add("password=" + oldPwd);
        String sign = DcepSignManger.getInstance().getSign(presenter.mContext, signParam);

        if (TextUtils.isEmpty(sign)) {
            // Local failures report an empty error code, while server failures report the server's
            // errorCode, so the view can tell the two apart.
            presenter.mView.checkOldPasswordFail("");
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("requestId", "1021");
        jsonObject.addProperty("userId", presenter.nonce);
        jsonObject.addProperty("widTk", presenter.widTk);
        jsonObject.addProperty("walletId", presenter.softWalletId);
        jsonObject.addProperty("sign", sign);
        jsonObject.addProperty("password", oldPwd);
        presenter.requestCheckOldPwd(jsonObject);
    }

    private void requestCheckOldPwd(JsonObject jsonObject) {
        dcepAidlManager.request(mContext, jsonObject.toString(), new CheckOldPwdCallback(this));
    }

    public static void handleCheckOldPwdResponse(DcepChangerPwdPresenter presenter, String respJson)
            throws RechangeException {
        if (TextUtils.isEmpty(respJson)) {
            presenter.mView.checkOldPasswordFail("");
            LogC.i(TAG, "responseJson is empty");
            return;
        }

        LogC.d(TAG, "checkoldpwd response is " + respJson);

        try {
            JSONObject jsonObject = new JSONObject(respJson);
            int status = jsonObject.getInt("status");
            // check old pwd is success
            if (status == 0) {
                LogC.i(TAG, "checkoldpwd success");
                // A success reply without contextNo throws JSONException and is reported as a
                // failure with an empty code.
                String contextNo = jsonObject.getString("contextNo");
                presenter.mView.checkOldPasswordSuccess(contextNo);
            } else {
                // check old pwd is failed
                String errorCode = jsonObject.getString("errorCode");
                LogC.e(TAG, "checkoldpwd error, error code is " + errorCode);
                presenter.mView.checkOldPasswordFail(errorCode);
            }
        } catch (JSONException e) {
            // A malformed reply, or one missing status, contextNo or errorCode, reports an empty
            // error code.
            presenter.mView.checkOldPasswordFail("");
            LogC.e(TAG, "JSONException");
        }
    }
}
