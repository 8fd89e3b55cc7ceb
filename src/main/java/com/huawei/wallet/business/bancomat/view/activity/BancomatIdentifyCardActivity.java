/*
 * Reads a payment card over NFC and switches the user between add-card, backup and failure
 * fragments as BancomatIdentifyCardPresenter directs. NFCCardReaderManager receives tag intents
 * through onNewIntent and the pause and resume calls. Its callbacks pass the card number and date,
 * or a read error, to the presenter. The presenter drives the screen through the view methods:
 * showLoading plays the hold-card animation, and 2000 ms later a main-thread handler message calls
 * dismissDialog to switch to the connecting animation unless the failure fragment is visible.
 * Backup mode and its issuer and card reference ids come from intent extras.
 */
package com.huawei.wallet.business.bancomat.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardreader.NFCCardReaderManager;
import com.huawei.nfc.carrera.logic.cardreader.UniversalNFCCardReaderCallBack;
import com.huawei.nfc.carrera.logic.cardreader.UniversalNFCCardReaderException;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.bancomat.R;
import com.huawei.wallet.business.bancomat.cardreader.BancomatCard;
import com.huawei.wallet.business.bancomat.cardreader.BancomatCardReader;
import com.huawei.wallet.business.bancomat.presenter.impl.BancomatIdentifyCardPresenterImpl;
import com.huawei.wallet.business.bancomat.presenter.inter.BancomatIdentifyCardPresenter;
import com.huawei.wallet.business.bancomat.util.BancomatReportUtil;
import com.huawei.wallet.business.bancomat.view.fragment.AddCardFragment;
import com.huawei.wallet.business.bancomat.view.fragment.BackUpFragment;
import com.huawei.wallet.business.bancomat.view.fragment.BindCardFailedFragment;
import com.huawei.wallet.business.bancomat.view.inter.BancomatIdentifyCardView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.security.PasswordSetManager;

import java.util.List;

/**
 * Bancomat绑卡页
 */
public class BancomatIdentifyCardActivity extends BaseActivity implements BancomatIdentifyCardView, UniversalNFCCardReaderCallBack {

    public static final String TAG = "BancomatIdentifyCardActivity";

    public static final String TAG_ADD_CARD = "addCard";

    public static final String TAG_BACK_UP = "backUp";

    public static final String TAG_FAILED = "failed";

    /**
     * The `what` code of the delayed message posted by showLoading; onDestroy removes it if it is
     * still pending.
     */
    public static final int MSG_DELAY_SWITCH = 0;

    public BancomatIdentifyCardPresenter presenter;

    /**
     * Stays null when the reader cannot be created, which is why every lifecycle forwarder checks
     * it first.
     */
    public NFCCardReaderManager cardReaderManager;

    public ViewGroup container;

    public AddCardFragment addCardFragment;

    public BackUpFragment backUpFragment;

    public BindCardFailedFragment bindCardFailedFragment;

    /**
     * Read from the "isBackUp" extra, default false, and passed to the presenter's constructor.
     */
    public boolean isBackUp;

    // 备份卡参数
    public String issuerId;

    public String cardReferenceId;

