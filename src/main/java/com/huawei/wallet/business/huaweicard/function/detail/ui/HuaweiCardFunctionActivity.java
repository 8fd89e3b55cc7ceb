package com.huawei.wallet.business.huaweicard.function.detail.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.ui.BillMainActivity;
import com.huawei.wallet.business.huaweicard.function.card.ui.HuaweicardAddCardViewInterface;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.equity.ui.EquityActivity;
import com.huawei.wallet.business.huaweicard.function.limitmanage.ui.LimitManageActivity;
import com.huawei.wallet.business.huaweicard.function.qrcode.ui.HuaweiCardQrcodeActivity;
import com.huawei.wallet.business.huaweicard.function.qrcode.util.HuaweiCardQrcodeManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

/**
 * Shows the full set of card functions as a grid and turns a tapped position into a screen: pay
 * card or pay code, bills, instalments, equity, repayment or limit management. FunctionMenuView is
 * built in init with all menus shown and reports taps back through menuItemClick. Each handled tap
 * also reports an analytics event. The pay code can need the payment password: openPayCode sets
 * checkUsed to 1 and shows the dialog, and onPayPassVerifySuccess opens the QR code screen only
 * when checkUsed is 1. networkConnected, checkUsed, clickCard and showPayPassDialog come from the
 * base activity.
 */
public class HuaweiCardFunctionActivity extends HuaweiCardFunctionBaseActivity implements HuaweicardAddCardViewInterface, FunctionMenuView.HomeMenuItemClickListener {
    private FunctionMenuView functionMenu;
    private View functionMenuLayout;

    public void onCreate(Bundle savedInstanceState) {
        SecureKeyboardUtil.setBanOverLayActivity(this);
        super.onCreate(savedInstanceState);
        LogHuaweiCard.info("HuaweiCardFunctionActivity", "onCreate", false);
        setTitle(R.string.huaweicard_credit_card_service);
    }

    public void addPresenters() {
        super.addPresenters();
        LogHuaweiCard.info("HuaweiCardFunctionActivity", "addPresenters", false);
    }

    public void init() {
        super.init();
        setTitle(R.string.huaweicard_title);
        initFunctionMenu();
    }

    /**
     * The menu can only be built here, after the base init, because it needs
     * huaweicard_function_menu_layout from getLayoutId's layout.
     */
    private void initFunctionMenu() {
        this.functionMenuLayout = findViewById(R.id.huaweicard_function_menu_layout);
        this.functionMenu = new FunctionMenuView(this, this.functionMenuLayout, true);
        this.functionMenu.setOnItemClickListener(this);
        this.functionMenu.showDetailData();
    }

    public int getLayoutId() {
        return R.layout.activity_function_menu;
    }

    /**
     * Positions map to screens in the order of the full menu data, so reordering that data changes
     * which screen each tap opens.
     */
    public void menuItemClick(int position) {
        LogHuaweiCard.info("HuaweiCardFunctionActivity", "menuItemClick|position:" + position, false);
        // When offline, only position 0 goes ahead. Any other position skips the switch and opens
        // the settings screen. Every case, default included, returns, so settings is reached only
        // when offline with a position other than 0. For example, offline position 3 opens
        // settings, while online position 9 does nothing.
        if (this.networkConnected || position == 0) {
            SafeIntent intentQuota;
            switch (position) {
                case 0:
                    // When CardManager's unified check returns true, the tap ends here and nothing
                    // is opened or reported.
                    if (!CardManager.dealUnifiedWithDialog(this, true)) {
                        // Devices where isHuaweiPayPhone is true open the card. All others go to
                        // the pay code, which may first ask for the password.
                        if (CommonUtil.isHuaweiPayPhone()) {
                            clickCard();
                            BusinessBiUtil.reportBusinessBi(this, "action_main_detail_pay_card_icon", null);
                            return;
                        }
                        openPayCode();
                        LogHuaweiCard.info("HuaweiCardFunctionActivity", "menuItemClick paycode", false);
                        BusinessBiUtil.reportBusinessBi(this, "action_main_detail_pay_code_icon", null);
                        return;
                    }
                    return;
                case 1:
                    SafeIntent intent = new SafeIntent(new Intent());
                    intent.setClass(this, BillMainActivity.class);
                    startActivity(intent);
                    BusinessBiUtil.reportBusinessBi(this, "action_main_detail_bill_icon", null);
                    return;
                case 2:
                    HuaweiCardPageJumpUtil.getInstance().jumpToRepayInstalmentWithBills(this, null, null, null);
                    BusinessBiUtil.reportBusinessBi(this, "action_main_detail_stages_icon", null);
                    return;
                case 3:
                    intentQuota = new SafeIntent(null);
                    intentQuota.setClass(this, EquityActivity.class);
                    // SINGLE_TOP reuses the equity screen if it is already on top instead of
                    // stacking a second copy; the limit screen below does the same.
                    intentQuota.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intentQuota);
                    BusinessBiUtil.reportBusinessBi(this, "action_main_detail_equity_icon", null);
                    return;
                case 4:
                    HuaweiCardPageJumpUtil.getInstance().jumpToRepayWithBills(this, null, null, null);
                    BusinessBiUtil.reportBusinessBi(this, "action_main_detail_repayment_icon", null);
                    return;
                case 5:
                    intentQuota = new SafeIntent(null);
                    intentQuota.setClass(this, LimitManageActivity.class);
                    intentQuota.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intentQuota);
                    BusinessBiUtil.reportBusinessBi(this, "action_main_detail_quota_icon", null);
                    return;
                default:
                    return;
            }
        }
        BaseLibUtil.jumpToSettings(this);
    }

    /**
     * checkUsed equal to 1 marks the pay-code flow started by openPayCode, and any other value is
     * only logged. The base handler runs after either branch.
     */
    public void onPayPassVerifySuccess(String pwd, int checkType) {
        LogHuaweiCard.info("HuaweiCardFunctionActivity", "passWd verify success.", false);
        if (1 == this.checkUsed) {
            openQrcode();
        } else {
            LogHuaweiCard.info("HuaweiCardFunctionActivity", "passWd verify success other.", false);
        }
        super.onPayPassVerifySuccess(pwd, checkType);
    }

    public void onPayPassVerifyFail(String errCode, VerifyPwdOrQuizResponse response) {
        LogHuaweiCard.info("HuaweiCardFunctionActivity", "onPayPassVerifyFail errorCode = " + errCode, false);
        super.onPayPassVerifyFail(errCode, response);
    }

    /**
     * If the pay code is already turned on, the QR code screen opens directly. Otherwise the
     * password must be checked first, and the same screen opens from onPayPassVerifySuccess.
     */
    private void openPayCode() {
        if (new HuaweiCardQrcodeManager(this).isOpenPayCode()) {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(this, HuaweiCardQrcodeActivity.class);
            startActivity(intent);
            return;
        }
        // This must be set before the dialog is shown, because the success callback reads it to
        // decide whether to open the QR code.
        this.checkUsed = 1;
        showPayPassDialog();
    }

    public String getPrefixTag() {
        return "HuaweiCardFunctionActivity";
    }

    /**
     * Opens the same QR code screen as openPayCode's direct path; used only after a successful
     * password check.
     */
    private void openQrcode() {
        LogHuaweiCard.info("HuaweiCardFunctionActivity", "onClick clickQrcode", false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, HuaweiCardQrcodeActivity.class);
        startActivity(intent);
    }
}
