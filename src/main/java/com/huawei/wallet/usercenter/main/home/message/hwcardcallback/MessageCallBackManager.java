/*
 * Sends one "new message" callback to the server and throttles it by each message's stored
 * frequency. sendPendingCallBacks takes the rows from queryVanishMessageData and skips any row
 * without a usable web-service URL or merchant id. It picks the first row whose minutes since its
 * last exhibit time exceed its frequency. For that row, requestCallBack copies the row's fields
 * into a request and runs it through MsgHcardCallbackTask. The server time is then written back as
 * the row's new last exhibit time. The stored context is the only state, and it is shared by every
 * call.
 */
package com.huawei.wallet.usercenter.main.home.message.hwcardcallback;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.newmessage.db.NewMessageCenterDBInfo;
import com.huawei.wallet.newmessage.manager.NewMessageManager;
import com.huawei.wallet.newmessage.util.TimeUtil;
import com.huawei.wallet.usercenter.main.home.message.MessageAutoMissManager;
import com.huawei.wallet.usercenter.push.function.TimeTool;

import java.util.List;

public class MessageCallBackManager {
    /**
     * Resolved into a full URL by AddressNameMgr under the "VirtualCard" service name;
     * MsgHcardCallbackTask puts the same path into the JSON header.
     */
    public static final String callBackApiPath = "api/v1/client/callBackNewMessage";
    public static final String logTag = "MessageCallBackManager";

    public Context context;

    public MessageCallBackManager(Context context) {
        this.context = context;
    }

    /**
     * Builds the URL, copies six fields of the stored message into a request and returns whatever
     * processTask returns. The caller in this class ignores the result, so a failed callback still
     * counts as sent.
     */
    public final MsgHcardCallbackResponse requestCallBack(NewMessageCenterDBInfo dbInfo) {
        String url = AddressNameMgr.getInstance().getRestfulAddress(callBackApiPath, "VirtualCard", null, context);
        MsgHcardCallbackTask task = new MsgHcardCallbackTask(context, url);
        MsgHcardCallbackRequest request = new MsgHcardCallbackRequest();
        request.setMsgId(dbInfo.getId());
        request.setMerchantId(dbInfo.getMerchantId());
        request.setTemplateId(dbInfo.getTemplateId());
        request.setWebServiceUrl(dbInfo.getWebServiceUrl());
        request.setActionRelatedId(dbInfo.getActionRelatedId());
        request.setWebServiceParam(dbInfo.getWebServiceParam());
        return task.processTask(request);
    }

    /**
     * At most one callback goes out per call, and it uses a single server time for both the check
     * and the timestamp update.
     */
    public void sendPendingCallBacks() {
        MessageAutoMissManager messageAutoMissManager = new MessageAutoMissManager(context);
        List<NewMessageCenterDBInfo> newMessageDbInfoList = messageAutoMissManager.queryVanishMessageData();
        NewMessageManager newMessageManager = new NewMessageManager();
        long serverTime = TimeTool.getServerTime(context);
        for (NewMessageCenterDBInfo dbInfo : newMessageDbInfoList) {
            // The literal text "null" counts as missing, as well as null and empty, so such rows
            // are skipped and never get a callback.
            if (isEmptyOrNullValue(dbInfo.getWebServiceUrl()) || isEmptyOrNullValue(dbInfo.getMerchantId())) {
                LogC.debug(logTag, "webServiceUrl or merchantId is null");
            } else {
                boolean timeOk = isTimeOk(serverTime, dbInfo);
                if (timeOk) {
                    requestCallBack(dbInfo);
                    updateLastExhibitTime(serverTime, newMessageManager, dbInfo);
                    // Returning here stops the loop, so later eligible rows wait for the next call
                    // to this method.
                    return;
                } else {
                    LogC.debug(logTag, "isTimeOK() is false, nothing todo");
                }
            }
        }
    }

    /**
     * Treats the string "null" like an empty value, because stored fields may hold that text
     * instead of a real null.
     */
    public final boolean isEmptyOrNullValue(String value) {
        return TextUtils.isEmpty(value) || "null".equals(value);
    }

    /**
     * Truncates the elapsed time to whole minutes and requires it to be strictly greater than the
     * frequency. For example, 630000 ms since the last exhibit gives 10 minutes: frequency 10
     * gives false and frequency 9 gives true. A null frequency always gives false.
     */
    public final boolean isTimeOk(long serverTime, NewMessageCenterDBInfo dbInfo) {
        long lastExhibitTimeTmp = TimeUtil.parseDateToMillis(dbInfo.getLastExhibitTime());
        int min = (int) ((serverTime - lastExhibitTimeTmp) / 60000);
        Integer frequency = dbInfo.getFrequency();
        LogC.info(logTag, "isTimeOK() min = " + min + ", frequency = " + frequency);

        if (frequency == null) {
            LogC.error(logTag, "isTimeOK() return false, because frequency is null");
            return false;
        } else if (min > frequency.intValue()) {
            LogC.info(logTag, "isTimeOK() return true");
            return true;
        } else {
            LogC.error(logTag, "isTimeOK() return false, because min <= frequency");
            return false;
        }
    }

    /**
     * Formats the server time with the pay-util TimeUtil and saves the whole row, which lets
     * isTimeOk measure the next interval from this moment.
     */
    public final void updateLastExhibitTime(long serverTime, NewMessageManager newMessageManager, NewMessageCenterDBInfo dbInfo) {
        dbInfo.setLastExhibitTime(com.huawei.pay.util.common.TimeUtil.formatDateTime(serverTime));
        newMessageManager.updateMessageDbInfo(dbInfo);
    }

}
