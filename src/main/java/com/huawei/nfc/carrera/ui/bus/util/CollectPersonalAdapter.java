/*
 * Records what personal data the transport card features collected by inserting
 * CollectedPersonalInfoBean entries through CollectedPersonalInfoOperator. Each collector builds a
 * bean with a group, type, purpose and scene from string resources. The content is either a key
 * and value pair (content type 3) or a jump link to a page with JSON parameters (content type 2).
 * Names, phones and ID numbers are passed through Anonymizer before storage. A trade record for a
 * card not yet known to the TA is deferred: preCollectRecord keeps the aid in pendingAid, and
 * handlePersonalizeSuccess records it once the same aid is reported.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalAggregationContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalJumpContent;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.anonymization.Anonymizer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息收集, 适配类:
 *  1.信息 上报
 *  2.信息 自定义上报模板
 */
public class CollectPersonalAdapter {
    public static final String TAG = "CollectPersonalAdapter";

    /**
     * 待上报交易记录的aid，个人化成功后再上报
     */
    public static String pendingAid;

    /**
     * collect user info from ride code
     *
     * @param dataGroup  data group
     * @param dataType   data type
     * @param dataValue user info
     */
    public static void collectIssuerInfo(int dataGroup, int dataType, String dataValue) {
        // Ride-code path: collectInfo keeps the group-based key and value but replaces purpose and
        // scene with the ride-code strings.
        collectInfo(dataGroup, dataType, dataValue, true);
    }

    /**
     * collect basic info (username and phone number)
     *
     * @param dataGroup  data group
     * @param dataType   data type
     * @param dataValue   name or phone number
     */
    public static void collectBasicInfo(int dataGroup, int dataType, String dataValue) {
        // Non-ride-code path, so purpose and scene come from the group chosen in collectInfo.
        collectInfo(dataGroup, dataType, dataValue, false);
    }

    /**
     * collect user info
     *
     * @param dataGroup  data group
     * @param dataType   data type
     * @param dataValue user info(username and phone number, idcard)
     * @param isRideCode is from ride code or not
     */
    public static void collectInfo(int dataGroup, int dataType, String dataValue, boolean
        isRideCode) {
        // A null or empty value returns before any resource lookup or insert.
        if (TextUtils.isEmpty(dataValue)) {
            return;
        }
        String purposeStr;
        String sceneStr;
        String keyStr;
        String valueStr;

        // The BASIC group uses the authentication purpose and scene. Within it, only BASIC_NAME
        // goes through Anonymizer.l, and every other type is labeled as a phone number and goes
        // through Anonymizer.m.
        if (CollectedPersonalInfoConstant.Group.BASIC.getValue() == dataGroup) {
            purposeStr = getStringRes(R.string.personal_info_collect_tc_purpose_auth);
            sceneStr = getStringRes(R.string.personal_info_collect_tc_scene_auth);
            if (CollectedPersonalInfoConstant.Type.BASIC_NAME.getValue() == dataType) {
                keyStr = getStringRes(R.string.personal_info_collect_basic_name);
                valueStr = Anonymizer.l(dataValue);
            } else {
                keyStr = getStringRes(R.string.personal_info_collect_basic_phone);
                valueStr = Anonymizer.m(dataValue);
            }
        } else {
            // Any group other than BASIC is labeled as an identity ID, with the value passed to
            // Anonymizer.d with arguments 4 and 0.
            purposeStr = getStringRes(R.string.personal_info_collect_tc_purpose_issue);
            sceneStr = getStringRes(R.string.personal_info_collect_tc_scene_ug_issue);
            keyStr = getStringRes(R.string.personal_info_collect_identity_id);
            valueStr = Anonymizer.d(dataValue, 4, 0);
        }

        // The ride-code flag overrides only purpose and scene; the key and masked value chosen
        // above stay.
        if (isRideCode) {
            purposeStr = getStringRes(R.string.transportation_ridecode_title);
            sceneStr = getStringRes(R.string.transportation_ride_code_apply_dialog_titile_apply);
        }

        // Content type 3 is paired with key and value aggregation content, as in the other
        // key-value collectors here.
        CollectedPersonalInfoOperator.getInstance().insertData(new CollectedPersonalInfoBean()
            .group(dataGroup)
            .type(dataType)
            .purpose(purposeStr)
            .scene(sceneStr)
            .content(new CollectedPersonalContent()
                .contentType(3)
                .data(new CollectedPersonalAggregationContent()
                    .key(keyStr).value(valueStr))));
    }

