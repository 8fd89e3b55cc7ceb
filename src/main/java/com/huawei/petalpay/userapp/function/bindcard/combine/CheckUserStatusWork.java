/*
 * Runs a chain of user-status steps one at a time, picked by the integer ids passed to the
 * constructor, and reports one outcome through the finish callback. onCreate stores the host
 * activity and its intent extras, then next() advances taskIndex and runs the Runnable mapped to
 * the current id. Each step opens a screen, face check, guardian flow or dialog and calls next()
 * again from its success callback. Steps that start an activity register a handler under their
 * request code for onActivityResult. Data gathered along the way builds up in one shared
 * resultIntent that is handed to the callback at the end.
 */
package com.huawei.petalpay.userapp.function.bindcard.combine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.register.ui.PetalPayUnderageActivity;
import com.huawei.petalpay.usercommon.base.bi.ReportDataUtil;
import com.huawei.petalpay.usercommon.base.dialog.PetalUnderageDialog;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayChildrenCallBack;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayFaceCallBack;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayChildrenHelper;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayFaceHelper;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayFaceParameter;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayFaceModel;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.Work;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Check user status and resolve
 *
 */
public class CheckUserStatusWork extends Work {
    /**
     * Gets the outcome code with resultIntent: 1 after every listed task succeeds, 2 when a task
     * fails, an id has no task or an unregistered request code returns, and 3 on cancel or
     * interrupt.
     */
    private final Caller.Two<Integer, Intent> finishCallback;

    /**
     * Ids in run order. A null or empty list ends the work at once with result 1.
     */
    private final List<Integer> taskList;

    /**
     * Maps only ids 1 to 5. Any other id in taskList makes next() finish with result 2.
     */
    private final Map<Integer, Runnable> taskMap = new HashMap<>();

    /**
     * Result handlers keyed by request code. A later registration under the same code replaces the
     * earlier one.
     */
    private final Map<Integer, Caller.Two<Integer, Intent>> callbackMap = new HashMap<>();

    /**
     * Starts at -1 so the first next() runs list position 0.
     */
    private int taskIndex = -1;

    /**
     * One instance shared by every task: password data, face info, temporary token, guardian
     * token, error code and message are added here. The same object goes to finishCallback on
     * every outcome, so extras from earlier steps remain on failure.
     */
    private final Intent resultIntent = new Intent();

    private PetalPayBaseActivity activity;

    private Bundle extras;

    /**
     * Construction function
     *
     * @param enabledList  ids of the tasks to run, in order
     * @param finishWorkEvent callback invoked with the result when the work finishes
     */
    public CheckUserStatusWork(final List<Integer> enabledList, final Caller.Two<Integer, Intent> finishWorkEvent) {
        this.taskList = enabledList;
        this.finishCallback = finishWorkEvent;
        // task ids: 1 collect password, 2 set password, 3 unfreeze, 4 children auth, 5 underage guardian
        taskMap.put(1, this::collectPwd);
        taskMap.put(2, this::setPwd);
        taskMap.put(3, this::unfreeze);
        taskMap.put(4, this::childParentAuthorize);
        taskMap.put(5, this::collectUnderageGuardian);
    }

    @Override
    public void onCreate(PetalPayBaseActivity activity, Intent intent) {
        super.onCreate(activity, intent);
        this.activity = activity;
        // Kept so the password and unfreeze steps can forward the caller's extras. It may be null,
        // which collectPwd and setPwd check before copying.
        this.extras = new SafeIntent(intent).getExtras();
        next();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes registered by the tasks are 1, 2 and 5.
        Caller.Two<Integer, Intent> task = callbackMap.get(requestCode);
        if (task != null) {
            task.onCall(resultCode, data);
        } else {
            // A result for a code no task registered ends the work with result 2.
            finishWith(2);
        }
    }

    @Override
    public void onInterrupt() {
        LogPetalPay.warn("CheckUserStatusWork", "onInterrupt");
        // Reports 3 directly instead of through finishWith, so finishStubActivity is not called on
        // this path.
        finishCallback.onCall(3, resultIntent);
    }

