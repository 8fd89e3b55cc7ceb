/*
 * Queries, downloads, uploads and deletes pass trusteeship records held on a server, and reads or
 * appends entries in a pass's common field list. The four async methods each wrap a synchronous
 * counterpart in a Runnable on the shared thread pool. They report back by sending a Message with
 * the caller-chosen what code to the caller's Handler. The query is the base step:
 * queryTrusteeshipList fetches and filters records by pass type and card type, and
 * queryTrusteeship picks the first with a matching serial number. Upload and delete both run that
 * query first to decide whether to act, and the three manager fields are created on first use and
 * then reused.
 */
package com.huawei.wallet.base.pass.logic.trusteeship;


import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.wallet.base.pass.logic.trusteeship.report.TrusteeshipHiAnalytical;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassResponseInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;
import com.huawei.wallet.base.pass.server.PassTaskServer;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.QueryPassTrusteeshipResponse;
import com.huawei.wallet.base.pass.templatepass.PassServerDealOperator;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrusteeshipOperator {
    private static final String TAG = "TrusteeshipOperator";

    private Context context;

    /**
     * Created on the first downloadTrusteeship call and reused for later downloads on this
     * operator.
     */
    private QueryTrusteeshipPassManager queryManager;

    /**
     * Created on the first uploadTrusteeshipPass call, even when that call returns early for an
     * empty passId.
     */
    private LoadTrusteeshipPassManager loadManager;

    /**
     * Created on the first deletePassTrusteeship call, before the query that decides whether a
     * delete is sent.
     */
    private DeleteTrusteeshipPassManager deleteManager;

    public TrusteeshipOperator(Context context) {
        this.context = context;
    }

    /**
     * Only a matching record sets msg.obj. A server failure code and a no-match result both arrive
     * as queryKey with a null obj.
     */
    public void asyncQueryTrusteeship(final PassDataInfo passDataInfo, final String cardType, final Handler handler, final int queryKey) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LogC.i(TAG, "asyncQueryTrusteeship run start", false);
                PassTrusteeshipInfo passTrusteeshipInfo = null;
                try {
                    passTrusteeshipInfo = queryTrusteeship(passDataInfo, cardType);
                } catch (QueryTrusteeshipFailException e) {
                    // Reached when the server answered with a nonzero returnCode, since
                    // queryTrusteeshipList throws only in that case.
                    Message msg = Message.obtain();
                    msg.what = queryKey;
                    handler.sendMessage(msg);
                    return;
                }
                Message msg = Message.obtain();
                msg.obj = passTrusteeshipInfo;
                msg.what = queryKey;
                handler.sendMessage(msg);
            }
        };
        ThreadPoolManager.getInstance().execute(runnable);
    }

    /**
     * msg.obj carries the boxed Integer result code from the download callback, and the data
     * string is dropped. The Handler delivers the message on its own looper, whatever thread the
     * callback runs on.
     */
    public void asyncDownloadTrusteeship(final PassTrusteeshipInfo passTrusteeshipInfo, final Handler handler, final int dowdloadKey) {
        LogC.i(TAG, "asyncDownloadTrusteeship  start", false);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PassServerDealOperator.PassServerKitCallback passServerKitCallback = new PassServerDealOperator.PassServerKitCallback() {
                    @Override
                    public void onResult(int resCode, String data) {
                        Message msg = Message.obtain();
                        msg.obj = resCode;
                        msg.what = dowdloadKey;
                        handler.sendMessage(msg);
                    }
                };
                downloadTrusteeship(passServerKitCallback, passTrusteeshipInfo);
            }
        };
        ThreadPoolManager.getInstance().execute(runnable);
    }

    /**
     * Converts the local model into the passcommon backup-recover entity with PassUtil.convert,
     * and adapts the callback through a method reference to onResult.
     */
    public void downloadTrusteeship(PassServerDealOperator.PassServerKitCallback downloadCallback, PassTrusteeshipInfo passTrusteeshipInfo) {
        if (queryManager == null) {
            queryManager = new QueryTrusteeshipPassManager();
        }
        queryManager.downloadPassData(PassUtil.convert(passTrusteeshipInfo, com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo.class), context, downloadCallback::onResult);
    }

    /**
     * Returns null both when the filtered list is empty and when no record matches the pass's
     * serial number. It throws only when the server returns a failure code.
     */
    public PassTrusteeshipInfo queryTrusteeship(PassDataInfo passDataInfo, String cardType) throws QueryTrusteeshipFailException {
        LogC.i(TAG, "queryTrusteeship start", false);
        // queryTrusteeshipList never returns null: its paths return a new list or
        // filterByPassType's result, which is also never null. That makes the size check safe.
        List<PassTrusteeshipInfo> passList = queryTrusteeshipList(passDataInfo.getPassTypeIdentifier(), cardType);
        if (passList.size() == 0) {
            LogC.d(TAG, "queryTrusteeship passList == null || passList.size() == 0", false);
            TrusteeshipHiAnalytical.report("queryTrusteeship passList == null || passList.size() == 0");
            return null;
        }
        PassTrusteeshipInfo response = null;
        // The first match wins, so later records with the same serial number are ignored.
        for (PassTrusteeshipInfo passTrusteeshipInfo : passList) {
            if (passTrusteeshipInfo != null && QueryTrusteeshipPassManager.checkSerialNumber(passTrusteeshipInfo, passDataInfo.getSerialNumber())) {
                response = passTrusteeshipInfo;
                LogC.i(TAG, "queryTrusteeship result true", false);
                break;
            }
        }
        return response;
    }

    public List<PassTrusteeshipInfo> queryTrusteeshipList(String passTypeIdentifier, String cardType) throws QueryTrusteeshipFailException {
        PassTaskServer passTaskServer = new PassTaskServer(this.context);
        // Asks the server for every record rather than a filtered set, so matching on pass type
        // and card type happens on the client in filterByPassType.
        QueryPassTrusteeshipResponse response = passTaskServer.queryPassTrusteeship(null, "all");
        // A null response is treated as "no records" and not as an error.
        // upLoadTrusteeshipIfNotExist therefore still uploads after a null response but aborts
        // after a failure code.
        if (response == null) {
            LogC.d(TAG, "queryTrusteeshipList response == null", false);
            TrusteeshipHiAnalytical.report("queryTrusteeshipList response == null");
            return new ArrayList(0);
        }
        // Any nonzero returnCode, for example a server error code, becomes a
        // QueryTrusteeshipFailException carrying that code.
        if (response.returnCode != 0) {
            LogC.d(TAG, "queryTrusteeshipList response.returnCode != 0  returnCode is " + response.returnCode, false);
            TrusteeshipHiAnalytical.report("queryTrusteeshipList response.returnCode != 0  returnCode is " + response.returnCode);
            throw new QueryTrusteeshipFailException(response.returnCode);
        }
        return filterByPassType(PassUtil.convertAll(response.getPassTrusteeshipInfos(), PassTrusteeshipInfo.class), passTypeIdentifier, cardType);
    }

    /**
     * Case-sensitive String.equals compares passTypeIdentifier and cardType. If either argument is
     * null, no record can match and the result is an empty list.
     */
    private List<PassTrusteeshipInfo> filterByPassType(List<PassTrusteeshipInfo> passList, String passTypeIdentifier, String cardType) {
        if (passList == null || passList.size() == 0) {
            LogC.i(TAG, "filterByPassType fail have no data");
            return new ArrayList(0);
        }
        LogC.i(TAG, "PassTrusteeshipInfo size:" + passList.size(), false);
        List<PassTrusteeshipInfo> trustPassList = new ArrayList();
        for (PassTrusteeshipInfo passTrusteeshipInfo : passList) {
            // The negated OR means a record is kept only when it is non-null and not reported
            // invalid by BackupRecoveryUtil. Its pass type must be non-null and equal to
            // passTypeIdentifier, and its card type non-null and equal to cardType.
            if (!(passTrusteeshipInfo == null || BackupRecoveryUtil.isInvalidTrusteeship(passTrusteeshipInfo) || passTrusteeshipInfo.getPassTypeIdentifier() == null || !passTrusteeshipInfo.getPassTypeIdentifier().equals(passTypeIdentifier) || passTrusteeshipInfo.getCardType() == null || !passTrusteeshipInfo.getCardType().equals(cardType))) {
                trustPassList.add(passTrusteeshipInfo);
            }
        }
        return trustPassList;
    }

    /**
     * If the query fails, a synthetic response with return code 4099 is sent in place of an upload
     * result.
     */
    public void asyncUpLoadTrusteeshipIfNotExist(final PassDataInfo passDataInfo, final PassTrusteeshipInfo trusteeshipInfo, final String cardType, final Handler handler, final int upLoadKey) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PassResponseInfo passResponseInfo = null;
                try {
                    passResponseInfo = upLoadTrusteeshipIfNotExist(passDataInfo, cardType, trusteeshipInfo);
                } catch (QueryTrusteeshipFailException e) {
                    PassResponseInfo response = new PassResponseInfo();
                    response.setPassReturnCode(4099);
                    Message msg = Message.obtain();
                    msg.obj = response;
                    msg.what = upLoadKey;
                    handler.sendMessage(msg);
                    return;
                }
                Message msg = Message.obtain();
                msg.obj = passResponseInfo;
                msg.what = upLoadKey;
                handler.sendMessage(msg);
            }
        };
        ThreadPoolManager.getInstance().execute(runnable);
    }

    /**
     * When a matching record already exists, it returns code 90014 without uploading. A null query
     * result, including the one produced by a null server response, leads to an upload of
     * trusteeshipInfo.
     */
    public PassResponseInfo upLoadTrusteeshipIfNotExist(PassDataInfo passDataInfo, String cardType, PassTrusteeshipInfo trusteeshipInfo) throws QueryTrusteeshipFailException {
        PassTrusteeshipInfo passTrusteeshipInfo = queryTrusteeship(passDataInfo, cardType);
        if (passTrusteeshipInfo != null) {
            LogC.i(TAG, "have exist Trusteeship", false);
            TrusteeshipHiAnalytical.report("have exist Trusteeship");
            PassResponseInfo passResponseInfo = new PassResponseInfo();
            passResponseInfo.setPassReturnCode(90014);
            return passResponseInfo;
        }
        PassResponseInfo passResponse = uploadTrusteeshipPass(trusteeshipInfo);
        return passResponse;
    }

    /**
     * An empty or null passId returns code 90015 without contacting the server. Otherwise the load
     * manager's response is returned as is.
     */
    public PassResponseInfo uploadTrusteeshipPass(PassTrusteeshipInfo trusteeshipInfo) {
        LogC.i(TAG, "uploadTrusteeshipPass start", false);
        if (loadManager == null) {
            loadManager = new LoadTrusteeshipPassManager();
        }
        PassResponseInfo passResponseInfo;
        if (TextUtils.isEmpty(trusteeshipInfo.getPassId())) {
            passResponseInfo = new PassResponseInfo();
            passResponseInfo.setPassReturnCode(90015);
            LogC.i(TAG, "uploadTrusteeshipPass passResponseInfo is null", false);
            return passResponseInfo;
        }
        // The extInfo argument is not trusteeshipInfo.getExtInfo() directly. It is rewritten by
        // addPassIdToExprInfo so the passId travels inside it as a common field.
        passResponseInfo = this.loadManager.loadTrusteeshipPass(this.context, trusteeshipInfo.getCardType(), trusteeshipInfo.getPassTypeIdentifier(), trusteeshipInfo.getSerialNumber(), trusteeshipInfo.getDistCardNo(), trusteeshipInfo.getDistType(), trusteeshipInfo.getAuthorizationToken(), trusteeshipInfo.getWebServiceURL(), addPassIdToExprInfo(trusteeshipInfo), trusteeshipInfo.getHagInfo());
        return passResponseInfo;
    }

    /**
     * Parses the record's extInfo JSON into a PassDataInfo, or starts an empty one if parsing
     * yields null. It then builds a one-field PassDataInfo holding passId under key
     * "organizationPassId" and label "passId". Finally it merges that field in through
     * setCommonFieldsPassData and encodes the result back to JSON.
     */
    public String addPassIdToExprInfo(PassTrusteeshipInfo passTrusteeshipInfo) {
        PassDataInfo passDataInfo = PassUtil.jsonToObject(passTrusteeshipInfo.getExtInfo(), PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.i(TAG, "addPassIdToExprInfo data is null need create", false);
            passDataInfo = new PassDataInfo();
        }
        // A separate carrier object is built because setCommonFieldsPassData takes the target and
        // a source PassDataInfo. Fields and commonFields must be initialised before add, or
        // getCommonFields() would have no list to add to.
        PassDataInfo passIdPassDataInfo = new PassDataInfo();
        passIdPassDataInfo.setFields(new PassDataField());
        passIdPassDataInfo.getFields().setCommonFields(new ArrayList());
        PassDataFieldInfo passDataFieldInfo = new PassDataFieldInfo();
        passDataFieldInfo.setKey("organizationPassId");
        passDataFieldInfo.setValue(passTrusteeshipInfo.getPassId());
        passDataFieldInfo.setLabel("passId");
        passIdPassDataInfo.getFields().getCommonFields().add(passDataFieldInfo);
        new PassServerDealOperator().setCommonFieldsPassData(passDataInfo, passIdPassDataInfo);
        return PassUtil.encodeToJson(passDataInfo);
    }

    /**
     * Same transformation as the instance overload, taking the raw extInfo string and passId. It
     * needs no operator instance or Context.
     */
    public static String addPassIdToExprInfo(String extInfo, String passId) {
        PassDataInfo passDataInfo = PassUtil.jsonToObject(extInfo, PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.i(TAG, "addPassIdToExprInfo data is null need create", false);
            passDataInfo = new PassDataInfo();
        }
        PassDataInfo passIdPassDataInfo = new PassDataInfo();
        passIdPassDataInfo.setFields(new PassDataField());
        passIdPassDataInfo.getFields().setCommonFields(new ArrayList());
        PassDataFieldInfo passDataFieldInfo = new PassDataFieldInfo();
        passDataFieldInfo.setKey("organizationPassId");
        passDataFieldInfo.setValue(passId);
        passDataFieldInfo.setLabel("passId");
        passIdPassDataInfo.getFields().getCommonFields().add(passDataFieldInfo);
        new PassServerDealOperator().setCommonFieldsPassData(passDataInfo, passIdPassDataInfo);
        return PassUtil.encodeToJson(passDataInfo);
    }

    /**
     * Only a non-null response with return code 0 sends successKey. A query failure, a null
     * response or any nonzero code sends failKey. Neither message carries an obj.
     */
    public void asyncDeletePassTrusteeship(final PassTrusteeshipInfo trusteeshipInfo, final PassDataInfo passDataInfo, final String cardType, final Handler handler, final int successKey, final int failKey) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PassResponseInfo passResponseInfo = null;
                try {
                    passResponseInfo = deletePassTrusteeship(trusteeshipInfo, passDataInfo, cardType);
                } catch (QueryTrusteeshipFailException e) {
                    Message msg = Message.obtain();
                    msg.what = failKey;
                    handler.sendMessage(msg);
                    return;
                }
                if (passResponseInfo == null || passResponseInfo.getPassReturnCode() != 0) {
                    Message msg = Message.obtain();
                    msg.what = failKey;
                    handler.sendMessage(msg);
                    return;
                }
                Message msg = Message.obtain();
                msg.what = successKey;
                handler.sendMessage(msg);
            }
        };
        ThreadPoolManager.getInstance().execute(runnable);
    }

    /**
     * The delete request uses the fields of the trusteeshipInfo argument. The queried record
     * serves only to decide whether to send it.
     */
    public PassResponseInfo deletePassTrusteeship(PassTrusteeshipInfo trusteeshipInfo, PassDataInfo passDataInfo, String cardType) throws QueryTrusteeshipFailException {
        if (this.deleteManager == null) {
            this.deleteManager = new DeleteTrusteeshipPassManager();
        }
        LogC.i(TAG, "deletePassTrusteeship start", false);
        PassTrusteeshipInfo queryTrusteeshipResponse = queryTrusteeship(passDataInfo, cardType);
        PassResponseInfo passResponseInfo;
        // Deletes only when a matching record exists and its status is not "1". For example, with
        // status "1" no request is sent and code 0 is returned.
        if (queryTrusteeshipResponse != null && !"1".equals(queryTrusteeshipResponse.getStatus())) {
            return this.deleteManager.deleteTrusteeshipPass(this.context, trusteeshipInfo.getCardType(), trusteeshipInfo.getPassTypeIdentifier(), trusteeshipInfo.getSerialNumber(), trusteeshipInfo.getDistType(), trusteeshipInfo.getDistCardNo(), trusteeshipInfo.getExtInfo());
        }
        LogC.i(TAG, "have not Trusteeship", false);
        TrusteeshipHiAnalytical.report("have not Trusteeship");
        passResponseInfo = new PassResponseInfo();
        // Returning 0 when nothing is deleted makes asyncDeletePassTrusteeship report successKey
        // for a missing record too.
        passResponseInfo.setPassReturnCode(0);
        return passResponseInfo;
    }

    /**
     * Appends an "extInfo" entry without checking for an existing one. Calling it twice leaves two
     * entries, and getExtendInfo returns the first. A missing fields object or commonFields list
     * makes it a no-op, so the value is silently dropped.
     */
    public static void addPassExpand(PassDataInfo passDataInfo, String expandInfo) {
        if (passDataInfo == null || passDataInfo.getFields() == null || passDataInfo.getFields().getCommonFields() == null) {
            LogC.i(TAG, "addDisCardNoToPassExpand", false);
            return;
        }
        PassDataFieldInfo passDataFieldInfo = new PassDataFieldInfo();
        passDataFieldInfo.setKey("extInfo");
        passDataFieldInfo.setValue(expandInfo);
        passDataFieldInfo.setLabel("服务器扩展字段");
        passDataInfo.getFields().getCommonFields().add(passDataFieldInfo);
    }

    /**
     * Appends a "distCardNo" entry under the same rules as addPassExpand: no duplicate check, and
     * a no-op when the common field list is absent.
     */
    public static void addPassDisCardNo(PassDataInfo passDataInfo, String disCardNo) {
        if (passDataInfo == null || passDataInfo.getFields() == null || passDataInfo.getFields().getCommonFields() == null) {
            LogC.i(TAG, "addDisCardNoToPassExpand", false);
            return;
        }
        PassDataFieldInfo passDataFieldInfo = new PassDataFieldInfo();
        passDataFieldInfo.setKey("distCardNo");
        passDataFieldInfo.setValue(disCardNo);
        passDataFieldInfo.setLabel("distCardNo");
        passDataInfo.getFields().getCommonFields().add(passDataFieldInfo);
    }

    /**
     * Returns the value of the first "distCardNo" entry, skipping null entries. It returns null
     * when there is no such entry or the field list is absent.
     */
    public static String getDisCardNo(PassDataInfo passDataInfo) {
        if (passDataInfo == null || passDataInfo.getFields() == null || passDataInfo.getFields().getCommonFields() == null) {
            LogC.i(TAG, "dealPassTrusteeship fail passDataInfo is null", false);
            return null;
        }
        String disCardNo = null;
        for (PassDataFieldInfo passDataFieldInfo : passDataInfo.getFields().getCommonFields()) {
            if (passDataFieldInfo != null && "distCardNo".equals(passDataFieldInfo.getKey())) {
                disCardNo = passDataFieldInfo.getValue();
                break;
            }
        }
        return disCardNo;
    }

    /**
     * Returns the value of the first "extInfo" entry, skipping null entries. It returns null when
     * there is no such entry or the field list is absent.
     */
    public static String getExtendInfo(PassDataInfo passDataInfo) {
        if (passDataInfo == null || passDataInfo.getFields() == null || passDataInfo.getFields().getCommonFields() == null) {
            LogC.i(TAG, "dealPassTrusteeship fail passDataInfo is null", false);
            return null;
        }
        String extenfInfo = null;
        for (PassDataFieldInfo passDataFieldInfo : passDataInfo.getFields().getCommonFields()) {
            if (passDataFieldInfo != null && "extInfo".equals(passDataFieldInfo.getKey())) {
                extenfInfo = passDataFieldInfo.getValue();
                break;
            }
        }
        return extenfInfo;
    }

    /**
     * Wraps the first "qrCode" entry's value in a JSON object. For example, value abc yields
     * {"qrCode":"abc"}, and a null value yields {} because JSONObject.put removes a key mapped to
     * null.
     */
    public static String getQrCode(PassDataInfo passDataInfo) {
        if (passDataInfo == null || passDataInfo.getFields() == null || passDataInfo.getFields().getCommonFields() == null) {
            LogC.i(TAG, "dealPassTrusteeship fail passDataInfo is null", false);
            return null;
        }
        String qrCode = null;
        for (PassDataFieldInfo passDataFieldInfo : passDataInfo.getFields().getCommonFields()) {
            if (passDataFieldInfo != null && "qrCode".equals(passDataFieldInfo.getKey())) {
                JSONObject qrCodeJson = new JSONObject();
                try {
                    qrCodeJson.put("qrCode", passDataFieldInfo.getValue());
                    qrCode = qrCodeJson.toString();
                    break;
                } catch (JSONException e) {
                    // After a JSONException the loop does not break, so a later "qrCode" entry can
                    // still provide the result. If none succeeds, null is returned.
                    LogC.e(TAG, "getHagInfo JSONException error", false);
                }
            }
        }
        return qrCode;
    }
}
