/*
 * Turns pass push messages into refreshed pass data and user notifications. processPushMsg first
 * requires a logged-in account with a stored user id and an accepted agreement. It then compares
 * the message's push token with the local one on a pool thread, and onPushTokenChecked runs one
 * pass update at a time, parking messages that arrive meanwhile in a static list shared by all
 * instances. After the matching stored pass syncs with the server, the pass is read again and a
 * notification is shown at once for notify types in the VIP dictionary, or otherwise only when the
 * silent window and the per-type and global daily limits allow it. Each shown notification is
 * stored with its random id, so it counts toward later daily limits and can be cancelled by pass
 * number.
 */
package com.huawei.wallet.passcommon.base.passcomponent.model.jwe.notification;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.notification.WalletNotificationManager;
import com.huawei.wallet.passcommon.base.passcomponent.constants.NotificationConstants;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.AddPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.PassPushMsgInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.listener.PassPushCallback;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.PassTypeIdInfoRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassTypeIdInfoResponse;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.notification.PassNotificationDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.notification.PassNotificationTableOperator;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.JwtNfcCardUpdateOperator;
import com.huawei.wallet.passcommon.business.whitecard.server.WalletPassServer;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PassPushManager implements PassPushCallback {
    private static final String TAG = "PassPushManager";
    /**
     * Dictionary and item names read through getPushDicValue; the three items hold the global
     * daily limit, the fallback silent window and the semicolon-separated VIP notify types.
     */
    private static final String WALLETKIT_DICNAME = "WalletKit";
    private static final String WALLETKIT_ITEMNAME_PUSH_RESTRICT = "push_restrict";
    private static final String WALLETKIT_ITEMNAME_PUSH_SILENT_TIME = "push_silent_time";
    private static final String WALLETKIT_ITEMNAME_VIP_PUSH = "notification_immediate_notify";
    /**
     * JSON keys inside the item values: "times" in the push_restrict item, start_silent and
     * end_silent in the push_silent_time item.
     */
    private static final String WALLETKIT_PUSH_RESTRICT_KEY_TIMES = "times";
    private static final String WALLETKIT_PUSH_SILENT_TIME_KEY_END_SILENT = "end_silent";
    private static final String WALLETKIT_PUSH_SILENT_TIME_KEY_START_SILENT = "start_silent";
    /**
     * Static, so the one-update-at-a-time rule covers every PassPushManager instance; it is set
     * and cleared around updatePass in onPushTokenChecked.
     */
    private static boolean isDownLoadingPass = false;
    // Push messages that arrived while a pass update was already running
    private static List<PassPushMsgInfo> updateList = new ArrayList();
    /**
     * Used for account lookups, pass database queries, server requests and showing notifications.
     */
    protected Context context;

    /**
     * Compares the token carried by a push message with the token held by AddPassManager and
     * reports the result to the callback; checkPushToken schedules it on a pool thread.
     */
    public static class CheckPushTokenRunnable implements WalletRunnable {
        private PassPushCallback callBack;
        private PassPushMsgInfo passPushMsgInfo;

        public CheckPushTokenRunnable(PassPushMsgInfo passPushMsgInfo, PassPushCallback callBack) {
            this.passPushMsgInfo = passPushMsgInfo;
            this.callBack = callBack;
        }

        @Override
        public void run() {
            String remotePushToken = this.passPushMsgInfo.getPushToken();
            String localPushToken = AddPassManager.getInstance().getPushToken();
            // With a null callback the check still runs, but nobody receives the outcome.
            if (this.callBack != null) {
                // An empty remote token counts as a mismatch even when the local token is empty
                // too, so a message without a token is always dropped.
                if (TextUtils.isEmpty(remotePushToken)) {
                    LogC.infoWithFlag(PassPushManager.TAG, "checkPushToken remotePushToken is empty", false);
                    this.callBack.onPushTokenChecked(this.passPushMsgInfo, false);
                } else if (remotePushToken.equals(localPushToken)) {
                    this.callBack.onPushTokenChecked(this.passPushMsgInfo, true);
                } else {
                    LogC.infoWithFlag(PassPushManager.TAG, "checkPushToken remotePushToken is not equals localPushToken", false);
                    this.callBack.onPushTokenChecked(this.passPushMsgInfo, false);
                }
            }
        }
    }

    public PassPushManager(Context context) {
        this.context = context;
    }

    /**
     * Entry point for a parsed message; when the account gate fails the message is dropped with no
     * callback, otherwise processing continues asynchronously in onPushTokenChecked on this
     * instance.
     */
    public void processPushMsg(PassPushMsgInfo passPushMsgInfo) {
        LogC.infoWithFlag(TAG, "process push begin", false);
        if (checkAccountAndAgreement()) {
            checkPushToken(passPushMsgInfo, this);
        }
    }

    /**
     * True only when an account is logged in, a user id is stored in preferences and the agreement
     * was accepted; for example a logged-in account with an empty stored user id yields false.
     */
    public boolean checkAccountAndAgreement() {
        boolean isLogin = AccountManager.getInstance().isAccountLogin(this.context);
        boolean isTrueLogin = false;
        if (isLogin) {
            String memberId = AccountManager.getInstance().getUserIdFromPreferences(this.context);
            LogC.info(TAG, "checkAccountAndAgreement  userId empty " + TextUtils.isEmpty(memberId));
            LogC.info(TAG, "checkAccountAndAgreement  isAcceptAgreement " + LicenseCommonUtil.isAcceptAgreement());
            if (!(TextUtils.isEmpty(memberId) || !LicenseCommonUtil.isAcceptAgreement())) {
                isTrueLogin = true;
            }
            return isTrueLogin;
        }
        LogC.info(TAG, "checkAccountAndAgreement  hasLoginHWAccount false");
        return false;
    }

    /**
     * The second parameter is the callback, not an Android context; it receives onPushTokenChecked
     * from the pool thread.
     */
    public void checkPushToken(PassPushMsgInfo passPushMsgInfo, PassPushCallback context) {
        ThreadPoolFactory.executeByType(10010, TAG, "checkPushToken", new CheckPushTokenRunnable(passPushMsgInfo, context));
    }

    @Override
    public void onPushTokenChecked(PassPushMsgInfo passPushMsgInfo, boolean isMatched) {
        if (isMatched) {
            LogC.infoWithFlag(TAG, "push token valid, proceed", false);
            if (!TextUtils.isEmpty(AccountManager.getInstance().getUserIdFromPreferences(this.context))) {
                ThreadPoolFactory.executeByType(10010, TAG, "onPushTokenChecked", new WalletRunnable() {
                    @Override
                    public void run() {
                        LogC.infoWithFlag(PassPushManager.TAG, "updatePass begin", false);
                        // While another update runs, the message waits in updateList instead of
                        // starting a second update.
                        if (PassPushManager.isDownLoadingPass) {
                            LogC.infoWithFlag(PassPushManager.TAG, "new pending push come, add to list", false);
                            PassPushManager.updateList.add(passPushMsgInfo);
                            return;
                        }
                        PassPushManager.isDownLoadingPass = true;
                        // updatePass runs synchronously inside this task, so the flag stays set
                        // through the lookup, sync and notification steps.
                        PassPushManager.this.updatePass(passPushMsgInfo);
                        PassPushManager.isDownLoadingPass = false;
                        // A message that was queued earlier and is now being processed removes
                        // itself here once its update is done.
                        if (PassPushManager.updateList.contains(passPushMsgInfo)) {
                            LogC.infoWithFlag(PassPushManager.TAG, "remove pending push in updateList", false);
                            PassPushManager.updateList.remove(passPushMsgInfo);
                        }
                        // Only the head of the list is restarted, through a new pool task; it
                        // stays in the list until its own run removes it at the contains check
                        // above, and each finished run then picks the next head in turn.
                        if (PassPushManager.updateList.size() > 0 && PassPushManager.updateList.get(0) != null) {
                            LogC.infoWithFlag(PassPushManager.TAG, "get pending push in updateList and update", false);
                            PassPushMsgInfo pendingMsgInfo = PassPushManager.updateList.get(0);
                            PassPushManager.this.onPushTokenChecked(pendingMsgInfo, true);
                        }
                    }
                });
                return;
            }
            return;
        }
        LogC.infoWithFlag(TAG, "push token doesn`t match account`s token, push msg abandoned", false);
    }

    /**
     * Returns null when Gson reports malformed JSON, and Gson also yields null for null or empty
     * input, so callers must check before processPushMsg.
     */
    public PassPushMsgInfo parsePushMsg(String msg) {
        PassPushMsgInfo JWEPushInfo = null;
        Gson gson = new Gson();
        try {
            JWEPushInfo = gson.fromJson(msg, PassPushMsgInfo.class);
        } catch (JsonSyntaxException e) {
            LogC.infoWithFlag(TAG, "parsing push msg error", false);
        }
        return JWEPushInfo;
    }

    /**
     * Looks up stored passes by their pass type column; nothing further happens when none exist
     * for the message's type.
     */
    private void updatePass(PassPushMsgInfo passPushMsgInfo) {
        String passTypeId = passPushMsgInfo.getPassType();
        String serialNumber = passPushMsgInfo.getPassNumber();
        LogC.infoWithFlag(TAG, "passTypeId = " + passTypeId + " , passNum = " + PassUtil.getSerialNumberTail(serialNumber), false);
        List<PassDBInfo> passDBInfos = PassOperateManager.getInstance(this.context).queryPassMainTableSimple("passTypeIdentifier", passTypeId);
        if (passDBInfos == null || passDBInfos.size() <= 0) {
            LogC.infoWithFlag(TAG, "passDBInfos is empty, no pass found ", false);
        } else {
            donwloadAndShowNotification(passDBInfos, passPushMsgInfo);
        }
    }

    /**
     * Walks the stored passes of the type and acts on the first whose stored data parses and has a
     * serial number equal to the message's pass number; rows that fail to parse are skipped.
     * Example: with rows holding serials "A1" and "B2" and a message number "B2", only the second
     * row is synced.
     */
    private void donwloadAndShowNotification(List<PassDBInfo> passDBInfos, PassPushMsgInfo passPushMsgInfo) {
        String passTypeId = passPushMsgInfo.getPassType();
        String serialNumber = passPushMsgInfo.getPassNumber();
        LogC.infoWithFlag(TAG, "passDBInfos.size = " + passDBInfos.size(), false);
        int ix = 0;
        while (passDBInfos != null && ix < passDBInfos.size()) {
            PassDBInfo passDBInfo = passDBInfos.get(ix);
            PassDataInfo oldPassInfo = PassUtil.jsonToObject(passDBInfo.getPassData(), PassDataInfo.class);
            if (oldPassInfo == null || oldPassInfo.getSerialNumber() == null || !oldPassInfo.getSerialNumber().equals(serialNumber)) {
                ix++;
            } else {
                LogC.infoWithFlag(TAG, " serialNumber is exist", false);
                downLoadUpdatePass(passPushMsgInfo, passTypeId, passDBInfo, oldPassInfo);
                // Clears the shared flag as soon as the sync and notification steps return;
                // onPushTokenChecked clears it again afterwards.
                isDownLoadingPass = false;
                return;
            }
        }
        LogC.infoWithFlag(TAG, "passnumber doesn`t match", false);
    }

    /**
     * The server sync is synchronous and returns whether it succeeded; a failed sync ends the flow
     * with no notification.
     */
    private void downLoadUpdatePass(PassPushMsgInfo passPushMsgInfo, String passTypeId, PassDBInfo passDBInfo, PassDataInfo oldPassDataInfo) {
        boolean success = new PassDataManager(this.context).syncUpdatePassForPassPush(passTypeId, passDBInfo, oldPassDataInfo);
        LogC.infoWithFlag(TAG, "update pass complete", false);
        if (success) {
            dealWithUpdatePass(passPushMsgInfo, passDBInfo, oldPassDataInfo);
        } else {
            LogC.infoWithFlag(TAG, "update pass failed, pass data is invalid", false);
        }
    }

    /**
     * Runs after a successful sync: handles the linked-device expiry type, reads the pass again,
     * then decides whether to notify.
     */
    private void dealWithUpdatePass(PassPushMsgInfo passPushMsgInfo, PassDBInfo passDBInfo, PassDataInfo oldPassDataInfo) {
        // Only this notify type starts the NFC card expiry processing; the flow still continues to
        // the notification checks below.
        if (passPushMsgInfo.getNotifyType().equals("Notify_LinkDevicePass_Expire")) {
            JwtNfcCardUpdateOperator jwtOperator = JwtNfcCardUpdateOperator.createOperator(this.context, passDBInfo, null);
            if (jwtOperator != null) {
                jwtOperator.startProcessAmberExpire();
            }
        }
        LogC.infoWithFlag(TAG, "update pass success", false);
        // The pass is read again from the database so the notification uses the data just synced;
        // a null result, from no matching row or a pass state other than 1, ends here.
        PassDataInfo newPass = checkPassStatusValid(this.context, passPushMsgInfo.getPassType(), passPushMsgInfo.getPassNumber());
        if (newPass == null) {
            return;
        }
        // From here the message carries the organization pass id, so the intent extras and the
        // stored notification row use it instead of the original serial number.
        passPushMsgInfo.setPassNumber(newPass.getOrganizationPassId());
        // Notify types in the VIP dictionary skip the silent time and frequency checks. Both use the
        // refreshed pass data.
        if (isVIPPush(passPushMsgInfo)) {
            pushNotification(passPushMsgInfo, newPass);
        } else if (checkPushRestrict(passPushMsgInfo.getPassType(), newPass)) {
            pushNotification(passPushMsgInfo, newPass);
        } else {
            LogC.infoWithFlag(TAG, "push is being restricted", false);
        }
    }

    /**
     * Returns true only when the pass type query succeeds, the current time is outside the silent
     * window and neither the per-type nor the global daily limit is reached. Silent bounds and the
     * per-type limit come from the pass type's server reserve; missing bounds fall back to the
     * push_silent_time item, and the global limit comes from push_restrict. Any non-zero return
     * code blocks the notification.
     */
    public boolean checkPushRestrict(String passTypeId, PassDataInfo newPassDataInfo) {
        WalletPassServer walletPassServer = new WalletPassServer(this.context, null);
        PassTypeIdInfoRequest passTypeIdInfoRequest = new PassTypeIdInfoRequest();
        passTypeIdInfoRequest.setAppId("com.huawei.wallet");
        passTypeIdInfoRequest.setPassTypeId(passTypeId);
        LogC.infoWithFlag(TAG, "checkPushRestrict: queryPassType begin", false);
        PassTypeIdInfoResponse passTypeIdInfo = walletPassServer.queryPassTypeIdInfo(passTypeIdInfoRequest);
        LogC.infoWithFlag(TAG, "checkPushRestrict: queryPassType end response = " + passTypeIdInfo.returnCode, false);
        if (passTypeIdInfo.returnCode != 0) {
            return false;
        }
        int pushTypeRestrict;
        String reserve = passTypeIdInfo.getReserve();
        // parseReserve gives null for a null or empty reserve, and then no reserve bounds and no
        // per-type limit apply.
        PassReserveInfo reserveInfo = parseReserve(reserve);
        String silentStart = null;
        String silentEnd = null;
        if (reserveInfo != null) {
            silentStart = reserveInfo.getSilenceStart();
            silentEnd = reserveInfo.getSilenceEnd();
            LogC.infoWithFlag(TAG, "checkPushRestrict: from reserve : silentStart = " + silentStart + " , silentEnd = " + silentEnd, false);
            try {
                // A missing or non-numeric remindFrequency becomes -1, meaning no per-type limit;
                // for example "3" allows three notifications of this type per day.
                pushTypeRestrict = Integer.parseInt(reserveInfo.getRemindFrequency());
            } catch (NumberFormatException e) {
                LogC.infoWithFlag(TAG, "checkPushRestrict NumberFormatException while formatting remindFrequency", false);
                pushTypeRestrict = -1;
            }
            LogC.infoWithFlag(TAG, "checkPushRestrict pushTypeRestrict = " + pushTypeRestrict, false);
        } else {
            pushTypeRestrict = -1;
            LogC.infoWithFlag(TAG, "checkPushRestrict: reserve is null! no restriction!", false);
        }
        // The dictionary window is used only when at least one reserve bound is empty, and then it
        // overwrites both bounds; a parse failure keeps whatever bounds were read before it.
        if (TextUtils.isEmpty(silentStart) || TextUtils.isEmpty(silentEnd)) {
            String silentTimeDic = getSilentTimeRestrictDic();
            if (TextUtils.isEmpty(silentTimeDic)) {
                LogC.infoWithFlag(TAG, "checkPushRestrict: dic data is not String", false);
            } else {
                try {
                    LogC.infoWithFlag(TAG, "checkPushRestrict: silentTimeDic = " + silentTimeDic, false);
                    JSONObject jsonObject = new JSONObject(silentTimeDic);
                    silentStart = jsonObject.getString(WALLETKIT_PUSH_SILENT_TIME_KEY_START_SILENT);
                    silentEnd = jsonObject.getString(WALLETKIT_PUSH_SILENT_TIME_KEY_END_SILENT);
                } catch (JSONException e2) {
                    LogC.infoWithFlag(TAG, "checkPushRestrict: exception while parsing silent time restrict", false);
                }
            }
        } else {
            LogC.infoWithFlag(TAG, "checkPushRestrict false,silentStart empty is " + TextUtils.isEmpty(silentStart) + ";silentEnd empty is " + TextUtils.isEmpty(silentEnd), false);
        }
        // The window decision is delegated to NotificationUtil.isInSilentTime on the chosen
        // bounds, which may still be null at this point.
        boolean isInSilent = NotificationUtil.isInSilentTime(silentStart, silentEnd);
        int pushRestrictDic = getPushRestrictDic();
        LogC.infoWithFlag(TAG, "checkPushRestrict: pushRestrictDic = " + pushRestrictDic, false);
        // The per-type limit counts today's stored notifications of this pass type; the global
        // limit passes a null type to the same count.
        boolean isTypeRestrcted = pushTypeRestrict == -1 ? false : isBeingRestricted(passTypeId, pushTypeRestrict);
        boolean isPushRestrcted = isBeingRestricted(null, pushRestrictDic);
        LogC.infoWithFlag(TAG, "isInSilent = " + isInSilent + ", isTypeRestrcted = " + isTypeRestrcted + ", isPushRestrcted = " + isPushRestrcted, false);
        if (!isInSilent && !isTypeRestrcted && !isPushRestrcted) {
            return true;
        }
        LogC.infoWithFlag(TAG, "checkPushRestrict false,isInSilent is " + isInSilent + ";isTypeRestrcted is " + isTypeRestrcted + ";isPushRestrcted is +" + isPushRestrcted, false);
        return false;
    }

    /**
     * Gson returns null for a null or empty reserve string; malformed JSON is not caught here and
     * propagates to the caller.
     */
    public PassReserveInfo parseReserve(String reserve) {
        return new Gson().fromJson(reserve, PassReserveInfo.class);
    }

    /**
     * Chooses the content builder by the notify type stored in the NotificationConstants entry
     * keyed by the message's notify type, so the lookup key and the dispatch value are separate.
     * An unknown key, or an entry whose type is none of the seven handled ones, gives null.
     */
    private NotificationContentInfo makeNotifyContent(PassPushMsgInfo pushMsgInfo, PassDataInfo newPassDataInfo) {
        if (NotificationConstants.notificationContentMap.containsKey(pushMsgInfo.getNotifyType())) {
            String notifyType = NotificationConstants.notificationContentMap.get(pushMsgInfo.getNotifyType()).getNotifyType();
            NotificationContentAdapter adapter = new NotificationContentAdapter(this.context);
            if (!TextUtils.isEmpty(notifyType) && "Notify_BoardingPass_Departure".equals(notifyType)) {
                return adapter.makeFlightDepartureNotification(pushMsgInfo, newPassDataInfo);
            }
            if (!TextUtils.isEmpty(notifyType) && "Notify_BoardingPassGate_Rescheduled".equals(notifyType)) {
                return adapter.makeFlightBoardingGateNotification(pushMsgInfo, newPassDataInfo);
            }
            if (!TextUtils.isEmpty(notifyType) && "Notify_BoardingPassTime_Rescheduled".equals(notifyType)) {
                return adapter.makeFlightBoardingTimeNotification(pushMsgInfo, newPassDataInfo);
            }
            if (!TextUtils.isEmpty(notifyType) && "Notify_DeparturePassTime_Rescheduled".equals(notifyType)) {
                return adapter.makeFlightDepartureTimeNotification(pushMsgInfo, newPassDataInfo);
            }
            if (!TextUtils.isEmpty(notifyType) && "Notify_Offer_Expire".equals(notifyType)) {
                return adapter.makeOfferExpireNotification(pushMsgInfo, newPassDataInfo);
            }
            if (!TextUtils.isEmpty(notifyType) && "Notify_Tickets_Start".equals(notifyType)) {
                return adapter.makeTicketStartNotification(pushMsgInfo, newPassDataInfo);
            }
            if (TextUtils.isEmpty(notifyType) || !"Notify_Transit_Departure".equals(notifyType)) {
                LogC.infoWithFlag(TAG, "sample notifyType is null or no notifyType:" + pushMsgInfo.getNotifyType(), false);
                return null;
            }
            return adapter.makeTransitDepartureNotification(pushMsgInfo, newPassDataInfo);
        }
        LogC.infoWithFlag(TAG, " no matched notifyType in local map : " + pushMsgInfo.getNotifyType(), false);
        return null;
    }

    /**
     * Shows nothing when no content can be built; otherwise it shows the notification and records
     * it in the notification table.
     */
    public void pushNotification(PassPushMsgInfo pushMsgInfo, PassDataInfo newPassDataInfo) {
        NotificationContentInfo notifyContent = makeNotifyContent(pushMsgInfo, newPassDataInfo);
        if (notifyContent == null) {
            LogC.infoWithFlag(TAG, "notifyContent is null ,no notify content found for notifyType:" + pushMsgInfo.getNotifyType(), false);
            return;
        }
        // makeDestination returns null when the pass type is empty or its group is not one of the
        // six handled groups, and that null intent is passed on as is.
        Intent detailIntent = makeDestination(pushMsgInfo);
        // The random id links the shown notification to its stored row, which cleanNotification
        // later uses to cancel it.
        int notifyId = SecureCommonUtil.getSecureRandom().nextInt();
        LogC.infoWithFlag(TAG, " pushNotification : start notify", false);
        WalletNotificationManager.getInstance(this.context).showNotification(notifyId, notifyContent.getNotifyTitile(), notifyContent.getNotifyContent(), detailIntent);
        PassNotificationDBInfo notificationDBInfo = new PassNotificationDBInfo();
        notificationDBInfo.setPassNo(pushMsgInfo.getPassNumber());
        notificationDBInfo.setPassTypeId(pushMsgInfo.getPassType());
        notificationDBInfo.setPushToken(pushMsgInfo.getPushToken());
        // The timestamp lets isBeingRestricted count this notification against today's limits.
        notificationDBInfo.setTimeStamp(System.currentTimeMillis());
        notificationDBInfo.setNotifyId(notifyId);
        new PassNotificationTableOperator().insertItem(notificationDBInfo);
    }

    /**
     * Frequency -1 means no limit and 0 blocks every notification; any other value blocks once
     * today's stored notification count reaches it. Example: frequency 2 with two rows between
     * midnight and now returns true. A null list or a date parse error returns false.
     */
    public boolean isBeingRestricted(String passTypeId, int frequency) {
        if (frequency == -1) {
            LogC.infoWithFlag(TAG, "isBeingRestricted : frequency is -1", false);
            return false;
        }
        if (frequency == 0) {
            LogC.infoWithFlag(TAG, "isBeingRestricted : frequency is 0", false);
            return true;
        }
        long currentTime = System.currentTimeMillis();
        // Formatting and then parsing the date drops the time of day, giving local midnight of
        // today.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = dateFormat.format(new Date(currentTime));
        try {
            // Count notifications sent since the start of today
            long startOfDay = dateFormat.parse(today).getTime();
            List<?> notifications = new PassNotificationTableOperator().queryByPassTypeIdAndTimeStamp(passTypeId, startOfDay, currentTime);
            if (notifications != null) {
                LogC.infoWithFlag(TAG, "isBeingRestricted : list.size = " + notifications.size(), false);
                return notifications.size() >= frequency;
            }
            LogC.infoWithFlag(TAG, "isBeingRestricted : list = null", false);
            return false;
        } catch (ParseException e) {
            LogC.infoWithFlag(TAG, "isBeingRestricted : date parse error", false);
            return false;
        }
    }

    /**
     * Matches the message's notify type exactly against each entry of the VIP item; an empty or
     * missing item means no type is VIP.
     */
    private boolean isVIPPush(PassPushMsgInfo pushMsgInfo) {
        List<String> vipList = getVIPPushDic();
        if (vipList != null && vipList.size() > 0) {
            for (String vipPush : vipList) {
                if (vipPush.equals(pushMsgInfo.getNotifyType())) {
                    LogC.infoWithFlag(TAG, "isVIPPush true", false);
                    return true;
                }
            }
        }
        LogC.infoWithFlag(TAG, "isVIPPush false", false);
        return false;
    }

    /**
     * Reads the global daily limit from the push_restrict item; for example {"times":"5"} gives 5.
     * An empty value, bad JSON or a non-numeric count gives -1, meaning no global limit.
     */
    private int getPushRestrictDic() {
        LogC.infoWithFlag(TAG, "getPushRestrictDic begin", false);
        String dicValue = getPushDicValue(WALLETKIT_ITEMNAME_PUSH_RESTRICT);
        if (TextUtils.isEmpty(dicValue)) {
            LogC.infoWithFlag(TAG, "getPushRestrictDic : dicValue is null", false);
            return -1;
        }
        try {
            return Integer.parseInt(new JSONObject(dicValue).getString(WALLETKIT_PUSH_RESTRICT_KEY_TIMES));
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, "getPushRestrictDic : parsing json error", false);
            return -1;
        } catch (NumberFormatException e2) {
            LogC.infoWithFlag(TAG, "getPushRestrictDic : NumberFormatException while formatting times", false);
            return -1;
        }
    }

    /**
     * Returns the raw JSON of the push_silent_time item, which checkPushRestrict parses for its
     * start_silent and end_silent keys.
     */
    private String getSilentTimeRestrictDic() {
        LogC.infoWithFlag(TAG, "getSilentTimeRestrictDic begin", false);
        return getPushDicValue(WALLETKIT_ITEMNAME_PUSH_SILENT_TIME);
    }

    /**
     * Splits the item on semicolons, so "A;B" gives ["A", "B"]; entries are not trimmed, so spaces
     * around a type prevent a match in isVIPPush.
     */
    private List<String> getVIPPushDic() {
        LogC.infoWithFlag(TAG, "getVIPPushDic begin", false);
        String dicValue = getPushDicValue(WALLETKIT_ITEMNAME_VIP_PUSH);
        if (!TextUtils.isEmpty(dicValue)) {
            return Arrays.asList(dicValue.split(";"));
        }
        return null;
    }

    /**
     * The request object only carries the dictionary and item names into
     * GetDicUtil.getDicDataSync, which is synchronous and waits on the calling thread.
     */
    public String getPushDicValue(String dicName) {
        QueryDicsRequset requset = new DefaultQueryDicsRequest();
        requset.setDicName(WALLETKIT_DICNAME);
        requset.setItemName(dicName);
        return GetDicUtil.getDicDataSync(requset.getDicName(), requset.getItemName());
    }

    /**
     * Reads the passes of the type again and returns the data of the first row whose serial number
     * equals the given one, but only when that row's pass state is 1; otherwise it returns null.
     */
    private PassDataInfo checkPassStatusValid(Context context, String passTypeId, String serialNumber) {
        List<PassDBInfo> passDBInfos = PassOperateManager.getInstance(context).queryPassMainTableSimple("passTypeIdentifier", passTypeId);
        PassDataInfo newPassDataInfo = null;
        if (passDBInfos == null || passDBInfos.size() <= 0) {
            LogC.infoWithFlag(TAG, "checkPassStatusValid : didn`t find pass in database ", false);
            return null;
        }
        PassDBInfo passDBInfo = null;
        PassDataInfo passDataInfo = null;
        for (int i = 0; i < passDBInfos.size(); i++) {
            passDataInfo = PassUtil.jsonToObject(passDBInfos.get(i).getPassData(), PassDataInfo.class);
            String remoteSerialNumber = passDataInfo.getSerialNumber();
            if (!TextUtils.isEmpty(remoteSerialNumber) && remoteSerialNumber.equals(serialNumber)) {
                LogC.infoWithFlag(TAG, "checkPassStatusValid : isExistSerialNumber serialNumber is exist", false);
                passDBInfo = passDBInfos.get(i);
                break;
            }
        }
        if (passDBInfo == null) {
            LogC.infoWithFlag(TAG, "passDBInfo is null, data error", false);
        } else if (1 == passDBInfo.getPassState()) {
            newPassDataInfo = passDataInfo;
        }
        return newPassDataInfo;
    }

    /**
     * Builds an intent for the ticket detail screen carrying the pass type and pass id, only for
     * the six listed groups resolved by PassUtil.getPassTypeGroup; other groups and an empty type
     * give null.
     */
    private Intent makeDestination(PassPushMsgInfo pushMsgInfo) {
        String passTypeId = pushMsgInfo.getPassType();
        if (TextUtils.isEmpty(passTypeId)) {
            LogC.errorWithFlagRaw(TAG, "passType is null", false);
            return null;
        }
        LogC.infoWithFlag(TAG, "makeDestination \uff1apassType is " + passTypeId, false);
        Intent detailIntent = new Intent();
        String type = PassUtil.getPassTypeGroup(this.context, passTypeId);
        Set<String> passTypeGroupSet = new HashSet();
        passTypeGroupSet.add("ticket_boardingpass_oversea");
        passTypeGroupSet.add("ticket_event_oversea");
        passTypeGroupSet.add("card_gift_oversea");
        passTypeGroupSet.add("coupon_offers_oversea");
        passTypeGroupSet.add("ticket_transit_oversea");
        passTypeGroupSet.add("card_loyalty_oversea");
        if (passTypeGroupSet.contains(type)) {
            detailIntent.setClassName(this.context.getPackageName(), "com.huawei.wallet.pass.ticket.common.ui.activity.TicketPassDetailActivity");
            detailIntent.setFlags(805306368);
            detailIntent.putExtra("PassType", pushMsgInfo.getPassType());
            // After dealWithUpdatePass this holds the organization pass id rather than the serial
            // number.
            detailIntent.putExtra("PassId", pushMsgInfo.getPassNumber());
        } else {
            LogC.errorWithFlagRaw(TAG, "not find match activity", false);
            return null;
        }
        return detailIntent;
    }

    /**
     * Cancels every notification recorded for the pass number; rows written through
     * dealWithUpdatePass store the organization pass id, so that is the value that matches them.
     * The stored rows themselves are not deleted here.
     */
    public void cleanNotification(String passNo) {
        LogC.infoWithFlag(TAG, "cleanNotification start ", false);
        List<PassNotificationDBInfo> notificationDBInfos = new PassNotificationTableOperator().queryByPassNo(passNo);
        List<Integer> notifyIds = new ArrayList();
        if (notificationDBInfos != null && notificationDBInfos.size() > 0) {
            LogC.infoWithFlag(TAG, "cleanNotification : notificationDBInfos.size = " + notificationDBInfos.size(), false);
            for (PassNotificationDBInfo notificationDBInfo : notificationDBInfos) {
                notifyIds.add(Integer.valueOf(notificationDBInfo.getNotifyId()));
            }
        } else {
            LogC.infoWithFlag(TAG, "cleanNotification : notificationDBInfos is empty ", false);
        }
        LogC.infoWithFlag(TAG, "cleanNotification : notifyIds.size = " + notifyIds.size(), false);
        if (notifyIds.size() > 0) {
            for (Integer intValue : notifyIds) {
                WalletNotificationManager.getInstance(this.context).cleanNotification(intValue.intValue());
            }
        }
    }
}
