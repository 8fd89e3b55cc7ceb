/*
 * Adds a pass delivered as a message and manages the push token that pass services use. Adding a
 * pass runs as a fixed chain: owner and account checks, saving or verifying the message, reading
 * the stored record back, an add-permission check, and then either the add itself or, for a pass
 * already held whose type forbids repeat adds, a deferred jump to a detail screen. A successful
 * add may also register a Bluetooth car key and an e-invoice trusteeship listener. The push token
 * is cached in UserCenterPreferences with its fetch time and is refreshed from the server when it
 * is empty or older than 30 days. A newly created token moves the monitors of white-listed pass
 * types from the old token to the new one and requests an update. All callers share one lazily
 * created instance, its context, and a scene-info field that each failure report overwrites.
 */
package com.huawei.wallet.base.pass.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.huawei.android.bluetooth.BleAgentRegisterInformation;
import com.huawei.android.bluetooth.BluetoothBleAgent;
import com.huawei.android.util.NoExtAPIException;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.base.pass.CanPassManager;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataImpl;
import com.huawei.wallet.base.pass.IPassManager;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.PassDataLoadCallback;
import com.huawei.wallet.base.pass.logic.FetchPassTypeIdManager;
import com.huawei.wallet.base.pass.logic.PassDataAdapter;
import com.huawei.wallet.base.pass.logic.PassDataManager;
import com.huawei.wallet.base.pass.logic.PassDataQueryManager;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.logic.trusteeship.LoadTrusteeshipPassManager;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassPushInfo;
import com.huawei.wallet.base.pass.model.PassResponseInfo;
import com.huawei.wallet.base.pass.server.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.GetPassTokenResponse;
import com.huawei.wallet.base.pass.storage.db.MainSubTableInfo;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.base.pass.storage.file.PassFileManager;
import com.huawei.wallet.base.pass.third.server.ConnPassServer;
import com.huawei.wallet.base.pass.util.CheckOwnerUtil;
import com.huawei.wallet.base.pass.util.CleanUpPushDataUtil;
import com.huawei.wallet.base.pass.util.PassAccountUtil;
import com.huawei.wallet.base.pass.util.PassHiAnalyticsManager;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedList;
import java.util.List;

public class AddPassManager {
    /**
     * Guards the one-time creation of the singleton in getInstance.
     */
    private static final Object lock = new Object();
    private static final String logTag = AddPassManager.class.getName();
    /**
     * volatile so that a thread seeing a non-null value in the unsynchronized first check also
     * sees a fully constructed object.
     */
    private static volatile AddPassManager instance = null;
    /**
     * Resolved once from the application context holder; because the instance is shared, every
     * method uses this same context, including the deferred callback in addPassOperation.
     */
    private Context context = PayCommonContext.getInstance().getApplicationContext();
    /**
     * Carries one event between buildEvent, startStamp and reportEventInfo within a single call;
     * passAddCard and fetchPushToken each overwrite it on failure.
     */
    private HianalyticsSceneInfo hianalyticsSceneInfo;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static AddPassManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AddPassManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs the add flow and wraps its integer code in a response through
     * PassUtil.createResponseData. Any non-zero code is reported as event Wallet_071029 with code
     * 3023, whether it came from a check, a file error or the already-exists branch (91013).
     */
    public PassResponseInfo passAddCard(IPassManagerImpl passManager, String passMsg, String passTransId, String autoOpenPassWallet) {
        int result = addPassOperation(passManager, passMsg, passTransId, autoOpenPassWallet);
        if (result != 0) {
            this.hianalyticsSceneInfo = PassHiAnalyticsManager.buildEvent("Wallet_071029", null, 10);
            PassHiAnalyticsManager.startStamp(this.hianalyticsSceneInfo);
            PassHiAnalyticsManager.reportEventInfo(this.hianalyticsSceneInfo, "001", 3023, null, "Get pass token failed", "-1");
        }
        LogC.i(logTag, "[pass]passAddCard pass add result is " + result, false);
        return PassUtil.createResponseData(result);
    }

