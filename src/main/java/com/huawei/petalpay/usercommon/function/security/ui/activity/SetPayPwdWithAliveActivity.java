/*
 * Transparent step that has the user pass an identity check before setting a payment password,
 * then reports the result to a waiting password controller. onCreate reads the caller tag and
 * trans type, attaches the presenter and starts a risk-control check. Its answer chooses between a
 * face liveness check and a real-name verification screen. Both yield a temporary token that is
 * encrypted and handed to the password setup screen. That screen's result is decrypted and
 * delivered as a VerifyPassEvent by callBackResult, which then finishes the activity.
 */
package com.huawei.petalpay.usercommon.function.security.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.petalpay.userapi.api.eventbus.VerifyPassEvent;
import com.huawei.petalpay.userapi.api.pwd.VerifyPwdController;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayFaceCallBack;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayFaceHelper;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayFaceParameter;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayFaceModel;
import com.huawei.petalpay.usercommon.function.security.presenter.impl.SetPayPwdWithAlivePresenter;
import com.huawei.petalpay.usercommon.function.security.presenter.inter.SetPayPwdWithAliveView;
import com.huawei.petalpay.usercommon.function.security.util.VerifyPwdHelper;
import com.huawei.petalpay.usercommon.ui.passwords.VerifyForgetRealNameActivity;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

