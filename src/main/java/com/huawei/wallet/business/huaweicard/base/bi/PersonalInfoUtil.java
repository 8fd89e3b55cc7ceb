/*
 * Records the personal data that the card application, supplementary card and card usage flows
 * gather into a collected personal info store, one CollectedPersonalInfoBean per data item. Each
 * method gets the application Context from BaseCommonContext and uses it to resolve localized
 * scene, purpose and key strings. It then builds a bean tagged with a group and type from
 * CollectedPersonalInfoConstant and hands it to the CollectedPersonalInfoOperator singleton
 * through insertData. Most values first go through Anonymizer, FinancialMaskUtil or a fixed "***";
 * some usage-page records keep the caller's value as given. The class has no mutable state, only
 * the two constants.
 */
package com.huawei.wallet.business.huaweicard.base.bi;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalAggregationContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.secure.android.common.anonymization.Anonymizer;
import com.huawei.wallet.business.financialcommon.api.util.FinancialMaskUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.function.applycard.request.H5ApplyCardRealNameRequest;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.OpenLiteCardUserAddress;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.OpenLiteCardUserInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardApplyStep1Request;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardApplyStep2Request;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementApplyRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementCreateRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.Optional;

/**
 * 隐私信息收集工具类
 *
 */
public class PersonalInfoUtil {
    /**
     * 工具类标签
     */
    public static final String TAG = "PersonalInfoUtil";

    /**
     * 掩码长度
     */
    public static final int CERT_MASK_LENGTH = 14;

    /**
     * 实名信息
     *
     * @param request 实名信息
     */
    public static void collectRealNameInfo(@NonNull H5ApplyCardRealNameRequest request) {
        // The Context here is used only to resolve string resources, so callers never pass one in.
        Context context = BaseCommonContext.getContext();
        // Name record: BASIC group, BASIC_NAME type, under the apply-card scene and purpose.
        // Content type 3 wraps one key/value aggregation, and its value is request.getName() after
        // Anonymizer.l.
        CollectedPersonalInfoOperator.getInstance()
                .insertData(new CollectedPersonalInfoBean()
                        .scene(context.getString(R.string.personal_info_collect_scene_hwc_apply_card))
                        .purpose(context.getString(R.string.personal_info_collect_purpose_hwc_apply_card))
                        .group(CollectedPersonalInfoConstant.Group.BASIC.getValue())
                        .type(CollectedPersonalInfoConstant.Type.BASIC_NAME.getValue())
                        .content(new CollectedPersonalContent()
                                .contentType(3)
                                .data(new CollectedPersonalAggregationContent()
                                        .key(context.getString(R.string.personal_info_collect_data_key_common_user_name))
                                        .value(Anonymizer.l(request.getName())))));
        // Contact record under the same scene and purpose. It stores the mobile number after
        // Anonymizer.m, keyed by the shared phone-number string rather than a card-specific key.
        CollectedPersonalInfoOperator.getInstance()
                .insertData(new CollectedPersonalInfoBean()
                        .scene(context.getString(R.string.personal_info_collect_scene_hwc_apply_card))
                        .purpose(context.getString(R.string.personal_info_collect_purpose_hwc_apply_card))
                        .group(CollectedPersonalInfoConstant.Group.BASIC.getValue())
                        .type(CollectedPersonalInfoConstant.Type.BASIC_CONTACTS.getValue())
                        .content(new CollectedPersonalContent()
                                .contentType(3)
                                .data(new CollectedPersonalAggregationContent()
                                        .key(context.getString(R.string.personal_info_collect_key_phone_number))
                                        .value(Anonymizer.m(request.getMobileNo())))));
        // Identity record in the IDENTITY group. The certificate id goes through
        // FinancialMaskUtil.maskTail with CERT_MASK_LENGTH, which is 14, before storage. The same
        // masking call and length appear in every ID-number record in this class.
        CollectedPersonalInfoOperator.getInstance().insertData(new CollectedPersonalInfoBean()
                .scene(context.getString(R.string.personal_info_collect_scene_hwc_apply_card))
                .purpose(context.getString(R.string.personal_info_collect_purpose_hwc_apply_card))
                .group(CollectedPersonalInfoConstant.Group.IDENTITY.getValue())
                .type(CollectedPersonalInfoConstant.Type.IDENTITY_ID_NUMBER.getValue())
                .content(new CollectedPersonalContent().contentType(3)
                        .data(new CollectedPersonalAggregationContent()
                                .key(context.getString(R.string.personal_info_collect_data_key_common_user_cert_id))
                                .value(FinancialMaskUtil.maskTail(request.getCertifId(), CERT_MASK_LENGTH)))));
    }

