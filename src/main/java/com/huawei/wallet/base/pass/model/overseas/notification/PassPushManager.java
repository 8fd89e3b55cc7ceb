/*
 * Handles pass push messages: it turns JSON into a PassPushMsgInfo, checks the login and agreement
 * state, and compares the message's push token with the local one on a pool thread. It then gets
 * the result back through onPushTokenChecked, implemented here. A valid token leads to a second
 * pool task. That task finds local passes of the pushed type, downloads an update for the one
 * whose serial number matches, and decides whether to show a notification. VIP notify types skip
 * all limits; others must pass the silent-window, per-type daily and global daily checks in
 * checkPushRestrict. Each shown notification is recorded with a random id in the notification
 * table, and those rows feed both the daily counts and cleanNotification.
 */
package com.huawei.wallet.base.pass.model.overseas.notification;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.base.R;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.wallet.base.common.grs.walletpass.WalletPassServer;
import com.huawei.wallet.base.pass.constants.NotificationConstants;
import com.huawei.wallet.base.pass.logic.downloadpass.DownLoadPassManager;
import com.huawei.wallet.base.pass.manager.AddPassManager;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.overseas.PassPushMsgInfo;
import com.huawei.wallet.base.pass.model.overseas.listener.PassPushCallback;
import com.huawei.wallet.base.pass.server.request.PassTypeIdInfoRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassTypeIdInfoResponse;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.storage.db.notification.PassNotificationDBInfo;
import com.huawei.wallet.base.pass.storage.db.notification.PassNotificationTableOperator;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.whitecard.logic.operator.AmberPersonalizeDataUpdateOperator;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.notification.WalletNotificationManager;
import com.huawei.wallet.util.LicenseCommonUtil;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own PassPushCallback, so processPushMsg routes the token check result back into
 * onPushTokenChecked on the same instance.
 */
public class PassPushManager implements PassPushCallback {
    private static final String TAG = PassPushManager.class.getSimpleName();

    private static final byte[] SYNC_UPDATE_LOCK = new byte[0];

    /**
     * Used for server, dictionary, database, resource and notification access throughout; every
     * flow here depends on it being non-null.
     */
    protected Context context;

    public PassPushManager(Context context){
        this.context = context;
    }

    /**
     * Entry point: nothing happens unless checkAccountAndAgreement passes, and the token check
     * then runs asynchronously, so this returns before any notification is shown.
     */
    public void processPushMsg(PassPushMsgInfo passPushMsgInfo){
        LogC.i(TAG, "process push begin", false);
        if(checkAccountAndAgreement()){
            checkPushToken(passPushMsgInfo, this);
        }
    }

