/*
 * Manages the server-side trusteeship of passes. Static helpers read or append common fields
 * (distCardNo, extInfo, organizationPassId, title, qrCode) on a PassDataInfo. Instance methods
 * query, upload, download and delete hosted passes through PassTaskServer and three manager
 * objects. Querying is the base step: queryTrusteeshipList fetches the whole list, throws
 * QueryTrusteeshipFailException on a non-zero return code and filters by pass type and card id,
 * and queryTrusteeship then picks the first entry with a matching serial number. Upload and delete
 * each run that query first and branch on its result. The async variants run the same calls on a
 * pool thread and report through Handler messages whose what codes the caller chooses.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.report.TrusteeshipHiAnalytical;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.QueryPassTrusteeshipResponse;
import com.huawei.wallet.passcommon.base.passtrusteeship.templatepass.PassServerDealOperator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡券托管操作类，封装托管的查询、上传、下载和删除流程
 */
public class TrusteeshipOperator {

    public static final String TAG = "TrusteeshipOperator";
    /**
     * Passed to PassTaskServer and to every manager call, so it must be set through the
     * constructor before any server operation runs.
     */
    public Context context;
    /**
     * The three manager fields start null and are each created on first use by
     * uploadTrusteeshipPass, downloadTrusteeship or deletePassTrusteeship; after that, the
     * instance reuses the same manager.
     */
    public LoadTrusteeshipPassManager loadPassManager;
    public QueryTrusteeshipPassManager queryPassManager;
    public DeleteTrusteeshipPassManager deletePassManager;

    public TrusteeshipOperator(Context context) {
        this.context = context;
    }

    /**
     * 把 distCardNo 字段加到卡券的公共字段中
     *
     * @param passDataInfo 卡券信息
     * @param distCardNo   distCardNo 的值
     */
    public static void addDistCardNoToPassExpand(PassDataInfo passDataInfo, String distCardNo) {
        // Appends without checking for an existing distCardNo, so calling it twice leaves two
        // entries. getDistCardNo returns the first one, so the earlier value wins.
        if (passDataInfo != null && passDataInfo.getFields() != null
                && passDataInfo.getFields().getCommonFields() != null) {
            PassDataFieldInfo passDataFieldInfo = new PassDataFieldInfo();
            passDataFieldInfo.setKey("distCardNo");
            passDataFieldInfo.setValue(distCardNo);
            passDataFieldInfo.setLabel("distCardNo");
            passDataInfo.getFields().getCommonFields().add(passDataFieldInfo);
            return;
        }
        // Reached when fields or commonFields is null; the value is then dropped and only this log
        // remains.
        LogC.info(TAG, "addDisCardNoToPassExpand", false);
    }

    /**
     * Completes a pass restored from its trusteeship JSON: a "distCardNo" that the JSON carries
     * next to the pass fields goes into the common fields, unless they hold one already.
     *
     * @param passDataInfo     pass parsed from passDataJson
     * @param passDataJson     the stored trusteeship JSON of the pass
     */
    public static void fillPassData(PassDataInfo passDataInfo, String passDataJson) {
        // The getDistCardNo check stops a second distCardNo from being added. If fields or
        // commonFields is null, getDistCardNo returns null, the method carries on, and
        // addDistCardNoToPassExpand only logs.
        if (passDataInfo == null || TextUtils.isEmpty(passDataJson) || getDistCardNo(passDataInfo) != null) {
            return;
        }
        try {
            // optString returns an empty string for a missing key and converts non-string values,
            // so a numeric 123 becomes "123" and is stored as text.
            String distCardNo = new JSONObject(passDataJson).optString("distCardNo");
            if (!TextUtils.isEmpty(distCardNo)) {
                addDistCardNoToPassExpand(passDataInfo, distCardNo);
            }
        } catch (JSONException e) {
            LogC.info(TAG, "fillPassData pass json is not an object", false);
        }
    }