    /**
     * 敏感操作相关业务开通卡，收集所在地区信息
     *
     * @param request 开卡第一步请求参数
     */
    public static void collectApplyStep1LocationInfo(@NonNull HCardApplyStep1Request request) {
        // Only one item is recorded for step 1: the coarse location taken from the request's area.
        Context context = BaseCommonContext.getContext();
        // Coarse-location record in the APP_DATA group. Unlike the identity records,
        // request.getArea() is stored as returned, with no masking call in between.
        CollectedPersonalInfoOperator.getInstance()
                .insertData(new CollectedPersonalInfoBean()
                        .scene(context.getString(R.string.personal_info_collect_scene_hwc_apply_card))
                        .purpose(context.getString(R.string.personal_info_collect_purpose_hwc_apply_card))
                        .group(CollectedPersonalInfoConstant.Group.APP_DATA.getValue())
                        .type(CollectedPersonalInfoConstant.Type.APP_COARSE_LOCATION.getValue())
                        .content(new CollectedPersonalContent()
                                .contentType(3)
                                .data(new CollectedPersonalAggregationContent()
                                        .key(context.getString(
                                                R.string.personal_info_collect_data_key_hwc_user_location))
                                        .value(request.getArea()))));
    }

    /**
     * 敏感操作相关业务开通卡
     *
     * @param request 开卡下单请求参数
     */
    public static void collectApplyStep2Info(@NonNull HCardApplyStep2Request request) {
        // Step 2 records the same three items as collectRealNameInfo: name, phone and certificate
        // id. It uses the same scene, purpose, groups, types, keys and masking, but reads them
        // from HCardApplyStep2Request.
        Context context = BaseCommonContext.getContext();
        // Name from the step-2 request, passed through Anonymizer.l. Its group, type and key match
        // the real-name name record.
        CollectedPersonalInfoOperator.getInstance()
                .insertData(new CollectedPersonalInfoBean()
                        .scene(context.getString(R.string.personal_info_collect_scene_hwc_apply_card))
                        .purpose(context.getString(R.string.personal_info_collect_purpose_hwc_apply_card))
                        .group(CollectedPersonalInfoConstant.Group.BASIC.getValue())
                        .type(CollectedPersonalInfoConstant.Type.BASIC_NAME.getValue())
                        .content(new CollectedPersonalContent()
                                .contentType(3)
                                .data(new CollectedPersonalAggregationContent()
                                        .key(context.getString(R.string.personal_info_collect_data_key_common_user_name))
                                        .value(Anonymizer.l(request.getName())))));
        // Mobile number from the step-2 request, passed through Anonymizer.m and filed as
        // BASIC_CONTACTS.
        CollectedPersonalInfoOperator.getInstance()
                .insertData(new CollectedPersonalInfoBean()
                        .scene(context.getString(R.string.personal_info_collect_scene_hwc_apply_card))
                        .purpose(context.getString(R.string.personal_info_collect_purpose_hwc_apply_card))
                        .group(CollectedPersonalInfoConstant.Group.BASIC.getValue())
                        .type(CollectedPersonalInfoConstant.Type.BASIC_CONTACTS.getValue())
                        .content(new CollectedPersonalContent()
                                .contentType(3)
                                .data(new CollectedPersonalAggregationContent()
                                        .key(context.getString(R.string.personal_info_collect_key_phone_number))
                                        .value(Anonymizer.m(request.getMobileNo())))));
        // Certificate id from the step-2 request, tail-masked with CERT_MASK_LENGTH (14) and filed
        // under IDENTITY_ID_NUMBER.
        CollectedPersonalInfoOperator.getInstance()
                .insertData(new CollectedPersonalInfoBean()
                        .scene(context.getString(R.string.personal_info_collect_scene_hwc_apply_card))
                        .purpose(context.getString(R.string.personal_info_collect_purpose_hwc_apply_card))
                        .group(CollectedPersonalInfoConstant.Group.IDENTITY.getValue())
                        .type(CollectedPersonalInfoConstant.Type.IDENTITY_ID_NUMBER.getValue())
                        .content(new CollectedPersonalContent()
                                .contentType(3)
                                .data(new CollectedPersonalAggregationContent()
                                        .key(context.getString(R.string.personal_info_collect_data_key_common_user_cert_id))
                                        .value(FinancialMaskUtil.maskTail(request.getCertifId(), CERT_MASK_LENGTH)))));
    }

