/*
 * Runs a two-stage real-name check shared by subclasses: first a server identity check, then a
 * face verification in another app. startVerifyIdentify shows progress and calls
 * jumpToVerifyIdentify, which asks AccountServerUtil and relays its answer on the UI thread. On
 * VERIFY_SUCCESS_CODE, the response's authSignData and confirmInfo are kept in fields and a
 * confirm dialog opens. The dialog's positive button leads through onAlertDialogPositiveClick to
 * jumpToFaceVerify, which starts the face activity with REQUEST_CODE_FACE_VERIFY. onActivityResult
 * parses the returned data and, on success, hands the stored fields to the subclass through
 * onVerifyInfoConfirmed. Identity-check failures and face-launch errors reach the subclass through
 * onVerifyError, and queryCardList forwards the final request to AccountServerUtil.
 */
package com.huawei.pay.ui.setting.realname.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeBundle;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.pay.R;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.setting.realname.AccountServerUtil;
import com.huawei.pay.ui.setting.realname.base.RealNameConstant.LocalVerifyInfoMsg;
import com.huawei.pay.ui.setting.realname.bean.VerifyFaceParamsBean;
import com.huawei.pay.ui.setting.realname.callback.OnDeleteCardListResultCallback;
import com.huawei.pay.ui.setting.realname.callback.OnVerifyIdentifyResultCallback;
import com.huawei.pay.ui.setting.realname.response.VerifyIdentityResponse;
import com.huawei.pay.ui.setting.realname.response.VerifyRealNameResult;
import com.huawei.pay.ui.widget.dialog.CommonAlertDialogListener;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseVerifyFaceRealNameActivity
        extends BaseActivity implements IVerifyFaceRealNameHelper {
    public static final String TAG = BaseVerifyFaceRealNameActivity.class.getSimpleName();

    /**
     * Request code that onActivityResult matches to pick out the face verification result.
     */
    public static final int REQUEST_CODE_FACE_VERIFY = 77000;

    /**
     * Passed to the dialog click handlers so that onAlertDialogPositiveClick can tell this
     * dialog's buttons apart.
     */
    public static final int FACE_INFO_CONFIRM_DIALOG_ID = 77001;

    public static final String FACE_INFO_CONFIRM_DIALOG_TAG = "faceInfoSureConfirmDialog";

    /**
     * Set only by a successful identity check and read later by onVerifyFaceSuccess, carrying data
     * from the first stage across the face activity round trip.
     */
    public String authSignData;

    public VerifyIdentityResponse.ConfirmInfoDTO confirmInfo;

    public void startVerifyIdentify(Context context, String realName, String idCardNum) {
        showProgress(getString(R.string.loading));
        jumpToVerifyIdentify(context, realName, idCardNum, new OnVerifyIdentifyResultCallback() {
            @Override
            public void onResult(int resultCode, String errorCode, String errorMsg, VerifyIdentityResponse verifyIdentityResponse) {
                // Progress is removed before either branch, so both the dialog and the error path
                // start with no spinner.
                cancelProgress();
                // Any code other than VERIFY_SUCCESS_CODE, including NAME_ID_NOT_MATCH_CODE, goes
                // to the subclass's onVerifyError unchanged.
                if (resultCode == LocalVerifyInfoMsg.VERIFY_SUCCESS_CODE) {
                    authSignData = verifyIdentityResponse.getAuthSignData();
                    confirmInfo = verifyIdentityResponse.getConfirmInfo();

                    showFaceInfoConfirmDialog(context, realName);
                } else {
                    onVerifyError(resultCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void jumpToVerifyIdentify(Context context, String realName, String idCardNum, OnVerifyIdentifyResultCallback callback) {
        LogC.infoWithFlag(TAG, "jumpToVerifyIdentify start.", false);
        AccountServerUtil.verifyUserIdentity(context, realName, idCardNum, new OnVerifyIdentifyResultCallback() {
            @Override
            public void onResult(int resultCode, String errorCode, String errorMsg, VerifyIdentityResponse verifyIdentityResponse) {
                // The answer is relayed through runOnUiThread so the caller's callback can touch
                // views such as the progress indicator and dialogs. If already on the UI thread,
                // it runs at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogC.infoWithFlag(TAG,
                                "jumpToVerifyIdentify code is : " + resultCode + ",current error code is "
                                        + errorCode + ",msg is " + errorMsg
                                        + ",jumpToVerifyIdentify end.", false);
                        callback.onResult(resultCode, errorCode, errorMsg, verifyIdentityResponse);
                    }
                });
            }
        });
    }

    /**
     * 人脸确认弹出框
     */
    @Override
    public void showFaceInfoConfirmDialog(Context context, String realName) {
        // A non-empty name becomes its masked form wrapped in parentheses. A null or empty name
        // stays as it is and selects the no-name text below.
        String faceName = realName;
        if (!TextUtils.isEmpty(realName)) {
            faceName = "(" + Util.maskAmount(realName) + ")";
        }
        final String finalFaceName = faceName;
        CommonAlertDialogListener commonAlertDialogListener = new CommonAlertDialogListener() {
            @Override
            public void initDialog(HwDialogInterface dialogInterface, CommonBaseDialogFragment fragment) {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                @SuppressLint("InflateParams")
                View dialogView = layoutInflater.inflate(com.huawei.base.R.layout.dialog_face_info_confirm, null);
                TextView faceInfoText = dialogView.findViewById(com.huawei.base.R.id.face_info_confirm_text);
                if (TextUtils.isEmpty(finalFaceName)) {
                    faceInfoText.setText(getString(com.huawei.base.R.string.common_face_detect_confirm_dialog_text_no_name));
                } else {
                    faceInfoText.setText(getString(com.huawei.base.R.string.common_face_detect_confirm_dialog_text, finalFaceName));
                }
                String activityFace = getString(ResourceUtil.getStringId(context, "payment_activity_face"));
                dialogInterface.setTitle(activityFace);
                dialogInterface.setCustomContentView(dialogView);
                // Touching outside does not close the dialog, so it ends only through a button or
                // the back key.
                dialogInterface.setCanceledOnTouchOutside(false);
                dialogInterface.setNegativeButton(com.huawei.base.R.string.hwpay_cancel, (dialog, which) -> {
                    LogC.infoWithFlag(TAG, "ConfirmDialog setNegativeButton", false);
                    fragment.dismissAllowingStateLoss();
                    onAlertDialogNegativeClick(FACE_INFO_CONFIRM_DIALOG_ID);
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                });
                dialogInterface.setPositiveButton(com.huawei.base.R.string.common_face_detect_confirm_dialog_positive_button, (dialog, which) -> {
                    LogC.infoWithFlag(TAG, "ConfirmDialog setPositiveButton", false);
                    fragment.dismissAllowingStateLoss();
                    onAlertDialogPositiveClick(FACE_INFO_CONFIRM_DIALOG_ID);
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                });
                // Back is handled only on ACTION_DOWN, where it is consumed and acts like the
                // cancel button. ACTION_UP and other keys return false and pass on.
                dialogInterface.setOnKeyListener((dialog, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            LogC.infoWithFlag(TAG, "ConfirmDialog setOnKeyListener", false);
                            fragment.dismissAllowingStateLoss();
                            onAlertDialogNegativeClick(FACE_INFO_CONFIRM_DIALOG_ID);
                            return true;
                        }
                    }
                    return false;
                });
            }
        };
        CommonBaseDialogFragment faceInfoConfirmFragmentDialog = new CommonBaseDialogFragment(commonAlertDialogListener);
        LogC.infoWithFlag(TAG, "showDialogFragment faceInfoConfirmDialog", false);
        showDialogFragment(faceInfoConfirmFragmentDialog, FACE_INFO_CONFIRM_DIALOG_TAG);
    }

    @Override
    public void onVerifyFaceSuccess(int resultCode, String realName) {
        LogC.info(TAG, "onActivityResult onVerifyFaceSuccess is resultCode " + resultCode);
        // Joins the face result with authSignData and confirmInfo, which only a successful
        // startVerifyIdentify sets, so this step must follow that call.
        onVerifyInfoConfirmed(resultCode, realName, authSignData, confirmInfo);
    }

    @Override
    public void onFaceVerifyFailed(int resultCode, String errorMsg) {
        LogC.info(TAG, "onActivityResult onVerifyFaceFailed, resultCode is" + resultCode + ",errorMsg is " + errorMsg);
        // Face failures share the subclass's error path with identity-check failures.
        onVerifyError(resultCode, errorMsg);
    }

    public abstract void onVerifyInfoConfirmed(int resultCode, String realName, String authSignData, VerifyIdentityResponse.ConfirmInfoDTO confirmInfo);

    public abstract void onVerifyError(int resultCode, String errorMsg);

    /**
     * 跳转到人脸认证
     */
    @Override
    public void jumpToFaceVerify(String idType, String idValue) {
        try {
            // The face activity receives its arguments as one JSON string. For example, from the
            // confirm dialog it sends {"idType":"0","idValue":...} with the value from
            // VerifyFaceParamsBean.
            JSONObject faceParamsObject = new JSONObject();
            faceParamsObject.put("idType", idType);
            faceParamsObject.put("idValue", idValue);
            // Targets the realNameFaceVerify deep link and, through setPackage, only the HMS
            // package that HMSPackageManager reports. The caller's own package name goes in
            // originalAppId.
            SafeIntent intent = new SafeIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("hwid://com.huawei.hwid/realNameFaceVerify")));
            intent.putExtra("extraInfo", faceParamsObject.toString());
            intent.putExtra("originalAppId", getPackageName());
            intent.setPackage(HMSPackageManager.getInstance(this).getHMSPackageName());
            SafeStartActivityUtil.startActivityForResultPlain(this, intent, REQUEST_CODE_FACE_VERIFY);
        } catch (JSONException e) {
            // A JSON build error reports LOCAL_JUMP_FAILED_CODE through onFaceVerifyFailed. Since
            // that is not the mismatch code, onVerifyError shows it with the generic text.
            onFaceVerifyFailed(LocalVerifyInfoMsg.LOCAL_JUMP_FAILED_CODE, "Start jumpToFaceVerify Error");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the parent activity still handles results for other request codes.
        super.onActivityResult(requestCode, resultCode, data);
        LogC.infoWithFlag(TAG, "onActivityResult VerifyFace requestCode is " + requestCode + ",resultCode" + resultCode, false);
        if (requestCode == REQUEST_CODE_FACE_VERIFY) {
            // These defaults describe a failed launch. Only a parsed verify result or a JSON error
            // replaces them.
            int errorCode = LocalVerifyInfoMsg.LOCAL_JUMP_FAILED_CODE;
            String errorMsg = "onActivityResult VerifyFace failed.";
            // Only RESULT_OK with a non-empty "data" extra reaches parsing. For example, any other
            // result code keeps code 75200 and the default message.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    SafeBundle safeBundle = new SafeBundle(data.getExtras());
                    String result = safeBundle.getString("data");
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            Gson gson = new Gson();
                            VerifyRealNameResult realNameResult = gson.fromJson(result, VerifyRealNameResult.class);
                            if (realNameResult != null) {
                                errorCode = realNameResult.getVerifyResult();
                                // Zero is the success value, equal to
                                // LocalVerifyInfoMsg.LOCAL_RESULT_OK, which onVerifyInfoConfirmed
                                // checks. The return skips the log line below.
                                if (errorCode == 0) {
                                    onVerifyFaceSuccess(0, realNameResult.getRealName());
                                    return;
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            LogC.info(TAG, "onActivityResult VerifyFace json error ");
                            errorMsg = "onActivityResult VerifyFace json error ";
                        }
                    }
                }

            }
            // Every path that did not return above ends here with the last code and message; for
            // example, a parsed result of 76200 is logged with that code.
            LogC.infoWithFlag(TAG, "onActivityResult VerifyFace errorCode is " + errorCode + " ,error msg " + errorMsg, false);
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int requestCode) {
        super.onAlertDialogNegativeClick(requestCode);
    }

    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        super.onAlertDialogPositiveClick(requestCode);
        // Only the face confirm dialog's positive click starts face verification, with id type "0"
        // and the value from VerifyFaceParamsBean.getAccountInfo.
        if (requestCode == FACE_INFO_CONFIRM_DIALOG_ID) {
            jumpToFaceVerify("0", VerifyFaceParamsBean.getAccountInfo());
        }
    }

    public void queryCardList(Context context, String realName, String authSignData, String confirmCode, String confirmTime, OnDeleteCardListResultCallback callback) {
        // Forwards directly to AccountServerUtil.deleteCardListWithAuth, with the argument order
        // changed so that authSignData comes before realName.
        AccountServerUtil.deleteCardListWithAuth(context, authSignData, realName, confirmCode, confirmTime, callback);
    }
}
