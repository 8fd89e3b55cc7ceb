/*
 * RideCodeLoader is an Android Handler that moves ride-code work onto the thread of the Looper it
 * is given. Callers use the public send methods, which post a Message with a numeric what code and
 * a payload in obj. Three dispatch stages then route the message to a handle method:
 * handleMessage, then dispatchRideCodeMessage, then dispatchUserMessage. The handle methods do
 * blocking database and RideCodeServer calls, or start asynchronous queries, and report each
 * result, together with the caller's callback, through the shared UIHandler. Pay type and
 * secure-element data are cached in preferences so that later requests skip the cloud and the
 * chip.
 */
package com.huawei.wallet.transportationridecode.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.account.CheckAccountCallback;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.apdu.util.OmaUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.RideQRCodeDataOperator;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.nfc.carrera.logic.supportquery.DeviceSuportHuaweiPayInCloud;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.ui.bus.util.CollectPersonalAdapter;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.ridecode.callback.ApplyRideCodeCallback;
import com.huawei.wallet.base.ridecode.callback.QueryBankCardCallback;
import com.huawei.wallet.base.ridecode.callback.QueryBankUserInfoCallback;
import com.huawei.wallet.base.ridecode.callback.QueryOpenedRideCodeCallback;
import com.huawei.wallet.base.ridecode.callback.RideCodePushOfflineListener;
import com.huawei.wallet.base.ridecode.callback.RideCodeRepayCallback;
import com.huawei.wallet.base.ridecode.callback.RideCodeUpdateCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.storage.OverSeasPreferences;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.passcommon.business.interaction.server.response.RealNameResponse;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.GetAccountInfoRequest;
import com.huawei.wallet.transportationridecode.callback.QueryRideCodeUserInfoCallback;
import com.huawei.wallet.transportationridecode.callback.UserPhoneJudgmentCallback;
import com.huawei.wallet.transportationridecode.model.RideCodeRegistBean;
import com.huawei.wallet.transportationridecode.serviceaccess.RideCodeServer;
import com.huawei.wallet.transportationridecode.serviceaccess.request.ApplyRideCodeRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.request.RideCodeRePayRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.request.RideCodeUpdateRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.request.RideCodeUserPhoneCheckRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.response.GetAccountInfoResponse;
import com.huawei.wallet.transportationridecode.serviceaccess.response.RideCodeRepayResponse;
import com.huawei.wallet.transportationridecode.util.ApplyRealNameAuthUtil;
import com.huawei.wallet.transportationridecode.util.RideCodeBankInfoCheckUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Messages are handled one at a time, in the order they were posted, on the looper's thread, so a
 * slow server call delays every message queued behind it.
 */
public class RideCodeLoader extends Handler {
    /**
     * Each send method and each dispatch stage uses the numeric literal directly rather than these
     * constants, so changing a constant without changing those literals would stop that message
     * from being routed.
     */
    public static final int MSG_ACTIVATE_RIDE_CODE = 12;
    public static final int MSG_APPLY_RIDE_CODE = 23;
    public static final int MSG_CHECK_USER_PHONE = 22;
    public static final int MSG_QUERY_BANK_CARDS = 9;
    public static final int MSG_QUERY_BANK_CARD_USER_INFO = 10;
    public static final int MSG_QUERY_BANK_ISSUER_INFO = 13;
    public static final int MSG_QUERY_OPENED_RIDE_CODE = 2;
    public static final int MSG_QUERY_RIDE_CODE_USER_INFO = 20;
    public static final int MSG_QUERY_USER_INFO_BY_ACCOUNT = 21;
    public static final int MSG_RIDE_CODE_OFFLINE_PUSH = 100;
    public static final int MSG_RIDE_CODE_REPAY = 15;
    public static final int MSG_UPDATE_BANK_CARD = 18;
    /**
     * The stored value is "1" or "0" once the cloud has answered; an empty string means no answer
     * has been cached yet.
     */
    public static final String SUPPORT_CONDITION_HUAWEIPAY_KEY = "support_condition_huaweipay";
    public static final String HUAWEI_PAY_NOT_SUPPORT = "0";
    public static final String TAG = "RideCodeLoader";
    public Context context;
    /**
     * Written only by the cloud callback in getPayType and read right after the latch is released;
     * the cached-preference path never updates it, so it reflects only the last cloud query.
     */
    public boolean huaweiPaySupported;
    public RideCodeDataOperator dataOperator;
    public RideCodeServer rideCodeServer;
    public UIHandler uiHandler;

