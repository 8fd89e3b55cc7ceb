/*
 * Turns pass-hosting requests from the UI into work on a TrusteeshipOperator: query,
 * upload-if-absent and delete calls are passed straight through, while modify, load and
 * add-by-string run on the shared thread pool. Modify and load first fetch the hosted list for a
 * pass type and pick one record with filterTrusteeshipInfo. Modify then rewrites and re-uploads
 * that record's stored pass data, while load downloads it. Results go back either as a Handler
 * Message carrying the caller's what code and a PassResponseInfo, or through a
 * TrusteeshipUiCallback or server-kit callback with an int code. Query failure, an empty list and
 * no matching record map to 4099, 4096 and 4097.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.report.TrusteeshipHiAnalytical;
import com.huawei.wallet.passcommon.base.passtrusteeship.templatepass.PassServerDealOperator;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.List;

public class TrusteeshipUiOperator implements ITrusteeshipUiOperatorPresenter {

    public static final String TAG = "TrusteeshipUiOperator";

    /**
     * Built once from the constructor's Context; every delegating method and both background
     * runnables use this same operator.
     */
    public TrusteeshipOperator operator;

    public TrusteeshipUiOperator(Context context) {
        operator = new TrusteeshipOperator(context);
    }

    /**
     * Builds a new record from the pass without sending or storing it: the first argument is
     * stored as the card type and type as the dist type; distCardNo, extInfo and the qrCode (as
     * JSON) come from the pass's common fields. passDataInfo must be non-null.
     */
    @Override
    public PassTrusteeshipInfo getTrusteeshipBean(String cardType, PassDataInfo passDataInfo, int type) {
        LogC.info(TAG, "getTrusteeshipBean start", false);
        PassTrusteeshipInfo passTrusteeshipInfo = new PassTrusteeshipInfo();
        passTrusteeshipInfo.setCardType(cardType);
        passTrusteeshipInfo.setDistType(type);
        passTrusteeshipInfo.setPassTypeIdentifier(passDataInfo.getPassTypeIdentifier());
        passTrusteeshipInfo.setSerialNumber(passDataInfo.getSerialNumber());
        passTrusteeshipInfo.setDistCardNo(TrusteeshipOperator.getDistCardNo(passDataInfo));
        passTrusteeshipInfo.setExtInfo(TrusteeshipOperator.getExtInfo(passDataInfo));
        passTrusteeshipInfo.setHagInfo(TrusteeshipOperator.getHagInfo(passDataInfo));
        passTrusteeshipInfo.setOrganizationPassId(passDataInfo.getOrganizationPassId());
        return passTrusteeshipInfo;
    }

    /**
     * Passes all arguments through unchanged; only the log line is added here.
     */
    @Override
    public void asyncQueryTrusteeship(PassDataInfo passDataInfo, String userId, Handler handler, int what) {
        LogC.info(TAG, "asyncQueryTrusteeship", false);
        operator.asyncQueryTrusteeship(passDataInfo, userId, handler, what);
    }

    @Override
    public void asyncUpLoadTrusteeshipIfNotExist(PassDataInfo passDataInfo, PassTrusteeshipInfo combineInfo, String userId, Handler handler, int what) {
        LogC.info(TAG, "asyncUpLoadTrusteeshipIfNotExist start", false);
        operator.asyncUpLoadTrusteeshipIfNotExist(passDataInfo, combineInfo, userId, handler, what);

    }

    @Override
    public void asyncDeletePassTrusteeship(PassTrusteeshipInfo passTrusteeshipInfo, PassDataInfo passDataInfo, String userId, Handler handler, int what, int modifyOperate) {
        LogC.info(TAG, "asyncDeletePassTrusteeship start", false);
        operator.asyncDeletePassTrusteeship(passTrusteeshipInfo, passDataInfo, userId, handler, what, modifyOperate);
    }

    @Override
    public void asyncModifyPassTrusteeshipInfo(String passTypeIdentifier, String serialNumber, final PassDataInfo passDataInfo, final Handler handler, final int what) {
        LogC.info(TAG, "asyncModifyPassTrusteeshipInfo start", false);
        // The serial number is used as the user id for the list query; when it is null the query
        // uses "all" instead, e.g. serialNumber null gives
        // queryTrusteeshipList(passTypeIdentifier, "all").
        final String userId = serialNumber == null ? "all" : serialNumber;
        Runnable runnable = new WalletRunnable() {
            @Override
            public void run() {
                List<PassTrusteeshipInfo> datas = null;
                try {
                    // 查找托管信息
                    datas = operator.queryTrusteeshipList(passTypeIdentifier, userId);
                } catch (QueryTrusteeshipFailException e) {
                    // With a null handler a query failure sends nothing and datas stays null;
                    // execution falls through to filterTrusteeshipInfo, which returns null for a
                    // null list, so the run ends at the 4097 branch without sending.
                    if (handler != null) {
                        Message message = Message.obtain();
                        message.what = what;
                        PassResponseInfo response = new PassResponseInfo();
                        response.setPassReturnCode(4099);
                        message.obj = response;
                        handler.sendMessage(message);
                        return;
                    }
                }
                // A null list is not treated as empty here; only a non-null list of size 0 yields
                // 4096.
                if (datas != null && datas.size() == 0) {
                    LogC.info(TAG, "asyncModifyPassTrusteeshipInfo queryTrusteeshipList datas == null || datas.size() == 0", false);
                    if (handler != null) {
                        // 没有找到托管信息
                        Message message = Message.obtain();
                        message.what = what;
                        PassResponseInfo response = new PassResponseInfo();
                        response.setPassReturnCode(4096);
                        message.obj = response;
                        handler.sendMessage(message);
                    }
                    return;
                }
                // Picks the first record of this pass type with status "0" that passes the device
                // serial check; a list without such a record gives 4097.
                PassTrusteeshipInfo passTrusteeshipInfo = filterTrusteeshipInfo(datas, passTypeIdentifier);
                if (passTrusteeshipInfo == null) {
                    LogC.info(TAG, "passTrusteeshipInfo == null", false);
                    if (handler != null) {
                        Message message = Message.obtain();
                        message.what = what;
                        PassResponseInfo response = new PassResponseInfo();
                        response.setPassReturnCode(4097);
                        message.obj = response;
                        handler.sendMessage(message);
                    }
                    return;
                }
                // The record's data field holds the hosted pass as JSON; if parsing yields null,
                // an empty PassDataInfo is used so the field helpers below still have a target.
                PassDataInfo localPassDataInfo = PassUtil.fromJson(passTrusteeshipInfo.getData(), PassDataInfo.class);
                if (localPassDataInfo == null) {
                    LogC.info(TAG, "passTrusteeshipInfo data == null", false);
                    localPassDataInfo = new PassDataInfo();
                }

                PassServerDealOperator serverDealOperator = new PassServerDealOperator();
                // The stored copy and the caller's pass go through the common-field and then the
                // append-field helper before the stored copy is written back.
                serverDealOperator.setCommonFields2(localPassDataInfo, passDataInfo);
                serverDealOperator.setAppendFields2(localPassDataInfo, passDataInfo);

                // Only the data field of the found record changes, so the upload reuses all its
                // other fields as queried.
                passTrusteeshipInfo.setData(PassUtil.toJson(localPassDataInfo));
                // 修改托管信息
                PassResponseInfo passResponseInfo = operator.uploadTrusteeshipPass(passTrusteeshipInfo);
                if (handler != null) {
                    Message message = Message.obtain();
                    message.what = what;
                    message.obj = passResponseInfo;
                    handler.sendMessage(message);
                }
            }
        };

        // Query, merge and upload all run on the pool thread; the caller returns at once and
        // learns the outcome only through handler.
        ThreadPoolFactory.execute(10010, TAG, "asyncModifyPassTrusteeshipInfo", runnable);
    }

    @Override
    public void loadPassByTrusteeship(String passTypeIdentifier, String userId, TrusteeshipUiCallback callback) {
        LogC.info(TAG, "loadPassByTrusteeship start", false);
        final String userIdTemp = userId;
        final String passTypeIdentifierTemp = passTypeIdentifier;
        final TrusteeshipUiCallback callbackTemp = callback;
        Runnable runnable = new WalletRunnable() {
            @Override
            public void run() {
                // 查找托管信息
                List<PassTrusteeshipInfo> datas = null;
                try {
                    // 查找托管信息
                    datas = operator.queryTrusteeshipList(passTypeIdentifierTemp, userIdTemp);
                } catch (QueryTrusteeshipFailException e) {
                    // With a null callback this branch does not return; datas stays null, the
                    // filter below returns null, and the run ends at the 4097 branch, which still
                    // logs and reports a failure.
                    if (callbackTemp != null) {
                        // 托管查询返回失败
                        callbackTemp.onResult(4099, null);
                        LogC.error(TAG, "loadPassByTrusteeship queryTrusteeshipList", false);
                        TrusteeshipHiAnalytical.reportFailure(
                                "loadPassByTrusteeship queryTrusteeshipList fail code:" + e.errorCode);
                        return;
                    }
                }
                LogC.info(TAG, "loadPassByTrusteeship queryTrusteeshipList", false);

                // With a null callback an empty list is not returned early; the filter then finds
                // no record and the 4097 branch handles it.
                if (datas != null && datas.size() == 0) {
                    if (callbackTemp != null) {
                        // 托管查询返回为空
                        callbackTemp.onResult(4096, null);
                        LogC.error(TAG, "loadPassByTrusteeship queryTrusteeshipList", false);
                        TrusteeshipHiAnalytical.reportFailure(
                                "loadPassByTrusteeship data == null || data.size() == 0");
                        return;
                    }
                }

                PassTrusteeshipInfo passTrusteeshipInfo = filterTrusteeshipInfo(datas, passTypeIdentifierTemp);
                // The failure is logged and reported to analytics even when callbackTemp is null;
                // only the callback call is skipped.
                if (passTrusteeshipInfo == null) {
                    LogC.error(TAG, "loadPassByTrusteeship filterPassTrusteeship", false);
                    TrusteeshipHiAnalytical.reportFailure(
                            "loadPassByTrusteeship filterPassTrusteeship result null");
                    // 未过滤出对应托管对象
                    if (callbackTemp != null) {
                        callbackTemp.onResult(4097, null);
                    }
                    return;
                }
                // The download result reaches the UI callback through this adapter, which passes
                // returnCode and content on unchanged.
                PassServerDealOperator.PassServerKitCallback serverCallback = new PassServerDealOperatorCallback(
                        callbackTemp);
                operator.downloadTrusteeship(serverCallback, passTrusteeshipInfo);
            }
        };
        ThreadPoolFactory.execute(10010, TAG, "loadPassByTrusteeship", runnable);
    }

    /**
     * Adapts a TrusteeshipUiCallback to the server-kit callback interface; with a null UI callback
     * every result is dropped.
     */
    public static class PassServerDealOperatorCallback implements PassServerDealOperator.PassServerKitCallback {

        public TrusteeshipUiCallback uiCallback;

        public PassServerDealOperatorCallback(TrusteeshipUiCallback callback) {
            uiCallback = callback;
        }

        @Override
        public void onResult(int returnCode, String content) {
            if (uiCallback != null) {
                uiCallback.onResult(returnCode, content);
            }
        }
    }

    @Override
    public void asyncAddPassByExpandStr(final String expandStr, final String userId, Context context,
            PassServerDealOperator.PassServerKitCallback callback) {
        LogC.info(TAG, "asyncAddPassByExpandStr start", false);
        // Validation runs on the calling thread, so -1 results for an empty or unparseable string
        // reach callback synchronously before any pool work starts.
        if (TextUtils.isEmpty(expandStr)) {
            LogC.info(TAG, "mExpandStr data is null", false);
            TrusteeshipHiAnalytical.reportFailure(
                    "mExpandStr check," + "mExpandStr data is null");
            if (callback != null) {
                callback.onResult(-1, "mExpandStr check,mExpandStr data is null");
            } else {
                LogC.info(TAG, "callback == null", false);
            }
            return;
        }
        PassDataInfo info = PassUtil.fromJson(expandStr, PassDataInfo.class);
        // If parsing yields null, the caller gets -1 with a message naming the PassDataInfo check,
        // and analytics is told whether or not callback is null.
        if (info == null) {
            LogC.info(TAG, "PassDataInfo null = info" , false);
            if (callback != null) {
                callback.onResult(-1, "mExpandStr check,PassDataInfo  is null");
            }
            TrusteeshipHiAnalytical.reportFailure(
                    "mExpandStr check," + "PassDataInfo  is null");
            LogC.info(TAG, "PassDataInfo  is null", false);
            return;
        }
        // The parsed pass and the original string both go to addExtInfoToPassExpand before the
        // runnable is built, so the runnable works on the updated info object.
        TrusteeshipOperator.addExtInfoToPassExpand(info, expandStr);
        // The caller's callback is bound into this PassServerDealOperator; GetPassRunnable gets
        // that operator, the user id and the pass, and runs on the pool.
        final PassServerDealOperator passServerDealOperator = new PassServerDealOperator(context, callback);
        Runnable runnable = new GetPassRunnable(userId, passServerDealOperator, info);
        ThreadPoolFactory.execute(10010, TAG, "asyncAddPassByExpandStr", runnable);
    }

    /**
     * Returns the first record, in list order, whose passTypeIdentifier equals the argument and
     * whose status is "0"; when needCheckSn is true for a record, checkSameSn against this
     * device's client id must also pass, else it is skipped. Example: [A with status "1", A with
     * status "0"] for A returns the second; a null list or no match returns null.
     */
    public final PassTrusteeshipInfo filterTrusteeshipInfo(List<PassTrusteeshipInfo> datas, String passTypeIdentifier) {
        LogC.info(TAG, "filterPassTrusteeship", false);

        if (datas == null) {
            LogC.info(TAG, "filterPassTrusteeship data == null", false);
            return null;
        }
        PassTrusteeshipInfo passTrusteeshipInfo = null;
        // Read once before the loop and compared with each record that needs the serial check.
        String curClientId = PhoneDeviceUtil.getClientId();
        for (PassTrusteeshipInfo info : datas) {
            // A record with a null passTypeIdentifier never matches, even when the argument is
            // null too.
            if (info.getPassTypeIdentifier() != null && info.getPassTypeIdentifier().equals(passTypeIdentifier)) {
                if (QueryTrusteeshipPassManager.needCheckSn(info)) {
                    if (!QueryTrusteeshipPassManager.checkSameSn(info, curClientId)) {
                        continue;
                    }
                }
                if (info.getStatus() != null) {
                    if (info.getStatus().equals("0")) {
                        LogC.info(TAG, "filterPassTrusteeship find", false);
                        passTrusteeshipInfo = info;
                        break;
                    }
                }
            }
        }
        return passTrusteeshipInfo;
    }
}
