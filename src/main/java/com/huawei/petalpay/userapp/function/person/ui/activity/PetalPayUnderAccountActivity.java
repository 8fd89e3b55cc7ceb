/*
 * Shows the accounts under the user's name: the first entry of the intent's account list in a
 * fixed row, and any further entries in a RecyclerView through PersonOtherAccountAdapter. Tapping
 * any freeze button opens a confirmation dialog. Confirming shows progress and asks
 * PersonCustomerManager to freeze that customer, using the temporary token from the intent. On a
 * non-null reply the returned list replaces the old one and bindAccounts runs again. So
 * bindAccounts must be safe to repeat, and initViews must have run before it.
 */
package com.huawei.petalpay.userapp.function.person.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.petalpay.userapi.api.util.CommonUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.function.person.entry.AccountMgmtInfo;
import com.huawei.petalpay.userapp.function.person.ui.manager.PersonCustomerManager;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.walletapi.widget.PetalPayDialog;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 子母账户之自己的账户
 *
 */
public class PetalPayUnderAccountActivity extends BaseUserAppActivity {

    private RecyclerView otherAccountList;
    private PersonOtherAccountAdapter otherAccountAdapter;
    private LinearLayout otherAccountLayout;
    private TextView phoneText;
    private TextView nickNameText;
    private HwButton freezeButton;
    /**
     * Read from the intent and forwarded unchanged with each freeze call.
     */
    private String temporaryToken;
    /**
     * Replaced by the intent extra in onCreate, which is null when the extra is absent;
     * bindAccounts checks for that.
     */
    private List<AccountMgmtInfo> accountList = new ArrayList<>();
    /**
     * Either this empty list or a subList view of accountList; the freeze callback clears it
     * before rebinding.
     */
    private List<AccountMgmtInfo> otherList = new ArrayList<>();
    /**
     * Starts as an empty AccountMgmtInfo so bindAccounts can read it even when no accounts arrive;
     * it keeps its previous value when a new list is empty.
     */
    private AccountMgmtInfo mAccountMgmtInfo = new AccountMgmtInfo();
    /**
     * Non-null only while a confirmation dialog is open; the dismiss listener resets it.
     */
    private PetalPayDialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_petal_pay_under_account;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.petalpay_account_under_your_name));
        temporaryToken = getIntent().getStringExtra("temporaryToken");
        accountList = (List<AccountMgmtInfo>) getIntent().getSerializableExtra("ACCOUNT_MGMT_INFO");
        // initViews must come first because bindAccounts writes to the views it looks up.
        initViews();
        bindAccounts();
    }

    private void initViews() {
        otherAccountLayout = findViewById(R.id.ll_petal_pay_other_account);
        otherAccountList = findViewById(R.id.rv_petal_pay_other_account);
        otherAccountList.setNestedScrollingEnabled(false);

        // The own-account row is inflated by hand with the same layouts as the adapter rows, so
        // elder mode and styling match the list below.
        RelativeLayout rlItemUnderAccount = findViewById(R.id.rl_item_under_account);
        int res = R.layout.item_under_account;
        if (CommonUtil.isElderMode()) {
            res = R.layout.item_under_account_elder;
        }
        View underAccountView = View.inflate(this, res, null);
        phoneText = underAccountView.findViewById(R.id.petal_pay_under_account_phone);
        nickNameText = underAccountView.findViewById(R.id.petal_pay_under_account_nickname);
        freezeButton = underAccountView.findViewById(R.id.bt_petal_pay_freeze);
        // Clearing first leaves exactly one row in the container.
        rlItemUnderAccount.removeAllViews();
        rlItemUnderAccount.addView(underAccountView);
    }

    private void bindAccounts() {
        // Example: three accounts put index 0 in the fixed row and subList(1, 3), two entries, in
        // the RecyclerView. A single account leaves otherList as it was, which is empty on first
        // bind and after the callback's clear.
        if (accountList != null && accountList.size() >= 1) {
            mAccountMgmtInfo = accountList.get(0);
        }
        if (accountList != null && accountList.size() >= 2) {
            otherList = accountList.subList(1, accountList.size());
        }

        if (otherList != null && otherList.size() > 0) {
            // A new adapter is built on each bind instead of updating the old one, so a refreshed
            // list is shown after a freeze.
            otherAccountAdapter = new PersonOtherAccountAdapter(otherList);
            otherAccountAdapter.setFreezeListener(accountMgmtInfo -> {
                showFreezeDialog(accountMgmtInfo);
            });
            otherAccountList.setLayoutManager(new LinearLayoutManager(this));
            otherAccountList.setAdapter(otherAccountAdapter);
        } else {
            // With no other accounts the whole section is hidden.
            otherAccountLayout.setVisibility(View.GONE);
        }
        freezeButton.setOnClickListener(this::onFreezeButtonClick);
        // A mobile number wins over email; when both are empty the text is left as it was.
        if (!TextUtils.isEmpty(mAccountMgmtInfo.getMobileNo())) {
            phoneText.setText(mAccountMgmtInfo.getMobileNo());
        } else if (!TextUtils.isEmpty(mAccountMgmtInfo.getEmail())) {
            phoneText.setText(mAccountMgmtInfo.getEmail());
        }
        String nickName;
        if (PersonCustomerManager.hasCustomNickName(mAccountMgmtInfo)) {
            nickName = getContext().getString(R.string.petalpay_nickname, mAccountMgmtInfo.getUpNickName());
        } else {
            nickName = getString(R.string.petalpay_nickname, getString(R.string.petalpay_not_set));
        }
        nickNameText.setText(nickName);
        PersonCustomerManager.updateAccountButton(this, freezeButton, mAccountMgmtInfo);
    }

    private void onFreezeButtonClick(View view) {
        showFreezeDialog(mAccountMgmtInfo);
    }

    private void showFreezeDialog(AccountMgmtInfo accountMgmtInfo) {
        LogPetalPay.info("UnderAccountActivity", "showDialog --> create petalPayDialog .", false);
        // A new dialog is built for each tap and kept in the field so freezeAccount and its
        // callback can dismiss it later.
        dialog = new PetalPayDialog(this, "UnderAccountActivity");
        dialog.setMessage(getString(R.string.petalpay_account_loss_content));
        // Only the dialog buttons close it, so a stray tap outside does not interrupt the
        // confirmation.
        dialog.setCanceledOnTouchOutside(false);
        // 取消窗时，置空
        dialog.setOnDismissListener(dialogInterface -> {
            LogPetalPay.info("UnderAccountActivity", "createDialog --> dialog is dismissing .", false);
            dialog = null;
        });

        dialog.setNegativeButton(getString(R.string.cancel), (dialogInterface, flags) -> {
            LogPetalPay.info("UnderAccountActivity", "createDialog --> dialog is cancel .", false);
            dialog.dismiss();
        });

        // Confirming shows progress before the request; freezeAccount's guard or its result
        // callback is what cancels that progress and dismisses the dialog.
        dialog.setPositiveButton(getString(R.string.petalpay_account_loss_confirm), (dialogInterface, i) -> {
            showProgress(getString(com.huawei.petalpay.usercommon.R.string.petalpay_bill_details_loading));
            freezeAccount(accountMgmtInfo);
        });
        dialog.show();
    }

    public void freezeAccount(AccountMgmtInfo accountMgmtInfo) {
        // Without a customer id there is nothing to send, so progress and dialog close at once and
        // no request is made.
        if (accountMgmtInfo == null || TextUtils.isEmpty(accountMgmtInfo.getCustId())) {
            LogPetalPay.info("UnderAccountActivity", "btFreezeOnclick accountMgmtInfo null || custId null");
            cancelProgress();
            if (dialog != null) {
                dialog.dismiss();
            }
            return;
        }
        PersonCustomerManager personCustomerManager = new PersonCustomerManager(this);
        // Runs when the manager reports back: progress and dialog are closed first whatever the
        // result, and a null list leaves the screen unchanged.
        Caller.One<List<AccountMgmtInfo>> listResultCall = newAccountMgmtInfo -> {
            cancelProgress();
            if (dialog != null) {
                dialog.dismiss();
            }
            if (newAccountMgmtInfo == null) {
                LogPetalPay.info("UnderAccountActivity", " newAccountMgmtInfo null");
                return;
            }
            // Rebinding touches views, so it is posted with runOnUiThread, which runs at once if
            // already on the UI thread.
            this.runOnUiThread(() -> {
                accountList = newAccountMgmtInfo;
                // Clearing drops the old extra accounts, so a new list with fewer than two entries
                // no longer shows them. When otherList is a subList, this also removes those
                // entries from the previous, now unreferenced list.
                otherList.clear();
                bindAccounts();
            });
        };
        // Only the token and customer id are passed on; the result arrives through listResultCall.
        personCustomerManager.freezePersonCustomer(temporaryToken, accountMgmtInfo.getCustId(), listResultCall);
    }
}
