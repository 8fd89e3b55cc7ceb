/*
 * Runs the re-sign flow for a withholding contract inside a two-thirds-height panel. It decrypts
 * the contract info and product name from the launching intent and asks a presenter to prepare. It
 * then either shows the first distinct card in a re-sign fragment or forwards to
 * SignContractInputActivity when no contracts come back. After fingerprint refresh and
 * pay-password verification it asks the presenter to sign, and reports success or cancellation
 * through SignContractCallBackUtil at most once, guarded by isFinished. Home presses, screen-off
 * and the confirmed cancel dialog all end in cancelSigning, while two fragments share one
 * container and are swapped by addOrShowFragment.
 */
package com.huawei.wallet.bankcard.signcontract.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.platform.PlatFormResourcesUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.signcontract.model.bean.WithholdContract;
import com.huawei.wallet.bankcard.signcontract.presenter.impl.SignRelationshipImpl;
import com.huawei.wallet.bankcard.signcontract.ui.fragment.SignContractCardListFragment;
import com.huawei.wallet.bankcard.signcontract.ui.fragment.SignContractReSignFragment;
import com.huawei.wallet.bankcard.signcontract.ui.inter.IViewSignRelationship;
import com.huawei.wallet.bankcard.signcontract.util.SignContractCallBackUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.system.HomeWatchManager;
import com.huawei.wallet.system.ScreenManager;
import com.huawei.wallet.system.SystemBroadcastManager;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 签约关系重试Activity
 */
public class SignContractReSignActivity extends BaseActivity implements IViewSignRelationship {
    /**
     * Used as the fragment tag when the re-sign fragment is first added, so getTag returns this
     * label.
     */
    public static final String FRAGMENT_RESIGN = "fragment_resign";

    public static final String FRAGMENT_CARD_LIST = "fragment_card_list";

    /**
     * Also the key under which the home and screen listeners are registered and unregistered.
     */
    public static final String LOG_TAG = "SignRelationshipActivity";

    /**
     * Decrypted in getIntentData and passed to the re-sign fragment together with the selected
     * contract.
     */
    public String productName;

    /**
     * Decrypted in getIntentData and sent unchanged to signRelationship after password
     * verification.
     */
    public String contractInfo;

    public View rootView;

    public ImageView closeButton;

    /**
     * Filled by handleSignResults with one contract per card reference id; showCardList relies on
     * it having been filled first.
     */
    public List<WithholdContract> withholdContracts;

    public SignContractReSignFragment resignFragment;

    public SignContractCardListFragment cardListFragment;

    /**
     * Set by onDestroy, cancelSigning and a successful handleResignResult, so at most one of the
     * cancel or success notifications is sent.
     */
    public boolean isFinished = false;

    public SignRelationshipImpl relationshipPresenter;

    /**
     * Created while the activity is constructed, so it is bound to that thread's looper and the
     * delayed post in showWithholdContracts runs there.
     */
    public Handler handler = new Handler();

    /**
     * Set in verifyPassBeforeSign and read in onPayPassVerifySuccess, so verification must start
     * through verifyPassBeforeSign.
     */
    public WithholdContract selectedContract;

    /**
     * Built lazily on the first showCancelDialog call and reused afterwards.
     */
    public HwDialogInterface cancelDialog;