    /**
     * 把服务器扩展字段 extInfo 加到卡券的公共字段中
     *
     * @param passDataInfo 卡券信息
     * @param extInfo      extInfo 的值
     */
    public static void addExtInfoToPassExpand(PassDataInfo passDataInfo, String extInfo) {
        // Same pattern as addDistCardNoToPassExpand: it appends without checking for duplicates,
        // and getExtInfo reads back only the first extInfo entry.
        if (passDataInfo != null && passDataInfo.getFields() != null
                && passDataInfo.getFields().getCommonFields() != null) {
            PassDataFieldInfo passDataFieldInfo = new PassDataFieldInfo();
            passDataFieldInfo.setKey("extInfo");
            passDataFieldInfo.setValue(extInfo);
            passDataFieldInfo.setLabel("\u670d\u52a1\u5668\u6269\u5c55\u5b57\u6bb5");
            passDataInfo.getFields().getCommonFields().add(passDataFieldInfo);
            return;
        }
        LogC.info(TAG, "addDisCardNoToPassExpand", false);
    }

    /**
     * 把 passId 作为 organizationPassId 字段加入卡券信息 json
     *
     * @param passInfo 卡券信息 json，解析失败时新建
     * @param passId   托管卡券的唯一标识
     * @return 卡券信息 json 字符串
     */
    public static String addPassIdToPassInfo(String passInfo, String passId) {
        // When parsing yields null, an empty PassDataInfo is used instead, so the result still
        // carries organizationPassId even when passInfo is empty or malformed.
        PassDataInfo passDataInfo = PassUtil.jsonToObject(passInfo, PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.info(TAG, "addPassIdToExprInfo data is null need create", false);
            passDataInfo = new PassDataInfo();
        }
        // A throwaway PassDataInfo holding only the organizationPassId common field is built, so
        // that setCommonFields2 can combine it with the parsed pass. Only passDataInfo, not this
        // helper object, is serialized afterwards.
        PassDataInfo passDataInfoForPassId = new PassDataInfo();
        PassDataField passDataField = new PassDataField();
        passDataInfoForPassId.setFields(passDataField);
        List<PassDataFieldInfo> passDataFieldInfoList = new ArrayList<>();
        passDataField.setCommonFields(passDataFieldInfoList);
        PassDataFieldInfo passDataFieldInfo = new PassDataFieldInfo();
        passDataFieldInfo.setKey("organizationPassId");
        passDataFieldInfo.setValue(passId);
        passDataFieldInfo.setLabel("passId");
        passDataInfoForPassId.getFields().getCommonFields().add(passDataFieldInfo);
        PassServerDealOperator passServerDealOperator = new PassServerDealOperator();
        passServerDealOperator.setCommonFields2(passDataInfo, passDataInfoForPassId);
        return PassUtil.toJson5(passDataInfo);
    }

    /**
     * 从卡券公共字段中取 distCardNo 的值
     *
     * @param passDataInfo 卡券信息
     * @return distCardNo 的值，没有时返回 null
     */
    public static String getDistCardNo(PassDataInfo passDataInfo) {
        // Scans the common fields in order, skipping null entries, and returns the value of the
        // first entry whose key is exactly "distCardNo". It returns null when no entry matches or
        // when fields or commonFields is missing; only the latter case is logged.
        if (passDataInfo != null && passDataInfo.getFields() != null
                && passDataInfo.getFields().getCommonFields() != null) {
            for (PassDataFieldInfo passDataFieldInfo : passDataInfo.getFields().getCommonFields()) {
                if (passDataFieldInfo == null || !"distCardNo".equals(passDataFieldInfo.getKey())) {
                    continue;
                }
                return passDataFieldInfo.getValue();
            }
            return null;
        }
        LogC.info(TAG, "dealPassTrusteeship fail passDataInfo is null", false);
        return null;
    }

    /**
     * 从卡券公共字段中取 title 的值，没有时返回 null
     */
    public static String getPassTitle(PassDataInfo passDataInfo) {
        // Same first-match scan as getDistCardNo, but keyed on "title" and without a log line when
        // the structure is missing.
        if (passDataInfo == null || passDataInfo.getFields() == null
                || passDataInfo.getFields().getCommonFields() == null) {
            return null;
        }
        for (PassDataFieldInfo passDataFieldInfo : passDataInfo.getFields().getCommonFields()) {
            if (passDataFieldInfo != null && "title".equals(passDataFieldInfo.getKey())) {
                return passDataFieldInfo.getValue();
            }
        }
        return null;
    }

