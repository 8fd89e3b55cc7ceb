package com.huawei.wallet.usercenter.main.mine.mobilesetting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nfc.bankcard.shield.ui.MobileShieldActivity;
import com.huawei.wallet.util.LoginAccountUtil;

public class MineMobileSettingClick extends WalletClickListener
{
    public static final String LOG_TAG = "MineSecuritySettingClick";

    public MineMobileSettingClick(Activity paramActivity)
    {
        super(paramActivity);
    }

    public final void goToMobileShield()
    {
        if (AccountManager.getInstance().isAccountLogin(this.context))
        {
            try
            {
                Intent localIntent = new Intent(this.context, MobileShieldActivity.class);
                ((Activity)this.context).startActivity(localIntent);
            }
            catch (ActivityNotFoundException e)
            {
                LogC.infoWithFlag("MineSecuritySettingClick", "judgeAction,ActivityNotFoundException", false);
            }
        }
        else
        {
            LoginAccountUtil.touristLogin(this.context, "MineMobileSettingClick");
        }
    }

    @Override
    public String getTag()
    {
        return "MineSecuritySettingClick";
    }

    @Override
    public void onViewClick(View paramView)
    {
        goToMobileShield();
    }
}
