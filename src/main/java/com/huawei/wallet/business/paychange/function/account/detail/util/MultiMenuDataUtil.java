/*
 * Builds the multi-menu list for the account detail screen, where each item has only a title and a
 * numeric menu id and no icon.
 */
package com.huawei.wallet.business.paychange.function.account.detail.util;

import android.content.Context;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.function.account.detail.entity.MenuItemData;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiMenuDataUtil {
    /**
     * Returns three items in order: recharge with id 0, withdraw with id 1 and the more entry with
     * id 3. Callers that dispatch on menu id get exactly these values from this list, built fresh
     * on each call.
     */
    public static List<MenuItemData> getMultiMenuItems(Context context, String eid) {
        List<MenuItemData> menuItemData = new ArrayList<>();
        MenuItemData recharge = new MenuItemData();
        recharge.setTitle(context.getResources().getString(R.string.hwpay_recharge));
        recharge.setMenuId(0);
        menuItemData.add(recharge);
        MenuItemData withdraw = new MenuItemData();
        withdraw.setTitle(context.getResources().getString(R.string.paychange_withdraw_head));
        withdraw.setMenuId(1);
        menuItemData.add(withdraw);
        if (ResourceUtil.getResourceId(context, "detail_pay") != 0) {
            IsSupportUtil.isPaymentSupported();
        }
        MenuItemData moreMenu = new MenuItemData();
        moreMenu.setTitle(context.getResources().getString(R.string.paychange_more_bank_more));
        moreMenu.setMenuId(3);
        menuItemData.add(moreMenu);
        return menuItemData;
    }
}
