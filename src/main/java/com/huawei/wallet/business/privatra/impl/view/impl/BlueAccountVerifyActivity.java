/*
 * Runs the blue code account check: it brings the PrivaTra SDK to an unlocked state, then loads
 * the cards and decides what to show for the card named in the launch intent. Control starts in
 * initPrivaTraSdk and goes either through SDK setup on a worker thread or through a user
 * verification. Both paths meet in onUnlockSuccess, which loads cards on a worker thread and
 * returns to the main thread for progress and dialogs. With no cards it hands off to
 * BlueAccountWebViewActivity to start onboarding; with a matched card it reports the card as
 * already added or offers to delete it or continue its onboarding. Deletion asks for another
 * verification, and PrivaTraCardDetailPresenter then reports back through the
 * IPrivaTraCardDetailView methods, which map to progress, message dialogs and lock-and-finish.
 */
package com.huawei.wallet.business.privatra.impl.view.impl;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import at.privatra.sdk.ui.web.business.models.BCUiWebPageTypeContinueOnboarding;
import at.privatra.sdk.ui.web.business.models.BCUiWebPageTypeOnboarding;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.R;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.DialogUtil;
import com.huawei.wallet.business.privatra.impl.PrivaTraSdkOperator;
import com.huawei.wallet.business.privatra.impl.model.BlueCardDataManager;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraWebViewIntentData;
import com.huawei.wallet.business.privatra.impl.preseneter.impl.PrivaTraCardDetailPresenter;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraReportUtil;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraUtil;
import com.huawei.wallet.business.privatra.impl.view.inter.PrivaTraVerifyCallback;
import com.huawei.wallet.business.privatra.impl.view.inter.IPrivaTraCardDetailView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;

/**
 * 蓝码帐户验证页面
 *
 */
