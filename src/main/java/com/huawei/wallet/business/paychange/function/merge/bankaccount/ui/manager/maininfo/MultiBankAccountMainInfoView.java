/*
 * Fills one bank-account row of the adapter's ViewHolder from the shared account manager: support
 * entry, status banner, bank icon, bank name with card number, balance and available balance. The
 * activity is held through a WeakReference, so the view holder does not keep it reachable. The
 * constructor registers this object with the HomePageManager under a name built from bankId. A
 * refresh from that manager therefore reaches refreshView. Each refresh builds a new
 * MultiBankAccountStatusManager over the row's item view to redraw the banner, and both balances
 * honour the shared hide-balance flag.
 */
package com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.manager.maininfo;

import android.text.TextUtils;
import android.view.View;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.module.homepage.MultiBankAccountInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.detail.ui.manager.HomePageManager;
import com.huawei.wallet.business.paychange.function.account.detail.ui.manager.Manager;
import com.huawei.wallet.business.paychange.function.account.detail.util.IsSupportUtil;
import com.huawei.wallet.business.paychange.function.account.manage.util.AccountManageUtil;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.adapter.MultiBankAccountAdapter;
import com.huawei.wallet.business.paychange.function.merge.util.MergeBalanceEyeUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;

public class MultiBankAccountMainInfoView extends Manager {
    public static final String logTag = MultiBankAccountMainInfoView.class.getSimpleName();

    public MultiBankAccountAdapter.ViewHolder viewHolder;

    public boolean isBalanceHidden;

    public MultiBankAccountInfo accountInfo;

    public String bankId;

    public WeakReference<CommonBaseActivity> activityRef;

    /**
     * 构造函数
     */
    public MultiBankAccountMainInfoView(CommonBaseActivity activity, MultiBankAccountAdapter.ViewHolder viewHolder,
        HomePageManager homePageManager, String bankId) {
        activityRef = new WeakReference<CommonBaseActivity>(activity);
        this.viewHolder = viewHolder;
        this.bankId = bankId;
        // Runs after bankId is assigned, because the registration name comes from getName.
        registerManager(homePageManager);
    }

    private void registerManager(HomePageManager homePageManager) {
        if (homePageManager != null) {
            homePageManager.addManager(getName(), this);
        }
    }

    @Override
    public String getName() {
        // A null or empty bankId falls back to the base name. Otherwise, for example, bankId "B1"
        // gives "B1_maininfoManagerName", so rows for different banks register under distinct
        // names.
        if (TextUtils.isEmpty(bankId)) {
            return "maininfoManagerName";
        }
        return bankId + "_maininfoManagerName";
    }

    @Override
    public void release() {
        LogPayChange.info(logTag, "onDestroy", false);
    }

    @Override
    public void refresh() {
        LogPayChange.info(logTag, "ManagerRefresh BankAccountMainInfoManager refresh ", false);
        refreshView();
    }

    public void refreshView() {
        // accountInfo is refreshed before the activity check, so it is updated even when nothing
        // is drawn.
        accountInfo = MultiPayChangeAccountManage.getInstance().queryMultiBankAccountInfo(bankId);
        CommonBaseActivity activity = activityRef.get();
        if (activity == null || TextUtils.isEmpty(bankId)) {
            return;
        }

        // The support entry is shown only for supported banks. It is hidden when the account type
        // is "3" and isCiticBank holds for this bankId.
        if (IsSupportUtil.isSupport(bankId)) {
            if ("3".equals(accountInfo.getMainPageAccountInfo().getAccountType())
                && MultiPayChangeAccountManage.getInstance().isCiticBank(bankId)) {
                viewHolder.supportEntryView.setVisibility(View.GONE);
            } else {
                viewHolder.supportEntryView.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.supportEntryView.setVisibility(View.GONE);
        }

        // 更新账户状态
        MultiBankAccountStatusManager statusManager =
            new MultiBankAccountStatusManager(activity, viewHolder.itemView, bankId);
        // false asks the presenter for the status without the detail variant.
        statusManager.refreshDetail(false);

        // 更新银行视图
        BankAccountUtil.getInstance().loadBankIcon(viewHolder.bankIconView, bankId);

        // 更新账户名称
        String bankName = AccountManageUtil.getBankName(activity, bankId);
        String accountNo = accountInfo.getMainPageAccountInfo().getAccountNo();
        // With a card number, the name comes from a format string that combines the bank name with
        // StringUtil.formatCardNo. Without one, the plain bank name is shown.
        if (!TextUtils.isEmpty(accountNo)) {
            bankName =
                activity.getResources().getString(R.string.paychange_more_bank_name_with_card_no, bankName,
                    StringUtil.formatCardNo(accountNo));
        }
        viewHolder.bankNameText.setText(bankName);

        // 更新账户余额
        // 判断是否需要隐藏余额
        isBalanceHidden = MergeBalanceEyeUtil.isMergeBalanceHide(activity);
        // The account balance is converted from cents before thousands formatting.
        String amount = PaychangeMoneyUtil.getInstance()
            .formatCentsAsYuan(accountInfo.getMainPageAccountInfo().getAccountBalance());
        viewHolder.balanceText.setText(isBalanceHidden ? activity.getString(R.string.paychange_six_asterisk)
            : PaychangeMoneyUtil.getInstance().formatThousands(amount));
        // 更新可用余额
        String availiableAmmount = MultiPayChangeAccountManage.getInstance().getAvailableBalance(bankId);
        // Unlike the account balance, the available balance goes to formatThousands without any
        // cents conversion.
        viewHolder.availableBalanceText.setText(isBalanceHidden ? activity.getString(R.string.paychange_six_asterisk)
            : PaychangeMoneyUtil.getInstance().formatThousands(availiableAmmount));

    }
}
