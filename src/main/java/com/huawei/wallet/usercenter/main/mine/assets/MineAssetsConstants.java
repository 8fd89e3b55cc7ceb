/*
 * Holds the shared string and integer constants of the mine-page assets feature: parameter names
 * and values, broadcast action names, preference keys, Handler message codes, asset type tags and
 * Chinese display texts. Nothing here is computed; other classes read or compare against these
 * values, so changing one changes what they send, store or match. The message codes are read by
 * MineAssetsHandler, whose switch relies on each of them being distinct.
 */
package com.huawei.wallet.usercenter.main.mine.assets;

public class MineAssetsConstants {

    public static final String ACTIVITY_CODE = "activityCode";

    public static final String SOURCE = "source";

    public static final String MAIN_CHANNEL = "mainChannel";

    public static final String SUB_CHANNEL = "subChannel";

    public static final String CHANNEL = "channel";

    public static final String PROMO_ACTIVITY_ID = "j20220121165000";

    public static final String PAY_CHANGE_HOME_CHANNEL = "paychangehome";

    public static final String MY_ASSETS_PAGE = "myassets";

    public static final String MY_ASSETS_SOURCE = "myassets";

    public static final String WALLET_CHANNEL = "wallet";

    public static final String WALLET_SOURCE = "wallet";

    public static final String MINE_ASSETS_CODE = "WODEwdzch";

    public static final String MINE_ASSETS_CHANNEL = "mineassets";

    public static final String ACTIVITY_VERSION = "20210914163101";

    public static final String API_GET_MY_ASSETS = "get.myAssets";

    public static final String ACTION_REQUEST_SUCCESS = "action_assest_request_success";

    public static final String ACTION_REQUEST_FAIL = "action_assest_request_fail";

    public static final String ACTION_BALANCE_COIN = "action_assest_balance_coin";

    /**
     * MineAssetsUtils.reportAssetsEvent passes ASSETS_SCENE_ID_KEY as the scene argument and uses
     * ASSETS_DESC_KEY as the map key for the event detail.
     */
    public static final String ASSETS_SCENE_ID_KEY = "assest_scene_id";

    public static final String ASSETS_DESC_KEY = "assest_desc";

    /**
     * These state flags are strings, so comparisons must use equals against "0" and "1" rather
     * than integer checks.
     */
    public static final String STATE_OFF = "0";

    public static final String STATE_ON = "1";

    /**
     * Preference keys for saved asset data and the eye state; renaming one leaves any value saved
     * under the old key unread.
     */
    public static final String SP_KEY_SAVE_DATA = "mine_assets_save_data";

    public static final String SP_KEY_EYE_STATE = "mine_assets_eye_state";

    /**
     * MineAssetsHandler maps 100, 200, 201, 300 and 301 to title updates, 202 to removing the
     * petal entry, 101 to the query-failure path, 204 to an adapter refresh and 205 to reloading
     * its list.
     */
    public static final int MSG_ASSETS_QUERY_RESULT = 101;

    public static final int MSG_COIN_SUCCESS = 100;

    /**
     * Status strings that MineAssetsHandler passes to updateAssetsTitles or removePetalAssets for
     * the matching message code.
     */
    public static final String COIN_SUCCESS = "coin_success";

    public static final String COIN_FAIL = "coin_fail";

    public static final String PETAL_SUCCESS = "petal_success";

    public static final String PETAL_NOT_QUERY = "petal_not_query";

    public static final String PETAL_IS_SUPPORT = "petal_is_support";

    public static final int MSG_PETAL_SUCCESS = 200;

    public static final int MSG_PETAL_NOT_QUERY = 201;

    public static final int MSG_PETAL_IS_SUPPORT = 202;

    public static final int MSG_ASSETS_REFRESH = 204;

    public static final int MSG_ASSETS_LIST_UPDATE = 205;

    public static final String JXFW_CODE = "JXFW";

    public static final String PETAL_TYPE = "petal";

    public static final String CASH_TYPE = "crsh";

    public static final String HUAWEI_CARD_TYPE = "huaweicard";

    public static final String FINANCIAL_TYPE = "finacinal";

    public static final String INSURANCE_TYPE = "insurance";

    public static final String COIN_TYPE = "coin";

    public static final String BONUS_POINT_TYPE = "bonusPoint";

    /**
     * Chinese display strings for the assets section, kept here so the same wording is shared.
     */
    public static final String HUAWEI_PAY_TEXT = "华为支付";

    public static final String PENDING_QUERY_TEXT = "待查询";

    public static final String NOT_ACTIVATED_TEXT = "暂未开通";

    public static final String POINTS_TEXT = "积分";

    /**
     * COUNT_FORMAT and MAX_AMOUNT_FORMAT take one integer through String.format, so 3 gives "3份"
     * and 5 gives "最高 5 万"; a non-integer argument throws IllegalFormatConversionException.
     */
    public static final String COUNT_FORMAT = "%d份";

    public static final String BORROW_LIMIT_TEXT = "可借额度";

    public static final String MAX_AMOUNT_FORMAT = "最高 %d 万";

    public static final String FREE_PROTECTION_TEXT = "免费领保障";

    public static final String POLICY_TEXT = "保单";

    public static final String ITEM_CLICK_EVENT = "wallet_mine_assets_item_click";

    /**
     * Success and failure action names come in pairs for saving petal, coin and bonus point data.
     */
    public static final String SAVE_PETAL_ACTION = "save_petal";

    public static final String SAVE_PETAL_FAIL_ACTION = "save_petal_fail";

    public static final String SAVE_COIN_ACTION = "save_coin";

    public static final String SAVE_COIN_FAIL_ACTION = "save_coin_fail";

    public static final String SAVE_BONUS_POINT_ACTION = "save_bonusPoint";

    public static final String SAVE_BONUS_POINT_FAIL_ACTION = "save_bonusPoint_fail";

    public static final String PETAL_COIN_TEXT = "花币";

    public static final String CHANGE_CARD_TEXT = "零钱卡";

    public static final String CASH_BACK_TEXT = "笔笔返现";

    public static final String GO_ACTIVATE_TEXT = "去开通";

    /**
     * ACTION is a key name, while the two constants ending in intent.action values are full action
     * strings used as they stand.
     */
    public static final String ACTION = "action";

    public static final String ACTION_OPEN_HUAWEICARD = "com.huawei.huaweicard.intent.action.OPEN_HUAWEICARD";

    public static final String CHANNEL_FLAG_ONE = "1";

    public static final String BANK_ID = "bankId";

    public static final String CARD_SERVICE_ID = "2299555083";

    public static final String HUAWEI_CARD_CASH_BACK_TEXT = "Huawei Card返现";

    public static final int FREE_PERIOD_DAYS = 30;

    public static final String ACTION_BONUS_POINT_RESULT = "action_assets_query_bonus_point_result";

    /**
     * These codes, 300 and 301, make MineAssetsHandler pass BONUS_POINT_SUCCESS or
     * BONUS_POINT_FAIL to updateAssetsTitles.
     */
    public static final int MSG_BONUS_POINT_SUCCESS = 300;

    public static final int MSG_BONUS_POINT_FAIL = 301;

    public static final String ACTION_CASH_BACK = "com.huawei.huaweicard.intent.action.CashBack";

    public static final String BONUS_POINT_SUCCESS = "bonusPoint_success";

    public static final String BONUS_POINT_FAIL = "bonusPoint_fail";
}
