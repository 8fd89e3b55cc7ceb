/*
 * Lists backed-up bank cards and drives their restore through BackupPresenterImp. Each resume with
 * a network hides the retry layout and starts the presenter's backup query, whose result arrives
 * in refreshData; without a network the retry layout shows instead. A row tap stores that card in
 * verifyChosenCard and asks the presenter to remove it, and later steps reuse that stored card:
 * hideLoading starts pay password verification (or password setup first), and a successful
 * verification binds the card. Several view callbacks do other work than their names say:
 * showError shows progress, showEmpty dismisses it, and setLoading shows confirmation dialog 317.
 * UI work in the callbacks is posted through runOnUiThread, so they can be called from any thread.
 */
package com.huawei.wallet.bankcard.backup.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.backup.BankBackupManager;
import com.huawei.wallet.bankcard.backup.http.model.BackupBindCardInfo;
import com.huawei.wallet.bankcard.backup.presenter.BackupPresenterImp;
import com.huawei.wallet.bankcard.backup.presenter.BackupPresenterInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.BaseLibUtil;

import java.util.ArrayList;
import java.util.List;

public class BankCardBackupActivity extends BasePayActivity implements BackupViewInterface, BackupAdapter.ItemBtnClickListener, View.OnClickListener {
    /**
     * The same number is used as a literal request code in onActivityResult and as the dialog id
     * in setLoading and onAlertDialogPositiveClick.
     */
    public static final int REQUEST_CODE_DOWNLOAD = 317;
    private BackupAdapter adapter;
    private ArrayList<BackupBindCardInfo> cards;
    private IdentifyCardResult identifyResult;
    private ListView listView;
    private LinearLayout networkFailLayout;
    private BackupPresenterInterface presenter;
    private Button setNetworkButton;
    /**
     * Set by onItemBtnClick and read by onPayPassVerifySuccess and by a cancelled 317 result, so
     * it stays null until a row is tapped.
     */
    private BackupBindCardInfo verifyChosenCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        // Builds the title, presenter, list, adapter and retry views; it must run before
        // setListeners, which needs the adapter.
        showPaySuccessToast();
        setListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from settings or a started screen repeats the query
        // when online.
        callPayInterface();
    }

    private void showPaySuccessToast() {
        LogC.i("BankCardBackupActivity", "initView", false);
        showHead(getString(R.string.bankcard_home_tab));
        this.presenter = new BackupPresenterImp(this);
        this.listView = (ListView) findViewById(R.id.backup_list);
        this.cards = new ArrayList();
        this.adapter = new BackupAdapter(this, this.cards);
        this.listView.setAdapter(this.adapter);
        this.networkFailLayout = (LinearLayout) findViewById(R.id.network_fail_layout);
        this.setNetworkButton = (Button) this.networkFailLayout.findViewById(R.id.set_network_button);
        this.networkFailLayout.setOnClickListener(this);
        this.setNetworkButton.setOnClickListener(this);
        // Keeps the settings button at least half the screen width.
        this.setNetworkButton.setMinWidth(UiUtil.getScreenWith(this) / 2);
    }

    private void callPayInterface() {
        if (Util.isNetworkAvailable(this)) {
            fillPayRequestParams();
            // The red point is hidden and the query started only when online; offline falls to the
            // retry layout below.
            BankBackupManager.getInstance(this).hideRedPoint();
            this.presenter.startBackup();
            return;
        }
        startPayAfterVerify();
    }

    /**
     * Shows the network failure layout; fillPayRequestParams below hides it.
     */
    private void startPayAfterVerify() {
        if (this.networkFailLayout != null) {
            LogC.i("BankCardBackupActivity", "showNetView", false);
            this.networkFailLayout.setVisibility(View.VISIBLE);
        }
    }

    private void fillPayRequestParams() {
        if (this.networkFailLayout != null) {
            LogC.i("BankCardBackupActivity", "hideNetView", false);
            this.networkFailLayout.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        this.adapter.setItemBtnClickListener(this);
    }

    @Override
    public void onItemBtnClick(int position) {
        if (Util.isNetworkAvailable(this)) {
            // Guards against a stale position: a tap on row 3 after refreshData shrank cards to 2
            // entries is only logged.
            if (this.cards.size() > position) {
                LogC.i("BankCardBackupActivity", "onItemBtnClick: position=" + position, false);
                this.verifyChosenCard = this.cards.get(position);
                this.presenter.removeCard(this.verifyChosenCard);
                return;
            }
            LogC.i("BankCardBackupActivity", "onItemBtnClick error position", false);
            return;
        }
        LogC.i("BankCardBackupActivity", "onItemBtnClick error net", false);
        startPayAfterVerify();
    }

    @Override
    public void onClick(View v) {
        // A tap on the failure layout repeats the resume path, while its inner button opens system
        // settings instead.
        if (v.getId() == R.id.network_fail_layout) {
            LogC.i("BankCardBackupActivity", "onClick network_fail_layout", false);
            callPayInterface();
        }
        if (v.getId() == R.id.set_network_button) {
            LogC.i("BankCardBackupActivity", "onClick set_network_button", false);
            BaseLibUtil.jumpToSettings(this);
        }
    }

    @Override
    public void refreshData(final List<BackupBindCardInfo> datas) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Progress is dismissed, then datas is copied into a new list that goes to the
                // adapter, so cards and the adapter's data are again the same object that
                // onItemBtnClick indexes.
                BankCardBackupActivity.this.showEmpty();
                BankCardBackupActivity.this.cards = new ArrayList();
                for (BackupBindCardInfo info : datas) {
                    BankCardBackupActivity.this.cards.add(info);
                }
                BankCardBackupActivity.this.adapter.setData(BankCardBackupActivity.this.cards);
            }
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without params or an account id, default params for this package are built and
                // given the current account's user id.
                if (BankCardBackupActivity.this.mInitParams == null || BankCardBackupActivity.this.mInitParams.getAccountId() == null) {
                    BankCardBackupActivity.this.mInitParams = InitParams.initDefaultParams(BankCardBackupActivity.this.getApplicationContext().getPackageName());
                    AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
                    BankCardBackupActivity.this.mInitParams.setAccountId(accountInfo.getUserId());
                }
                String mAccountID = BankCardBackupActivity.this.mInitParams.getAccountId();
                // Verification starts only once the account has a pay password.
                if (SecureUtil.hasPayPassSetted(mAccountID)) {
                    BankCardBackupActivity.this.showVerifyPayPass(mAccountID, "", true, true);
                    return;
                }
                // The guide screen is started with request code 311, and once a password is set,
                // its result reopens this dialog through onActivityResult.
                SecureUtil.jumpToGuideSetPwdForResult(BankCardBackupActivity.this, mAccountID, BankCardBackupActivity.this.mInitParams, 311);
            }
        });
    }

    @Override
    public void onPayPassVerifyFail(String accountId, VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
        super.onPayPassVerifyFail(accountId, verifyPwdOrQuizResponse);
        showEmpty();
        LogC.i("BankCardBackupActivity", "onPayPassVerifyFail", false);
    }

    @Override
    public void onPayPassVerifySuccess(String accountId, int verifyType) {
        super.onPayPassVerifySuccess(accountId, verifyType);
        showEmpty();
        LogC.i("BankCardBackupActivity", "onPayPassVerifySuccess", false);
        // Binding uses the card stored at the last row tap together with the verified account and
        // verification type.
        this.presenter.bindCard(this.verifyChosenCard, accountId, verifyType);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        LogC.i("BankCardBackupActivity", "onActivityResult: requestCode:" + reqCode + "|resultCode:" + resultCode, false);
        // The password check reads the account id that hideLoading placed in mInitParams.
        if (reqCode == 311 && SecureUtil.hasPayPassSetted(this.mInitParams.getAccountId())) {
            hideLoading();
        }
        // A cancelled 317 screen sends the same chosen card back to removeCard, repeating what a
        // row tap starts.
        if (reqCode == 317 && resultCode == Activity.RESULT_CANCELED) {
            this.presenter.removeCard(this.verifyChosenCard);
        }
    }

    @Override
    public void showError(final String progressMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows a progress indicator with the given text; showEmpty dismisses it.
                BankCardBackupActivity.this.showProgress(progressMessage);
            }
        });
    }

    @Override
    public void showEmpty() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BankCardBackupActivity.this.cancelProgress();
            }
        });
    }

    @Override
    public void showIdentifyResult(IdentifyCardResult result) {
        // Kept so that the positive button of dialog 316 can pass the result back to the
        // presenter.
        this.identifyResult = result;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BankCardBackupActivity.this.showDialogTip(316, "", BankCardBackupActivity.this.getViewContext().getResources().getString(R.string.bankcard_nopay_not_support_qrcode_tip), BankCardBackupActivity.this.getViewContext().getResources().getString(R.string.bankcard_bind_continue), BankCardBackupActivity.this.getViewContext().getResources().getString(R.string.shield_dialog_cancel), false);
            }
        });
    }

    @Override
    public void onAlertDialogNegativeClick(int dialogId) {
        super.onAlertDialogNegativeClick(dialogId);
        LogC.i("BankCardBackupActivity", "onAlertDialogNegativeClick", false);
    }

    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        super.onAlertDialogPositiveClick(dialogId);
        LogC.i("BankCardBackupActivity", "onAlertDialogPositiveClick", false);
        // Dialog 316 comes from showIdentifyResult and 317 from setLoading; confirming 317
        // restarts the backup query.
        if (dialogId == 316) {
            this.presenter.onIdentifyResult(this.identifyResult);
        }
        if (dialogId == 317) {
            this.presenter.startBackup();
        }
    }

    @Override
    public void setLoading(boolean type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Whatever type is passed, this shows dialog 317 with sure and cancel buttons.
                BankCardBackupActivity.this.showDialogTip(317, "", BankCardBackupActivity.this.getViewContext().getResources().getString(R.string.nfc_remove_all_bankcard_tip), BankCardBackupActivity.this.getViewContext().getResources().getString(R.string.huaweipay_hcoin_use_flow_sure), BankCardBackupActivity.this.getViewContext().getResources().getString(R.string.huaweipay_hcoin_use_flow_cancel), false);
            }
        });
    }

    @Override
    public void showMessage(final String toast) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastManager.show(BankCardBackupActivity.this.getViewContext(), toast);
            }
        });
    }

    @Override
    public Activity getViewActivity() {
        // Both view getters return this activity itself.
        return this;
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
