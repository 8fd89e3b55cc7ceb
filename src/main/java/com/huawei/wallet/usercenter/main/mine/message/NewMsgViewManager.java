package com.huawei.wallet.usercenter.main.mine.message;

import android.app.Activity;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.usercenter.main.mine.head.account.MineAccountClick;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;

public class NewMsgViewManager
{
    public static final String LOG_TAG = "NewMsgViewManager";

    public TextView badgeView;

    public Activity activity;

    public View messageLayout;

    public NewMsgViewManager(Activity paramActivity, View paramView)
    {
        this.activity = paramActivity;
        this.badgeView = ((TextView)paramView.findViewById(R.id.view_mine_msg_red_point));
        this.messageLayout = paramView.findViewById(R.id.rl_message);
    }

    public static float getRadius(int paramInt)
    {
        return getRealRadius(paramInt);
    }

    public static float getRealRadius(int paramInt)
    {
        float f = 0.0F;
        try
        {
            f = Float.parseFloat(String.valueOf(paramInt / 2));
        }
        catch (NumberFormatException localNumberFormatException)
        {
            LogC.infoWithFlag("NewMsgViewManager", "getRealRadius NumberFormatException", false);
        }
        return f;
    }

    public void updateVisibility(boolean paramBoolean)
    {
        if (this.messageLayout == null) {
            LogC.errorWithFlagRaw("NewMsgViewManager", "canShowTransRecord null", false);
            return;
        }
        if ((paramBoolean) && (!PhoneDeviceUtil.isOtherPhone()))
        {
            this.messageLayout.setVisibility(View.VISIBLE);
            postRefresh();
        }
        else
        {
            this.messageLayout.setVisibility(View.GONE);
        }
    }

    public final void applyCircleOutline(TextView paramTextView, String paramString)
    {
        paramTextView.setOutlineProvider(new ChangeMsgBadgeCircleClipProvider(paramTextView, paramString));
        paramTextView.setClipToOutline(true);
    }

    public final void addBadgeLayoutListener(TextView paramTextView, String paramString)
    {
        if (paramString.length() > 1) {
            return;
        }
        paramTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ChangeMsgBadgeGlobalListener(paramTextView));
    }

    public final void setUnReadMsgNum2()
    {
        int i = UserCenterPreferences.getInstance(this.activity).getInt("unread_message_num_key", 0);
        LogC.info("NewMsgViewManager", "setUnReadMsgNum() : unReadNum = " + i);

        if (i > 0)
        {
            this.badgeView.setVisibility(View.VISIBLE);
            this.badgeView.setText(null);
            if (i > 99) {
                this.badgeView.setText("99+");
            } else {
                this.badgeView.setText(String.valueOf(i));
            }

            if (ElderModeUtil.isElderModeActive())
            {
                addBadgeLayoutListener(this.badgeView, String.valueOf(i));
                applyCircleOutline(this.badgeView, String.valueOf(i));
            }
        }
        else
        {
            this.badgeView.setVisibility(View.GONE);
        }
    }

    public void bindClickAction()
    {
        if (this.messageLayout != null)
        {
            if (AccountManager.getInstance().isAccountLogin(this.activity)) {
                this.messageLayout.setOnClickListener(new NewMessageClick(this.activity));
            } else {
                this.messageLayout.setOnClickListener(new MineAccountClick(this.activity));
            }
        }
    }

    public void postRefresh()
    {
        this.activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                NewMsgViewManager.this.setUnReadMsgNum2();
            }
        });
    }

    public void setLayoutVisible(boolean paramBoolean)
    {
        this.messageLayout.setVisibility(paramBoolean ? View.VISIBLE : View.GONE);
    }

    // makes the badge square so that a single digit is drawn as a circle
    public static class ChangeMsgBadgeGlobalListener
            implements ViewTreeObserver.OnGlobalLayoutListener
    {
        public WeakReference<TextView> viewRef;

        public ChangeMsgBadgeGlobalListener(TextView paramTextView)
        {
            this.viewRef = new WeakReference<>(paramTextView);
        }

        @Override
        public void onGlobalLayout() {
            if (this.viewRef == null) {
                return;
            }

            View localview = (View)this.viewRef.get();
            if (localview == null) {
                return;
            }

            int i = localview.getWidth();
            int j = localview.getHeight();

            int k;
            if (i > j) {
                k = i;
            } else {
                k = 0;
            }
            if (i < j) {
                k = j;
            }
            if (i != j) {
                i = k;
                j = k;
            }
            LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)localview.getLayoutParams();
            localLayoutParams.width = i;
            localLayoutParams.height = j;
            localview.setLayoutParams(localLayoutParams);

            localview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    // clips the badge to an oval for one character, to a rounded rectangle otherwise
    @RequiresApi(api = 21)
    public static class ChangeMsgBadgeCircleClipProvider extends ViewOutlineProvider
    {
        public WeakReference<String> textRef;

        public WeakReference<TextView> viewRef;

        public ChangeMsgBadgeCircleClipProvider(TextView paramTextView, String paramString)
        {
            this.viewRef = new WeakReference<>(paramTextView);
            this.textRef = new WeakReference<>(paramString);
        }

        @Override
        public void getOutline(View paramView, Outline paramOutline) {
            if (this.viewRef == null) {
                return;
            }

            View localView = (View)this.viewRef.get();
            if (localView == null) {
                return;
            }

            if (this.textRef == null) {
                return;
            }
            String str = this.textRef.get();
            if (str == null) {
                return;
            }

            if (str.length() > 1)
            {
                int i = localView.getWidth();
                int j = localView.getHeight();
                float f1 = 0.0F;

                if (i > j) {
                    f1 = NewMsgViewManager.getRadius(j);
                }

                float f2 = f1;
                if (i <= j) {
                    f2 = NewMsgViewManager.getRadius(i);
                }
                paramOutline.setRoundRect(0, 0, paramView.getWidth(), paramView.getHeight(), f2);
            }
            else
            {
                paramOutline.setOval(0, 0, paramView.getWidth(), paramView.getHeight());
            }
        }
    }
}
