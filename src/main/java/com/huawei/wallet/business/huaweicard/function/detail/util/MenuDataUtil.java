/*
 * Builds the menu entries for a card detail screen as fresh lists of MenuItemData, each pairing a
 * drawable id with a localized title read through the given context. Both methods begin with the
 * same pay entry, whose icon and title depend on a device check in CommonUtil, followed by bill,
 * stages and equity. getAllMenuData then adds repayment and quota. The order of the add calls is
 * the order of the returned list.
 */
package com.huawei.wallet.business.huaweicard.function.detail.util;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.function.detail.entity.MenuItemData;
import com.huawei.wallet.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static factories; each call allocates new items and a new ArrayList, so changes a
 * caller makes to one returned list do not show up in later calls.
 */
public abstract class MenuDataUtil {

    /**
     * get detail menu data list
     *
     * @param context the context
     * @return result
     */
    public static List<MenuItemData> getDetailMenuData(Context context) {
        // The context must be non-null, because every title lookup calls context.getResources() on
        // it.
        List<MenuItemData> menuDatas = new ArrayList<>();
        MenuItemData menuItem = new MenuItemData();
        // True selects the swipe icon with the pay-card title, false the pay-code icon with its
        // title; either way this entry stays first.
        if (CommonUtil.isHuaweiPayPhone()) {
            menuItem.setResId(R.drawable.ic_swipe);
            menuItem.setTitle(context.getResources().getString(R.string.huaweicard_detail_pay_card));
        } else {
            menuItem.setResId(R.drawable.ic_paycode);
            menuItem.setTitle(context.getResources().getString(R.string.huaweicard_detail_pay_code));
        }
        menuDatas.add(menuItem);

        // A new instance is needed for each entry: the list keeps references, so resetting and
        // re-adding one object would make every slot show the last values set.
        menuItem = new MenuItemData();
        menuItem.setResId(R.drawable.ic_bill);
        menuItem.setTitle(context.getResources().getString(R.string.huaweicard_detail_bill));
        menuDatas.add(menuItem);

        menuItem = new MenuItemData();
        menuItem.setResId(R.drawable.ic_stages);
        menuItem.setTitle(context.getResources().getString(R.string.huaweicard_detail_stages));
        menuDatas.add(menuItem);

        menuItem = new MenuItemData();
        menuItem.setResId(R.drawable.ic_equity);
        menuItem.setTitle(context.getResources().getString(R.string.huaweicard_detail_equity));
        menuDatas.add(menuItem);
        return menuDatas;
    }

    /**
     * get all menu data list
     *
     * @param context the context
     * @return result
     */
    public static List<MenuItemData> getAllMenuData(Context context) {
        // Repeats the first four entries of getDetailMenuData in the same order; a change to those
        // entries in one method is not carried over to the other.
        List<MenuItemData> menuDatas = new ArrayList<>();
        MenuItemData menuItem = new MenuItemData();
        if (CommonUtil.isHuaweiPayPhone()) {
            menuItem.setResId(R.drawable.ic_swipe);
            menuItem.setTitle(context.getResources().getString(R.string.huaweicard_detail_pay_card));
        } else {
            menuItem.setResId(R.drawable.ic_paycode);
            menuItem.setTitle(context.getResources().getString(R.string.huaweicard_detail_pay_code));
        }
        menuDatas.add(menuItem);

        menuItem = new MenuItemData();
        menuItem.setResId(R.drawable.ic_bill);
        menuItem.setTitle(context.getResources().getString(R.string.huaweicard_detail_bill));
        menuDatas.add(menuItem);

        menuItem = new MenuItemData();
        menuItem.setResId(R.drawable.ic_stages);
        menuItem.setTitle(context.getResources().getString(R.string.huaweicard_detail_stages));
        menuDatas.add(menuItem);

        menuItem = new MenuItemData();
        menuItem.setResId(R.drawable.ic_equity);
        menuItem.setTitle(context.getResources().getString(R.string.huaweicard_detail_equity));
        menuDatas.add(menuItem);

        // Entries five and six appear only in the full list: repayment first, then quota.
        menuItem = new MenuItemData();
        menuItem.setResId(R.drawable.ic_repay);
        menuItem.setTitle(context.getResources().getString(R.string.huaweicard_detail_repayment));
        menuDatas.add(menuItem);

        menuItem = new MenuItemData();
        menuItem.setResId(R.drawable.ic_quota);
        menuItem.setTitle(context.getResources().getString(R.string.huaweicard_detail_quota));
        menuDatas.add(menuItem);
        return menuDatas;
    }

}