    /**
     * 卡券状态中的过期时间，没有时返回 null
     */
    public static String getPassExpireTime(PassDataInfo passDataInfo) {
        if (passDataInfo == null || passDataInfo.getFields() == null
                || passDataInfo.getFields().getStatus() == null) {
            return null;
        }
        // Reads from the status object, not from the common fields, so a pass with no status
        // yields null even if a common field holds a date.
        return passDataInfo.getFields().getStatus().getExpireTime();
    }

    /**
     * 从卡券公共字段中取 extInfo 的值
     *
     * @param passDataInfo 卡券信息
     * @return extInfo 的值，没有时返回 null
     */
    public static String getExtInfo(PassDataInfo passDataInfo) {
        // First-match lookup of "extInfo", mirroring getDistCardNo, including null for both
        // "absent" and "no fields".
        if (passDataInfo != null && passDataInfo.getFields() != null
                && passDataInfo.getFields().getCommonFields() != null) {
            for (PassDataFieldInfo passDataFieldInfo : passDataInfo.getFields().getCommonFields()) {
                if (passDataFieldInfo == null || !"extInfo".equals(passDataFieldInfo.getKey())) {
                    continue;
                }
                return passDataFieldInfo.getValue();
            }
            return null;
        }
        LogC.info(TAG, "dealPassTrusteeship fail passDataInfo is null", false);
        return null;
    }

    /**
     * 从卡券公共字段中取 qrCode，包装成 json 字符串
     *
     * @param passDataInfo 卡券信息
     * @return 含 qrCode 的 json 字符串，没有时返回 null
     */
    public static String getHagInfo(PassDataInfo passDataInfo) {
        // Finds the first "qrCode" common field and wraps its value in a one-key JSON object. For
        // example, a value abc gives {"qrCode":"abc"}.
        if (passDataInfo != null && passDataInfo.getFields() != null
                && passDataInfo.getFields().getCommonFields() != null) {
            for (PassDataFieldInfo passDataFieldInfo : passDataInfo.getFields().getCommonFields()) {
                if (passDataFieldInfo == null || !"qrCode".equals(passDataFieldInfo.getKey())) {
                    continue;
                }
                JSONObject object = new JSONObject();
                try {
                    object.put("qrCode", passDataFieldInfo.getValue());
                    return object.toString();
                } catch (JSONException e) {
                    // If put fails, the loop moves on to any later qrCode entry; null is returned
                    // when none succeeds.
                    LogC.warn(TAG, "getHagInfo JSONException error", false);
                }
            }
            return null;
        }
        LogC.info(TAG, "dealPassTrusteeship fail passDataInfo is null", false);
        return null;
    }

    /**
     * 按卡券类型和卡片标识过滤托管列表，跳过空项和无效项
     *
     * @param passList     卡券托管查询接口返回的列表信息
     * @param passTypeId   类型passTypeId
     * @param passIdentity 卡片标识
     * @return 返回托管信息列表
     */
    public final List<PassTrusteeshipInfo> filterByPassType(List<PassTrusteeshipInfo> passList, String passTypeId,
            String passIdentity) {
        // Null and empty input both give a new empty list, so callers can iterate the result
        // without a null check.
        if (passList == null || passList.size() == 0) {
            LogC.debug(TAG, "filterByPassType fail have no data");
            return new ArrayList<>(0);
        } else {
            LogC.info(TAG, "PassTrusteeshipInfo size:" + passList.size(), false);
            List<PassTrusteeshipInfo> passListResult = new ArrayList<>();
            for (PassTrusteeshipInfo passTrusteeshipInfo : passList) {
                if (passTrusteeshipInfo == null) {
                    continue;
                }
                // Entries that BackupRecoveryUtil marks as invalid are dropped before any field is
                // compared.
                if (BackupRecoveryUtil.isInvalidTrusteeship(passTrusteeshipInfo)) {
                    continue;
                }
                // Matching is an exact, case-sensitive equals on the entry's value. If passTypeId
                // is null, equals(null) is false for every entry, so the result is empty.
                if (passTrusteeshipInfo.getPassTypeId() == null
                        || !passTrusteeshipInfo.getPassTypeId().equals(passTypeId)) {
                    continue;
                }
                // The entry's cardId must equal passIdentity. Callers in this class pass their
                // deleteDate argument here, so that string serves as the card identity.
                if (passTrusteeshipInfo.getCardId() == null ||
                        !passTrusteeshipInfo.getCardId().equals(passIdentity)) {
                    continue;
                }
                passListResult.add(passTrusteeshipInfo);
            }
            return passListResult;
        }
    }

