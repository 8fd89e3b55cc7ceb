package com.huawei.wallet.usercenter.main.mine.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.usercenter.main.home.message.MessageListActivity;
import com.huawei.wallet.util.WalletMessageHiAnalyticsUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class NewMessageClick extends WalletClickListener
{
    public static final String TAG = "NewMessageClick";

    public Activity activity;

    public NewMessageClick(Activity paramActivity)
    {
        super(paramActivity);
        this.activity = paramActivity;
    }

    @Override
    public String getTag()
    {
        return TAG;
    }

    @Override
    public void onViewClick(View paramView)
    {
        LogC.infoWithFlag(TAG, "onClickItem", false);
        WalletMessageHiAnalyticsUtil.reportMessageEvent(this.activity,
                "new_message_mine_click", null, "","","");
        Intent localIntent = new Intent();
        localIntent.setClass(this.activity, MessageListActivity.class);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        SafeStartActivityUtil.startActivityPlain(this.activity, localIntent);
    }
}
