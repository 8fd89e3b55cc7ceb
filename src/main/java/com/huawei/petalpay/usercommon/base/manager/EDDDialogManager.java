/*
 * Chooses which EDD dialog to show from the account's top-priority disposal info and the calling
 * scene, then runs it through a stub activity started by WorkManager. showEDDDialogByUserSite and
 * showEddDialogByScene pick a DialogType. showFillEddDialogForPaymentAccount shows that dialog,
 * opens the ID upload page on confirm and maps the upload result to a PaymentAccountEddCallback.
 * After a successful upload a second dialog may follow before the caller's onNext runs. The
 * singleton's mEddJustUploadImage flag records an upload that finished in a scene which skips the
 * follow-up dialog.
 */
package com.huawei.petalpay.usercommon.base.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bean.DisposalInfo;
import com.huawei.petalpay.usercommon.base.popwindow.EDDDialog;
import com.huawei.petalpay.usercommon.function.idcard.helper.JumpUploadIdCardHelper;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.Work;
import com.huawei.petalpay.usercommon.walletapi.WorkManager;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * EDD弹框管理类.
 */
public class EDDDialogManager {
    /**
     * Transaction type compared with BindCardParam.getTransType; it takes the same dialog choice
     * as scene 1.
     */
    public static final String TYPE_RECHARGE = "CUST_RECHARGE";
    /**
     * Request code passed to showDialogTip for the deregister prompt, so the hosting activity can
     * tell that dialog's result apart.
     */
    public static final int REQUEST_DEREGISTER_DIALOG = 1000;

    private static final String TAG = "EDDDialogManager";

    /**
     * Set to true only in showEddDialogByScene, after an upload in a scene other than 1 or 7.
     * Nothing in this class resets it, so other code clears it through the setter.
     */
    private boolean mEddJustUploadImage = false;

    private EDDDialogManager() {
    }

    /**
     * Holder idiom: the nested Instance class is initialized on first access, and every caller
     * shares that one instance.
     */
    public static EDDDialogManager getInstance() {
        return Instance.INSTANCE;
    }

    public boolean isEddJustUploadImage() {
        return mEddJustUploadImage;
    }

    public void setEddJustUploadImage(boolean eddJustUploadImage) {
        mEddJustUploadImage = eddJustUploadImage;
    }

    /**
     * 展示EDD弹框 不支持填充签约页相关联
     *
     * @param activity context
     * @param type 弹框类型
     * @param callback 弹框结果回调
     */
    public void showEDDDialog(@NonNull Activity activity, @NonNull DialogType type, EDDDialog.DialogCallback callback) {
        // Shows the dialog straight on the given activity, without the stub-activity round trip
        // that showFillEddDialogForPaymentAccount uses.
        EDDDialog dialog = new EDDDialog(activity, type, callback);
        dialog.show();
    }

    /**
     * 根据用户处置信息展示EDD弹框.
     *
     * @param activity activity
     * @param onNext 结束回调
     */
    public void showEDDDialogByUserSite(Activity activity, Runnable onNext) {
        LogPetalPay.info(TAG, "show EDD Dialog by User Site");
        DisposalInfo disposalInfo = PetalPayAccountManager.getInstance(activity).getTopPriorityDisposalInfo();
        // With no disposal info the method returns at once, and onNext is not run on this path.
        if (disposalInfo == null) {
            return;
        }
        // Process status is checked before disposal type, so a status of 2 leads to the deregister
        // prompt even when the type is manual_review.
        String disposalType = disposalInfo.getDisposalType();
        String processStatus = disposalInfo.getProcessStatus();
        Boolean custKnowApproval = disposalInfo.getCustKnowApproval();

        // 以处理状态优先匹配
        if ("2".equals(processStatus)) {
            // 提示注销账户
            if (activity instanceof PetalPayBaseActivity) {
                String dialogMessage;
                // A null approval flag counts as false.
                if (custKnowApproval == null ? false : custKnowApproval.booleanValue()) {
                    dialogMessage = activity.getString(R.string.petalpay_dergister_account_dialog_message);
                } else {
                    dialogMessage =
                            activity.getString(R.string.petalpay_known_approval_dergister_account_dialog_message);
                }

                ((PetalPayBaseActivity) activity).showDialogTip(REQUEST_DEREGISTER_DIALOG, "", dialogMessage,
                        activity.getString(R.string.petalpay_menu_item_cancel_acount_title),
                        activity.getString(R.string.cancel), false);
            }
            // The deregister path never runs onNext, and a caller that is not a
            // PetalPayBaseActivity gets no dialog at all.
            return;
        }

        // 人工审核
        if ("1".equals(processStatus)
                || "manual_review".equals(disposalType)) {
            // Status 1 or a manual_review type shows an under-review notice, and both of its
            // buttons just continue with onNext.
            DialogType dialogType = DialogType.UNDER_REVIEW_DOCUMENTS_UPLOADED;
            getInstance().showEDDDialog(activity, dialogType, new EDDDialog.DialogCallback() {
                @Override
                public void onConfirm() {
                    if (onNext != null) {
                        onNext.run();
                    }
                }

                @Override
                public void onCancel() {
                    if (onNext != null) {
                        onNext.run();
                    }
                }
            });
            return;
        }

        // 需要补充证件时直接上传
        if ("0".equals(processStatus)
                && "supply_id".equals(disposalType)) {
            // 需要补充证件
        } else if (!PetalPayAccountManager.getInstance(activity).isNeedUploadImage()) {
            // 无需上传影像资料
            return;
        }

        // 引导用户上传证件
        DialogType dialogType = DialogType.NO_PAY_NO_DOCUMENTS_NO_UPLOAD_NO_ADD_CARD;
        // On success a second under-review dialog follows through showEDDDialogSecondShow, which
        // runs onNext when it closes. On cancel onNext runs at once.
        getInstance().showFillEddDialogForPaymentAccount(activity, dialogType,
                new PaymentAccountEddCallback() {
                    @Override
                    public void onFillSuccess() {
                        showEDDDialogSecondShow(activity, DialogType.UNDER_REVIEW_JUST_DOCUMENTS_UPLOAD, onNext);
                    }

                    @Override
                    public void onCancel() {
                        LogPetalPay.info(TAG, "showEDDDialogByUserSiteonCancel");
                        if (onNext != null) {
                            onNext.run();
                        }
                    }
                });
    }

