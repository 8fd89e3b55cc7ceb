/*
 * Syncs the device's changed fingerprint IDs with the server. isNeedUpdateFingerList asks
 * FingerChangeUtil whether the enrolled fingerprints changed. updateFpList then runs on a pool
 * thread: it builds a BiometricsUpdateRequest with the device flash ID, token, transaction type,
 * package name, type "0", the changed IDs as a JSON array string and a nonce. It sends the request
 * synchronously and reports the outcome to the view and to DevOps BI. The view callbacks are
 * invoked from inside the submitted task.
 */
package com.huawei.petalpay.usercommon.function.security.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.BiometricSecurityManagerWrapper;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.security.model.SecurityServer;
import com.huawei.petalpay.usercommon.function.security.model.request.BiometricsUpdateRequest;
import com.huawei.petalpay.usercommon.function.security.model.response.BaseSecurityResponse;
import com.huawei.petalpay.usercommon.function.security.presenter.inter.IPresenterUpdateFpList;
import com.huawei.petalpay.usercommon.function.security.ui.inter.UpdateFpListIView;
import com.huawei.petalpay.usercommon.function.security.util.FingerChangeUtil;

import org.json.JSONArray;

public class UpdateFpListPresenter implements IPresenterUpdateFpList {

    private final static String TAG = "UpdateFpListPresenter";

    private Context mContext;

    private UpdateFpListIView mView;

    /**
     * UpdateFpListPresenter
     * @param context 上下文
     * @param view 结果回调的view
     */
    public UpdateFpListPresenter(Context context, UpdateFpListIView view) {
        mContext = context;
        mView = view;
    }
    @Override
    public boolean isNeedUpdateFingerList() {
        // 判断指纹是否有更新
        return FingerChangeUtil.getChangedFingerInfo(mContext);
    }

    @Override
    public void updateFpList(final String transType, final String temporaryToken) {
        ThreadPoolManagerUtils.execute(TAG, "updateFpList", () -> {
            BiometricsUpdateRequest request = new BiometricsUpdateRequest();
            request.setFlashId(PetalPayPhoneDeviceUtil.getDeviceFlashId());
            request.setTemporaryToken(temporaryToken);
            request.setTransType(transType);
            request.setAppId(mContext.getPackageName());
            request.setType("0");
            JSONArray fpIds = new JSONArray();
            // A null ID list still yields "[]". IDs "1" and "3" become the string ["1","3"].
            String[] changedFpIds = FingerChangeUtil.fingerChangedFpList(mContext);
            if (changedFpIds != null) {
                for (int index = 0; index < changedFpIds.length; index++) {
                    fpIds.put(changedFpIds[index]);
                }
            }
            request.setIdList(fpIds.toString());
            // A fresh nonce is fetched for each request from the biometric security wrapper.
            String nonce = BiometricSecurityManagerWrapper.getInstance().getNonce();
            request.setNonce(nonce);
            BaseResponse response = new SecurityServer(mContext).updateBiometrics(request);
            String returnCode = "";
            // Defaults are an empty code and the generic system-error text; a response overwrites
            // both with its own result code and display message.
            String returnMsg = mContext.getString(R.string.petalpay_common_system_error);
            if (response != null) {
                returnCode = response.getResultCode();
                returnMsg = response.getDisplayMsg();
            } else {
                // With no response the code becomes "-99" while the message keeps the system-error
                // default, so the view always gets a non-empty failure reason.
                new BaseSecurityResponse().setResultCode("-99");
                returnCode = "-99";
            }
            LogPetalPay.info(TAG, "updateFpList returnCode is " + returnCode);
            // Only "000000" counts as success; in both branches the view is notified before the BI
            // event is reported.
            if (TextUtils.equals("000000", returnCode)) {
                if (mView != null) {
                    mView.updateFpListSuccess();
                }

                DevOpsBiUtil.reportSuccess("Wallet_PetalPay_022", "Wallet_PetalPay_022003", true);
            } else {
                if (mView != null) {
                    mView.updateFpListFail(returnCode, returnMsg);
                }
                DevOpsBiUtil.reportFail("Wallet_PetalPay_022", "Wallet_PetalPay_022003", returnCode, returnMsg);
            }
        });
    }
}
