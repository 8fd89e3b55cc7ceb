/*
 * Opens HCardEntityManagementActivity with the bank id for a usable card status and finishes the
 * entrance activity; an unusable status returns false with nothing started.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.function.entitycard.ui.HCardEntityManagementActivity;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntrancePageUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class EntityManagementSettingHandler extends DefaultHandler{

    /**
     * 卡状态可用时进入实体卡管理页面
     *
     * @param activity     当前的activity
     * @param bankcardCode 卡状态码
     * @return 是否已处理
     */
    @Override
    public boolean doSupportedBefore(Activity activity, EntranceEvent mEntranceEvent, String bankcardCode) {
        if (!EntrancePageUtil.isUsableStatus(bankcardCode)) {
            return false;
        }
        SafeIntent entityManagement = new SafeIntent(new Intent());
        entityManagement.setClass(activity, HCardEntityManagementActivity.class);
        // CLEAR_TOP with SINGLE_TOP lets an entity-management page already in the task receive
        // this intent instead of a second instance being created.
        entityManagement.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        entityManagement.putExtra("bankId", mEntranceEvent.getBankId());
        SafeStartActivityUtil.startActivityPlain(activity, entityManagement);
        // Finishing after the start removes the entrance activity, so back from the management
        // page returns to the page beneath it.
        activity.finish();
        return true;
    }
}