    /**
     * Returns 0 on success or the code of the first step that stops the flow. The steps run in
     * order because later ones rely on earlier ones; for example, the stored record can be read
     * only after saveFileOrVerify returned 0.
     */
    private int addPassOperation(IPassManagerImpl passManager, String passMsg, String passTransId, String autoOpenPassWallet) {
        LogC.i(logTag, "[pass]passAddCardOperation enter", false);
        // Both account checks return before anything is written: 90011 when the owner check fails
        // and 90099 when no user id exists.
        if (CheckOwnerUtil.isNotOwner(this.context)) {
            LogC.i(logTag, "[pass]passAddCardOperation  is not owner", false);
            return 90011;
        } else if (!PassAccountUtil.asycIsUserIdExist(this.context)) {
            LogC.i(logTag, "[pass]passAddCardOperation  userId is null", false);
            return 90099;
        } else {
            // The message is saved or verified under passTransId, and the next step reads the
            // record back by that same id.
            int returnCode = PassFileManager.getInstance(this.context).saveFileOrVerify(passMsg, passTransId);
            if (returnCode != 0) {
                LogC.i(logTag, "[pass]passAddCardOperation  is error " + returnCode, false);
                return returnCode;
            }
            PassDBInfo passDBInfo = PassFileManager.getInstance(this.context).getPassDBInfo(passTransId);
            // Returns 91002 when no record can be read for the transaction id, even though the
            // save returned 0.
            if (passDBInfo == null) {
                LogC.i(logTag, "[pass]passAddCardOperation  file is null", false);
                return 91002;
            }
            // The add permission is checked per pass type. Code 90004 also opens the detail of the
            // pass already held for that type, and then that code is returned unchanged.
            PassResponseInfo passDataManager = CanPassManager.getInstance(this.context).isCanAddPass(this.context, passDBInfo.getPassTypeIdentifier());
            if (passDataManager.getPassReturnCode() != 0) {
                if (passDataManager.getPassReturnCode() == 90004) {
                    new PassDataManager(this.context).jumpOneCardDetail(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId(), passDataManager);
                }
                return passDataManager.getPassReturnCode();
            }
            boolean isExist = QueryPassManager.getInstance().checkPassExist(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId());
            String passType = passDBInfo.getPassTypeIdentifier();
            LogC.i(logTag, "[pass]passAddCardOperation passType: " + passType);
            // The add goes ahead when the pass is new, or when it exists but its type allows
            // repeat adds; otherwise the existing pass is shown instead.
            if (!isExist || PassUtil.isSupportRepeatAdd(this.context, passDBInfo.getPassTypeIdentifier())) {
                // BLE registration runs before the add and its boolean result is ignored, so a
                // pass that is not a car key, or Bluetooth being off, simply skips it.
                registerBleIfCarKey(passDBInfo);
                PassResponseInfo responseInfo = new PassDataManager(this.context).isApplicationJump(passManager, 1, passDBInfo, autoOpenPassWallet);
                if (responseInfo.getPassReturnCode() == 0) {
                    // Trusteeship registration runs only after the add returned 0, so a failed add
                    // registers nothing.
                    registerTrusteeshipPass(passDBInfo, passTransId);
                }
                return responseInfo.getPassReturnCode();
            }
            LogC.i(logTag, "[pass]passAddCardOperation  isSupportRepeatAdd is false", false);
            // The duplicate branch reloads pass data asynchronously and chooses the screen in
            // onFinish. The method returns 91013 at once without waiting, so the caller gets the
            // code before any screen opens.
            new PassDataQueryManager(this.context.getApplicationContext()).loadPassData(new PassDataLoadCallback() {
                public void onFinish() {
                    // The first match wins. The three listed identifiers (for the third, only its
                    // sub-card) open nothing. A cinema ticket opens the movie detail inside
                    // isCinemaOperation. An exhibition opens nothing. Every other type opens the
                    // membership detail by pass id and type.
                    if (AddPassManager.this.isWalmartShellOrCertOrSubCard(passDBInfo)) {
                        LogC.i(AddPassManager.logTag, "[pass]passAddCardOperation is Walmart shell or Certificate Or SubCard no jump");
                    } else if (AddPassManager.this.isCinemaOperation(passDBInfo)) {
                        LogC.i(AddPassManager.logTag, "[pass]passAddCardOperation isNoJumpOperation ");
                    } else if (AddPassManager.this.isExhibition(passDBInfo)) {
                        LogC.i(AddPassManager.logTag, "[pass]passAddCardOperation is exhibition ");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("PassId", passDBInfo.getOrganizationPassId());
                        intent.putExtra("PassType", passDBInfo.getPassTypeIdentifier());
                        intent.setClassName(AddPassManager.this.context.getPackageName(), "com.huawei.wallet.pass.membership.view.detail.MembershipCardDetailActivity");
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // the application context, not from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SafeStartActivityUtil.startActivity(AddPassManager.this.context, intent);
                    }
                }
            });
            return 91013;
        }
    }