    /**
     * 把托管信息中的 passId 加入其卡券信息 json，卡券信息为空时新建
     *
     * @param passId 托管信息
     * @return 卡券信息 json 字符串
     */
    public String addPassIdToExprInfo(PassTrusteeshipInfo passId) {
        // Same steps as addPassIdToPassInfo, using the entry's passData JSON and passId. The
        // argument must be non-null, because it is dereferenced before any check.
        PassDataInfo passDataInfo = PassUtil.jsonToObject(passId.getPassData(), PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.info(TAG, "addPassIdToExprInfo data is null need create", false);
            passDataInfo = new PassDataInfo();
        }
        PassDataInfo passDataInfoForPassId = new PassDataInfo();
        PassDataField passDataField = new PassDataField();
        passDataInfoForPassId.setFields(passDataField);
        List<PassDataFieldInfo> passDataFieldInfoList = new ArrayList<>();
        passDataField.setCommonFields(passDataFieldInfoList);
        PassDataFieldInfo passDataFieldInfo = new PassDataFieldInfo();
        passDataFieldInfo.setKey("organizationPassId");
        passDataFieldInfo.setValue(passId.getPassId());
        passDataFieldInfo.setLabel("passId");
        passDataInfoForPassId.getFields().getCommonFields().add(passDataFieldInfo);
        PassServerDealOperator passServerDealOperator = new PassServerDealOperator();
        passServerDealOperator.setCommonFields2(passDataInfo, passDataInfoForPassId);
        return PassUtil.toJson5(passDataInfo);
    }

    /**
     * 异步删除托管卡券，成功时发送 succWh，失败时发送 wh
     */
    public void asyncDeletePassTrusteeship(PassTrusteeshipInfo passData, PassDataInfo originPassData,
                                         String deleteDate, Handler handler, int succWh, int wh) {
        // Runs the deletion, including its server query, off the caller's thread. The messages
        // carry only what (succWh or wh) and no obj.
        ThreadPoolFactory.executeByType(10010, "TrusteeshipOperator",
                "asyncDeletePassTrusteeship",
                new WalletRunnable() {
                    @Override
                    public void run() {
                        PassResponseInfo passResponseInfo;
                        try {
                            passResponseInfo = deletePassTrusteeship(passData, originPassData, deleteDate);
                        } catch (QueryTrusteeshipFailException e) {
                            Message message = Message.obtain();
                            message.what = wh;
                            handler.sendMessage(message);
                            return;
                        }
                        // Only return code 0 leads to succWh. deletePassTrusteeship also returns 0
                        // when nothing was found or the entry's deleteStatus is "1", so those
                        // cases are reported as success too.
                        if (passResponseInfo == null || passResponseInfo.getPassReturnCode() != 0) {
                            Message message = Message.obtain();
                            message.what = wh;
                            handler.sendMessage(message);
                            return;
                        }
                        Message message = Message.obtain();
                        message.what = succWh;
                        handler.sendMessage(message);
                    }
                });
    }

    /**
     * 异步下载托管卡券，结果码通过 handler 发送
     *
     * @param passData 托管信息
     * @param handler  接收结果的 Handler
     * @param wh       消息 what
     */
    public void asyncDownloadTrusteeship(PassTrusteeshipInfo passData, Handler handler, int wh) {
        LogC.info(TAG, "asyncDownloadTrusteeship  start", false);
        ThreadPoolFactory.executeByType(10010, "TrusteeshipOperator",
                "asyncDownloadTrusteeship",
                new WalletRunnable() {
                    @Override
                    public void run() {
                        // The callback's resp is placed in obj as a boxed Integer and msg is
                        // discarded. The message is sent from whatever thread downloadPassData
                        // invokes onResult on, and the Handler moves it to its own looper.
                        PassServerDealOperator.PassServerKitCallback result = new PassServerDealOperator.PassServerKitCallback() {
                            @Override
                            public void onResult(int resp, String msg) {
                                Message message = Message.obtain();
                                message.obj = resp;
                                message.what = wh;
                                handler.sendMessage(message);
                            }
                        };
                        // The outer instance is named explicitly because plain this would refer to
                        // the anonymous WalletRunnable.
                        TrusteeshipOperator.this.downloadTrusteeship(result, passData);
                    }
                });
    }