    /**
     * 上传后再次展示EDD弹框.
     *
     * @param activity activity
     * @param dialogType 弹框类型
     * @param onNext 结束回调
     */
    public void showEDDDialogSecondShow(Activity activity, @NonNull DialogType dialogType, Runnable onNext) {
        // Reuses the stub-activity flow, so the follow-up dialog can also lead to an upload.
        // Success and cancel both end by running onNext when one is given.
        getInstance().showFillEddDialogForPaymentAccount(activity, dialogType,
                new PaymentAccountEddCallback() {
                    @Override
                    public void onFillSuccess() {
                        LogPetalPay.info(TAG, "showEDDDialogSecondShowonFillSuccess");
                        if (onNext != null) {
                            onNext.run();
                        }
                    }

                    @Override
                    public void onCancel() {
                        LogPetalPay.info(TAG, "showEDDDialogSecondShowonCancel");
                        if (onNext != null) {
                            onNext.run();
                        }
                    }
                });
    }

    /**
     * 根据场景ID进行分场景生命强化
     * 绑卡页、充值弹框、提现弹框
     *
     * @param api activity
     * @param bindCardParam 绑卡参数与充值、提现公用
     * @param onNext 结束回调
     */
    public void showEddDialogByScene(Activity api, BindCardParam bindCardParam, Runnable onNext) {
        // Without bind-card parameters there is no scene to choose from, so the method returns
        // without running onNext.
        if (bindCardParam == null) {
            LogPetalPay.info("EDDDialogManager", "EddDialogByScene bindCardParam null");
            return;
        }
        int scene = bindCardParam.getScene();
        String transType = bindCardParam.getTransType();
        // 无处置信息时无需弹框
        DisposalInfo disposalInfo = PetalPayAccountManager.getInstance(api).getTopPriorityDisposalInfo();
        if (disposalInfo == null) {
            LogPetalPay.info("EDDDialogManager", "EddDialogByScene disposalInfo null");
            return;
        }
        String disposalType = disposalInfo.getDisposalType();

        DialogType edd;
        if (scene == 1 || (TYPE_RECHARGE).equals(transType)) {
            edd = PetalPayAccountManager.getInstance(api).isNeedUploadImage()
                    && !"manual_review".equals(disposalType)
                    ? DialogType.NO_PAY_NO_DOCUMENTS_NO_UPLOAD
                    : DialogType.IN_PAY_HAVE_DOCUMENTS;
            LogPetalPay.info("EDDDialogManager", "enter edd pay");
        } else if (scene == 7) {
            edd = PetalPayAccountManager.getInstance(api).isNeedUploadImage()
                    && !"manual_review".equals(disposalType)
                    ? DialogType.NO_PAY_NO_DOCUMENTS_NO_UPLOAD
                    : DialogType.NO_PAY_HAVE_DOCUMENTS;
            LogPetalPay.info("EDDDialogManager", "enter edd sign");
        } else {
            edd = PetalPayAccountManager.getInstance(api).isNeedUploadImage()
                    && !"manual_review".equals(disposalType)
                    ? DialogType.NO_PAY_NO_DOCUMENTS_NO_UPLOAD
                    : DialogType.NO_PAY_HAVE_DOCUMENTS;
        }
        EDDDialogManager.getInstance()
                .showFillEddDialogForPaymentAccount(api, edd, new PaymentAccountEddCallback() {
            @Override
            public void onCancel() {
                // Every path in these callbacks runs onNext directly, so callers of this method
                // must pass a non-null one.
                onNext.run();
            }

            @Override
            public void onFillSuccess() {
                // The test is on scene, not transType, so a CUST_RECHARGE call with another scene
                // takes the else branch and shows no follow-up dialog.
                if (scene == 1 || scene == 7) {
                    EDDDialogManager.getInstance()
                            .showEDDDialog(api, DialogType.UNDER_REVIEW_JUST_DOCUMENTS_UPLOAD,
                                    new EDDDialog.DialogCallback() {
                                        @Override
                                        public void onConfirm() {
                                            onNext.run();
                                        }

                                        @Override
                                        public void onCancel() {
                                            onNext.run();
                                        }
                                    });
                } else {
                    // 其他场景上传完成后直接返回
                    mEddJustUploadImage = true;
                    onNext.run();
                }
            }
        });
    }

