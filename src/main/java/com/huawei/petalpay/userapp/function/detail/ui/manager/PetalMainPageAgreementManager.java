/*
 * Decides whether the home page must show an agreement dialog before continuing, and which one.
 * For accounts that are not opened, queryLicenseUpdate skips straight to dialogTrigger.onNext;
 * otherwise AgreementManager reports back through an AgreementCallback. The no-change and
 * unexpected paths reach checkUpdateLicense with no list, which calls dialogTrigger.onNext and
 * runs continuation. The grow-up path and a non-empty update list instead build a dialog on the UI
 * thread and show it through showAgreementDialog. Clicking OK marks agreement, runs continuation
 * and signs the agreements, while cancel finishes the activity.
 */
package com.huawei.petalpay.userapp.function.detail.ui.manager;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.license.WalletLicenseWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.usercommon.base.agreement.AgreementCallback;
import com.huawei.petalpay.usercommon.base.agreement.AgreementManager;
import com.huawei.petalpay.usercommon.base.eventbus.DialogTrigger;
import com.huawei.petalpay.usercommon.base.license.PetalAgreementChangeDialog;
import com.huawei.petalpay.usercommon.base.license.PetalGrowUpAgreementDialog;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.walletapi.callback.PetalAgreementDialogOnClickListener;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.util.WalletLicenseUtil;

import java.util.List;

/**
 * 首页协议管理器
 */
public class PetalMainPageAgreementManager implements PetalAgreementDialogOnClickListener {
    private static final String TAG = "PetalMainPageAgreementManager";

    private final Activity activity;

    /**
     * Runs when the flow may proceed: for an unopened account in showAgreementDialog, on OK, and
     * when no update list is returned.
     */
    private final Runnable continuation;

    private String version;

    /**
     * Set only on OK and never reset, so later showAgreementDialog calls return without showing
     * anything.
     */
    private boolean agreed = false;

    private PetalGrowUpAgreementDialog growUpDialog;

    private PetalAgreementChangeDialog changeDialog;

    public PetalMainPageAgreementManager(@NonNull Activity activity, @NonNull Runnable continuation) {
        this.activity = activity;
        this.continuation = continuation;
    }

    private void showGrowUpDialog() {
        // Created once and reused on later calls.
        if (growUpDialog == null) {
            LogPetalPay.info(TAG, "create mAgreementChangeDialog", false);
            growUpDialog = new PetalGrowUpAgreementDialog(activity, this);
        }
        showAgreementDialog();
    }

    private void scheduleGrowUpLicense() {
        LogPetalPay.info(TAG, "showGrowUpLicenseDialog", false);
        UIUtil.runOnUIThread(this::showGrowUpDialog);
    }

    public void showAgreementDialog() {
        LogPetalPay.info(TAG, "showAgreementDialog", false);
        if (!PetalPayAccountManager.isAccountOpened(activity)) {
            LogPetalPay.info(TAG, "account not open.", false);
            continuation.run();
            return;
        }
        if (agreed) {
            LogPetalPay.info(TAG, "has Agree New License.", false);
            return;
        }
        // The grow-up dialog takes precedence when both exist, and if neither has been created
        // nothing is shown.
        if (growUpDialog != null) {
            growUpDialog.showDialog();
        } else if (changeDialog != null) {
            changeDialog.showAgreementChangeDialog();
        }
    }

    @Override
    public void clickCancelButton() {
        LogPetalPay.info(TAG, "showUpdateLicenseDialog,clickCancelButton", false);
        // Declining closes the hosting activity instead of continuing.
        activity.finish();
    }

    @Override
    public void clickDetailChangeLink() {
        LogPetalPay.info(TAG, "showUpdateLicenseDialog,clickDetailChangeLink version is " + version, false);
        WalletLicenseWrapper.startAgreementChangeDetailPage(activity, "", version);
    }

    @Override
    public void clickOkButton() {
        LogPetalPay.info(TAG, "showUpdateLicenseDialog,clickOkButton", false);
        agreed = true;
        // continuation runs before signAgreement is called with the same ids that were queried.
        continuation.run();
        AgreementManager.getInstance().signAgreement(AgreementManager.getUserAndPrivacyIds());
    }

