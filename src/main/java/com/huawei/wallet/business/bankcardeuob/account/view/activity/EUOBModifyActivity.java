/*
 * Lets the user rename the alias of a single stored account. onCreate reads the alias and account
 * id from the launch extras and loads that account into a one-element list that CardPageAdapter
 * shows in the pager. It then binds the views and attaches the listeners. Each edit of the alias
 * field re-runs the special-character check, which enables or disables the done button. On done, a
 * changed alias is written through EuobDBAccountManager and read back to check it. The outcome
 * goes to the caller as RESULT_OK with a "set_account_alias_result" extra of 0 or 1, while an
 * unchanged alias just closes the screen.
 */
package com.huawei.wallet.business.bankcardeuob.account.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.oversea.exception.WalletDBException;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.bankcardeuob.R;
import com.huawei.wallet.business.bankcardeuob.account.view.adapter.CardPageAdapter;
import com.huawei.wallet.business.bankcardeuob.api.db.EuobDBAccountInfo;
import com.huawei.wallet.business.bankcardeuob.api.db.EuobDBAccountManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.network.NoNetworkView;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class EUOBModifyActivity extends BaseActivity {
    public static final String TAG = "EUOBModifyActivity";
    public ClearEditTextWithLine aliasEditText;
    public LinearLayout modifyLayout;
    public CardPageAdapter cardPageAdapter;
    public OneByOneViewPager viewPager;
    public String accountAlias;
    public String accountId;
    public NoNetworkView noNetworkView;
    public TextView aliasErrorTip;
    /**
     * Holds exactly the one account loaded in onCreate; saveAccountAlias updates element 0 and the
     * pager adapter reads this same list.
     */
    public List<EuobDBAccountInfo> accountInfoList;
    public TextView aliasTitle;
    public HwButton doneButton;

    /**
     * The adapter and list are built here so that they already exist when onCreate fills the list
     * and initView attaches the adapter.
     */
    public EUOBModifyActivity() {
        this.cardPageAdapter = new CardPageAdapter(this);
        this.accountInfoList = Collections.synchronizedList(new ArrayList<>());
    }

    /**
     * Needs every view from initView to be bound. It re-attaches the adapter each time so the
     * pager rebuilds its pages from the current list. An empty alias leaves the field as the
     * layout defines it.
     */
    private void refreshCardInfo() {
        LogC.logMessage(TAG, "refreshCardInfo", false);
        updateNetworkLayout();
        this.cardPageAdapter.setCardList(this.accountInfoList);
        this.viewPager.setAdapter(this.cardPageAdapter);
        if (!TextUtils.isEmpty(this.accountAlias)) {
            this.aliasEditText.setText(this.accountAlias);
            // Puts the cursor after the last character so the user edits from the end of the
            // prefilled alias.
            Selection.setSelection(this.aliasEditText.getText(), this.aliasEditText.getText().length());
        }
    }

    /**
     * Shows either the no-network view or the edit layout plus done button, never both, based on a
     * single connectivity check.
     */
    private void updateNetworkLayout() {
        LogC.logMessage(TAG, "updateNetworkLayout", false);
        boolean isNetworkConnected = Util.isNetworkConnected(this);
        this.noNetworkView.setVisibility(isNetworkConnected ? View.GONE : View.VISIBLE);
        this.modifyLayout.setVisibility(isNetworkConnected ? View.VISIBLE : View.GONE);
        this.doneButton.setVisibility(isNetworkConnected ? View.VISIBLE : View.GONE);
    }

    @HAInstrumented
    private void onNoNetworkRefresh(View view) {
        LogC.logInfo(TAG, "noNetwork refresh");
        refreshCardInfo();
        ViewClickInstrumentation.clickOnView(view);
    }

    private void initListener() {
        LogC.logInfo(TAG, "initListener");
        this.aliasEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Validates on every edit, so one typed special character disables done
                // immediately and deleting it restores the button.
                EUOBModifyActivity.onAliasTextChanged(EUOBModifyActivity.this, editable.toString());
            }
        });
        this.doneButton.setOnClickListener(view -> onDoneClick(view));
        this.noNetworkView.setRefreshListener(view -> onNoNetworkRefresh(view));
    }

    /**
     * An empty string changes nothing, so the button and tip keep whatever state the previous
     * non-empty text left them in.
     */
    public final void checkAliasAvailable(String str) {
        LogC.logInfo(TAG, "judgeInputAliasAvailable");
        if (!TextUtils.isEmpty(str)) {
            // Aliases containing special characters (ASCII or full-width) are rejected
            Pattern compile = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
            // find() matches anywhere in the string, so one listed character is enough to reject
            // it; for example "Main.Acc" is rejected because '.' is in the class, while "Main_Acc"
            // passes because '_' is not.
            if (compile.matcher(str).find()) {
                this.doneButton.setClickable(false);
                // Alpha 0.3 together with setClickable(false) makes the disabled button look and
                // act inactive until a valid alias is entered.
                this.doneButton.setAlpha(0.3f);
                this.aliasErrorTip.setVisibility(View.VISIBLE);
                return;
            }
            this.doneButton.setClickable(true);
            this.doneButton.setAlpha(1.0f);
            this.aliasErrorTip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Must run after setContentView so the findViewById lookups find the inflated layout, and it
     * ends with refreshCardInfo, which relies on all these fields being set.
     */
    private void initView() {
        LogC.logMessage(TAG, "initView", false);
        this.viewPager = (OneByOneViewPager) findViewById(R.id.mViewPager);
        this.aliasTitle = (TextView) findViewById(R.id.alis_title_tv);
        this.aliasEditText = (ClearEditTextWithLine) findViewById(R.id.alias_et);
        this.aliasEditText.setClearFunctionEnable(false);
        this.doneButton = (HwButton) findViewById(R.id.select_done_button);
        this.aliasErrorTip = (TextView) findViewById(R.id.alias_error_tip);
        this.noNetworkView = (NoNetworkView) findViewById(R.id.euob_modify_no_network);
        this.modifyLayout = (LinearLayout) findViewById(R.id.euob_modify_layout);
        if (BaseActionBarUtil.isDarkMode(this)) {
            // -1 is the ARGB int 0xFFFFFFFF, opaque white, so the title stays readable on a dark
            // background.
            this.aliasTitle.setTextColor(-1);
        }
        refreshCardInfo();
    }

    /**
     * Static bridge that the TextWatcher in initListener calls with the activity and the new text.
     */
    public static void onAliasTextChanged(EUOBModifyActivity activity, String str) {
        activity.checkAliasAvailable(str);
    }

    /**
     * str is the account id and str2 the new alias. Success is judged by reading the account back
     * after writing and comparing its alias, not by the write call itself. An empty id does
     * nothing and sets no result. The activity stays open in every case.
     */
    public final void saveAccountAlias(String str, String str2) {
        LogC.logMessage(TAG, "setAccountAlias", false);
        try {
            if (!TextUtils.isEmpty(str)) {
                EuobDBAccountManager.getInstance().setAccountAlias(str, str2);
                EuobDBAccountInfo accountInfo = EuobDBAccountManager.getInstance().getAccount(str);
                SafeIntent safeIntent = new SafeIntent(getIntent());
                // A null stored alias, or one that differs from str2, counts as failure and
                // reports 1.
                if (accountInfo.getAccountAlias() == null || !str2.equals(accountInfo.getAccountAlias())) {
                    LogC.logInfo(TAG, "setAccountAlias fail");
                    safeIntent.putExtra("set_account_alias_result", 1);
                } else {
                    LogC.logInfo(TAG, "setAccountAlias success");
                    this.accountAlias = str2;
                    // Updates the cached entry and hands the list to the adapter again, so
                    // notifyDataSetChanged rebuilds the page with the new alias.
                    this.accountInfoList.get(0).setAccountAlias(str2);
                    this.cardPageAdapter.setCardList(this.accountInfoList);
                    safeIntent.putExtra("set_account_alias_result", 0);
                }
                // Both outcomes return RESULT_OK, so the caller tells them apart only by the
                // extra.
                setResult(RESULT_OK, safeIntent);
            }
        } catch (WalletDBException.WalletDBDataNotExistException e2) {
            // A missing account is only logged; no result is set.
            LogC.e(TAG, "setEuobAccountAlias error");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_euob_modify);
        // Without extras nothing is loaded or bound, so the screen shows the bare layout with no
        // listeners.
        Bundle bundle2 = new SafeIntent(getIntent()).getExtras();
        if (bundle2 != null) {
            this.accountAlias = bundle2.getString("tpp_account_alis");
            this.accountId = bundle2.getString("tpp_account_id");
            this.accountInfoList.clear();
            this.accountInfoList.add(EuobDBAccountManager.getInstance().getAccount(this.accountId));
            setTitle(R.string.bankcard_euob_account_modify);
            initView();
            initListener();
        }
    }

    @HAInstrumented
    private void onDoneClick(View view) {
        LogC.logMessage(TAG, "set alias done", false);
        String config = this.aliasEditText.getText().toString();
        if (!config.equals(this.accountAlias)) {
            saveAccountAlias(this.accountId, config);
        } else {
            finish();
        }
        ViewClickInstrumentation.clickOnView(view);
    }
}