    /**
     * All three conditions must hold: a logged-in account, a non-empty user id and an accepted
     * agreement; any one failing returns false.
     */
    public boolean checkAccountAndAgreement(){
        if(!PayAccountManager.getInstance().hasLoginHWAccount(context)
                || TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().getUserId())
                || !LicenseCommonUtil.isAcceptAgreement()){
            return false;
        }
        return true;
    }

    /**
     * Returns null when Gson throws a syntax error, so callers must null-check before passing the
     * result to processPushMsg.
     */
    public PassPushMsgInfo parsePushMsg(String msg){
        PassPushMsgInfo passPushMsgInfo = null;
        Gson gson = new Gson();
        try {
            passPushMsgInfo = gson.fromJson(msg, PassPushMsgInfo.class);
        }catch(JsonSyntaxException e){
            LogC.i(TAG, "parsing push msg error", false);
        }
        return passPushMsgInfo;
    }


    /**
     * Runs the comparison on the shared thread pool; the callback is invoked from that worker
     * thread, not the caller's.
     */
    public void checkPushToken(PassPushMsgInfo passPushMsgInfo, PassPushCallback callBack){
        CheckPushTokenRunnable command = new CheckPushTokenRunnable(passPushMsgInfo, callBack);
        ThreadPoolManager.getInstance().execute(command);
    }


    /**
     * Static so it holds no reference to the manager; it only knows the message and the callback
     * it was given.
     */
    static class CheckPushTokenRunnable implements Runnable{

        private PassPushMsgInfo passPushMsgInfo;

        private PassPushCallback callBack;

        public CheckPushTokenRunnable(PassPushMsgInfo passPushMsgInfo, PassPushCallback callBack){
            this.passPushMsgInfo = passPushMsgInfo;
            this.callBack = callBack;
        }

        @Override
        public void run() {
            // The local token comes from AddPassManager, so a message is accepted only if it was
            // sent to the token this device currently registered.
            String remotePushToken = passPushMsgInfo.getPushToken();
            String localPushToken = AddPassManager.getInstance().getPushToken();
            // With a null callback the comparison is skipped entirely and no result is reported.
            if(callBack != null){
                // An empty remote token is reported as invalid before comparing, so an empty local
                // token can never match it.
                if(TextUtils.isEmpty(remotePushToken)){
                    LogC.i(TAG, "checkPushToken remotePushToken is empty", false);
                    callBack.onPushTokenChecked(passPushMsgInfo, false);
                    return;
                }else if(remotePushToken.equals(localPushToken)){
                    LogC.i(TAG, "parsing push msg error", false);
                    callBack.onPushTokenChecked(passPushMsgInfo, true);
                }else{
                    LogC.i(TAG, "checkPushToken remotePushToken is not equals localPushToken", false);
                    callBack.onPushTokenChecked(passPushMsgInfo, false);
                }
            }
        }
    }


    /**
     * Item names and JSON keys read from the WalletKit dictionary through getPushDicValue.
     */
    private static final String WALLETKIT_DICNAME = "WalletKit";
    private static final String WALLETKIT_ITEMNAME_PUSH_RESTRICT = "push_restrict";
    private static final String WALLETKIT_PUSH_RESTRICT_KEY_TIMES = "times";
    private static final String WALLETKIT_ITEMNAME_PUSH_SILENT_TIME = "push_silent_time";
    private static final String WALLETKIT_PUSH_SILENT_TIME_KEY_START_SILENT = "start_silent";
    private static final String WALLETKIT_PUSH_SILENT_TIME_KEY_END_SILENT = "end_silent";
    private static final String WALLETKIT_ITEMNAME_VIP_PUSH = "notification_immediate_notify";



    /**
     * Returns true only when a push may be shown now. A server error or a non-zero return code
     * blocks the push. Example: reserve remindFrequency "2" with two notifications of this type
     * already stored today makes isTypeRestricted true, so the method returns false even when the
     * global limit and silent window allow it.
     */
    public boolean checkPushRestrict(String passTypeId, PassDataInfo localPassDataInfo){
        WalletPassServer passServer = new WalletPassServer(context,null);
        PassTypeIdInfoRequest request = new PassTypeIdInfoRequest();
        request.setAppId("com.huawei.wallet");
        request.setPassTypeId(passTypeId);
        LogC.i(TAG, "checkPushRestrict: queryPassType begin", false);
        PassTypeIdInfoResponse response = passServer.queryPassType(request);
        LogC.i(TAG, "checkPushRestrict: queryPassType end response = " + response.returnCode, false);
        if (response.returnCode != 0) {
            return false;
        }
        String silentStart = null;
        String silentEnd = null;
        int pushTypeRestirct = -1;

        // The server's reserve string is the per-pass-type source of the silent window and the
        // daily frequency; a null result leaves both unset.
        PassReserveInfo passReserveInfo = parseReserve(response.getReserve());
        if(passReserveInfo != null){

            silentStart = passReserveInfo.getSilenceStart();
            silentEnd = passReserveInfo.getSilenceEnd();
            LogC.i(TAG, "checkPushRestrict: from reserve : " +
                            "silentStart = "+silentStart+" , silentEnd = " + silentEnd
                    , false);
            // A missing or non-numeric remindFrequency becomes -1, which isBeingRestricted treats
            // as no per-type limit.
            try{
               pushTypeRestirct = Integer.parseInt(passReserveInfo.getRemindFrequency());
            }catch(NumberFormatException e){
                LogC.i(TAG, "checkPushRestrict NumberFormatException while formatting remindFrequency", false);
                pushTypeRestirct = -1;
            }
            LogC.i(TAG, "checkPushRestrict pushTypeRestrict = "+pushTypeRestirct, false);
        }else{
            LogC.i(TAG, "checkPushRestrict: reserve is null! no restriction!", false);
        }

        // Fall back to the silent time from the dictionary when the reserve lacks it
        if(TextUtils.isEmpty(silentStart) || TextUtils.isEmpty(silentEnd)){
            // The dictionary value is used only when either reserve bound is empty, and then it
            // replaces both bounds.
            String silentTimeDic = getSilentTimeRestrictDic();
            if(TextUtils.isEmpty(silentTimeDic)){
                LogC.i(TAG, "checkPushRestrict: dic data is not String", false);
            }else{
                try{
                    LogC.i(TAG, "checkPushRestrict: silentTimeDic = "+silentTimeDic, false);
                    JSONObject object = new JSONObject(silentTimeDic);
                    // If only start_silent parses before the exception, silentStart is overwritten
                    // while silentEnd keeps its earlier value.
                    silentStart = object.getString(WALLETKIT_PUSH_SILENT_TIME_KEY_START_SILENT);
                    silentEnd = object.getString(WALLETKIT_PUSH_SILENT_TIME_KEY_END_SILENT);
                }catch(JSONException e){
                    LogC.i(TAG, "checkPushRestrict: exception while parsing silent time restrict", false);
                }
            }
        }else{
            LogC.i(TAG, "checkPushRestrict false,silentStart empty is " + TextUtils.isEmpty(silentStart)
                    + ";silentEnd empty is " + TextUtils.isEmpty(silentEnd), false);
        }
        boolean isInSilentTime = NotificationUtil.isInSilentTime(silentStart, silentEnd);
        int pushRestriceDic = getPushRestrictDic();
        LogC.i(TAG, "checkPushRestrict: pushRestrictDic = "+pushRestriceDic, false);
        // The per-type check counts stored notifications filtered by this pass type id.
        boolean isTypeRestricted = (pushTypeRestirct == -1) ? false : isBeingRestricted(passTypeId, pushTypeRestirct);
        // The global limit comes from the dictionary and is counted with a null pass type id
        // instead of this type.
        boolean isBeingRestricted = isBeingRestricted(null, pushRestriceDic);
        LogC.i(TAG, "isInSilent = "+isInSilentTime
                +", isTypeRestrcted = "+isTypeRestricted
                +", isPushRestrcted = "+isBeingRestricted
                , false);
        // Any one of the three checks is enough to block the push.
        if (isInSilentTime || isTypeRestricted || isBeingRestricted){
            LogC.i(TAG, "checkPushRestrict false,"
                            +"isInSilent is " +isInSilentTime
                            +";isTypeRestrcted is " +isTypeRestricted
                            +";isPushRestrcted is +" +isBeingRestricted
                    , false);
            return false;
        }
        return true;
    }

    /**
     * A limit of -1 means unlimited and 0 blocks everything. Any other limit is compared against
     * the number of stored notifications from local midnight up to now. Example: limit 3 with
     * three rows today returns true, and two rows returns false. A limit below -1 reports
     * restricted whenever the list is non-null.
     */
    protected boolean isBeingRestricted(String passTypeId, int limit){
        if(limit == -1){
            LogC.i(TAG, "isBeingRestricted : frequency is -1", false);
            return false;
        }else if(limit == 0){
            LogC.i(TAG, "isBeingRestricted : frequency is 0", false);
            return true;
        }
        long currentTimeStamp = System.currentTimeMillis();
        // Formatting to yyyy-MM-dd and parsing back drops the time of day, so 14:30 becomes 00:00
        // of the same day in the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String startDateStr = simpleDateFormat.format(new Date(currentTimeStamp));
        try {
            // Count notifications sent since the start of today
            long startTimeStamp = simpleDateFormat.parse(startDateStr).getTime();
            PassNotificationTableOperator operator = new PassNotificationTableOperator();
            List<PassNotificationDBInfo> list = operator.getNotificationByPassTypeIdAndTimeStamp(passTypeId,startTimeStamp,currentTimeStamp);
            if(list != null){
                LogC.i(TAG, "isBeingRestricted : list.size = "+list.size(), false);
                // The check is at or above the limit, so the limit counts notifications already
                // shown; the current push is not included.
                if (list.size() >= limit) {
                    return true;
                }
                return false;
            }else{
                LogC.i(TAG, "isBeingRestricted : list = null", false);
                // A null list or a date parse failure is treated as not restricted, so the push is
                // allowed.
                return false;
            }
        } catch (ParseException e) {
            LogC.i(TAG, "isBeingRestricted : date parse error", false);
            return false;
        }
    }

    /**
     * Synchronous dictionary lookup in the WalletKit dictionary; it blocks the calling thread,
     * which is why it is only reached from pool tasks here.
     */
    public String getPushDicValue(String itemName){
        DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
        request.setDicName(WALLETKIT_DICNAME);
        request.setItemName(itemName);
        PortDicsManager dicsManager = PortDicsManager.getInstance(context);
        String dicValue = dicsManager.syncQueryDics(request);
        return dicValue;
    }

    private String getSilentTimeRestrictDic(){
        LogC.i(TAG, "getSilentTimeRestrictDic begin", false);
        String silentTime = getPushDicValue(WALLETKIT_ITEMNAME_PUSH_SILENT_TIME);
        return silentTime;
    }

    /**
     * Returns the "times" value, or -1 for an empty value, bad JSON or a non-numeric count.
     * Callers treat -1 as no global limit.
     */
    private int getPushRestrictDic(){
        LogC.i(TAG, "getPushRestrictDic begin", false);
        String dicValue = getPushDicValue(WALLETKIT_ITEMNAME_PUSH_RESTRICT);
        if(TextUtils.isEmpty(dicValue)){
            LogC.i(TAG, "getPushRestrictDic : dicValue is null", false);
            return -1;
        }
        try{
            JSONObject object = new JSONObject(dicValue);
            // getString also accepts a JSON number, so both "5" and 5 parse to 5.
            int times = Integer.parseInt(object.getString(WALLETKIT_PUSH_RESTRICT_KEY_TIMES));
            return times;
        }catch(JSONException e){
            LogC.i(TAG, "getPushRestrictDic : parsing json error", false);
            return -1;
        }catch(NumberFormatException e){
            LogC.i(TAG, "getPushRestrictDic : NumberFormatException while formatting times", false);
            return -1;
        }
    }

    /**
     * The dictionary value is a semicolon-separated list of notify types; for example "A;B" gives
     * [A, B]. An empty value returns null rather than an empty list.
     */
    private List<String> getVIPPushDic(){
        LogC.i(TAG, "getVIPPushDic begin", false);
        String dicValue = getPushDicValue(WALLETKIT_ITEMNAME_VIP_PUSH);
        if(!TextUtils.isEmpty(dicValue)){
            return Arrays.asList(dicValue.split(";"));
        }
        return null;
    }

    /**
     * Reloads passes of this type and returns the parsed data of the one whose serial number
     * equals passNum. It returns null when no pass matches or when the match's state is not 1.
     */
    private PassDataInfo checkPassStatusValid(Context mContext, String passTypeId, String passNum){
        List<PassDBInfo> passDBInfoList = PassOperateManager.getInstance(mContext).queryPassMainTableSimple("passTypeIdentifier", passTypeId);
        PassDataInfo passDataInfo = null;
        PassDBInfo targetPassDBInfo = null;
        if (passDBInfoList == null || passDBInfoList.size() <= 0) {
            LogC.i(TAG, "checkPassStatusValid : didn`t find pass in database ", false);
            return passDataInfo;
        }
        // The loop breaks on the first match, so passDataInfo still holds that pass's parsed data
        // when it is returned.
        for(int i = 0; i < passDBInfoList.size() ;i++) {
            passDataInfo = PassUtil.jsonToObject(passDBInfoList.get(i).getPassData(), PassDataInfo.class);
            String serialNumber = passDataInfo.getSerialNumber();
            if (!TextUtils.isEmpty(serialNumber) && serialNumber.equals(passNum)) {
                LogC.i(TAG, "checkPassStatusValid : isExistSerialNumber serialNumber is exist", false);
                targetPassDBInfo = passDBInfoList.get(i);
                break;
            }
        }
        if(targetPassDBInfo == null){
            LogC.i(TAG, "passDBInfo is null, data error", false);
            return null;
        }
        // Pass state 1 means the pass is available
        if(1 == targetPassDBInfo.getPassState()) {
            return passDataInfo;
        }
        return null;
    }

    /**
     * Called from the token-check worker thread. The account's user id is checked again before
     * more work is queued, since the account may have changed since processPushMsg.
     */
    @Override
    public void onPushTokenChecked(PassPushMsgInfo passPushMsgInfo, boolean isPushTokenValid) {
        if(isPushTokenValid){
            LogC.i(TAG, "push token valid, proceed", false);
            if(!TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().getUserId())) {
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        LogC.i(TAG, "updatePass begin", false);
                        String passTypeId = passPushMsgInfo.getPassType();
                        final String passNum = passPushMsgInfo.getPassNumber();
                        LogC.i(TAG, "passTypeId = " + passTypeId + " , passNum = " + passNum
                                , false);
                        // Passes are looked up by type only; matching on the serial number happens
                        // in donwloadAndShowNotification.
                        List<PassDBInfo> passDBInfos = PassOperateManager.getInstance(context).queryPassMainTableSimple("passTypeIdentifier", passTypeId);
                        if(passDBInfos == null || passDBInfos.size() <= 0){
                            LogC.i(TAG, "passDBInfos is empty, no pass found ", false);
                            return;
                        }
                        donwloadAndShowNotification(passDBInfos, passPushMsgInfo);
                    }
                });
            }
        }else{
            LogC.i(TAG, "push token doesn`t match account`s token, push msg abandoned", false);
        }
    }

    /**
     * Handles only the first local pass whose serial number equals the message's pass number, then
     * stops. The pass data is downloaded again first, so the notification is built from updated
     * data.
     */
    private void donwloadAndShowNotification(List<PassDBInfo> passDBInfos, PassPushMsgInfo passPushMsgInfo){
        String passTypeId = passPushMsgInfo.getPassType();
        String passNum = passPushMsgInfo.getPassNumber();
        LogC.i(TAG, "passDBInfos.size = "+passDBInfos.size(), false);
        for(int i = 0; i< passDBInfos.size(); i++){
            PassDataInfo dbPassInfo = PassUtil.jsonToObject(passDBInfos.get(i).getPassData(), PassDataInfo.class);
            // Entries with unparseable data or no serial number are skipped rather than treated as
            // errors.
            if (dbPassInfo == null || dbPassInfo.getSerialNumber() == null || !dbPassInfo.getSerialNumber().equals(passNum)) {
                continue;
            }
            LogC.i(TAG, " serialNumber is exist", false);
            DownLoadPassManager downLoadPassManager = new DownLoadPassManager(context);
            String appName = context.getResources().getString(R.string.app_name);
            // The update uses the stored last-update marker, web service URL and authorization
            // token of the matching pass.
            boolean isUpdateSuccess = downLoadPassManager.downUpdatePassData(appName,
                    passDBInfos.get(i).getPassesUpdateSince(), dbPassInfo.getWebServiceURL(), passTypeId, dbPassInfo.getSerialNumber(),
                    dbPassInfo.getAuthorizationToken());
            LogC.i(TAG, "update pass complete", false);
            if (isUpdateSuccess) {
                // Link-device expiry messages also start the expiry processing for that pass, but
                // only after a successful update.
                if(passPushMsgInfo.getNotifyType().equals("Notify_LinkDevicePass_Expire")){
                    new AmberPersonalizeDataUpdateOperator(context, passDBInfos.get(i)).startProcessAmberExpire();
                }
                LogC.i(TAG, "update pass success", false);
                // Rereads the pass after the update so a pass whose state is no longer 1 gets no
                // notification.
                PassDataInfo testpassDataInfo = checkPassStatusValid(context, passPushMsgInfo.getPassType(), passPushMsgInfo.getPassNumber());
                if(testpassDataInfo != null){
                    // The message's pass number is replaced by the organization pass id. The
                    // notification row, the detail intent and later cleanNotification lookups all
                    // use this value, not the serial number.
                    passPushMsgInfo.setPassNumber(testpassDataInfo.getOrganizationPassId());
                    // VIP notify types skip checkPushRestrict entirely, including the silent
                    // window.
                    if(isVIPPush(passPushMsgInfo)){
                        pushNotification(passPushMsgInfo,testpassDataInfo);
                    }else if(checkPushRestrict(passPushMsgInfo.getPassType(), testpassDataInfo)){
                        pushNotification(passPushMsgInfo,testpassDataInfo);
                    }else{
                        LogC.i(TAG, "push is being restricted", false);
                    }
                }
            }else {
                LogC.i(TAG, "update pass failed, pass data is invalid", false);
            }
            // The break stops the loop after the first serial match, whether or not the update
            // succeeded.
            break;
        }
        LogC.i(TAG, "passnumber doesn`t match", false);
    }

    /**
     * Matches the message's notify type exactly against the dictionary list; a missing or empty
     * list means no type is VIP.
     */
    private boolean isVIPPush(PassPushMsgInfo passPushMsgInfo){
        List<String> vipPushList = getVIPPushDic();
        if(vipPushList != null && vipPushList.size() > 0){
            for(String vipNotify:vipPushList){
                if(vipNotify.equals(passPushMsgInfo.getNotifyType())){
                    LogC.i(TAG, "isVIPPush true", false);
                    return true;
                }
            }
        }
        LogC.i(TAG, "isVIPPush false", false);
        return false;
    }

    /**
     * Gson maps the reserve JSON by field name onto PassReserveInfo; a null reserve gives a null
     * result, which checkPushRestrict treats as no restriction.
     */
    public PassReserveInfo parseReserve(String reserve){
        Gson gson = new Gson();
        PassReserveInfo reserveInfo = gson.fromJson(reserve, PassReserveInfo.class);
        return reserveInfo;
    }

    /**
     * Nothing is shown or recorded when no content builder matches the notify type. When content
     * exists, the notification is shown and then stored, and that stored row is what later
     * daily-limit checks count.
     */
    public void pushNotification(PassPushMsgInfo passPushMsgInfo, PassDataInfo passDataInfo){
        NotificationContentInfo notifyContent = null;

        notifyContent = makeNotifyContent(passPushMsgInfo, passDataInfo);

        if(notifyContent == null){
            LogC.i(TAG, "notifyContent is null ,no notify content found for notifyType:"+ passPushMsgInfo.getNotifyType(), false);
            return;
        }
        // Returns null for pass type groups without a detail screen; that null is passed on as the
        // notification's intent.
        Intent intent = makeDestination(passPushMsgInfo);
        // The random id is stored in the notification row so cleanNotification can cancel this
        // exact notification later.
        SecureRandom random = new SecureRandom();
        int notifyId = random.nextInt();
        LogC.i(TAG, " pushNotification : start notify", false);
        WalletNotificationManager.getInstance(context)
                .showNotification(notifyId,notifyContent.getNotifyTitile(), notifyContent.getNotifyContent(),intent);
        PassNotificationDBInfo notificationDBInfo = new PassNotificationDBInfo();
        notificationDBInfo.setPassNo(passPushMsgInfo.getPassNumber());
        notificationDBInfo.setPassType(passPushMsgInfo.getPassType());
        notificationDBInfo.setPushToken(passPushMsgInfo.getPushToken());
        notificationDBInfo.setTimeStamp(System.currentTimeMillis());
        notificationDBInfo.setNotifyId(notifyId);
        PassNotificationTableOperator operator = new PassNotificationTableOperator();
        operator.insert(notificationDBInfo);
    }

    private Intent makeDestination(PassPushMsgInfo passPushMsgInfo){
        String passType = passPushMsgInfo.getPassType();
        if(TextUtils.isEmpty(passType)){
            LogC.e(TAG, "passType is null", false);
            return null;
        }
        LogC.i(TAG, "makeDestination \uff1apassType is "+passType, false);
        Intent intent = new Intent();
        String passTypeGroup = PassUtil.getPassTypeGroup(context,passType);
        // Only these six overseas groups open the ticket detail screen; every other group gets no
        // destination.
        if("ticket_boardingpass_oversea".equals(passTypeGroup)
                || "ticket_event_oversea".equals(passTypeGroup)
                || "card_gift_oversea".equals(passTypeGroup)
                || "coupon_offers_oversea".equals(passTypeGroup)
                || "ticket_transit_oversea".equals(passTypeGroup)
                || "card_loyalty_oversea".equals(passTypeGroup))
        {
            intent.setClassName(context.getPackageName(), "com.huawei.wallet.pass.ticket.ui.TicketPassDetailActivity");
            // NEW_TASK is needed to start an activity from a non-activity context, and SINGLE_TOP
            // reuses the detail screen if it is already on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("PassType",passPushMsgInfo.getPassType());
            intent.putExtra("PassId",passPushMsgInfo.getPassNumber());
        }else{
            LogC.e(TAG, "not find match activity", false);
            return null;
        }
        return intent;
    }

    /**
     * Two steps must match: the message's notify type must be a key in the local content map, and
     * the mapped entry's own notify type then selects one of seven content builders. Anything else
     * returns null.
     */
    private NotificationContentInfo makeNotifyContent(PassPushMsgInfo passPushMsgInfo, PassDataInfo passDataInfo){
        if(NotificationConstants.NOTIFICATIONCONTENTINFO_MAP.containsKey(passPushMsgInfo.getNotifyType())){
           NotificationContentInfo notifyContentInfo =  NotificationConstants.NOTIFICATIONCONTENTINFO_MAP.get(passPushMsgInfo.getNotifyType());
            // Dispatch uses the notify type stored in the mapped content info, not the one in the
            // message.
            String notfyType = notifyContentInfo.getNotifyType();
            NotificationContentAdapter notificationContentAdapter = new NotificationContentAdapter(context);
            if(!TextUtils.isEmpty(notfyType) && "Notify_BoardingPass_Departure".equals(notfyType)){
                return notificationContentAdapter.makeFlightDepartureNotification(passPushMsgInfo,passDataInfo);
            }else if(!TextUtils.isEmpty(notfyType) && "Notify_BoardingPassGate_Rescheduled".equals(notfyType)){
                return notificationContentAdapter.makeFlightBoardingGateNotification(passPushMsgInfo,passDataInfo);
            }else if(!TextUtils.isEmpty(notfyType) && "Notify_BoardingPassTime_Rescheduled".equals(notfyType)){
                return notificationContentAdapter.makeFlightBoardingTimeNotification(passPushMsgInfo,passDataInfo);
            }else if(!TextUtils.isEmpty(notfyType) && "Notify_DeparturePassTime_Rescheduled".equals(notfyType)){
                return notificationContentAdapter.makeFlightDepartureTimeNotification(passPushMsgInfo,passDataInfo);
            }else if(!TextUtils.isEmpty(notfyType) && "Notify_Offer_Expire".equals(notfyType)){
                return notificationContentAdapter.makeOfferExpireNotification(passPushMsgInfo,passDataInfo);
            }else if(!TextUtils.isEmpty(notfyType) && "Notify_Tickets_Start".equals(notfyType)){
                return notificationContentAdapter.makeTicketStartNotification(passPushMsgInfo,passDataInfo);
            }else if(!TextUtils.isEmpty(notfyType) && "Notify_Transit_Departure".equals(notfyType)){
                return notificationContentAdapter.makeTransitDepartureNotification(passPushMsgInfo,passDataInfo);
            }
            LogC.i(TAG, "sample notifyType is null or no notifyType:"+ passPushMsgInfo.getNotifyType(), false);
            return null;
        }else{
            LogC.i(TAG, " no matched notifyType in local map : "+ passPushMsgInfo.getNotifyType(), false);
            return null;
        }
    }


    /**
     * Cancels every shown notification recorded for this pass number. Because the pass number was
     * replaced before recording, callers must pass the organization pass id. The database rows
     * themselves are not deleted here.
     */
    public void cleanNotification(String passNumber){
        LogC.i(TAG, "cleanNotification start ", false);
        PassNotificationTableOperator operator = new PassNotificationTableOperator();
        List<PassNotificationDBInfo> notificationDBInfos = operator.getNotificationByPassNumber(passNumber);
        List<Integer> notifyIdList = new ArrayList<>();
        if(notificationDBInfos == null || notificationDBInfos.size() <= 0){
            LogC.i(TAG, "cleanNotification : notificationDBInfos is empty ", false);
        }else{
            LogC.i(TAG, "cleanNotification : notificationDBInfos.size = "+notificationDBInfos.size() , false);
            for(PassNotificationDBInfo dbInfo:notificationDBInfos){
                notifyIdList.add(dbInfo.getNotifyId());
            }
        }
        LogC.i(TAG, "cleanNotification : notifyIds.size = "+notifyIdList.size() , false);
        if(notifyIdList.size() > 0){
            for(int notifyId:notifyIdList){
                WalletNotificationManager.getInstance(context)
                        .cleanNotification(notifyId);
            }
        }
    }
}
