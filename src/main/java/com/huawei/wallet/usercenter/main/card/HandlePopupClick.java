package com.huawei.wallet.usercenter.main.card;

import android.app.Activity;
import android.content.Intent;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.accesscard.ui.AccessCardAddTypeActivity;
import com.huawei.wallet.pass.membership.common.util.MembershipCardAddJumpUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 * The add-card menu's actions for key (access) cards and membership cards.
 */
public class HandlePopupClick {
    private static final String TAG = "HandlePopupClick";

    public void addKeyCard(Activity activity) {
        LogC.info(TAG, "addKeyCard", false);
        Intent intent = new Intent();
        intent.putExtra("popupCardDoorFlag", true);
        intent.setClassName(activity, AccessCardAddTypeActivity.class.getName());
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    public void addMembershipCard(Activity activity) {
        LogC.info(TAG, "addMembershipCard", false);
        // Jump type 1 on phones, 2 on other devices.
        MembershipCardAddJumpUtil.jumpToAddCard(activity, PhoneDeviceUtil.isPhone() ? 1 : 2);
    }
}