    /**
     * The looper decides which thread runs handleMessage; the data operator and the server client
     * are created once and shared by every handler.
     */
    public RideCodeLoader(Context context, Looper looper, UIHandler uiHandler) {
        super(looper);
        this.context = context;
        this.uiHandler = uiHandler;
        this.dataOperator = new RideCodeDataOperator(this.context);
        this.rideCodeServer = new RideCodeServer(this.context);
    }

    /**
     * Returns "1" when the device supports Huawei Pay, otherwise "2". The cloud is queried
     * synchronously only when no cached flag exists.
     */
    public final String getPayType(final Context targetContext) {
        // An empty default marks the case where the cloud has never been asked.
        String huaweiPayFlag = OverSeasPreferences.getInstance(targetContext).getStringValue(SUPPORT_CONDITION_HUAWEIPAY_KEY, "");
        // Any cached value other than "1" yields "2", so a cached "0" gives "2" without a network
        // call.
        String payType = "2";
        if (TextUtils.isEmpty(huaweiPayFlag)) {
            LogC.info(TAG, "RideCode query huaweiPay start");
            // The latch starts at 1 and is released only by the callback below, so the calling
            // thread blocks until the cloud answers.
            final CountDownLatch latch = new CountDownLatch(1);
            DeviceSuportHuaweiPayInCloud.getInstance(targetContext).queryHuaweiPaySupport(new SupportHuaweiPayCallback() {
                @Override
                public void onQueryResult(boolean support) {
                    LogC.info(RideCodeLoader.TAG, "RideCode query huaweiPay end");
                    // Persisting the answer means that every later call takes the cached branch
                    // instead of querying again.
                    OverSeasPreferences.getInstance(targetContext).putStringValue(RideCodeLoader.SUPPORT_CONDITION_HUAWEIPAY_KEY, support ? "1" : "0");
                    RideCodeLoader.this.huaweiPaySupported = support;
                    latch.countDown();
                }
            });
            try {
                // wait for the asynchronous support query to finish
                latch.await();
            } catch (InterruptedException e) {
                // After an interrupt the method falls through and decides from the current field
                // value; if the callback has not run, the field can still be false, giving "2".
                LogC.e(TAG, "RideCode getHuaweiPay interruted");
            }
            if (this.huaweiPaySupported) {
                payType = "1";
            }
        } else if (huaweiPayFlag.equals("1")) {
            payType = "1";
        }
        LogC.info(TAG, "RideCode query huaweiPay: " + payType);
        return payType;
    }

    /**
     * The payload is the callback itself; handleMessage casts obj straight back to
     * QueryOpenedRideCodeCallback.
     */
    public void sendQueryOpenedRideCodes(QueryOpenedRideCodeCallback callback) {
        Message message = obtainMessage();
        message.what = 2;
        message.obj = callback;
        sendMessage(message);
        LogC.info(TAG, "send QUERY_OPENED_RIDE_CODE");
    }

    public void sendQueryRideCodeUserInfo(QueryRideCodeUserInfoCallback callback) {
        Message message = obtainMessage();
        message.what = 20;
        message.obj = callback;
        sendMessage(message);
        LogC.info(TAG, "send QUERY_RIDE_CODE_USER_INFO");
    }

    /**
     * The payload is {callback, Boolean}; dispatchUserMessage unboxes index 1 and reads the
     * callback from index 0.
     */
    public void sendQueryUserInfoByAccount(boolean isFirstRegister, QueryRideCodeUserInfoCallback callback) {
        Message message = obtainMessage();
        message.what = 21;
        message.obj = new Object[]{callback, Boolean.valueOf(isFirstRegister)};
        sendMessage(message);
        LogC.info(TAG, "send QUERY_USER_INFO_BY_ACCOUNT");
    }