    /**
     * collect third party account info
     *
     * @param dataValue third party account info
     *
     * 如果多个第三方账号使用“|”作为分隔符保存在一个字段中，按照分隔符拆分取第一位展示
     */
    public static void collectThirdPartyAccount(String dataValue) {
        // Null or empty input returns with no record.
        if (TextUtils.isEmpty(dataValue)) {
            return;
        }
        String accountInfo = dataValue;
        // Several accounts stored in one field are split on the literal pipe, escaped because
        // split takes a regex, and only the first is kept, so "a|b" gives "a".
        if (dataValue.contains("|")) {
            String[] phoneArray = dataValue.split("\\|");
            accountInfo = phoneArray[0];
        }

        // The second argument is the account length minus four, for example 11 for a 15-character
        // account.
        String accountEnd = Anonymizer.d(accountInfo, accountInfo.length() - 4,
            0);

        // Purpose and scene both use the refund string, and the key is always the third-party
        // Alipay label.
        CollectedPersonalInfoOperator.getInstance().insertData(new CollectedPersonalInfoBean()
                .group(CollectedPersonalInfoConstant.Group.IDENTITY.getValue())
                .type(CollectedPersonalInfoConstant.Type.IDENTITY_THIRD_PARTY_ACCOUNT_INFO
                        .getValue())
                .purpose(getStringRes(R.string.personal_info_collect_tc_refund))
                .scene(getStringRes(R.string.personal_info_collect_tc_refund))
                .content(new CollectedPersonalContent()
                        .contentType(3)
                        .data(new CollectedPersonalAggregationContent()
                                .key(getStringRes(R.string.personal_info_collect_identity_third_alipay))
                                .value(accountEnd))));

    }

    /**
     * collect balance info
     */
    public static void collectBalance() {
        LogC.info(TAG, "collectBalance");
        // Balance collection is a card-info record with the balance purpose and scene.
        collectCardInfo(getStringRes(R.string.personal_info_collect_tc_purpose_balance),
            getStringRes(R.string.personal_info_collect_tc_scene_balance));
    }

    /**
     * collect transportation card info
     */
    public static void collectAppInfo() {
        // Same card-info record as collectBalance, but with the card-information purpose and
        // scene.
        collectCardInfo(getStringRes(R.string.personal_info_collect_tc_purpose_info),
            getStringRes(R.string.personal_info_collect_tc_scene_info));
    }

    /**
     * collect transportation card info
     *
     * @param dataPurpose    收集目的
     * @param dataScene      收集场景
     */
    public static void collectCardInfo(String dataPurpose, String dataScene) {
        // The JSON stays empty unless the user is a child account, and that decides whether a link
        // parameter is sent at all.
        JSONObject json = new JSONObject();
        String linkPage;

        // 卡包页面跳转
        if (AccountComonUtil.isChildAccount()) {
            // If the put throws, the error is logged and the empty JSON leads to a null link
            // parameter.
            try {
                json.put("childCardPageFlag", true);
            } catch (JSONException e) {
                LogC.e(TAG, "collectCardInfo build param exception.");
            }
            // Child accounts link to the main activity, with childCardPageFlag as the parameter.
            linkPage = "com.huawei.wallet.view.MainActivity";
        } else {
            // Other accounts link straight to the card package activity with no parameters.
            linkPage = "com.huawei.wallet.usercenter.main.cardpackage.ui.CardPackageActivity";
        }

        // The link parameter is the JSON text only when it has keys, otherwise null.
        CollectedPersonalInfoOperator.getInstance().insertData(new CollectedPersonalInfoBean()
            .group(CollectedPersonalInfoConstant.Group.APP_DATA.getValue())
            .type(CollectedPersonalInfoConstant.Type.APP_CARD_INFO.getValue())
            .purpose(dataPurpose)
            .scene(dataScene)
            .content(new CollectedPersonalContent()
                .contentType(2)
                .data(new CollectedPersonalJumpContent()
                    .linkType(1)
                    .linkName(getStringRes(R.string.personal_info_collect_linkname_card_package))
                    .linkUrl(linkPage)
                    .linkParam(json.length() > 0 ? json.toString() : null))));
    }

