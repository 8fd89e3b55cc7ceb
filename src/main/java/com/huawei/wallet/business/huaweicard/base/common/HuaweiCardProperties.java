/*
 * Reads web return URLs and related settings for the card module from hc_config.properties, one
 * key per getter. Each getter passes the caller's Context, the file name and its key to
 * PropertiesUtil.getProperty. The getters keep no state and can be called in any order. Only
 * getThemeMemberScheme first checks WalletSystemProperties under themeMemberSchemeFlavorKey, and
 * it reads the file only when that value is empty.
 */
package com.huawei.wallet.business.huaweicard.base.common;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.walletbase.util.prop.PropertiesUtil;

/**
 * 获取配置文件信息
 *
 */
public class HuaweiCardProperties {
    /**
     * This is the tag for the log line that getThemeMemberScheme writes; it is the simple name of
     * this class.
     */
    public static final String logTag = HuaweiCardProperties.class.getSimpleName();
    /**
     * Every file read in this class goes to this one file, so renaming it redirects all the
     * getters at once.
     */
    public static final String configFileName = "hc_config.properties";

    public static final String activeReturnUrlKey = "url_active_return";
    public static final String securityReturnUrlKey = "url_security_return";
    public static final String informationReturnUrlKey = "url_information_return";
    public static final String relationReturnUrlKey = "url_relation_return";
    public static final String lostActiveReturnUrlKey = "url_lost_active_return";
    public static final String cardManagementReturnUrlKey = "url_card_management_return";
    public static final String themeMemberSchemeUrlKey = "url_theme_member_scheme";
    /**
     * getThemeMemberScheme looks up this key in WalletSystemProperties, not in the properties
     * file.
     */
    public static final String themeMemberSchemeFlavorKey = "HUAWEI_CARD_URL_THEME_MEMBER_SCHEME";
    public static final String thirdbindReturnUrlKey = "url_thirdbind_return";
    public static final String openCardResultReturnUrlKey = "url_open_card_result_return";
    public static final String cashWithdrawalReturnUrlKey = "url_cash_withdrawal_return";
    public static final String instalmentRecordReturnUrlKey = "url_instalment_record_return";
    public static final String openCardRecheckRedirectUrlKey = "url_open_card_recheck_redirect";
    /**
     * This is the only file key here without the url_ prefix, yet getControlProperties reads it
     * the same way as the URL keys.
     */
    public static final String controlPropertiesKey = "control_properties";

    /**
     * 获取分期跳转webview的返回url
     *
     * @param context 上下文
     * @return 分期跳转webview的返回url
     */
    public static String getInstalmentRecordReturnUrl(Context context) {
        // Like every file getter below, this passes whatever PropertiesUtil returns for the key
        // straight to the caller, unchanged.
        return PropertiesUtil.getProperty(context, configFileName, instalmentRecordReturnUrlKey);
    }

    /**
     * 获取控制字段: the control fields sent with a URL fetch (the merchant detail page), in the slot
     * where other fetches pass their return url
     *
     * @param context 上下文
     * @return 控制字段
     */
    public static String getControlProperties(Context context) {
        return PropertiesUtil.getProperty(context, configFileName, controlPropertiesKey);
    }

    /**
     * 获取开卡结果跳转webview的返回url
     *
     * @param context 上下文
     * @return 开卡结果跳转webview的返回url
     */
    public static String getOpenCardResultReturnUrl(Context context) {
        return PropertiesUtil.getProperty(context, configFileName, openCardResultReturnUrlKey);
    }

    /**
     * 获取现金提现跳转webview的返回url
     *
     * @param context 上下文
     * @return 现金提现跳转webview的返回url
     */
    public static String getCashWithdrawalReturnUrl(Context context) {
        return PropertiesUtil.getProperty(context, configFileName, cashWithdrawalReturnUrlKey);
    }

    /**
     * 获取开卡复核跳转webview的返回url
     *
     * @param context 上下文
     * @return 开卡复核跳转webview的返回url
     */
    public static String getOpenCardRecheckRedirectUrl(Context context) {
        return PropertiesUtil.getProperty(context, configFileName, openCardRecheckRedirectUrlKey);
    }

    /**
     * 获取第三方激活跳转webview的返回url
     *
     * @param context 上下文
     * @return 第三方激活跳转webview的返回url
     */
    public static String getThirdbindReturnUrl(Context context) {
        return PropertiesUtil.getProperty(context, configFileName, thirdbindReturnUrlKey);
    }

    /**
     * 获取激活跳转webview的返回url
     *
     * @param context 上下文
     * @return 激活跳转webview的返回url
     */
    public static String getActiveReturnUrl(Context context) {
        return PropertiesUtil.getProperty(context, configFileName, activeReturnUrlKey);
    }

    /**
     * 获取挂失解挂跳转webview的返回url
     *
     * @param context 上下文
     * @return 挂失解挂跳转webview的返回url
     */
    public static String getLostActiveReturnUrl(Context context) {
        return PropertiesUtil.getProperty(context, configFileName, lostActiveReturnUrlKey);
    }

    /**
     * 获取安全页跳转webview的返回url
     *
     * @param context 上下文
     * @return 安全页跳转webview的返回url
     */
    public static String getSecurityReturnUrl(Context context) {
        return PropertiesUtil.getProperty(context, configFileName, securityReturnUrlKey);
    }

    /**
     * 获取关联页跳转webview的返回url
     *
     * @param context 上下文
     * @return 关联页跳转webview的返回url
     */
    public static String getRelationReturnUrl(Context context) {
        return PropertiesUtil.getProperty(context, configFileName, relationReturnUrlKey);
    }

    /**
     * 获取资料维护跳转webview的返回url
     *
     * @param context 上下文
     * @return 资料维护跳转webview的返回url
     */
    public static String getInformationReturnUrl(Context context) {
        return PropertiesUtil.getProperty(context, configFileName, informationReturnUrlKey);
    }

    /**
     * 获取卡管理跳转webview的返回url
     *
     * @param context 上下文
     * @return 卡管理跳转webview的返回url
     */
    public static String getCardManagementReturnUrl(Context context) {
        return PropertiesUtil.getProperty(context, configFileName, cardManagementReturnUrlKey);
    }

    /**
     * 获取会员会场跳转webview的scheme
     *
     * @param context 上下文
     * @return 会员会场跳转webview的scheme
     */
    public static String getThemeMemberScheme(Context context) {
        String themeMemberScheme =
                WalletSystemProperties.getInstance().getProperty(themeMemberSchemeFlavorKey, "");
        // TextUtils.isEmpty treats both null and "" as empty, so either one falls through to the
        // file lookup; the "" default above sends a missing system property down that path.
        if (!TextUtils.isEmpty(themeMemberScheme)) {
            return themeMemberScheme;
        }
        LogHuaweiCard.info(logTag, "get scheme from flavor is empty...", false);
        // The fallback reads url_theme_member_scheme from hc_config.properties.
        return PropertiesUtil.getProperty(context, configFileName, themeMemberSchemeUrlKey);
    }
}