    /**
     * Compares the group taken from the pass type table; a type with no entry yields "", which
     * matches neither group.
     */
    private boolean isExhibition(PassDBInfo passDBInfo) {
        String passTypeGroup = getPassTypeGroup(passDBInfo);
        LogC.i(logTag, "[pass]passAddCardOperation isMtimeOperation passType # passTypeGroup: " + passDBInfo.getPassTypeIdentifier() + " # " + passTypeGroup);
        if ("ticket_exhibition".equals(passTypeGroup)) {
            LogC.i(logTag, "[pass]passAddCardOperation is exhibition");
            return true;
        }
        LogC.i(logTag, "[pass]passAddCardOperation isMtimeOperation result false");
        return false;
    }

    /**
     * Not a pure test: on a match it also starts the movie detail screen before returning true.
     */
    private boolean isCinemaOperation(PassDBInfo passDBInfo) {
        String passTypeGroup = getPassTypeGroup(passDBInfo);
        LogC.i(logTag, "[pass]passAddCardOperation isMtimeOperation passType # passTypeGroup: " + passDBInfo.getPassTypeIdentifier() + " # " + passTypeGroup);
        if ("ticket_cinema".equals(passTypeGroup)) {
            LogC.i(logTag, "[pass]passAddCardOperation isMtimeOperation is mtime & true");
            jumpToMovieDetail(passDBInfo);
            return true;
        }
        LogC.i(logTag, "[pass]passAddCardOperation isMtimeOperation result false");
        return false;
    }

    /**
     * Returns "" when no type entry is stored. Callers call equals on the constant, so a null
     * group from the getter also gives false.
     */
    private String getPassTypeGroup(PassDBInfo passDBInfo) {
        PassTableExpandDBInfo passTableExpandDBInfo = new FetchPassTypeIdManager(this.context).getPassTypeIdInfo(passDBInfo.getPassTypeIdentifier());
        if (passTableExpandDBInfo != null) {
            return passTableExpandDBInfo.getPassTypeGroup();
        }
        return "";
    }

