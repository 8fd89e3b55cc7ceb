/*
 * Builds fixed lists of account-detail menu entries. Each entry is a MenuItemData with a drawable
 * icon and a title read from string resources through the given Context. The three static methods
 * return growing sets in a fixed order: recharge and withdraw first, then the pay code entry, then
 * the card entry last. Every call creates a new list and new item objects, so a caller can change
 * its result without affecting any other call. No menu id is set on these items.
 */
package com.huawei.wallet.business.paychange.function.account.detail.util;

import android.content.Context;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.function.account.detail.entity.MenuItemData;

import java.util.ArrayList;
import java.util.List;

@Deprecated public abstract class MenuDataUtil {
    /**
     * Returns two entries, recharge at index 0 and withdraw at index 1. The context must be
     * non-null because its resources are dereferenced directly.
     */
    public static List<MenuItemData> getBasicMenuItems(Context context) {
        List<MenuItemData> menuItemData = new ArrayList<>();
        MenuItemData recharge = new MenuItemData();
        recharge.setIconResId(R.drawable.paychange_icon_recharge);
        recharge.setTitle(context.getResources().getString(R.string.hwpay_recharge));
        menuItemData.add(recharge);
        MenuItemData withdraw = new MenuItemData();
        withdraw.setIconResId(R.drawable.paychange_icon_withdraw);
        withdraw.setTitle(context.getResources().getString(R.string.paychange_withdraw_head));
        menuItemData.add(withdraw);
        return menuItemData;
    }

    /**
     * Returns the same first two entries as getBasicMenuItems, then the pay code entry at index 2,
     * for three items in all.
     */
    public static List<MenuItemData> getMenuItemsWithPayCode(Context context) {
        ArrayList<MenuItemData> menuItemData = new ArrayList<>();
        MenuItemData recharge = new MenuItemData();
        recharge.setIconResId(R.drawable.paychange_icon_recharge);
        recharge.setTitle(context.getResources().getString(R.string.hwpay_recharge));
        menuItemData.add(recharge);
        MenuItemData withdraw = new MenuItemData();
        withdraw.setIconResId(R.drawable.paychange_icon_withdraw);
        withdraw.setTitle(context.getResources().getString(R.string.paychange_withdraw_head));
        menuItemData.add(withdraw);
        MenuItemData payCode = new MenuItemData();
        payCode.setIconResId(R.drawable.paychange_icon_paycode);
        payCode.setTitle(context.getResources().getString(R.string.pay_code));
        menuItemData.add(payCode);
        return menuItemData;
    }

    /**
     * Returns four entries: the three from getMenuItemsWithPayCode, then the card entry at index
     * 3, whose title comes from the paychange_bill_item_desc_change_card string.
     */
    public static List<MenuItemData> getMenuItemsWithCard(Context context) {
        ArrayList<MenuItemData> menuItemData = new ArrayList<>();
        MenuItemData recharge = new MenuItemData();
        recharge.setIconResId(R.drawable.paychange_icon_recharge);
        recharge.setTitle(context.getResources().getString(R.string.hwpay_recharge));
        menuItemData.add(recharge);
        MenuItemData withdraw = new MenuItemData();
        withdraw.setIconResId(R.drawable.paychange_icon_withdraw);
        withdraw.setTitle(context.getResources().getString(R.string.paychange_withdraw_head));
        menuItemData.add(withdraw);
        MenuItemData payCode = new MenuItemData();
        payCode.setIconResId(R.drawable.paychange_icon_paycode);
        payCode.setTitle(context.getResources().getString(R.string.pay_code));
        menuItemData.add(payCode);
        MenuItemData card = new MenuItemData();
        card.setIconResId(R.drawable.paychange_icon_card);
        card.setTitle(context.getResources().getString(R.string.paychange_bill_item_desc_change_card));
        menuItemData.add(card);
        return menuItemData;
    }
}
