/*
 * Runs the activation flow for a super access card held in the TA card store, and reports progress
 * to an optional Handler and analytics. The constructor calls init, which loads the reserve flags,
 * the uuid/atqa/issuer values and the community location. Then tryActivate checks prerequisites
 * and calls activeSuperAccessCard, which checks distance and optionally gets server auth. It
 * writes TA status 2 (or 232 when auto-select is off) and sets the default card, whose callback
 * enables emulation. A card left at 232 is finished later through updateTaToAvailable. Dialogs and
 * the NFC-enable event re-enter the flow on the thread pool.
 */
package com.huawei.wallet.superaccesscard.logic.opencard;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.base.R;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.swipe.channel.RFConfChangeManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.ui.dialog.DialogUtils;
import com.huawei.nfc.carrera.ui.dialog.ICustomAlertDialog;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.accesscard.util.AccessCardCityUtil;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventListener;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.model.MessageEvent;
import com.huawei.wallet.passcommon.base.passcomponent.manager.PassQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.business.nfc.CardEmulationSwitch;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;
import com.huawei.wallet.superaccesscard.beanmodel.SuperAccessCardConfig;
import com.huawei.wallet.superaccesscard.server.entity.CommunityName;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.utils.UIUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Super access card active operator
 *
 */
public class ActivateSuperAccessOperator implements IEventListener {
    /**
     * Log tag, also passed as the task tag to ThreadPoolFactory.
     */
    public static final String TAG = "ActivateSuperAccessOperator";

    /**
     * Event id used to build sceneInfo for every analytics report from this operator.
     */
    public static final String HIANALYTICS_EVENT_ID = "Wallet_043002";

    /**
     * Hosts the dialogs, the location-permission request and the location refresh, so it must be a
     * live activity when those run.
     */
    public Activity activity;

    /**
     * Set by init to the global PayCommonContext context, not to the activity; used for resources,
     * TA and preference lookups.
     */
    public Context context;

    /**
     * Identifies the TA card this operator acts on; updateTaToAvailable ignores any other aid.
     */
    public String aid;

    /**
     * May be null; every send is guarded. Message 2 marks activation start, 0 a finished or
     * already active card, 1 a stop or cancel, and 3 to 6 the error codes from handleActiveError.
     */
    public Handler handler;

    /**
     * The value "field_on" makes activeSuperAccessCard write status 2 directly, even when the
     * distance is checked.
     */
    public String jumpSource;

    /**
     * Read from the card's "UUID" common value in init; masked before it goes into analytics.
     */
    public String uuid;

    /**
     * Read from the card's "ATQA" common value in init and appended unmasked to analytics details.
     */
    public String atqa;

    /**
     * Read from the card's "ISSUERID" common value and passed to reportSuperCardActive.
     */
    public String issuerId;

    /**
     * Becomes true only after a successful credential request. It stops applyCredential from
     * requesting again and is reset by init.
     */
    public boolean credentialApplied;

    /**
     * Parsed from the card's "Address" JSON in init. Its latLonPoint is the centre for isInRadius;
     * null makes that check return 1.
     */
    public CommunityName community;

    /**
     * Kept in a field so the dialog listener can dismiss the same instance it was built into.
     */
    public ICustomAlertDialog dialog;

    /**
     * Kept so its own listener can dismiss it before acting.
     */
    public ICustomAlertDialog cleanDeviceDialog;

    /**
     * Analytics scene shared by all reports; the constructor stamps its start time.
     */
    public HianalyticsSceneInfo sceneInfo = AccessHianalyticsUtil
            .a(HIANALYTICS_EVENT_ID, "super_accesscard", 10);

    /**
     * Config flags that control credential auth and multi-device rules. When null,
     * checkActivationPrerequisites stops and needCredentialAuth requires auth.
     */
    public ReserveInfo reserveInfo;