    /**
     * 敏感操作相关业务开通Lite卡
     *
     * @param userInfo 用户信息
     */
    public static void collectLiteCardInfo(@Nullable OpenLiteCardUserInfo userInfo) {
        // A null userInfo ends the method before any record is written, so nothing is recorded for
        // that Lite card attempt. The other apply methods have no such guard and rely on their
        // @NonNull contract instead.
        if (userInfo == null) {
            // Returning early here also skips the photo and contract records, even though they
            // read nothing from userInfo.
            return;
        }
        // From here on userInfo is non-null. Up to eight records are inserted in order: name,
        // address, phone, bank card, job, ID number, ID photo and contract.
        Context context = BaseCommonContext.getContext();
        // Name record under the Lite card scene and purpose, which differ from the regular
        // apply-card strings. The name goes through Anonymizer.l.
        CollectedPersonalInfoOperator.getInstance()
                .insertData(new CollectedPersonalInfoBean()
                        .scene(context.getString(R.string.personal_info_collect_scene_hwc_apply_lite_card))
                        .purpose(context.getString(R.string.personal_info_collect_purpose_hwc_apply_lite_card))
                        .group(CollectedPersonalInfoConstant.Group.BASIC.getValue())
                        .type(CollectedPersonalInfoConstant.Type.BASIC_NAME.getValue())
                        .content(new CollectedPersonalContent()
                                .contentType(3)
                                .data(new CollectedPersonalAggregationContent()
                                        .key(context.getString(R.string.personal_info_collect_data_key_common_user_name))
                                        .value(Anonymizer.l(userInfo.getName())))));
        // The Optional keeps a null address from reaching formatAddress, which would throw on the
        // first getter. A null address becomes "", and the address record below is still inserted
        // with that empty value.
        String address = Optional.ofNullable(userInfo.getAddress())
                .map(PersonalInfoUtil::formatAddress).orElse("");
        // Address record in BASIC_ADDRESS. Its value is either the formatted region string ending
        // in "***" or "" when the user info had no address.
        CollectedPersonalInfoOperator.getInstance()
                .insertData(new CollectedPersonalInfoBean()
                        .scene(context.getString(R.string.personal_info_collect_scene_hwc_apply_lite_card))
                        .purpose(context.getString(R.string.personal_info_collect_purpose_hwc_apply_lite_card))
                        .group(CollectedPersonalInfoConstant.Group.BASIC.getValue())
                        .type(CollectedPersonalInfoConstant.Type.BASIC_ADDRESS.getValue())
                        .content(new CollectedPersonalContent()
                                .contentType(3)
                                .data(new CollectedPersonalAggregationContent()
                                        .key(context.getString(R.string.personal_info_collect_data_key_hwc_user_address))
                                        .value(address))));
        // Phone record. It reads getMobile() from the Lite card user info and passes it through
        // Anonymizer.m, as the other apply flows do.
        CollectedPersonalInfoOperator.getInstance()
                .insertData(new CollectedPersonalInfoBean()
                        .scene(context.getString(R.string.personal_info_collect_scene_hwc_apply_lite_card))
                        .purpose(context.getString(R.string.personal_info_collect_purpose_hwc_apply_lite_card))
                        .group(CollectedPersonalInfoConstant.Group.BASIC.getValue())
                        .type(CollectedPersonalInfoConstant.Type.BASIC_CONTACTS.getValue())
                        .content(new CollectedPersonalContent()
                                .contentType(3)
                                .data(new CollectedPersonalAggregationContent()
                                        .key(context.getString(R.string.personal_info_collect_key_phone_number))
                                        .value(Anonymizer.m(userInfo.getMobile())))));
        // Bank card record. It uses a different scene (apply and use Lite card) and a bind-card
        // purpose, so it is grouped separately from the other Lite card items. The card number is
        // passed through Anonymizer.b.
        CollectedPersonalInfoOperator.getInstance()
                .insertData(new CollectedPersonalInfoBean()
                        .scene(context.getString(R.string.personal_info_collect_scene_hwc_apply_and_use_lite_card))
                        .purpose(context.getString(
                                R.string.personal_info_collect_purpose_hwc_apply_lite_card_that_bind_card))
                        .group(CollectedPersonalInfoConstant.Group.BASIC.getValue())
                        .type(CollectedPersonalInfoConstant.Type.BASIC_BANKCARD_ACCOUNT.getValue())
                        .content(new CollectedPersonalContent()
                                .contentType(3)
                                .data(new CollectedPersonalAggregationContent()
                                        .key(context.getString(
                                                R.string.personal_info_collect_key_bankcard_number))
                                        .value(Anonymizer.b(userInfo.getBankCardNum())))));
        // Job record. Its value is always the literal "***", so no job detail is read from
        // userInfo or stored; only the fact of collection is logged.
        CollectedPersonalInfoOperator.getInstance()
                .insertData(new CollectedPersonalInfoBean()
                        .scene(context.getString(R.string.personal_info_collect_scene_hwc_apply_lite_card))
                        .purpose(context.getString(R.string.personal_info_collect_purpose_hwc_apply_lite_card))
                        .group(CollectedPersonalInfoConstant.Group.BASIC.getValue())
                        .type(CollectedPersonalInfoConstant.Type.BASIC_JOB.getValue())
                        .content(new CollectedPersonalContent()
                                .contentType(3)
                                .data(new CollectedPersonalAggregationContent()
                                        .key(context.getString(R.string.personal_info_collect_data_key_hwc_user_job))
                                        .value("***"))));
        // ID number record. getIdCardNumber() is tail-masked with CERT_MASK_LENGTH (14), the same
        // rule used for certificate ids in the regular apply flow.
        CollectedPersonalInfoOperator.getInstance()
                .insertData(new CollectedPersonalInfoBean()
                        .scene(context.getString(R.string.personal_info_collect_scene_hwc_apply_lite_card))
                        .purpose(context.getString(R.string.personal_info_collect_purpose_hwc_apply_lite_card))
                        .group(CollectedPersonalInfoConstant.Group.IDENTITY.getValue())
                        .type(CollectedPersonalInfoConstant.Type.IDENTITY_ID_NUMBER.getValue())
                        .content(new CollectedPersonalContent()
                                .contentType(3)
                                .data(new CollectedPersonalAggregationContent()
                                        .key(context.getString(R.string.personal_info_collect_data_key_common_user_cert_id))
                                        .value(FinancialMaskUtil.maskTail(userInfo.getIdCardNumber(),
                                                CERT_MASK_LENGTH)))));
        // ID photo record. Its data is a nested CollectedPersonalContent with content type 1 and
        // no key or value, so it notes that a photo was collected without storing any image data.
        CollectedPersonalInfoOperator.getInstance()
                .insertData(new CollectedPersonalInfoBean()
                        .scene(context.getString(R.string.personal_info_collect_scene_hwc_apply_lite_card))
                        .purpose(context.getString(R.string.personal_info_collect_purpose_hwc_apply_lite_card))
                        .group(CollectedPersonalInfoConstant.Group.IDENTITY.getValue())
                        .type(CollectedPersonalInfoConstant.Type.IDENTITY_ID_PHOTO.getValue())
                        .content(new CollectedPersonalContent()
                                .contentType(3)
                                .data(new CollectedPersonalContent()
                                        .contentType(1))));
        // Contract record. It uses the apply-and-use scene with a sign-protocol purpose and the
        // CONTRACT_INFO group and type. Like the photo record, it carries only a type-1 content
        // with no value.
        CollectedPersonalInfoOperator.getInstance()
                .insertData(new CollectedPersonalInfoBean()
                        .scene(context.getString(
                                R.string.personal_info_collect_scene_hwc_apply_and_use_lite_card))
                        .purpose(context.getString(
                                R.string.personal_info_collect_purpose_hwc_apply_lite_card_that_sign_protocol))
                        .group(CollectedPersonalInfoConstant.Group.CONTRACT_INFO.getValue())
                        .type(CollectedPersonalInfoConstant.Type.CONTRACT_INFO.getValue())
                        .content(new CollectedPersonalContent()
                                .contentType(3)
                                .data(new CollectedPersonalContent()
                                        .contentType(1))));
    }