    private void jumpToMovieDetail(PassDBInfo passDBInfo) {
        LogC.i(logTag, "[pass]passAddCardOperation isMtimeOperation jumpToMtimeDetailActivity");
        Intent intent = new Intent();
        // The whole record travels in the extra, so PassDBInfo must be a type that Intent.putExtra
        // accepts.
        intent.putExtra("PassDBInfo", passDBInfo);
        intent.setClassName(this.context.getPackageName(), "com.huawei.wallet.pass.movie.ui.detail.MovieCardDetailActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(this.context, intent);
    }

    /**
     * Returns true outright for the first two identifiers and false for any identifier outside the
     * three. For the third, the cardType common field decides.
     */
    private boolean isWalmartShellOrCertOrSubCard(PassDBInfo passInfo) {
        String passType = passInfo.getPassTypeIdentifier();
        if ("hwpass.huawei.smkt.pass.walmart".equals(passType)) {
            LogC.i(logTag, "isWalmartShellOrCertOrSubCard is walmart shell");
            return true;
        } else if ("hwpass.ydsh.cards.walmartcertificate.serverno".equals(passType)) {
            LogC.i(logTag, "isWalmartShellOrCertOrSubCard is certificate");
            return true;
        } else if (!"hwpass.ydsh.walmartlcards.walmartlpass.serverno".equals(passType)) {
            return false;
        } else {
            LogC.i(logTag, "isWalmartShellOrCertOrSubCard is gift main|sub card");
            // The stored pass JSON is parsed. A missing pass body or fields object gives no field list.
            PassDataInfo giftPassInfo = new Gson().fromJson(passInfo.getPassData(), PassDataInfo.class);
            List<PassDataFieldInfo> fieldInfos = (giftPassInfo == null || giftPassInfo.getFields() == null) ? null : giftPassInfo.getFields().getCommonFields();
            if (fieldInfos != null) {
                int i = 0;
                // Only the first field keyed cardType counts. The value "0" means main card and
                // gives false; any other value, including null, gives true. Example: fields
                // [name=x, cardType=2] give true, and with no cardType field the loop ends and
                // false is returned.
                while (i < fieldInfos.size()) {
                    PassDataFieldInfo fieldsBean = fieldInfos.get(i);
                    if (!"cardType".equals(fieldsBean.getKey())) {
                        i++;
                    } else if ("0".equals(fieldsBean.getValue())) {
                        LogC.i(logTag, "isWalmartShellOrCertOrSubCard is gift & main-card");
                        return false;
                    } else {
                        LogC.i(logTag, "isWalmartShellOrCertOrSubCard is gift & sub-card");
                        return true;
                    }
                }
            }
            return false;
        }
    }

    private void registerTrusteeshipPass(PassDBInfo passDBInfo, String passTransId) {
        PassDataInfo passData = new Gson().fromJson(passDBInfo.getPassData(), PassDataInfo.class);
        // Registration happens only when the type's group is ticket_einvoice and the type is also
        // in the wallet register white list.
        if ("ticket_einvoice".equals(BackupRecoveryUtil.getPassGroup(passData.getPassTypeIdentifier(), this.context)) && BackupRecoveryUtil.inWalletRegisterWhiteList(passData.getPassTypeIdentifier(), this.context)) {
            // Starts as an empty array, so a passTransId that is not valid Base64 still leads to a
            // registration, carrying the encoding of empty bytes.
            byte[] passByte = new byte[0];
            try {
                // The transaction id is decoded with DEFAULT flags and encrypted, then re-encoded
                // with NO_WRAP so the argument carries no line breaks.
                passByte = BackupRecoveryUtil.encryptData(Base64.decode(passTransId, Base64.DEFAULT));
            } catch (IllegalArgumentException e) {
                LogC.e(logTag, "loadBaiwanTrusteeshipPass Base64.decode IllegalArgumentException");
            }
            // The result of loadTrusteeshipPass is passed straight to registPassListener together
            // with the parsed pass and the context.
            BackupRecoveryUtil.registPassListener(new LoadTrusteeshipPassManager().loadTrusteeshipPass(this.context, passData.getPassTypeIdentifier(), passData.getSerialNumber(), passData.getAuthorizationToken(), Base64.encodeToString(passByte, Base64.NO_WRAP)), passData, this.context);
        }
    }

    /**
     * Returns the cached token or a freshly fetched one. On a RuntimeException it returns whatever
     * pushToken held at that moment, which is "" if the first read failed.
     */
    public String getPushToken() {
        String pushToken = "";
        try {
            long currentTime = System.currentTimeMillis();
            pushToken = UserCenterPreferences.getInstance(this.context).getValue("pushToken", "");
            long pushTokenTime = UserCenterPreferences.getInstance(this.context).getValue("pushTokenTime", 0L);
            // With no stored time the default 0 makes the age equal the full current epoch time,
            // far above the 30-day limit of 30×24×3600×1000 = 2,592,000,000 ms.
            LogC.i(logTag, "getPushToken currentTime - pushTokenTime=" + (currentTime - pushTokenTime), false);
            BaseHianalyticsUtil.reportLog("PushTokenList", "getPushToken currentTime - pushTokenTime=" + (currentTime - pushTokenTime) + ",cachePushToken isEmpty=" + TextUtils.isEmpty(pushToken));
            // Refresh when no token is cached or the cached one is older than 30 days
            if (TextUtils.isEmpty(pushToken) || Math.abs(currentTime - pushTokenTime) > 2592000000L) {
                // Because of Math.abs, a stored time more than 2,592,000,000 ms ahead of now also
                // forces a refresh. The cached token is passed along so its monitors can be
                // unregistered if the server creates a new token.
                pushToken = fetchPushToken(pushToken, getKeepFlag());
            }
        } catch (RuntimeException e) {
            LogC.e(logTag, "getPushToken RuntimeException.", false);
        }
        return pushToken;
    }

    /**
     * Returns "1" as soon as any black-listed pass type has at least one stored pass, and "0"
     * otherwise, including for an empty black list. The flag is sent with the token request.
     */
    private String getKeepFlag() {
        IPassManager passManager = new IPassManagerImpl();
        List<String> passTypeBlackList = CleanUpPushDataUtil.getBlackPassTypeList();
        BaseHianalyticsUtil.reportLog("PushTokenList", "getKeepFlag passTypeBlackList size is," + passTypeBlackList.size());
        LogC.i(logTag, "getKeepFlag passTypeBlackList size is," + passTypeBlackList.size(), false);
        for (String passTypeId : passTypeBlackList) {
            List<IPassData> passDataList = passManager.getPassData(passTypeId);
            BaseHianalyticsUtil.reportLog("PushTokenList", "getKeepFlag passDataList size is," + passDataList.size());
            LogC.i(logTag, "getKeepFlag passDataList size is," + passDataList.size(), false);
            if (passDataList.size() > 0) {
                return "1";
            }
        }
        return "0";
    }

    private String fetchPushToken(String cachePushToken, String keepFlag) {
        String pushToken;
        // The token request sends the device serial number and the keep flag.
        GetPassTokenResponse getPassTokenResponse = new PassTaskServer(this.context).getPassToken(PhoneDeviceUtil.getSerialNumber(), keepFlag);
        // A null response, a non-zero return code or an empty token counts as failure. Nothing is
        // cached, the failure event is reported, and "" is returned, which replaces the old cached
        // value in getPushToken's result.
        if (getPassTokenResponse == null || getPassTokenResponse.getReturnCode() != 0 || TextUtils.isEmpty(getPassTokenResponse.getPushToken())) {
            LogC.i(logTag, "addPassConfirm GetPassTokenResponse is fail", false);
            this.hianalyticsSceneInfo = PassHiAnalyticsManager.buildEvent("Wallet_071029", null, 10);
            PassHiAnalyticsManager.startStamp(this.hianalyticsSceneInfo);
            PassHiAnalyticsManager.reportEventInfo(this.hianalyticsSceneInfo, "001", 3023, null, "Get pass token failed", "-1");
            pushToken = "";
        } else {
            // Device id, token and fetch time are stored together; the new pushTokenTime restarts
            // the 30-day window checked in getPushToken.
            UserCenterPreferences.getInstance(this.context).setValue("device_library_identifier", getPassTokenResponse.getDeviceId());
            UserCenterPreferences.getInstance(this.context).setValue("pushToken", getPassTokenResponse.getPushToken());
            UserCenterPreferences.getInstance(this.context).setValue("pushTokenTime", System.currentTimeMillis());
            pushToken = getPassTokenResponse.getPushToken();
            BaseHianalyticsUtil.reportLog("PushTokenList", "getPushToken isNewCreated," + getPassTokenResponse.isNewCreated() + ",keepFlag=" + keepFlag);
            LogC.i(logTag, "getPushToken isNewCreated," + getPassTokenResponse.isNewCreated() + ",keepFlag=" + keepFlag);
            // Only a newly created token needs the monitors moved. For each white-listed type, its
            // passes are re-registered from the cached token to the new one.
            if (getPassTokenResponse.isNewCreated()) {
                IPassManager passManager = new IPassManagerImpl();
                List<String> passTypeWhiteList = CleanUpPushDataUtil.getWhitePassTypeList();
                BaseHianalyticsUtil.reportLog("PushTokenList", "getPushToken pushTokenWhiteList size is," + passTypeWhiteList.size());
                for (String passTypeId : passTypeWhiteList) {
                    updatePassesForPushToken(pushToken, cachePushToken, passManager.getPassData(passTypeId));
                }
            }
        }
        return pushToken;
    }

    /**
     * Does nothing for a null or empty list. Otherwise it registers monitors for every valid pass,
     * then sends one update request built from the returned pass, with type "update" and an empty
     * second argument.
     */
    private void updatePassesForPushToken(String pushToken, String cachePushToken, List<IPassData> passDataList) {
        if (passDataList != null && passDataList.size() > 0) {
            PassDataInfo passDataInfo = registerPassMonitors(cachePushToken, pushToken, passDataList);
            if (passDataInfo != null) {
                PassDataManager passDataManager = new PassDataManager(this.context);
                PassPushInfo passPushInfo = new PassPushInfo();
                passPushInfo.setPassTypeIdentifier(passDataInfo.getPassTypeIdentifier());
                passPushInfo.setAuthorizationToken(passDataInfo.getAuthorizationToken());
                passPushInfo.setWebServiceURL(passDataInfo.getWebServiceURL());
                passPushInfo.setType("update");
                boolean result = passDataManager.getUpdatePassList(passPushInfo, "");
                BaseHianalyticsUtil.reportLog("PushTokenList", "getPushToken update result is," + result + ",passTypeIdentifier is " + passPushInfo.getPassTypeIdentifier());
                LogC.d(logTag, "getPushToken update result is," + result, false);
            }
        }
    }

    /**
     * Returns the last pass in the list whose web service URL, type, serial number and
     * authorization token are all non-empty, or null if none qualifies. Passes missing any of
     * these values are skipped without a server call.
     */
    private PassDataInfo registerPassMonitors(String cachePushToken, String pushToken, List<IPassData> passDataList) {
        PassDataInfo passDataInfo = null;
        for (IPassData iPassData : passDataList) {
            // The cast relies on the manager returning IPassDataImpl instances, which expose the
            // raw JSON and the database record.
            IPassDataImpl passData = (IPassDataImpl) iPassData;
            String passDataBody = passData.getPassData();
            if (!StringUtil.isEmpty(passDataBody, true)) {
                PassDataInfo tempPassDataInfo = PassUtil.jsonToObject(passDataBody, PassDataInfo.class);
                if (tempPassDataInfo != null && !TextUtils.isEmpty(tempPassDataInfo.getWebServiceURL()) && !TextUtils.isEmpty(tempPassDataInfo.getPassTypeIdentifier()) && !TextUtils.isEmpty(tempPassDataInfo.getSerialNumber()) && !TextUtils.isEmpty(tempPassDataInfo.getAuthorizationToken())) {
                    // Unregistering under the old token happens only when a token was cached. Its
                    // failure is logged and reported but does not stop registration under the new
                    // token.
                    if (!TextUtils.isEmpty(cachePushToken)) {
                        PassResponseInfo unRegisterResponseInfo = new ConnPassServer(this.context).unRegisterMonitor(tempPassDataInfo.getWebServiceURL(), tempPassDataInfo.getPassTypeIdentifier(), tempPassDataInfo.getSerialNumber(), tempPassDataInfo.getAuthorizationToken(), cachePushToken);
                        if (unRegisterResponseInfo == null || unRegisterResponseInfo.getPassReturnCode() != 0) {
                            LogC.e(logTag, "getPassDataInfo unRegisterMonitor fail", false);
                            BaseHianalyticsUtil.reportLog("PushTokenList", "getPassDataInfo unRegisterMonitor fail,passTypeIdentifier is " + tempPassDataInfo.getPassTypeIdentifier());
                        } else {
                            LogC.d(logTag, "getPassDataInfo unRegisterMonitor is success", false);
                        }
                    }
                    PassResponseInfo registerResponseInfo = new ConnPassServer(this.context).registerMonitor(tempPassDataInfo.getWebServiceURL(), tempPassDataInfo.getPassTypeIdentifier(), tempPassDataInfo.getSerialNumber(), pushToken, tempPassDataInfo.getAuthorizationToken(), tempPassDataInfo.getPassVersion());
                    if (registerResponseInfo == null || registerResponseInfo.getPassReturnCode() != 0) {
                        // A failed registration stores thirdRegisterFlag "0" on the pass record,
                        // which is encrypted before the update. The pass still becomes the
                        // returned candidate.
                        MainSubTableInfo mainSubTableInfo = passData.getPassDBInfo();
                        if (mainSubTableInfo != null) {
                            PassDBInfo passDBInfo = mainSubTableInfo.getmPassDBInfo();
                            passDBInfo.setThirdRegisterFlag("0");
                            PassOperateManager.getInstance(this.context).updatePassInfo(new PassDataAdapter().encryptPassDBInfo(passDBInfo));
                        }
                        LogC.e(logTag, "getPassDataInfo registerMonitor fail", false);
                        BaseHianalyticsUtil.reportLog("PushTokenList", "getPassDataInfo registerMonitor fail,passTypeIdentifier is " + tempPassDataInfo.getPassTypeIdentifier());
                    } else {
                        LogC.d(logTag, "getPassDataInfo registerMonitor is success", false);
                    }
                    passDataInfo = tempPassDataInfo;
                }
            }
        }
        return passDataInfo;
    }

    /**
     * Returns true only for a car key pass: Bluetooth must be on, the pass JSON must parse, and a
     * bleFeature common field must equal hwpass.carkey.ble. The result is true even when the MAC
     * field is absent.
     */
    private boolean registerBleIfCarKey(PassDBInfo passDBInfo) {
        if (passDBInfo == null) {
            return false;
        }
        if (!StandardCardOperator.isOpenBlueTooth()) {
            return false;
        }
        if (TextUtils.isEmpty(passDBInfo.getPassData())) {
            LogC.e(logTag, "passData is null", false);
            return false;
        }
        boolean isBlePass = false;
        String macAddress = "";
        PassDataInfo passInfo = PassUtil.jsonToObject(passDBInfo.getPassData(), PassDataInfo.class);
        if (passInfo != null) {
            if (!(passInfo.getFields() == null || passInfo.getFields().getCommonFields() == null)) {
                // One pass over the common fields collects both values, so their order does not
                // matter. A later bleMacAddress field overwrites an earlier one, and null fields
                // are skipped.
                for (PassDataFieldInfo field : passInfo.getFields().getCommonFields()) {
                    if (field == null || !"bleFeature".equals(field.getKey())) {
                        if (field != null && "bleMacAddress".equals(field.getKey())) {
                            macAddress = field.getValue();
                        }
                    } else if ("hwpass.carkey.ble".equals(field.getValue())) {
                        isBlePass = true;
                    }
                }
            }
            if (isBlePass) {
                LogC.i(logTag, "BLE Regist enter, isBlePass", false);
                registerMacToBle(macAddress);
            }
        }
        return isBlePass;
    }

    /**
     * Sends the whole list in one call, each entry with the same 600000000L value: a leading
     * "start" entry, the MAC of every stored CarKey_BLEKeepAlive pass, and then the new MAC.
     */
    private void registerMacToBle(String macAddress) {
        LogC.i(logTag, "regist2Ble enter", false);
        // Only logged; the list is still built and sent with this address as its last entry.
        if (TextUtils.isEmpty(macAddress)) {
            LogC.e(logTag, "regist2Ble but macaddress is empty", false);
        }
        try {
            List<BleAgentRegisterInformation> bleMacAgent = new LinkedList();
            List<IPassData> passDataList = new IPassManagerImpl().getPassDataList("CarKey_BLEKeepAlive");
            bleMacAgent.add(new BleAgentRegisterInformation("start", "", "", 600000000L));
            if (passDataList.size() > 0) {
                for (int i = 0; i < passDataList.size(); i++) {
                    IPassDataImpl passData = (IPassDataImpl) passDataList.get(i);
                    // Stored passes without a database record are left out rather than added with
                    // a missing address.
                    if (!(passData.getPassDBInfo() == null || passData.getPassDBInfo().getmPassDBInfo() == null)) {
                        bleMacAgent.add(new BleAgentRegisterInformation(passData.getPassDBInfo().getmPassDBInfo().getMacAddress(), "", "", 600000000L));
                    }
                }
            }
            bleMacAgent.add(new BleAgentRegisterInformation(macAddress, "", "", 600000000L));
            // The returned number is only logged and is never passed back to registerBleIfCarKey.
            int returnNumber = new BluetoothBleAgent().updateBleAgentInformationList(bleMacAgent);
            LogC.i(logTag, "Mac regist to BLE, result: " + returnNumber + "linklist size: " + bleMacAgent.size(), false);
        } catch (NoExtAPIException e) {
            LogC.e(logTag, "Mac regist has meet NoExtAPIException", false);
        } catch (NoClassDefFoundError e2) {
            LogC.e(logTag, "Mac regist has meet NoClassDefFoundError", false);
        }
    }
}