    /**
     * Both a short and a long home press cancel the whole signing.
     */
    public final HomeWatchManager.OnHomePressedListener homePressedListener =
        new HomeWatchManager.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                cancelSigning("onHomePressed");
            }

            @Override
            public void onHomeLongPressed() {
                cancelSigning("onHomeLongPressed");
            }
        };

    /**
     * Only screen-off cancels; turning the screen on does nothing.
     */
    public final ScreenManager.ScreenListener screenListener = new ScreenManager.ScreenListener() {
        @Override
        public void onScreenOn() {

        }

        @Override
        public void onScreenOff() {
            cancelSigning("onScreenOff");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.info(LOG_TAG, "onCreate ");
        setContentView(R.layout.activity_sign_contract_resign_layout);
        applyEmuiTheme();
        // initView must run before initData and initEvent because both rely on the views it looks
        // up.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marking done here stops a late success result or listener event from notifying after
        // destruction.
        isFinished = true;
        LogC.info(LOG_TAG, "onDestroy ");
        SystemBroadcastManager.unregisterHomePressedListener(LOG_TAG, homePressedListener);
        SystemBroadcastManager.unregisterScreenListener(LOG_TAG, screenListener);
    }

    private void cancelSigning(String message) {
        LogC.info(LOG_TAG, message);
        // Makes repeated triggers harmless: only the first one reports cancel and finishes.
        if (!isFinished) {
            isFinished = true;
            // The reason sent with code 10007 is the trigger message with " sign contract cancel"
            // appended, e.g. "onScreenOff sign contract cancel".
            SignContractCallBackUtil.notifyCancelResult(10007, message + " sign contract cancel");
            this.finish();
        }
    }

    private void initView() {
        rootView = findViewById(R.id.root);
        closeButton = (ImageView) findViewById(R.id.aol_iv_close);
        UiUtil.adjustView(rootView);
        // Stays hidden until showResignFragment or showCardList makes it visible.
        rootView.setVisibility(View.GONE);
        View contentView = findViewById(R.id.content);
        // The content area takes two thirds of the screen height; with integer maths a 2400 px
        // screen gives 1600 px.
        contentView.getLayoutParams().height = ScreenUtil.getScreenHeight(this) * 2 / 3;
    }

    private void initEvent() {
        closeButton.setOnClickListener(this::onCancelClick);
    }

    @HAInstrumented
    private void onCancelClick(View v) {
        LogC.info(LOG_TAG, "cancel click ");
        showCancelDialog();
        ViewClickInstrumentation.clickOnView(v);
    }

    private void applyEmuiTheme() {
        // A result of 0 means the theme was not found, so the default theme and window background
        // are kept.
        int resIdTheme = PlatFormResourcesUtil.getIdentifier("androidhwext:style/Theme.Emui.NoTitleBar");
        if (resIdTheme != 0) {
            LogC.printLog(LOG_TAG, "this is Adroid UI above EMUI3", false);
            setTheme(resIdTheme);
            Window window = getWindow();
            window.setBackgroundDrawableResource(R.color.transparent);
        }
    }

    private void initData() {
        // With invalid extras the activity cancels before any listener is registered or the
        // presenter is created.
        boolean cxtFlag = getIntentData();
        if (!cxtFlag) {
            LogC.error(LOG_TAG, "getIntentData is false ");
            cancelSigning("intent params invalidate");
            return;
        }
        SystemBroadcastManager.registerHomePressedListener(LOG_TAG, homePressedListener);
        SystemBroadcastManager.registerScreenListener(LOG_TAG, screenListener);
        // The loading indicator stays up until handleSignResults or handleResignResult calls
        // cancelProgress.
        showProgress(getString(R.string.nfc_loading));
        resignFragment = new SignContractReSignFragment();
        cardListFragment = new SignContractCardListFragment();
        // The presenter receives this activity as both context and IViewSignRelationship, whose
        // callbacks are showWithholdContracts and onSignResult.
        relationshipPresenter = new SignRelationshipImpl(this, this);
        relationshipPresenter.prepareSign();
    }

    public final boolean getIntentData() {
        SafeIntent intent = new SafeIntent(getIntent());
        // Only the contractInfo extra decides success; productName is read and decrypted whether
        // or not it was supplied.
        if (intent.hasExtra("contractInfo")) {
            String contractInfoTemp = intent.getStringExtra("contractInfo");
            contractInfo = CommonAegisAESManager.getInstance().decrypt(contractInfoTemp);
            productName = intent.getStringExtra("productName");
            productName = CommonAegisAESManager.getInstance().decrypt(productName);
            return true;
        }

        return false;
    }

    @Override
    public void showWithholdContracts(List<WithholdContract> withholdContracts) {
        LogC.info(LOG_TAG, "showSignResultView ");
        // The contracts are handled 400 ms later on the handler's thread rather than on the
        // caller's.
        handler.postDelayed(() -> {
            handleSignResults(withholdContracts);
        }, 400);
    }

    @Override
    public void onSignResult(boolean signResult, int errorCode) {
        LogC.info(LOG_TAG, "showResignResult isSuccess is " + signResult);
        // Switches to the UI thread because the result may arrive on another thread.
        runOnUiThread(() -> {
            handleResignResult(signResult);
        });
    }

    @Override
    public void onBackPressed() {
        LogC.info(LOG_TAG, "onBackPressed ");
        showCancelDialog();
    }

    public final void handleResignResult(boolean isSuccess) {
        // The progress is dismissed on both outcomes; a failure only shows a toast and leaves the
        // activity open for another try.
        this.cancelProgress();
        if (isSuccess) {
            if (!isFinished) {
                isFinished = true;
                SignContractCallBackUtil.notifySuccessResult();
                this.finish();
            }
        } else {
            SecureKeyboardUtil.showToast(this, R.string.bankcard_sign_contract_author_fail);
        }
    }

    public final void handleSignResults(List<WithholdContract> contracts) {
        this.cancelProgress();
        // When Util.isEmpty reports no contracts, the user is sent to the input activity instead.
        if (!Util.isEmpty(contracts)) {
            withholdContracts = new ArrayList<>();

            // keep only one contract per card
            for (WithholdContract contract : contracts) {
                // Order is kept and the first contract per card wins; for cards A, B, A the list
                // becomes A, B.
                boolean duplicated = false;
                for (int i = 0; i < withholdContracts.size(); i++) {
                    if (TextUtils.equals(contract.getCardRefId(), withholdContracts.get(i).getCardRefId())) {
                        duplicated = true;
                        break;
                    }
                }
                if (!duplicated) {
                    withholdContracts.add(contract);
                }
            }

            // The first distinct contract is preselected in the re-sign fragment.
            showResignFragment(withholdContracts.get(0));
        } else {
            jumpSignContractInputActivity();
        }
    }

    /**
     * 跳转：签约引导页
     */
    public void jumpSignContractInputActivity() {
        LogC.info(LOG_TAG, "jumpSignContractInputActivity ");
        // Reuses the launching intent, so its still-encrypted extras go along to the input
        // activity.
        Intent intent = new SafeIntent(getIntent());
        intent.setClass(mContext, SignContractInputActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        SafeStartActivityUtil.startActivity(mContext, intent);
        // Finishes without a cancel or success notification; the input activity takes over the
        // flow.
        finish();
    }

    public void verifyPassBeforeSign(WithholdContract contract) {
        selectedContract = contract;
        // The password prompt appears only in call(); on cancel() nothing is shown, though
        // selectedContract is already set.
        getMserver().updateAllFinger(new OriginalMethodCallback() {
            @Override
            public void call() {
                showVerifyPayPass(AccountManager.getInstance().getUserId(), "", true, true, 0);
            }

            @Override
            public void cancel() {
                LogC.printLog(LOG_TAG, "updateAllFinger cancel", false);
            }
        });
    }

    @Override
    public void onPayPassVerifyFail(String s, VerifyPwdOrQuizResponse verifyPwdOrQuizResult) {
        super.onPayPassVerifyFail(s, verifyPwdOrQuizResult);
    }

    @Override
    public void onPayPassVerifySuccess(String sign, int hashCode) {
        super.onPayPassVerifySuccess(sign, hashCode);
        showProgress(getString(R.string.nfc_loading));
        // Signs with the chosen contract's SP order id plus the sign value and hash code from
        // verification; the outcome returns through onSignResult.
        relationshipPresenter.signRelationship(contractInfo, selectedContract.getSpOrderId(), sign, hashCode);
    }

    public void showCardList() {
        rootView.setVisibility(View.VISIBLE);
        // Switches to the card list only when there are contracts, but the list is always handed
        // to the fragment.
        if (withholdContracts.size() > 0) {
            addOrShowFragment(cardListFragment, resignFragment, FRAGMENT_CARD_LIST);
        }
        cardListFragment.showCardList(withholdContracts);
    }

    public void showResignFragment(WithholdContract contract) {
        rootView.setVisibility(View.VISIBLE);
        // Hides the card list if it was added, then shows or adds the re-sign fragment.
        addOrShowFragment(resignFragment, cardListFragment, FRAGMENT_RESIGN);
        // A null contract leaves the fragment's current card display untouched.
        if (contract != null) {
            resignFragment.showSelectedCard(contract, productName);
        }
    }

    @HAInstrumented
    private void onCancelDialogPositive(DialogInterface dialogInterface, int which) {
        LogC.printLog(LOG_TAG, "dialog onClick positive", false);
        cancelSigning("cancel click");
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    @HAInstrumented
    public final void onCancelDialogNegative(DialogInterface dialogInterface, int which) {
        LogC.printLog(LOG_TAG, "dialog onClick negative", false);
        // Declining only closes the dialog; signing continues.
        cancelDialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    public final boolean onCancelDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        LogC.printLog(LOG_TAG, "dialog onKey ,keyCode = " + keyCode, false);
        // Back is handled on key release only: it closes the dialog and consumes the event, while
        // other keys and the key-down return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && KeyEvent.ACTION_UP == event.getAction()) {
            cancelDialog.dismiss();
            return true;
        }

        return false;
    }

    private void addOrShowFragment(Fragment currentFragment, Fragment addFragment, String fragmentLabel) {
        // An added fragment is only shown again; otherwise it is added, and in both cases the
        // other fragment is hidden if it is already added.
        if (currentFragment.isAdded()) {
            FragmentTransaction showTransaction = this.getSupportFragmentManager().beginTransaction();
            showTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            if (addFragment.isAdded()) {
                showTransaction.hide(addFragment);
            }
            showTransaction.show(currentFragment).commitAllowingStateLoss();
            // Executing pending transactions at once means the fragment is added or shown before
            // callers such as showSelectedCard use it.
            getSupportFragmentManager().executePendingTransactions();
            LogC.info(LOG_TAG, "addOrShowFragment show fragment id is:  " + currentFragment.getTag());
        } else {
            FragmentTransaction addTransaction = this.getSupportFragmentManager().beginTransaction();
            addTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            if (addFragment.isAdded()) {
                addTransaction.hide(addFragment);
            }
            // commitAllowingStateLoss lets this commit happen even after the state has been saved,
            // at the risk of losing it on restore.
            addTransaction.add(R.id.aol_container, currentFragment, fragmentLabel).commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
            LogC.info(LOG_TAG, "addOrShowFragment add fragment id is:  " + currentFragment.getTag());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogC.info(LOG_TAG, "onConfigurationChanged");
    }

    private void showCancelDialog() {
        // The dialog is configured once; later calls only show the same instance again.
        if (cancelDialog == null) {
            cancelDialog = WidgetBuilder.createDialog(this);
            cancelDialog.setMessage(getString(R.string.bankcard_online_pay_cancle_notice));
            cancelDialog.setCancelable(true);
            cancelDialog.setPositiveButton(R.string.huaweipay_input_cvv2_info_confirm, this::onCancelDialogPositive);
            cancelDialog.setNegativeButton(R.string.cancel, this::onCancelDialogNegative);
            cancelDialog.setOnKeyListener(this::onCancelDialogKey);

            // Touching outside just dismisses the dialog and does not cancel signing.
            cancelDialog.setCanceledOnTouchOutside(true);
        }
        cancelDialog.show();
    }
}