    /**
     * 格式化地址
     *
     * @param address 地址
     * @return 格式化后的地址
     */
    public static String formatAddress(OpenLiteCardUserAddress address) {
        // Concatenates province, city and area with no separator and appends "***". For example
        // "Guangdong", "Shenzhen" and "Nanshan" give "GuangdongShenzhenNanshan***". A null part
        // becomes the text "null" through string concatenation, and a null address throws, which
        // is why collectLiteCardInfo wraps the call in an Optional.
        return address.getProvince() + address.getCity() + address.getArea() + "***";
    }

    /**
     * 敏感操作相关业务申请附属卡
     *
     * @param request 附属卡申请请求参数
     */
    public static void collectSupplementApplyInfo(@NonNull HcardSupplementApplyRequest request) {
        // Records the supplementary cardholder's data, read from the getSupplement* getters, under
        // the regular apply-card scene.
        Context context = BaseCommonContext.getContext();
        // Supplementary holder's name, passed through Anonymizer.l and filed as BASIC_NAME with
        // the apply-card purpose.
        CollectedPersonalInfoOperator.getInstance()
                .insertData(new CollectedPersonalInfoBean()
                        .scene(context.getString(R.string.personal_info_collect_scene_hwc_apply_card))
                        .purpose(context.getString(R.string.personal_info_collect_purpose_hwc_apply_card))
                        .group(CollectedPersonalInfoConstant.Group.BASIC.getValue())
                        .type(CollectedPersonalInfoConstant.Type.BASIC_NAME.getValue())
                        .content(new CollectedPersonalContent()
                                .contentType(3)
                                .data(new CollectedPersonalAggregationContent()
                                        .key(context.getString(R.string.personal_info_collect_data_key_common_user_name))
                                        .value(Anonymizer.l(request.getSupplementName())))));
        // Supplementary holder's mobile number, passed through Anonymizer.m and filed as
        // BASIC_CONTACTS.
        CollectedPersonalInfoOperator.getInstance()
                .insertData(new CollectedPersonalInfoBean()
                        .scene(context.getString(R.string.personal_info_collect_scene_hwc_apply_card))
                        .purpose(context.getString(R.string.personal_info_collect_purpose_hwc_apply_card))
                        .group(CollectedPersonalInfoConstant.Group.BASIC.getValue())
                        .type(CollectedPersonalInfoConstant.Type.BASIC_CONTACTS.getValue())
                        .content(new CollectedPersonalContent()
                                .contentType(3)
                                .data(new CollectedPersonalAggregationContent()
                                        .key(context.getString(R.string.personal_info_collect_key_phone_number))
                                        .value(Anonymizer.m(request.getSupplementMobileNo())))));
        // Supplementary holder's certificate id, tail-masked with CERT_MASK_LENGTH (14) and filed
        // under IDENTITY_ID_NUMBER.
        CollectedPersonalInfoOperator.getInstance()
                .insertData(new CollectedPersonalInfoBean()
                        .scene(context.getString(R.string.personal_info_collect_scene_hwc_apply_card))
                        .purpose(context.getString(R.string.personal_info_collect_purpose_hwc_apply_card))
                        .group(CollectedPersonalInfoConstant.Group.IDENTITY.getValue())
                        .type(CollectedPersonalInfoConstant.Type.IDENTITY_ID_NUMBER.getValue())
                        .content(new CollectedPersonalContent()
                                .contentType(3)
                                .data(new CollectedPersonalAggregationContent()
                                        .key(context.getString(R.string.personal_info_collect_data_key_common_user_cert_id))
                                        .value(FinancialMaskUtil.maskTail(request.getSupplementCertifId(),
                                                CERT_MASK_LENGTH)))));
        // ID photo record. This one uses the sub-card purpose string, while the three records
        // above use the apply-card purpose. Like the Lite card photo record, it carries only a
        // type-1 content with no value.
        CollectedPersonalInfoOperator.getInstance()
                .insertData(new CollectedPersonalInfoBean()
                        .scene(context.getString(R.string.personal_info_collect_scene_hwc_apply_card))
                        .purpose(context.getString(R.string.personal_info_collect_purpose_hwc_apply_sub_card))
                        .group(CollectedPersonalInfoConstant.Group.IDENTITY.getValue())
                        .type(CollectedPersonalInfoConstant.Type.IDENTITY_ID_PHOTO.getValue())
                        .content(new CollectedPersonalContent()
                                .contentType(3)
                                .data(new CollectedPersonalContent()
                                        .contentType(1))));
    }

