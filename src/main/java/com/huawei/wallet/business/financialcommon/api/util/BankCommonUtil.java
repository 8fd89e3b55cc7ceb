/*
 * Bank-card helpers: an activity validity check, H5 URLs built from the overseas URL table plus
 * the app version code, and card display names. Every context lookup goes through
 * BaseCommonContext's application context, so it must be set up before these run.
 * getCardDisplayName sends a card down one of three naming paths: type "1" or a zero-balance
 * product, type "2" or a Huawei card product, or an ordinary issuer lookup. It appends the last
 * four card digits in full-width parentheses only when aid is 1. getBankCardName passes its
 * arguments straight through to it.
 */
package com.huawei.wallet.business.financialcommon.api.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

/**
 * 银行业务相关的工具. <br>
 */
public final class BankCommonUtil {

    public static final int DIALOG_WITHOUT_FEEDBACK = 1;

    public static final int DIALOG_WITH_FEEDBACK = 2;

    /**
     * activity不可用.
     *
     * @param activity activity
     * @return true/false 不可用/可用
     */
    public static boolean isActivityInvalid(Activity activity) {
        // The null test comes first so the other checks never run on null; a finishing or
        // destroyed activity also counts as invalid, so callers can skip UI work on it.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取银行卡H5链接.
     *
     * @return H5链接
     */
    public static String getBankCardUrl() {
        return buildH5Url("BANKCARD");
    }

    /**
     * 构建H5的链接.
     *
     * @param h5Shortcut 快捷方式地址
     * @return 拼接好的H5链接
     */
    public static String buildH5Url(String h5Shortcut) {
        // The result is the shortcut's base URL followed by a version query, e.g. "BANKCARD" with
        // version code 100 gives "<base>?clientVersion=100".
        return OverSeasManager.getInstance(BaseCommonContext.getInstance().getApplicationContext()).getUrl(h5Shortcut)
                + "?clientVersion=" + PackageUtil.getVersionCode(getAppContext());
    }

    /**
     * 获取application上下文.
     *
     * @return Context
     */
    public static Context getAppContext() {
        return BaseCommonContext.getInstance().getApplicationContext();
    }

    /**
     * 根据卡的类型封装卡标题.
     *
     * @param productId 产品id
     * @return String 标题
     */
    public static String getLiteCardTitle(String productId) {
        // The title is the localized "huaweicard_title" string, a hyphen, then the product name
        // looked up with the fixed type argument "2".
        return new StringBuilder(
                getAppContext().getResources().getString(
                        ResourceUtil.getStringId(
                                getAppContext(), "huaweicard_title")))
                .append("-")
                .append(Router.getCardProductManager(
                        getAppContext()).
                        getProductName(getAppContext(), productId, "2"))
                .toString();
    }

    /**
     * 根据Issuer的类型封装卡标题.
     *
     * @param issuerId 发行商id
     * @return String 标题
     */
    public static String getZeroBalanceCardName(String issuerId) {
        // The "零钱卡-" prefix is a fixed Chinese literal, and only the category name after it comes
        // from resources via the issuer id.
        return new StringBuilder().append("零钱卡-")
            .append(CardGlUtil.getCategoryName(getAppContext(), CardGlUtil.getCardCategory(issuerId))).toString();
    }

    /**
     * 根据cardType、productId和aid返回卡种.
     *
     * @param cardType  卡的类型
     * @param productId 产品id
     * @param aid       aid
     * @return boolean true/false 是/否是小额卡
     */
    public static boolean isLiteCard(String cardType, String productId, int aid) {
        // Only type "2" can be lite. Since && binds tighter than ||, aid 2 alone is enough: ("2",
        // null, 2) gives true, while ("1", "HuaweiCard_Lite_X", 2) gives false.
        if (!TextUtils.equals(cardType, "2")) {
            return false;
        }
        return (!TextUtils.isEmpty(productId) && productId.startsWith("HuaweiCard_Lite")
                || 2 == aid);
    }

    /**
     * 根据卡号、卡名字等业务封装卡名字
     *
     * @param mIssuerId  issuerId
     * @param mProductId productId
     * @param mCardType  cardType
     * @param mCardNo    cardNo
     * @param aid        aid
     * @return String 标题
     */
    public static String getCardDisplayName(String mIssuerId, String mProductId, String mCardType, String mCardNo,
                                            int aid) {
        // Only the last four characters are kept, e.g. "6222000011112222" becomes "2222"; numbers
        // of four characters or fewer stay whole.
        if (!StringUtil.isEmpty(mCardNo, true)
                && mCardNo.length() > 4) {
            mCardNo = mCardNo.substring(mCardNo.length() - 4);
        }
        // With all three identifiers blank there is nothing to name, so an empty string is
        // returned without any issuer lookup.
        if (StringUtil.isEmpty(mIssuerId, true)
                && StringUtil.isEmpty(mProductId, true)
                && StringUtil.isEmpty(mCardType, true)) {
            return "";
        } else {
            // This check runs before the type "2" branch, so a zero-balance product id wins even
            // when the card type is "2".
            if (TextUtils.equals(mCardType, "1") ||
                    CardGlUtil.isZeroBalanceCard(mProductId)) {
                //零钱卡
                String liteCardName = getZeroBalanceCardName(mIssuerId);
                if (aid == 1 && !StringUtil.isEmpty(mCardNo, true)) {
                    return liteCardName + "（" + mCardNo + "）";
                } else {
                    return liteCardName;
                }
            } else if (
                    TextUtils.equals(mCardType, "2") ||
                    CardGlUtil.isHuaweiCard(mProductId)) {
                String cardName = "";
                // A Huawei card whose product id has the lite prefix is named like a zero-balance
                // card, not with the Huawei card title.
                if (mProductId != null && mProductId.startsWith("HuaweiCard_Lite")) {
                    cardName = BankCommonUtil.getZeroBalanceCardName(mIssuerId);
                } else {
                    cardName = getLiteCardTitle(mProductId);
                }
                if (aid == 1 && !StringUtil.isEmpty(mCardNo, true)) {
                    return cardName + "（" + mCardNo + "）";
                } else {
                    return cardName;
                }
            } else {
                //普通卡
                IssuerInfoItem info = Router.getIssuerInfoManager(getAppContext()).getIssuerInfo(mIssuerId);
                if (info == null) {
                    return "";
                } else {
                    if (aid == 1 && !StringUtil.isEmpty(mCardNo, true)) {
                        return info.getName() + "（" + mCardNo + "）";
                    } else {
                        return info.getName();
                    }
                }
            }
        }
    }

    public static String getBankCardName(String issuerId, String productId, String cardType, String cardNo, int aid) {
        return getCardDisplayName(issuerId, productId, cardType, cardNo, aid);
    }
}
