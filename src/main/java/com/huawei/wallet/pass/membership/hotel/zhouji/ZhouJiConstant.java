/*
 * Holds the ZhouJi hotel integration's shared keys and identifiers. The two config URLs are read
 * from CfgUrlProperties once, when the class first loads, so BaseCommonContext must already hold a
 * context by then.
 */
package com.huawei.wallet.pass.membership.hotel.zhouji;

import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

public class ZhouJiConstant {

    public static final String CONFIG_URL_PRIMARY = CfgUrlProperties.getZhoujiFastviewSign(BaseCommonContext.getContext());

    public static final String CONFIG_URL_SECONDARY = CfgUrlProperties.getZhoujiDeeplinkUrl(BaseCommonContext.getContext());

    public static final String MIN_VERSION_SP_KEY = "fastapp_min_versioncode_sp_key";

    public static final String IHG_PACKAGE_NAME = "com.ihg.huawei";

    public static final String EVENT_ID = "ihg_yun_wei_eventid";
}