    /**
     * 敏感操作相关业务创建附属卡
     *
     * @param request 附属卡创建请求参数
     */
    public static void collectSupplementCreateInfo(@NonNull HcardSupplementCreateRequest request) {
        // Creating a supplementary card records a single item, the job. It uses the apply-card
        // scene with the sub-card purpose.
        Context context = BaseCommonContext.getContext();
        // Job record whose value is the fixed "***", so no occupation text is stored, matching the
        // Lite card job record.
        CollectedPersonalInfoOperator.getInstance()
                .insertData(new CollectedPersonalInfoBean()
                        .scene(context.getString(R.string.personal_info_collect_scene_hwc_apply_card))
                        .purpose(context.getString(R.string.personal_info_collect_purpose_hwc_apply_sub_card))
                        .group(CollectedPersonalInfoConstant.Group.BASIC.getValue())
                        .type(CollectedPersonalInfoConstant.Type.BASIC_JOB.getValue())
                        .content(new CollectedPersonalContent()
                                .contentType(3)
                                .data(new CollectedPersonalAggregationContent()
                                        .key(context.getString(R.string.personal_info_collect_data_key_hwc_user_job))
                                        .value("***"))));
    }

    /**
     * 用卡页面-收集精确位置信息
     */
    public static void collectUseCardLocationInfo(
            String purpose, String keyLongitude, String longitude, String keyLatitude, String latitude) {
        // The caller supplies the purpose and both key strings; only the scene comes from
        // resources. Longitude and latitude end up in one APP_FINE_LOCATION record rather than
        // two.
        Context context = BaseCommonContext.getContext();
        // Both coordinates are passed through FinancialMaskUtil.maskDecimalDigits before storage.
        // The longitude key/value pair is set first and the latitude pair second, on the same
        // aggregation builder.
        CollectedPersonalInfoOperator.getInstance()
                .insertData(new CollectedPersonalInfoBean()
                        .scene(context.getString(R.string.personal_info_collect_scene_hwc_use_card))
                        .purpose(purpose)
                        .group(CollectedPersonalInfoConstant.Group.APP_DATA.getValue())
                        .type(CollectedPersonalInfoConstant.Type.APP_FINE_LOCATION.getValue())
                        .content(new CollectedPersonalContent()
                                .contentType(3)
                                .data(new CollectedPersonalAggregationContent()
                                        .key(keyLongitude)
                                        .value(FinancialMaskUtil.maskDecimalDigits(longitude))
                                        .key(keyLatitude)
                                        .value(FinancialMaskUtil.maskDecimalDigits(latitude)))));
    }

