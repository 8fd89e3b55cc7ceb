/*
 * Constants for the epidemic-prevention card: license ids and names, an issuer id key, the TA
 * applet AID that the delete and query runnables remove or update, pass ids and key names, view
 * tags, error and request codes, and three URLs. Most entries are compile-time literals that get
 * inlined where they are used. HEALTH_CODE_BASE_URL and the two GIF URLs are computed when the
 * class is initialized, which calls CfgUrlProperties with the BaseCommonContext context and
 * ServerConstant.getBaseUrl(). That context must therefore be available before any of these three
 * fields is first read.
 */
package com.huawei.wallet.epidemicprevention.constant;

import com.huawei.oto.server.ServerConstant;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

public class EpidemicPreventionCardConstant {
    /**
     * Same text as EpidemicPreConstants.VALUE_ONE; the two are declared separately.
     */
    public static final String VALUE_ONE = "1";

    /**
     * 疫情卡 license id
     */
    public static final String LICENSE_EP_CARD_ID = "hwpass.license.epcard";

    /**
     * 疫情卡 license app id
     */
    public static final String LICENSE_EP_CARD_APP_ID = "hwpass.license.epcard";

    /**
     * The query runnable sends this as the only id in its load request, so it decides which passes
     * the query returns.
     */
    public static final String LICENSE_EP_CARD_NAME = "license_ep_card";

    public static final String ISSUER_ID_EPIDEMIC = "issuer_id_epidemic";

    /**
     * AID passed to WalletTaManager.deleteCard by both the delete and the query runnables; both
     * must use the same value to remove the same applet.
     */
    public static final String TA_APPLET_AID = "A0000003964D343D1052544141435383";

    /**
     * 疫情健康码 passId
     */
    public static final String PASS_ID_EPIDEMIC = "p_epidemic_01";

    public static final int CARD_TYPE_CODE = 601;

    /**
     * pass id key
     */
    public static final String PASS_ID_KEY = "PassId";

    /**
     * pass type key
     */
    public static final String PASS_TYPE_KEY = "PassType";

    /**
     * city dictionary data event id
     */
    public static final String EVENT_ID_DIC_CITY_DATA = "event_id_dic_city_data";

    /**
     * 健康码基础地址
     */
    public static final String HEALTH_CODE_BASE_URL = CfgUrlProperties.getEpidemicCardAuthToken(
            BaseCommonContext.getInstance().getContext());

    /**
     * license_ep_card
     */
    public static final String LICENSE_EP_CARD_ALT = "license_ep_card";

    /**
     * is_support_ep_card
     */
    public static final String IS_SUPPORT_EP_CARD_KEY = "is_support_ep_card";

    /**
     * view title tag
     */
    public static final String DEFAULT_TAG = "default";

    /**
     * Tag values used next to DEFAULT_TAG; each tag must stay distinct so the titles can be told
     * apart.
     */
    public static final String HELP_TAG = "help";

    public static final String DELETE_TAG = "delete";

    /**
     * epidemic_prevention_card_help
     */
    public static final String EPIDEMIC_CARD_HELP_KEY = "epidemic_prevention_card_help";

    /**
     * 网络不可用.
     */
    public static final int ERROR_NETWORK_UNAVAILABLE = 90010;

    /**
     * 是否显示支持健康码钱包标识的 key
     */
    public static final String IS_SUPPORT_EPCARD_SHOW_KEY = "is_support_epcard_show";

    /**
     * add card error
     */
    public static final int CODE_ADD_FAILED = 1001;

    /**
     * update card error
     */
    public static final int CODE_UPDATE_FAILED = 1002;

    public static final int REQUEST_CODE_HEALTH_CARD = 7234;

    /**
     * Relative path with no host; a base address has to be joined to it before use.
     */
    public static final String HEALTH_CODE_JS_PATH = "/SwipeCard/cloudRes/health_code_load.js";
    /**
     * 展开引导页动画
     */
    public static final String HEALTH_CODE_OPEN_ENTRY_GIF_URL = ServerConstant.getBaseUrl()
            + "/HiWallet/cloudRes/gif_health_code_open_entry.gif";
    /**
     * 收起引导页动画
     */
    public static final String HEALTH_CODE_CLOSE_ENTRY_GIF_URL = ServerConstant.getBaseUrl()
            + "/HiWallet/cloudRes/gif_health_code_close_entry.gif";

}
