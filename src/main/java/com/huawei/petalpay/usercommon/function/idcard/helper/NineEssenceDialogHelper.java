package com.huawei.petalpay.usercommon.function.idcard.helper;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.petalpay.userapi.impl.walletwrapper.account.petal.PetalPayAccountManage;
import com.huawei.petalpay.userapi.impl.walletwrapper.idcard.UploadIdCardHelper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bean.NineEssenceDialogParam;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.popwindow.CommonNineEssenceDialog;
import com.huawei.petalpay.usercommon.walletapi.widget.PetalCommonDialogHelper;

/**
 * Nine essence Dialog
 */
public class NineEssenceDialogHelper {
    private static final String TAG = "NineEssenceDialogHelper";

    /**
     * 551 sits next to UPLOAD_ID_CARD_REQUEST_CODE (550). The two must stay distinct so activity
     * results can be told apart.
     */
    public static final String FILL_NINE_ESSENCE_DIALOG = "fillNineEssenceDialog";
    public static final int FILL_NINE_ESSENCE_REQUEST_CODE = 551;

    /**
     * Only used as the day count in the "no remind within" checkbox text.
     */
    public static final int SEVEN_DAYS = 7;

    private static String from;

    /**
     * check special ID card approving
     *
     * @param activity activity
     * @param callback id card upload feedback
     * @return during approving
     */
    public static boolean checkSpecialIdCardApproving(FragmentActivity activity,
                                                      @NonNull CommonNineEssenceDialog.DialogCallback callback) {
        if (!isIdCardImageApproving(activity)) {
            return false;
        }
        LogPetalPay.info(TAG, "need to wait image approved");
        PetalCommonDialogHelper.showNotice(activity,
                activity.getString(R.string.petalpay_id_card_is_approving_and_please_wait),
                new PetalCommonDialogHelper.ClickListener() {
                    @Override
                    public void onClickPositive() {
                        callback.onCancel();
                    }

                    @Override
                    public void onKeyBack() {
                        callback.onCancel();
                    }
                });
        return true;
    }

    /**
     * check is id card image is approving or not
     *
     * @param context context
     * @return false - not approving
     */
    public static boolean isIdCardImageApproving(Context context) {
        PetalPayAccountInfo petalPayAccountInfo = PetalPayAccountManager.getInstance(context).getPetalPayAccountInfo();
        if (petalPayAccountInfo == null) {
            return false;
        }
        // 是否是法居且APPROVING
        if (PetalPayAccountManage.getInstance().getIdImageApproveStatus() == 1) {
            return UploadIdCardHelper.isSpecialIDCard(petalPayAccountInfo.getIdType()) ||
                    PetalPayAccountManage.getInstance().isBackGroundProcessingFlag();
        }
        return false;
    }

    /**
     * 设置复选框不可见
     *
     * @param dialog dialog
     */
    private static void setCheckBoxLayoutGone(CommonNineEssenceDialog dialog) {
        dialog.setCheckBoxLayoutGone();
    }

    /**
     * set hint content of dialog
     *
     * @param activity activity
     * @param dialog   dialog
     */
    private static void setDialogTipsContent(@NonNull Activity activity, CommonNineEssenceDialog dialog) {
        PetalPayAccountManager manager = PetalPayAccountManager.getInstance(activity);
        int contentId;
        // The order sets priority when several flags are set: expired beats image-invalid, which
        // beats EDD upload. The generic hint is the fallback, so reordering changes which text the
        // user sees.
        if (manager.isValidateExpired()) {
            contentId = R.string.petalpay_update_nine_essence_hint;
        } else if (manager.isImageValidFlag()) {
            contentId = R.string.petalpay_fill_nine_essence_hint_image_invalid;
        } else if (manager.isEddUploadFlag()) {
            contentId = R.string.petalpay_edd_fuzzy_pep_upload_tip;
        } else {
            contentId = R.string.petalpay_fill_nine_essence_hint_new;
        }
        dialog.setTipsContent(contentId);
    }