    private void next() {
        LogPetalPay.info("CheckUserStatusWork", "next");
        taskIndex += 1;
        // Example: for list [4, 1], id 4 runs at index 0 and id 1 at index 1. Then index 2 is not
        // below size 2, so the work finishes with 1.
        if (CollectionUtil.isEmpty(taskList) || taskList.size() <= taskIndex) {
            LogPetalPay.info("CheckUserStatusWork", "finish all task");
            finishWith(1);
            return;
        }
        Runnable runnable = taskMap.get(taskList.get(taskIndex));
        if (runnable == null) {
            LogPetalPay.error("CheckUserStatusWork", "can not find task");
            finishWith(2);
            return;
        }
        runnable.run();
    }

    private void finishWith(int result) {
        // Runs before the callback, so the stub is finished before the caller sees the result.
        finishStubActivity();
        finishCallback.onCall(result, resultIntent);
    }

    private void registerCallback(int code, Caller.Two<Integer, Intent> callback) {
        callbackMap.put(code, callback);
    }

    private void collectPwd() {
        LogPetalPay.info("CheckUserStatusWork", "collectPwd");
        Intent intent = new Intent();
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Registered before the screen opens so onActivityResult finds the handler for request
        // code 1.
        registerCallback(1, this::onCollectPwdResult);
        activity.showPayPasswordActivity(intent, 1, 13);
    }

    private void onCollectPwdResult(int code, Intent data) {
        // Only 301 counts as success. The returned extras are copied into resultIntent before
        // advancing, and any other code ends with 3.
        if (code == 301) { // pwd get
            LogPetalPay.info("CheckUserStatusWork", "collectPwd, success");
            resultIntent.putExtras(data);
            next();
        } else {
            LogPetalPay.info("CheckUserStatusWork", "collectPwd, cancel");
            finishWith(3);
        }
    }

    private void setPwd() {
        LogPetalPay.info("CheckUserStatusWork", "setPwd");
        Intent intent = new Intent();
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Same pattern under request code 2, except that the returned data is not copied into
        // resultIntent.
        registerCallback(2, this::onSetPwdResult);
        activity.showPayPasswordActivity(intent, 2, 10);
    }

    private void onSetPwdResult(int code, Intent data) {
        if (code == 301) {
            LogPetalPay.info("CheckUserStatusWork", "setPwd success");
            next();
        } else {
            LogPetalPay.info("CheckUserStatusWork", "setPwd cancel");
            finishWith(3);
        }
    }

    private void unfreeze() {
        LogPetalPay.info("CheckUserStatusWork", "unfreeze");
        String petalToken = "";
        // When face unfreeze is supported, the step finishes asynchronously through the face
        // callbacks and returns early. Otherwise it falls through to the freeze check.
        if (PetalPayFaceHelper.isSupportFaceUnFreeze(petalToken,
            PetalPayAccountManager.getInstance(activity).getPetalPayAccountInfo())) {
            LogPetalPay.info("CheckUserStatusWork", "supportFaceUnFreeze");
            SafeBundle extras = new SafeBundle(CheckUserStatusWork.this.extras);
            // Read from the extras the work was created with, not from resultIntent, so a token
            // collected by an earlier step in this chain is not used here.
            String guardianToken = extras.i0("guardianToken");

            PetalPayFaceParameter petalPayFaceParameter =
                new PetalPayFaceParameter.FaceBeanBuilder().setFaceChannel("Release_Restriction")
                    .setReportData(ReportDataUtil.addFromPageId("wallet", null))
                    .setGuardianToken(guardianToken).build();

            PetalPayFaceHelper.startFaceLive(activity, new PetalPayFaceCallBack() {
                @Override
                public void callBackCancel() {
                    LogPetalPay.info("CheckUserStatusWork", "callBackCancel");
                    finishWith(3);
                }

                @Override
                public void callBackFaceDetectFinish() {}

                @Override
                public void callBackFaceInfo(GarraDorFaceInfo garraDorFaceInfo) {
                    // For this detection type the face bytes are cleared before JSON
                    // serialisation, so the faceInfo extra then carries no image bytes.
                    if (garraDorFaceInfo.isMegviiDetect()) {
                        garraDorFaceInfo.setFaceBytes(null);
                    }
                    CheckUserStatusWork.this.resultIntent.putExtra("faceInfo", new Gson().toJson(garraDorFaceInfo));
                }

                @Override
                public void callBackFaceUpload(PetalPayFaceModel model) {
                    LogPetalPay.info("CheckUserStatusWork", "callBackFaceUpload getStatus = " + model.getStatus());
                    // Status 0 stores the temporary token and advances. Any other status stores
                    // the error code and description and ends with 2.
                    if (model.getStatus() == 0) {
                        CheckUserStatusWork.this.resultIntent.putExtra("temporaryToken", model.getTemporaryToken());
                        next();
                    } else {
                        LogPetalPay.error("CheckUserStatusWork", "callBackFaceUpload errorCode = " + model.getErrorCode());
                        CheckUserStatusWork.this.resultIntent.putExtra("errorCode", model.getErrorCode());
                        CheckUserStatusWork.this.resultIntent.putExtra("errorMsg", model.getErrorDesc());
                        finishWith(2);
                    }
                }
            }, petalPayFaceParameter);
            return;
        }

        // Returns without next() or finishWith, so the work stays on this task and reports no
        // outcome from here.
        if (activity.isHwAccountFreeze()) {
            LogPetalPay.info("CheckUserStatusWork", "is accountFreeze and wait retry");
            // wait retry
            return;
        }
        next();
    }