    /**
     * 填充账户信息的九要素信息<br>.
     *
     * @param activity context
     * @param dialogType 弹框类型
     * @param callback 回调
     */
    public void showFillEddDialogForPaymentAccount(Activity activity, @NonNull DialogType dialogType,
                                                   @NonNull PaymentAccountEddCallback callback) {
        // startWork opens a stub PetalPayBaseActivity that hosts this Work, so the upload page's
        // result comes back to onActivityResult below. finishStubActivity closes the stub after a
        // cancel and after a result; on confirm the stub stays open until the result arrives.
        WorkManager.getInstance().startWork(activity, new Work() {
            @Override
            public void onCreate(PetalPayBaseActivity activity, Intent intent) {
                super.onCreate(activity, intent);
                EDDDialog.DialogCallback dialogCallback = new EDDDialog.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        LogPetalPay.info(TAG, "showFillEddDialogForPaymentAccount user confirm");
                        // Request code 550 is the value onActivityResult checks to recognise the
                        // upload page's result.
                        JumpUploadIdCardHelper.startForActivity(activity,
                                "user_info", 550);
                    }

                    @Override
                    public void onCancel() {
                        LogPetalPay.info(TAG, "showFillEddDialogForPaymentAccount user cancel");
                        callback.onCancel();
                        finishStubActivity();
                    }
                };
                // The dialog is attached to the stub activity passed to onCreate, which shadows
                // the caller's activity parameter.
                showEDDDialog(activity, dialogType, dialogCallback);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                if (requestCode == 550) {
                    // Only a back_result_key extra equal to success counts. A missing extra, any
                    // other value or a different request code is reported as a cancel.
                    String key = new SafeIntent(data).getStringExtra("back_result_key");
                    if (TextUtils.equals(key, "success")) {
                        callback.onFillSuccess();
                    } else {
                        LogPetalPay.info(TAG,
                                "showFillNineEssenceDialogForPaymentAccount onActivityResult not success");
                        callback.onCancel();
                    }
                } else {
                    LogPetalPay.info(TAG,
                            "showFillNineEssenceDialogForPaymentAccount onActivityResult not success");
                    callback.onCancel();
                }
                finishStubActivity();
            }

            @Override
            public void onInterrupt() {
                LogPetalPay.info(TAG, "showFillNineEssenceDialogForPaymentAccount onInterrupt");
                // An interrupted work reports a cancel, so the caller's chain still gets its
                // onCancel.
                callback.onCancel();
            }
        });
    }

    /**
     * 账户对象填充回调.
     *
     */
    public interface PaymentAccountEddCallback {
        // 填充成功
        void onFillSuccess();
        // 填充取消
        void onCancel();
    }

    /**
     * EDD弹框类型.
     *
     */
    public enum DialogType {
        // 签约中，无证件未上传
        IN_SIGN_NO_DOCUMENTS_NO_UPLOAD,
        // 非支付场景，已有证件
        @SuppressWarnings("squid:S115")
        NO_PAY_HAVE_DOCUMENTS,
        // 支付中，无证件未上传
        @SuppressWarnings("squid:S115")
        IN_PAY_NO_DOCUMENTS_NO_UPLOAD,
        // 支付中，已有证件
        @SuppressWarnings("squid:S115")
        IN_PAY_HAVE_DOCUMENTS,
        // 非支付场景，无证件未上传
        @SuppressWarnings("squid:S115")
        NO_PAY_NO_DOCUMENTS_NO_UPLOAD,
        // 非支付场景，无证件未上传，不绑卡
        @SuppressWarnings("squid:S115")
        NO_PAY_NO_DOCUMENTS_NO_UPLOAD_NO_ADD_CARD,
        // 审核中，刚上传证件
        @SuppressWarnings("squid:S115")
        UNDER_REVIEW_JUST_DOCUMENTS_UPLOAD,
        // 审核中，证件已上传
        @SuppressWarnings("squid:S115")
        UNDER_REVIEW_DOCUMENTS_UPLOADED,
        // 账户与安全：无证件未上传
        @SuppressWarnings("squid:S115")
        ACCOUNT_AND_SAFETY_NO_PAY_NO_DOCUMENTS_NO_UPLOAD,
    }

    /**
     * 单例持有类.
     *
     */
    public static class Instance {
        /**
         * Built when Instance is first loaded, which happens on the first getInstance call.
         */
        private static final EDDDialogManager INSTANCE = new EDDDialogManager();

        private Instance() {
        }
    }
}