public class BlueAccountVerifyActivity extends BaseActivity implements IPrivaTraCardDetailView {
    /**
     * Intent extra holding the reference id of the card to look for; getCardRefId reads it and
     * PrivaTraUtil.findCard matches it against the loaded card list.
     */
    public static final String KEY_CARD_REF_ID = "cardRefId";
    public static final String TAG = "BlueAccountVerifyActivity";


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The SDK state drives everything that follows, so it is checked as soon as the activity
        // is created.
        initPrivaTraSdk();
    }

    private String getCardRefId() {
        return new SafeIntent(getIntent()).getStringExtra(KEY_CARD_REF_ID);
    }

    /**
     * Picks the first step from the SDK state. A new SDK is set up first. A registered one goes
     * straight to card loading if already unlocked, or to a user verification otherwise. Any other
     * state is reported and the page closes, since neither setup nor unlock applies.
     */
    public final void initPrivaTraSdk() {
        if (PrivaTraSdkOperator.getInstance(this).isSdkStateNew()) {
            LogC.logInfo(TAG, "PrivaTra setupSdk started", false);
            startSdkSetup();
        } else if (PrivaTraSdkOperator.getInstance(this).isSdkStateRegistered()) {
            if (PrivaTraSdkOperator.getInstance(this).isUnlocked()) {
                onUnlockSuccess();
            } else {
                verifyBeforeUnlock();
            }
        } else {
            PrivaTraReportUtil.report(TAG, "initPrivaTraSdk unknown branch");
            finish();
        }
    }

    /**
     * Runs on a worker thread submitted by onUnlockSuccess. It loads the cards, sends the local
     * refresh broadcast whose action BlueAccountWebViewActivity defines, and removes the progress
     * on the main thread before branching. Example: an empty list opens onboarding; a card
     * matching the intent id and available for payment gets the already-added dialog; a match with
     * unfinished onboarding gets the delete-or-continue dialog.
     */
    public final void loadCardsAfterUnlock() {
        List<PrivaTraCardInfo> cardList = BlueCardDataManager.getCardInfos(true);
        PrivaTraReportUtil.report(TAG, "onVerifySuccess cardList.size = " + cardList.size());
        LocalBroadcastManager.getInstance(BaseCommonContext.getContext()).sendBroadcast(new Intent(BlueAccountWebViewActivity.ACTION_REFRESH_PRIVATRA_DATA));
        // Progress was shown on the main thread, so it is dismissed there too; the branches below
        // post their own dialogs to the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                cancelProgress();
            }
        });

        // With no card at all there is nothing to match, so the user goes straight to a fresh
        // onboarding with a null card.
        if (cardList.size() <= 0) {
            openAddAccountPage(null);
            return;
        }

        PrivaTraCardInfo targetCardInfo = PrivaTraUtil.findCard(getCardRefId(), cardList);

        PrivaTraReportUtil.report(TAG, "onVerifySuccess targetCardInfo == null : " + (targetCardInfo == null));
        // The intent id matched no card: the page closes and the case is reported as an error.
        if (targetCardInfo == null) {
            finish();
            PrivaTraReportUtil.reportError("PrivaTraAccountVerifyActivity onVerifySuccess targetCardInfo == null");
        } else if (targetCardInfo.isAvailableForPayment()) {
            postAlreadyAddedDialog();
        } else if (targetCardInfo.isOnboardingUnfinished()) {
            postOnboardingTipsDialog(targetCardInfo);
        } else {
            // A matched card that is neither payable nor mid-onboarding has no action here, so the
            // page just closes.
            PrivaTraReportUtil.report(TAG, "onVerifySuccess unknown branch");
            finish();
        }
    }

    /**
     * Main-thread end of SDK setup. It dismisses the progress shown by startSdkSetup. Success
     * moves on to user verification; failure shows a system error dialog whose button closes the
     * page.
     */
    public final void onSdkSetupResult(boolean success) {
        cancelProgress();
        if (success) {
            verifyBeforeUnlock();
        } else {
            DialogUtil.showSimpleDialog(this, null, getString(R.string.nfc_account_system_error), getString(com.huawei.wallet.old.R.string.hwpay_about_know), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    BlueAccountVerifyActivity.this.onSystemErrorDialogClick(dialogInterface, i);
                }
            });
        }
    }

    /**
     * Worker-thread body of startSdkSetup. setupSdkBlocking holds this thread until setup ends, so
     * the call is kept off the main thread, and the result is handed back to the main thread.
     */
    public final void runSdkSetup() {
        final boolean success = PrivaTraSdkOperator.getInstance(getApplicationContext()).setupSdkBlocking();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BlueAccountVerifyActivity.this.onSdkSetupResult(success);
            }
        });
    }

    /**
     * Deletion needs a fresh verification. On success the presenter reports back through this
     * activity's IPrivaTraCardDetailView methods.
     */
    public final void verifyAndDeleteCard(final PrivaTraCardInfo cardInfo) {
        // A failed verification closes the page without deleting anything; only a successful one
        // creates the presenter that performs the deletion.
        PrivaTraSdkOperator.getInstance(mContext).startVerification(this, new PrivaTraVerifyCallback() {
            @Override
            public void onVerifyFailed() {
                LogC.logWarn("BlueAccountVerifyActivity", "delete verify failed", false);
                finish();
            }

            @Override
            public void onVerifySuccess() {
                LogC.logInfo("BlueAccountVerifyActivity", "delete verify success", false);
                new PrivaTraCardDetailPresenter(BlueAccountVerifyActivity.this).deleteCard(cardInfo);
            }
        });
    }

    /**
     * This is the gate before any card data is read: the verification outcome routes to
     * onUnlockSuccess or onUnlockFailed.
     */
    public final void verifyBeforeUnlock() {
        LogC.logInfo(TAG, "PrivaTra verifyBeforeUnlock started", false);
        PrivaTraSdkOperator.getInstance(this).startVerification(this, new PrivaTraVerifyCallback() {
            @Override
            public void onVerifyFailed() {
                onUnlockFailed();
            }

            @Override
            public void onVerifySuccess() {
                onUnlockSuccess();
            }
        });
    }

    /**
     * Locks the SDK only if it reports unlocked, then closes the page.
     */
    public final void onUnlockFailed() {
        LogC.logInfo(TAG, "PrivaTra unlock failed", false);
        lockSdkIfUnlocked();
        finish();
    }

    /**
     * Shared end of both unlock paths, already unlocked or just verified. Card loading goes to the
     * thread pool behind a loading progress, so loadCardsAfterUnlock reads the card list off the
     * main thread.
     */
    public final void onUnlockSuccess() {
        PrivaTraReportUtil.report(TAG, "PrivaTra onVerifySuccess");

        showProgress(getString(com.huawei.pay.R.string.loading));
        ThreadPoolFactory.submit(10010, TAG, "onVerifySuccess", new Runnable() {
            @Override
            public void run() {
                loadCardsAfterUnlock();
            }
        });
    }

    /**
     * Shows progress before handing setup to the thread pool; onSdkSetupResult dismisses it once
     * setup ends.
     */
    public final void startSdkSetup() {
        showProgress(getString(com.huawei.pay.R.string.loading));

        ThreadPoolFactory.submit(10010, TAG, "setupSdk", new Runnable() {
            @Override
            public void run() {
                runSdkSetup();
            }
        });
    }

    /**
     * loadCardsAfterUnlock calls this from a worker thread, so the dialog is posted to the main
     * thread.
     */
    public final void postOnboardingTipsDialog(final PrivaTraCardInfo privaTraCardInfo) {
        UIUtil.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                BlueAccountVerifyActivity.this.showOnboardingTipsDialog(privaTraCardInfo);
            }
        });
    }

    /**
     * Same main-thread posting as postOnboardingTipsDialog, for the same worker-thread caller.
     */
    public final void postAlreadyAddedDialog() {
        UIUtil.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                BlueAccountVerifyActivity.this.showAlreadyAddedDialog();
            }
        });
    }

    /**
     * Builds the launch data for BlueAccountWebViewActivity and then closes this page. Setting the
     * source class name to this class is what makes the web view page treat itself as opened from
     * verification, which changes how it finishes and what it does on destroy.
     */
    public final void openAddAccountPage(PrivaTraCardInfo privaTraCardInfo) {
        PrivaTraWebViewIntentData privaTraWebViewIntentData = new PrivaTraWebViewIntentData();
        privaTraWebViewIntentData.setTitle(getResources().getString(com.huawei.wallet.business.financialresource.R.string.blue_add_account));
        privaTraWebViewIntentData.setSourceClassName(getClass().getName());
        // 未完成开通的帐户继续开通，否则从头开始开通
        if (privaTraCardInfo == null || !privaTraCardInfo.isOnboardingUnfinished()) {
            privaTraWebViewIntentData.setPageType(BCUiWebPageTypeOnboarding.INSTANCE);
        } else {
            privaTraWebViewIntentData.setPageType(new BCUiWebPageTypeContinueOnboarding(privaTraCardInfo.getOnboardingId()));
        }
        Intent intent = new Intent(this, BlueAccountWebViewActivity.class);
        intent.putExtra(BlueAccountWebViewActivity.KEY_INTENT_DATA, privaTraWebViewIntentData);
        SafeStartActivityUtil.startActivity(this, intent);
        finish();
    }

    /**
     * Used by both the failed-unlock exit and the post-deletion exit; the check skips locking an
     * SDK that is already locked.
     */
    public final void lockSdkIfUnlocked() {
        if (PrivaTraSdkOperator.getInstance(this).isUnlocked()) {
            PrivaTraSdkOperator.getInstance(this).lockSdk();
        }
    }

    /**
     * Can be called from any thread; the text is always shown as progress on the main thread.
     */
    public void showLoading(final String text) {
        UIUtil.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                BlueAccountVerifyActivity.this.displayProgress(text);
            }
        });
    }

    public final void displayProgress(String str) {
        showProgress(str);
    }

    /**
     * Same exit as a failed unlock: lock if unlocked, then close.
     */
    public void lockAndFinish() {
        lockSdkIfUnlocked();
        finish();
    }

    /**
     * Passes no click listener, so unlike the other dialogs here its button does not call finish.
     */
    public void showMessageDialog(String str) {
        DialogUtil.showSimpleDialog(this, null, str, getString(com.huawei.wallet.old.R.string.hwpay_about_know), null);
    }

    /**
     * Two-button dialog for a card whose onboarding is unfinished. The first listener starts a
     * verified deletion of that card; the second resumes its onboarding in the web view page.
     */
    public final void showOnboardingTipsDialog(final PrivaTraCardInfo privaTraCardInfo) {
        DialogUtil.showDialogWithMessage(this, null, getString(com.huawei.wallet.business.financialresource.R.string.blue_card_onboarding_tips), getString(com.huawei.wallet.old.R.string.mybill_delete), getString(com.huawei.wallet.business.financialresource.R.string.bankcard_bind_continue), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                BlueAccountVerifyActivity.this.onDeleteCardClick(privaTraCardInfo, dialogInterface, i);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                BlueAccountVerifyActivity.this.onContinueOnboardingClick(privaTraCardInfo, dialogInterface, i);
            }
        });
    }

    /**
     * Each dialog click handler does its work first and then reports the click to the analytics
     * instrumentation.
     */
    @HAInstrumented
    public final void onDeleteCardClick(PrivaTraCardInfo privaTraCardInfo, DialogInterface dialogInterface, int i) {
        verifyAndDeleteCard(privaTraCardInfo);
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    @HAInstrumented
    public final void onContinueOnboardingClick(PrivaTraCardInfo privaTraCardInfo, DialogInterface dialogInterface, int i) {
        openAddAccountPage(privaTraCardInfo);
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    @HAInstrumented
    public final void onSystemErrorDialogClick(DialogInterface dialogInterface, int i) {
        finish();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    /**
     * Only one button has text and a listener, and pressing it closes the page.
     */
    public final void showAlreadyAddedDialog() {
        DialogUtil.showDialogWithMessage(this, null, getString(com.huawei.wallet.business.financialresource.R.string.blue_add_account_already_added), getString(com.huawei.wallet.old.R.string.hwpay_about_know), null, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                BlueAccountVerifyActivity.this.onAlreadyAddedDialogClick(dialogInterface, i);
            }
        }, null);
    }

    /**
     * The card detail view's progress is shown with showError and dismissed with showLoading;
     * hideLoading follows a deleted card and closes the screen.
     */
    @Override
    public void showError(String errorStr) {
        // The error text becomes the progress label.
        showLoading(errorStr);
    }

    @Override
    public void showLoading() {
        // Dismisses progress on the main thread, whatever thread calls it.
        UIUtil.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                BlueAccountVerifyActivity.this.cancelProgress();
            }
        });
    }

    @Override
    public void hideLoading() {
        lockAndFinish();
    }

    @Override
    public void showMessage(String msg) {
        showMessageDialog(msg);
    }

    @HAInstrumented
    public final void onAlreadyAddedDialogClick(DialogInterface dialogInterface, int i) {
        finish();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }
}
