/*
 * Fragment that lists backed-up bank cards inside a card-detail host activity and moves a chosen
 * card through NFC setup, a pay password check and the presenter's remove and bind calls. The
 * presenter is created in initView with this fragment as its view. It is started through
 * startBackup, and it answers through refreshData, showError, showEmpty, setLoading,
 * showIdentifyResult, hideLoading and showMessage; each of these checks that the fragment is
 * attached and then posts its UI work to the UI thread. A button click on a list item stores that
 * card as currentActiveCard, and the later NFC, download and password-success handlers all act on
 * it. Two flags, verifyingPayPass and waitingNfcSetting, suppress the reload that resume would
 * otherwise run while the password dialog or NFC screen is open.
 */
package com.huawei.wallet.bankcard.backup.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;
import com.huawei.nfc.carrera.ui.carddetail.CardInfoDetailChinaActivity;
import com.huawei.nfc.carrera.util.PhoneFeatureAdaptUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.NoSrollListView;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.backup.BankBackupManager;
import com.huawei.wallet.bankcard.backup.http.model.BackupBindCardInfo;
import com.huawei.wallet.bankcard.backup.presenter.BackupPresenterImp;
import com.huawei.wallet.bankcard.backup.presenter.BackupPresenterInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BankCardBackupFragment extends Fragment
        implements BackupViewInterface,
        BackupAdapter.ItemBtnClickListener, View.OnClickListener {
    /**
     * Request code passed to openCardPageForResult for the NFC setup screen; onActivityResult
     * matches it as the literal 1004.
     */
    public static final int NFC_SETTING_REQUEST_CODE_ADD = 1004;
    /**
     * onActivityResult treats this code with RESULT_OK as the signal to remove the active card.
     * The same number is used separately as a dialog id in setLoading.
     */
    public static final int REQUEST_CODE_DOWNLOAD = 317;
    /**
     * Kept from showIdentifyResult until the user confirms dialog 316, then handed to the
     * presenter.
     */
    private IdentifyCardResult identifyResult;
    private Button networkSetButton;
    /**
     * Set when the NFC setup screen is opened; cleared by its activity result or by the next
     * skipped load, whichever comes first.
     */
    private boolean waitingNfcSetting;
    /**
     * Replaced with a fresh list on every refreshData; onItemBtnClick indexes into it, so it has
     * to match what the adapter shows.
     */
    private ArrayList<BackupBindCardInfo> cardInfoList;
    private NoSrollListView backupListView;
    private BackupAdapter backupAdapter;
    private BackupPresenterInterface presenter;
    /**
     * Card picked by the last valid item click; removeCard and bindCard use it, and it stays null
     * until such a click.
     */
    private BackupBindCardInfo currentActiveCard;
    private LinearLayout networkFailLayout;
    /**
     * True from when hideLoading shows the verify dialog until a verify success or fail callback;
     * while set, loadBackupCards queries nothing.
     */
    private boolean verifyingPayPass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_backup, null);
        this.initView(view);
        // Must follow initView, which creates the adapter this call uses.
        this.setAdapterListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.i("BankCardBackupActivity", "onResume", false);
        // Reloads on every resume, subject to the skip flags checked in loadBackupCards.
        this.loadBackupCards();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible reloads; hiding leaves the list as it is.
        if (!hidden) {
            LogC.i("BankCardBackupActivity", "onHiddenChanged show", false);
            this.loadBackupCards();
        }
    }

    private void initView(View view) {
        LogC.i("BankCardBackupActivity", "initView", false);
        // The presenter gets this fragment as its view, so its callbacks land in the methods
        // below.
        this.presenter = new BackupPresenterImp(this);
        this.backupListView = view.findViewById(R.id.backup_list);
        this.cardInfoList = new ArrayList();
        // The adapter starts on an empty list; refreshData later swaps in the loaded cards through
        // setData.
        this.backupAdapter = new BackupAdapter(this.getViewContext(), this.cardInfoList);
        this.backupListView.setAdapter(this.backupAdapter);
        this.networkFailLayout = view.findViewById(R.id.network_fail_layout);
        this.networkSetButton = this.networkFailLayout.findViewById(R.id.set_network_button);
        this.networkFailLayout.setOnClickListener(this);
        this.networkSetButton.setOnClickListener(this);
        // Minimum button width is half the screen width, e.g. 540 px on a 1080 px wide screen.
        this.networkSetButton.setMinWidth(UiUtil.getScreenWith(this.getViewContext()) / 2);
    }

    // Skips the query while the pay password check or the NFC settings screen is in progress.
    private void loadBackupCards() {
        // In the skipped branch only the NFC flag is cleared, so one skipped resume re-enables
        // loading after the NFC screen, while the password flag waits for its verify callback.
        if (!this.verifyingPayPass && !this.waitingNfcSetting) {
            if (Util.isNetworkAvailable(this.getViewContext())) {
                // The red-point hint is cleared each time an online query starts.
                BankBackupManager.getInstance(this.getViewContext()).hideRedPoint();
                this.presenter.startBackup();
            } else {
                // Offline, the host shows its no-network view instead of querying.
                this.getDetailActivity().showNoNetView();
                LogC.i("BankCardBackupActivity", "initData net is not connect", false);
            }
        } else {
            this.waitingNfcSetting = false;
            LogC.i("BankCardBackupActivity", "showPWD or showSettingNFC not need query data", false);
        }

    }

    private void setAdapterListener() {
        this.backupAdapter.setItemBtnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The two ids are checked separately: the fail layout retries the load, the button opens
        // system settings.
        if (view.getId() == R.id.network_fail_layout) {
            LogC.i("BankCardBackupActivity", "onClick network_fail_layout", false);
            this.loadBackupCards();
        }

        if (view.getId() == R.id.set_network_button) {
            LogC.i("BankCardBackupActivity", "onClick set_network_button", false);
            BaseLibUtil.jumpToSettings(this.getViewContext());
        }

    }

    @Override
    public void onItemBtnClick(int position) {
        // Guards run in order: network, double-click filter, then a bounds check on position; only
        // past all three is the card recorded. E.g. position 3 with two cards only logs.
        if (!Util.isNetworkAvailable(this.getViewContext())) {
            LogC.i("BankCardBackupActivity", "onItemBtnClick error net", false);
            this.showMessage(this.getResources().getString(R.string.no_network));
        } else if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogC.i("BankCardBackupActivity", "onItemBtnClick too fast", false);
        } else if (this.cardInfoList.size() > position) {
            LogC.i("BankCardBackupActivity", "onItemBtnClick: position=" + position, false);
            this.currentActiveCard = this.cardInfoList.get(position);
            // When NFC payment is not ready, removal waits for the NFC screen; onActivityResult
            // with code 1004 and RESULT_OK then removes the card.
            if (this.isNfcSetupNeeded()) {
                Router.getNFCOpenApi(this.getViewContext()).openCardPageForResult(this.getActivity(), 28, 1004);
                LogC.i("BankCardBackupActivity", "set nfc", false);
                // Set after starting the screen so the resume on return skips a reload.
                this.waitingNfcSetting = true;
            } else {
                this.presenter.removeCard(this.currentActiveCard);
            }
        } else {
            LogC.i("BankCardBackupActivity", "onItemBtnClick error position", false);
        }

    }

    // True when the device supports Huawei Pay but NFC swipe is not yet available.
    private boolean isNfcSetupNeeded() {
        // setPaymentEnabled receives the negation of needSetWalletToDefaultPayService; a false
        // result from it makes this method true on supported devices.
        return CommonUtil.isHuaweiPayPhone() && !NfcUtil.setPaymentEnabled(this.getViewContext(), !PhoneFeatureAdaptUtil.needSetWalletToDefaultPayService());
    }

    @Override
    public Context getViewContext() {
        // Falls back to the application context when the fragment is detached, so callers still
        // get a context after the host is gone.
        Context activity = this.getActivity();
        return activity == null ? BaseCommonContext.getInstance().getApplicationContext() : activity;
    }

    @Override
    public Activity getViewActivity() {
        return this.getActivity();
    }

    @Override
    public void refreshData(
        final List<BackupBindCardInfo> cards) {
        // Both guards drop the update when the fragment has no activity or is not added, because
        // the UI post needs a live activity.
        if (this.getActivity() == null) {
            LogC.i("BankCardBackupActivity", "refreshData error activity is null", false);
        } else if (!this.isAdded()) {
            LogC.i("BankCardBackupActivity", "refreshData error BankCardBackupFragment is not add", false);
        } else {
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Progress is cancelled first, then the incoming cards are copied into a new
                    // list that the adapter receives.
                    BankCardBackupFragment.this.showEmpty();
                    BankCardBackupFragment.this.cardInfoList = new ArrayList<>();

                    BackupBindCardInfo info;
                    for (Iterator cardIterator = cards.iterator(); cardIterator.hasNext(); BankCardBackupFragment.this.cardInfoList.add(info)) {
                        info = (BackupBindCardInfo) cardIterator.next();
                    }

                    BankCardBackupFragment.this.backupAdapter.setData(BankCardBackupFragment.this.cardInfoList);
                    // An empty result asks the host to dismiss this fragment; a null host only
                    // logs.
                    if (BankCardBackupFragment.this.cardInfoList.isEmpty()) {
                        LogC.i("BankCardBackupActivity", "refreshData BankCardBackupFragment must hide", false);
                        if (BankCardBackupFragment.this.getDetailActivity() == null) {
                            LogC.i("BankCardBackupActivity", "dismissFragmentForBackup error activity is null", false);
                        } else {
                            BankCardBackupFragment.this.getDetailActivity().dismissFragmentForBackup();
                        }
                    }

                }
            });
        }
    }

    @Override
    public void hideLoading() {
        // Starts the pay password step that comes before binding, once the presenter is done
        // loading.
        if (this.getActivity() == null) {
            LogC.i("BankCardBackupActivity", "showPwdDialog error activity is null", false);
        } else if (!this.isAdded()) {
            LogC.i("BankCardBackupActivity", "showPwdDialog error BankCardBackupFragment is not add", false);
        } else {
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitParams initParams = BankCardBackupFragment.this.getDetailActivity().getInitParams();
                    // When the host has no params or no account id, default params are built from
                    // the package name and given the signed-in user's id.
                    if (initParams == null || initParams.getAccountId() == null) {
                        initParams = InitParams.initDefaultParams(BankCardBackupFragment.this.getViewContext().getPackageName());
                        initParams.setAccountId(AccountManager.getInstance().getAccountInfo().getUserId());
                    }

                    String accountId = initParams.getAccountId();
                    // With a password set, the verify dialog opens and reloads stay blocked until
                    // a verify callback; otherwise the set-password guide starts with request code
                    // 311, which onActivityResult answers by running this method again.
                    if (SecureUtil.hasPayPassSetted(accountId)) {
                        BankCardBackupFragment.this.verifyingPayPass = true;
                        BankCardBackupFragment.this.getDetailActivity().showVerifyPayPass(accountId, "", true, true, 0);
                    } else {
                        SecureUtil.jumpToGuideSetPwdForResult(BankCardBackupFragment.this.getViewActivity(), accountId, initParams, 311);
                    }

                }
            });
        }
    }

    /**
     * The host must be CardInfoDetailChinaActivity or the cast throws ClassCastException; returns
     * null when detached.
     */
    private CardInfoDetailChinaActivity getDetailActivity() {
        return (CardInfoDetailChinaActivity) this.getActivity();
    }

    public void onPayPassVerifyFail(String accountId, VerifyPwdOrQuizResponse response) {
        LogC.i("BankCardBackupActivity", "onPayPassVerifyFail", false);
        // Clears the verify flag and the progress, leaving the card unbound.
        this.verifyingPayPass = false;
        this.showEmpty();
    }

    public void onPayPassVerifySuccess(String accountId, int verifyType) {
        LogC.i("BankCardBackupActivity", "onPayPassVerifySuccess", false);
        // Clearing the flag first lets later resumes reload; then the active card is bound with
        // the verified account and verify type.
        this.verifyingPayPass = false;
        this.showEmpty();
        this.presenter.bindCard(this.currentActiveCard, accountId, verifyType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.i("BankCardBackupActivity", "onActivityResult: requestCode:" + requestCode + "|resultCode:" + resultCode, false);
        // 311 is the code passed to jumpToGuideSetPwdForResult. Re-running hideLoading shows
        // the verify dialog if a password was set, or the guide again if not.
        if (requestCode == 311) {
            this.hideLoading();
        }

        // A download screen returning RESULT_OK removes the active card.
        if (requestCode == 317 && resultCode == Activity.RESULT_OK) {
            this.presenter.removeCard(this.currentActiveCard);
        }

        if (requestCode == 1004) {
            // -1 is Activity.RESULT_OK. The flag below is cleared on any result, so loading
            // resumes even if the user backed out.
            if (-1 == resultCode) {
                LogC.i("BankCardBackupActivity", "nfc set ok active card", false);
                this.presenter.removeCard(this.currentActiveCard);
            }

            this.waitingNfcSetting = false;
        }

    }

    @Override
    public void showError(String message) {
        // The message is shown through the host's showProgress rather than a separate error view.
        final String showmsg = message;
        if (this.getActivity() == null) {
            LogC.i("BankCardBackupActivity", "showProgressDialog error activity is null", false);
        } else if (!this.isAdded()) {
            LogC.i("BankCardBackupActivity", "showProgressDialog error BankCardBackupFragment is not add", false);
        } else {
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (BankCardBackupFragment.this.getDetailActivity() == null) {
                        LogC.i("BankCardBackupActivity", "showProgress error getDetailActivity is null", false);
                    } else {
                        BankCardBackupFragment.this.getDetailActivity().showProgress(showmsg);
                    }

                }
            });
        }
    }

    @Override
    public void showEmpty() {
        // refreshData and both verify callbacks call this to clear the host's progress on the UI
        // thread.
        if (this.getActivity() == null) {
            LogC.i("BankCardBackupActivity", "dismissDialog error activity is null", false);
        } else if (!this.isAdded()) {
            LogC.i("BankCardBackupActivity", "dismissDialog error BankCardBackupFragment is not add", false);
        } else {
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (BankCardBackupFragment.this.getDetailActivity() == null) {
                        LogC.i("BankCardBackupActivity", "cancelProgress error getDetailActivity is null", false);
                    } else {
                        BankCardBackupFragment.this.getDetailActivity().cancelProgress();
                    }

                }
            });
        }
    }

    @Override
    public void showIdentifyResult(IdentifyCardResult identifyResult) {
        // Stored before the attach checks, so the result is kept even when the dialog cannot be
        // shown.
        this.identifyResult = identifyResult;
        if (this.getActivity() == null) {
            LogC.i("BankCardBackupActivity", "showTipDialog error activity is null", false);
        } else if (!this.isAdded()) {
            LogC.i("BankCardBackupActivity", "showTipDialog error BankCardBackupFragment is not add", false);
        } else {
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (BankCardBackupFragment.this.getDetailActivity() == null) {
                        LogC.i("BankCardBackupActivity", "showDialogTip error getDetailActivity is null", false);
                    } else {
                        // Dialog 316 offers continue or cancel; only continue reaches
                        // onAlertDialogPositiveClick, which passes identifyResult on.
                        BankCardBackupFragment.this.getDetailActivity().showDialogTip(316, "", BankCardBackupFragment.this.getViewContext().getResources().getString(R.string.bankcard_nopay_not_support_qrcode_tip), BankCardBackupFragment.this.getViewContext().getResources().getString(R.string.bankcard_bind_continue), BankCardBackupFragment.this.getViewContext().getResources().getString(R.string.shield_dialog_cancel), false);
                    }

                }
            });
        }
    }

    /**
     * Negative clicks on either dialog only log; nothing is undone in the presenter.
     */
    public void onAlertDialogNegativeClick(int dialogId) {
        LogC.i("BankCardBackupActivity", "onAlertDialogNegativeClick", false);
    }

    public void onAlertDialogPositiveClick(int dialogId) {
        LogC.i("BankCardBackupActivity", "onAlertDialogPositiveClick", false);
        // 316 comes from showIdentifyResult and 317 from setLoading. Any other id is
        // ignored.
        if (dialogId == 316) {
            this.presenter.onIdentifyResult(this.identifyResult);
        }

        if (dialogId == 317) {
            this.presenter.startBackup();
        }

    }

    @Override
    public void setLoading(boolean retry) {
        if (this.getActivity() == null) {
            LogC.i("BankCardBackupActivity", "showAccountNoMatchDialog error activity is null", false);
        } else if (!this.isAdded()) {
            LogC.i("BankCardBackupActivity", "showAccountNoMatchDialog error BankCardBackupFragment is not add", false);
        } else {
            // retry picks the retry-clean text, otherwise the remove-all-cards tip; the dialog
            // uses id 317, whose confirm restarts startBackup.
            final String tipText = retry ? this.getViewContext().getResources().getString(R.string.nfc_retry_clean) : this.getViewContext().getResources().getString(R.string.nfc_remove_all_bankcard_tip);
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (BankCardBackupFragment.this.getDetailActivity() == null) {
                        LogC.i("BankCardBackupActivity", "showDialogTip error getDetailActivity is null", false);
                    } else {
                        BankCardBackupFragment.this.getDetailActivity().showDialogTip(317, "", tipText, BankCardBackupFragment.this.getViewContext().getResources().getString(R.string.huaweipay_hcoin_use_flow_sure), BankCardBackupFragment.this.getViewContext().getResources().getString(R.string.huaweipay_hcoin_use_flow_cancel), false);
                    }

                }
            });
        }
    }

    @Override
    public void showMessage(String message) {
        final String msg = message;
        if (this.getActivity() == null) {
            LogC.i("BankCardBackupActivity", "showMessage error activity is null", false);
        } else if (!this.isAdded()) {
            LogC.i("BankCardBackupActivity", "showMessage error BankCardBackupFragment is not add", false);
        } else {
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Messages appear in the dialog from SecureKeyboardUtil, built on the view
                    // context.
                    SecureKeyboardUtil.showOpenDialog(BankCardBackupFragment.this.getViewContext(), msg);
                }
            });
        }
    }

    /**
     * Returns the card chosen by the last valid item click, or null before any such click.
     */
    public BackupBindCardInfo getCurrentActiveCard() {
        return this.currentActiveCard;
    }
}