    /**
     * set hint content of dialog used for cashier.
     *
     * @param activity activity
     * @param dialog   dialog
     */
    private static void setDialogTipsContentForCashier(@NonNull Activity activity, CommonNineEssenceDialog dialog) {
        // The tips-content string is inserted as the format argument of the outer hint string.
        String tipsContent = activity.getString(R.string.petalpay_fill_nine_essence_hint_tips_content);
        dialog.setTipsContent(activity.getString(R.string.petalpay_fill_nine_essence_hint_tips, tipsContent));
    }

    /**
     * set limit info and type
     *
     * @param strCode      limit type
     * @param dialog       dialog
     * @param textParamStr text parameter
     */
    private static void setLimitInfoAndTips(String strCode, CommonNineEssenceDialog dialog, String textParamStr) {
        dialog.setLimitInfoAndTips(strCode, textParamStr);
    }

    /**
     * show dialog that the id card will expire
     *
     * @param activity   activity
     * @param callback   id card upload feedback
     * @param from_LABEL from where to show the dialog
     */
    public static void showIdCardWillExpiredDialog(@NonNull Activity activity,
                                                   @NonNull CommonNineEssenceDialog.DialogCallback callback, String from_LABEL) {

        // Only "register" selects the retake label; any other value, including null, gets the
        // upgrade label. The same label is also passed on as the business type.
        CommonNineEssenceDialog dialog = new CommonNineEssenceDialog(activity, callback);
        dialog.setTipsContent(R.string.petalpay_id_card_will_expired_hint);
        dialog.setConfirmDesc("register".equals(from_LABEL) ? R.string.petalpay_common_eid_retake_upload : R.string.petalpay_common_upgrade_upload_certificate);
        dialog.setBusinessType(from_LABEL);
        dialog.show();
    }

