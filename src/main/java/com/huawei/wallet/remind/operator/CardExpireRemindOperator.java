/*
 * Sends scanned license passes to the cloud as expiry reminders, and removes them again. Pass data
 * first goes through RemindInfoStrategyManager, which gives the remind times and content. Then
 * addExpireRemind or deleteExpireRemind checks the inputs, fills a CloudRemindRequest with action
 * 24 and an oper type of "add" or "delete", and sends it through CloudRemindOperator. Each return
 * code is logged and reported to analytics. deleteAndAddExpireRemind deletes first and adds only
 * after a zero code. queryAndAddHistoryExpireRemind replays that delete-then-add under source
 * "history" for each stored pass of every license type group, guarded by a preference flag.
 */
package com.huawei.wallet.remind.operator;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.remind.constant.CloudRemindConstant;
import com.huawei.wallet.remind.model.CloudRemindRequest;
import com.huawei.wallet.remind.model.CloudRemindResponse;
import com.huawei.wallet.remind.strategy.manager.RemindInfoStrategyManager;
import com.huawei.wallet.remind.strategy.model.RemindInfo;
import com.huawei.wallet.remind.util.CloudRemindUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

/**
 * Shared through getInstance and keeps no per-call state, so any thread can call its methods on
 * the same instance.
 */