    /**
     * 用卡页面-提交地址信息
     */
    public static void collectUseCardAddressInfo(@NonNull String address, String purpose, String key) {
        // Usage-page address record. The purpose and key come from the caller, and the address is
        // stored as passed in.
        Context context = BaseCommonContext.getContext();
        // Filed as BASIC_ADDRESS under the use-card scene. This is the same group and type as the
        // Lite card address, but the value is not reformatted by formatAddress.
        CollectedPersonalInfoOperator.getInstance()
                .insertData(new CollectedPersonalInfoBean()
                        .scene(context.getString(R.string.personal_info_collect_scene_hwc_use_card))
                        .purpose(purpose)
                        .group(CollectedPersonalInfoConstant.Group.BASIC.getValue())
                        .type(CollectedPersonalInfoConstant.Type.BASIC_ADDRESS.getValue())
                        .content(new CollectedPersonalContent()
                                .contentType(3)
                                .data(new CollectedPersonalAggregationContent().key(key).value(address))));
    }

    /**
     * 用卡页面-提交用户姓名信息
     */
    public static void collectUseCardNameInfo(@NonNull String purpose, String name) {
        // Only the purpose comes from the caller; the key is resolved from a resource here. A null
        // name is not rejected before it reaches Anonymizer.l.
        Context context = BaseCommonContext.getContext();
        // Name record under the use-card scene, with the value passed through Anonymizer.l as in
        // the apply flows.
        CollectedPersonalInfoOperator.getInstance()
                .insertData(new CollectedPersonalInfoBean()
                        .scene(context.getString(R.string.personal_info_collect_scene_hwc_use_card))
                        .purpose(purpose)
                        .group(CollectedPersonalInfoConstant.Group.BASIC.getValue())
                        .type(CollectedPersonalInfoConstant.Type.BASIC_NAME.getValue())
                        .content(new CollectedPersonalContent()
                                .contentType(3)
                                .data(new CollectedPersonalAggregationContent()
                                        .key(context.getString(R.string.personal_info_collect_data_key_hwc_user_name))
                                        .value(Anonymizer.l(name)))));
    }

