/*
 * Records the personal data the wallet uses by building a CollectedPersonalInfoBean per item and
 * passing it to ClearPassAndServiceCardManagerApi.collectPersonalInfo. Each method first fetches
 * that API from ServiceCardManagerRoute for the given context and returns silently when it is
 * null, then skips empty input with a log line. Purpose, scene and key labels come from
 * ResourceUtil strings. Device identifiers go through an Anonymizer method before being stored,
 * while the driver name and ID number are stored as given.
 */
package com.huawei.nfc.carrera.logic.privacy;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant.Group;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant.Type;
import com.huawei.secure.android.common.anonymization.Anonymizer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.servicecard.ClearPassAndServiceCardManagerApi;
import com.huawei.wallet.servicecard.ServiceCardManagerRoute;
import com.huawei.wallet.utils.ResourceUtil;

public class CollectedPersonalUtil {
    public static final String TAG = "CollectedPersonalUtil";

    /**
     * Stores androidId as an IDENTITY / IDENTITY_ANDROID_ID aggregation entry under the financial
     * card scene, with Anonymizer.g's result as the value.
     */
    public static void insertAndroidId(Context context, String androidId) {
        ClearPassAndServiceCardManagerApi clearPassApi = ServiceCardManagerRoute.getClearPassApi(context);
        // A null API ends the call before the input check, so nothing is logged in that case;
        // every method here checks in the same order.
        if (clearPassApi == null) {
            return;
        }
        if (TextUtils.isEmpty(androidId)) {
            LogC.info(TAG, "insertAndroidId, androidId is empty");
            return;
        }
        // Content type 3 matches CONTENT_TYPE_AGGREGATION and pairs with a
        // CollectedPersonalAggregationContent that holds a key label and a value.
        clearPassApi.collectPersonalInfo(new CollectedPersonalInfoBean().group(Group.IDENTITY.getValue()).type(Type.IDENTITY_ANDROID_ID.getValue()).purpose(ResourceUtil.getString("personal_info_collect_purpose_android_id")).scene(ResourceUtil.getString("personal_info_collect_scene_use_card_financial")).content(new CollectedPersonalContent().contentType(3).data(new CollectedPersonalAggregationContent().key(ResourceUtil.getString("personal_info_collect_data_key_android_id")).value(Anonymizer.g(androidId)))));
    }

    public static void insertChipId(Context context, String chipId) {
        ClearPassAndServiceCardManagerApi clearPassApi = ServiceCardManagerRoute.getClearPassApi(context);
        if (clearPassApi == null) {
            return;
        }
        // Rejects ids shorter than 5 as well as empty ones, because the value step passes
        // chipId.length() - 5 to Anonymizer.d; a 16-character id gives 11, while a 4-character one
        // would give -1.
        if (TextUtils.isEmpty(chipId) || chipId.length() < 5) {
            LogC.info(TAG, "insertChipId, chipId is empty");
            return;
        }
        clearPassApi.collectPersonalInfo(new CollectedPersonalInfoBean().group(Group.IDENTITY.getValue()).type(Type.IDENTITY_CHIP_ID.getValue()).purpose(ResourceUtil.getString("personal_info_collect_purpose_chip_id")).scene(ResourceUtil.getString("personal_info_collect_scene_use_card_financial")).content(new CollectedPersonalContent().contentType(3).data(new CollectedPersonalAggregationContent().key(ResourceUtil.getString("personal_info_collect_chip_id")).value(Anonymizer.d(chipId, chipId.length() - 5, 0)))));
    }

    /**
     * Follows the insertAndroidId flow under type IDENTITY_IMEI, with its own purpose and key
     * labels.
     */
    public static void insertImei(Context context, String imei) {
        ClearPassAndServiceCardManagerApi clearPassApi = ServiceCardManagerRoute.getClearPassApi(context);
        if (clearPassApi == null) {
            return;
        }
        if (TextUtils.isEmpty(imei)) {
            LogC.info(TAG, "insertImei, imei is empty");
            return;
        }
        clearPassApi.collectPersonalInfo(new CollectedPersonalInfoBean().group(Group.IDENTITY.getValue()).type(Type.IDENTITY_IMEI.getValue()).purpose(ResourceUtil.getString("personal_info_collect_purpose_imei")).scene(ResourceUtil.getString("personal_info_collect_scene_use_card_financial")).content(new CollectedPersonalContent().contentType(3).data(new CollectedPersonalAggregationContent().key(ResourceUtil.getString("personal_info_collect_imei")).value(Anonymizer.g(imei)))));
    }

