/*
 * A management hub for one bank account. Each of five rows and the hotline button passes the
 * bankId from the launching intent to a different page or action. onCreate finds the views, then
 * reads the intent, then attaches listeners, so no click can run before every field is set. The
 * network callbacks keep the inherited networkConnected flag current. onClick refuses every action
 * while that flag is false and shows the network failure dialog instead. Repeated taps on the same
 * view are filtered before the network check.
 */
package com.huawei.wallet.business.paychange.function.convergence.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

public class ConvergenceManageActivity extends CoinMultiCommonBaseActivity
    implements View.OnClickListener {
    public static final String manageLogTag = "ConvergenceManageActivity";

    /**
     * Hides any inherited field of the same name; initData assigns this one and onClick reads it.
     */
    public String bankId;

    public LinearLayout accountInformationLayout;

    public LinearLayout billDetailLayout;

    public LinearLayout manageCardLayout;

    public LinearLayout cancelAccountLayout;

    public LinearLayout agreementsLayout;

    public HwButton hotlineButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.initSecureKeyboard(this);
        setContentView(R.layout.activity_convergence_bank_account_detail);
        // initView must follow setContentView. setClickListeners must follow initView, because it
        // dereferences the layout fields, which are null until initView assigns them.
        initView();
        initData();
        setClickListeners();
    }

    @Override
    public void onNetworkConnected() {
        // These two callbacks are the only writers of networkConnected in this class, and onClick
        // reads it before acting on any tap.
        networkConnected = true;
    }

    @Override
    public void onNetworkDisconnected() {
        networkConnected = false;
    }

    public void setClickListeners() {
        accountInformationLayout.setOnClickListener(this);
        billDetailLayout.setOnClickListener(this);
        manageCardLayout.setOnClickListener(this);
        cancelAccountLayout.setOnClickListener(this);
        agreementsLayout.setOnClickListener(this);
        hotlineButton.setOnClickListener(this);
    }

    public void initData() {
        LogPayChange.logInfo(manageLogTag, "initData", false);
        SafeIntent intent = new SafeIntent(getIntent());
        bankId = intent.getStringExtra("bankId");
    }

    public void initView() {
        showHead(getResources().getString(R.string.wb_card_manager_title));
        accountInformationLayout = findViewById(R.id.convergence_account_information);
        billDetailLayout = findViewById(R.id.convergence_bank_bill_detail);
        manageCardLayout = findViewById(R.id.convergence_account_manage_card);
        cancelAccountLayout = findViewById(R.id.convergence_account_cancel_account);
        agreementsLayout = findViewById(R.id.convergence_account_agreements_and_authorizations);
        hotlineButton = findViewById(R.id.btn_call_hotline);
        HwTextView cancelSignOut = findViewById(R.id.convergence_account_cancel_account_sign_out);
        // The title view sits inside the account-information row, so the lookup is done on that
        // row rather than on the whole window.
        HwTextView accountInfoTitle = accountInformationLayout.findViewById(R.id.more_bank_user_owner_txt);
        // getIdentifier resolves the string by name at runtime and returns 0 when no such string
        // exists. TextView.setText with resource id 0 throws Resources.NotFoundException.
        int bankInformationTextId = getResources().getIdentifier(
            "huaweicard_manager_info_title", "string", getPackageName());
        accountInfoTitle.setText(bankInformationTextId);
        int hotlineServiceId = getResources().getIdentifier(
            "huaweicard_hotline_service", "string", getPackageName());
        hotlineButton.setText(hotlineServiceId);
        cancelSignOut.setText(ResourceUtil.getStringId(this, "huaweicard_namage_cancel_card"));
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
            LogPayChange.logDebugPair(manageLogTag, "isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }

        // Because this check comes after the repeat filter, a repeated tap never shows the network
        // dialog. Each refused tap is still reported to analytics.
        if (!networkConnected) {
            showNetworkFailDialog();
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (v.getId() == R.id.convergence_account_information) {
            LogPayChange.logWarn(manageLogTag, "jumpToConvergenceBankInformationPage", false);
            PaychangeJumpPageUtil.getInstance().jumpToConvergenceBankInfo(this, bankId);
        } else if (v.getId() == R.id.convergence_bank_bill_detail) {
            LogPayChange.logWarn(manageLogTag, "jumpToBillActivity", false);
            PaychangeJumpPageUtil.getInstance().jumpToMonthlyTrade(this, "bank", bankId);
        } else if (v.getId() == R.id.convergence_account_manage_card) {
            LogPayChange.logWarn(manageLogTag, "jumpToBindCardListPage", false);
            // The holder's name is read from the shared MultiPayChangeAccountManage instance using
            // bankId as the key, then passed to the card list page with the same bankId.
            String userName = MultiPayChangeAccountManage.getInstance().getAccountName(bankId);
            PaychangeJumpPageUtil.getInstance().jumpToCardList(this, bankId, userName);
        } else if (v.getId() == R.id.convergence_account_cancel_account) {
            LogPayChange.logWarn(manageLogTag, "jumpToCancelAccountPage", false);
            PaychangeJumpPageUtil.getInstance().jumpToCancelAccount(this, bankId);
        } else if (v.getId() == R.id.convergence_account_agreements_and_authorizations) {
            LogPayChange.logWarn(manageLogTag, "jumpToCancelAccountPage", false);
            // Starts ConvergenceAgreementActivity with the bankId extra, which that page reads in
            // its initData.
            SafeIntent intent = new SafeIntent(null);
            intent.setClass(this, ConvergenceAgreementActivity.class);
            intent.putExtra("bankId", bankId);
            SafeStartActivityUtil.startActivityPlain(this, intent);
        } else if (v.getId() == R.id.btn_call_hotline) {
            LogPayChange.logWarn(manageLogTag, "callServicePhone", false);
            // The hotline to dial is left to dialHotline, which receives bankId and this activity
            // as the context.
            PayChangeCommonUtil.dialHotline(this, bankId);
        } else {
            LogPayChange.logDebug(manageLogTag, "isFastDoubleClick", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }
}
