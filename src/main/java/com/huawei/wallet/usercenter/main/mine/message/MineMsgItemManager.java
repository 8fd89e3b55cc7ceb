package com.huawei.wallet.usercenter.main.mine.message;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.lite.LiteAccountManager;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.ui.IMainAcitivityCallback;
import com.huawei.wallet.usercenter.message.MessageTipStatus;
import com.huawei.wallet.usercenter.walletcard.fragment.WalletCardViewQueryManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.util.Map;

public class MineMsgItemManager
{
    public static final String LOG_TAG = "MineMsgItemManager";

    public final ImageView messageIcon;

    public final View redPoint;

    public Activity activity;

    public View rootView;

    // whether the "Message" business is supported; the red point is only shown when it is
    public boolean hasMessageSupport = false;

    public MineMsgItemManager(Activity paramActivity, View paramView)
    {
        this.activity = paramActivity;
        this.rootView = paramView;
        this.messageIcon = ((ImageView)paramView.findViewById(R.id.ptf_mine_wallet_accoumt_message));
        this.redPoint = paramView.findViewById(R.id.view_mine_msg_red_point);
    }

    public static Activity getActivity(MineMsgItemManager manager)
    {
        return manager.activity;
    }

    public void handleMessageLogic(final int paramInt)
    {
        LogC.infoWithFlag("MineMsgItemManager", "handleMessageLogic, what is " + paramInt, false);
        if (!this.hasMessageSupport)
        {
            return;
        }
        this.activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                if (paramInt == 10001)
                {
                    MineMsgItemManager.this.handleReceiveNewMessage2(MineMsgItemManager.getActivity(MineMsgItemManager.this));
                    return;
                }
                if (paramInt == 10002)
                {
                    MineMsgItemManager.this.handleNewMessage2(MineMsgItemManager.getActivity(MineMsgItemManager.this));
                    return;
                }
                
                LogC.infoWithFlag("MineMsgItemManager", "other case, not used now.", false);
            }
        });
    }

    public void handleNewMessage2(Context paramContext)
    {
        UserCenterPreferences localUserCenterPreferences = UserCenterPreferences.getInstance(paramContext);
        if (localUserCenterPreferences.getBoolean("new_message_key", false))
        {
            LogC.info("MineMsgItemManager", "handleNewMessage() isSupportNewMessage is true");
            return;
        }
        int i = ((IMainAcitivityCallback)paramContext).getStatusForCode(1);
        LogC.infoWithFlag("MineMsgItemManager", "handleNewMessage newpMsgCount = " + i, false);
        if (i == 0) {
            this.redPoint.setVisibility(View.GONE);
        } else {
            this.redPoint.setVisibility(View.VISIBLE);
        }
        MessageTipStatus.setWalletBadgeNumber(this.activity, i);
    }

    public void handleReceiveNewMessage2(Context paramContext)
    {
        UserCenterPreferences localUserCenterPreferences = UserCenterPreferences.getInstance(paramContext);
        if (localUserCenterPreferences.getBoolean("new_message_key", false))
        {
            LogC.info("MineMsgItemManager", "handleReceiveNewMessage() isSupportNewMessage is true");
            return;
        }
        int i = ((IMainAcitivityCallback)paramContext).getStatusForCode(1);
        LogC.infoWithFlag("MineMsgItemManager", "handleReceiveNewMessage newMsgCount = " + i, false);
        if (i > 0) {
            this.redPoint.setVisibility(View.VISIBLE);
        } else {
            this.redPoint.setVisibility(View.GONE);
        }
        MessageTipStatus.setWalletBadgeNumber(this.activity, i);
    }

    public boolean queryWalletCard(String paramString, Map<String, String> paramMap)
    {
        return WalletCardViewQueryManager.isBusinessSupported(paramString, paramMap);
    }

    public void setMessageTagVisibility2()
    {
        if (PhoneDeviceUtil.isOtherPhone())
        {
            LiteAccountManager.getInstance().logUnsupportedThirdParty("MineMsgItemManager", "setMessageTagVisibility");
            this.redPoint.setVisibility(View.GONE);
        }
        else
        {
            if (UserCenterPreferences.getInstance(this.activity).getBoolean("new_message_key", false))
            {
                LogC.info("MineMsgItemManager", "setMessageTagVisibility() isSupportNewMessage is true");
                return;
            }

            int i = ((IMainAcitivityCallback)this.activity).getStatusForCode(1);
            if ((i > 0) && (this.hasMessageSupport))
            {
                this.redPoint.setVisibility(View.VISIBLE);
                MessageTipStatus.setWalletBadgeNumber(this.activity, i);
            }
            else
            {
                this.redPoint.setVisibility(View.GONE);
                MessageTipStatus.setWalletBadgeNumber(this.activity, 0);
            }
        }
    }

    public void setMessageVisible(String paramString)
    {
        if (this.rootView == null) {
            return;
        }

        if (PhoneDeviceUtil.isOtherPhone())
        {
            LiteAccountManager.getInstance().logUnsupportedThirdParty("MineMsgItemManager", "setMessageVisible");
            this.messageIcon.setVisibility(View.GONE);
            this.redPoint.setVisibility(View.GONE);
            return;
        }

        this.hasMessageSupport = SupportBusinessManager.getInstance(this.activity).isSupportBusinessFor("Message", paramString);
        if (this.hasMessageSupport)
        {
            this.messageIcon.setVisibility(View.VISIBLE);
            setMessageTagVisibility2();
        }
        else
        {
            this.messageIcon.setVisibility(View.GONE);
            this.redPoint.setVisibility(View.GONE);
        }
    }

    public void initClickListener()
    {
        this.messageIcon.setOnClickListener(new NewMessageClick(this.activity));
    }
}