    @Override
    public void clickTheAgreementLink() {
        LogPetalPay.info(TAG, "showUpdateLicenseDialog,clickTheAgreementLink", false);
        WalletLicenseUtil.startPetalPayAgreementPage(activity);
    }

    @Override
    public void clickThePrivacyLink() {
        LogPetalPay.info(TAG, "showUpdateLicenseDialog,clickThePrivacyLink", false);
        WalletLicenseUtil.startPetalPayPrivacyAgreementPage(activity, false);
    }

    public void queryLicenseUpdate(@NonNull DialogTrigger dialogTrigger) {
        if (!PetalPayAccountManager.isAccountOpened(activity)) {
            LogPetalPay.info(TAG, "no need to query license for no register user");
            dialogTrigger.onNext();
            return;
        }

        LogPetalPay.info(TAG, "queryLicenseUpdateInfo start", false);
        AgreementCallback callback = new AgreementCallback() {
            @Override
            public void normalNext() {
                LogPetalPay.info(TAG, "queryLicenseUpdateInfo finish, normalNext");
                checkUpdateLicense(null, 0L, dialogTrigger);
            }

            @Override
            public void showGrowLicense() {
                LogPetalPay.info(TAG, "queryLicenseUpdateInfo finish, showGrowLicense");
                // On this path dialogTrigger.onNext is never called, and continuation waits until
                // the user clicks OK.
                scheduleGrowUpLicense();
            }

            @Override
            public void showLicense() {
                LogPetalPay.info(TAG, "queryLicenseUpdateInfo finish, unexpected showLicense");
                checkUpdateLicense(null, 0L, dialogTrigger);
            }

            @Override
            public void showUpdateLicense(List<Integer> list, long version) {
                LogPetalPay.info(TAG, "queryLicenseUpdateInfo finish, showUpdateLicense");
                checkUpdateLicense(list, version, dialogTrigger);
            }
        };
        int[] userAndPrivacyIds = AgreementManager.getUserAndPrivacyIds();
        AgreementManager.getInstance().queryAgreement(userAndPrivacyIds, callback);
        // This second query for a single id passes no callback, so its result does not feed this
        // flow.
        AgreementManager.getInstance().queryAgreement(10000037);
    }

    private void showUpdateLicenseDialog(List list) {
        LogPetalPay.info(TAG, "checkShowUpdateLicense showUpdateLicenseDialog", false);
        String serviceVersion = "";
        // contains works on the raw list because the int literals autobox to Integer, matching the
        // list's elements. Either id picks the label, and otherwise it stays empty.
        if (list.contains(454) || list.contains(802)) {
            serviceVersion = activity.getResources().getString(R.string.petalpay_common_about_service_agreement_sub);
        }
        String privacyVersion = "";
        if (list.contains(10216) || list.contains(10372)) {
            privacyVersion = activity.getResources().getString(R.string.petalpay_register_protocol_petal_privacy);
        }
        // Labels are fixed when the dialog is first created, so a later call with a different list
        // reuses the existing dialog.
        if (changeDialog == null) {
            LogPetalPay.info(TAG, "create mAgreementChangeDialog", false);
            changeDialog = new PetalAgreementChangeDialog(activity, serviceVersion, privacyVersion, this);
        }
        showAgreementDialog();
    }

    public void checkUpdateLicense(List<Integer> list, long newVersion, @NonNull DialogTrigger dialogTrigger) {
        LogPetalPay.info(TAG, "checkShowUpdateLicense", false);
        // Null and empty lists both take this path, which is how normalNext and showLicense end
        // without any dialog.
        if (CollectionUtil.isEmpty(list)) {
            LogPetalPay.error(TAG, "checkShowUpdateLicense list is null and show hwPub", false);
            dialogTrigger.onNext();
            continuation.run();
            return;
        }
        // Kept as text so clickDetailChangeLink can pass it to the detail page; for example, 5
        // becomes "5".
        version = String.valueOf(newVersion);
        UIUtil.runOnUIThread(() -> {
            showUpdateLicenseDialog(list);
        });
    }
}