public class CardExpireRemindOperator {
    public static final String TAG = "CardExpireRemindOperator";
    public static final byte[] lock = new byte[0];
    /**
     * Volatile, so a thread that passes the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    public static volatile CardExpireRemindOperator instance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from creating two instances.
     */
    public static CardExpireRemindOperator getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CardExpireRemindOperator();
                }
            }
        }
        return instance;
    }

    /**
     * Rejects a null pass with code 1, then turns the pass into remind times and content by its
     * pass type; a type with no strategy yields a default RemindInfo, and addExpireRemind's empty
     * checks decide what happens to it.
     */
    public CloudRemindResponse addExpireRemindByInfo(String source, OCRPassDataInfo ocrPassDataInfo) {
        if (ocrPassDataInfo == null) {
            LogC.e(TAG, "addExpireRemind, info is null");
            return new CloudRemindResponse(1, "RESPONSE_MESSAGE_PARAMS_ERROR");
        }

        RemindInfo remindInfo = RemindInfoStrategyManager.getInstance().generateRemindInfo(ocrPassDataInfo);
        return addExpireRemind(source, remindInfo.getRemindTimes(), remindInfo.getContent(),
                ocrPassDataInfo.getSerialNumber(), ocrPassDataInfo.getPassTypeIdentifier());
    }

    /**
     * Checks run in a fixed order: empty times or any empty string gives code 1 before the control
     * switch is read, and only then does a closed switch give 200001, so bad parameters are
     * reported even while reminders are switched off.
     */
    public CloudRemindResponse addExpireRemind(String source, List<String> remindTimes, String content, String serialNumber,
            String passType) {
        LogC.info(TAG, "addExpireRemind, source is: " + source + ", passType is: " + passType);
        if (ListUtils.isEmpty(remindTimes) || StringUtil.isAnyEmpty(true, source, content, serialNumber, passType)) {
            LogC.e(TAG, "addExpireRemind, params contain empty");
            return new CloudRemindResponse(1, "RESPONSE_MESSAGE_PARAMS_ERROR");
        } else if (!CloudRemindUtil.isExpireRemindControlOpen()) {
            LogC.e(TAG, "addExpireRemind, control not open");
            return new CloudRemindResponse(200001, "response_message_control_close");
        } else {
            CloudRemindRequest remindRequest = new CloudRemindRequest();
            remindRequest.setRemindTimeList(remindTimes);
            remindRequest.setRemindContent(content);
            remindRequest.setSerialNumber(serialNumber);
            remindRequest.setPassType(passType);
            remindRequest.setOperType("add");
            remindRequest.setSource(source);
            // Delete requests use the same action value, so add and delete go to the same kind of
            // reminder on the server.
            remindRequest.setAction(24);
            CloudRemindResponse cloudRemindResponse = CloudRemindOperator.getInstance().reportCloudRemind(remindRequest);
            String result = "addExpireRemind, returnCode is: " + cloudRemindResponse.getReturnCode() + ", source is: " + source
                    + ", passType is: " + passType;
            LogC.info(TAG, result);
            // The same text that was logged is also sent to analytics at once under
            // "add_expire_remind", so the return code, source and pass type show up in both
            // places.
            BaseHianalyticsUtil.reportLogImmediately("add_expire_remind", result);
            return cloudRemindResponse;
        }
    }

    public void deleteAndAddUserExpireRemind(OCRPassDataInfo iDCardDataBean) {
        deleteAndAddExpireRemind("user", iDCardDataBean);
    }

    /**
     * Shorthand that tags the request with source "user".
     */
    public CloudRemindResponse addExpireRemind(OCRPassDataInfo ocrPassDataInfo) {
        return addExpireRemindByInfo("user", ocrPassDataInfo);
    }

    /**
     * The add runs only when the delete returned 0; any other code, including 1 for a null pass,
     * ends here with only the delete logged, and neither result reaches the caller.
     */
    public void deleteAndAddExpireRemind(String source, OCRPassDataInfo ocrPassDataInfo) {
        LogC.info(TAG, "deleteAndAddExpireRemind, source is: " + source);
        // deleteExpireRemindByInfo returns a CloudRemindResponse, and the assignment to
        // CardServerBaseResponse compiles only because that type is a subtype of it.
        CardServerBaseResponse deleteResponse = deleteExpireRemindByInfo(source, ocrPassDataInfo);
        LogC.info(TAG, "deleteAndAddExpireRemind, deleteExpireRemind, returnCode is: " + deleteResponse.getReturnCode());
        if (deleteResponse.getReturnCode() != 0) {
            return;
        }

        CloudRemindResponse addResponse = addExpireRemindByInfo(source, ocrPassDataInfo);
        LogC.info(TAG, "deleteAndAddExpireRemind, addExpireRemind, returnCode is: " + addResponse.getReturnCode());
    }

    public CloudRemindResponse deleteExpireRemindByInfo(String source, OCRPassDataInfo ocrPassDataInfo) {
        if (ocrPassDataInfo == null) {
            LogC.e(TAG, "deleteExpireRemind, info is null");
            return new CloudRemindResponse(1, "RESPONSE_MESSAGE_PARAMS_ERROR");
        }

        // A delete needs only the serial number and pass type to identify the reminder; no times
        // or content are built.
        return deleteExpireRemind(source, ocrPassDataInfo.getSerialNumber(), ocrPassDataInfo.getPassTypeIdentifier());
    }

    /**
     * Unlike the add path, no control switch is checked here, so deletes are still sent while
     * reminders are switched off.
     */
    public CloudRemindResponse deleteExpireRemind(String source, String serialNumber, String passType) {
        LogC.info(TAG, "deleteExpireRemind, source is: " + source + ", passType is: " + passType);
        if (StringUtil.isAnyEmpty(true, source, serialNumber, passType)) {
            LogC.e(TAG, "deleteExpireRemind, params contain empty");
            return new CloudRemindResponse(1, "RESPONSE_MESSAGE_PARAMS_ERROR");
        }

        CloudRemindRequest remindRequest = new CloudRemindRequest();
        remindRequest.setSerialNumber(serialNumber);
        remindRequest.setPassType(passType);
        remindRequest.setOperType("delete");
        remindRequest.setSource(source);
        remindRequest.setAction(24);
        CloudRemindResponse cloudRemindResponse = CloudRemindOperator.getInstance().reportCloudRemind(remindRequest);
        String result = "deleteExpireRemind, returnCode is: " + cloudRemindResponse.getReturnCode() + ", source is: " + source
                + ", passType is: " + passType;
        LogC.info(TAG, result);
        BaseHianalyticsUtil.reportLogImmediately("delete_expire_remind", result);
        return cloudRemindResponse;
    }

    /**
     * The response is discarded, so callers cannot tell whether the delete succeeded.
     */
    public void deleteUserExpireRemind(OCRPassDataInfo iDCardDataBean) {
        deleteExpireRemindByInfo("user", iDCardDataBean);
    }

    /**
     * Guards run in order: login, agreement, the done flag, storage permission, network. A failing
     * guard only logs and returns without setting the flag, so a later call tries again.
     */
    public void queryAndAddHistoryExpireRemind() {
        LogC.info(TAG, "queryAndAddHistoryExpireRemind");
        if (!AccountManager.getInstance().isLogin(BaseCommonContext.getAppContext())) {
            LogC.e(TAG, "queryAndAddHistoryExpireRemind, not login");
        } else if (!LicenseCommonUtil.isAgreementAccepted()) {
            LogC.e(TAG, "queryAndAddHistoryExpireRemind, not accept agreement");
        } else if (UserCenterPreferences.getInstance(BaseCommonContext.getAppContext())
                .getBoolean("sp_key_is_added_history_expire_remind", false)) {
            LogC.e(TAG, "queryAndAddHistoryExpireRemind, added");
        } else if (!WalletPermissionsUtil.hasStoragePermission()) {
            LogC.e(TAG, "queryAndAddHistoryExpireRemind, no storage permission");
        } else if (!NetworkUtil.isNetworkConnected(BaseCommonContext.getAppContext())) {
            LogC.e(TAG, "queryAndAddHistoryExpireRemind, no network");
        } else {
            PassDataQueryManager passDataQueryManager = new PassDataQueryManager(BaseCommonContext.getAppContext());
            // Each group in LICENSE_TYPES is queried separately; an empty group is logged and
            // skipped without stopping the other groups.
            for (String passTypeGroup : CloudRemindConstant.LICENSE_TYPES) {
                LogC.info(TAG, "queryAndAddHistoryExpireRemind, passTypeGroup is: " + passTypeGroup);
                List<IPassData> iPassDataList = passDataQueryManager.queryPassData(passTypeGroup);
                if (ListUtils.isEmpty(iPassDataList)) {
                    LogC.e(TAG, "queryAndAddHistoryExpireRemind, iPassDataList is empty");
                } else {
                    for (IPassData iPassData : iPassDataList) {
                        // If the conversion gives a null pass, the delete returns code 1 and the
                        // add is skipped for that pass only.
                        deleteAndAddExpireRemind("history", PassDataExchangeUtil.getOcrPassDataInfo(iPassData));
                    }
                }
            }

            // Set once every group has been processed, whatever each report returned, so later
            // calls stop at the flag guard and the history is not sent again.
            UserCenterPreferences.getInstance(BaseCommonContext.getAppContext())
                    .putBoolean("sp_key_is_added_history_expire_remind", true);
        }
    }
}
