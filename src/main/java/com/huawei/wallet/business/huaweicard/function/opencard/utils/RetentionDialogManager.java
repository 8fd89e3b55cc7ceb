/*
 * Decides which retention dialog to show when a user tries to leave the card-opening flow: a
 * reward fragment when rewards exist, otherwise a generic "apply stay" dialog built on
 * CommonBaseDialogFragment. showRetentionDialogWithListener takes rewards from the intent's reward
 * package, or for the two bind-card activities from RewardOverPresenter's cache keyed by the
 * retention URL; showActiveRetentionDialog uses the rewards it is given. Button clicks go through
 * handleNegativeClick, which dismisses the dialog, finishes the activity, calls onCancel and may
 * report the exit, or through handlePositiveClick, which dismisses and calls onConfirm.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.widget.dialog.CommonAlertDialogListener;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.RewardOverPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.fragment.ActiveRetentionDialogFragment;
import com.huawei.wallet.business.huaweicard.function.opencard.fragment.RetentionDialogFragment;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.IdentifyBindCardActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.NonIdentityBindCardActivity;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Every member is static; activeDialogRef is the only state, and the whole process shares it.
 */
public class RetentionDialogManager {
    public static final String TAG = "RetentionDialogManager";

    /**
     * Weak reference only: exposed through getActiveDialogRef() for the dialog last created.
     */
    public static WeakReference<ActiveRetentionDialogFragment> activeDialogRef;

    /**
     * Callback when Cancel/Confirm button is clicked.
     */
    public interface BtnListener {
        /**
         * Callback when Confirm button is clicked.
         */
        void onConfirm();

        /**
         * Callback when Cancel button is clicked.
         */
        void onCancel();
    }

    /**
     * The reference is a raw WeakReference and is null until the first active dialog is created;
     * its referent may already be collected.
     */
    public static WeakReference getActiveDialogRef() {
        return activeDialogRef;
    }

    /**
     * showActiveRetentionDialog.
     *
     * @param activity activity activity param
     * @param rewards rewards need to show.
     * @param btnListener btnListener
     * @param retentionH5Url the retention URL
     * @param isReturnHome  if is click return home button
     */
    public static void showActiveRetentionDialog(BaseActivity activity, List<RewardInfo> rewards,
        BtnListener btnListener, String retentionH5Url, boolean isReturnHome) {
        if (activity == null) {
            return;
        }
        // An empty reward list falls back to the generic stay dialog, and retentionH5Url is not
        // used on that path.
        if (HuaweiCardCommonUtil.isCollectionEmpty(rewards)) {
            showApplyStayDialog(activity, btnListener, isReturnHome);
        } else {
            // Held strongly here; the weak reference is only stored for getActiveDialogRef().
            ActiveRetentionDialogFragment dialogFragment = new ActiveRetentionDialogFragment();
            activeDialogRef = new WeakReference<>(dialogFragment);
            dialogFragment.setRewards(rewards);
            dialogFragment.setTitle(retentionH5Url);
            // The listener goes through a static setter, so it is shared by every
            // ActiveRetentionDialogFragment, and each new dialog replaces the previous one's
            // listener. It captures this dialogFragment, the activity and the caller's
            // btnListener.
            ActiveRetentionDialogFragment.setBtnListener(new BtnListener() {
                @Override
                public void onCancel() {
                    handleNegativeClick(activity, dialogFragment, btnListener,
                        isReturnHome);
                }

                @Override
                public void onConfirm() {
                    handlePositiveClick(dialogFragment, btnListener);
                }
            });
            activity.showDialogFragment(dialogFragment, TAG);
        }
    }

    /**
     * showRetentionDialog.
     *
     * @param activity activity activity param
     * @param retentionH5Url retentionH5Url
     */
    public static void showRetentionDialog(BaseActivity activity, String retentionH5Url) {
        // Default entry point: there is no caller listener, and isReturnHome is true, so
        // cancelling reports the user exit.
        showRetentionDialogWithListener(activity, retentionH5Url, null, true);
    }

    /**
     * showRetentionDialogWithListener.
     *
     * @param activity      activity param
     * @param retentionH5Url retentionH5Url
     * @param btnListener  param
     * @param isReturnHome  if is return home button Clicked.
     */
    public static void showRetentionDialogWithListener(BaseActivity activity, String retentionH5Url,
        BtnListener btnListener, boolean isReturnHome) {
        if (activity == null) {
            return;
        }
        // A missing intent leaves extras null, and that is what SafeBundle wraps.
        Bundle extras = null;
        if (activity.getIntent() != null) {
            extras = activity.getIntent().getExtras();
        }

        SafeBundle bundle = new SafeBundle(extras);
        // A null package here leaves rewards null, which later takes the stay-dialog branch unless
        // the activity is a bind-card one.
        RewardPackage rewardPackage = (RewardPackage) bundle.T("key_reward_package");
        List<RewardInfo> rewards = rewardPackage == null ? null
                : RewardOverPresenter.filterRetentionRewards(rewardPackage.getAllRewardInfos());
        // For the two bind-card activities, rewards from the intent are thrown away and replaced
        // by the cached rewards for retentionH5Url, even when that cache is empty.
        boolean isBindCard = activity instanceof NonIdentityBindCardActivity
                || activity instanceof IdentifyBindCardActivity;
        if (isBindCard) {
            RewardOverPresenter rewardOverPresenter =
                    new RewardOverPresenter(PayCommonContext.getInstance().getContext(), null);
            rewards = rewardOverPresenter.getCachedRewards(retentionH5Url);
        }
        if (HuaweiCardCommonUtil.isCollectionEmpty(rewards)) {
            showApplyStayDialog(activity, btnListener, isReturnHome);
        } else {
            // isReturnHome also serves as the fragment's report flag. btnListener is not handed to
            // RetentionDialogFragment on this path.
            RetentionDialogFragment retentionDialogFragment = RetentionDialogFragment.newInstance(retentionH5Url);
            retentionDialogFragment.setBindCard(isBindCard);
            retentionDialogFragment.setDoReports(isReturnHome);
            retentionDialogFragment.setRewards(rewards);
            activity.showDialogFragment(retentionDialogFragment, TAG);
        }
    }

