/*
 * Runs the flow that adds an NFC access card to the wallet. A pass id first goes through a
 * permission check and an optional reload of pass data. Cards that are already on the TA are then
 * cleared, and the flow asks whether a card can be opened, keeping a success for two minutes.
 * After a stop-service check it either matches an existing TA card by AID or starts the add-card
 * screen. Mutable fields (fromFlag, issuerId, aid, callback, taCardInfos, dialogs) carry state
 * between these asynchronous steps, which move between the main thread and ThreadPoolFactory
 * workers by checking the current Looper. Results reach the caller through OpenCardResultCallBack;
 * the class also dispatches cross-device copy and delete tasks.
 */
package com.huawei.wallet.accesscard.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.request.QueryPassTypeStopServiceStatusRequest;
import com.huawei.server.uniwallet.response.QueryPassTypeStopServiceStatusResponse;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.adapter.WhiteDetachableClickListener;
import com.huawei.wallet.accesscard.logic.AccessCardOperateLogic;
import com.huawei.wallet.accesscard.ui.AccessAndCarAddActivity;
import com.huawei.wallet.accesscard.ui.HouseholdWhiteCardEditActivity;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.stopservice.model.StopServiceBean;
import com.huawei.wallet.base.stopservice.ui.StopServiceActivity;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.backup.PassFactoryManager;
import com.huawei.wallet.passcommon.base.passcomponent.callback.QueryPassLoadCallback;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileOperation;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.accesscard.logic.callback.NullifyCardResultCallback;
import com.huawei.wallet.passcommon.business.whitecard.base.WhiteCardAidCallback;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.DealTaskUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.StopServiceDialog;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.usercenter.walletcard.util.NotAddCardHandle;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class WhiteCardAddLogic {
    public static final String TAG = "WhiteCardAddLogic";

    /**
     * Request code used by launchIssuerAddCard and addNfcCard, which pass the literal 17 to
     * startActivityForResult.
     */
    public static final int REQUEST_CODE_ADD_CARD = 17;

    /**
     * Same preference key as the literal used in isAllowOpenNfcCards and judgeAddCard; its value
     * is stored as "resultCode|millis".
     */
    public static final String KEY_JUDGE_CAN_ADD_CARD = "judgeCanAddCard";

    /**
     * Limit on stored match records before getOpenCardMatchAid stops returning an AID; that method
     * uses the literal 10, or 1 for one pass type.
     */
    public static final int MAX_MATCH_TIMES = 10;

    /**
     * Set by checkPermissionThenAddCard; ensureAccessCardCleared reads it to decide whether access
     * cards must be nullified before continuing.
     */
    public String currentPassId;

    /**
     * Optional listener; when it is set, the flow's end goes to onOpenCardEnd and
     * Constants.setOpeningCard(true) is called before an add or match starts.
     */
    public OpenCardResultCallBack resultCallback;

    /**
     * Set as a side effect of getOpenCardMatchAid: true when the TA card's bank issuer is
     * key_hwhousehold and its status is 0, in which case no AID is returned.
     */
    public boolean isHwHouseholdCard;

    /**
     * Also set by getOpenCardMatchAid: true when the TA card lacks a bank product id or bank
     * issuer id.
     */
    public boolean hasNoTaInfo;

    /**
     * When this is non-empty, addBlankCard adds by this pass id instead of launching the issuer
     * add screen.
     */
    public String blankCardPassId;

    /**
     * Stored by dispatchCardCopy; queryAndClearAccessCards reports the DelCard operation to it as
     * started.
     */
    public NotAddCardHandle.UICallBack uiCallBack;

    /**
     * Refreshed by queryAndClearAccessCards; deleteAllWhiteCard deletes exactly this list, so a
     * query must precede the delete.
     */
    public List<TACardInfo> taCardInfos;

    /**
     * Shared by most show*Dialog methods, which create it once and then overwrite its message and
     * buttons on each show; showForbidDialog replaces it every time.
     */
    public HwDialogInterface dialog;

    /**
     * Created on the UI thread by createProgressDialog; showProgress does nothing while it is
     * showing.
     */
    public HwProgressDialogInterface progressDialog;

    /**
     * Continuation run once no card clearing is needed: onStateChanged(0) proceeds, and onError
     * carries a failure. setCallbackAndClearCards sets it before querying.
     */
    public BaseCallback callback;

    /**
     * Sent to the add screen as auto_entrance_flag; startAutoOpenCard sets it to true.
     */
    public boolean autoOpenCard = false;

    public String autoPassTypeId;

    /**
     * proceedWithOpenCard sets this to false for the AID path with fromFlag 3, 11 or 13, and to
     * true otherwise. When it is false, checkStopServiceAndAdd skips the stop-service lookup.
     */
    public boolean needCheckStopService = true;

    /**
     * Set to true when deleteWhiteCards succeeds; toAddWhiteCardData reads it and resets it, and
     * recomputes the match AID when it was set.
     */
    public boolean allCardsDeleted = false;

    /**
     * Positive button of the clear-cards dialog: it dismisses the dialog and deletes every card in
     * taCardInfos.
     */
    public WhiteDetachableClickListener deleteAllClickListener;

    /**
     * Positive button of the household edit dialog: it opens HouseholdWhiteCardEditActivity with
     * the parsed lock data.
     */
    public WhiteDetachableClickListener editClickListener;

    /**
     * Open mode; 0 means unset, and launchIssuerAddCard and matchBlankCard both refuse to start
     * with 0. Known values in this class are 3, 5, 11, 13, 17, 20 and 21.
     */
    public int fromFlag;

    /**
     * Filled from the passId argument by allowOpenNfcCard through setOpenCardParams. It is used as
     * the stop-service pass type, the issuer_id extra and the expand-pass issuer.
     */
    public String issuerId;

    /**
     * AID of the TA card to match. When it is empty, the flow adds a blank card instead of
     * matching.
     */
    public String aid;

    /**
     * Sent as existPassId only when it is not blank.
     */
    public String existPassId;

    /**
     * First field of the TA card alias, parsed in checkLockInfoInTA.
     */
    public String lockId;

    /**
     * Third field of the TA card alias, parsed in checkLockInfoInTA.
     */
    public String lockTime;

    /**
     * Bank product id of the TA card found by AID in checkLockInfoInTA.
     */
    public String taPassId;

    /**
     * Filled by ReturnExpandPassIdCallback; used to delete that expand pass again if updating the
     * TA card fails.
     */
    public String expandPassId;

    public Activity activity;

    public Context context;

    /**
     * Sent by addNfcCard as access_card_issue_request_id; 0 when the one-argument constructor is
     * used.
     */
    public long issueRequestId;

    /**
     * Sent by addNfcCard as issuer_id. The value hwpass.ac.blankcard can add the M1 flag there.
     */
    public String initialIssuerId;

    /**
     * The value auto_entrance_type_scan_qrcode makes addNfcCard send key_enterance 30.
     */
    public String entranceType;

    /**
     * Builds both dialog listeners first. They read fields such as aid and lockId when clicked,
     * not at construction, so values set later by checkLockInfoInTA are the ones sent. activity
     * and context hold the same object.
     */
    public WhiteCardAddLogic(Activity activity, long issueRequestId, String initialIssuerId, String entranceType) {
        this.deleteAllClickListener = WhiteDetachableClickListener.create((dialogInterface, which) -> {
            dialogInterface.dismiss();
            deleteAllWhiteCard();
            ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
        });
        this.editClickListener = WhiteDetachableClickListener.create(new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                // The lockSave extra is TA because the lock data came from the TA card alias.
                Intent intent = new Intent();
                intent.setClass(WhiteCardAddLogic.this.context, HouseholdWhiteCardEditActivity.class);
                intent.putExtra("AID", WhiteCardAddLogic.this.aid);
                intent.putExtra("fromFlag", WhiteCardAddLogic.this.fromFlag);
                intent.putExtra("lockId", WhiteCardAddLogic.this.lockId);
                intent.putExtra("lockTime", WhiteCardAddLogic.this.lockTime);
                intent.putExtra("lockSave", "TA");
                // NEW_TASK lets this start work from a non-Activity context; the current screen is
                // finished only when context is an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                WhiteCardAddLogic.this.context.startActivity(intent);
                if (WhiteCardAddLogic.this.context instanceof Activity)
                    ((Activity) WhiteCardAddLogic.this.context).finish();
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }
        });
        // Starts with no open parameters; setOpenCardParams fills them before they are read.
        this.fromFlag = 0;
        this.issuerId = null;
        this.aid = null;
        this.existPassId = null;
        this.lockId = null;
        this.lockTime = null;
        this.taPassId = null;
        this.expandPassId = null;
        this.activity = activity;
        this.context = activity;
        this.issueRequestId = issueRequestId;
        this.initialIssuerId = initialIssuerId;
        this.entranceType = entranceType;
    }

    /**
     * Uses request id 0 and null issuer and entrance, so addNfcCard then sends a null issuer_id
     * and no QR-code entrance.
     */
    public WhiteCardAddLogic(Activity activity) {
        this(activity, 0L, null, null);
    }

    /**
     * Reuses a successful availability check stored as "result|timestamp" for up to two minutes.
     */
    public final boolean isAllowOpenNfcCards() {
        // Once the applet is marked as downloaded, the cache is ignored and judgeAddCard asks the
        // server again.
        boolean isAppletDownloaded = UserCenterPreferences.getInstance(this.activity).getBoolean("isAppletDownloaded", false);
        LogC.print("WhiteCardAddLogic", "isAllowOpenNfcCards: isAppletDownloaded=" + isAppletDownloaded);
        if (isAppletDownloaded) {
            LogC.print("WhiteCardAddLogic", "isAllowOpenNfcCards: isAppletDownloaded is true");
            return false;
        }
        BaseSharedPreferences preferences = UserCenterPreferences.getInstance(this.activity);
        String resultValue = "";
        String strValue = preferences.getString("judgeCanAddCard", "");
        LogC.print("WhiteCardAddLogic", "isAllowOpenNfcCards: strValue=" + strValue);
        // For example, "0|T" read 90000 ms after T gives elapsed 90000, which is within 120000, so
        // the result is true. At T+130000 it is false, and "12|T" is false because the first field
        // is not "0".
        if (!TextUtils.isEmpty(strValue) && strValue.contains("|")) {
            String timeValue;
            String[] values = strValue.split("\\|");
            // "0|" splits to just ["0"] because trailing empty strings are dropped, so resultValue
            // stays "" and the "0" test fails.
            if (values.length > 1) {
                LogC.print("WhiteCardAddLogic", "isAllowOpenNfcCards: split enter");
                resultValue = values[0];
                timeValue = values[1];
            } else {
                timeValue = "";
            }
            if (!resultValue.equals("0")) {
                LogC.print("WhiteCardAddLogic", "isAllowOpenNfcCards: is not 0");
                return false;
            }
            LogC.print("WhiteCardAddLogic", "isAllowOpenNfcCards: resultValue=" + resultValue + " ,timeValue=" + timeValue);
            // parseLongSafely returns 0 for a missing or bad time, which makes elapsed roughly the
            // current epoch milliseconds, far above 120000, so the result is false.
            long elapsed = System.currentTimeMillis() - parseLongSafely(timeValue);
            LogC.print("WhiteCardAddLogic", "isAllowOpenNfcCards: curr=" + elapsed + "," + System.currentTimeMillis() + "," + parseLongSafely(timeValue));
            if (elapsed > 120000L) {
                LogC.print("WhiteCardAddLogic", "isAllowOpenNfcCards: time is too long");
                return false;
            }
            LogC.print("WhiteCardAddLogic", "isAllowOpenNfcCards: end");
            return true;
        }
        LogC.print("WhiteCardAddLogic", "isAllowOpenNfcCards: strValue is null");
        return false;
    }

    /**
     * Inside AccessAndCarAddActivity it finishes that screen. Otherwise it adds by blankCardPassId
     * when that is set, and falls back to the issuer add screen.
     */
    public final void addBlankCard() {
        LogC.info("WhiteCardAddLogic", "[WhiteCard],addBlankCard", false);
        if (this.context instanceof AccessAndCarAddActivity) {
            ((Activity) this.context).finish();
        } else if (!TextUtils.isEmpty(this.blankCardPassId)) {
            AccesscardManager.addCardByPassId(this.blankCardPassId, (Activity) this.context);
        } else {
            launchIssuerAddCard();
        }
    }

    /**
     * Needs fromFlag and issuerId from setOpenCardParams. It reports analytics code 1101, then
     * starts the add screen for result 17 with card type 8 and entrance 3.
     */
    public final void launchIssuerAddCard() {
        if (this.fromFlag == 0 || TextUtils.isEmpty(this.issuerId)) {
            LogC.info("WhiteCardAddLogic", "mFromFlag or mIssuerId is empty", false);
            return;
        }
        HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_141001", "t_huawei_bk", 10);
        WhiteCardHianalyticsUtil.fillCommonInfo(sceneInfo);
        sceneInfo.setIssuerName(PassUtil.getIssuerName(this.context, this.issuerId));
        WhiteCardHianalyticsUtil.report(sceneInfo, "0", 1101, "1101",
                WhiteCardHianalyticsConstant.CodeDescribe.getCodeMap().get("1101"), null, "0");
        Intent intent = new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        intent.setPackage(this.context.getPackageName());
        intent.putExtra("key_nfc_add_card_type", 8);
        intent.putExtra("fromFlag", this.fromFlag);
        intent.putExtra("auto_entrance_flag", this.autoOpenCard);
        // The auto pass type id is sent only for automatic opens that have one.
        if (this.autoOpenCard && !TextUtils.isEmpty(this.autoPassTypeId)) {
            intent.putExtra("auto_entrance_passTypeId", this.autoPassTypeId);
        }
        intent.putExtra("issuer_id", this.issuerId);
        intent.putExtra("key_enterance", 3);
        if (!StringUtil.isEmpty(this.existPassId, true))
            intent.putExtra("existPassId", this.existPassId);
        SafeStartActivityUtil.startActivityForResult((Activity) this.context, intent, 17);
    }

    /**
     * Called with type 3 by allowOpenNfcCard for cardType 13. Without a network it only shows a
     * toast and returns.
     */
    public final void addNfcCard(int type) {
        LogC.info("WhiteCardAddLogic", "addNfcCard,type=" + type, false);
        if (!Util.isNetworkAvailable(this.activity)) {
            Toast.makeText(this.activity, com.huawei.pay.R.string.no_network, Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        intent.putExtra("key_nfc_add_card_type", type);
        intent.putExtra("access_card_issue_request_id", this.issueRequestId);
        intent.putExtra("AuthKey", "");
        intent.putExtra("issuer_id", this.initialIssuerId);
        intent.setPackage(this.activity.getPackageName());
        if (TextUtils.equals(this.entranceType, "auto_entrance_type_scan_qrcode"))
            intent.putExtra("key_enterance", 30);
        // The M1 flag value 8 is added only when the M1 support value is 0 and the initial issuer
        // is the blank-card issuer.
        if (AccessCardUtils.getSupportM1Value(this.activity) == 0 && this.initialIssuerId != null && this.initialIssuerId
                .equals("hwpass.ac.blankcard"))
            intent.putExtra("access_m1card_flag", 8);
        SafeStartActivityUtil.startActivityForResult(this.activity, intent, 17);
    }

    /**
     * Maps the entity's issuer group to an open flag: household 3, device 11, park or organization
     * 5, hwhousehold 13. Household and device pass a match AID. The other groups pass none and go
     * ahead only when isNeedAddCards says the card is missing. Other groups only log.
     */
    public final void addWhiteCard(NFCCardsInfoEntity cardsInfoEntity) {
        LogC.info("WhiteCardAddLogic", "add white card", false);
        String cardIssuerId = cardsInfoEntity.getIssuerId();
        String passId = WhiteCardUtils.getPassTypeIdByAid(this.context, cardsInfoEntity.getAid());
        if (TextUtils.equals(cardIssuerId, "key_household")) {
            checkPermissionThenAddCard(passId, 3, getOpenCardMatchAid(passId), null);
        } else if (TextUtils.equals(cardIssuerId, "key_device")) {
            LogC.info("WhiteCardAddLogic", "add device card", false);
            checkPermissionThenAddCard(passId, 11, getOpenCardMatchAid(passId), null);
        } else if (!TextUtils.equals(cardIssuerId, "key_parkcard") && !TextUtils.equals(cardIssuerId, "key_organization")) {
            if (TextUtils.equals(cardIssuerId, "key_hwhousehold")) {
                if (isNeedAddCards(passId)) {
                    LogC.info("WhiteCardAddLogic", "add organization card", false);
                    checkPermissionThenAddCard(passId, 13, null, null);
                }
            } else {
                LogC.error("WhiteCardAddLogic", "cardType is other", false);
            }
        } else if (isNeedAddCards(passId)) {
            LogC.info("WhiteCardAddLogic", "add organization card", false);
            checkPermissionThenAddCard(passId, 5, null, null);
        }
    }

    /**
     * Runs addWhiteCard on a pool thread because it does TA and pass lookups before the permission
     * flow.
     */
    public final void addWhiteCardInBackground(NFCCardsInfoEntity cardsInfoEntity) {
        ThreadPoolFactory.execute(10010, "WhiteCardAddLogic", "addWhiteCardTwo", () -> addWhiteCard(cardsInfoEntity));
    }

    /**
     * cardType 13 goes straight to addNfcCard(3). cardType 14 maps passGroup to a fromFlag and
     * hands passId over as the issuerId of setOpenCardParams. An unknown group or any other card
     * type only cancels the progress.
     */
    public final void allowOpenNfcCard(String passGroup, int cardType, String passId, String matchAid, String blankPassId) {
        if (cardType == 13) {
            LogC.info("WhiteCardAddLogic", "allowOpenNfcCard cardType=13.", false);
            cancelProgress2();
            addNfcCard(3);
        } else if (cardType == 14) {
            LogC.info("WhiteCardAddLogic", "allowOpenNfcCards cardType = 14.", false);
            if ("key_household".equals(passGroup)) {
                LogC.info("WhiteCardAddLogic", "allowOpenNfcCards issuerId = key_household", false);
                setOpenCardParams(3, passId, matchAid, null, blankPassId);
            } else if (HotelCardUtils.isOrganizationOrParkKey(passGroup)) {
                LogC.info("WhiteCardAddLogic", "allowOpenNfcCards issuerId = key_organization", false);
                setOpenCardParams(5, passId, matchAid, null, blankPassId);
            } else if ("key_device".equals(passGroup)) {
                LogC.info("WhiteCardAddLogic", "allowOpenNfcCards issuerId = key_device", false);
                setOpenCardParams(11, passId, matchAid, null, blankPassId);
            } else if ("key_hwhousehold".equals(passGroup)) {
                LogC.info("WhiteCardAddLogic", "allowOpenNfcCards issuerId = key_hwhousehold", false);
                setOpenCardParams(13, passId, matchAid, null, blankPassId);
            } else if ("nfcShareGroup".equals(passGroup)) {
                LogC.info("WhiteCardAddLogic", "allowOpenNfcCards issuerId = nfcShare", false);
                setOpenCardParams(20, passId, matchAid, null, blankPassId);
            } else if ("key_car".equals(passGroup)) {
                LogC.info("WhiteCardAddLogic", "allowOpenNfcCards issuerId = keyCar", false);
                setOpenCardParams(21, passId, matchAid, null, blankPassId);
            } else {
                cancelProgress2();
                LogC.info("WhiteCardAddLogic", "allowOpenNfcCards issuerId is not household or company", false);
            }
        } else {
            cancelProgress2();
            LogC.print("WhiteCardAddLogic", "allowOpenNfcCards issuerId is not access and white card");
        }
    }

    /**
     * Only a BaseActivity context owns a progress that can be cancelled here.
     */
    public final void cancelProgress2() {
        if (this.context instanceof BaseActivity)
            ((BaseActivity) this.context).cancelProgress();
    }

    /**
     * Reached from proceedWithOpenCard when aid is set and fromFlag is 3, 11 or 13. It parses the
     * lock data kept in the TA card alias, registers an expand pass for it, and continues in
     * ReturnResultCallback.
     */
    public final void checkLockInfoInTA() {
        if (StringUtil.isEmpty(this.issuerId, true)) {
            LogC.info("WhiteCardAddLogic", "checkLockInfoInTA, mIssuerId is empty", false);
            dismissProgress();
            return;
        }
        BaseCardInfo baseCardInfo = WalletTaManager.getInstance(this.context).getCardInfoByAid(this.aid);
        if (baseCardInfo == null) {
            LogC.info("WhiteCardAddLogic", "checkLockInfoInTA, taCardInfo is null", false);
            dismissProgress();
            // Clearing aid makes checkStopServiceAndAdd take the addBlankCard path instead of
            // matching a card that is not on the TA.
            this.aid = null;
            checkStopServiceAndAdd(this.issuerId);
            return;
        }
        // For example, "L1|x|T1" splits into three fields and is parsed, while "L1|T1" has two. It
        // is treated as having no lock data, and the flow continues with aid kept, so it matches.
        if (StringUtil.isEmpty(baseCardInfo.getCardAlias(), true) || baseCardInfo.getCardAlias().split("\\|").length < 3) {
            checkStopServiceAndAdd(this.issuerId);
            return;
        }
        // Card alias holds the lock information as "lockId|...|lockTime".
        String[] lockInfo = baseCardInfo.getCardAlias().split("\\|");
        this.lockId = lockInfo[0];
        this.lockTime = lockInfo[2];
        this.taPassId = baseCardInfo.getBankProductId();
        // A blank lock id, lock time or product id ends the flow through onOpenCardEnd.
        if (StringUtil.isEmpty(this.lockId, true) || StringUtil.isEmpty(this.lockTime, true) || StringUtil.isEmpty(this.taPassId, true)) {
            dismissProgress();
            notifyCardOpenFailed();
            return;
        }
        // ReturnExpandPassIdCallback stores the new pass id in expandPassId, which
        // ReturnResultCallback reads if updating the TA card fails.
        ReturnResultCallback returnResultCallback = new ReturnResultCallback();
        ReturnExpandPassIdCallback returnExpandPassIdCallback = new ReturnExpandPassIdCallback();
        WhiteCardOperateLogic.getInstance(this.context).addExpandPass(this.issuerId, this.taPassId, this.lockId, getHouseholdCardName(), this.lockTime, returnResultCallback, returnExpandPassIdCallback);
    }

    /**
     * With the check disabled, it adds or matches at once: a blank card when aid is empty, a match
     * otherwise. With the check enabled, the lookup in showStopServiceActivity is moved off the
     * main thread when called there.
     */
    public final void checkStopServiceAndAdd(String passType) {
        if (!this.needCheckStopService) {
            // The opening flag is set only when a caller registered resultCallback.
            if (this.resultCallback != null)
                Constants.setOpeningCard(true);
            if (StringUtil.isEmpty(this.aid, true)) {
                LogC.info("WhiteCardAddLogic", "[WhiteCard]notNeedCheckStopService,addBlankCard", false);
                addBlankCard();
            } else {
                LogC.info("WhiteCardAddLogic", "[WhiteCard]notNeedCheckStopService,matchBlankCard", false);
                matchBlankCard();
            }
            if (this.context instanceof BaseActivity)
                ((BaseActivity) this.context).cancelProgress();
        } else if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            ThreadPoolFactory.execute(10010, "WhiteCardAddLogic", "dealWithWhiteCardStopService", () -> showStopServiceActivity(passType));
        } else {
            showStopServiceActivity(passType);
        }
    }

    /**
     * The server query blocks, so this runs on the caller's worker thread. Status 1 shows the
     * stop-service dialog on the UI thread; any other status notifies the callback and then adds
     * or matches as in checkStopServiceAndAdd.
     */
    public final void checkStopServiceStatus(String passType) {
        QueryPassTypeStopServiceStatusResponse response = queryStopServiceStatus(passType);
        dismissProgress();
        if (response.getStatus() == 1) {
            LogC.info("WhiteCardAddLogic", "auto stopService,passType is " + passType, false);
            UIUtil.runOnUiThread(() -> showStopServiceDialog());
        } else {
            notifyCardOpenFailed();
            if (this.resultCallback != null)
                Constants.setOpeningCard(true);
            LogC.info("WhiteCardAddLogic", "StopService is null", false);
            if (StringUtil.isEmpty(this.aid, true)) {
                LogC.info("WhiteCardAddLogic", "[WhiteCard],addBlankCard", false);
                addBlankCard();
            } else {
                LogC.info("WhiteCardAddLogic", "[WhiteCard],matchBlankCard", false);
                matchBlankCard();
            }
        }
    }

    /**
     * Blanks the alias of the TA card with that AID, removing its lock data, and writes the card
     * back. It returns false when no card exists or the update fails.
     */
    public final boolean clearTaCardInfo(String cardAid) {
        TACardInfo taCardInfo = WalletTaManager.getInstance(this.context).getCardInfoByAid(cardAid);
        if (taCardInfo == null)
            return false;
        taCardInfo.setCardAlias("");
        return WalletTaManager.getInstance(this.context).updateCardInfo(taCardInfo);
    }

    /**
     * After null checks it prepares a DealTaskUtil for the local device with dialogs off, and
     * gives the same parameters to the handle that reports results. It then runs the copy from the
     * host device to curDevice on a pool thread.
     */
    public final void copyCardClick(Device curDevice, NFCCardsInfoEntity cardsInfoEntity, NotAddCardHandle handle, boolean isAutoCopy) {
        LogC.debug("WhiteCardAddLogic", "copyCardClick enter", false);
        if (curDevice == null) {
            LogC.printWarn("WhiteCardAddLogic", "copyCardClick fail, curDevice is null");
            return;
        }
        if (cardsInfoEntity == null || cardsInfoEntity.getHostDevice() == null) {
            LogC.warn("WhiteCardAddLogic", "copyCardClick fail, cardsInfoEntity or host device is null", false);
            return;
        }
        DealTaskUtil dealTaskUtil = new DealTaskUtil(this.activity);
        dealTaskUtil.setLocalDevice(curDevice);
        dealTaskUtil.setAutoCopy(isAutoCopy);
        dealTaskUtil.setNeedShowDialog(false);
        handle.setTaskParams("CopyCard", cardsInfoEntity
                .getHostDevice(), curDevice, cardsInfoEntity, dealTaskUtil);
        handle.setAutoCopy(isAutoCopy);
        ThreadPoolFactory.execute(10010, "WhiteCardAddLogic", "copyCardClick", () -> dealTaskUtil.dealTask("CopyCard",
                cardsInfoEntity.getHostDevice().getDeviceId(), curDevice.getDeviceId(), cardsInfoEntity, handle));
    }

    /**
     * Shows a progress dialog and deletes the two car-key pass files on a pool thread. In parallel
     * it deletes every TA white card in taCardInfos. Both outcomes of the delete go to
     * handleClearCardResult.
     */
    public final void deleteAllWhiteCard() {
        LogC.print("WhiteCardAddLogic", "deleteAllWhiteCard");
        showProgress(this.context.getString(com.huawei.base.R.string.CS_waiting_progress_message));
        ThreadPoolFactory.execute(10010, "WhiteCardAddLogic", "deleteAllWhiteCard", () -> deleteCarKeyPass());
        WhiteCardOperateLogic.getInstance(this.activity).deleteWhiteCards(this.taCardInfos, "USER_OPERATION_DELETE_CARD", new BaseCallback() {
            @Override
            public void onError(int errorCode, ErrorInfo errorInfo) {
                WhiteCardAddLogic.this.handleClearCardResult(false);
            }

            @Override
            public void onStateChanged(int resultCode) {
                // Set before handleClearCardResult, whose re-query can reach toAddWhiteCardData's
                // continuation, which reads this flag.
                WhiteCardAddLogic.this.allCardsDeleted = true;
                WhiteCardAddLogic.this.handleClearCardResult(true);
                // Analytics code 5195 is reported only on successful deletion.
                HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_143001", "t_huawei_bk", 10);
                WhiteCardHianalyticsUtil.fillCommonInfo(sceneInfo);
                sceneInfo.setIssuerName(PassUtil.getIssuerName(WhiteCardAddLogic.this.context, WhiteCardAddLogic.this.issuerId));
                ReportUtil.fillIssuerId(sceneInfo, WhiteCardAddLogic.this.initialIssuerId);
                WhiteCardHianalyticsUtil.report(sceneInfo, "0", 5195, "5195",
                        WhiteCardHianalyticsConstant.CodeDescribe.getCodeMap().get("5195"), "0", "0");
            }
        });
    }

    /**
     * Deletes local pass files for two car-key pass type ids, under the storage path for the TA
     * card's user id and the current storage mode. Nothing is deleted when no TA card exists for
     * the first id.
     */
    public final void deleteCarKeyPass() {
        int storageType = new PassFactoryManager().getMode();
        BaseCardInfo baseCardInfo = WalletTaManager.getInstance(this.context).getCardInfoByPassTypeId("hwpass.carkey.hongqi");
        if (baseCardInfo == null) {
            LogC.info("WhiteCardAddLogic", "taCardInfo is null", false);
            return;
        }
        LogC.info("WhiteCardAddLogic", "begin to delete northwind carkey pass", false);
        String passPath = PassUtil.getPassStoragePath(baseCardInfo.getUserId(), storageType);
        PassFileOperation.deletePassFiles(Arrays.asList(new String[] { "hwpass.carkey.hongqi", "hwpass.carkey.hongqibleawake" }), passPath, null);
    }

    /**
     * Closes both the progress tracked by AccessCardUtils for this context and this class's own
     * progress dialog.
     */
    public final void dismissProgress() {
        AccessCardUtils.dismissProgressDialog(this.context);
        if (this.progressDialog != null && this.progressDialog.isShowing())
            this.progressDialog.dismiss();
    }

    /**
     * Card type 14 is added on this device through addWhiteCard on a pool thread. Any other type
     * is copied from its host device, and the handle created here is used only on that copy path.
     */
    public void dispatchCardCopy(NFCCardsInfoEntity cardsInfoEntity, Device curDevice, NotAddCardHandle.UICallBack callBack, boolean isAutoCopy) {
        NotAddCardHandle notAddCardHandle = new NotAddCardHandle(this.activity, callBack);
        this.uiCallBack = callBack;
        if (cardsInfoEntity.getCardType() == 14) {
            addWhiteCardInBackground(cardsInfoEntity);
        } else {
            copyCardClick(curDevice, cardsInfoEntity, notAddCardHandle, isAutoCopy);
        }
    }

    /**
     * A pass whose reserve info names the hotel composite source group first needs its access
     * cards nullified. Otherwise the flow continues at once with onStateChanged(0).
     */
    public final void ensureAccessCardCleared() {
        if (!isNeedToClearAccessCard(this.currentPassId)) {
            this.callback.onStateChanged(0);
            return;
        }
        nullifyAccessCards();
    }

    /**
     * Example: "1500" gives 1500, while "" or "abc" gives 0.
     */
    public final long parseLongSafely(String value) {
        if (TextUtils.isEmpty(value))
            return 0L;
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Shown for error code 12 from isOpenCardAvailable. Continue resumes allowOpenNfcCard with the
     * same arguments, and cancel ends the flow through CancelClick.
     */
    public final void showAgreeInfoDialog(String passGroup, int cardType, String passId, String matchAid, String blankPassId) {
        LogC.info("WhiteCardAddLogic", "showAgreeInfoDialog", false);
        if (this.dialog == null)
            this.dialog = WidgetBuilder.createDialog(this.activity);
        this.dialog.setMessage(R.string.ac_opencard_warn);
        this.dialog.setNegativeButton(com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_cancel, new CancelClick());
        this.dialog.setPositiveButton(R.string.nfc_bind_access_card_continue, (dialogInterface, which) -> {
            dialogInterface.dismiss();
            allowOpenNfcCard(passGroup, cardType, passId, matchAid, blankPassId);
            ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
        });
        this.dialog.show();
    }

    /**
     * isRetry selects the retry message shown after a failed delete. Cancel goes through
     * Listener(this), which ends the flow; confirm deletes all cards.
     */
    public final void showClearCardDialog(boolean isRetry) {
        if (this.dialog == null)
            this.dialog = WidgetBuilder.createDialog(this.activity);
        int messageId = isRetry ? com.huawei.nfc.R.string.nfc_retry_clean : R.string.nfc_remove_all_accesscard_tip;
        int sureId = com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_sure;
        this.dialog.setMessage(messageId);
        this.dialog.setNegativeButton(com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_cancel, new Listener(this));
        this.dialog.setPositiveButton(sureId, this.deleteAllClickListener);
        this.dialog.show();
    }

    /**
     * Shown for error code 13. Its only button ends the flow through CancelClick.
     */
    public final void showForbidDialog(String passGroup, int cardType) {
        LogC.info("WhiteCardAddLogic", "showForbidDialog: ", false);
        this.dialog = WidgetBuilder.createDialog(this.activity);
        this.dialog.setMessage(R.string.addcard_reach_nxp_max_size);
        this.dialog.setPositiveButton(R.string.nfc_quick_pass_button_text, new CancelClick());
        this.dialog.show();
    }

    /**
     * Shown when the expand pass or TA update fails. Cancel uses a Listener with no reference, so
     * it only dismisses; edit opens the edit screen.
     */
    public final void showHouseholdEditDialog() {
        if (this.dialog == null)
            this.dialog = WidgetBuilder.createDialog(this.context);
        this.dialog.setMessage(R.string.ac_household_info_edit_info);
        this.dialog.setNegativeButton(R.string.ac_household_info_edit_cancel, new Listener());
        this.dialog.setPositiveButton(R.string.ac_household_info_edit_edit, this.editClickListener);
        this.dialog.show();
    }

    /**
     * Skips when there is no context or a dialog is already showing. It creates the dialog on the
     * UI thread because callers run on worker threads too.
     */
    public final void showProgress(String progressText) {
        if (this.context == null)
            return;
        if (this.progressDialog != null && this.progressDialog.isShowing())
            return;
        UIUtil.runOnUiThread(() -> createProgressDialog(progressText));
    }

    /**
     * The dialog cannot be closed by touching outside it, so it stays until dismissProgress.
     */
    public final void createProgressDialog(String progressText) {
        this.progressDialog = WidgetBuilder.createProgressDialog(this.context);
        this.progressDialog.setProgressStyle(0);
        this.progressDialog.setMessage(progressText);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.show();
    }

    /**
     * Runs on a worker thread. A locally known stop-service entry opens StopServiceActivity;
     * otherwise the server status decides. The host's progress is cancelled in both cases.
     */
    public final void showStopServiceActivity(String passType) {
        StopServiceBean stopServiceBean = getStopServiceBean(passType);
        // Must precede checkStopServiceStatus, since launchIssuerAddCard then sends the possibly
        // changed fromFlag (17) to the add screen.
        updateFromFlagByReserveInfo(passType);
        if (stopServiceBean != null) {
            dismissProgress();
            LogC.info("WhiteCardAddLogic", "showStopService of " + passType, false);
            SafeIntent safeIntent = new SafeIntent(new Intent(this.context, StopServiceActivity.class));
            safeIntent.putExtra("stop_service", stopServiceBean);
            safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(this.context, safeIntent);
        } else {
            checkStopServiceStatus(passType);
        }
        if (this.context instanceof BaseActivity)
            ((BaseActivity) this.context).cancelProgress();
    }

    public final void showStopServiceDialog() {
        new StopServiceDialog().show(this.activity);
    }

    /**
     * Only the add mode add_standard_card_in_wallet changes fromFlag, to 17. Missing reserve info
     * or an empty mode leaves it as it was.
     */
    public final void updateFromFlagByReserveInfo(String passType) {
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(this.context, passType);
        if (reserveInfo == null || TextUtils.isEmpty(reserveInfo.getAddCardMode())) {
            LogC.info("WhiteCardAddLogic", "[WhiteCard] reserveInfo is null", false);
            return;
        }
        LogC.info("WhiteCardAddLogic", "[WhiteCard] " + passType + " addCardMode = " + reserveInfo.getAddCardMode(), false);
        if (TextUtils.equals(reserveInfo.getAddCardMode(), "add_standard_card_in_wallet"))
            this.fromFlag = 17;
    }

    /**
     * Entry point for automatic opening. It reloads pass data first when a database load was
     * flagged within the last minute. Only the four groups mapped by getFromFlagByPassGroup
     * proceed; for any other group it returns without notifying resultCallback.
     */
    public void startAutoOpenCard(String passId, OpenCardResultCallBack openCardResultCallBack) {
        this.resultCallback = openCardResultCallBack;
        loadPassIfDataBaseLoading(passId);
        int openFlag = getFromFlagByPassGroup(BackupRecoveryUtil.getPassGroup(passId, BaseCommonContext.getContext()));
        if (openFlag == 0) {
            LogC.error("WhiteCardAddLogic", "passGroup is error", false);
            return;
        }
        String matchAid = getOpenCardMatchAid(passId);
        LogC.info("WhiteCardAddLogic", "autoOpenCard_aid:" + matchAid, false);
        setAutoOpenCard(true);
        checkPermissionThenAddCard(passId, openFlag, matchAid, null);
    }

    /**
     * Records the pass id and checks permissions. On failure it only cancels progress. On success
     * it shows a loading progress on the UI thread and continues with toAddWhiteCardData off the
     * main thread.
     */
    public void checkPermissionThenAddCard(String passId, int openFlag, String matchAid, String blankPassId) {
        this.currentPassId = passId;
        PermissionsManager.getInstance().checkPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsFail() {
                if (WhiteCardAddLogic.this.context instanceof BaseActivity)
                    ((BaseActivity) WhiteCardAddLogic.this.context).cancelProgress();
                LogC.info("WhiteCardAddLogic", "toAddWhiteCardCheckPermission onRequestPermissionsFail", false);
            }

            @Override
            public void onRequestPermissionsSucess() {
                if (WhiteCardAddLogic.this.activity instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) WhiteCardAddLogic.this.activity;
                    UIUtil.runOnUiThread(() -> baseActivity.showProgress(WhiteCardAddLogic.this.context.getString(R.string.hwpay_is_loading)));
                }
                LogC.info("WhiteCardAddLogic", "toAddWhiteCardCheckPermission onRequestPermissionsSuccess", false);
                // The preference holds the time a database load was requested; loadPassOnDataBase
                // resets it to 0. Example: set 30000 ms ago gives 30000, which is below 60000, so
                // the pass is reloaded first.
                long lastLoadTime = UserCenterPreferences.getInstance(WhiteCardAddLogic.this.context).getLong("isNeedLoadingDataBase", 0L);
                long timeInterval = System.currentTimeMillis() - lastLoadTime;
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    // On a worker thread loadPassByPush loads synchronously, so the reload
                    // finishes, or times out, before toAddWhiteCardData starts.
                    ThreadPoolFactory.execute(10010, "WhiteCardAddLogic", "toAddWhiteCardData", () -> {
                        if (timeInterval < 60000L)
                            WhiteCardAddLogic.this.loadPassByPush(passId);
                        WhiteCardAddLogic.this.toAddWhiteCardData(passId, openFlag, matchAid, blankPassId);
                    });
                    return;
                }
                if (timeInterval < 60000L)
                    WhiteCardAddLogic.this.loadPassByPush(passId);
                WhiteCardAddLogic.this.toAddWhiteCardData(passId, openFlag, matchAid, blankPassId);
            }
        }, null);
    }

    /**
     * First clears cards through setCallbackAndClearCards; the anonymous callback is the
     * continuation. On error the flow ends and the progress is cancelled.
     */
    public final void toAddWhiteCardData(String passId, int openFlag, String matchAid, String blankPassId) {
        LogC.info("WhiteCardAddLogic", "toAddWhiteCardData", false);
        setCallbackAndClearCards(new BaseCallback() {
            @Override
            public void onError(int errorCode, ErrorInfo errorInfo) {
                WhiteCardAddLogic.this.notifyCardOpenFailed();
                if (WhiteCardAddLogic.this.context instanceof BaseActivity)
                    ((BaseActivity) WhiteCardAddLogic.this.context).cancelProgress();
            }

            @Override
            public void onStateChanged(int resultCode) {
                LogC.info("WhiteCardAddLogic", "onSuccess", false);
                String skipOpenCardMatchAid;
                // If cards were deleted in this flow, the caller's AID may be stale. A pass that
                // still exists gets a fresh match AID, and a missing one gets null so a new card
                // is added.
                if (WhiteCardAddLogic.this.allCardsDeleted) {
                    WhiteCardAddLogic.this.allCardsDeleted = false;
                    if (!WhiteCardAddLogic.this.isNeedAddCards(passId)) {
                        skipOpenCardMatchAid = WhiteCardAddLogic.this.getOpenCardMatchAid(passId);
                    } else {
                        skipOpenCardMatchAid = null;
                    }
                    LogC.info("WhiteCardAddLogic", "newSkipOpenCardMatchAid after delete card" + skipOpenCardMatchAid, false);
                } else {
                    skipOpenCardMatchAid = matchAid;
                    LogC.info("WhiteCardAddLogic", "oldSkipOpenCardMatchAid from click:" + skipOpenCardMatchAid, false);
                }
                // Maps openFlag back to a pass group with cardType 14. Any flag not listed,
                // including 3, falls to key_household.
                if (openFlag == 5) {
                    WhiteCardAddLogic.this.judgeAddCard("key_organization", 14, passId, skipOpenCardMatchAid, blankPassId);
                } else if (openFlag == 11) {
                    WhiteCardAddLogic.this.judgeAddCard("key_device", 14, passId, skipOpenCardMatchAid, blankPassId);
                } else if (openFlag == 13) {
                    WhiteCardAddLogic.this.judgeAddCard("key_hwhousehold", 14, passId, skipOpenCardMatchAid, blankPassId);
                } else if (openFlag == 20) {
                    WhiteCardAddLogic.this.judgeAddCard("nfcShareGroup", 14, passId, skipOpenCardMatchAid, blankPassId);
                } else if (openFlag == 21) {
                    WhiteCardAddLogic.this.judgeAddCard("key_car", 14, passId, skipOpenCardMatchAid, blankPassId);
                } else {
                    WhiteCardAddLogic.this.judgeAddCard("key_household", 14, passId, skipOpenCardMatchAid, blankPassId);
                }
            }
        });
    }

    /**
     * When the basic service is disabled, it shows the service dialog instead of copying.
     */
    public void copyCardWithServiceCheck(NFCCardsInfoEntity cardsInfoEntity, Device curDevice, NotAddCardHandle.UICallBack callBack) {
        if (BasicServiceEnableControlUtil.getInstance().isBasicServiceEnabled()) {
            dispatchCardCopy(cardsInfoEntity, curDevice, callBack, false);
        } else {
            BasicServiceEnableControlUtil.getInstance().showBasicServiceDialog(this.activity, "basic_service_keys");
        }
    }

    /**
     * Prepares a delete task on the entity's host device. For a wear device the handle is
     * configured but no task is started.
     */
    public void deleteCardClick(NFCCardsInfoEntity cardsInfoEntity, NotAddCardHandle.UICallBack callBack) {
        LogC.debug("WhiteCardAddLogic", "deleteCardClick enter", false);
        if (cardsInfoEntity == null || cardsInfoEntity.getHostDevice() == null) {
            LogC.warn("WhiteCardAddLogic", "deleteCardClick fail, cardsInfoEntity or host device is null", false);
            return;
        }
        DealTaskUtil dealTaskUtil = new DealTaskUtil(this.activity);
        dealTaskUtil.setNeedShowDialog(false);
        NotAddCardHandle notAddCardHandle = new NotAddCardHandle(this.activity, callBack);
        notAddCardHandle.setTaskParams("DelCard", null, cardsInfoEntity.getHostDevice(), cardsInfoEntity, dealTaskUtil);
        if (cardsInfoEntity.getHostDevice().isWearDevice()) {
            LogC.info("WhiteCardAddLogic", "deleteCardClick, is wear device", false);
            return;
        }
        ThreadPoolFactory.execute(10010, "WhiteCardAddLogic", "deleteCardClick", () -> dealTaskUtil.dealTask("DelCard", null,
                cardsInfoEntity.getHostDevice().getDeviceId(), cardsInfoEntity, notAddCardHandle));
    }

    /**
     * Blocking server call; it is reached only through showStopServiceActivity, which
     * checkStopServiceAndAdd moves off the main thread.
     */
    public QueryPassTypeStopServiceStatusResponse queryStopServiceStatus(String passType) {
        WiseCloudVirtualCardServer server = new WiseCloudVirtualCardServer(this.context, "VirtualCard");
        QueryPassTypeStopServiceStatusRequest request = new QueryPassTypeStopServiceStatusRequest();
        request.setPassType(passType);
        return server.queryPassTypeStopServiceStatus(request);
    }

    /**
     * Queries local stop-service data for the pass type through the ServiceCard component's
     * IServiceCard. A null result makes showStopServiceActivity ask the server.
     */
    public StopServiceBean getStopServiceBean(String passType) {
        return ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class)
                .queryStopService(this.context.getApplicationContext(), "WhiteCardStopService", null, passType);
    }

    /**
     * Only household (3), organization (5), device (11) and hwhousehold (13) map; any other group
     * gives 0, which startAutoOpenCard treats as an error.
     */
    public final int getFromFlagByPassGroup(String passGroup) {
        int openFlag;
        if (TextUtils.equals("key_household", passGroup)) {
            openFlag = 3;
        } else if (TextUtils.equals("key_organization", passGroup)) {
            openFlag = 5;
        } else if (TextUtils.equals("key_device", passGroup)) {
            openFlag = 11;
        } else if (TextUtils.equals("key_hwhousehold", passGroup)) {
            openFlag = 13;
        } else {
            LogC.print("WhiteCardAddLogic", "error pass group");
            openFlag = 0;
        }
        return openFlag;
    }

    /**
     * On success it shows a toast and re-queries, which with no cards left continues to the stored
     * callback. On failure it shows the clear dialog again with the retry message.
     */
    public final void handleClearCardResult(boolean isSuccess) {
        LogC.print("WhiteCardAddLogic", "getClearCardResult isSuccess " + isSuccess);
        dismissProgress();
        if (isSuccess) {
            ToastManager.show(this.context, com.huawei.nfc.R.string.nfc_clean_done);
            queryAndClearAccessCards();
        } else {
            postClearCardDialog(true);
        }
    }

    /**
     * The default name (luggage for fromFlag 11, home door otherwise) is used only when no TA card
     * has this AID. Otherwise the name is generated from the issuer, product, bank issuer and lock
     * id.
     */
    public final String getHouseholdCardName() {
        String defaultName = this.fromFlag == 11 ? this.context.getResources().getString(R.string.ac_default_luggage_name)
                : this.context.getResources().getString(R.string.ac_home_door);
        BaseCardInfo baseCardInfo = WalletTaManager.getInstance(this.context).getCardInfoByAid(this.aid);
        if (baseCardInfo == null)
            return defaultName;
        String bankIssuerId = baseCardInfo.getBankIssuerId();
        return HouseholdWhiteCardEditActivity.generateDefaultLockName(this.issuerId, this.taPassId, bankIssuerId, this.lockId, this.context);
    }

    /**
     * Returns the TA card's AID only when the card has product and issuer data, is not a status-0
     * hwhousehold card, and has fewer match records than the limit. Otherwise it returns null, so
     * a new card is added.
     */
    public String getOpenCardMatchAid(String passId) {
        LogC.info("WhiteCardAddLogic", "getOpenCardMatchAid", false);
        BaseCardInfo baseCardInfo = WalletTaManager.getInstance(BaseCommonContext.getContext()).getCardInfoByPassTypeId(passId);
        if (baseCardInfo == null)
            return null;
        this.isHwHouseholdCard = "key_hwhousehold".equals(baseCardInfo.getBankIssuerId()) && baseCardInfo.getCardStatus() == 0;
        this.hasNoTaInfo = StringUtil.isEmpty(baseCardInfo.getBankProductId(), true) || StringUtil.isEmpty(baseCardInfo.getBankIssuerId(), true);
        if (this.hasNoTaInfo || this.isHwHouseholdCard) {
            LogC.info("WhiteCardAddLogic", "no TA info", false);
            return null;
        }
        List<String> matchRecords = WhiteCardUtils.getWhiteCardLockInfoStringList(passId, baseCardInfo.getBankProductId(), baseCardInfo.getBankIssuerId());
        // A null list counts as zero records.
        if (matchRecords == null)
            matchRecords = new ArrayList<>();
        // A TA alias holding lock data counts as one more record. For example, 9 stored records
        // plus the alias make 10, which is not below 10, so it returns null.
        if (!StringUtil.isEmpty(baseCardInfo.getCardAlias(), true) && baseCardInfo.getCardAlias().split("\\|").length >= 3)
            matchRecords.add("TA|" + baseCardInfo.getCardAlias());
        int size = matchRecords.size();
        LogC.info("WhiteCardAddLogic", " match times " + size + "/10", false);
        String cardAid = baseCardInfo.getAid();
        if (StringUtil.isEmpty(cardAid, true)) {
            LogC.info("WhiteCardAddLogic", "aid isEmpty", false);
            return null;
        }
        // Older applet versions of the household SE key allow only a single match attempt.
        int maxMatchTimes = 1;
        // The limit is 10 for any other pass type, or when the stored capability flag is true;
        // otherwise it stays 1.
        if (!TextUtils.equals(passId, "hwpass.household.sekey")
                || NFCPreferences.getInstance(this.context).getBoolean("A0000003330101020063485750415020isCapVersionOver30", false))
            maxMatchTimes = 10;
        LogC.info("WhiteCardAddLogic", " match times " + size + "/" + maxMatchTimes, false);
        if (size < maxMatchTimes)
            return cardAid;
        return null;
    }

    /**
     * Returns true when a card for this pass must still be added: no pass id, no TA card, an
     * inactive sub card, a missing product id, or no stored pass data. It returns false for an
     * existing newer kit card or a complete pass.
     */
    public boolean isNeedAddCards(String passId) {
        LogC.info("WhiteCardAddLogic", "isNeedAddCards", false);
        if (TextUtils.isEmpty(passId)) {
            LogC.info("WhiteCardAddLogic", "isNeedAddCards passTypeId is empty", false);
            return true;
        }
        if (HotelCardUtils.checkIsNewAmberTypeAndNewKitOrOldLocalVersionCardExist(this.activity, passId)) {
            LogC.print("WhiteCardAddLogic", "cur is amber, and exists new version kit amber card");
            return false;
        }
        BaseCardInfo baseCardInfo = WalletTaManager.getInstance(this.context).getCardInfoByPassTypeId(passId);
        // The mapped id is the fallback for the TA lookup and, when non-empty, the preferred id
        // for the pass data query.
        String mappedPassId = new IPassManagerImpl().getMappedPassTypeId(passId);
        if (baseCardInfo == null) {
            baseCardInfo = WalletTaManager.getInstance(this.context).getCardInfoByPassTypeId(mappedPassId);
            if (baseCardInfo == null) {
                LogC.info("WhiteCardAddLogic", "isNeedAddCards no TA info", false);
                return true;
            }
        }
        if (!isSubCardActivate(passId)) {
            LogC.info("WhiteCardAddLogic", "[WhiteCard] isNeedAddCards: sub card is not activated", false);
            return true;
        }
        String bankProductId = baseCardInfo.getBankProductId();
        if (TextUtils.isEmpty(bankProductId)) {
            LogC.info("WhiteCardAddLogic", "isNeedAddCards TA info invalid", false);
            return true;
        }
        // hwhousehold issuers keep their pass data under one fixed pass type id.
        String passTypeId = AccessCardUtil.isHwHouseholdIssuer(baseCardInfo.getBankIssuerId()) ? "hwpass.hwhousehold.xx" : passId;
        String queryPassId = TextUtils.isEmpty(mappedPassId) ? passTypeId : mappedPassId;
        IPassData passData = new IPassManagerImpl().queryPassData(queryPassId, bankProductId);
        // Only an IPassDataImpl with null inner data counts as missing; a null result or another
        // IPassData type yields false.
        if (passData instanceof IPassDataImpl && ((IPassDataImpl) passData).getPassData() == null) {
            LogC.info("WhiteCardAddLogic", "isNeedAddCards no pass", false);
            return true;
        }
        return false;
    }

    /**
     * True only when the reserve info's source group is the hotel composite card group.
     */
    public final boolean isNeedToClearAccessCard(String passId) {
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(this.context, passId);
        if (reserveInfo == null || TextUtils.isEmpty(reserveInfo.getSrcPassGroup())) {
            LogC.info("WhiteCardAddLogic", "[WhiteCard] isNeedToClearAccessCard: reserveInfo is empty", false);
            return false;
        }
        return TextUtils.equals(reserveInfo.getSrcPassGroup(), "key_hotel_composite_card");
    }

    /**
     * No signed-in uid or no sub pass type counts as activated. Otherwise the sub card must exist
     * on the TA and belong to the current NFC account's user id.
     */
    public final boolean isSubCardActivate(String passId) {
        if (TextUtils.isEmpty(AccountManager.getInstance().getUid(this.context))) {
            LogC.info("WhiteCardAddLogic", "isSubCardActivate false, uid is empty.", false);
            return true;
        }
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(this.context, passId);
        if (reserveInfo == null || TextUtils.isEmpty(reserveInfo.getSubPassType())) {
            LogC.info("WhiteCardAddLogic", "[WhiteCard] isSubCardActivate: reserveInfo is empty", false);
            return true;
        }
        String subPassType = reserveInfo.getSubPassType();
        BaseCardInfo subCardInfo = WalletTaManager.getInstance(this.context).getCardInfoByPassTypeId(subPassType);
        if (subCardInfo == null)
            return false;
        return TextUtils.equals(NFCAccountManager.getInstance(BaseCommonContext.getAppContext()).getUserId(), subCardInfo.getUserId());
    }

    /**
     * Household, device, organization and hwhousehold passes that already have a TA card skip the
     * availability check. So does a cached success from the last two minutes. Otherwise the server
     * decides.
     */
    public void judgeAddCard(String passGroup, int cardType, String passId, String matchAid, String blankPassId) {
        LogC.info("WhiteCardAddLogic", "judgAddCard ", false);
        if ("key_household".equals(passGroup) || "key_device".equals(passGroup) || "key_organization".equals(passGroup) || "key_hwhousehold".equals(passGroup))
            if (WalletTaManager.getInstance(this.context).getCardInfoByPassTypeId(passId) != null) {
                LogC.info("WhiteCardAddLogic", "House key or device key already exists, no need to reopen", false);
                allowOpenNfcCard(passGroup, cardType, passId, matchAid, blankPassId);
                return;
            }
        if (isAllowOpenNfcCards()) {
            LogC.info("WhiteCardAddLogic", "judgAddCard isAllowOpenNfcCards true", false);
            allowOpenNfcCard(passGroup, cardType, passId, matchAid, blankPassId);
            return;
        }
        LogC.print("WhiteCardAddLogic", "judgAddCard: issuerId " + passGroup);
        WhiteCardOperateLogic whiteCardOperateLogic = WhiteCardOperateLogic.getInstance(this.activity);
        BaseCallback baseCallback = new BaseCallback() {
            @Override
            public void onError(int errorCode, ErrorInfo errorInfo) {
                // Storing the error code means the next call will not treat it as a cached
                // success, since only "0" counts.
                UserCenterPreferences.getInstance(WhiteCardAddLogic.this.context).putString("judgeCanAddCard", errorCode + "|" + System.currentTimeMillis());
                if (WhiteCardAddLogic.this.activity instanceof BaseActivity)
                    ((BaseActivity) WhiteCardAddLogic.this.activity).cancelProgress();
                UIUtil.runOnUiThread(() -> {
                    if (errorCode == 13) {
                        WhiteCardAddLogic.this.showForbidDialog(passGroup, cardType);
                    } else if (errorCode == 12) {
                        WhiteCardAddLogic.this.showAgreeInfoDialog(passGroup, cardType, passId, matchAid, blankPassId);
                    } else {
                        LogC.info("WhiteCardAddLogic", "onFail", false);
                        WhiteCardAddLogic.this.allowOpenNfcCard(passGroup, cardType, passId, matchAid, blankPassId);
                    }
                });
            }

            @Override
            public void onStateChanged(int resultCode) {
                LogC.info("WhiteCardAddLogic", "isOpenCardAvailable onSuccess", false);
                WhiteCardAddLogic.this.allowOpenNfcCard(passGroup, cardType, passId, matchAid, blankPassId);
                // The success is cached after the flow continues; isAllowOpenNfcCards honours it
                // for two minutes.
                UserCenterPreferences.getInstance(WhiteCardAddLogic.this.context).putString("judgeCanAddCard", "0|" + System.currentTimeMillis());
            }
        };
        whiteCardOperateLogic.isOpenCardAvailable(passGroup, cardType, baseCallback);
    }

    /**
     * The load waits on a latch, so on the main thread it is moved to a pool thread and this
     * method returns before the load ends.
     */
    public void loadPassByPush(String passId) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            ThreadPoolFactory.execute(10010, "WhiteCardAddLogic", "loadPassByPush", () -> loadPassOnDataBase(passId));
        } else {
            loadPassOnDataBase(passId);
        }
    }

    /**
     * Reloads only when a pass id is given and the load request is less than 60000 ms old.
     */
    public void loadPassIfDataBaseLoading(String passId) {
        long lastLoadTime = UserCenterPreferences.getInstance(this.context).getLong("isNeedLoadingDataBase", 0L);
        long timeInterval = System.currentTimeMillis() - lastLoadTime;
        LogC.print("WhiteCardAddLogic", "loadPassOnDataBaseLoading :: timeInterval = " + timeInterval);
        if (!TextUtils.isEmpty(passId) && timeInterval < 60000L)
            loadPassByPush(passId);
    }

    /**
     * Waits up to one minute for onFinish or onSuccess, then resets the load request time to 0
     * even on timeout, so later calls do not reload. It must not run on the main thread.
     */
    public final void loadPassOnDataBase(String passId) {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        PassDataManager passDataManager = new PassDataManager(BaseCommonContext.getContext());
        passDataManager.queryPassDataByPassId(passId, "", new QueryPassLoadCallBackByOpenCard(countDownLatch));
        try {
            boolean isFinished = countDownLatch.await(1L, TimeUnit.MINUTES);
            LogC.print("WhiteCardAddLogic", "loadPassOnDataBaseLoading countDown finish = " + isFinished);
        } catch (InterruptedException e) {
            LogC.printError("WhiteCardAddLogic", "loadPassOnDataBaseLoading :: InterruptedException");
        }
        UserCenterPreferences.getInstance(PayCommonContext.getInstance().getContext()).putLong("isNeedLoadingDataBase", 0L);
    }

    /**
     * Needs fromFlag and aid. It starts matching again with type 9, without waiting for a result,
     * and finishes AccessAndCarAddActivity if it is the host.
     */
    public final void matchBlankCard() {
        if (this.fromFlag == 0 || TextUtils.isEmpty(this.aid)) {
            LogC.info("WhiteCardAddLogic", "mFromFlag or mSkipOpenCardMatchAid is empty", false);
            return;
        }
        Intent intent = new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        intent.setPackage(this.context.getPackageName());
        intent.putExtra("key_nfc_add_card_type", 9);
        intent.putExtra("AID", this.aid);
        intent.putExtra("fromFlag", this.fromFlag);
        intent.putExtra("match_again_flag", true);
        LogC.info("WhiteCardAddLogic", "[WhiteCard],matchBlankCard,mFromFlag=" + this.fromFlag + ",AID=" + this.aid, false);
        SafeStartActivityUtil.startActivity(this.context, intent);
        if (this.context instanceof AccessAndCarAddActivity)
            ((Activity) this.context).finish();
    }

    /**
     * Takes the user id from the NFC account, falling back to the account manager; with neither,
     * it returns without calling callback. With no access cards it continues at once. Otherwise it
     * nullifies them and reports -999 with the result code on failure.
     */
    public final void nullifyAccessCards() {
        String userId = NFCAccountManager.getInstance(BaseCommonContext.getAppContext()).getUserId();
        if (TextUtils.isEmpty(userId))
            userId = AccountManager.getInstance().getUserId();
        if (TextUtils.isEmpty(userId))
            return;
        List accessCards = WalletTaManager.getInstance(this.context).getAccessCardsByUserId(userId);
        if (accessCards == null || accessCards.size() == 0) {
            this.callback.onStateChanged(0);
            return;
        }
        boolean isWithoutPass = AccessCardUtil.isWithoutPass(this.context, accessCards);
        AccessCardOperateLogic.getInstance(this.context).nullifyCards(accessCards, new NullifyCardResultCallback() {
            @Override
            public void onNullifyResult(int resultCode) {
                if (resultCode == 0) {
                    // The pass-less flag is computed before nullifying and saved only after
                    // success.
                    AccessCardUtil.saveWithoutPassFlag(WhiteCardAddLogic.this.context, isWithoutPass);
                    WhiteCardAddLogic.this.callback.onStateChanged(0);
                } else {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(resultCode);
                    WhiteCardAddLogic.this.callback.onError(-999, errorInfo);
                }
            }
        });
    }

    public final void postClearCardDialog(boolean isRetry) {
        UIUtil.runOnUiThread(() -> showClearCardDialog(isRetry));
    }

    /**
     * Refills taCardInfos for the NFC account's user. Cards present make the user confirm clearing
     * them; none present moves on to the access-card check and the stored callback.
     */
    public final void queryAndClearAccessCards() {
        String userId = NFCAccountManager.getInstance(BaseCommonContext.getAppContext()).getUserId();
        this.taCardInfos = WalletTaManager.getInstance(this.context).getWhiteCardList(userId);
        // The delete task is reported to the UI callback as started on every query, whether
        // cards remain or not.
        if (this.uiCallBack != null)
            this.uiCallBack.onOperationStateChanged("DelCard", true);
        if (this.taCardInfos == null || this.taCardInfos.size() <= 0) {
            // Without a callback there is no continuation, so the flow stops here.
            if (this.callback == null)
                return;
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                ThreadPoolFactory.execute(10060, "WhiteCardAddLogic", "clearAccessCard", () -> ensureAccessCardCleared());
            } else {
                ensureAccessCardCleared();
            }
        } else {
            // With cards present the progress is cancelled and the caller is told that clearing is
            // required. The dialog's confirm button then deletes the cards and re-enters here
            // through handleClearCardResult.
            if (this.activity instanceof BaseActivity)
                UIUtil.runOnUiThread(((BaseActivity) this.activity)::cancelProgress);
            if (this.resultCallback != null)
                this.resultCallback.onClearCardsRequired();
            postClearCardDialog(false);
        }
    }

    public void setAutoOpenCard(boolean autoOpenCard) {
        this.autoOpenCard = autoOpenCard;
    }

    /** The pass type an automatic add was asked for; the add-card screen gets it with the auto flag. */
    public void setAutoPassTypeId(String autoPassTypeId) {
        this.autoPassTypeId = autoPassTypeId;
    }

    /**
     * Same as setCallbackAndClearCards; the callback runs after any access cards have been
     * cleared.
     */
    public void clearOtherAccountCard(BaseCallback callback) {
        setCallbackAndClearCards(callback);
    }

    /**
     * The callback must be stored first, since the empty-list path of the query invokes it.
     */
    public void setCallbackAndClearCards(BaseCallback callback) {
        this.callback = callback;
        queryAndClearAccessCards();
    }

    public void setCurrentPassId(String passId) {
        this.currentPassId = passId;
    }

    /**
     * Overwrites the five open parameters and starts the flow. lockId, lockTime and taPassId keep
     * earlier values until checkLockInfoInTA replaces them.
     */
    public void setOpenCardParams(int fromFlag, String issuerId, String aid, String existPassId, String blankCardPassId) {
        this.fromFlag = fromFlag;
        this.issuerId = issuerId;
        this.aid = aid;
        this.existPassId = existPassId;
        this.blankCardPassId = blankCardPassId;
        proceedWithOpenCard();
    }

    /**
     * Without a network it ends the flow. It shows loading unless the host already shows progress.
     * Flags 3, 11 and 13 with an AID go through the TA lock check; everything else goes through
     * the stop-service check, which still matches when aid is set, for example for fromFlag 5.
     */
    public final void proceedWithOpenCard() {
        if (!Util.isNetworkAvailable(this.context)) {
            ToastManager.show(this.context, R.string.no_network);
            cancelProgress2();
            notifyCardOpenFailed();
            return;
        }
        if (this.context instanceof BaseActivity) {
            if (!((BaseActivity) this.context).isShowingProgress())
                showProgress(this.context.getString(R.string.oto_pull_to_fresh_hint_loading));
        } else {
            showProgress(this.context.getString(R.string.oto_pull_to_fresh_hint_loading));
        }
        if (this.fromFlag == 3 || this.fromFlag == 11 || this.fromFlag == 13)
            if (!StringUtil.isEmpty(this.aid, true)) {
                this.needCheckStopService = false;
                checkLockInfoInTA();
                return;
            }
        this.needCheckStopService = true;
        checkStopServiceAndAdd(this.issuerId);
    }

    /**
     * Used for failures and cancellations alike; nothing happens without a registered
     * resultCallback.
     */
    public final void notifyCardOpenFailed() {
        if (this.resultCallback != null)
            this.resultCallback.onOpenCardEnd();
    }

    /**
     * onOpenCardEnd ends an opening, whether it failed or was cancelled; onClearCardsRequired
     * fires when existing cards must be deleted before adding.
     */
    public interface OpenCardResultCallBack {
        void onOpenCardEnd();

        void onClearCardsRequired();
    }

    /**
     * Ends the flow on a dialog button; the dialog closes by its own button handling, not here.
     */
    public class CancelClick implements DialogInterface.OnClickListener {
        private CancelClick() {}

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int which) {
            if (WhiteCardAddLogic.this.resultCallback != null)
                WhiteCardAddLogic.this.resultCallback.onOpenCardEnd();
            ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
        }
    }

    /**
     * Outcome of deleting the expand pass after a failed TA update; both results are only logged
     * and do not change the flow.
     */
    public class DeleteResultCallBack implements BaseCallback {
        private DeleteResultCallBack() {}

        @Override
        public void onError(int errorCode, ErrorInfo errorInfo) {
            LogC.print("WhiteCardAddLogic", "[WhiteCard]delete expand pass fail");
        }

        @Override
        public void onStateChanged(int resultCode) {
            LogC.print("WhiteCardAddLogic", "[WhiteCard]delete expand pass success");
        }
    }

    /**
     * Holds the logic weakly so an open dialog does not keep it alive; without a reference it only
     * dismisses.
     */
    public static class Listener implements DialogInterface.OnClickListener {
        public WeakReference<WhiteCardAddLogic> logicRef;

        public Listener() {}

        public Listener(WhiteCardAddLogic logic) {
            this.logicRef = new WeakReference<>(logic);
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int which) {
            if (this.logicRef != null) {
                WhiteCardAddLogic logic = this.logicRef.get();
                if (logic != null)
                    logic.notifyCardOpenFailed();
            }
            dialogInterface.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
        }
    }

    /**
     * Releases loadPassOnDataBase's wait; the latch starts at 1, so a second countdown from
     * onFinish and onSuccess has no effect.
     */
    public static class QueryPassLoadCallBackByOpenCard implements QueryPassLoadCallback {
        public CountDownLatch latch;

        public QueryPassLoadCallBackByOpenCard(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public void onFinish() {
            this.latch.countDown();
        }

        @Override
        public void onLoad() {
            LogC.printDebug("WhiteCardAddLogic", "loadPassOnDataBaseLoading :: data is initing");
        }

        @Override
        public void onSuccess() {
            LogC.printDebug("WhiteCardAddLogic", "loadPassOnDataBaseLoading :: data is success");
            this.latch.countDown();
        }
    }

    /**
     * Receives the id of the expand pass created by addExpandPass.
     */
    public class ReturnExpandPassIdCallback implements WhiteCardAidCallback {
        private ReturnExpandPassIdCallback() {}

        @Override
        public void onAidResult(String passId) {
            WhiteCardAddLogic.this.expandPassId = passId;
        }
    }

    /**
     * On failure, or when blanking the TA alias fails after success, the new expand pass is
     * deleted without a report and the edit dialog offers manual editing. On success, add
     * continues with the stop-service check skipped, and since aid is set it matches the card.
     */
    public class ReturnResultCallback implements BaseCallback {
        private ReturnResultCallback() {}

        @Override
        public void onError(int errorCode, ErrorInfo errorInfo) {
            LogC.info("WhiteCardAddLogic", "[WhiteCard]addExpandPass fail", false);
            WhiteCardAddLogic.this.dismissProgress();
            WhiteCardAddLogic.this.showHouseholdEditDialog();
        }

        @Override
        public void onStateChanged(int resultCode) {
            LogC.info("WhiteCardAddLogic", "[WhiteCard]addExpandPass success", false);
            if (!WhiteCardAddLogic.this.clearTaCardInfo(WhiteCardAddLogic.this.aid)) {
                DeleteResultCallBack deleteResultCallBack = new DeleteResultCallBack();
                WhiteCardOperateLogic.getInstance(WhiteCardAddLogic.this.context).deleteWhiteCard(WhiteCardAddLogic.this.issuerId,
                        WhiteCardAddLogic.this.expandPassId, WhiteCardAddLogic.this.aid, new DeleteWhiteCardExtraParams("NO_REPORT_TYPE"),
                        deleteResultCallBack);
                LogC.info("WhiteCardAddLogic", "[WhiteCard]updateTA fail", false);
                WhiteCardAddLogic.this.dismissProgress();
                WhiteCardAddLogic.this.showHouseholdEditDialog();
            } else {
                LogC.info("WhiteCardAddLogic", "[WhiteCard]updateTA success", false);
                WhiteCardAddLogic.this.checkStopServiceAndAdd(WhiteCardAddLogic.this.issuerId);
            }
        }
    }
}