    /**
     * The payload is {callback, bean}, read back in dispatchUserMessage as paras[1] for the bean
     * and paras[0] for the callback.
     */
    public void sendApplyRideCode(RideCodeRegistBean bean, ApplyRideCodeCallback callback) {
        Message message = obtainMessage();
        message.what = 23;
        message.obj = new Object[]{callback, bean};
        sendMessage(message);
        LogC.info(TAG, "send APPLY_RIDE_CODE");
    }

    /**
     * Only non-empty name, ID number and mobile values are recorded, each under its own group and
     * type; this runs only after the server accepts an apply request.
     */
    public final void collectPersonalInfo(RideCodeRegistBean bean) {
        if (!StringUtil.isEmpty(bean.getName())) {
            CollectPersonalAdapter.collectIssuerInfo(CollectedPersonalInfoConstant.Group.BASIC.getValue(), CollectedPersonalInfoConstant.Type.BASIC_NAME.getValue(), bean.getName());
        }
        if (!StringUtil.isEmpty(bean.getIdNum())) {
            CollectPersonalAdapter.collectIssuerInfo(CollectedPersonalInfoConstant.Group.IDENTITY.getValue(), CollectedPersonalInfoConstant.Type.IDENTITY_ID_NUMBER.getValue(), bean.getIdNum());
        }
        if (!StringUtil.isEmpty(bean.getMobile())) {
            CollectPersonalAdapter.collectIssuerInfo(CollectedPersonalInfoConstant.Group.BASIC.getValue(), CollectedPersonalInfoConstant.Type.BASIC_CONTACTS.getValue(), bean.getMobile());
        }
        NetworkUtil.getClientIp(BaseCommonContext.getAppContext());
    }

    /**
     * The payload is {callback, orderId}; handleMessage reads the order id from index 1.
     */
    public void sendRideCodeRepay(String orderId, RideCodeRepayCallback callback) {
        Message message = obtainMessage();
        message.what = 15;
        message.obj = new Object[]{callback, orderId};
        sendMessage(message);
        LogC.info(TAG, "send RIDE_CODE_REPAY");
    }

    /**
     * The payload is {callback, appId}; dispatchRideCodeMessage reads the app id from index 1.
     */
    public void sendUpdateBankCard(String appId, RideCodeUpdateCallback callback) {
        Message message = obtainMessage();
        message.what = 18;
        message.obj = new Object[]{callback, appId};
        sendMessage(message);
        LogC.info(TAG, "send UPDATE_BANK_CARD");
    }

    /**
     * Marks a card's QR code as local after activation. Example: local list empty, other list [A,
     * B], cardId A gives A the status 0 and reference appId, moves it to the local list, and
     * leaves other as [B]. If the local list is not empty, only the first local entry for the card
     * gets status 0. Both lists are then saved together.
     */
    public final void updateLocalQrCodes(String cardId, String appId) {
        List<RideQRCodeInfo> localQRCodes = RideCodeOperateLogic.getInstance(this.context).getLocalQrCodes();
        List<RideQRCodeInfo> otherQRCodes = RideCodeOperateLogic.getInstance(this.context).getOtherQrCodes();
        if (ListUtils.isEmpty(localQRCodes)) {
            // no local code yet: move the matching code from the other list into the local list
            RideQRCodeInfo codeInfo = null;
            // Iterates over a copy, so removing the match from otherQRCodes inside the loop does
            // not disturb the iteration.
            Iterator it = new ArrayList(otherQRCodes).iterator();
            while (true) {
                if (it.hasNext()) {
                    RideQRCodeInfo info = (RideQRCodeInfo) it.next();
                    if (TextUtils.equals(info.getCardId(), cardId)) {
                        info.setStatus(0);
                        otherQRCodes.remove(info);
                        codeInfo = info;
                        break;
                    }
                } else {
                    break;
                }
            }
            // If no entry in the other list matches the card, the local list stays empty.
            if (codeInfo != null) {
                codeInfo.setReferenceIds(appId);
                localQRCodes.add(codeInfo);
            }
        } else {
            for (RideQRCodeInfo localInfo : localQRCodes) {
                if (TextUtils.equals(localInfo.getCardId(), cardId)) {
                    localInfo.setStatus(0);
                    break;
                }
            }
        }
        // Any entry for the same card still left in the other list, such as a duplicate, gets
        // status 2.
        for (RideQRCodeInfo otherInfo : otherQRCodes) {
            if (TextUtils.equals(otherInfo.getCardId(), cardId)) {
                otherInfo.setStatus(2);
            }
        }
        // The stored last-update time is reset to 0; a successful apply resets the same key.
        NFCPreferences.getInstance(this.context).putLong("last_update_ride_qr_code", 0);
        RideCodeOperateLogic.getInstance(this.context).setQrCodes(localQRCodes, otherQRCodes);
    }

