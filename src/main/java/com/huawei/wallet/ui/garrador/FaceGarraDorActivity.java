/*
 * Builds the pre-detection confirm dialog for BaseFaceDetectActivity and turns each dialog action
 * into a base-class call or a reported result. resolveIntent stores the skip-tip text from the
 * launch intent. showUserConfirmView masks the title and hands it, with that text, to
 * InnerCommonAlertDialogListener. The listener's initDialog fills the dialog and wires the buttons
 * and back key to static handlers. Those handlers call onUserInfoConfirm or onUserInfoCancel, or
 * report a failure with code -1 or -2 through notifyFailedResult. The class also supplies the
 * camera-denied dialog strings and reads the retry-dialog flag from the intent.
 */
package com.huawei.wallet.ui.garrador;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.widget.dialog.CommonAlertDialogListener;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.ui.helper.FaceGarraDorHelper;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.lang.ref.WeakReference;

/**
 * Shows a confirm dialog before face detection. Every result is passed to the FaceGarraDorHelper
 * singleton, then the activity finishes, so each instance reports one outcome.
 */
public class FaceGarraDorActivity extends BaseFaceDetectActivity {
    /**
     * Launch extra read by setNeedErrorDialog; when it is absent the flag defaults to false.
     */
    public static final String EXTRA_IS_NEED_SHOW_RETRY_DIALOG = "extra_is_need_show_retry_dialog";
    private static final String INFO_CONFIRM_DIALOG_TAG = "faceGarraDorInfoConfirmDialog";
    public static final String RESULT_FACE_NETWORK_ERROR = "net_work_error";
    /**
     * Same key that resolveIntent passes as a literal to read showSkipToken2CardsInfo.
     */
    public static final String SHOW_SKIP_INFOS = "show_skip_token2_cards_info";
    private static final String TAG = "FaceGarraDorActivity";
    /**
     * Null or empty means the dialog shows no skip tip and keeps the Cancel label on the negative
     * button.
     */
    private String showSkipToken2CardsInfo;

    /**
     * Holds the activity only through a WeakReference. initDialog builds nothing if the referent
     * is gone or the activity is finishing.
     */
    public static class InnerCommonAlertDialogListener extends CommonAlertDialogListener {
        public WeakReference<FaceGarraDorActivity> activityRef;
        public final String skipTips;
        public final String title;

        public InnerCommonAlertDialogListener(WeakReference<FaceGarraDorActivity> weakReference, String title, String skipTips) {
            this.activityRef = weakReference;
            this.title = title;
            this.skipTips = skipTips;
        }

        @Override // com.huawei.pay.ui.widget.dialog.CommonAlertDialogListener
        public void initDialog(HwDialogInterface hwDialogInterface, CommonBaseDialogFragment commonBaseDialogFragment) {
            // The dialog content is built only when the activity is still alive; otherwise the
            // dialog is left unconfigured.
            FaceGarraDorActivity faceGarraDorActivity = this.activityRef.get();
            if (faceGarraDorActivity != null && !faceGarraDorActivity.isFinishing()) {
                View contentView = LayoutInflater.from(faceGarraDorActivity).inflate(R.layout.dialog_face_info_confirm, null);
                TextView confirmTextView = (TextView) contentView.findViewById(R.id.face_info_confirm_text);
                TextView skipTipsView = (TextView) contentView.findViewById(R.id.skip_tips);
                // Text supplied by the helper wins. Only when it is empty does the code fall back
                // to a resource string. With title "X" the fallback receives "(X)"; with an empty
                // title it uses the no-name variant.
                String confirmText = FaceGarraDorHelper.getInstance().getConfirmDialogText();
                if (TextUtils.isEmpty(confirmText)) {
                    if (TextUtils.isEmpty(this.title)) {
                        confirmText = faceGarraDorActivity.getString(R.string.common_face_detect_confirm_dialog_text_no_name);
                    } else {
                        confirmText = faceGarraDorActivity.getString(R.string.common_face_detect_confirm_dialog_text, "(" + this.title + ")");
                    }
                }
                confirmTextView.setText(confirmText);
                // Defaults to Cancel; it is switched to Skip below only when skip tips are
                // present. Both labels lead to the same cancel handler.
                int negativeTextId = R.string.hwpay_cancel;
                hwDialogInterface.setTitle(faceGarraDorActivity.getString(ResourceUtil.getStringId(faceGarraDorActivity, "payment_activity_face")));
                hwDialogInterface.setCustomContentView(contentView);
                // Touching outside the dialog does not close it, so the only ways out are the two
                // buttons and the back key, each of which reports an outcome.
                hwDialogInterface.setCanceledOnTouchOutside(false);
                if (!TextUtils.isEmpty(this.skipTips)) {
                    negativeTextId = R.string.huaweipay_skip;
                    skipTipsView.setVisibility(View.VISIBLE);
                    // The skip text is formatted through the application context from
                    // BaseCommonContext, not through the activity.
                    skipTipsView.setText(BaseCommonContext.getContext().getString(R.string.bankcard_cards_need_real_face, this.skipTips));
                }
                hwDialogInterface.setNegativeButton(negativeTextId, (dialogInterface, i2) -> onNegativeButtonClicked(commonBaseDialogFragment, faceGarraDorActivity, dialogInterface, i2)
                );
                hwDialogInterface.setPositiveButton(R.string.common_face_detect_confirm_dialog_positive_button, (dialogInterface, i2) -> onPositiveButtonClicked(commonBaseDialogFragment, faceGarraDorActivity, dialogInterface, i2)
                );
                hwDialogInterface.setOnKeyListener((dialogInterface, i2, keyEvent) -> onBackKeyPressed(commonBaseDialogFragment, faceGarraDorActivity, dialogInterface, i2, keyEvent)
                );
            }
        }