    /**
     * show dialog as notice features
     *
     * @param activity activity
     */
    public static void showIdCardWillExpiredNotice(@NonNull Activity activity) {
        // Both callbacks are empty, so either button just closes the notice. The business type is
        // always "register", which matches the retake branch above.
        CommonNineEssenceDialog dialog = new CommonNineEssenceDialog(activity, new CommonNineEssenceDialog.DialogCallback() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.setTipsContent(R.string.petalpay_id_card_will_expired_hint);
        dialog.setConfirmDesc(R.string.petalpay_common_known);
        dialog.setBusinessType("register");
        dialog.show();
    }

    /**
     * check is need to show nine essence check dialog
     *
     * @param activity activity
     * @param callback id card upload feedback
     */
    public static void showNineEssenceCheckDialog(@NonNull Activity activity, @NonNull CommonNineEssenceDialog.DialogCallback callback) {
        PetalPayAccountInfo info = PetalPayAccountManager.getInstance(activity).getPetalPayAccountInfo();
        CommonNineEssenceDialog dialog = new CommonNineEssenceDialog(activity, callback);
        // 需要判断 tenThousandLimitFlag
        if (info != null && info.isTenThousandLimitFlag()) {
            dialog.setLimitInfoAndTips("tenThousandLimitType", "1");
        } else {
            setDialogTipsContent(activity, dialog);
        }
        dialog.setConfirmDesc(R.string.petalpay_common_upgrade_upload_certificate);
        // The checkbox starts unchecked, and its text is formatted with 7 days.
        dialog.setCheckBox(activity.getString(R.string.petalpay_no_remind_within, SEVEN_DAYS), false);
        dialog.setBusinessType("mainPage");
        dialog.show();
    }

    /**
     * show nine essence dialog for cashier
     *
     * @param activity activity
     * @param callback id card upload feedback
     */
    public static void showNineEssenceDialogForCashier(
            @NonNull Activity activity, @NonNull CommonNineEssenceDialog.DialogCallback callback, NineEssenceDialogParam param) {
        // param is dereferenced without a null check, so callers must always pass one.
        CommonNineEssenceDialog dialog = new CommonNineEssenceDialog(activity, callback);
        setDialogTipsContentForCashier(activity, dialog);
        dialog.setTitleDesc(param.getTitle());
        dialog.setConfirmDesc(R.string.petalpay_common_upgrade_upload_certificate);
        dialog.setCheckBox(activity.getString(R.string.petalpay_no_remind_within, SEVEN_DAYS), false);
        dialog.setBusinessType(param.getBusinessType());
        dialog.setmIsNeedRetainDialog(param.isNeedRetainDialog());
        dialog.show();
    }

    /**
     * show nine essence Force dialog
     *
     * @param activity activity
     * @param callback id card upload feedback
     */
    public static void showNineEssenceForceDialog(
            @NonNull Activity activity, @NonNull CommonNineEssenceDialog.DialogCallback callback, NineEssenceDialogParam param) {
        CommonNineEssenceDialog dialog = new CommonNineEssenceDialog(activity, callback);
        setDialogTipsContent(activity, dialog);
        dialog.setTitleDesc(param.getTitle());
        dialog.setConfirmDesc(R.string.petalpay_common_upgrade_upload_certificate);
        dialog.setBusinessType(param.getBusinessType());
        dialog.setmIsNeedRetainDialog(param.isNeedRetainDialog());
        dialog.show();
    }

    /**
     * check is need to show nine essence dialog with limit tips
     *
     * @param activity activity
     * @param callback id card upload feedback
     * @param param    NineEssenceDialogParam
     * @param strCode  limit type
     * @param strDesc  limit desc
     */
    public static void showNineEssenceLimitDialog(@NonNull Activity activity, @NonNull CommonNineEssenceDialog.DialogCallback callback,
                                                  NineEssenceDialogParam param, String strCode, String strDesc) {
        CommonNineEssenceDialog dialog = new CommonNineEssenceDialog(activity, callback);
        // Only the two codes below get extra setup, and the checks are independent. Any other
        // strCode keeps whatever setLimitInfoAndTips applied.
        setLimitInfoAndTips(strCode, dialog, strDesc);
        dialog.setTitleDesc(param.getTitle());
        if ("tenThousandLimitType".equals(strCode)) {
            dialog.setConfirmDesc(R.string.petalpay_common_upgrade_upload_certificate);
            dialog.setCheckBox(activity.getString(R.string.petalpay_no_remind_within, SEVEN_DAYS), false);
        }
        if ("transactionRestrictType".equals(strCode)) {
            // The transaction-restrict variant is a notice only: no checkbox, a "known" button,
            // and the normal header image.
            setCheckBoxLayoutGone(dialog);
            dialog.setDialogTitle(R.string.petalpay_pay_trans_restrict_tips);
            dialog.setConfirmDesc(R.string.petalpay_common_known);
            dialog.setNormalHeaderImageView();
        }
        dialog.setBusinessType(param.getBusinessType());
        dialog.setmIsNeedRetainDialog(param.isNeedRetainDialog());
        dialog.show();
    }

    /**
     * show id card expired dialog for unfreezing
     *
     * @param activity fragmentActivity
     * @param callback id card upload feedback
     */
    public static void showUnFreezeIdCardExpiredDialog(@NonNull FragmentActivity activity,
                                                       @NonNull CommonNineEssenceDialog.DialogCallback callback) {
        // While images are still being approved, the waiting notice replaces the expired dialog.
        // The callback then receives onCancel from that notice.
        if (checkSpecialIdCardApproving(activity, callback)) {
            return;
        }
        CommonNineEssenceDialog dialog = new CommonNineEssenceDialog(activity, callback);
        dialog.setTipsContent(R.string.petalpay_id_card_has_expired_hint);
        dialog.setConfirmDesc(R.string.petalpay_common_upgrade_upload_certificate);
        dialog.setBusinessType("expiredUnfreeze");
        dialog.show();
    }
}