    /**
     * Bound to the main looper, so dismissDialog runs on the UI thread whichever thread called
     * showLoading.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == MSG_DELAY_SWITCH) {
                dismissDialog();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(com.huawei.wallet.business.financialresource.R.string.bankcard_bancomat_read_payment_card);
        setContentView(R.layout.activity_bancomat_identify_card_layout);

        // If reader setup throws UniversalNFCCardReaderException, the error is only logged and the
        // screen opens without NFC reading.
        try {
            BancomatCardReader reader = new BancomatCardReader();
            BancomatCard card = new BancomatCard(reader);
            cardReaderManager = new NFCCardReaderManager(this, this, reader, card);
            cardReaderManager.setupForegroundDispatch();
        } catch (UniversalNFCCardReaderException e) {
            LogC.errorWithFlagRaw(TAG, "Create bancomat reader error", false);
        }

        // initData must come before presenter creation because isBackUp is read there; the
        // add-card listener built in initView reaches the presenter only when clicked, after
        // onCreate has finished.
        initView();
        initData();

        if (isBackUp) {
            presenter = new BancomatIdentifyCardPresenterImpl(this, true);
        } else {
            presenter = new BancomatIdentifyCardPresenterImpl(this, false);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // With foreground dispatch set up, tag intents arrive here and are handed to the reader
        // manager.
        if (cardReaderManager != null) {
            cardReaderManager.onNewIntent(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (cardReaderManager != null) {
            cardReaderManager.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (cardReaderManager != null) {
            cardReaderManager.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // Drops a pending MSG_DELAY_SWITCH so dismissDialog does not run after the activity is
        // destroyed.
        handler.removeMessages(MSG_DELAY_SWITCH);
        super.onDestroy();
    }

    private void initData() {
        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        isBackUp = safeIntent.getBooleanExtra("isBackUp", false);
        issuerId = safeIntent.getStringExtra("issuerId");
        cardReferenceId = safeIntent.getStringExtra("cardReferenceId");
    }

    private void initView() {
        container = findViewById(R.id.container);

        addCardFragment = new AddCardFragment();
        // A click on this fragment tells the presenter identification succeeded, then reports the
        // click to analytics.
        addCardFragment.setListener((view) -> {
            presenter.onIdentifySuccess();
            ViewClickInstrumentation.clickOnView(view);
        });
        backUpFragment = new BackUpFragment();
    }

    /**
     * Hides every other non-null fragment, each in its own fade transaction;
     * commitAllowingStateLoss does not throw when the activity state has already been saved.
     */
    private void hideOtherFragments(List<Fragment> fragments, Fragment currentFragment) {
        if (fragments == null) {
            return;
        }

        for (Fragment fragment : fragments) {
            if (fragment == null || fragment == currentFragment) {
                continue;
            }

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.hide(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * A fragment that is already added is shown again; otherwise it is added to the container
     * under the tag. executePendingTransactions runs the commit at once, so the tag can be logged
     * and later calls see the fragment attached. A null fragment or a missing container only
     * produces a log.
     */
    public final void addOrShowFragment(List<Fragment> fragments, Fragment currentFragment, String tag) {
        if (fragments != null && currentFragment != null && currentFragment.isAdded()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.show(currentFragment).commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
            LogC.info(TAG, "show fragment and id is:  " + currentFragment.getTag());
        } else if (container != null && currentFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.add(R.id.container, currentFragment, tag).commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
            LogC.info(TAG, "add fragment and id is:  " + currentFragment.getTag());
        } else {
            LogC.info(TAG, "container is null");
        }
    }

    @Override
    public void onCardRead() {

    }

    /**
     * Swaps the two halves of the first four characters before submitting, so "2612" becomes
     * "1226"; a date shorter than four characters makes substring throw.
     */
    @Override
    public void getBankCardNumAndValidDate(String cardNum, String date) {
        // 调换日期前后两位的顺序
        String transformDate = date.substring(2, 4) + date.substring(0, 2);
        presenter.submitIdentity(cardNum, transformDate);
    }

    /**
     * The presenter passes the progress message's string id.
     */
    @Override
    public void setCardType(int msgId) {
        showProgress(msgId);
    }

    @Override
    public void showProgress() {
        showProgress(com.huawei.pay.R.string.loading);
    }

    /**
     * Resolves the string id and shows the text through BaseActivity's progress dialog.
     */
    public void showProgress(int msgId) {
        showProgress(getString(msgId));
    }

    @Override
    public void dismissDialog() {
        if (bindCardFailedFragment != null && bindCardFailedFragment.isVisible()) {
            return;
        }

        addCardFragment.showConnectingAnimation();
    }

    @Override
    public void hideProgress() {
        LogC.info(TAG, "guide user to set password before adding card");

        PasswordSetManager passwordSetManager = new PasswordSetManager(this);
        passwordSetManager.startSetPassword(21940);
    }

    @Override
    public void onIdentifySuccess() {
        finish();
    }

    /**
     * Every read failure is logged, reported with its error type and passed to the presenter as an
     * identification failure.
     */
    @Override
    public void onReadError(UniversalNFCCardReaderException e) {
        LogC.error(TAG, "readCardFailed , start to show not support card" + e.getErrorType());
        BancomatReportUtil.reportMessage("Read card failed: " + e.getErrorType());
        presenter.onIdentifyFailed();
    }

    @Override
    public void showCardInput() {
        // Opens manual card input without adding any extras.
        startActivity(new Intent(this, BancomatCardInfoInputActivity.class));
    }

    @Override
    public void goToNext() {
        // Shows the backup fragment and then starts its animation.
        showFragmentSafely(getSupportFragmentManager().getFragments(), backUpFragment, TAG_BACK_UP);
        backUpFragment.showBackUpAnimation();
    }

    @Override
    public void showError(ErrorInfo errorInfo) {
        // A new failure fragment is created for each error. Its close button finishes the
        // activity, and while it is visible dismissDialog and showLoading do nothing.
        bindCardFailedFragment = new BindCardFailedFragment(errorInfo, (view) -> onCloseClicked(view));
        showFragmentSafely(getSupportFragmentManager().getFragments(), bindCardFailedFragment, TAG_FAILED);
    }

    @Override
    public void showNoCardDialog() {
        showFragmentSafely(getSupportFragmentManager().getFragments(), addCardFragment, TAG_ADD_CARD);
        addCardFragment.showIntroAnimation();
    }

    @HAInstrumented
    public final void onCloseClicked(View view) {
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    public void showFragmentSafely(List<Fragment> fragments, Fragment currentFragment, String tag) {
        LogC.info(TAG, "addOrShowFragment  begin. " + tag);
        // A finishing or destroyed activity skips all fragment work.
        if (isFinishing() || isDestroyed()) {
            LogC.info(TAG, "activity is destroyed , no need deal fragment");
            return;
        }

        // Other fragments are hidden first. runOnUiThread runs the add or show at once when
        // already on the UI thread and posts it otherwise. The catch covers only an
        // IllegalStateException raised synchronously.
        hideOtherFragments(fragments, currentFragment);
        try {
            runOnUiThread(() -> addOrShowFragment(fragments, currentFragment, tag));
        } catch (IllegalStateException e) {
            LogC.errorWithFlagRaw(TAG, "FragmentManager IllegalStateException", false);
        }
    }

    @Override
    public String getExpiryDate() {
        // Returns the "issuerId" intent extra.
        return issuerId;
    }

    @Override
    public String getCardNumber() {
        // Returns the "cardReferenceId" intent extra.
        return cardReferenceId;
    }

    @Override
    public void showLoading() {
        if (bindCardFailedFragment != null && bindCardFailedFragment.isVisible()) {
            return;
        }

        // Plays the hold-card animation; the delayed message below switches it to the connecting
        // animation after two seconds.
        addCardFragment.showHoldCardAnimation();
        // 1.启动延时消息
        handler.sendEmptyMessageDelayed(MSG_DELAY_SWITCH, 2000L);
    }

    @Override
    public void dismissProgress() {
        cancelProgress();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.infoWithFlag(TAG, "OnActivityResult, requestCode is " + requestCode + " ,resultCode is " + resultCode, false);
        // Only request code 21940, the password setup started in hideProgress, and request code
        // 1001 are forwarded to the presenter, together with the result code.
        if (21940 == requestCode || 1001 == requestCode) {
            presenter.onCountdownTick(requestCode, resultCode);
        }
    }
}