    /**
     * Initialize super access card active operator
     *
     * @param activity resume activity
     * @param aid      aid
     * @param handler  current handler
     * @param from     from source
     */
    public ActivateSuperAccessOperator(Activity activity, String aid, Handler handler, String from) {
        // Stamp first, so the reported duration covers init and the whole activation.
        AccessHianalyticsUtil.setStartTime(sceneInfo);
        // Listen for the NFC-enable result only when NFC is off and someone can be told;
        // onEventCallBack then retries and removes the listener.
        if ((handler != null) && (!NfcUtil.isNfcOpened(activity))) {
            EventDispatchManager.c().a("BindCardActivity.IEvent", this);
        }
        init(activity, aid, handler, from);
    }

    /**
     * Writes the common field "activeStateInAddress" = "1" into the pass and persists it with
     * updateInstanceByInfo(…, false).
     */
    public static void markActiveStateInAddress(PassDataInfo passDataInfo) {
        PassDataFieldInfo dataFieldInfo = new PassDataFieldInfo("activeStateInAddress",
                "activestateinaddress", "1");
        WhiteCardUtils.setCommonField(passDataInfo, dataFieldInfo);
        AccessCardUtils.updateInstanceByInfo(passDataInfo, false);
    }

    /**
     * Asks the user whether to activate here while another device holds an active card. Message 1
     * goes out first so the caller stops its progress state before the dialog shows.
     */
    private void showCleanOtherDeviceCardDialog() {
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
        UIUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                cleanDeviceDialog = DialogUtils.createAlertDialog(activity, null,
                        context.getResources().getString(R.string.nfc_clean_remote_device_card_tip),
                        context.getResources().getString(R.string.wb_common_activate),
                        context.getResources().getString(R.string.huaweipay_hcoin_use_flow_cancel),
                        true, new DialogUtils.OnDialogListener() {
                            @Override
                            public void a() {
                                cleanDeviceDialog.dismiss();
                                // Confirming runs activation on the pool because it makes TA and
                                // server calls. It passes needCheckDistance=false, so the card
                                // goes straight to status 2.
                                ThreadPoolFactory.executeByType(10010, TAG, "showCleanOtherDeviceCardDialog",
                                        () -> activateAndDeactivateOtherDevice());
                            }

                            @Override
                            public void b() {
                                cleanDeviceDialog.dismiss();
                                // Cancelling is reported as status 6102 with action 002, the only
                                // place those values appear; no handler message is sent.
                                reportActiveInfo("6102", "002", "");
                            }

                            @Override
                            public void onKeyBack() {
                                // do nothing when click device back key
                            }

                            // The second flag is forwarded to activeSuperAccessCard, where it is
                            // only written to the log.
                            public final void activateAndDeactivateOtherDevice() {
                                activeSuperAccessCard(false, true);
                            }
                        });
                cleanDeviceDialog.show();
            }
        });
    }

    /**
     * Arguments go to getPassDataInfo in the same order. Callers pass (passTypeId, bankIssuerId).
     * A missing pass is logged and skipped; otherwise the field is written on the pool.
     */
    public static void updatePass(String issuerId, String passId) {
        PassDataInfo passDataInfo = WhiteCardUtils.getPassDataInfo(issuerId, passId);
        if (passDataInfo == null) {
            LogC.k(TAG, "pass data not exist");
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG, "updatePass",
                () -> markActiveStateInAddress(passDataInfo));

    }

    /**
     * Retries only for TYPE_SETNFC_ACTIVITY with the String "nfc_open_agreed" while a handler
     * exists. It then unregisters after any event, so the listener fires at most once.
     */
    @Override
    public void onEventCallBack(IEventType iEventType, Object data) {
        LogC.m(TAG, "[SuperAccessCard] enable NFC end, iEventType = " + iEventType, false);
        if ((IEventType.TYPE_SETNFC_ACTIVITY == iEventType) && (handler != null)
                && (data instanceof String)) {
            String result = (String) data;
            LogC.m(TAG, "[SuperAccessCard] enable NFC end, result = " + result, false);
            if (TextUtils.equals(result, "nfc_open_agreed")) {
                // Re-runs the full prerequisite checks, because network, permission or card state
                // may have changed while NFC settings were open.
                ThreadPoolFactory.executeByType(10010, TAG, "onEventCallBack", () -> retryActivation());
            }
        }
        if (EventDispatchManager.c().e("BindCardActivity.IEvent")) {
            EventDispatchManager.c().i("BindCardActivity.IEvent");
        }
    }

    /**
     * Returns false only when reserveInfo exists with credentialGenerateType "1",
     * multipleDevicesActiveAllowedStatus "1" and getCardInfoFromSpServer "0". For example,
     * "1","1","1" or a null reserveInfo returns true, and the server auth step runs.
     */
    public final boolean needCredentialAuth() {
        return reserveInfo == null || !TextUtils.equals(reserveInfo.getCredentialGenerateType(), "1")
                || !TextUtils.equals(reserveInfo.getMultipleDevicesActiveAllowedStatus(), "1")
                || !TextUtils.equals(reserveInfo.getGetCardInfoFromSpServer(), "0");
    }

    public final void retryActivation() {
        tryActivate();
    }

    /**
     * Whatever the grant results, activation ends as failed; a new tryActivate call picks up any
     * permission that was granted.
     */
    public final void onPermissionResult(int[] permissionRet) {
        notifyActivateFailed();
    }

    /**
     * Posts 12022 before message 1, the same pair the retry dialog's cancel button sends.
     */
    public final void notifyActivateFailed() {
        EventBus.getDefault().post(new MessageEvent(12022));
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Report active super access card info
     *
     * @param passStatus   pass status
     * @param activeAction active action
     * @param info         error info
     */
    public void reportActiveInfo(String passStatus, String activeAction, String info) {
        LogC.j(TAG, "[SuperAccessCard] " + info, false);

        int passStatusInt;
        try {
            passStatusInt = Integer.parseInt(passStatus, 10);
        } catch (NumberFormatException e) {
            LogC.e(TAG, "reportActiveSuperAccessInfo NumberFormatException");
            passStatusInt = -1;
        }
        // The uuid is masked in both the detail text and the last argument; atqa is appended as
        // is.
        AccessHianalyticsUtil.reportEventWithDetail(sceneInfo, activeAction, passStatusInt, passStatus, AccessHianalyticsConstant.CodeDescribe.getDescriptions().get(passStatus) + ". uid|atqa=" + AccessCardUtils.maskMiddle(uuid) + "|" + atqa + ", passType = hwpass.pass.superaccesscard, " + info, null, AccessCardUtils.maskMiddle(uuid));

        AccessNfcHianalyticsUtil.reportSuperCardActive(context, "hwpass.pass.superaccesscard", issuerId, activeAction, AccessHianalyticsConstant.CodeDescribe.getDescriptions().get(passStatus));
    }

    /**
     * Shows a retry dialog that the back key can't close, so the user must pick a button.
     * needCheckDistance is carried into the retry so the repeated attempt checks the same way.
     */
    public final void showActivateDialog(final String message, final String buttonOKText, final String buttonCancelText,
                                    final boolean needCheckDistance) {
        UIUtil.runOnUIThread(new Runnable() {
            public void run() {
                dialog = DialogUtils.createAlertDialog(activity, null, message, buttonOKText, buttonCancelText, false, new DialogUtils.OnDialogListener() {
                    @Override
                    public void a() {
                        // Posts 12021 before retrying; the cancel path posts 12022 instead.
                        EventBus.getDefault()
                                .post(new MessageEvent(12021));
                        dialog.dismiss();
                        // Retry skips checkActivationPrerequisites and calls activeSuperAccessCard
                        // directly on the pool.
                        ThreadPoolFactory.executeByType(10010, TAG, "showDialog", () -> retryActivate(needCheckDistance));
                    }

                    public void b() {
                        EventBus.getDefault().post(new MessageEvent(12022));
                        if (handler != null) {
                            handler.sendEmptyMessage(1);
                        }
                        dialog.dismiss();
                    }

                    public void onKeyBack() {
                        // do nothing
                    }

                    public final void retryActivate(boolean needCheckDistance) {
                        activeSuperAccessCard(needCheckDistance, false);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Maps an error code to dialog texts: 3 too far (with retry), 4 network and 6 location off
     * (cancel text only), and any other code a generic failure with retry. Code 5 is handled
     * separately and returns before the common tail.
     */
    public final void handleActiveError(int resultCode, boolean needCheckDistance) {
        String msgStr = null;
        String confirmStr = null;
        String cancelStr = null;
        if (resultCode == 3) {
            msgStr = context.getResources().getString(R.string.super_access_active_too_far_away);
            confirmStr = context.getResources().getString(R.string.nfc_retry);
            cancelStr = context.getResources().getString(com.huawei.wallet.superaccesscard.R.string.super_access_later);
        } else if (resultCode == 4) {
            msgStr = context.getResources().getString(com.huawei.wallet.superaccesscard.R.string.access_network_abnormal_tip);
            cancelStr = context.getResources().getString(com.huawei.wallet.superaccesscard.R.string.ac_about_know);
        } else if (resultCode == 5) {
            // When RomUtil.d() is true, the handler gets code 5 and no permission request is made.
            if (RomUtil.d()) {
                if (handler != null) {
                    handler.sendEmptyMessage(resultCode);
                }
                return;
            }
            // The callback ends the flow as failed; the next attempt needs a new tryActivate.
            PermissionsManager.getInstance()
                    .requestPermissions(grantResults -> onPermissionResult(grantResults),
                            activity, Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION);
            return;
        } else if (resultCode == 6) {
            msgStr = context.getResources().getString(com.huawei.wallet.superaccesscard.R.string.ac_poi_search_cannot_get_position_info);
            cancelStr = context.getResources().getString(com.huawei.wallet.superaccesscard.R.string.ac_about_know);
        } else {
            msgStr = context.getResources().getString(R.string.super_access_active_failed);
            confirmStr = context.getResources().getString(R.string.nfc_retry);
            cancelStr = context.getResources().getString(com.huawei.wallet.superaccesscard.R.string.super_access_later);
        }
        // The handler always gets the code before the dialog. With RomUtil.d() true no dialog is
        // shown, so the handler's owner must handle the code.
        if (handler != null) {
            handler.sendEmptyMessage(resultCode);
        }
        if (RomUtil.d()) {
            return;
        }
        showActivateDialog(msgStr, confirmStr, cancelStr, needCheckDistance);
    }

    /**
     * Update TA to available
     *
     * @param aid super access card aid
     */
    public void updateTaToAvailable(String aid) {
        LogC.k(TAG, "[SuperAccessCard] updateTAtoAvailable enter.");

        if (!TextUtils.equals(aid, this.aid)) {
            LogC.k(TAG, "[SuperAccessCard] SwipeActivity current aid is different");
            return;
        }
        TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardByAid(this.aid);
        if (taCardInfo == null) {
            LogC.j(TAG, "[SuperAccessCard] updateTAtoAvailable: taCardInfo is null", false);
            reportActiveInfo("6101", "001", "updateTAtoAvailable taCardInfo is null");
            return;
        }

        if (taCardInfo.getCardStatus() == 2) {
            LogC.m(TAG, "[SuperAccessCard] swipe super access.", false);
            return;
        }

        if (taCardInfo.getCardStatus() != 232) {
            LogC.j(TAG, "[SuperAccessCard] TA card status is not CARD_STATUS_SUPER_ACCESS_ACTIVATING", false);
            return;
        }

        taCardInfo.updateCardStatus(2);
        taCardInfo.setStatusUpdateTime(System.currentTimeMillis());
        // A failed TA write is reported and shown as generic error 1 without a distance check, and
        // the pass and credential steps are skipped.
        boolean result = WalletTaManager.getInstance(context).updateCardInfo(taCardInfo);
        if (!result) {
            reportActiveInfo("6101", "001", "update TA failed");
            handleActiveError(1, false);
            return;
        }

        // applyCredential
        applyCredential(taCardInfo);
        // Order after the TA write: credential request (async, once), pass mark, card list
        // refresh, success report, pass notification.
        updatePass(taCardInfo.getPassTypeId(), taCardInfo.getBankIssuerId());
        Router.getCardInfoManager(BaseCommonContext.getContext()).refreshCardList("accessCard");
        reportActiveInfo("6104", "0", "");
        PassQueryManager.getInstance().updateNotifyData(this.context, taCardInfo.getPassTypeId());
    }

    /**
     * Try to activate super access card
     */
    public void tryActivate() {
        if (!checkActivationPrerequisites()) {
            return;
        }

        LogC.m(TAG, "[SuperAccessCard] can active super access.", false);
        activeSuperAccessCard(true, false);
    }

    /**
     * Message 2 is sent first, so each exit must send 0 or 1, directly or through
     * handleActiveError. With needCheckDistance false, the radius check and location use are
     * skipped.
     */
    public final void activeSuperAccessCard(boolean needCheckDistance, boolean needDeactivateOtherDevice) {
        LogC.m(TAG, "[SuperAccessCard] activeSuperAccessCard enter: needCheckDistance = "
                + needCheckDistance + ", needDeactivateOtherDevice = "
                + needDeactivateOtherDevice + ", jumpFromSrc = " + jumpSource, false);

        if (handler != null) {
            handler.sendEmptyMessage(2);
        }
        TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardByAid(aid);
        if (taCardInfo == null) {
            // Message 1 is sent here and again inside handleActiveError(1), which also shows the
            // generic retry dialog.
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
            handleActiveError(1, needCheckDistance);
            reportActiveInfo("6101", "001", "activeSuperAccessCard: taCardInfo is null");
            return;
        }

        // check location and get access auth
        int radiusCheckRes = needCheckDistance ? isInRadius(taCardInfo) : 0;
        LogC.m(TAG, "[SuperAccessCard] isInRadius result = " + radiusCheckRes, false);
        if (radiusCheckRes != 0) {
            handleActiveError(radiusCheckRes, needCheckDistance);
            reportActiveInfo("6101", "001", "isInRadius result = " + radiusCheckRes);
            return;
        }

        // Any status other than 1 is treated as already active: it sends 0, refreshes the pass,
        // and writes nothing to TA.
        if (taCardInfo.getCardStatus() != 1) {
            LogC.m(TAG, "[SuperAccessCard] card has been activated.", false);
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
            PassQueryManager.getInstance().updateNotifyData(this.context, "hwpass.pass.superaccesscard");
            return;
        }

        if (needCredentialAuth()) {
            CardServerBaseResponse response = WhiteCardCredentialUtils.getActivateAuth(context, taCardInfo.getPassTypeId(), taCardInfo.getBankIssuerId());
            // A null response lets activation continue; only a non-zero return code stops it, as
            // error 1.
            if (response != null && response.getReturnCode() != 0) {
                handleActiveError(1, needCheckDistance);
                reportActiveInfo("6101", "001", "getActivateAuth result = " + response.getReturnCode());
                return;
            }
        }

        // Examples: jumpSource "field_on" with a distance check gives status 2; another source
        // with a check gives 232; the clean-device path (no check) gives 2.
        boolean needAutoSelect = TextUtils.equals("field_on", jumpSource)
                || !needCheckDistance;
        taCardInfo.updateCardStatus(needAutoSelect ? 2 : 232);
        taCardInfo.setStatusUpdateTime(System.currentTimeMillis());
        boolean result = WalletTaManager.getInstance(context).updateCardInfo(taCardInfo);
        if (!result) {
            reportActiveInfo("6101", "001", "update TA failed");
            handleActiveError(1, false);
            return;
        }

        // 12022 is posted before setting the default card; the rest finishes in
        // SetTargetCardCallbackImpl.
        EventBus.getDefault().post(new MessageEvent(12022));
        Router.getCardInfoManager(context).setDefaultCard(taCardInfo.getAid(),
                new SetTargetCardCallbackImpl(taCardInfo, needAutoSelect, needCheckDistance));
    }

    /**
     * Requests are sent on the pool, so callers don't wait for the credential result.
     */
    public final void applyCredential(final TACardInfo taCardInfo) {
        if (credentialApplied) {
            LogC.m(TAG, "[SuperAccessCard] credential has been applied", false);
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG, "applyCredential",
                () -> doApplyCredential(taCardInfo));
    }

    /**
     * The flag is set only on success, so a failed request leaves it false and a later call tries
     * again.
     */
    public final void doApplyCredential(final TACardInfo taCardInfo) {
        boolean credentialResult = WhiteCardCredentialUtils.applyCredential(context, taCardInfo.getAid(), taCardInfo.getPassTypeId(), taCardInfo.getBankIssuerId());
        if (credentialResult) {
            credentialApplied = true;
        }
    }

    /**
     * Runs checks in order, each failure exiting with its own report. Order: network (dialog plus
     * message 4), both location permissions (code 5), location enabled (6), an existing card with
     * issuer "super_accesscard" (1), status 233, reserveInfo present (1), then the single-device
     * rule.
     */
    public final boolean checkActivationPrerequisites() {
        reportActiveInfo("6103", "0", "");

        if (!Util.isNetworkConnected(context)) {
            AccessCardUtils.showNetworkSettingDialog(activity);
            if (handler != null) {
                handler.sendEmptyMessage(4);
            }
            reportActiveInfo("6101", "001", "network error, can not active");
            return false;
        }

        if (!PermissionsUtil.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || !PermissionsUtil.isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            handleActiveError(5, true);
            reportActiveInfo("6101", "001", "gps does not have permission");
            return false;
        }

        if (!AccessCardCityUtil.isLocationEnabled(context)) {
            handleActiveError(6, true);
            reportActiveInfo("6101", "001", "gps location is closed");
            return false;
        }

        TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardByAid(this.aid);
        if (taCardInfo == null || !TextUtils.equals("super_accesscard", taCardInfo.getIssuerId())) {
            handleActiveError(1, true);
            reportActiveInfo("6101", "001", "is not super access card");
            return false;
        }

        // Status 233 stops with only a report: no handler message and no dialog.
        if (taCardInfo.getCardStatus() == 233) {
            reportActiveInfo("6101", "001", "pass is expired");
            return false;
        }

        // Used only for the other-device lookup below.
        String passId = OverseaWhiteCardUtils.getSourcePassType(context, taCardInfo.getPassTypeId(), taCardInfo.getBankIssuerId());

        if (reserveInfo == null) {
            handleActiveError(1, true);
            reportActiveInfo("6101", "001", "reserveInfo is null");
            return false;
        }
        // When the reserve config forbids multiple devices ("0") and another device has the card
        // active, the user decides in a dialog. Confirming activates without the distance check.
        if (TextUtils.equals(reserveInfo.getMultipleDevicesActiveAllowedStatus(), "0")
                && WhiteCardCredentialUtils.haveOtherDeviceActiveCard(context, passId, taCardInfo.getBankIssuerId())) {
            showCleanOtherDeviceCardDialog();
            return false;
        }

        return true;
    }

    /**
     * Determine if your phone is within the specified circle range
     *
     * @param cardInfo super access TA card info
     * @return 0 if within the range, otherwise an error code
     */
    public final int isInRadius(TACardInfo cardInfo) {
        if (cardInfo == null) {
            LogC.j(TAG, "[SuperAccessCard] isInRadius: taCardInfo is null", false);
            return 1;
        }

        String latLonPoint = "";
        if (community != null) {
            latLonPoint = community.getLatLonPoint();
        }

        LogC.c(TAG, "[SuperAccessCard] get latLonPoint", false);
        // For example, "31.2,121.5" gives two parts, latitude then longitude; a null community or
        // a value without exactly one comma returns 1.
        String[] locArr = latLonPoint.split(",");    // split latitude and longitude
        if (locArr.length != 2) {
            LogC.j(TAG, "[SuperAccessCard] illegal latLonPoint.", false);
            return 1;
        }

        if (!PermissionsUtil.isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            LogC.j(TAG, "[SuperAccessCard] ACCESS_COARSE_LOCATION not permission.", false);
            return 5;
        }
        LogC.c(TAG, "[SuperAccessCard] hasPermission", false);

        if (!WalletLocationUtil.isLocationEnabled()) {
            ToastManager.showToast(context, com.huawei.wallet.accesscard.R.string.ac_poi_search_cannot_get_position_info);
            LogC.j(TAG, "[SuperAccessCard] gps location is closed.", false);
            return 6;
        }
        LogC.c(TAG, "[SuperAccessCard] isGpsLocationOpened", false);

        double mlatitude = 0;
        double mlongitude = 0;
        try {
            WalletHmsLocationManager locationManager = WalletHmsLocationManager.getInstance();
            // Refreshes before reading, so the coordinates come from this attempt rather than a
            // cached fix.
            locationManager.refreshLocation(activity, TAG, false);

            mlatitude = locationManager.getLatitude();
            mlongitude = locationManager.getLongitude();

            double latitude2 = Double.parseDouble(locArr[0]);
            double longitude2 = Double.parseDouble(locArr[1]);

            int radius = SuperAccessCardConfig.getInstance().getRadius();

            // Each distance check records a personal-location collection with the super access
            // activation scene and purpose.
            AccessCardUtils.reportPersonalLocation(context, mlongitude, mlatitude,
                    com.huawei.wallet.superaccesscard.R.string.personal_info_collect_scene_super_access_active,
                    com.huawei.wallet.superaccesscard.R.string.personal_info_collect_purpose_super_access_active);

            String distanceStr =
                    String.valueOf(WalletHmsLocationManager.calculateDistance(mlatitude, mlongitude, latitude2, longitude2));
            LogC.c(TAG, "[SuperAccessCard] get distanceStr", false);
            // The distance is taken as km and truncated to whole metres; 0.1234 gives 123, which
            // then passes a radius of 200 or more. A NumberFormatException from this or the centre
            // parse returns 1.
            int distance = (int) (Double.parseDouble(distanceStr) * 1000);// km ==> m
            if (distance <= radius) {
                LogC.m(TAG, "[SuperAccessCard] distance <= radius.", false);
                return 0;
            } else {
                reportActiveInfo("6101",
                        "001",
                        "latitude <= 0: " + (mlatitude <= 0)
                                + ", longitude <= 0: " + (mlongitude <= 0)
                                + ", distance = " + distance);
                return 3;
            }
        } catch (NumberFormatException e) {
            LogC.e(TAG, "isInRadius NumberFormatException");
            return 1;
        }
    }

    /**
     * Callback of setting the super access card as the target card
     *
     */
    public class SetTargetCardCallbackImpl implements SetCardDefaultCallback {

        public TACardInfo cardInfo;

        /**
         * True when the card was written with status 2; otherwise the credential, pass and success
         * steps wait for updateTaToAvailable.
         */
        public boolean activateOnSuccess;

        /**
         * Stored from the constructor argument; not read in the callback.
         */
        public boolean needDistanceCheck;

        /**
         * Initialize the callback of setting the target card
         *
         * @param cardInfo          super access TA card info
         * @param activateOnSuccess if the card is activated directly
         * @param needCheckDistance if need check distance
         */
        public SetTargetCardCallbackImpl(TACardInfo cardInfo,
                                         boolean activateOnSuccess, boolean needCheckDistance) {
            this.cardInfo = cardInfo;
            this.activateOnSuccess = activateOnSuccess;
            this.needDistanceCheck = needCheckDistance;
        }

        @Override
        public void onSetDefault(int status) {
            LogC.m(TAG, "[SuperAccessCard] active super access result = " + status, false);
            if (status != 0) {
                reportActiveInfo("6101", "001",
                        "active super access result = " + status);
            }
            // verify activation runs only when the card is not yet activated; the card object's
            // state is as it was read before setDefaultCard.
            if (!cardInfo.isActivated()
                    && !new CardActivationSwitch(context).activateCardWithVerify(aid, -1, "")) {
                reportActiveInfo("6101", "001",
                        "access card need auth, activate failed");
            }

            enableCardEmulation();

            if (activateOnSuccess) {
                applyCredential(cardInfo);
                updatePass(cardInfo.getPassTypeId(), cardInfo.getBankIssuerId());
                reportActiveInfo("6104", "0", "");
            }
            PassQueryManager.getInstance().updateNotifyData(context, "hwpass.pass.superaccesscard");

            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Skips when intelligent switching is on and NFC service card emulation is already open.
     * Otherwise it calls enableADisableB when isChinaService is true, else enableAAndB.
     */
    public final void enableCardEmulation() {
        LogC.m(TAG, "[SuperAccessCard] enableCardEmulation begin", false);
        if (IntelligentSwitchCardUtil.isSwitchOn(context)
                && RFConfChangeManager.getInstance(context).isNfcServiceOpenCardEmulation()) {
            LogC.m(TAG, "[SuperAccessCard] do not enable card emulation because intelligent switch is on", false);
            return;
        }

        if (WalletCardInfoManagerUtil.isChinaService(context)) {
            CardEmulationSwitch.enableADisableB(context);
        } else {
            CardEmulationSwitch.enableAAndB(context);
        }
        LogC.m(TAG, "[SuperAccessCard] enableCardEmulation end", false);
    }

    /**
     * Called from the constructor. It stores the context, handler and source, resets
     * credentialApplied and loads reserveInfo from "hwpass.pass.superaccesscard.src". If the card
     * is missing, uuid, atqa, issuerId and community keep their earlier values.
     */
    public void init(Activity activity, String aid, Handler handler, String from) {
        this.activity = activity;
        this.context = PayCommonContext.getInstance().getContext();
        this.aid = aid;
        this.handler = handler;
        this.jumpSource = from;
        this.credentialApplied = false;

        this.reserveInfo =
                WhiteCardUtils.getReserveInfo(this.context, "hwpass.pass.superaccesscard.src");

        // get UUID and ATQA
        TACardInfo taCardInfo = WalletTaManager.getInstance(this.context).getCardByAid(aid);
        if (taCardInfo != null) {
            // All four common values are keyed by the card's pass type id and bank issuer id.
            uuid = WhiteCardUtils.getCommonValue(taCardInfo.getPassTypeId(), taCardInfo.getBankIssuerId(), "UUID");
            atqa = WhiteCardUtils.getCommonValue(taCardInfo.getPassTypeId(), taCardInfo.getBankIssuerId(), "ATQA");
            issuerId = WhiteCardUtils.getCommonValue(taCardInfo.getPassTypeId(), taCardInfo.getBankIssuerId(), "ISSUERID");

            String address = WhiteCardUtils.getCommonValue(taCardInfo.getPassTypeId(), taCardInfo.getBankIssuerId(), "Address");
            // An empty address leaves community unchanged; invalid JSON is logged and also leaves
            // it unchanged, so isInRadius then returns 1 if it was null.
            if (!TextUtils.isEmpty(address)) {
                Gson gson = new Gson();
                try {
                    community = gson.fromJson(address, CommunityName.class);
                } catch (JsonSyntaxException e) {
                    LogC.e(TAG, "init JsonSyntaxException");
                }
            }
        }

    }
}
