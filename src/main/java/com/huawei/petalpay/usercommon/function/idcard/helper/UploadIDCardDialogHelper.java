/*
 * Shows UploadIdCardDialog in four variants. Confirming in each one starts UploadIdCardActivity
 * for a result with USER_INFO_UI and request code 550. The variants differ in what happens when
 * the dialog ends with isDismissFinish true: two finish the activity, and two call
 * IDCardFinishCallback. The variant with from and no callback first checks the age-group flag and
 * may send the user through the children flow. equalsCst sorts server result codes and records one
 * of them as the upload flag.
 */
package com.huawei.petalpay.usercommon.function.idcard.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.popwindow.UploadIdCardDialog;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayChildrenCallBack;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayChildrenHelper;

/**
 * dialog helper for uploading idCard
 */
public class UploadIDCardDialogHelper {
    /**
     * 统一跳转识别身份证activity request code
     */
    public static final int UPLOAD_ID_CARD_REQUEST_CODE = 550;

    /**
     * show upload ID card dialog
     */
    public static void showUploadIdCard(Activity activity, final boolean isDismissFinish) {
        // Confirming starts the upload UI. The activity's onActivityResult must handle
        // UPLOAD_ID_CARD_REQUEST_CODE.
        new UploadIdCardDialog(activity, new UploadIdCardDialog.IDCardDialogCallback() {
            @Override
            public void jumpUploadIDCardUI() {
                JumpUploadIdCardHelper.startForActivity(
                        activity, JumpUploadIdCardHelper.TargetUI.USER_INFO_UI, UPLOAD_ID_CARD_REQUEST_CODE);
            }

            @Override
            public void jumpFinish() {
                // When isDismissFinish is false, ending the dialog leaves the activity open.
                if (isDismissFinish) {
                    activity.finish();
                }
            }
        }).show();
    }

    /**
     * show upload ID card dialog, callback idCardFinish
     */
    public static void showUploadIdCard(Activity activity, final boolean isDismissFinish,
                                        final IDCardFinishCallback finishCallback) {
        // Same as the variant above, but the caller's callback runs instead of the activity being
        // finished.
        new UploadIdCardDialog(activity, new UploadIdCardDialog.IDCardDialogCallback() {
            @Override
            public void jumpUploadIDCardUI() {
                JumpUploadIdCardHelper.startForActivity(
                        activity, JumpUploadIdCardHelper.TargetUI.USER_INFO_UI, UPLOAD_ID_CARD_REQUEST_CODE);
            }

            @Override
            public void jumpFinish() {
                // This runs only if isDismissFinish is true and a callback was given. A null
                // callback makes ending the dialog do nothing.
                if (isDismissFinish && finishCallback != null) {
                    finishCallback.idCardFinish();
                }
            }
        }).show();
    }

    /**
     * 上传Id dialog，带来源参数
     */
    public static void showUploadIdCard(Activity activity, final boolean isDismissFinish,
                                        final IDCardFinishCallback finishCallback, String from) {
        // Same as the callback variant, but the from source is passed on to the dialog.
        new UploadIdCardDialog(activity, new UploadIdCardDialog.IDCardDialogCallback() {
            @Override
            public void jumpUploadIDCardUI() {
                JumpUploadIdCardHelper.startForActivity(
                        activity, JumpUploadIdCardHelper.TargetUI.USER_INFO_UI, UPLOAD_ID_CARD_REQUEST_CODE);
            }

            @Override
            public void jumpFinish() {
                if (isDismissFinish && finishCallback != null) {
                    finishCallback.idCardFinish();
                }
            }
        }, from).show();
    }

    /**
     * Passes from to the dialog and finishes the activity when it ends. The upload UI may first go
     * through the children flow.
     */
    public static void showUploadIdCard(Activity activity, final boolean isDismissFinish, String from) {
        new UploadIdCardDialog(activity, new UploadIdCardDialog.IDCardDialogCallback() {
            @Override
            public void jumpUploadIDCardUI() {
                // With age-group flag "2", the upload UI starts only after childrenSuccess. The
                // cancel and failed callbacks do nothing, so the user stays on the current page.
                if (TextUtils.equals(PetalPayAccountManager.getInstance(activity).getAgeGroupFlag(), "2")) {
                    PetalPayChildrenHelper.getInstance().gotoChildrenActivity(activity, new PetalPayChildrenCallBack() {
                        @Override
                        public void childrenCancel() {

                        }

                        @Override
                        public void childrenFailed(String resultCode, String errMsg) {

                        }

                        @Override
                        public void childrenSuccess(String resultCode, String errMsg) {
                            JumpUploadIdCardHelper.startForActivity(
                                    activity, JumpUploadIdCardHelper.TargetUI.USER_INFO_UI, UPLOAD_ID_CARD_REQUEST_CODE);
                        }
                    });
                } else {
                    JumpUploadIdCardHelper.startForActivity(
                            activity, JumpUploadIdCardHelper.TargetUI.USER_INFO_UI, UPLOAD_ID_CARD_REQUEST_CODE);
                }
            }

            @Override
            public void jumpFinish() {
                // Same finish rule as the first variant.
                if (isDismissFinish) {
                    activity.finish();
                }
            }
        }, from).show();
    }

    /**
     * Lets callers take over the dialog's end instead of finishing the activity.
     */
    public interface IDCardFinishCallback {
        /**
         * after idCard finished logic
         */
        void idCardFinish();
    }

    /**
     * 比对错误码
     */
    public static boolean equalsCst(Context context, String resultCode) {
        // Three of the codes match with no side effect.
        if (TextUtils.equals(resultCode, "CST330032")
                || TextUtils.equals(resultCode, "CST330030")
                || TextUtils.equals(resultCode, "CST330061")) {
            return true;
        } else if (TextUtils.equals(resultCode, "CST330039")) {
            // CST330039 also matches, and it is saved as the upload-ID-card flag on the
            // application-context manager.
            PetalPayAccountManager.getInstance(context.getApplicationContext()).setUploadIDCardFlag("CST330039");
            return true;
        }
        // Any other code, including null, is not a match.
        return false;
    }
}