    /**
     * 异步查询托管卡券，查询结果通过 handler 发送
     *
     * @param passDataInfo 卡券信息
     * @param cardId       卡片标识
     * @param handler      接收结果的 Handler
     * @param wh           消息 what
     */
    public void asyncQueryTrusteeship(PassDataInfo passDataInfo, String cardId,
                                             Handler handler, int wh) {
        ThreadPoolFactory.executeByType(10010, "TrusteeshipOperator",
                "asyncQueryTrusteeship",
                new WalletRunnable() {
                    @Override
                    public void run() {
                        LogC.info(TAG, "asyncQueryTrusteeship run start", false);
                        PassTrusteeshipInfo localPassInfo = null;
                        try {
                            // The query makes a network call and may take time, which is why it
                            // runs on the pool thread rather than the caller's.
                            localPassInfo = queryTrusteeship(passDataInfo, cardId);
                        } catch (QueryTrusteeshipFailException e) {
                            // The failure message has a null obj and the same what as success. A
                            // failed query and a query with no match therefore both arrive as what
                            // wh with obj null.
                            Message message = Message.obtain();
                            message.what = wh;
                            handler.sendMessage(message);
                            return;
                        }
                        Message message = Message.obtain();
                        message.obj = localPassInfo;
                        message.what = wh;
                        handler.sendMessage(message);
                    }
                });
    }

    /**
     * 异步上传托管卡券，服务器上已存在时不上传；查询失败时返回码为 4099
     *
     * @param passDataInfo 卡券信息
     * @param passData     托管信息
     * @param deleteDate   卡片标识
     * @param handler      接收结果的 Handler
     * @param wh           消息 what
     */
    public void asyncUpLoadTrusteeshipIfNotExist(PassDataInfo passDataInfo, PassTrusteeshipInfo passData,
                                            String deleteDate, Handler handler, int wh) {
        ThreadPoolFactory.executeByType(10010, "TrusteeshipOperator",
                "asyncUpLoadTrusteeshipIfNotExist",
                new WalletRunnable() {
                    @Override
                    public void run() {
                        PassResponseInfo passResponseInfo = null;
                        try {
                            passResponseInfo = upLoadTrusteeshipIfNotExist(passDataInfo, deleteDate, passData);
                        } catch (QueryTrusteeshipFailException e) {
                            // A query failure is turned into a response carrying return code 4099,
                            // so the receiver always gets a PassResponseInfo in that path.
                            passResponseInfo = new PassResponseInfo();
                            passResponseInfo.setPassReturnCode(4099);

                            Message message = Message.obtain();
                            message.obj = passResponseInfo;
                            message.what = wh;
                            handler.sendMessage(message);
                            return;
                        }
                        // Otherwise obj is whatever upLoadTrusteeshipIfNotExist returned: code
                        // 90014 when an entry already exists, 90015 when passId is empty, or the
                        // load manager's result.
                        Message message = Message.obtain();
                        message.obj = passResponseInfo;
                        message.what = wh;
                        handler.sendMessage(message);
                    }
                });
    }