    /**
     * Records up to three entries for adding a certificate, all with the same purpose and scene;
     * the ID photo entry is sent whenever the API exists, even if both strings are empty.
     */
    public static void insertDriverData(Context context, String name, String idNumber) {
        ClearPassAndServiceCardManagerApi clearPassApi = ServiceCardManagerRoute.getClearPassApi(context);
        if (clearPassApi == null) {
            return;
        }
        LogC.info(TAG, "insertDriverData");
        // Content type 1 with no data object, so this bean's content returns null from getData().
        clearPassApi.collectPersonalInfo(new CollectedPersonalInfoBean().group(Group.IDENTITY.getValue()).type(Type.IDENTITY_ID_PHOTO.getValue()).purpose(ResourceUtil.getString("personal_info_collect_purpose_certificate_check_info")).scene(ResourceUtil.getString("personal_info_collect_scene_add_certificate")).content(new CollectedPersonalContent().contentType(1)));
        // The name and ID number are each sent only when non-empty, as BASIC_NAME in group BASIC
        // and as IDENTITY_ID_NUMBER in group IDENTITY, with the raw string as the value.
        if (!TextUtils.isEmpty(name)) {
            clearPassApi.collectPersonalInfo(new CollectedPersonalInfoBean().group(Group.BASIC.getValue()).type(Type.BASIC_NAME.getValue()).purpose(ResourceUtil.getString("personal_info_collect_purpose_certificate_check_info")).scene(ResourceUtil.getString("personal_info_collect_scene_add_certificate")).content(new CollectedPersonalContent().contentType(3).data(new CollectedPersonalAggregationContent().key(ResourceUtil.getString("personal_info_collect_name")).value(name))));
        }
        if (!TextUtils.isEmpty(idNumber)) {
            clearPassApi.collectPersonalInfo(new CollectedPersonalInfoBean().group(Group.IDENTITY.getValue()).type(Type.IDENTITY_ID_NUMBER.getValue()).purpose(ResourceUtil.getString("personal_info_collect_purpose_certificate_check_info")).scene(ResourceUtil.getString("personal_info_collect_scene_add_certificate")).content(new CollectedPersonalContent().contentType(3).data(new CollectedPersonalAggregationContent().key(ResourceUtil.getString("personal_info_collect_id_card_number")).value(idNumber))));
        }
    }

    public static void insertNetworkAddress(Context context, String networkAddress) {
        ClearPassAndServiceCardManagerApi clearPassApi = ServiceCardManagerRoute.getClearPassApi(context);
        if (clearPassApi == null) {
            return;
        }
        if (TextUtils.isEmpty(networkAddress)) {
            LogC.info(TAG, "insertNetworkAddress, networkAddress is empty");
            return;
        }
        // Uses Anonymizer.h rather than g for the value; otherwise follows the insertAndroidId
        // flow under IDENTITY_NETWORK_ADDRESS.
        clearPassApi.collectPersonalInfo(new CollectedPersonalInfoBean().group(Group.IDENTITY.getValue()).type(Type.IDENTITY_NETWORK_ADDRESS.getValue()).purpose(ResourceUtil.getString("personal_info_collect_purpose_network_address")).scene(ResourceUtil.getString("personal_info_collect_scene_use_card_financial")).content(new CollectedPersonalContent().contentType(3).data(new CollectedPersonalAggregationContent().key(ResourceUtil.getString("personal_info_collect_network_address")).value(Anonymizer.h(networkAddress)))));
    }

    public static void insertSn(Context context, String sn) {
        ClearPassAndServiceCardManagerApi clearPassApi = ServiceCardManagerRoute.getClearPassApi(context);
        if (clearPassApi == null) {
            return;
        }
        if (TextUtils.isEmpty(sn)) {
            LogC.info(TAG, "insertSn, sn is empty");
            return;
        }
        // Same flow as insertAndroidId under type IDENTITY_SN, again using Anonymizer.g.
        clearPassApi.collectPersonalInfo(new CollectedPersonalInfoBean().group(Group.IDENTITY.getValue()).type(Type.IDENTITY_SN.getValue()).purpose(ResourceUtil.getString("personal_info_collect_purpose_sn")).scene(ResourceUtil.getString("personal_info_collect_scene_use_card_financial")).content(new CollectedPersonalContent().contentType(3).data(new CollectedPersonalAggregationContent().key(ResourceUtil.getString("personal_info_collect_sn")).value(Anonymizer.g(sn)))));
    }

    public static void insertUserId(Context context, String userId) {
        ClearPassAndServiceCardManagerApi clearPassApi = ServiceCardManagerRoute.getClearPassApi(context);
        if (clearPassApi == null) {
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            LogC.info(TAG, "insertUserId, userId is empty");
            return;
        }
        // Unlike the other entries, this one uses the wallet scene and content type 2, carrying a
        // CollectedPersonalJumpContent whose only set field is linkName, read from resources.
        clearPassApi.collectPersonalInfo(new CollectedPersonalInfoBean().group(Group.IDENTITY.getValue()).type(Type.IDENTITY_HUAWEI_ACCOUNT_INFO.getValue()).purpose(ResourceUtil.getString("personal_info_collect_purpose_account")).scene(ResourceUtil.getString("personal_info_collect_scene_use_wallet")).content(new CollectedPersonalContent().contentType(2).data(new CollectedPersonalJumpContent().linkName(ResourceUtil.getString("personal_info_collect_huawei_account_id")))));
    }
}