    /**
     * The payload is {callback, cardId, appId}; dispatchRideCodeMessage passes index 1 as cardId
     * and index 2 as the reference id.
     */
    public void sendActivateRideCode(String cardId, String appId, ApplyRideCodeCallback callback) {
        Message message = obtainMessage();
        message.what = 12;
        message.obj = new Object[]{callback, cardId, appId};
        sendMessage(message);
        LogC.info(TAG, "send ACTIVATE_RIDE_CODE");
    }

    /**
     * The parameter order is name, idNo, mobile, but the payload stores {callback, name, mobile,
     * idNo}. dispatchUserMessage passes indexes 1, 2 and 3 to handleCheckUserPhone(name, phone,
     * idNumber), so the mobile number arrives as phone and idNo as idNumber.
     */
    public void sendCheckUserPhone(String name, String idNo, String mobile, UserPhoneJudgmentCallback callback) {
        Message message = obtainMessage();
        message.what = 22;
        message.obj = new Object[]{callback, name, mobile, idNo};
        sendMessage(message);
        LogC.info(TAG, "send CHECK_USER_PHONE");
    }

    /**
     * Activates an already registered card. A card id with no local record is reported as code 1
     * without a server call. Otherwise the request is sent with enabled set to false, unlike
     * handleApplyRideCode, and local QR codes are updated only on return code 0; the result goes
     * to the UI with empty description fields.
     */
    public final void handleActivateRideCode(String cardId, String refId, ApplyRideCodeCallback callback) {
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        RideCodeInfoItem item = this.dataOperator.queryRideCodeByCardId(cardId);
        if (item == null) {
            LogC.info(TAG, "activateRideCode param error");
            this.uiHandler.applyRideCode(1, "", "", "", callback);
            return;
        }
        ApplyRideCodeRequest request = new ApplyRideCodeRequest(accountInfo.getUserId(), PhoneDeviceUtil.getUdidDefault(this.context), refId, item);
        request.setExtraInfo(PhoneDeviceUtil.getDefaultPhoneModel());
        // May block this handler thread on the cloud latch when no pay-type flag is cached.
        String payType = getPayType(this.context);
        request.setPayType(payType);
        request.setEnabled(false);
        if ("1".equals(payType)) {
            // Pay type "1" sends the secure-element value from getCplc instead of a device id.
            request.setCplc(getCplc());
        } else {
            String deviceId = PhoneDeviceUtil.getDeviceTypeName(this.context);
            // Only the "VUDID" device type sends both a device id and a device type; any other
            // type sends just the UDID value and leaves the device type unset.
            if (TextUtils.equals("VUDID", deviceId)) {
                request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(this.context));
                request.setDeviceType(deviceId);
            } else {
                request.setDeviceId(PhoneDeviceUtil.getUdidValue(this.context));
            }
        }
        CardServerBaseResponse response = this.rideCodeServer.applyRideCode(request);
        if (response.returnCode == 0) {
            updateLocalQrCodes(item.getCardId(), refId);
        }
        this.uiHandler.applyRideCode(response.returnCode, "", "", "", callback);
    }

    /**
     * Registers a card with the user's details. It differs from activation in three ways: the
     * request is filled from the bean, enabled is true, and on success it records personal info
     * and resets the QR code update time instead of moving local QR codes.
     */
    public final void handleApplyRideCode(RideCodeRegistBean bean, ApplyRideCodeCallback callback) {
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        RideCodeInfoItem item = this.dataOperator.queryRideCodeByCardId(bean.getCardId());
        // A missing local record is reported as code 1, the same code used by activation.
        if (item == null) {
            LogC.info(TAG, "applyRideCode param error");
            this.uiHandler.applyRideCode(1, "", "", "", callback);
            return;
        }
        ApplyRideCodeRequest request = new ApplyRideCodeRequest(accountInfo.getUserId(), PhoneDeviceUtil.getUdidDefault(this.context), bean.getRefId(), item);
        request.fillFromRegistBean(bean);
        request.setExtraInfo(PhoneDeviceUtil.getDefaultPhoneModel());
        request.setEnabled(true);
        String payType = getPayType(this.context);
        request.setPayType(payType);
        if ("1".equals(payType)) {
            request.setCplc(getCplc());
        } else {
            String deviceId = PhoneDeviceUtil.getDeviceTypeName(this.context);
            if (TextUtils.equals("VUDID", deviceId)) {
                request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(this.context));
                request.setDeviceType(deviceId);
            } else {
                request.setDeviceId(PhoneDeviceUtil.getUdidValue(this.context));
            }
        }
        CardServerBaseResponse response = this.rideCodeServer.applyRideCode(request);
        // Personal details are collected only after the server returns 0; a failed apply records
        // nothing.
        if (response.returnCode == 0) {
            collectPersonalInfo(bean);
            NFCPreferences.getInstance(this.context).putLong("last_update_ride_qr_code", 0);
        }
        // The server's result description is passed on, so the UI can show the reason for a
        // failure.
        this.uiHandler.applyRideCode(response.returnCode, response.getResultDesc(), "", "", callback);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        if (this.context == null) {
            LogC.info(TAG, "handleMsg context error");
            return;
        }
        int i = msg.what;
        if (i != 2) {
            if (i == 9) {
                handleBankCards((QueryBankCardCallback) msg.obj);
            } else if (i == 10) {
                handleBankUserInfo((QueryBankUserInfoCallback) msg.obj);
            } else if (i == 15) {
                Object[] event = (Object[]) msg.obj;
                // Index 1 holds the order id and index 0 the callback, matching the layout built
                // in sendRideCodeRepay.
                handleRideCodeRepay((String) event[1], (RideCodeRepayCallback) event[0]);
            } else {
                dispatchRideCodeMessage(msg);
            }
        } else {
            handleLocalOpenedRideCode((QueryOpenedRideCodeCallback) msg.obj);
        }
    }

    /**
     * Two sources of cards. When CommonUtil reports the device as unsupported, wallet cards are
     * read only after an account check and filtered to supported, non-special types; otherwise the
     * router's passenger-code card list is used directly. In the first case the result is sent
     * from inside the account callback.
     */
    public final void handleBankCards(final QueryBankCardCallback callback) {
        if (CommonUtil.isDeviceUnsupported()) {
            NFCAccountManager.getInstance(this.context).checkHwAccountLoginStatus(this.context, new CheckAccountCallback() {
                @Override
                public void onCheckResult(int retCode) {
                    LogC.info(RideCodeLoader.TAG, "handleBankCards loginStatus: " + retCode);
                    // Only login status 3 reads cards; every other status produces an empty list,
                    // so the UI cannot tell a failed check from having no cards.
                    if (retCode == 3) {
                        List<BaseCardInfo> cardInfos = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(RideCodeLoader.this.context).getWalletCardList();
                        List<BaseCardInfo> supportCardInfos = new ArrayList<>();
                        if (!ListUtils.isEmpty(cardInfos)) {
                            for (BaseCardInfo baseCardInfo : cardInfos) {
                                if (RideCodeBankInfoCheckUtil.hasSupportedType(baseCardInfo) && !RideCodeBankInfoCheckUtil.isSpecialCard(baseCardInfo)) {
                                    supportCardInfos.add(baseCardInfo);
                                }
                            }
                        }
                        RideCodeLoader.this.uiHandler.queryBankCards(supportCardInfos, callback);
                        return;
                    }
                    RideCodeLoader.this.uiHandler.queryBankCards(new ArrayList<>(), callback);
                }
            });
            return;
        }
        this.uiHandler.queryBankCards(Router.getBankCardPassengerCodeManager(this.context).getPassengerCodeCards(this.context), callback);
    }

    /**
     * The issuer lookup is asynchronous; its return code and info are relayed unchanged to the UI
     * from inside the callback.
     */
    public final void handleBankIssuerInfo(String issuerID, final QueryBankIssuerInfoCallback callback) {
        Router.getCardInfoManager(this.context).queryBankIssuerInfo(issuerID, new QueryBankIssuerInfoCallback() {
            @Override
            public void onBankIssuerInfo(int returnCode, BankIssuerInfo bankIssuerInfo) {
                RideCodeLoader.this.uiHandler.queryBankIssuerInfo(returnCode, bankIssuerInfo, callback);
            }
        });
    }

    /**
     * Makes a synchronous server call; the name and ID number are forwarded along with the return
     * code whether or not the call succeeded.
     */
    public final void handleBankUserInfo(QueryBankUserInfoCallback callback) {
        GetAccountInfoResponse userInfoResponse = this.rideCodeServer.getAccountInfo(new GetAccountInfoRequest());
        this.uiHandler.queryUserInfo(userInfoResponse.returnCode, userInfoResponse.getName(), userInfoResponse.getIdNo(), callback);
    }

    public final void handleCheckUserPhone(String name, String phone, String idNumber, UserPhoneJudgmentCallback callback) {
        LogC.info(TAG, "handleCheckUserPhone -> start");
        RideCodeUserPhoneCheckRequest request = new RideCodeUserPhoneCheckRequest(name, idNumber, phone);
        // Blocks until the server answers; the UI gets only the return code and the description,
        // not any user data.
        CardServerBaseResponse response = this.rideCodeServer.queryRideCodeUserPhoneCheckStatus(request);
        this.uiHandler.checkUserInfo(response.returnCode, response.getResultDesc(), callback);
        LogC.info(TAG, "handleCheckUserPhone -> end");
    }

    /**
     * The second dispatch stage handles codes 12, 13, 18 and 100 and passes anything else to
     * dispatchUserMessage.
     */
    public void dispatchRideCodeMessage(@NonNull Message msg) {
        int i = msg.what;
        if (i == 12) {
            Object[] event = (Object[]) msg.obj;
            handleActivateRideCode((String) event[1], (String) event[2], (ApplyRideCodeCallback) event[0]);
        } else if (i == 13) {
            Object[] event = (Object[]) msg.obj;
            // This payload is reversed compared with the others: index 0 is the issuer id and
            // index 1 is the callback, as built in sendQueryBankIssuerInfo.
            handleBankIssuerInfo((String) event[0], (QueryBankIssuerInfoCallback) event[1]);
        } else if (i == 18) {
            Object[] event = (Object[]) msg.obj;
            handleUpdateBankCard((String) event[1], (RideCodeUpdateCallback) event[0]);
        } else if (i != 100) {
            dispatchUserMessage(msg);
        } else {
            // Code 100 carries the listener list itself rather than an Object array.
            handleOfflinePush((List) msg.obj);
        }
    }

    /**
     * The last dispatch stage handles codes 20 to 23; any other code is only logged, so a message
     * with an unknown code never reaches its callback.
     */
    public void dispatchUserMessage(@NonNull Message msg) {
        int i = msg.what;
        if (i == 20) {
            handleRideCodeUserInfo((QueryRideCodeUserInfoCallback) msg.obj);
        } else if (i == 21) {
            Object[] event = (Object[]) msg.obj;
            handleRideCodeUserInfoByAccount(((Boolean) event[1]).booleanValue(), (QueryRideCodeUserInfoCallback) event[0]);
        } else if (i == 22) {
            Object[] paras = (Object[]) msg.obj;
            handleCheckUserPhone((String) paras[1], (String) paras[2], (String) paras[3], (UserPhoneJudgmentCallback) paras[0]);
        } else if (i != 23) {
            LogC.info(TAG, "handle default: " + msg.what);
        } else {
            Object[] paras = (Object[]) msg.obj;
            handleApplyRideCode((RideCodeRegistBean) paras[1], (ApplyRideCodeCallback) paras[0]);
        }
    }

    public final void handleOfflinePush(List<RideCodePushOfflineListener> list) {
        // The show flag is cleared on every offline push, even when the listener list is empty and
        // nothing is forwarded.
        NFCPreferences.getInstance(this.context).putBoolean("is_qr_code_show", false);
        if (!ListUtils.isEmpty(list)) {
            this.uiHandler.sendOfflinePush(list);
        }
    }

    /**
     * Loads opened ride codes, falling back to a server sync when the local store is empty. The
     * store is queried again only when the sync returns TRUE; null or FALSE keeps the empty list.
     * The UI then receives code 2 when there is no network, -1 when there is a network but still
     * no codes, or 0 with the filtered list.
     */
    public final void handleLocalOpenedRideCode(QueryOpenedRideCodeCallback callback) {
        LogC.info(TAG, "handleLocalOpenedRideCode start");
        List<RideCodeInfoItem> items = this.dataOperator.queryRideCodeInfos(true);
        if (items.isEmpty()) {
            LogC.info(TAG, "handleOpenedRideCode local empty");
            Boolean syncResult = new SyncRideCodeInfosTask(this.context).syncRideCodes();
            if (syncResult != null && syncResult.booleanValue()) {
                items = this.dataOperator.queryRideCodeInfos(true);
            }
        }
        if (items.isEmpty()) {
            if (!NetworkUtil.isNetworkConnected(this.context)) {
                LogC.info(TAG, "handleLocalOpenedRideCode no network");
                this.uiHandler.sendOpenedRideCodes(2, items, callback);
                return;
            }
            this.uiHandler.sendOpenedRideCodes(-1, items, callback);
            return;
        }
        // The filter can remove every item, in which case the UI still gets code 0 with an empty
        // list.
        List<RideCodeInfoItem> filterItems = RideCommonUtil.filterRideCodeList(this.context, items);
        LogC.info(TAG, "local OpendRideCode: " + filterItems.size());
        this.uiHandler.sendOpenedRideCodes(0, filterItems, callback);
    }

    public final void handleRideCodeRepay(String orderNo, RideCodeRepayCallback callback) {
        RideCodeRePayRequest request = new RideCodeRePayRequest();
        request.setOrderNo(orderNo);
        RideCodeRepayResponse response = this.rideCodeServer.rideCodeRepay(request);
        // Failure codes are mapped through QueryErrorUtil to a reason, detail and suggestion; the
        // success path instead puts the repay result in the second slot and leaves the others
        // empty.
        if (response.getReturnCode() != 0) {
            TrafficErrorInfo info = QueryErrorUtil.getErrorInfoOrDefault(this.context, response.returnCode);
            this.uiHandler.repayRideCode(response.getReturnCode(), info.getErrorReason(), info.getErrorDetail(), info.getErrorSuggest(), callback);
            return;
        }
        this.uiHandler.repayRideCode(response.getReturnCode(), response.getRepayResult(), "", "", callback);
    }

    /**
     * Unlike handleBankUserInfo, this also forwards the ID issuer from the ride-code user info
     * endpoint.
     */
    public final void handleRideCodeUserInfo(QueryRideCodeUserInfoCallback callback) {
        GetAccountInfoResponse response = this.rideCodeServer.getRideCodeUserInfo(new GetAccountInfoRequest());
        this.uiHandler.getUserInfo(response.returnCode, response.getName(), response.getIdNo(), response.getIdIssuer(), callback);
    }

    /**
     * The real-name query is asynchronous, so the end log can be written before the result
     * arrives; the result reaches the UI through notifyRealNameResult.
     */
    public final void handleRideCodeUserInfoByAccount(boolean isFirstRegister, QueryRideCodeUserInfoCallback callback) {
        LogC.info(TAG, "handleRideCodeUserInfoByAccount -> start");
        ApplyRealNameAuthUtil.getInstance().queryRealName(this.context, isFirstRegister, response -> notifyRealNameResult(callback, response));
        LogC.info(TAG, "handleRideCodeUserInfoByAccount -> end");
    }

    /**
     * Updates the bank card bound to the ride code. For pay type "1" it sends both the
     * secure-element value and the default UDID; other types follow the same device-id rules as
     * apply. A null callback still makes the server call and still updates local data, it just
     * skips the UI report.
     */
    public final void handleUpdateBankCard(String appId, RideCodeUpdateCallback callback) {
        RideCodeUpdateRequest request = new RideCodeUpdateRequest(appId);
        String payType = getPayType(this.context);
        request.setPayType(payType);
        if ("1".equals(payType)) {
            request.setCplc(getCplc());
            request.setDeviceId(PhoneDeviceUtil.getUdidDefault(this.context));
        } else {
            String deviceId = PhoneDeviceUtil.getDeviceTypeName(this.context);
            if (TextUtils.equals("VUDID", deviceId)) {
                request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(this.context));
                request.setDeviceType(deviceId);
            } else {
                request.setDeviceId(PhoneDeviceUtil.getUdidValue(this.context));
            }
        }
        CardServerBaseResponse baseResponse = this.rideCodeServer.updateRideCode(request);
        if (callback != null) {
            this.uiHandler.updateBankCard(baseResponse.returnCode, callback);
        }
        // On success every stored QR code gets appId as its reference id and is written back one
        // at a time.
        if (baseResponse.returnCode == 0) {
            RideQRCodeDataOperator operator = new RideQRCodeDataOperator(this.context);
            List<RideQRCodeInfo> infoList = operator.queryRideQRCodes();
            if (!ListUtils.isEmpty(infoList)) {
                for (RideQRCodeInfo info : infoList) {
                    info.setReferenceIds(appId);
                    operator.updateRideQRCode(info);
                }
            }
        }
    }

    /**
     * The real-name response is mapped onto the account-info callback: the real name goes into the
     * name slot, the certificate code into the ID slot, and the issuer is left empty.
     */
    public final void notifyRealNameResult(QueryRideCodeUserInfoCallback callback, RealNameResponse response) {
        this.uiHandler.getUserInfoAccount(response.returnCode, response.getRealName(), response.getCtfCode(), "", callback);
    }

    /**
     * The payload is the list itself, matching the cast in dispatchRideCodeMessage.
     */
    public void sendOfflinePush(List<RideCodePushOfflineListener> queryResList) {
        Message msg = obtainMessage();
        msg.what = 100;
        msg.obj = queryResList;
        sendMessage(msg);
        LogC.info(TAG, "send RIDE_CODE_OFFLINE_PUSH");
    }

    /**
     * The payload order is {bankIssuer, callback}, the reverse of the other send methods.
     */
    public void sendQueryBankIssuerInfo(String bankIssuer, QueryBankIssuerInfoCallback callback) {
        Message msg = obtainMessage();
        msg.what = 13;
        msg.obj = new Object[]{bankIssuer, callback};
        sendMessage(msg);
        LogC.info(TAG, "send QUERY_BANK_ISSUER_INFO");
    }

    /**
     * The payload is the callback alone, dispatched in handleMessage under code 10.
     */
    public void sendQueryBankUserInfo(QueryBankUserInfoCallback callback) {
        Message message = obtainMessage();
        message.what = 10;
        message.obj = callback;
        sendMessage(message);
        LogC.info(TAG, "send QUERY_BANK_CARD_USER_INFO");
    }

    /**
     * The payload is the callback alone, dispatched in handleMessage under code 9.
     */
    public void sendQueryBankCards(QueryBankCardCallback callback) {
        Message message = obtainMessage();
        message.what = 9;
        message.obj = callback;
        sendMessage(message);
        LogC.info(TAG, "send QUERY_BANK_CARDS");
    }

    /**
     * A non-empty cached value is returned at once. Otherwise the secure element is queried only
     * when NFC is ready, and its answer is cached whatever it is. When NFC is not ready the method
     * returns "" and caches nothing, so the next call tries again.
     */
    public final String getCplc() {
        String cplc = OmaUtil.getCachedCplc(this.context);
        LogC.info(TAG, "RideCode queryCplc hasCache: " + (!TextUtils.isEmpty(cplc)));
        if (!TextUtils.isEmpty(cplc)) {
            return cplc;
        }
        if (NfcUtil.isNfcAbilityReady(this.context)) {
            cplc = ESEInfoManager.getInstance(this.context).queryCplc();
            OmaUtil.cacheCplc(this.context, cplc);
            LogC.info(TAG, "RideCode queryCplc end: " + (!TextUtils.isEmpty(cplc)));
        } else {
            LogC.info(TAG, "RideCode queryCplc nfc not opened");
            cplc = "";
        }
        return cplc;
    }
}