public class SetPayPwdWithAliveActivity extends PetalPayBaseActivity implements SetPayPwdWithAliveView {
    private static final String TAG = "SetPayPwdWithAliveActivity";
    private SetPayPwdWithAlivePresenter mPresenter;
    private String mActivityTag;
    private String mTransType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate so the flag is in place while the base activity sets itself
        // up.
        isNeedTransparent = true;
        super.onCreate(savedInstanceState);
        // The extras and the attached presenter must exist before checkRiskControl runs, since its
        // answer comes back through riskControlResult and the tag is needed when reporting.
        initData();
        initPresenter();
        showProgress(getResources().getString(R.string.petalpay_bill_details_loading));
        mPresenter.checkRiskControl();
    }

    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        // Key used later to look up the controller that receives the result.
        mActivityTag = intent.getStringExtra("flag_activity_tag");
        mTransType = intent.getStringExtra("flag_trans_type");
    }

    private void initPresenter() {
        mPresenter = new SetPayPwdWithAlivePresenter();
        mPresenter.onAttach(this, this);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void riskControlResult(boolean isShowFaceLive, int actionNum) {
        cancelProgress();
        if (isShowFaceLive) {
            startFaceLive(actionNum);
        } else {
            verifyRealName(actionNum);
        }
    }

    /**
     * startFaceLive
     */
    private void startFaceLive(int actionNum) {
        LogPetalPay.info(TAG, "startFaceLive", false);
        // Face check parameters use a fixed channel and trans type, with actionNum taken from the
        // risk-control answer.
        final PetalPayFaceParameter param =
            new PetalPayFaceParameter.FaceBeanBuilder().setFaceChannel("Login_HWPay")
                .setTranType("TRANS_PWD_SET")
                .setActionNum(actionNum)
                .build();
        PetalPayFaceHelper.startFaceLive(getContext(), new PetalPayFaceCallBack() {
            @Override
            public void callBackFaceDetectFinish() {
                // Detection is done; progress is shown while the upload result is awaited.
                showProgress(getResources().getString(R.string.petalpay_bill_details_loading));
            }

            @Override
            public void callBackFaceInfo(GarraDorFaceInfo garraDorFaceInfo) {}

            @Override
            public void callBackFaceUpload(PetalPayFaceModel petalpayFaceModel) {
                LogPetalPay.info(TAG, "callBackFaceUpload getStatus = " + petalpayFaceModel.getStatus());
                // Status 0 carries a usable temporary token; any other status is logged and
                // reported as a cancel.
                if (petalpayFaceModel.getStatus() == 0) {
                    startSetPassWord(petalpayFaceModel.getTemporaryToken());
                } else {
                    LogPetalPay.error(TAG, "callBackFaceUpload errorCode = " + petalpayFaceModel.getErrorCode());
                    callBackResult("type_collect_cancel", "");
                }
                // Progress is dismissed after either branch, even after callBackResult has already
                // called finish.
                cancelProgress();
            }

            @Override
            public void callBackCancel() {
                LogPetalPay.info(TAG, "callBackFaceUpload user cancel");
                cancelProgress();
                callBackResult("type_collect_cancel", "");
            }
        }, param);
    }

    /**
     * startSetPassWord
     */
    private void startSetPassWord(String temporaryToken) {
        LogPetalPay.info(TAG, "startSetPassWord", false);
        Intent intent = new Intent();
        intent.putExtra("transType", mTransType);
        // The token is encrypted before it goes into the extras; the token coming back from the
        // password screen is decrypted in onActivityResult.
        intent.putExtra("temporaryToken", PetalPayAegisAESUtil.encryptAegisPersistent(temporaryToken));
        // Request code 111 routes the password screen's result back into onActivityResult.
        showPayPasswordActivity(intent, 111, 10);
    }

    /**
     * 跳转认证实名认证验证界面
     * verifyRealName
     */
    private void verifyRealName(int actionNum) {
        LogPetalPay.info(TAG, "verifyRealName start", false);
        Intent intent = new Intent(SetPayPwdWithAliveActivity.this,
            VerifyForgetRealNameActivity.class);
        PetalPayAccountInfo petalPayAccountinfo =
            PetalPayAccountManager.getInstance(getContext()).getPetalPayAccountInfo();
        // Without stored account info the id type defaults to 01.
        intent.putExtra("idType",
            petalPayAccountinfo != null ? petalPayAccountinfo.getIdType() : "01");
        intent.putExtra("transType", "TRANS_PWD_SET");
        intent.putExtra("face_verify_step_times", actionNum);
        intent.putExtra("need_face_alive_result", true);
        // Request code 116; on OK the returned temporaryToken continues to password setup, and
        // anything else is reported as a cancel.
        SafeStartActivityUtil.startActivityForResult(SetPayPwdWithAliveActivity.this, intent, 116);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPetalPay.info(TAG, "onActivityResult requestCode " + requestCode + " resultCode "
                + resultCode, false);

        if (requestCode == 116) {
            if (Activity.RESULT_OK == resultCode) {
                SafeIntent safeIntent = new SafeIntent(data);
                String temporaryToken =
                    safeIntent.getStringExtra("temporaryToken");
                startSetPassWord(temporaryToken);
            } else {
                callBackResult("type_collect_cancel", "");
            }
        } else if (requestCode == 111) {
            // Only 301 counts as success; the returned tempToken is decrypted and sent as the pass
            // content, and any other code is a cancel.
            if (resultCode == 301) {
                String tempToken = new SafeIntent(data).getStringExtra("tempToken");
                callBackResult("type_collect_pass",
                    PetalPayAegisAESUtil.descryptAegisPersistent(tempToken));
            } else {
                callBackResult("type_collect_cancel", "");
            }
        }
    }

    private void callBackResult(String messageType, String content) {
        LogPetalPay.info(TAG, "callBackResult messageType " + messageType, false);
        VerifyPwdController verifyPwdController =
            VerifyPwdHelper.getVerifyPwdController(mActivityTag);
        // If no controller is registered for the tag, nothing is delivered, but the activity still
        // finishes.
        if (verifyPwdController != null) {
            VerifyPassEvent verifyPassEvent = new VerifyPassEvent();
            verifyPassEvent.setMessageType(messageType);
            verifyPassEvent.setContent(content);
            verifyPassEvent.setVerifyType(1);

            verifyPwdController.onResult(verifyPassEvent);
        }
        finish();
    }
}