    /**
     * collect coarse location info (推荐城市服务，根据获取到的粗略地理位置推荐办卡)
     *
     * @param city current location
     */
    public static void collectCoarseLocation(String city) {
        // Non-ride-code entry, so the recommend purpose and scene are kept.
        collectCoarseLocationWithFlag(city, false);
    }

    /**
     * collect coarse location info
     *
     * @param city current location
     * @param isRideCode is from ride code or not
     */
    public static void collectCoarseLocationWithFlag(String city, boolean isRideCode) {
        // Skips an empty city and the default-city placeholder string, so only a resolved city is
        // recorded; the rejected value is logged.
        if (TextUtils.isEmpty(city) || TextUtils.equals(getStringRes(
            R.string.transportation_recommand_card_default_city), city)) {
            LogC.info(TAG, "collectCoarseLocation param error, city:" + city);
            return;
        }
        String purposeStr = getStringRes(R.string.personal_info_collect_tc_purpose_recommend);
        String sceneStr = getStringRes(R.string.personal_info_collect_tc_scene_recommend);

        // 乘车码申领场景
        if (isRideCode) {
            // Ride-code apply overrides purpose and scene, as in collectInfo.
            purposeStr = getStringRes(R.string.transportation_ridecode_title);
            sceneStr = getStringRes(R.string.transportation_ride_code_apply_dialog_titile_apply);
        }

        // The key is looked up by resource name through ResourceUtil rather than by an R id. The
        // city is stored as given, without masking.
        CollectedPersonalInfoOperator.getInstance().insertData(new CollectedPersonalInfoBean()
            .group(CollectedPersonalInfoConstant.Group.APP_DATA.getValue())
            .type(CollectedPersonalInfoConstant.Type.APP_COARSE_LOCATION.getValue())
            .purpose(purposeStr)
            .scene(sceneStr)
            .content(new CollectedPersonalContent()
                .contentType(3)
                .data(new CollectedPersonalAggregationContent()
                    .key(ResourceUtil.getStringByName(
                        "hw_recharge_person_province"))
                    .value(city))));
    }

    /**
     * collect fine location info
     *
     * @param latitude coordinate
     * @param longitude coordinate
     */
    public static void collectFineLocation(double latitude, double longitude) {
        // Casting to int drops the fraction toward zero and a fixed run of asterisks replaces it,
        // so 39.9042 becomes "39.******" and -73.98 becomes "-73.******".
        String latitudeValue = (int) latitude + ".******";
        String longitudeValue = (int) longitude + ".******";

        // Longitude is added before latitude on the same aggregation content.
        CollectedPersonalInfoOperator.getInstance().insertData(new CollectedPersonalInfoBean()
            .group(CollectedPersonalInfoConstant.Group.APP_DATA.getValue())
            .type(CollectedPersonalInfoConstant.Type.APP_FINE_LOCATION.getValue())
            .purpose(getStringRes(R.string.personal_info_collect_tc_purpose_swipe))
            .scene(getStringRes(R.string.personal_info_collect_tc_scene_swipe))
            .content(new CollectedPersonalContent()
                .contentType(3)
                .data(new CollectedPersonalAggregationContent()
                    .key(getStringRes(R.string.personal_info_collect_Longitude))
                    .value(longitudeValue)
                    .key(getStringRes(R.string.personal_info_collect_Latitude))
                    .value(latitudeValue))));
    }