    /**
     * 删除托管卡券；服务器上没有可删除的托管时直接返回成功
     *
     * @param passData       托管信息
     * @param originPassData 卡券信息
     * @param deleteDate     卡片标识
     * @return 删除结果
     */
    public PassResponseInfo deletePassTrusteeship(PassTrusteeshipInfo passData,
                                                      PassDataInfo originPassData,
                                                         String deleteDate) throws QueryTrusteeshipFailException {
        if (deletePassManager == null) {
            deletePassManager = new DeleteTrusteeshipPassManager();
        }
        LogC.info(TAG, "deletePassTrusteeship start", false);
        // The query uses originPassData's type and serial number, with deleteDate as the card id.
        // Its QueryTrusteeshipFailException propagates to the caller.
        PassTrusteeshipInfo serverPassInfo = queryTrusteeship(originPassData, deleteDate);
        if (serverPassInfo != null) {
            // A matching entry whose deleteStatus is "1" is treated as having nothing to delete,
            // and success (code 0) is returned without calling the manager.
            if ("1".equals(serverPassInfo.getDeleteStatus())) {
                PassResponseInfo passResponseInfo = new PassResponseInfo();
                passResponseInfo.setPassReturnCode(0);
                LogC.info(TAG, "have not Trusteeship", false);
                TrusteeshipHiAnalytical.reportInfo("have not Trusteeship");
                return passResponseInfo;
            } else {
                // The delete request takes every identifier from passData, not from the server
                // entry found above. The two must describe the same pass for the query result to
                // apply.
                return deletePassManager.deletePassTrusteeship(context, passData.getCardId(),
                        passData.getPassTypeId(), passData.getSerialNumber(),
                        passData.getEndTime(), passData.getStartTime(), passData.getPassData());
            }
        }
        // No matching entry on the server is also reported as success, with code 0.
        PassResponseInfo passResponseInfo = new PassResponseInfo();
        passResponseInfo.setPassReturnCode(0);
        LogC.info(TAG, "have not Trusteeship", false);
        TrusteeshipHiAnalytical.reportInfo("have not Trusteeship");
        return passResponseInfo;
    }

    /**
     * 下载托管卡券，结果通过回调返回
     *
     * @param downloadPassListener 回调方法
     * @param passData             卡券数据
     */
    public void downloadTrusteeship(PassServerDealOperator.PassServerKitCallback downloadPassListener,
                                final PassTrusteeshipInfo passData) {
        if (queryPassManager == null) {
            queryPassManager = new QueryTrusteeshipPassManager();
        }
        // The listener is handed straight to the manager; this method does not switch threads, so
        // the caller's thread and the listener's thread depend on downloadPassData.
        queryPassManager.downloadPassData(passData, context, downloadPassListener);
    }

    /**
     * 服务器上不存在该托管卡券时上传，已存在时返回码为 90014
     *
     * @param passData       卡券信息
     * @param deleteDate     卡片标识
     * @param upLoadPassInfo 托管信息
     * @return 上传结果
     */
    public PassResponseInfo upLoadTrusteeshipIfNotExist(PassDataInfo passData,
                                                        String deleteDate, PassTrusteeshipInfo upLoadPassInfo) throws QueryTrusteeshipFailException {
        // A failed query propagates as QueryTrusteeshipFailException, so upload never starts in
        // that case.
        PassTrusteeshipInfo sendPassInfo = queryTrusteeship(passData, deleteDate);
        // Any entry with the same type, card id and serial number blocks the upload and yields
        // return code 90014.
        if (sendPassInfo != null) {
            LogC.info(TAG, "have exist Trusteeship", false);
            TrusteeshipHiAnalytical.reportInfo("have exist Trusteeship");
            PassResponseInfo passResponse = new PassResponseInfo();
            passResponse.setPassReturnCode(90014);
            return passResponse;
        }
        return uploadTrusteeshipPass(upLoadPassInfo);
    }

