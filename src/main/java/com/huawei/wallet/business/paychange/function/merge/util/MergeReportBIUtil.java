/*
 * Builds analytics parameter maps for the pay-change account-opening and card-binding screens, and
 * hands each map to PayChangeBiReportUtil.reportPaychangeOpenProcess with the application context
 * and a fixed event name. Every report starts from buildBiParams, which fills the same five keys;
 * a few methods then add keys such as certificate type, scan duration or the ID card source.
 * Methods that go through reportOpenAccountEvent look up the source id themselves from the
 * AccountDataSave singleton under "saveDataBundleKeySource". The other methods take the source id
 * from the caller. The class keeps no state of its own: the saved source value and the context
 * both come from shared singletons.
 */
package com.huawei.wallet.business.paychange.function.merge.util;

import android.content.Context;

import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.function.account.create.common.AccountDataSave;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.Date;
import java.util.LinkedHashMap;

public class MergeReportBIUtil {

    /**
     * Reads the entry source afresh on each call, so a report picks up whatever value was last
     * saved under this key. The value is passed on to the report unchecked.
     */
    public static String getSourceId() {
        String sourceId = AccountDataSave.getInstance().get("saveDataBundleKeySource");
        return sourceId;
    }

    /**
     * Keys go in a fixed order (view_id, bank_id, action_desc, open_type, source_id), and the
     * LinkedHashMap keeps that order when iterated. A new map is built per call, so a caller may
     * add keys without touching any other report. Null arguments are stored as null values, which
     * LinkedHashMap accepts.
     */
    public static LinkedHashMap<String, String> buildBiParams(String viewId,
                                      String bankId, String actionDesc, String sourceId) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("view_id", viewId);
        paramsMap.put("bank_id", bankId);
        paramsMap.put("action_desc", actionDesc);
        // open_type is the constant "2" for every report sent from this class, and no parameter
        // can change it.
        paramsMap.put("open_type", "2");
        paramsMap.put("source_id", sourceId);
        return paramsMap;
    }

    /**
     * Shared path for the paychange_openaccount_* events. Unlike the methods that take a sourceId
     * argument, it fetches the source from AccountDataSave at call time. The saved source must
     * therefore be set before these reports fire if it is to be recorded.
     */
    public static void reportOpenAccountEvent(String viewId, String bankId,
                                               String actionDesc, String actionEvent) {
        LinkedHashMap<String, String> params = buildBiParams(viewId, bankId, actionDesc, getSourceId());
        PayChangeBiReportUtil.reportPaychangeOpenProcess(getAppContext(), params, actionEvent);
    }

    /**
     * 获取otp上报(绑卡和改绑手机其中)。
     *
     * @param viewId     视图id
     * @param bankId     银行类型
     * @param sourceId   入口
     * @param actionDesc 状态
     */
    public static void reportGetOtpCode(String viewId, String bankId, String sourceId, String actionDesc) {
        LinkedHashMap<String, String> params = buildBiParams(viewId, bankId, actionDesc, sourceId);
        // This method and the other documented methods use event names with the action_paychange_
        // prefix, while callers of reportOpenAccountEvent send names with the
        // paychange_openaccount_ prefix.
        PayChangeBiReportUtil.reportPaychangeOpenProcess(getAppContext(), params, "action_paychange_get_otp_code");
    }

    /**
     * 绑卡上报。
     *
     * @param viewId     视图id
     * @param bankId     银行类型
     * @param sourceId   入口
     * @param actionDesc 状态
     */
    public static void reportBindCard(String viewId, String bankId, String sourceId, String actionDesc) {
        LinkedHashMap<String, String> params = buildBiParams(viewId, bankId, actionDesc, sourceId);
        PayChangeBiReportUtil.reportPaychangeOpenProcess(getAppContext(), params, "action_paychange_bind_card");
    }

    /**
     * 回退按钮点击上报。
     *
     * @param viewId   视图id
     * @param bankId   银行类型
     * @param sourceId 入口
     */
    public static void reportBackPress(String viewId, String bankId, String sourceId) {
        LinkedHashMap<String, String> params = buildBiParams(viewId, bankId, "0", sourceId);
        PayChangeBiReportUtil.reportPaychangeOpenProcess(getAppContext(), params, "action_paychange_back_press");
    }

    /**
     * The parameterless open-account events (choose area, choose job, click eid, support bank,
     * enter, input company, input phone, done) all send "0" as action_desc. The variants that take
     * actionDesc pass the caller's value through unchanged.
     */
    public static void reportChooseArea(String viewId, String bankId) {
        reportOpenAccountEvent(viewId, bankId, "0", "paychange_openaccount_choose_area");
    }

    public static void reportChooseJob(String viewId, String bankId) {
        reportOpenAccountEvent(viewId, bankId, "0", "paychange_openaccount_choose_job");
    }

    public static void reportClickEid(String viewId, String bankId) {
        reportOpenAccountEvent(viewId, bankId, "0", "paychange_openaccount_click_eid");
    }

    /**
     * 证件确认上传上报。
     *
     * @param viewId   视图id
     * @param bankId   银行类型
     * @param sourceId 入口
     */
    public static void reportEidOcrConfirmUpload(String viewId, String bankId, String sourceId) {
        LinkedHashMap<String, String> params = buildBiParams(viewId, bankId, "0", sourceId);
        PayChangeBiReportUtil.reportPaychangeOpenProcess(getAppContext(), params, "action_paychange_click_eid_ocr_confirm_upload");
    }

    public static void reportClickSupportBank(String viewId, String bankId) {
        reportOpenAccountEvent(viewId, bankId, "0", "paychange_openaccount_click_support_bank");
    }

    public static void reportEnter(String viewId, String bankId) {
        reportOpenAccountEvent(viewId, bankId, "0", "paychange_openaccount_enter");
    }

    public static void reportGetSmsCode(String viewId, String bankId, String actionDesc) {
        reportOpenAccountEvent(viewId, bankId, actionDesc, "paychange_openaccount_get_smscode");
    }


    public static void reportInputAddress(String viewId, String bankId, String actionDesc) {
        reportOpenAccountEvent(viewId, bankId, actionDesc, "paychange_openaccount_input_address");
    }

    public static void reportInputCardNum(String viewId, String bankId, String actionDesc) {
        reportOpenAccountEvent(viewId, bankId, actionDesc, "paychange_openaccount_input_card_num");
    }

    public static void reportInputCompany(String viewId, String bankId) {
        reportOpenAccountEvent(viewId, bankId, "0", "paychange_openaccount_input_company");
    }

    public static void reportInputPhone(String viewId, String bankId) {
        reportOpenAccountEvent(viewId, bankId, "0", "paychange_openaccount_input_phone");
    }

    public static void reportOpenAccountDone(String viewId, String bankId) {
        reportOpenAccountEvent(viewId, bankId, "0", "paychange_openaccount_done");
    }

    public static void reportOpenResult(String viewId, String bankId, String actionDesc) {
        reportOpenAccountEvent(viewId, bankId, actionDesc, "paychange_openaccount_open_result");
    }

    /**
     * 改绑手机号上报。
     *
     * @param viewId     视图id
     * @param bankId     银行类型
     * @param sourceId   入口
     * @param actionDesc 状态
     */
    public static void reportRebindMobile(String viewId, String bankId, String sourceId, String actionDesc) {
        LinkedHashMap<String, String> params = buildBiParams(viewId, bankId, actionDesc, sourceId);
        PayChangeBiReportUtil.reportPaychangeOpenProcess(getAppContext(), params, "action_paychange_rebind_mobile");
    }

    /**
     * 改绑手机号获取otp验证码上报。
     *
     * @param viewId     视图id
     * @param bankId     银行类型
     * @param sourceId   入口
     * @param actionDesc 状态
     */
    public static void reportRebindMobileGetOtp(String viewId, String bankId, String sourceId, String actionDesc) {
        LinkedHashMap<String, String> params = buildBiParams(viewId, bankId, actionDesc, sourceId);
        PayChangeBiReportUtil.reportPaychangeOpenProcess(getAppContext(), params, "action_paychange_rebind_mobile_get_otp");
    }

    /**
     * 证件人像面扫描上报。
     *
     * @param viewId   视图id
     * @param bankId   银行类型
     * @param sourceId 入口
     */
    public static void reportScanAvatar(String viewId, String bankId, String sourceId) {
        LinkedHashMap<String, String> params = buildBiParams(viewId, bankId, "0", sourceId);
        PayChangeBiReportUtil.reportPaychangeOpenProcess(getAppContext(), params, "action_paychange_scan_avatar");
    }

    /**
     * 证件人像面扫描完成上报。
     *
     * @param viewId     视图id
     * @param bankId     银行类型
     * @param sourceId   入口
     * @param actionDesc 状态值
     * @param resource   证件来源
     */
    public static void reportScanAvatarDone(String viewId, String bankId, String sourceId, String actionDesc, String resource) {
        LinkedHashMap<String, String> params = buildBiParams(viewId, bankId, actionDesc, sourceId);
        // Added after the five base keys, so it comes last in iteration order. A null resource is
        // stored as a null value.
        params.put("action_paychange_id_card_resource", resource);
        PayChangeBiReportUtil.reportPaychangeOpenProcess(getAppContext(), params, "action_paychange_scan_avatar_done");
    }

    /**
     * 证件扫描上报, 证件扫描时上报。
     *
     * @param viewId     视图id
     * @param bankId     银行类型
     * @param sourceId   入口
     * @param isIdCard   是否身份证
     * @param beginTiime 扫描开始时间
     */
    public static void reportScanEidOcr(String viewId, String bankId, String sourceId, boolean isIdCard, long beginTiime) {
        // The base map always gets action_desc "0"; certificate_type and duration are added after
        // it.
        LinkedHashMap<String, String> params = buildBiParams(viewId, bankId, "0", sourceId);
        // isIdCard true maps to certificate_type "1", and false maps to "2".
        if (isIdCard) {
            params.put("certificate_type", "1");
        } else {
            params.put("certificate_type", "2");
        }
        // Date.getTime() gives milliseconds since the epoch, so duration is the milliseconds
        // elapsed since beginTiime. For example, beginTiime 1000 and a current time of 4500 give
        // "3500". beginTiime must be a millisecond epoch timestamp, such as one from
        // System.currentTimeMillis(), for the value to mean elapsed time.
        params.put("duration", String.valueOf((new Date().getTime() - beginTiime)));
        PayChangeBiReportUtil.reportPaychangeOpenProcess(getAppContext(), params, "action_paychange_scan_eid_ocr");
    }

    /**
     * 证件国徽面扫描上报。
     *
     * @param viewId   视图id
     * @param bankId   银行类型
     * @param sourceId 入口
     */
    public static void reportScanEmblem(String viewId, String bankId, String sourceId) {
        LinkedHashMap<String, String> params = buildBiParams(viewId, bankId, "0", sourceId);
        PayChangeBiReportUtil.reportPaychangeOpenProcess(getAppContext(), params, "action_paychange_scan_emblem");
    }

    /**
     * 证件国徽面扫描完成上报。
     *
     * @param viewId     视图id
     * @param bankId     银行类型
     * @param sourceId   入口
     * @param actionDesc 状态值
     * @param resource   证件来源
     */
    public static void reportScanEmblemDone(String viewId, String bankId, String sourceId, String actionDesc, String resource) {
        LinkedHashMap<String, String> params = buildBiParams(viewId, bankId, actionDesc, sourceId);
        // Uses the same key name as reportScanAvatarDone, so only the event name tells the
        // emblem-side and portrait-side reports apart.
        params.put("action_paychange_id_card_resource", resource);
        PayChangeBiReportUtil.reportPaychangeOpenProcess(getAppContext(), params, "action_paychange_scan_emblem_done");
    }

    /**
     * This method takes actionDesc before sourceId, unlike reportGetOtpCode and similar methods,
     * which take sourceId before actionDesc. Both orders end up at buildBiParams in its own order.
     */
    public static void reportUpgradeAddressResult(String viewId, String bankId, String actionDesc, String sourceId) {
        LinkedHashMap<String, String> params = buildBiParams(viewId, bankId, actionDesc, sourceId);
        PayChangeBiReportUtil.reportPaychangeOpenProcess(getAppContext(), params, "action_paychange_upgrade_address_result");
    }

    public static void reportEidUpload(String viewId, String bankId, String actionDesc) {
        reportOpenAccountEvent(viewId, bankId, actionDesc, "paychange_openaccount_eid_upload");
    }

    /**
     * Fetched on every report rather than cached, so each call uses whatever context
     * BaseCommonContext holds at that moment.
     */
    public static Context getAppContext() {
        return BaseCommonContext.getContext();
    }
}
