/*
 * Maps traffic-card function config items to actions, icons and category checks. An item's URL
 * field holds JSON text, and getActionFromUrl and getVersionFromUrl read its "action" and
 * "version" keys, returning "" or 0 when the string is blank, malformed or lacks the key. The
 * action-based is* checks compare that action with fixed intent action strings. isRechargeIcon
 * tests the icon name instead, and isCardOperateItem combines four of these checks. getIconResId
 * turns an icon name into a drawable by substring matching.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.funicon;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FuncIconUtils {

    /**
     * Key read from the JSON in a config item's URL by getActionFromUrl; VERSION plays the same
     * role for getVersionFromUrl.
     */
    public static final String ACTION = "action";

    public static final String VERSION = "version";

    //分享
    public static final String ICON_SHARE = "ic_share";

    //暂停服务
    public static final String ICON_PAUSE = "ic_pause";

    //删除卡
    public static final String ICON_DELETE_CARD = "ic_delete_card";

    //转移交通卡
    public static final String ICON_TRANSFER_CARD = "ic_transfer_card";

    //刷卡充值
    public static final String ICON_SWIPE_RECHARGE = "ic_swipe_recharge";

    //充值
    public static final String ICON_RECHARGE = "ic_recharge";

    /**
     * Its value contains ICON_RECHARGE, so any contains check on ICON_RECHARGE also matches this
     * name.
     */
    public static final String ICON_RECHARGE_OVERSEAS = "ic_recharge_overseas";

    //皮肤
    public static final String ICON_SKIN = "ic_skin";

    //卡支付
    public static final String ICON_CARD_PAY = "ic_card_pay";

    //乘车码
    public static final String ICON_RIDECODE = "ic_ridecode";

    //押金充值
    public static final String ICON_DEPOSIT_RECHARGE = "ic_deposit_recharge";

    //升级交通卡
    public static final String ICON_UPGRADE_CARD = "ic_upgrade_card";

    //设置默认
    public static final String ICON_DEFAULT_CARD = "ic_default_card";

    //开票
    public static final String ICON_GRID_INVOICE = "ic_grid_invoice";

    //管理服务
    public static final String ICON_MANAGE_SERVICE = "ic__manage_service";

    /**
     * Parses the string as JSON text, not as a URL. Returns "" when StringUtil.isEmpty reports the
     * input blank, when parsing fails (the error is logged, not thrown) or when the key is
     * missing; for example {"action":"X"} gives "X".
     */
    public static String getActionFromUrl(String strUrl) {
        String action = "";

        if (!StringUtil.isEmpty(strUrl, true)) {
            try {
                JSONObject json = new JSONObject(strUrl);
                if (json.has(ACTION)) {
                    // getString coerces a non-string value, such as a number, to its string form.
                    action = json.getString(ACTION);
                }

            } catch (JSONException e) {
                LogC.errorLog("CardFunctionAdapter",
                        "FunIconClickManager getActionFromUrl: JSONException error while parsing url", false);
            }
        }
        return action;
    }

    /**
     * Every check runs in turn and a later match overwrites an earlier one, so the order of checks
     * decides the result when a name contains several keys. An empty or unmatched name falls back
     * to the card-pay drawable.
     */
    public static int getIconResId(String funcIcon) {
        int iconResId = R.drawable.ic_card_pay;

        if (!TextUtils.isEmpty(funcIcon)) {
            if (funcIcon.contains(ICON_CARD_PAY)) {
                iconResId = R.drawable.ic_card_pay;
            }

            if (funcIcon.contains(ICON_DEFAULT_CARD)) {
                iconResId = R.drawable.ic_set_default_card;
            }

            if (funcIcon.contains(ICON_DELETE_CARD)) {
                iconResId = R.drawable.ic_delete_card;
            }

            if (funcIcon.contains(ICON_RECHARGE)) {
                iconResId = R.drawable.ic_recharge;
            }

            if (funcIcon.contains(ICON_SHARE)) {
                iconResId = R.drawable.ic_share;
            }

            if (funcIcon.contains(ICON_SKIN)) {
                iconResId = R.drawable.ic_skin;
            }

            if (funcIcon.contains(ICON_TRANSFER_CARD)) {
                iconResId = R.drawable.ic_transfer_card;
            }

            if (funcIcon.contains(ICON_UPGRADE_CARD)) {
                iconResId = R.drawable.ic_upgrade_card;
            }

            if (funcIcon.contains(ICON_DEPOSIT_RECHARGE)) {
                iconResId = R.drawable.ic_supply_recharge;
            }

            if (funcIcon.contains(ICON_RIDECODE)) {
                iconResId = R.drawable.ic_ridecode;
            }

            if (funcIcon.contains(ICON_PAUSE)) {
                iconResId = R.drawable.ic_stop_service;
            }

            if (funcIcon.contains(ICON_SWIPE_RECHARGE)) {
                iconResId = R.drawable.ic_swipe_recharge;
            }
            // This runs after the ICON_RECHARGE check, so "ic_recharge_overseas", which also
            // contains "ic_recharge", ends with the overseas drawable.
            if (funcIcon.contains(ICON_RECHARGE_OVERSEAS)) {
                iconResId = R.drawable.ic_recharge_overseas;
            }

            if (funcIcon.contains(ICON_GRID_INVOICE)) {
                iconResId = R.drawable.ic_grid_invoice;
            }

            if (funcIcon.contains(ICON_MANAGE_SERVICE)) {
                iconResId = R.drawable.ic__manage_service;
            }
        }

        return iconResId;
    }

    /**
     * Parses the same way as getActionFromUrl but reads the integer "version" key. Returns 0 when
     * the input is blank, unparsable or missing the key, and also when getInt throws on a
     * non-numeric value, because the assignment is then skipped.
     */
    public static int getVersionFromUrl(String strUrl) {
        int version = 0;
        if (!StringUtil.isEmpty(strUrl, true)) {
            try {
                JSONObject json = new JSONObject(strUrl);
                if (json.has(VERSION)) {
                    version = json.getInt(VERSION);
                }
            } catch (JSONException e) {
                LogC.errorLog("CardFunctionAdapter",
                        "FunIconClickManager getActionFromUrl: JSONException error while parsing url", false);
            }
        }
        return version;
    }

    public static boolean isTransferCard(TrafficCardFuncConfigItem configItem) {
        return "com.huawei.nfc.intent.action.FUNCTIONJUMP_TRANSFER".equals(getActionFromUrl(configItem.getUrl()));
    }

    public static boolean isDeleteCard(TrafficCardFuncConfigItem configItem) {
        return "com.huawei.nfc.intent.action.FUNCTIONJUMP_DELETECARD".equals(getActionFromUrl(configItem.getUrl()));
    }

    /**
     * Matches on the icon name, not the URL action, and returns false for a null item or a blank
     * icon. Because ICON_RECHARGE is a substring of "ic_recharge_overseas", that icon also counts.
     */
    public static boolean isRechargeIcon(TrafficCardFuncConfigItem configItem) {
        if (configItem == null) {
            return false;
        }
        if (StringUtil.isEmpty(configItem.getIcon(), true)) {
            return false;
        }
        return configItem.getIcon().contains(ICON_RECHARGE);
    }

    public static boolean isServiceManager(TrafficCardFuncConfigItem configItem) {
        return "com.huawei.nfc.intent.action.FUNCTIONJUMP_SERVICE_MANAGER"
                .equals(getActionFromUrl(configItem.getUrl()));
    }

    /**
     * Items that operate on the card itself (transfer, service management, recharge), which an
     * over-limit card may not use.
     */
    public static boolean isCardOperateItem(TrafficCardFuncConfigItem configItem) {
        // The checks short-circuit left to right, so the same URL may be parsed several times
        // before one of them matches.
        return isTransferCard(configItem) || isServiceManager(configItem) || isRechargeIcon(configItem)
                || isAutoOrSwipeRecharge(configItem);
    }

    public static boolean isSetDefault(TrafficCardFuncConfigItem configItem) {
        return "com.huawei.nfc.intent.action.FUNCTIONJUMP_SETDEFAULT".equals(getActionFromUrl(configItem.getUrl()));
    }

    /**
     * Parses the URL twice, once for each compared action; true for either the auto-recharge or
     * the swipe-recharge action.
     */
    public static boolean isAutoOrSwipeRecharge(TrafficCardFuncConfigItem configItem) {
        return "com.huawei.nfc.intent.action.FUNCTIONJUMP_AUTORECHARGE".equals(getActionFromUrl(configItem.getUrl()))
                || "com.huawei.nfc.intent.action.FUNCTIONJUMP_SWIPERECHARGE"
                .equals(getActionFromUrl(configItem.getUrl()));
    }
}