    /**
     * 用卡页面-提交用户手机号信息
     */
    public static void collectUseCardPhoneInfo(@NonNull String phone, String purpose) {
        // Usage-page phone record with a resource-based key. The phone string is stored exactly as
        // given, without an Anonymizer call.
        Context context = BaseCommonContext.getContext();
        // Filed as BASIC_CONTACTS, the same type the email record below uses, so phone and email
        // entries share one type and differ only by key.
        CollectedPersonalInfoOperator.getInstance()
                .insertData(new CollectedPersonalInfoBean()
                        .scene(context.getString(R.string.personal_info_collect_scene_hwc_use_card))
                        .purpose(purpose)
                        .group(CollectedPersonalInfoConstant.Group.BASIC.getValue())
                        .type(CollectedPersonalInfoConstant.Type.BASIC_CONTACTS.getValue())
                        .content(new CollectedPersonalContent()
                                .contentType(3)
                                .data(new CollectedPersonalAggregationContent()
                                        .key(context.getString(R.string.personal_info_collect_data_key_hwc_user_phone_num))
                                        .value(phone))));
    }

    /**
     * 用卡页面-提交用户邮箱信息
     */
    public static void collectUseCardEmailInfo(@NonNull String email, String purpose) {
        // Usage-page email record with a resource-based key. The email goes through
        // FinancialMaskUtil.maskEmail before storage.
        Context context = BaseCommonContext.getContext();
        // Uses the use-card scene, the caller's purpose and the BASIC_CONTACTS type.
        CollectedPersonalInfoOperator.getInstance()
                .insertData(new CollectedPersonalInfoBean()
                        .scene(context.getString(R.string.personal_info_collect_scene_hwc_use_card))
                        .purpose(purpose)
                        .group(CollectedPersonalInfoConstant.Group.BASIC.getValue())
                        .type(CollectedPersonalInfoConstant.Type.BASIC_CONTACTS.getValue())
                        .content(new CollectedPersonalContent()
                                .contentType(3)
                                .data(new CollectedPersonalAggregationContent()
                                        .key(context.getString(R.string.personal_info_collect_data_key_hwc_user_email))
                                        .value(FinancialMaskUtil.maskEmail(email)))));
    }

    /**
     * 用卡页面-收集账户信息
     */
    public static void collectUseCardAccountInfo(String purpose, String type, String key, String value) {
        // The purpose, key and value all come from the caller. The value is stored as given, so
        // any masking must happen before this call.
        Context context = BaseCommonContext.getContext();
        // Account record filed as BASIC_ACCOUNT_INFO under the use-card scene. The content is a
        // single key/value aggregation with content type 3, like the other records.
        CollectedPersonalInfoOperator.getInstance()
                .insertData(new CollectedPersonalInfoBean()
                        .scene(context.getString(R.string.personal_info_collect_scene_hwc_use_card))
                        .purpose(purpose)
                        .group(CollectedPersonalInfoConstant.Group.BASIC.getValue())
                        .type(CollectedPersonalInfoConstant.Type.BASIC_ACCOUNT_INFO.getValue())
                        .content(new CollectedPersonalContent()
                                .contentType(3)
                                .data(new CollectedPersonalAggregationContent().key(key).value(value))));
    }
}