    /**
     * 同步查询服务器上与该卡券序列号匹配的托管信息
     *
     * @param passData   卡券信息
     * @param deleteDate 卡片标识
     * @return 匹配的托管信息，没有时返回 null
     */
    public PassTrusteeshipInfo queryTrusteeship(PassDataInfo passData,
                                           String deleteDate) throws QueryTrusteeshipFailException {
        LogC.info(TAG, "queryTrusteeship start", false);
        // passData must be non-null; its passTypeIdentifier becomes the type filter and deleteDate
        // the card-id filter.
        List<PassTrusteeshipInfo> passList = queryTrusteeshipList(
                passData.getPassTypeIdentifier(),
                deleteDate);
        // An empty list, including the one returned for a null server response, is reported here
        // as null, meaning "not hosted".
        if (passList == null || passList.size() == 0) {
            LogC.error(TAG, "queryTrusteeship passList == null" +
                    " || passList.size() == 0", false);
            TrusteeshipHiAnalytical.reportInfo("queryTrusteeship passList == null " +
                    "|| passList.size() == 0");
            return null;
        } else {
            PassTrusteeshipInfo result = null;
            // The first non-null entry for which checkSameSn accepts the pass's serial number is
            // returned; later matches are ignored.
            for (PassTrusteeshipInfo info : passList) {
                if (info == null) {
                    continue;
                }
                if (QueryTrusteeshipPassManager.checkSameSn(info,
                        passData.getSerialNumber())) {
                    LogC.info(TAG, "queryTrusteeship result true", false);
                    result = info;
                    break;
                }
            }
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * 同步查询服务器托管列表，并按卡券类型和卡片标识过滤
     *
     * @param passTypeId 卡券类型 passTypeIdentifier
     * @param deleteDate 卡片标识
     * @return 过滤后的托管列表；返回码非 0 时抛出 QueryTrusteeshipFailException
     */
    public List<PassTrusteeshipInfo> queryTrusteeshipList(String passTypeId,
                                                            String deleteDate) throws QueryTrusteeshipFailException {
        // A new PassTaskServer is created on every call. The request passes null and "all", and
        // all narrowing to one pass type and card is then done locally by filterByPassType.
        PassTaskServer passTaskServer = new PassTaskServer(context);
        QueryPassTrusteeshipResponse passListData = passTaskServer.queryPassTrusteeship(
                null,
                "all"
        );

        // A null response gives an empty list rather than an exception. Callers then see "not
        // found": an upload proceeds, and a delete returns code 0.
        if (passListData == null) {
            LogC.error(TAG, "queryTrusteeshipList response == null", false);
            TrusteeshipHiAnalytical.reportInfo("queryTrusteeshipList response == null");
            return new ArrayList<>(0);
        }
        // Only a non-zero return code aborts, with the code carried in the exception. For example,
        // a code of 5 makes both upload and delete stop with QueryTrusteeshipFailException.
        if (passListData.returnCode != 0) {
            LogC.error(TAG, "queryTrusteeshipList response.returnCode != 0 " +
                    " returnCode is " + passListData.returnCode, false);
            TrusteeshipHiAnalytical.reportInfo("queryTrusteeshipList response.returnCode != 0 " +
                    " returnCode is " + passListData.returnCode);
            throw new QueryTrusteeshipFailException(passListData.returnCode);
        }
        return filterByPassType(passListData.getTrusteeshipList(), passTypeId, deleteDate);
    }

    /**
     * 上传托管卡券；passId 为空时返回码为 90015
     *
     * @param passData 托管信息
     * @return 上传结果
     */
    public PassResponseInfo uploadTrusteeshipPass(PassTrusteeshipInfo passData) {
        LogC.info(TAG, "uploadTrusteeshipPass start", false);
        if (loadPassManager == null) {
            loadPassManager = new LoadTrusteeshipPassManager();
        }
        // An empty or null passId is rejected with code 90015 before any server call. passData
        // itself must be non-null.
        if (TextUtils.isEmpty(passData.getPassId())) {
            PassResponseInfo passResponse = new PassResponseInfo();
            passResponse.setPassReturnCode(90015);
            LogC.info(TAG, "uploadTrusteeshipPass passResponseInfo is null",
                    false);
            return passResponse;
        }
        // The passData JSON sent to the server is first extended with an organizationPassId common
        // field by addPassIdToExprInfo. The other values are passed in the order the load manager
        // expects: cardId, passTypeId, serialNumber, startTime, storageMode, appId, passVersion,
        // pass JSON, extendInfo.
        return loadPassManager.loadPassTrusteeship(context,
                passData.getCardId(),
                passData.getPassTypeId(),
                passData.getSerialNumber(),
                passData.getStartTime(),
                passData.getStorageMode(),
                passData.getAppId(),
                passData.getPassVersion(), addPassIdToExprInfo(passData), passData.getExtendInfo()
        );
    }
}
