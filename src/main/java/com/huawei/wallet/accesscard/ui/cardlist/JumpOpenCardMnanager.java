/*
 * Runs the access-card opening flow from a card list screen. startAddAccessCard checks the TA and
 * asks for permissions, then reads the account's existing cards from the TA. If any cards exist,
 * the user is asked to wipe them all, and the check restarts after a successful wipe. Otherwise
 * the default-card count is capped at five and the server is asked whether opening is allowed,
 * with forbid and warn dialogs for two error codes. Card type 13 ends in addNfcCard, which either
 * starts the add-card activity for result or opens the verification page stored by
 * setBikeCardInfo. release clears the shared dialog, progress dialog and activity fields, and
 * finishOnDone makes each handoff or dismissal finish the host activity.
 */
package com.huawei.wallet.accesscard.ui.cardlist;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.util.NFCFragmentUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.logic.AccessCardOperateLogic;
import com.huawei.wallet.accesscard.logic.model.AccessCardInfo;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.passcommon.business.accesscard.logic.callback.NullifyCardResultCallback;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class JumpOpenCardMnanager {
    /**
     * Request code for the add-card activity; addNfcCard passes the same value 17 as a literal.
     */
    public static final int REQUEST_CODE_ADD_CARD = 17;

    private static final String TAG = "JumpOpenCardMnanager";

    /**
     * Activity
     */
    private Activity activity;

    /**
     * Shared by the clear-card, forbid and warn dialogs. The clear-card and warn paths reuse an
     * existing instance and overwrite its message and buttons, while the forbid path always
     * replaces it; release dismisses it.
     */
    private HwDialogInterface dialog = null;

    /**
     * Has selected community mode flag
     */
    private boolean communitySelected = true;

    /**
     * Non-null only while a dialog built by showProgressDialog is alive; hideProgressDialog resets
     * it so the next show builds a fresh one.
     */
    private HwProgressDialogInterface progressDialog = null;

    private long requestId;

    /**
     * Cards found for the current account in addCardAction; deleteAllAccessCards nullifies exactly
     * this list, so the clear dialog is only reached after it has been filled.
     */
    private List<TACardInfo> cardList;

    /**
     * Sent as the issuer_id extra; addNfcCard compares it with the blank-card issuer and tolerates
     * null there.
     */
    private String issuerId = "";

    private String authKey;

    /**
     * Built only by setBikeCardInfo. While it is null, addNfcCard treats the verify URL as empty,
     * takes the add-card activity route and sends a null switchBundle extra.
     */
    private Bundle bundle;

    /**
     * Compared with the QR-scan entrance value in addNfcCard to decide whether the key_enterance
     * extra is added.
     */
    private String entranceType;

    /**
     * Positive action of the clear-card dialog: it starts the asynchronous wipe and then finishes
     * the host when finishOnDone is set. release sets this listener to null.
     */
    private DialogInterface.OnClickListener deleteListener = (dialog, which) -> {
        dialog.dismiss();
        deleteAllAccessCards();
        finishIfNeeded();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    };

    /**
     * Used by every cancel or OK button that ends the flow; it finishes the host only when
     * finishOnDone is set.
     */
    private DialogInterface.OnClickListener dismissListener = (dialog, which) -> {
        finishIfNeeded();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    };

    // When set, the hosting activity is finished once the flow is handed off or dismissed
    private boolean finishOnDone = false;

    /**
     * requestId ties the analytics reports and the add-card intent to one issuing request.
     */
    public JumpOpenCardMnanager(Activity activity, long requestId) {
        this.activity = activity;
        this.requestId = requestId;
    }

    /**
     * Forwarded as isCommunitySelected in the add-card intent; it defaults to true.
     */
    public void setCommunitySelected(boolean communitySelected) {
        this.communitySelected = communitySelected;
    }

    public void setFinishOnDone(boolean finishOnDone) {
        this.finishOnDone = finishOnDone;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    /** Pass type the open-card flow was entered from; handed on to the add-card screen. */
    private String srcPassType;

    /** Page type of the entrance that started this flow. */
    private int jumpPageType;

    /** Whether the flow jumps on to the open-card page on its own. */
    private boolean autoJump = true;

    public void setSrcPassType(String srcPassType) {
        this.srcPassType = srcPassType;
    }

    public void setJumpPageType(int jumpPageType) {
        this.jumpPageType = jumpPageType;
    }

    public void setAutoJump(boolean autoJump) {
        this.autoJump = autoJump;
    }

    /**
     * Non-cancelable notice shown when five or more default cards exist; its only button goes
     * through dismissListener.
     */
    private void showAddCardLimitDialog(int stringId) {
        HwDialogInterface hwDialogInterface = WidgetBuilder.createDialog(this.activity);
        hwDialogInterface.setCancelable(false);
        hwDialogInterface.setPositiveButton(R.string.nfc_quick_pass_button_text, this.dismissListener);
        hwDialogInterface.setMessage(BaseCommonContext.getContext().getResources().getString(stringId));
        hwDialogInterface.show();
    }

    /**
     * zret true means a previous wipe failed, so the message becomes a retry prompt; confirming
     * runs deleteAllAccessCards again through deleteListener.
     */
    private void showClearCardDialog(boolean zret) {
        if (this.dialog == null) {
            this.dialog = WidgetBuilder.createDialog(this.activity, true);
        }
        if (zret) {
            this.dialog.setMessage(com.huawei.nfc.R.string.nfc_retry_clean);
        } else {
            this.dialog.setMessage(R.string.nfc_remove_all_accesscard_tip);
        }
        this.dialog.setNegativeButton(com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_cancel, this.dismissListener);
        this.dialog.setPositiveButton(com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_sure, this.deleteListener);
        this.dialog.show();
    }

    /**
     * Shown when isOpenCardAvailable fails with error code 13. It replaces any shared dialog with
     * a new one whose single button goes through dismissListener.
     */
    private void showForbidOpenCardDialog(final String passTypeId, final int cardType) {
        LogC.logInfo(TAG, "showForbidOpenCardDialog: ", false);
        this.dialog = WidgetBuilder.createDialog(this.activity);
        this.dialog.setMessage(R.string.addcard_reach_nxp_max_size);
        this.dialog.setPositiveButton(R.string.nfc_quick_pass_button_text, this.dismissListener);
        this.dialog.show();
    }

    /**
     * Shown when the TA has no info, before any permission request. It is non-cancelable, so the
     * user must press OK, which finishes the host when finishOnDone is set.
     */
    private void showTaInitFailDialog() {
        LogC.logInfo(TAG, "showTaInitFail() begin", false);
        HwDialogInterface hwDialogInterface = WidgetBuilder.createDialog(this.activity);
        hwDialogInterface.setCancelable(false);
        if (this.activity != null) {
            hwDialogInterface.setMessage(BaseCommonContext.getContext().getString(R.string.ac_ta_init_fail));
        }
        hwDialogInterface.setPositiveButton(com.huawei.nfc.R.string.nfc_cvv_code_introduction_ok, new DialogInterface.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Skips dismissal when the host is gone or finishing; the catch covers an
                // IllegalArgumentException raised while dismissing or finishing.
                if (!(JumpOpenCardMnanager.this.activity == null || JumpOpenCardMnanager.this.activity.isFinishing())) {
                    try {
                        dialog.dismiss();
                        JumpOpenCardMnanager.this.finishIfNeeded();
                    } catch (IllegalArgumentException e) {
                        LogC.logWarn(TAG, "IllegalArgumentException has been meet", false);
                    }
                }
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        hwDialogInterface.show();
        LogC.logInfo(TAG, "showTaInitFail() end", false);
    }

    /**
     * Does nothing while a progress dialog is already showing, so repeated calls never stack
     * dialogs. It also builds no dialog for a missing or finishing activity.
     */
    private void showProgressDialog(String msg) {
        if (this.progressDialog == null || !this.progressDialog.isShowing()) {
            if (this.activity == null || this.activity.isFinishing()) {
                LogC.log(TAG, "jump_open activity is null");
                return;
            }
            this.progressDialog = WidgetBuilder.createProgressDialog(this.activity);
            this.progressDialog.setProgressStyle(0);
            this.progressDialog.setMessage(msg);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * Entry point: stores the issuer and auth key that addNfcCard sends later, then stops with a
     * dialog if the TA has no info. Otherwise the flow continues only from the permission success
     * callback, and a denied permission ends it with just a log line.
     */
    public void startAddAccessCard(String issuerID, String authKey) {
        this.authKey = authKey;
        this.issuerId = issuerID;
        if (WalletTaManager.getOrInitInstance(BaseCommonContext.getContext()).getTaInfo() == null) {
            LogC.log(TAG, "addAccessCard taInit Error can not open card");
            showTaInitFailDialog();
            return;
        }
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                LogC.logInfo(TAG, "addAccessCard onRequestPermissionsSuccess", false);
                JumpOpenCardMnanager.this.addCardAction();
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.logInfo(TAG, "addAccessCard onRequestPermissionsFail", false);
            }
        }, null);
    }

    /**
     * Reports the open action, resolves the account (NFC account name, else the user id) and reads
     * its cards from the TA; with no account it stops. Any existing card leads to the wipe dialog.
     * After a successful wipe, onClearCardResult calls this method again, so the check repeats on
     * fresh TA data.
     */
    private void addCardAction() {
        LogC.log(TAG, "addCardAction: start");
        AccessNfcHianalyticsUtil.onReportForCardOpenAction(BaseCommonContext.getContext(), "t_huawei_mjk", 13);
        NfcHianalyticsUtil.reportCardIssueProcessSimple(BaseCommonContext.getContext(), this.requestId, "view_id_accesscard_add_cardlistactivity", "action_id_accesscard_onclick_add_button", "", "t_huawei_mjk", 4);
        AccessNfcHianalyticsUtil.reportCardEvent(BaseCommonContext.getContext(), this.activity.getClass().getName(), String.valueOf(13), "t_huawei_mjk", "hwpass.ac.common", 0, "Access Card, click open access card", "accesscard_open");
        String accountName = NFCAccountManager.getAccountName2();
        if (TextUtils.isEmpty(accountName)) {
            accountName = AccountManager.getInstance().getUserId2();
        }
        if (TextUtils.isEmpty(accountName)) {
            LogC.log(TAG, "addCardAction userid is null");
            return;
        }
        this.cardList = WalletTaManager.getOrInitInstance(BaseCommonContext.getContext()).findCardsByType(accountName);
        if (this.cardList == null || this.cardList.size() <= 0) {
            checkCardLimit();
        } else {
            showClearCardDialog(false);
        }
    }

    /**
     * A non-empty verify_h5 in the bundle (set by setBikeCardInfo) diverts to the web verification
     * page instead of the add-card activity. Without a network connection neither happens and only
     * a toast is shown.
     */
    public void addNfcCard(int type) {
        String verifyH5;
        LogC.logInfo(TAG, "addNfcCard ,type = " + type, false);
        LogC.logInfo(TAG, "[WhiteCard],addNfcCard,type=" + type, false);
        if (!Util.isNetworkConnected(BaseCommonContext.getContext())) {
            Toast.makeText(BaseCommonContext.getContext(), com.huawei.pay.R.string.no_network, Toast.LENGTH_LONG).show();
            return;
        }
        if (this.bundle != null) {
            verifyH5 = this.bundle.getString("verify_h5");
        } else {
            verifyH5 = "";
        }
        if (TextUtils.isEmpty(verifyH5)) {
            // setPackage below limits this implicit intent to this app's own package.
            Intent intent = new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD");
            intent.putExtra("access_card_issue_request_id", this.requestId);
            intent.putExtra("key_nfc_add_card_type", type);
            intent.putExtra("issuer_id", this.issuerId);
            intent.putExtra("AuthKey", this.authKey);
            intent.putExtra("isCommunitySelected", this.communitySelected);
            intent.putExtra("switchBundle", this.bundle);
            if (!TextUtils.isEmpty(this.srcPassType)) {
                intent.putExtra("srcPassType", this.srcPassType);
            }
            intent.setPackage(BaseCommonContext.getContext().getPackageName());
            if (TextUtils.equals(this.entranceType, "auto_entrance_type_scan_qrcode")) {
                intent.putExtra("key_enterance", 30);
            }
            // The flag is added only when blank-card support reads 0 and the issuer is the
            // blank-card issuer.
            if (AccessCardUtils.getSupportBlankValue(BaseCommonContext.getContext()) == 0 && this.issuerId != null && this.issuerId.equals("hwpass.ac.blankcard")) {
                intent.putExtra("access_m1card_flag", 8);
            }
            if (!RomUtil.isNfcCheckNeeded()) {
                intent.putExtra("ignore_check_nfc", true);
                LogC.logInfo(TAG, "[WhiteCard], ignore nfc check", false);
            }
            // Started for result with code 17 before finishIfNeeded, so with finishOnDone the host
            // finishes right after launching.
            SafeStartActivityUtil.startActivityForResultPlain(this.activity, intent, 17);
            finishIfNeeded();
            return;
        }
        LogC.log(TAG, "[AccessCard] addNfcCard, go to redirectUrl");
        AccesscardManager.checkUrlThenJumpToWebActivity(this.activity, this.activity.getString(R.string.bike_verify_device_title), verifyH5, true, "acUrlWhiteList", "hwpass.bike.common", null, 1007);
    }

    /**
     * Shown for error code 12. The continue button goes on to handleCardType and then
     * finishIfNeeded, while cancel only runs dismissListener.
     */
    private void showWarnDialog(final String passTypeId, final int cardType, final String info, final String info2) {
        if (this.dialog == null) {
            this.dialog = WidgetBuilder.createDialog(this.activity);
        }
        this.dialog.setNegativeButton(com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_cancel, this.dismissListener);
        this.dialog.setMessage(R.string.ac_opencard_warn);
        this.dialog.setPositiveButton(R.string.nfc_bind_access_card_continue, new DialogInterface.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                JumpOpenCardMnanager.this.handleCardType(passTypeId, cardType, info, info2);
                JumpOpenCardMnanager.this.finishIfNeeded();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        this.dialog.show();
    }

    /**
     * Only card type 13 leads anywhere, to addNfcCard(3); other types return silently. For type
     * 13, the swipe-support log is written only when the ROM needs no NFC check.
     */
    private void handleCardType(String passTypeId, int cardType, String dmUrl, String info2) {
        switch (cardType) {
            case 13:
                LogC.logInfo(TAG, "[WhiteCard],cardType=13.", false);
                if (!RomUtil.isNfcCheckNeeded()) {
                    LogC.logInfo(TAG, "[WhiteCard],isSupportSwipeNFC=" + (NFCFragmentUtil.getSwipeNfcSupport(this.activity) == 2), false);
                }
                addNfcCard(3);
                return;
            default:
                return;
        }
    }

    /**
     * Common exit: finishes the host only when finishOnDone is set and release has not cleared the
     * activity.
     */
    private void finishIfNeeded() {
        if (this.activity != null && this.finishOnDone) {
            this.activity.finish();
        }
    }

    /**
     * withoutPass is computed before nullifying because it depends on cardList as it was. Result 0
     * counts as success and any other value as failure; both go to onClearCardResult.
     */
    private void deleteAllAccessCards() {
        LogC.log(TAG, "deleteAllAccessCard");
        showProgressDialog(BaseCommonContext.getContext().getString(com.huawei.base.R.string.CS_waiting_progress_message));
        final boolean withoutPass = AccessCardUtil.isWithoutPass(BaseCommonContext.getContext(), this.cardList);
        AccessCardOperateLogic.getInstance(BaseCommonContext.getContext()).nullifyCards(this.cardList, new NullifyCardResultCallback() {
            @Override
            public void onNullifyResult(int ret) {
                if (ret == 0) {
                    AccessCardUtil.handleCardsNullified(BaseCommonContext.getContext(), withoutPass);
                    JumpOpenCardMnanager.this.onClearCardResult(true);
                    return;
                }
                JumpOpenCardMnanager.this.onClearCardResult(false);
            }
        });
    }

    /**
     * Call this when the host goes away: it dismisses dialogs and drops the listeners and the
     * activity. Callbacks that arrive later find activity null, so onClearCardResult and
     * judgeCanAddCard return early.
     */
    public void release() {
        hideProgressDialog();
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        this.deleteListener = null;
        this.dismissListener = null;
        this.activity = null;
    }

    /**
     * Prepares the bundle that makes addNfcCard take the web route when redirectUrl is non-empty.
     * An empty uid is replaced by a random code. If the uid already belongs to a stored access
     * card, a new random code replaces it once.
     */
    public void setBikeCardInfo(String passTypeId, String redirectUrl, String uid, int fragmentType) {
        LogC.log(TAG, "[AccessCard] set bike card info.");
        AccessCardInfo cardInfo = new AccessCardInfo();
        if (TextUtils.isEmpty(uid)) {
            uid = AccessCardUtils.generateRandomCode();
        }
        if (AccessCardUtils.isAccessCardExist(BaseCommonContext.getContext(), uid)) {
            LogC.log(TAG, "[AccessCard] genBikeCardInfo radomUid exist.");
            uid = AccessCardUtils.generateRandomCode();
        }
        cardInfo.setUid(TlvUtil.hexToBytes(uid));
        cardInfo.setSak(TlvUtil.hexToBytes("20"));
        cardInfo.setAtqa(TlvUtil.hexToBytes("0800"));
        cardInfo.setCardFlags(4294967296L);
        cardInfo.setCopyCardType((byte) 2);
        this.bundle = new Bundle();
        this.bundle.putString("cardInfo", cardInfo.encodeEfFile(true));
        this.bundle.putString("radioInfo", cardInfo.buildCardInfoString());
        this.bundle.putString("uid", cardInfo.getUid() + "|" + cardInfo.getAtqa());
        // Formats the copy-card type as two upper-case hex digits, so byte 2 becomes 02.
        this.bundle.putString("copyCardType", String.format(Locale.ROOT, "%02X", Byte.valueOf(cardInfo.getCopyCardType())));
        this.bundle.putString("issuer_id", "hwpass.bike.common");
        this.bundle.putString("passTypeId", passTypeId);
        this.bundle.putString("verify_h5", redirectUrl);
        this.bundle.putInt("operation_card_fragment_type", fragmentType);
    }

    /**
     * A null default-card list goes straight to judgeCanAddCard; otherwise the size checks below
     * apply.
     */
    private void checkCardLimit() {
        ArrayList<TACardInfo> accessList = WalletTaManager.getOrInitInstance(BaseCommonContext.getContext()).getDefaultCards();
        if (accessList == null) {
            LogC.logInfo(TAG, "[WhiteCard],getCardLimit,accessList==null", false);
            judgeCanAddCard("t_huawei_mjk", 13, null, null);
        } else {
            checkCardsNotEmpty(accessList);
        }
    }

    /**
     * An empty list also goes straight to judgeCanAddCard; a non-empty one is compared against the
     * limit.
     */
    private void checkCardsNotEmpty(ArrayList<TACardInfo> accessList) {
        if (accessList.size() > 0) {
            checkCardLimitReached(accessList);
            return;
        }
        LogC.logInfo(TAG, "[WhiteCard],getCardLimit,accessList.size()", false);
        judgeCanAddCard("t_huawei_mjk", 13, null, null);
    }

    /**
     * For example, four default cards pass on to judgeCanAddCard, while five or more show the
     * limit dialog and stop the flow.
     */
    private void checkCardLimitReached(ArrayList<TACardInfo> accessList) {
        if (accessList.size() >= 5) {
            showAddCardLimitDialog(R.string.nfc_add_access_card_limit);
            return;
        }
        LogC.logInfo(TAG, "[WhiteCard],getCardLimit,5>accessList.size()>0", false);
        judgeCanAddCard("t_huawei_mjk", 13, null, null);
    }

    /**
     * On success a toast is shown and addCardAction re-reads the TA, which, with the cards gone,
     * leads on to checkCardLimit. On failure the clear dialog returns in its retry form.
     */
    private void onClearCardResult(boolean zret) {
        LogC.log(TAG, "getClearCardResult isSuccess " + zret);
        hideProgressDialog();
        if (this.activity == null) {
            LogC.log(TAG, "getClearCardResult activity is null");
            return;
        }
        if (zret) {
            ToastManager.showToast(BaseCommonContext.getContext(), com.huawei.nfc.R.string.nfc_clean_done);
            addCardAction();
            return;
        }
        showClearCardDialog(true);
    }

    /**
     * Shows a loading dialog while the server check runs. Success, and any error other than 12 or
     * 13, continue to handleCardType; 13 shows the forbid dialog and 12 asks for confirmation
     * first. info1 and info2 are only passed along.
     */
    private void judgeCanAddCard(final String passTypeId, final int cardType, final String info1, final String info2) {
        if (this.activity == null) {
            LogC.logInfo(TAG, "[WhiteCard],judgCanAddCard Activivty is null", false);
            return;
        }
        showProgressDialog(BaseCommonContext.getContext().getString(R.string.nfc_loading));
        WhiteCardOperateLogic.getInstance(BaseCommonContext.getContext()).isOpenCardAvailable(passTypeId, cardType, new BaseCallback() {
            @Override
            public void onStateChanged(int result) {
                JumpOpenCardMnanager.this.hideProgressDialog();
                LogC.logInfo(TAG, "[WhiteCard],judgCanAddCard,isOpenCardAvailable onSuccess", false);
                JumpOpenCardMnanager.this.handleCardType(passTypeId, cardType, info1, info2);
            }

            @Override
            public void onError(int errorCode, ErrorInfo erroInfo) {
                JumpOpenCardMnanager.this.hideProgressDialog();
                LogC.logInfo(TAG, "[WhiteCard],judgCanAddCard,isOpenCardAvailable onFail : " + errorCode, false);
                if (errorCode == 13) {
                    JumpOpenCardMnanager.this.showForbidOpenCardDialog(passTypeId, cardType);
                } else if (errorCode == 12) {
                    JumpOpenCardMnanager.this.showWarnDialog(passTypeId, cardType, info1, info2);
                } else {
                    LogC.logInfo(TAG, "[WhiteCard],judgCanAddCard,onFail", false);
                    JumpOpenCardMnanager.this.handleCardType(passTypeId, cardType, info1, info2);
                }
            }
        });
    }
}
