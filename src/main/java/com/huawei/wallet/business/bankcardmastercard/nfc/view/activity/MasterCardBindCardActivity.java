/*
 * Hosts the MasterCard card-binding flow. On creation it builds a McBindCardPresenter over itself,
 * passes it the launching intent's extras to start binding, and shows a progress fragment in
 * mc_bl_container. The presenter answers through the IMcBindCardView callbacks. A failure swaps in
 * a fail fragment that carries the ErrorInfo, and a digitize success asks the presenter for the
 * provisioning APDU. The last callbacks open either the activation-method screen or the
 * bind-success screen and then finish this one. Toast, progress, fail and finish callbacks are
 * posted with runOnUiThread, and the static access methods let those runnables reach the private
 * helpers.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.bankcardmastercard.R;
import com.huawei.wallet.business.bankcardmastercard.nfc.presenter.impl.McBindCardPresenter;
import com.huawei.wallet.business.bankcardmastercard.nfc.view.fragment.MasterCardBindFailFragment;
import com.huawei.wallet.business.bankcardmastercard.nfc.view.fragment.MasterCardProgressFragment;
import com.huawei.wallet.business.bankcardmastercard.nfc.view.inter.IMcBindCardView;
import com.huawei.wallet.business.bankcardmastercard.util.LogMasterCard;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import unnamed.BindFailRunnable;
import unnamed.CancelProgressRunnable2;
import unnamed.FinishActivityRunnable;
import unnamed.ShowProgressRunnable;
import unnamed.ShowToastResRunnable;
import unnamed.ShowToastTextRunnable;

public class MasterCardBindCardActivity extends NFCBaseActivity implements IMcBindCardView {
    /**
     * Created in initPresenterAndBind during onCreate; digitizeSuccess calls it without a null
     * check, so it must be set before any presenter callback arrives.
     */
    private McBindCardPresenter presenter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mastercard_bind_layout);
        initPresenterAndBind();
    }

    private void initPresenterAndBind() {
        this.presenter = new McBindCardPresenter(this);
        // SafeIntent wraps the launching intent before its extras are read, and those extras,
        // which may be null, are the bind parameters handed to the presenter.
        this.presenter.startBindCard(new SafeIntent(getIntent()).getExtras());
        showBindProgress();
    }

    @Override
    public void showBindProgress() {
        LogMasterCard.info("MasterCardBindCardActy", "showBindProgress", false);
        // Looks up an existing progress fragment by tag so that a repeated call reuses it; the
        // instanceof check yields null when the tag is missing or belongs to another fragment
        // type.
        MasterCardProgressFragment masterCardProgressFragment = getSupportFragmentManager().findFragmentByTag("fragment_tag_progress") instanceof MasterCardProgressFragment ? (MasterCardProgressFragment) getSupportFragmentManager().findFragmentByTag("fragment_tag_progress") : null;
        if (null == masterCardProgressFragment) {
            masterCardProgressFragment = new MasterCardProgressFragment();
        }
        // Only an unattached fragment is committed, and replace removes whatever occupies
        // mc_bl_container at that moment, such as a fail fragment.
        if (!masterCardProgressFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.mc_bl_container, masterCardProgressFragment, "fragment_tag_progress").commit();
        }
    }

    @Override
    public void showBindFailResultFragment(ErrorInfo errorInfo) {
        LogMasterCard.info("MasterCardBindCardActy", "showBindFailResultFragment", false);
        // A null error becomes an empty ErrorInfo, so the fail fragment always receives one, and
        // an empty suggestion falls back to the generic error string.
        if (null == errorInfo) {
            errorInfo = new ErrorInfo();
        }
        if (TextUtils.isEmpty(errorInfo.getSuggestion())) {
            errorInfo.setSuggestion(getString(R.string.bankcard_visa_retrun_other_error));
        }
        // runOnUiThread lets this callback be invoked from any thread while the fragment work
        // still runs on the main thread.
        runOnUiThread(new BindFailRunnable(this, errorInfo));
    }

    private void showBindFailFragment(ErrorInfo errorInfo) {
        // The same tag lookup as the progress path, keyed by "fragment_tag_result".
        MasterCardBindFailFragment masterCardBindFailFragment = getSupportFragmentManager().findFragmentByTag("fragment_tag_result") instanceof MasterCardBindFailFragment ? (MasterCardBindFailFragment) getSupportFragmentManager().findFragmentByTag("fragment_tag_result") : null;
        if (null == masterCardBindFailFragment) {
            masterCardBindFailFragment = new MasterCardBindFailFragment();
        }
        // commitAllowingStateLoss lets the commit go through after the state has been saved, and
        // any IllegalStateException that still surfaces is only logged, leaving the current
        // fragment on screen.
        try {
            if (!masterCardBindFailFragment.isAdded()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("errorInfo", errorInfo);
                // The error travels in the fragment arguments, so ErrorInfo must stay Serializable.
                // A fragment already shown keeps its arguments.
                masterCardBindFailFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.mc_bl_container, masterCardBindFailFragment, "fragment_tag_result").commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            LogMasterCard.info("MasterCardBindCardActy", "showBindFailResultFragment IllegalStateException", false);
        }
    }

    @Override
    public void digitizeSuccess() {
        LogMasterCard.info("MasterCardBindCardActy", "digitizeSuccess", false);
        // Digitization is done, so the presenter is asked for the provisioning APDU as the next
        // step of the flow.
        this.presenter.getProvisionApdu();
    }

    @Override
    public void jumpToActiveActivity(Bundle bundle) {
        // Closes the card-number input activity by class name, then starts
        // MCCardActivateMethodsActivity with the presenter's bundle and finishes this one, so
        // neither binding screen stays beneath it.
        WalletActivityManager.finishWebActivity("com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity");
        LogMasterCard.info("MasterCardBindCardActy", "jumpToActiveActivity", false);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(this, MCCardActivateMethodsActivity.class);
        safeIntent.putExtras(bundle);
        SafeStartActivityUtil.startActivity(this, safeIntent);
        finish();
    }

    @Override
    public void jumpToBindSuccessActivity(String issuerId, String issuerName, String refId) {
        WalletActivityManager.finishWebActivity("com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity");
        LogMasterCard.info("MasterCardBindCardActy", "jumpToBindSuccessActivity", false);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        // The target is named by package and class strings rather than by a class reference, and
        // it receives the issuer id, issuer name and refId extras plus a fixed boolean flag.
        safeIntent.setClassName("com.huawei.wallet", "com.huawei.nfc.carrera.ui.bindcard.BindCardSuccessActvity");
        safeIntent.putExtra("issuer_id", issuerId);
        safeIntent.putExtra("issuer_name", issuerName);
        safeIntent.putExtra("refId", refId);
        safeIntent.putExtra("KEY_SHOULD_SET_DEFAULT_PAY_SERVICE_AFTER_BIND_CARD", true);
        SafeStartActivityUtil.startActivity(this, safeIntent);
        finish();
    }

    /**
     * The private helpers below call the base-class actions directly and are reached only through
     * the static access methods.
     */
    private void showToastText(String text) {
        showToast(text);
    }

    @Override
    public void showToast(String text, int duration) {
        runOnUiThread(new ShowToastTextRunnable(this, text));
    }

    private void showToastResId(int resId) {
        showToast(resId);
    }

    @Override
    public void showToast(int resId, int duration) {
        runOnUiThread(new ShowToastResRunnable(this, resId));
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void finishActivity() {
        // Posting makes finish run on the UI thread even when the presenter calls from elsewhere.
        runOnUiThread(new FinishActivityRunnable(this));
    }

    private void showProgressMessage(String message) {
        showProgress(message);
    }

    @Override
    public void toShowProgress(String message) {
        runOnUiThread(new ShowProgressRunnable(this, message));
    }

    private void dismissProgress() {
        cancelProgress();
    }

    @Override
    public void toCancelProgress() {
        runOnUiThread(new CancelProgressRunnable2(this));
    }

    // Entry points used by the UI-thread runnables
    public static void accessCloseActivity(MasterCardBindCardActivity activity) {
        activity.closeActivity();
    }

    /**
     * Static methods that take the activity explicitly so the runnable classes in another package
     * can reach the private helpers.
     */
    public static void accessShowBindFailFragment(MasterCardBindCardActivity activity, ErrorInfo errorInfo) {
        activity.showBindFailFragment(errorInfo);
    }

    public static void accessShowProgressMessage(MasterCardBindCardActivity activity, String message) {
        activity.showProgressMessage(message);
    }

    public static void accessShowToastResId(MasterCardBindCardActivity activity, int resId) {
        activity.showToastResId(resId);
    }

    public static void accessShowToastText(MasterCardBindCardActivity activity, String text) {
        activity.showToastText(text);
    }

    public static void accessDismissProgress(MasterCardBindCardActivity activity) {
        activity.dismissProgress();
    }

    @Override
    public Activity getActivity() {
        // Both accessors return the activity itself, meeting the view interface's Activity and
        // Context needs.
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