    /**
     * The generic dialog used whenever there are no rewards; its content view and buttons are set
     * up in the listener's initDialog.
     */
    public static void showApplyStayDialog(BaseActivity activity, BtnListener btnListener,
        boolean isReturnHome) {
        LogHuaweiCard.info(TAG, "showApplyStayDialog addDialog", false);
        CommonBaseDialogFragment applyStayDialogFragment = new CommonBaseDialogFragment(
            new CommonAlertDialogListener() {
                // Suffix added to TAG to form the image request's tag; it is not used as a regular
                // expression here.
                private static final String REGEX_SHORTCUT_IMG_URL = "_defaultRetentionDialog_ivApplyStay";

                @SuppressLint("InflateParams")
                @Override
                public void initDialog(HwDialogInterface hwDialogInterface, CommonBaseDialogFragment dialog) {
                    // Inflated from the BaseCommonContext context rather than the activity, with a
                    // null parent, which is why the InflateParams lint warning is suppressed.
                    Context context = BaseCommonContext.getInstance().getContext();
                    View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_huaweicard_applystay,
                        null);
                    ImageView ivApplyStay = contentView.findViewById(R.id.iv_dialog_huaweicard_applystay);

                    // Loads the cloud-configured stay image into the dialog, with Glide keeping
                    // the fetched source data in its disk cache.
                    WalletImageRequest request = new WalletImageRequest(TAG + REGEX_SHORTCUT_IMG_URL, context,
                            ivApplyStay).setUrl(HuaweiCardCloudRes.applyStayDialogImage).setRequestOptions(
                            new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA));
                    WalletImageLoader.loadImage(request);

                    hwDialogInterface.setCustomContentView(contentView);

                    // Touches outside the dialog do not cancel it.
                    hwDialogInterface.setCanceledOnTouchOutside(false);
                    // The negative button leaves the flow: dismiss, finish the activity, call
                    // onCancel and report when isReturnHome is set; the click is then passed to
                    // the analytics instrumentation. dialog is the fragment, and dialog1 is the
                    // DialogInterface that was clicked.
                    hwDialogInterface.setNegativeButton(R.string.huaweicard_repay_auto_change_not_saved_warn_ignore, (dialog1, which) -> {
                        handleNegativeClick(activity, dialog, btnListener, isReturnHome);
                        ViewClickInstrumentation.clickOnDialog(dialog1, which);
                    });
                    // The positive button keeps the user in the flow: it dismisses the dialog and
                    // calls onConfirm.
                    hwDialogInterface.setPositiveButton(R.string.hwpay_account_info_init_cancel_continue, (dialog12, which) -> {
                        handlePositiveClick(dialog, btnListener);
                        ViewClickInstrumentation.clickOnDialog(dialog12, which);
                    });
                }
            }
        );
                activity.showDialogFragment(applyStayDialogFragment, TAG);
    }

    /**
     * The order is dismiss, then finish the activity, then onCancel, then reporting, so the
     * caller's callback runs after finish has been requested.
     */
    public static void dismissAndFinish(BaseActivity activity, DialogFragment dialog, BtnListener btnListener,
        boolean isReturnHome) {
        LogHuaweiCard.info(TAG, "showApplyStayDialog setNegativeButton", false);
        dialog.dismiss();
        activity.finish();
        if (btnListener != null) {
            btnListener.onCancel();
        }

        reportUserExit(activity, isReturnHome);
    }

    public static void dismissAndConfirm(DialogFragment dialog, BtnListener btnListener) {
        LogHuaweiCard.info(TAG, "showApplyStayDialog setPositiveButton", false);
        dialog.dismiss();
        if (btnListener != null) {
            btnListener.onConfirm();
        }
    }

    /**
     * When isDoReports is true, sends two events: a business click event for the exit and a DevOps
     * event carrying "user cancel".
     */
    public static void reportUserExit(BaseActivity activity, boolean isDoReports) {
        if (!isDoReports) {
            return;
        }

        BusinessBiUtil.reportBiWithExtras(activity, "action_opencard_userclick_exit", null, null);

        String errorMsg = "user cancel";
        DevOpsBiUtil.reportEvent("HuaweiCard_001", "HuaweiCard_0010000", "-1", errorMsg,
            "-1", "-1", new BiExtendData(null, null));
    }

    /**
     * Both dialog types send their button clicks through these two wrappers, so they share one
     * dismiss-and-callback path.
     */
    public static void handlePositiveClick(DialogFragment dialog, BtnListener btnListener) {
        dismissAndConfirm(dialog, btnListener);
    }

    public static void handleNegativeClick(BaseActivity activity, DialogFragment dialog, BtnListener btnListener,
        boolean isReturnHome) {
        dismissAndFinish(activity, dialog, btnListener, isReturnHome);
    }
}