        /**
         * Key code 4 is KeyEvent.KEYCODE_BACK. Only the ACTION_DOWN event cancels, so the matching
         * ACTION_UP does not fire a second cancel. Returning true consumes the key; any other key
         * returns false and is left to default handling.
         */
        public static boolean onBackKeyPressed(CommonBaseDialogFragment commonBaseDialogFragment, FaceGarraDorActivity faceGarraDorActivity, DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
            if (i != 4 || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            commonBaseDialogFragment.dismissAllowingStateLoss();
            faceGarraDorActivity.onUserInfoCancel();
            return true;
        }

        @HAInstrumented
        public static void onNegativeButtonClicked(CommonBaseDialogFragment commonBaseDialogFragment, FaceGarraDorActivity faceGarraDorActivity, DialogInterface dialogInterface, int i) {
            LogC.infoWithFlag(FaceGarraDorActivity.TAG, "showAddHcardPayDialog setNegativeButton", false);
            commonBaseDialogFragment.dismissAllowingStateLoss();
            faceGarraDorActivity.onUserInfoCancel();
            ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
        }

        @HAInstrumented
        public static void onPositiveButtonClicked(CommonBaseDialogFragment commonBaseDialogFragment, FaceGarraDorActivity faceGarraDorActivity, DialogInterface dialogInterface, int i) {
            LogC.infoWithFlag(FaceGarraDorActivity.TAG, "showAddHcardPayDialog setPositiveButton", false);
            commonBaseDialogFragment.dismissAllowingStateLoss();
            if (faceGarraDorActivity == null || faceGarraDorActivity.isFinishing() || faceGarraDorActivity.isDestroyed()) {
                LogC.errorWithFlagRaw(FaceGarraDorActivity.TAG, "showAddHcardPayDialog setPositiveButton activity is finish", false);
            } else {
                if (!NetworkUtil.isNetworkConnected(BaseCommonContext.getContext())) {
                    // The no-network tip is shown with the application context, whereas the
                    // full-mode tip below uses the activity.
                    SecureKeyboardUtil.showTipDialog(BaseCommonContext.getContext(), faceGarraDorActivity.getString(R.string.no_network),
                            dialogEvent -> onNetworkErrorEvent(faceGarraDorActivity, dialogEvent));
                } else if (UiUtil.isFoldableDisplayModeFull()) {
                    SecureKeyboardUtil.showTipDialog(faceGarraDorActivity, faceGarraDorActivity.getString(R.string.bankcard_cards_face_global_full_tips),
                            dialogEvent -> onGlobalFullModeEvent(faceGarraDorActivity, dialogEvent));
                } else {
                    faceGarraDorActivity.onUserInfoConfirm();
                }
            }
            ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
        }

        /**
         * Ignores the event type, so every event from the no-network tip reports failure code -1
         * with the network-error tag.
         */
        public static void onNetworkErrorEvent(FaceGarraDorActivity faceGarraDorActivity, SecureKeyboardUtil.DialogEvent dialogEvent) {
            faceGarraDorActivity.notifyFailedResult(FaceGarraDorActivity.RESULT_FACE_NETWORK_ERROR, new FaceErrorInfo(-1, "", FaceGarraDorActivity.RESULT_FACE_NETWORK_ERROR));
        }

        public static void onGlobalFullModeEvent(FaceGarraDorActivity faceGarraDorActivity, SecureKeyboardUtil.DialogEvent dialogEvent) {
            // Unlike the network case, only DIALOG_DISMISS reports failure -2; any other event
            // from this tip reports nothing.
            if (dialogEvent == SecureKeyboardUtil.DialogEvent.DIALOG_DISMISS) {
                faceGarraDorActivity.notifyFailedResult("global_full_mode", new FaceErrorInfo(-2, "", "global_full_mode"));
            }
        }
    }

