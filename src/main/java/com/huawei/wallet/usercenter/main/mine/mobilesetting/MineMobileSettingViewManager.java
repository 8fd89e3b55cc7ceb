package com.huawei.wallet.usercenter.main.mine.mobilesetting;

import android.app.Activity;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.nfc.carrera.logic.util.tag.GetDicsDataCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.mine.MyItemView;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.nfc.bankcard.shield.util.MobileShieldUtil;

public class MineMobileSettingViewManager
        implements GetDicsDataCallBack
{
    public Activity activity;

    public MyItemView itemView;

    public static final String LOG_TAG = "MineMobileSettingViewManager";

    public boolean isEmuiSupported = false;

    public boolean isSupportBusiness = false;

    public boolean isOpenShield = false;

    public boolean shieldVisible = true;

    public MineMobileSettingViewManager(Activity paramActivity, View paramView)
    {
        this.activity = paramActivity;
        this.itemView = ((MyItemView)paramView);
    }

    public static boolean getEmuiSupported(MineMobileSettingViewManager manager)
    {
        return manager.isEmuiSupported;
    }

    public static void updateShieldVisibility(MineMobileSettingViewManager manager, boolean paramBoolean)
    {
        manager.setShieldVisibility(paramBoolean);
    }

    public final void checkEmuiVersion(String paramString)
    {
        try
        {
            this.isEmuiSupported = (WidgetBuilder.EMUI_SDK_INT >= Integer.parseInt(paramString));
        }
        catch (NumberFormatException localNumberFormatException)
        {
            LogC.infoWithFlag("MineMobileSettingViewManager", "getDataDone parseInt exception", false);
        }
    }

    public void queryShieldState()
    {
        MobileShieldUtil.fetchShieldVersion(this.activity, this);
    }

    public boolean isShieldVisible()
    {
        return this.shieldVisible;
    }

    public void initClickListener()
    {
        this.itemView.setOnClickListener(new MineMobileSettingClick(this.activity));
    }

    public final void setShieldVisibility(boolean paramBoolean)
    {
        LogC.infoWithFlag("MineMobileSettingViewManager", "setShieldVisibility", false);
        applyShieldVisibility(this.isSupportBusiness, this.isOpenShield, paramBoolean);
    }

    public final void applyShieldVisibility(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3)
    {
        LogC.infoWithFlag("MineMobileSettingViewManager",
                "setShieldVisible: UKeyManager=" + MobileShieldUtil.getUkeyVersion() + "|isSupportBusiness="
                        + paramBoolean1 + "|isSupportBusiness=" + paramBoolean1 + "|isOpenShield=" + paramBoolean3, false);

        if ((MobileShieldUtil.getUkeyVersion() >= 2) && (paramBoolean1) && (paramBoolean3))
        {
            this.itemView.setVisibility(View.VISIBLE);
            this.shieldVisible = true;
        }
        else
        {
            this.itemView.setVisibility(View.GONE);
            this.shieldVisible = false;
        }
    }

    public void updateVisibilityForMine(String paramString, boolean paramBoolean)
    {
        LogC.infoWithFlag("MineMobileSettingViewManager", "setVisibleForMineFragment", false);

        this.isSupportBusiness = SupportBusinessManager.getInstance(this.activity).isSupportBusinessFor("Shield_Key", paramString);

        this.isOpenShield = paramBoolean;

        applyShieldVisibility(this.isSupportBusiness, this.isOpenShield, this.isEmuiSupported);
    }

    @Override
    public void onDicValue(String paramString1, String paramString2)
    {
        LogC.infoWithFlag("MineMobileSettingViewManager",
                "getShieldIsOpen: version:" + paramString2 + " EMUI_SDK_INT:" + WidgetBuilder.EMUI_SDK_INT, false);

        if (("".equals(paramString2)) || (paramString2 == null)) {
            this.isEmuiSupported = false;
        } else {
            checkEmuiVersion(paramString2);
        }

        this.activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                MineMobileSettingViewManager.updateShieldVisibility(MineMobileSettingViewManager.this,
                        MineMobileSettingViewManager.getEmuiSupported(MineMobileSettingViewManager.this));
            }
        });
    }
}