    /**
     * collect transportation card trade record info
     *
     * @param aid aid
     */
    public static void collectRecord(String aid) {
        LogC.info(TAG, "collectRecord aid:" + aid);
        if (TextUtils.isEmpty(aid)) {
            return;
        }

        // Without TA card info for the aid nothing is stored. preCollectRecord uses the same
        // lookup to decide whether to defer.
        WalletTaManager waTa = WalletTaManager.getOrInitInstance(BaseCommonContext.getContext());
        TACardInfo taCardInfo = waTa.getCardInfoByAid(aid);
        if (taCardInfo == null) {
            LogC.info(TAG, "collectRecord taCardInfo is null.");
            return;
        }
        String issuerId = taCardInfo.getIssuerId();
        String cardNo = taCardInfo.getCardNo();

        // Identifies the card for the record page: issuer ID, applet aid and card number. If a put
        // throws, the later keys are skipped and the partial object is still sent.
        JSONObject json = new JSONObject();
        try {
            json.put("traffic_card_issuerId", issuerId);
            json.put("appletAid", aid);
            json.put("cardNo", cardNo);
        } catch (JSONException e) {
            LogC.e(TAG, "build param exception.");
        }

        // Default link label, used unchanged when the issuer is not in the cache.
        String linkNameStr = getStringRes(R.string.personal_info_collect_linkname_record);
        IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(BaseCommonContext.getContext())
            .getIssuerInfo(taCardInfo.getIssuerId());
        // With a cached issuer, the first three characters of the label are dropped and the issuer
        // name is prefixed, so label "abcdefg" with issuer "Metro" becomes "Metrodefg". A label of
        // three characters or fewer is kept whole before the prefix.
        if (issuerInfoItem != null) {
            // 除去前3个字符，添加发卡方名称前缀
            if (linkNameStr.length() > 3) {
                linkNameStr = linkNameStr
                    .substring(3);
            }
            linkNameStr = issuerInfoItem.getName() + linkNameStr;
        }
        // Unlike collectCardInfo, the link parameter is always the JSON text, even if a put
        // failed.
        CollectedPersonalInfoOperator.getInstance().insertData(new CollectedPersonalInfoBean()
            .group(CollectedPersonalInfoConstant.Group.TRADING_INFO.getValue())
            .type(CollectedPersonalInfoConstant.Type.TRADING_RECORD.getValue())
            .purpose(getStringRes(R.string.personal_info_collect_tc_purpose_record))
            .scene(getStringRes(R.string.personal_info_collect_tc_scene_record))
            .content(new CollectedPersonalContent()
                .contentType(2)
                .data(new CollectedPersonalJumpContent()
                    .linkType(1)
                    .linkName(linkNameStr)
                    .linkUrl("com.huawei.wallet.transportationcard.carrera" +
                        ".traffictravel.activity.BusCardTradeRecordActivity")
                    .linkParam(json.toString()))));
    }