    @Override // com.huawei.wallet.ui.garrador.BaseFaceDetectActivity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override // com.huawei.wallet.ui.garrador.BaseFaceDetectActivity
    public void showUserConfirmView(String str) {
        if (!TextUtils.isEmpty(str)) {
            str = Util.maskAmount(str);
        }
        // Passes the skip-tip text stored by resolveIntent. If resolveIntent has not run by this
        // point, the field is still null and no skip tip is shown.
        InnerCommonAlertDialogListener innerCommonAlertDialogListener = new InnerCommonAlertDialogListener(new WeakReference<>(this), str, this.showSkipToken2CardsInfo);
        CommonBaseDialogFragment commonBaseDialogFragment = new CommonBaseDialogFragment(innerCommonAlertDialogListener, ElderModeUtil.isElderModeActive());
        LogC.infoWithFlag(TAG, "showDialogFragment faceInfoConfirmDialog", false);
        // The fixed tag identifies this confirm dialog to showDialogFragment.
        showDialogFragment(commonBaseDialogFragment, INFO_CONFIRM_DIALOG_TAG);
    }

    @Override // com.huawei.wallet.ui.garrador.BaseFaceDetectActivity
    public void resolveIntent(SafeIntent safeIntent) {
        // The base class resolves its own extras first; this subclass then adds the skip-tip
        // string.
        super.resolveIntent(safeIntent);
        this.showSkipToken2CardsInfo = safeIntent.getStringExtra("show_skip_token2_cards_info");
    }

    @Override // com.huawei.wallet.ui.garrador.BaseFaceDetectActivity
    public String getCameraDenyTitle() {
        return getString(R.string.wb_hicloud_show_dialog_prompt);
    }

    @Override // com.huawei.wallet.ui.garrador.BaseFaceDetectActivity
    public String getCameraDenyContent() {
        return getString(R.string.common_hint_goto_setting);
    }

    @Override // com.huawei.wallet.ui.garrador.BaseFaceDetectActivity
    public String getCameraDenyNegaBtn() {
        return getString(R.string.cancel);
    }

    @Override // com.huawei.wallet.ui.garrador.BaseFaceDetectActivity
    public String getCameraDenyPosBtn() {
        return getString(R.string.go_settings);
    }

    @Override // com.huawei.wallet.ui.garrador.BaseFaceDetectActivity
    public void notifySuccessResult(byte[] bArr) {
        FaceGarraDorHelper.getInstance().onFaceDetectSuccess(bArr);
        finish();
    }

    @Override // com.huawei.wallet.ui.garrador.BaseFaceDetectActivity
    public void notifyFailedResult(String str, FaceErrorInfo faceErrorInfo) {
        FaceGarraDorHelper.getInstance().onFaceDetectFailed(faceErrorInfo);
        finish();
    }

    @Override // com.huawei.wallet.ui.garrador.BaseFaceDetectActivity
    public void notifyCancelResult() {
        FaceGarraDorHelper.getInstance().onFaceDetectCanceled();
        finish();
    }

    @Override // com.huawei.wallet.ui.garrador.BaseFaceDetectActivity
    public void notifyRecordCancel() {
        FaceGarraDorHelper.getInstance().onFaceRecordCanceled();
        finish();
    }

    @Override // com.huawei.wallet.ui.garrador.BaseFaceDetectActivity
    public void notifyRecordFailed(String str, FaceErrorInfo faceErrorInfo) {
        // Record failure sends two callbacks, the message string first and then the structured
        // error info.
        FaceGarraDorHelper.getInstance().onFaceRecordFailedMsg(str);
        FaceGarraDorHelper.getInstance().onFaceRecordFailed(faceErrorInfo);
        finish();
    }

    @Override // com.huawei.wallet.ui.garrador.BaseFaceDetectActivity
    public void notifyRecordSuccess(String str) {
        FaceGarraDorHelper.getInstance().onFaceRecordSuccess(str);
        finish();
    }

    @Override // com.huawei.wallet.ui.garrador.BaseFaceDetectActivity
    public void onUserInfoCancel() {
        super.onUserInfoCancel();
    }

    @Override // com.huawei.wallet.ui.garrador.BaseFaceDetectActivity
    public void onUserInfoConfirm() {
        super.onUserInfoConfirm();
    }

    @Override // com.huawei.wallet.ui.garrador.BaseFaceDetectActivity
    public boolean setNeedErrorDialog() {
        // Reads the flag from the current intent on every call, defaulting to false when the extra
        // is missing.
        return new SafeIntent(getIntent()).getBooleanExtra("extra_is_need_show_retry_dialog", false);
    }
}
