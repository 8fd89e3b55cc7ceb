/*
 * Answers dictionary queries for the virtual-card module, taking some items from local preferences
 * and the rest from the server. queryDics first checks the request's item name against the
 * BATCH_DICS keys. It then asks OverSeasPreferences whether that item is supported locally, and if
 * so builds a one-item response from the stored string. Otherwise it resolves the server address
 * for GET_DICS with the module fixed at construction and hands the request to DicsQueryTask. Both
 * paths share the Context given to the constructor.
 */
package com.huawei.wallet.jssdk.base.wisecloudvirtualcard;

import android.content.Context;

import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.jssdk.base.common.ModuleUtil;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.server.uniwallet.impl.DicsQueryTask;
import com.huawei.wallet.logic.overseas.storage.OverSeasPreferences;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class WiseCloudVirtualCardServer implements WiseCloudVirtualCardServerApi {
    /**
     * Maps dictionary item names to dictionary names. queryDics only tests the keys, so adding an
     * entry makes that item eligible for the local path, and this class never reads the values.
     * The map is wrapped as unmodifiable, so put or remove on it throws
     * UnsupportedOperationException. The double-brace block builds an anonymous HashMap subclass
     * once, when the class loads.
     */
    public static final Map<String, String> BATCH_DICS = Collections.unmodifiableMap(new HashMap<String, String>() {
        {
            put("first_login_wallet", "ServiceCard");
            put("top_banner", "ServiceCard");
            put("HomePageMyService", "ServiceCard");
            put("HomePageCardAreaNew", "ServiceCard");
            put("surrounding_discounts", "ServiceCard");
            put("StopService", "ServiceCard");
            put("traffic_city_cover", "ServiceCard");
            put("dmpRecommendServiceCard", "ServiceCard");
            put("HuaweiDirectNFCTag", "ServiceCard");
            put("LifeServiceBanner", "ServiceCard");
            put("LifeFeaturedService", "ServiceCard");
            put("card_life_topic", "ServiceCard");
            put("coupon_main_2", "ServiceCard");
            put("coupon_main", "ServiceCard");
            put("MemberShipDiscountCard", "ServiceCard");
            put("FeaturedMembershipCard", "ServiceCard");
            put("key_featured_membership_top_ad", "ServiceCard");
            put("key_featured_huawei_membership", "ServiceCard");
            put("community_push_dic", "ServiceCard");
            put("key_accesscard", "ServiceCard");
            // Although this item is listed here, queryDics excludes it by name, so it always goes
            // to the server even when the preferences report it supported.
            put("ceremonial_day_gray", "GrayOutView");
            put("homeShortcutFeatures", "ServiceCard");
            put("homeAssemblyView", "ServiceCard");
            put("homeCardTips", "ServiceCard");
            put("homeGridItem", "ServiceCard");
            put("home_flexible_sort", "ServiceCard");
            put("home_new_product_content", "ServiceCard");
            put("home_new_active_set", "ServiceCard");
            put("home_feature_column", "ServiceCard");
            put("home_active_set", "ServiceCard");
            put("home_product_content", "ServiceCard");
            put("geofence_rom_version", "WalletKit");
            put("geofence_radius", "WalletKit");
            put("aiSupportModel", "sysinfor");
            put("reuploadPushToken", "sysinfor");
            put("service_card_cache_time", "sysinfor");
            put("swipe_report_delay_cache_time", "sysinfor");
            put("nxp_reserve_space", "sysinfor");
            put("face_payment", "sysinfo");
            put("infoCollection", "sysinfo");
            put("controlPassGroup", "WalletWalletBase");
            put("control_passType_by_passGroup", "WalletWalletBase");
            put("whiteCardNotBackup", "WalletWalletBase");
            put("cardListMoreInfoUrl", "TRANSFER_CARD _MORE_INFO");
            put("cardOpenMoreInfoUrl", "TRANSFER_CARD _MORE_INFO");
            put("cardStatusMoreInfoUrl", "TRANSFER_CARD _MORE_INFO");
            put("nonpayopenversion", "apk.nonpayopen");
            put("nonpayopencodedevicemodel", "apk.nonpayopen");
            put("issuer_control", "crossDevice");
            put("special_issuer_control", "crossDevice");
            put("unconscious_anim_delay", "accesscard_common");
            put("community_share_feedback_config", "accesscard_common");
            put("access_card_back_up", "accesscard_common");
            put("open_intelligent_remind", "eid_passwordfree");
            put("jump_by_swipe_success", "eid_passwordfree");
            put("auto_flag_json", "whitecard");
            put("whitecard_capgroup", "whitecard");
            put("whitecard_capgroup_by_issureid", "whitecard");
            put("ScreenShotItemName", "ScreenShotDicName");
            put("beaconRomVersionItem", "beaconRomVersionDic");
            put("fastapp_min_versioncode_item", "fastapp_min_versioncode_dic");
            put("npsWhiteListAfter001", "npsUrlWhiteList");
            put("retry_openchannel", "transport_card_general_config");
            put("membership_image_url_prefix_itemname_new", "membership_image_url_prefix_dicname_new");
            put("viewPaymentAndBills", "HiWallet");
            put("settingAccessCardFpVersionCode", "settingUseAccessCard");
            put("project_id_white_list", "PROJECT_ID_FILTER_LIST");
            put("switch_info", "intellgent_switch");
            put("qrCodeTransactionLimit", "apk.bankCardLimit");
            put("bankcard_unionpay_send_card", "bankcard_unionpay_send");
            put("emui_url", "paychange.emui.dic");
            put("paycodestatebyversioncode", "apk.paycodebyversioncode");
            put("disagree_consent_timeout", "Consent");
            put("membership_discount_wxpay_itemname", "membership_discount_wxpay_dicname");
            put("oversea_loyalty_status_itemname", "oversea_loyalty_status_dicname");
            put("airline_upgrade_itemname", "airline_upgrade_dicname");
            put("restful_url_open", "RESTFUL_REQUEST_SWITCH");
            put("UsageRecordShow", "usage_record_show");
            put("PublicKey", "publickey.dic");
            put("hwpass.ac.common", "PassGlobalization");
            put("ta.upgrade.config", "TAVersion2ROM_V2");
            put("is_show_third_operate_bankcard_tip", "wallet.third.card");
            put("offline_days_and_times", "sysinfor");
            put("mappingTypeToUrl", "searchDic");
            put("searchControl", "searchDic");
        }
    });
    /**
     * Passed to OverSeasPreferences for the local lookup, and to AddressNameMgr and DicsQueryTask
     * for the remote one.
     */
    private Context mContext;
    /**
     * Fixed at construction. It selects which address AddressNameMgr returns for GET_DICS on every
     * remote query.
     */
    private String mModule;

    /**
     * The raw module argument is resolved once through ModuleUtil, with "VirtualCard" as the
     * second argument, and stored for all later queries.
     */
    public WiseCloudVirtualCardServer(Context context, String module) {
        this.mContext = context;
        this.mModule = ModuleUtil.getModule(module, "VirtualCard");
    }

    /**
     * Takes the local path only when all four checks pass: the item name is non-empty per
     * StringUtil, it is a BATCH_DICS key, the preferences report it supported, and it is not
     * ceremonial_day_gray. For example, itemName "geofence_radius" with support reported gives
     * returnCode 0 and one DicItem. Its parent is "geofence_radius", its name is the request's dic
     * name, and its value is the stored string. An item absent from BATCH_DICS goes to the server
     * even if it is stored locally.
     */
    @Override
    public QueryDicsResponse queryDics(QueryDicsRequset request) {
        // Batch items already stored locally are answered from the preferences instead of the server
        if (!StringUtil.isEmpty(request.getItemName(), true) && BATCH_DICS.containsKey(request.getItemName()) && OverSeasPreferences.getInstance(this.mContext).isSupported(request.getItemName()) && !"ceremonial_day_gray".equals(request.getItemName())) {
            QueryDicsResponse queryDics = new QueryDicsResponse();
            DicItem dicItem = new DicItem();
            dicItem.setParent(request.getItemName());
            dicItem.setName(request.getDicName());
            // Because of the empty-string default, a supported item with no stored value still
            // yields a success response whose value is "".
            dicItem.setValue(OverSeasPreferences.getInstance(this.mContext).getStringValue(request.getItemName(), ""));
            queryDics.returnCode = 0;
            // A fresh list is assigned here, so the response carries exactly one item whatever
            // QueryDicsResponse initialises.
            queryDics.dicItems = new ArrayList<>();
            queryDics.dicItems.add(dicItem);
            return queryDics;
        }
        // Any request that fails a local check, including one with an empty item name, reaches
        // this line. The address is resolved on every call, and the result of processTask is
        // returned unchanged.
        return new DicsQueryTask(this.mContext, AddressNameMgr.getInstance().getAddressWithAccount(WiseCloudVirtualCardCmdConstant.GET_DICS, this.mModule, null, this.mContext)).processTask(request);
    }
}
