/*
 * Handles a click on the balance entry of the Mine page. Signed-out users go to the login flow.
 * For signed-in users, a non-zero balance for the current account opens BalanceActivity with the
 * init parameters, while a zero balance starts an asynchronous support query through
 * IPayChangeService, looked up from the component repository. Huawei Pay phones ask
 * querySupportPayChange and other phones ask QuerySupportNonPayBankCardManager; the pay-change
 * entrance opens only on a positive answer, and otherwise the click ends without navigating.
 */
package com.huawei.wallet.usercenter.main.mine.head.balance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.wallet.business.financialapi.api.IPayChangeService;
import com.huawei.wallet.business.financialcommon.api.callback.QuerySupportPayChangeCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nonpay.manager.QuerySupportNonPayBankCardManager;
import com.huawei.wallet.ui.balance.BalanceActivity;
import com.huawei.wallet.usercenter.main.mine.MineWalletFragment;
import com.huawei.wallet.usercenter.main.mine.head.MineInitParamManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;

import java.util.Map;

public class MineBalanceClick extends WalletClickListener {
    public MineBalanceClick(Activity context) {
        super(context);
    }

    @Override
    public void onViewClick(View v) {
        if (AccountManager.getInstance().hasLoginHWAccount(this.context)) {
            toBalanceActivity();
        } else {
            LoginAccountUtil.loginAccountAndJumpToMainActivity(this.context, "MineBalanceClick");
        }
    }

    private void toBalanceActivity() {
        // A null context reports failure code 1001 to analytics and stops. Success is reported
        // with code 0 before branching.
        if (this.context == null) {
            LogC.i("MineBalanceClick", "toBalanceActivity(),null == context", false);
            WalletMineHiAnalyticsUtil.reportWalletMineItemClickAction(this.context, MineWalletFragment.class.getName(), 3, "click mine balance item", 1001, "Wallet Mine, click mine balance item jump failed, activity is null", "wallet_mine_item_click");
            return;
        }
        WalletMineHiAnalyticsUtil.reportWalletMineItemClickAction(this.context, MineWalletFragment.class.getName(), 3, "click mine balance item", 0, "Wallet Mine, click mine balance item", "wallet_mine_item_click");
        // The balance is looked up by the account id from the init params. Any non-zero value, for
        // example 500, goes straight to BalanceActivity without a support query.
        if (0 != WalletInfoManager.getInstance().getBalance(MineInitParamManager.getInstance(this.context).getInitParams().getAccountId())) {
            LogC.i("MineBalanceClick", "toBalanceActivity()", false);
            // context is cast to Activity here and in both callbacks, so this listener relies on
            // being built with an Activity.
            Intent intent = new Intent((Activity) this.context, BalanceActivity.class);
            ParamsEncryptUtil.setInitParamsToIntent(intent, MineInitParamManager.getInstance(this.context).getInitParams());
            ((Activity) this.context).startActivity(intent);
            return;
        }
        // The service is resolved by the "FinancialServiceApi" module name and kept final so both
        // anonymous callbacks can use it.
        final IPayChangeService payChange = ComponentRepository.getRepository().lookup("FinancialServiceApi").create(IPayChangeService.class);
        if (CommonUtil.isHuaweiPayPhone()) {
            payChange.querySupportPayChange(this.context, new QuerySupportPayChangeCallBack() {
                @Override
                public void onSupportMap(Map<String, Boolean> resultMap) {
                    boolean isSupportPayChange = false;
                    LogC.i("MineBalanceClick", "doQuerySupportPayChangeCallBack ", false);
                    // A null map means no answer, so nothing opens; a map without the key leaves
                    // isSupportPayChange false.
                    if (resultMap != null) {
                        if (resultMap.containsKey("isSupportPayChange")) {
                            isSupportPayChange = resultMap.get("isSupportPayChange").booleanValue();
                        }
                        LogC.i("MineBalanceClick", "doQuerySupportPayChangeCallBack " + isSupportPayChange, false);
                        if (isSupportPayChange) {
                            LogC.i("MineBalanceClick", "goBalanceActivity enter paychange home|pay ", false);
                            payChange.payChangeEntrance((Activity) MineBalanceClick.this.context);
                        }
                    }
                }
            });
        } else {
            // A false answer from the non-pay query leaves the user on the current page.
            new QuerySupportNonPayBankCardManager(this.context).isSupportNonPay(new SupportHuaweiPayCallback() {
                @Override
                public void onQueryResult(boolean isSuuportNonPay) {
                    if (isSuuportNonPay) {
                        LogC.i("MineBalanceClick", "goBalanceActivity enter paychange home|nonPay ", false);
                        payChange.payChangeEntrance((Activity) MineBalanceClick.this.context);
                    }
                }
            });
        }
    }

    @Override
    public String getTag() {
        return "MineBalanceClick";
    }
}
