/*
 * Binds the settings row of the Mine page: it takes the row view, attaches MineSettingViewClick as
 * its click handler, and controls the row's divider, visibility and update badge. The badge shown
 * by setShowUnReadIcon combines the caller's unread flag with the convenient-card unread
 * preference and the upgrade manager's new-version state.
 */
package com.huawei.wallet.usercenter.main.mine.setting;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.mine.MyItemSingleView;
import com.huawei.wallet.logic.walletupgrade.WalletUpgradeManager;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 * setting view manager
 *
 */

public class MineSettingViewManager {
    public static final String TAG = "MineSettingViewManager";

    public MyItemSingleView itemView;

    public Activity activity;

    public ImageView updateIcon;


    public MineSettingViewManager(Activity activity, View rootView) {
        this.activity = activity;
        // Only a MyItemSingleView root is used; any other view, or null, leaves itemView and
        // updateIcon null and sets no click listener.
        if (rootView instanceof MyItemSingleView) {
            itemView = (MyItemSingleView) rootView;
        }
        if (itemView != null) {
            itemView.setOnClickListener(new MineSettingViewClick(activity));
            updateIcon = itemView.getUpdateIcon();
        } else {
            LogC.info(TAG, "MineSettingViewManager rootView == null");
        }
    }

    public void setDividerVisible(boolean mVisibility) {
        // Unlike setItemVisibility this does not check itemView, so it needs a manager built from
        // a MyItemSingleView root.
        itemView.setItemDividerVisible(mVisibility);
    }

    public void setItemVisibility(int mVisibility) {
        if (itemView != null) {
            itemView.setVisibility(mVisibility);
        }
    }

    public void setShowUnReadIcon(boolean isVersionUnread, boolean isNewVersion) {
        boolean isSupport = ConvenientCardManager.getInstance().isCardTypeSupported();
        boolean isConvenientCardUnread = UserCenterPreferences.getInstance(this.activity).getBoolean("IS_CONVENIENT_CARD_SETTINGS_UNREAD", true);

        LogC.infoWithFlag(TAG, "setShowUnReadIcon isConvenientCardUnread:" + isConvenientCardUnread + " isSupport = " + isSupport, false);

        // Example: with isVersionUnread false, a supported card type and the preference never
        // written (default true), the badge still shows.
        if (isSupport && isConvenientCardUnread) {
            isVersionUnread = true;
        }

        // The upgrade check is skipped on devices PhoneDeviceUtil reports as other phones and when
        // isNewVersion is false; it turns the badge on only for a new version not yet viewed.
        if (!PhoneDeviceUtil.isOtherPhone() && isNewVersion) {
            boolean isViewedVersion = WalletUpgradeManager.getInstance(activity).isNewVersionViewed();
            if (WalletUpgradeManager.getInstance(activity).hasNewVersion() && !isViewedVersion) {
                isVersionUnread = true;
            }
        }
        // No branch clears the flag, so a true passed by the caller always shows the badge; like
        // setDividerVisible, this needs a non-null updateIcon.
        updateIcon.setVisibility(isVersionUnread ? View.VISIBLE : View.GONE);
    }
}