    private void childParentAuthorize() {
        LogPetalPay.info("CheckUserStatusWork", "childParentAuthorize");
        PetalPayChildrenHelper.getInstance().gotoChildrenActivity(activity, new PetalPayChildrenCallBack() {
            @Override
            public void childrenSuccess(String guardianToken, String source) {
                LogPetalPay.info("CheckUserStatusWork", "childParentAuthorize, success");
                // Stored in resultIntent for the caller, not in extras.
                resultIntent.putExtra("guardianToken", guardianToken);
                next();
            }

            @Override
            public void childrenFailed(String errorCode, String errorMsg) {
                LogPetalPay.error("CheckUserStatusWork", "childParentAuthorize fail, code: " + errorCode);
                resultIntent.putExtra("errorCode", errorCode);
                resultIntent.putExtra("errorMsg", errorMsg);
                finishWith(2);
            }

            @Override
            public void childrenCancel() {
                LogPetalPay.info("CheckUserStatusWork", "childParentAuthorize, cancel");
                finishWith(3);
            }
        });
    }

    private void collectUnderageGuardian() {
        LogPetalPay.info("CheckUserStatusWork", "collectUnderageGuardian");
        PetalUnderageDialog dialog = new PetalUnderageDialog(activity, new PetalUnderageDialog.IUnderageDialogCallBack() {
            @Override
            public void clickSure() {
                LogPetalPay.info("CheckUserStatusWork", "collectUnderageGuardian clickSure");
                SafeIntent intent = new SafeIntent(null);
                intent.setClass(activity, PetalPayUnderageActivity.class);
                PetalPayAccountManager manager = PetalPayAccountManager.getInstance(activity);
                // The register temp token is encrypted before it is put on the intent.
                String tempToken = PetalPayAegisAESUtil.encryptAegisPersistent(manager.getTempTokenForRegister());
                intent.putExtra("authorizeTempToken", tempToken);
                // this::onGuardianResult refers to the anonymous callback's own private method. It
                // is registered under request code 5 before the underage activity starts.
                registerCallback(5, this::onGuardianResult);
                SafeStartActivityUtil.startActivityForResult(activity, intent, 5);
            }

            @Override
            public void clickCancel() {
                LogPetalPay.info("CheckUserStatusWork", "collectUnderageGuardian clickCancel");
                finishWith(3);
            }

            private void onGuardianResult(int code, Intent data) {
                // Success needs both RESULT_OK and non-null data. Anything else ends with 3, not
                // 2.
                if (code == Activity.RESULT_OK && data != null) {
                    resultIntent.putExtra("guardianToken", data.getStringExtra("guardianToken"));
                    next();
                } else {
                    LogPetalPay.error("CheckUserStatusWork", "data is null or resultCode not is RESULT_OK.");
                    finishWith(3);
                }
            }
        });
        dialog.show();
    }
}