    /**
     * collect ride code consume record info
     *
     * @param cardId cardId
     */
    public static void collectRideCodeRecord(String cardId) {
        LogC.info(TAG, "collectRideCodeRecord cardId:" + cardId);
        // Null or empty card ID returns without a record.
        if (TextUtils.isEmpty(cardId)) {
            return;
        }

        // The card ID is the only link parameter for the consume-record page.
        JSONObject json = new JSONObject();
        try {
            json.put("card_id", cardId);
        } catch (JSONException e) {
            LogC.e(TAG, "build param exception.");
        }

        // Looks up the ride code locally; a missing row or a blank card name keeps the default
        // label.
        RideCodeDataOperator dbOperator = new RideCodeDataOperator(
            BaseCommonContext.getContext());
        RideCodeInfoItem rideCodeInfoItem = dbOperator.queryRideCodeByCardId(cardId);
        // 默认标题
        String rideCodeTitle = getStringRes(R.string.transportation_ridecode_title);
        // The default label is the ride-code title followed by the trade-record string. A
        // non-blank card name replaces the title part.
        String linkNameStr = rideCodeTitle + getStringRes(R.string.nfc_trade_record);
        if (rideCodeInfoItem != null && !StringUtil.isEmpty(rideCodeInfoItem.getCardName(), true)) {
            linkNameStr = rideCodeInfoItem.getCardName() + getStringRes(R.string.nfc_trade_record);
        }

        // Purpose and scene are fixed to the ride-code strings, as in the ride-code branches of
        // the other collectors.
        CollectedPersonalInfoOperator.getInstance().insertData(new CollectedPersonalInfoBean()
            .group(CollectedPersonalInfoConstant.Group.TRADING_INFO.getValue())
            .type(CollectedPersonalInfoConstant.Type.TRADING_RECORD.getValue())
            .purpose(getStringRes(R.string.transportation_ridecode_title))
            .scene(getStringRes(R.string.transportation_ride_code_apply_dialog_titile_apply))
            .content(new CollectedPersonalContent()
                .contentType(2)
                .data(new CollectedPersonalJumpContent()
                    .linkType(1)
                    .linkName(linkNameStr)
                    .linkUrl("com.huawei.wallet" +
                        ".transportationridecode.view.RideCodeConsumeRecordActivity")
                    .linkParam(json.toString()))));
    }

    /**
     * getStringRes
     *
     * @param resId string resId
     * @return string
     */
    public static String getStringRes(int resId) {
        // Every label in this class is resolved here, so BaseCommonContext must hold a context
        // before any collector runs.
        return BaseCommonContext.getContext().getString(resId);
    }

    /**
     * preCollectRecord
     *
     * @param aid aid
     */
    public static void preCollectRecord(String aid) {
        LogC.info(TAG, "preCollectRecord aid:" + aid);
        if (TextUtils.isEmpty(aid)) {
            return;
        }

        // Checks the TA for the aid before deciding whether to record now or later.
        WalletTaManager waTa = WalletTaManager.getOrInitInstance(BaseCommonContext.getContext());
        TACardInfo taCardInfo = waTa.getCardInfoByAid(aid);
        // A known card is recorded at once. Otherwise the aid waits in pendingAid, replacing any
        // earlier pending aid because there is only one slot.
        if (taCardInfo != null) {
            // if aid is exist
            collectRecord(aid);
        } else {
            // if aid is not exist in new personalize scene
            pendingAid = aid;
        }
    }

    /**
     * handlePersonalizeSuccess
     *
     * @param aid aid
     */
    public static void handlePersonalizeSuccess(String aid) {
        LogC.info(TAG, "handlePersonalizeSuccess aid:" + aid);
        // Only the pending aid triggers a record. It is cleared before collectRecord, so a
        // repeated success for the same aid records only once, and collectRecord may still store
        // nothing if the TA lookup fails.
        if (pendingAid != null && TextUtils.equals(pendingAid, aid)) {
            // pendingAid确认之后需要置空
            pendingAid = null;
            collectRecord(aid);
        }
    }

    /**
     * Alias that records basic info, so the ride-code purpose never applies.
     */
    public static void collect(int dataGroup, int dataType, String dataValue) {
        collectBasicInfo(dataGroup, dataType, dataValue);
    }

    /**
     * Alias that records only the balance entry.
     */
    public static void collect() {
        collectBalance();
    }

    /**
     * Inserts two card-info entries: app info first, then balance.
     */
    public static void collectAll() {
        collectAppInfo();
        collectBalance();
    }

    /**
     * Records the trade entry directly, without the pending-aid deferral of preCollectRecord.
     */
    public static void collectCard(String aid) {
        collectRecord(aid);
    }

    /**
     * Alias for coarse location without the ride-code flag.
     */
    public static void collectCity(String city) {
        collectCoarseLocation(city);
    }

    /**
     * Alias that completes a deferred trade record for the given aid.
     */
    public static void refreshCollectedInfo(String aid) {
        handlePersonalizeSuccess(aid);
    }

    /**
     * Alias for third-party account collection.
     */
    public static void setPersonalAccount(String account) {
        collectThirdPartyAccount(account);
    }
}
