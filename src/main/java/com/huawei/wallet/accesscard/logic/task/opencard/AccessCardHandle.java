/*
 * Opens, activates, clears and edits access cards kept in the wallet TA, and serves two handle
 * interfaces over the same operations. One lazily built singleton carries state between calls: the
 * current context, the open dialog and the progress dialog, the pass id, type and group, the
 * issuer id, and the card lists read from the TA. A typical open runs activateCard or
 * showCardDetail, which set that state, then checkAndAddAccessCard, addCardAction, checkCardLimit
 * and judgeCanAddCard, and ends in allowOpenCard. allowOpenCard either starts the add-card screen
 * or hands parameters to WhiteCardAddLogic. When the TA already holds cards the user is asked to
 * clear them, and a successful clear re-enters addCardAction. The base-model overrides at the end
 * convert their arguments through a JSON round trip and delegate to the pass-common methods.
 */
package com.huawei.wallet.accesscard.logic.task.opencard;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.util.CardOperateUtil;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.business.access.click.AccessCardClickManager;
import com.huawei.wallet.accesscard.business.access.data.AccessCardsDataAdapter;
import com.huawei.wallet.accesscard.logic.AccessCardOperateLogic;
import com.huawei.wallet.accesscard.logic.callback.DeleteUsageCallback;
import com.huawei.wallet.accesscard.logic.exception.AccessCardOperatorException;
import com.huawei.wallet.accesscard.logic.model.AccessCardInfo;
import com.huawei.wallet.accesscard.ui.AccessCardAllDetailUtil;
import com.huawei.wallet.accesscard.util.AcSupportUtil;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.UsageRecordManager;
import com.huawei.wallet.accesscard.util.WhiteCardAddLogic;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.CreateCardUIDParamsInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.ControlPassGroupUtil;
import com.huawei.wallet.passcommon.business.accesscard.entity.ClaimAccessCardEntity;
import com.huawei.wallet.passcommon.business.accesscard.entity.ResultInfo;
import com.huawei.wallet.passcommon.business.accesscard.logic.api.AccessCardHandleApi;
import com.huawei.wallet.passcommon.business.accesscard.logic.callback.EditAccessCallback;
import com.huawei.wallet.passcommon.business.accesscard.logic.callback.NullifyCardResultCallback;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.ui.IsSupportVersionPassGroupInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.usercenter.walletcard.accesscard.UserAccessListActivity;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardArtUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import com.google.gson.Gson;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Implements both handle interfaces. The second, fully qualified one is met by the bridge methods
 * at the end of the class, which reuse the pass-common implementations.
 */
public class AccessCardHandle implements AccessCardHandleApi,
        com.huawei.wallet.base.accesscard.logic.api.AccessCardHandleApi {
    public static final String TAG = "AccessCardHandle";

    /**
     * Marks an address type that could not be parsed; updateAccessCard returns early on any
     * negative type.
     */
    public static final int INVALID_VALUE = -1;

    /**
     * When mode equals this code, deleteAllAccessCard clears cardList instead of accessList, and
     * checkCardLimit asks to clear any non-empty cardList instead of applying the five-card limit.
     */
    public static final int SPECIAL_STATUS_CODE = 100004;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object;
     * LOCK guards only that creation.
     */
    public static volatile AccessCardHandle instance;
    public static final Object LOCK = new Object();

    /**
     * Context used by the dialogs, reports and TA calls. activateCard, showCardDetail and
     * claimCardSync overwrite it, so later flows run against whichever caller set it last. Several
     * entry points return quietly while it is null.
     */
    public Context context = null;

    public int mode = 0;

    public long issueRequestId;
    /**
     * The one shared message dialog; each show method dismisses and replaces it.
     */
    public HwDialogInterface dialog;
    public HwProgressDialogInterface progressDialog;
    /**
     * Default cards read from the TA by checkCardLimit. They drive the five-card limit and, in the
     * special mode, are the set that gets cleared.
     */
    public List<TACardInfo> cardList;

    /**
     * Cards found for the current account by addCardAction; a non-empty list means the user must
     * clear them before a new card is opened.
     */
    public List<TACardInfo> accessList;

    /**
     * Set by uninstallAccessCards to the number of deletable issuer ids left after the current
     * issuer is removed.
     */
    public int deleteCount;

    /**
     * Rebuilt on each activateCard; addWhiteAndAccess, and allowOpenCard's type-14 branch, return
     * without action while it is null.
     */
    public WhiteCardAddLogic addLogic;
    public String issuerId;
    /**
     * Pass fields filled by activateCard from the card being activated. allowOpenCard stops while
     * passId is blank, and checkCardLimit passes passType on as the payId.
     */
    public String passId = null;
    public String passType = null;
    public String passTypeGroup = null;

    /**
     * OK or cancel action shared by the open-flow dialogs; it closes the waiting spinner that
     * checkCardLimit and deleteAllAccessCard leave showing.
     */
    public DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(DialogInterface di, int which) {
            LogC.infoWithFlag(TAG, "okOnClickListener", false);
            dismissProgressDialog();
            ViewClickInstrumentation.clickOnDialog(di, which);
        }
    };
    /**
     * Static and stateless: it only closes the dialog it is attached to, so one instance serves
     * every caller.
     */
    public static DialogInterface.OnClickListener DISMISS_LISTENER = new DialogInterface.OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(DialogInterface di, int which) {
            di.dismiss();
            ViewClickInstrumentation.clickOnDialog(di, which);
        }
    };

    /**
     * Positive button of the clear-cards prompt. Dismissing first lets deleteAllAccessCard show
     * its own progress dialog over a clean screen.
     */
    public DialogInterface.OnClickListener deleteAllListener = new DialogInterface.OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(DialogInterface di, int which) {
            LogC.infoWithFlag(TAG, "[AccessCard]deleteAllAccessCardClickListener onClick", false);
            di.dismiss();
            deleteAllAccessCard();
            ViewClickInstrumentation.clickOnDialog(di, which);
        }
    };

    /**
     * Passed to WhiteCardAddLogic.setCallbackAndClearCards in the type-14 branch of activateCard.
     * Success continues the open check with the stored passTypeGroup as issuer and passType as
     * payId. Failure only logs, so the flow stops there.
     */
    public BaseCallback clearCallback = new BaseCallback() {
        @Override
        public void onError(int i, ErrorInfo errorInfo) {
            LogC.infoWithFlag(TAG, "[WhiteCard]clearWhiteCardOfOtherUserCallback onFail", false);
        }

        @Override
        public void onStateChanged(int i) {
            LogC.infoWithFlag(TAG, "[WhiteCard]clearWhiteCardOfOtherUserCallback onSuccess", false);
            judgeCanAddCard(passTypeGroup, 14, passType, null);
        }
    };

    /**
     * The unsynchronised first read avoids locking after creation. The second read inside the lock
     * stops two threads from each building an instance.
     */
    public static AccessCardHandle getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AccessCardHandle();
                }
            }
        }
        return instance;
    }

    /**
     * Gate for the open flow: the TA must be readable and a network present. Null TA info shows a
     * non-cancelable dialog and no network shows a toast; in both cases addCardAction is not
     * reached.
     */
    public final void checkAndAddAccessCard() {
        LogC.infoWithFlag(TAG, "[AccessCard]addAccessCard enter", false);

        if (WalletTaManager.getOrInitInstance(context).getTaInfo() == null) {
            showTaInitFailDialog();
            return;
        }

        if (!Util.isNetworkAvailable(context)) {
            LogC.info(TAG, "[AccessCard] no network");
            ToastManager.showToast(BaseCommonContext.getInstance().getContext(), R.string.no_network);
            return;
        }
        addCardAction();
    }

    /**
     * Reports the open click, then hands the open type, payId and stored passId to addLogic.
     * workKey is accepted but not read here. Nothing is reported when context or addLogic is null.
     */
    public final void addWhiteAndAccess(String issuerId, int cardType, String payId, String workKey, int openType) {
        if (context == null || addLogic == null) {
            return;
        }
        AccessNfcHianalyticsUtil.reportCardEvent(context, getClass().getName(), String.valueOf(cardType), issuerId,
                payId, 0, "Access Card, click open access card", "accesscard_open");
        LogC.infoWithFlag(TAG, "[WhiteCard],issuerId = " + issuerId, false);

        addLogic.setOpenCardParams(openType, payId, null, passId, null);
    }

    public final void addCardAction() {
        LogC.infoWithFlag(TAG, "[AccessCard]addCardAction enter", false);
        AccessNfcHianalyticsUtil.onReportForCardOpenAction(context, "t_huawei_mjk", 13);
        NfcHianalyticsUtil.reportCardIssueProcessSimple(context, issueRequestId, "view_id_accesscard_add_cardlistactivity",
                "action_id_accesscard_onclick_add_button", "", "t_huawei_mjk", 4);

        AccessNfcHianalyticsUtil.reportCardEvent(context, getClass().getName(), String.valueOf(13),
                "t_huawei_mjk", "hwpass.ac.common", 0, "Access Card, click open access card", "accesscard_open");

        // Cards already in the TA for this account decide the branch: any card leads to the
        // first-time clear prompt, none leads to the limit check. After a successful clear,
        // onClearCardResult calls this method again, so the TA is read afresh.
        String account = NFCAccountManager.getInstance(BaseCommonContext.getAppContext()).getUserId();
        accessList = WalletTaManager.getOrInitInstance(context).findCardsByType(account);
        if (accessList != null && accessList.size() > 0) {
            showCleanLocalAccessCardDialog(false);
        } else {
            checkCardLimit(account);
        }
    }

    public final void addNfcCard(int cardType, String issuerId, String payId) {
        // Closes any waiting spinner first so that the network toast or the next screen is not
        // hidden behind it.
        dismissProgressDialog();

        LogC.infoWithFlag(TAG, "[AccessCard]addNfcCard type = " + cardType, false);
        if (!Util.isNetworkAvailable(context)) {
            Toast.makeText(BaseCommonContext.getInstance().getContext(), com.huawei.pay.R.string.no_network, Toast.LENGTH_LONG).show();
            return;
        }

        AccessNfcHianalyticsUtil.onReportForBackupRecoveryAction(context, payId, issuerId, 3, "go nfcAddCard");
        // Explicit intent into the wallet package; its result returns to the Activity under
        // request code 17. When context is not an Activity nothing starts, though the report above
        // has already been sent.
        Intent intent = new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        intent.putExtra("access_card_issue_request_id", issueRequestId);
        intent.putExtra("key_nfc_add_card_type", cardType);
        intent.putExtra("issuer_id", issuerId);
        intent.setPackage(AccessCardUtils.getWalletPackageName());
        intent.putExtra("existPassId", payId);

        if (context instanceof Activity) {
            SafeStartActivityUtil.startActivityForResultPlain((Activity) context, intent, 17);
        }
    }

    /**
     * Entry for an inactive card the user taps. It stores the activity as the shared context,
     * builds a fresh WhiteCardAddLogic and, for pass-backed cards, copies passId and passType.
     * Type 13 goes straight to checkAndAddAccessCard. Type 14 with IPassDataImpl data collects the
     * group and issuer, then clears other users' cards through addLogic, and clearCallback resumes
     * at judgeCanAddCard.
     */
    public void activateCard(Activity activity, CardBean cardBean) {
        context = activity;
        if (cardBean == null || cardBean.getOrgData() == null) {
            LogC.infoWithFlag(TAG, "[WhiteCard]data or cardInfo is null", false);
            return;
        }

        Object data = cardBean.getOrgData();
        addLogic = new WhiteCardAddLogic(activity);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        issueRequestId = SecureCommonUtil.getLongExtra(safeIntent, "access_card_issue_request_id", 0L);
        if (AccessCardAllDetailUtil.isAcPassCard(cardBean)) {
            IPassData iPassData = (IPassData) data;
            passId = iPassData.getPassId();
            passType = iPassData.getPassType();
        }
        if (cardBean.getCardType() == 13) {
            LogC.infoWithFlag(TAG, "[WhiteCard]showNotActiveCard data is CARD_TYPE_ACCESS", false);
            AccessNfcHianalyticsUtil.onReportForBackupRecoveryAction(context, passId, passType, 1, "active accessCard");
            checkAndAddAccessCard();
        } else if (cardBean.getCardType() == 14) {
            LogC.infoWithFlag(TAG, "addWhiteAndAccess Constant.CARD_TYPE_WHITE", false);
            if (data instanceof IPassDataImpl) {
                IPassDataImpl passDataImpl = (IPassDataImpl) data;
                // passTypeGroup becomes null when the pass has no DB info. issuerId is overwritten
                // only when the source identifier is non-empty, so otherwise it keeps the value
                // from an earlier call.
                passTypeGroup = passDataImpl.getPassDBInfo() == null ? null
                        : passDataImpl.getPassDBInfo().getSubInfo().getPassTypeGroup();
                if (passDataImpl.getPassDBInfo() != null && passDataImpl.getPassDBInfo().getPassInfo() != null
                        && !TextUtils.isEmpty(passDataImpl.getPassDBInfo().getPassInfo().getSrcPassTypeIdentifier())) {
                    issuerId = passDataImpl.getPassDBInfo().getPassInfo().getSrcPassTypeIdentifier();
                    addLogic.setCurrentPassId(issuerId);
                }
                // For household groups passType is replaced by the source pass type identifier,
                // which later reaches judgeCanAddCard as its payId through clearCallback.
                if (AccessCardUtil.isHouseholdCard(passTypeGroup)) {
                    passType = passDataImpl.getPassDBInfo().getPassInfo().getSrcPassTypeIdentifier();
                }

                // One source identifier is gated on a version check for the key_parkcard group;
                // when unsupported, the method stops before any cards are cleared.
                if ("hwpass.organization.amber".equals(issuerId) && !new IsSupportVersionPassGroupInfo(activity).checkSupportVersionBySrcPass(issuerId, "key_parkcard")) {
                    return;
                }

                if (addLogic != null) {
                    AccessNfcHianalyticsUtil.onReportForBackupRecoveryAction(context, passId, passType, 2, "active whiteCard");
                    LogC.infoWithFlag(TAG, "[WhiteCard]showNotActiveCard data is CARD_TYPE_WHITE", false);
                    addLogic.setCallbackAndClearCards(clearCallback);
                }
            }
        }
    }

    /**
     * Asks the user to confirm before opening. Continue dismisses and calls allowOpenCard with the
     * same arguments; Cancel only closes. An earlier dialog is replaced first: when context is a
     * UserAccessListActivity that is finishing or destroyed, it is dropped without dismiss so that
     * a window going away is not touched.
     */
    public final void showOpenCardWarning(final String issuerId, final int cardType, final String payId, final String workKey) {
        if (dialog != null) {
            if (context instanceof UserAccessListActivity) {
                if (!((UserAccessListActivity) context).isDestroyed() && !(((UserAccessListActivity) context).isFinishing())) {
                    dialog.dismiss();
                }
            } else {
                dialog.dismiss();
            }
            dialog = null;
        }
        dialog = WidgetBuilder.createDialog(context);
        dialog.setNegativeButton(com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_cancel, null);
        dialog.setMessage(R.string.ac_opencard_warn);
        dialog.setPositiveButton(R.string.nfc_bind_access_card_continue, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface p1, int p2) {
                p1.dismiss();
                allowOpenCard(issuerId, cardType, payId, workKey);
                ViewClickInstrumentation.clickOnDialog(p1, p2);
            }
        });
        dialog.show();
    }

    /**
     * Final dispatcher of the open flow; without a passId nothing happens. CCC digital-key pass
     * types leave the calling thread for allowOpenCardCcc, with issuerId as the source code. Type
     * 13 opens the add-card screen with type 3. Type 14 maps the issuer to an open type:
     * key_household 3, key_device 11, key_hwhousehold 13, key_organization or key_parkcard 5;
     * otherwise a payId of hwpass.type.loyalty.hotel.m1 gives 17, and any other issuer is only
     * logged.
     */
    public final void allowOpenCard(final String issuerId, final int cardType, final String payId, final String workKey) {
        if (StringUtil.isEmpty(passId, true)) {
            LogC.infoWithFlag(TAG, "[WhiteCard]allowOpenCard passId isEmpty and return", false);
            return;
        }
        if (CCCDigitalKeyUtil.isCccDigitalKey(passType)) {
            ThreadPoolFactory.execute(10010, TAG, "allowOpenCardCCC",
                    () -> allowOpenCardCcc(issuerId));
            return;
        }
        if (cardType == 13) {
            LogC.infoWithFlag(TAG, "[WhiteCard],cardType=13.", false);
            // The arguments land as addNfcCard(3, issuerId = payId, payId = passId). On the
            // checkCardLimit path payId carries passType, so the intent gets passType as
            // issuer_id.
            addNfcCard(3, payId, passId);
        } else if (cardType == 14) {
            if (addLogic == null) {
                return;
            }
            LogC.infoWithFlag(TAG, "[WhiteCard],cardType=14.", false);
            if ("key_household".equals(issuerId)) {
                addWhiteAndAccess(issuerId, cardType, payId, workKey, 3);
            } else if ("key_device".equals(issuerId)) {
                addWhiteAndAccess(issuerId, cardType, payId, workKey, 11);
            } else if ("key_hwhousehold".equals(issuerId)) {
                addWhiteAndAccess(issuerId, cardType, payId, workKey, 13);
            } else if (("key_organization".equals(issuerId) || "key_parkcard".equals(issuerId))) {
                addWhiteAndAccess(issuerId, cardType, payId, workKey, 5);
            } else if (TextUtils.equals(payId, "hwpass.type.loyalty.hotel.m1")) {
                addWhiteAndAccess(issuerId, cardType, payId, workKey, 17);
            } else {
                LogC.infoWithFlag(TAG, "[WhiteCard],issuerId is not household or company or device", false);
            }
        } else {
            LogC.infoWithFlag(TAG, "[WhiteCard],cardType!=13 and cardType!=14.", false);
        }
    }

    /**
     * Returns what deleteBatchCards reports for the list, using a new DeteleAccessCardOperator
     * built with a null second argument on each call.
     */
    @Override
    public boolean isAccessCardInSe(ArrayList<TACardInfo> list, Context ctx) {
        return new DeteleAccessCardOperator(ctx, null).deleteBatchCards(list);
    }

    /**
     * Returns what deleteAccessCard of a fresh DeteleAccessCardOperator reports for this issuer,
     * aid and flag.
     */
    @Override
    public boolean isCardAvailable(Context ctx, String issuerId, String aid, boolean flag) {
        return new DeteleAccessCardOperator(ctx, null).deleteAccessCard(issuerId, aid, flag);
    }

    @Override
    public void startActiveWhiteCardWithRotationChart(Context ctx, String issuerId, String payId) {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.putExtra("issuer_id", issuerId);
        safeIntent.putExtra("existPassId", payId);
        safeIntent.putExtra("ignore_check_nfc", CarKeyUtil.isIcceCarKeyType(issuerId));
        handleIntent(ctx, safeIntent);
    }

    /**
     * Returns normally when NFC is on. When it is off there are two exits: the device check
     * combined with a ROM not below API 21 returns at once, and an auto-open setting whose switch
     * now reads on also passes. Otherwise it throws error 12 tagged with key, which claimCardSync
     * turns into its result code.
     */
    public void ensureNfcEnabled(String key) throws AccessCardOperatorException {
        if (!NfcUtil.isNfcOpened(context)) {
            String errorMsg = "failed. nfc is disable";
            LogC.info(TAG, errorMsg);
            boolean isSpecialCase = PhoneDeviceUtil.isHuawei() && !RomVersionUtil.isRomBelowApi21();
            if (isSpecialCase) {
                return;
            }
            boolean isAutoClose = AccessCardUtils.isAutoEnableNfc(context)
                    && NfcUtil.isNfcSwitchOn(context);
            if (isAutoClose) {
                LogC.info(TAG, "is set auto open NFC, and auto open NFC success");
                return;
            }
            LogC.info(TAG, "is not set auto open NFC, or auto open NFC failed");
            throw new AccessCardOperatorException(12, 12, key, errorMsg, null);
        }
    }

    @Override
    public void startAccessCardActivity(Activity activity, String srcCode, int cardType, String passTypeIdentifier, String passId) {
        LogC.infoWithFlag(TAG, "[WhiteCard] addWhiteCard enter", false);
        // A local WhiteCardAddLogic is used, so the shared addLogic field is left untouched.
        WhiteCardAddLogic addLogic = new WhiteCardAddLogic(activity);
        addLogic.checkPermissionThenAddCard(srcCode, cardType, passTypeIdentifier, passId);
    }

    /**
     * Issues one card described by the entity synchronously and reports the outcome as a code in
     * ResultInfo rather than by throwing. It needs NFC, then builds an OpenAccessCardOperator that
     * fills resultInfo. An AccessCardOperatorException replaces the result with its error code;
     * for example, NFC off with no auto-open yields ResultInfo(12, null).
     */
    @Override
    public ResultInfo claimCardSync(Context context, ClaimAccessCardEntity claimAccessCardEntity) {
        // The shared context is swapped: if it currently holds an Activity it becomes the
        // application context, otherwise it becomes the caller's context. The calls below use the
        // caller's context either way.
        if (this.context instanceof Activity) {
            this.context = BaseCommonContext.getAppContext();
        } else {
            this.context = context;
        }
        String issuerId = claimAccessCardEntity.getServiceUrl();
        LogC.info(TAG, "openAccessCrad begin");
        ResultInfo resultInfo = new ResultInfo();
        IssuerInfoItem issuerInfo = null;
        // The issuer record is looked up only for a non-blank service URL. A miss is logged and
        // leaves issuerInfo null, which uninstallAccessCards treats as nothing to exclude.
        if (!StringUtil.isEmpty(issuerId, true)) {
            issuerInfo = Router.getCardAndIssuerInfoCache(context).getIssuerInfo(issuerId);
            if (issuerInfo == null) {
                String message = "run failed. issuer info dose not exist.";
                LogC.infoWithFlag(TAG, message + " issuerId = " + issuerId, false);
            }
        }
        try {
            ensureNfcEnabled("1199");
            OpenAccessCardOperator operator = new OpenAccessCardOperator(context, claimAccessCardEntity, resultInfo);
            if (context instanceof Activity) {
                operator.setActivity((Activity) context);
            }
            operator.issueCard();
        } catch (AccessCardOperatorException acrException) {
            // Only reportable failures trigger the uninstall count; others just return their error
            // code.
            if (acrException.getReportable()) {
                uninstallAccessCards(issuerInfo);
            }
            resultInfo = new ResultInfo(acrException.getErrorCode(), null);
        }

        // The address report runs only for a successful, visible card that needs the network, and
        // never while the cross-device task flag is set in preferences.
        boolean bInSmsTask = UserCenterPreferences.getInstance(context).getBoolean("is_cross_device_task", false);
        if (resultInfo.getResultCode() == 0 && claimAccessCardEntity.isVisible()
                && claimAccessCardEntity.isNeedsNetwork() && !bInSmsTask) {
            LogC.infoWithFlag(TAG, "backup success report access card community", false);
            AccessCardUtils.reportAccessCardAddress(context, claimAccessCardEntity.getApplyId(),
                    claimAccessCardEntity.getDeviceId(), 6);
        }
        return resultInfo;
    }

    @Override
    public boolean getServiceCardControl(Context context, String identifier, String passId) {
        return AcSupportUtil.checkServiceCardControl(context, identifier, passId);
    }

    public final void showCccNotSupportDialog() {
        LogC.infoWithFlag(TAG, "allowOpenCard ccc not allow jump", false);
        AccessCardAllDetailUtil.showBankCardOutOfNumberDialog(context,
                ResourceUtil.getStringId(context, "ccc_current_device_not_support"), okListener);
    }

    /**
     * Runs on a worker thread started by allowOpenCard. The group rule picked from issuerId and
     * srcCode decides the outcome: a supported group starts the restore screen with passType,
     * issuerId and passId. Otherwise the not-supported dialog is posted to the UI thread, since
     * dialogs must be built there.
     */
    public final void allowOpenCardCcc(String srcCode) {
        String rule = CCCDigitalKeyUtil.chooseIdentifier(issuerId, srcCode);
        if (ControlPassGroupUtil.isPassGroupSupport(context, rule)) {
            LogC.infoWithFlag(TAG, "allowOpenCard jump to ccc", false);
            CCCDigitalKeyUtil.startRestoreCardActivityWithSrc(context, passType, issuerId, passId);
        } else {
            UIUtil.runOnUiThread(() -> showCccNotSupportDialog());
        }
    }

    /**
     * Nullifies a card rather than issuing one: authCode is the aid and serviceUrl the issuer. A
     * blank aid returns without calling resultCallback at all. A blank issuer reports -99 through
     * onError. Otherwise deleteCard's result reaches resultCallback through DeleteCallBack.
     */
    @Override
    public void claimAccessCard(Context context, ClaimAccessCardEntity entity, BaseCallback resultCallback) {
        LogC.infoWithFlag(TAG, "deleteAccessCrad begin...", false);

        String authId = entity.getAuthCode();
        if (StringUtil.isEmpty(authId, true)) {
            LogC.infoWithFlag(TAG, "aid is null", false);
            return;
        }
        DeleteCallBack callBack = new DeleteCallBack(resultCallback);

        String issuerId = entity.getServiceUrl();
        if (StringUtil.isEmpty(issuerId, true)) {
            LogC.infoWithFlag(TAG, "issuerId is null", false);
            callBack.onNullifyResult(-99);
            return;
        }
        AccessCardOperateLogic.getInstance(context.getApplicationContext()).deleteCard(issuerId, authId, callBack);
    }

    @Override
    public boolean isCardActivated(Context context, String passTypeId, String serialNumber) {
        return OverseaWhiteCardUtils.isCardActivated(context, passTypeId, serialNumber);
    }

    @Override
    public boolean hasCardInSe(Context context, String cardNumber) {
        return AccessCardUtils.isAccessCardExist(context, cardNumber);
    }

    /**
     * Nullifies the card with this aid; the issuer comes from the TA record of the card.
     */
    @Override
    public void deleteAccessCard(Context context, String aidForBus, String serialNum) {
        // A missing TA record passes a null issuer id on to deleteCard; the result is only logged.
        TACardInfo cardInfo = WalletTaManager.getInstance(context).getCardInfoByAid(aidForBus);
        String issuerId = cardInfo == null ? null : cardInfo.getIssuerId();
        AccessCardOperateLogic.getInstance(context.getApplicationContext()).deleteCard(issuerId, aidForBus,
                result -> LogC.infoWithFlag(TAG, "deleteAccessCard result is " + result, false));
    }

    /**
     * Opens the pass's card: its TA record, found as removeAccessCard finds it, gives the aid
     * whose detail page opens. A pass without a card in the TA opens nothing.
     */
    public void openPass(Context context, PassDataInfo pass) {
        BaseCardInfo cardInfo = pass == null ? null
                : WalletTAProxy.queryCardInfo(context, pass.getPassTypeIdentifier(), pass.getOrganizationPassId());
        if (cardInfo == null) {
            LogC.infoWithFlag(TAG, "openPass no card in TA", false);
            return;
        }
        new AccessCardClickManager(context).clickCard(cardInfo.getAid());
    }

    /**
     * Re-syncs a card after its pass changed. The TA card found by pass type and organization pass
     * id supplies the aid; the pass's text[0] value becomes the card name and AddressType the
     * address type. The TA record is rewritten once the edit reports back, whatever resultCode it
     * carries. A pass with no TA card is ignored.
     */
    @Override
    public void removeAccessCard(Context context, PassDataInfo pass) {
        BaseCardInfo accessCardInfo = WalletTAProxy.queryCardInfo(context, pass.getPassTypeIdentifier(), pass.getOrganizationPassId());
        if (accessCardInfo == null) {
            return;
        }
        String authId = accessCardInfo.getAid();
        String passCardNumber = WhiteCardUtils.getFieldValue(pass, "text[0]");
        String type = WhiteCardUtils.getFieldValue(pass, "AddressType");

        AccessCardOperateLogic.getInstance(context).editAccessCard("t_huawei_mjk", passCardNumber, authId, new EditAccessCallback() {
            @Override
            public void onEditFinished(int resultCode) {
                LogC.infoWithFlag(TAG, "updateAccessCard editAccessCardCallback resultCode = " + resultCode, false);
                int updateTaInfoResultCode = updateTaInfo(authId, type, passCardNumber, context);
                LogC.infoWithFlag(TAG, "updateAccessCard editAccessCardCallback updateTaInfoResultCode = " + updateTaInfoResultCode, false);
            }
        });
    }

    @Override
    public void updateCardState(Context context, String entityVirtualCardNum, String serialNumber, String issuerId) {
        // The callback only logs the result code; no TA record changes here.
        EditAccessCallback callback = new ReportEditAccessCallback();
        AccessCardOperateLogic.getInstance(context).editAccessCard(issuerId, entityVirtualCardNum, serialNumber, callback);
    }

    @Override
    public boolean isTaCardSupported(TACardInfo info) {
        return AccessCardsDataAdapter.isAccessCardInfo(info);
    }

    /**
     * Reads the cached support value. A value of -2 or -1 runs SupportIssuerIdTask on the calling
     * thread, so this call may block on that check, and the value is read again. Only 0 counts as
     * supported: a cached -2 refreshed to 0 returns true.
     */
    @Override
    public boolean isAccessCardEnabled(Context context) {
        int isSupport = AccessCardUtils.getSupportM1Value(context);
        if (-2 == isSupport || -1 == isSupport) {
            new SupportIssuerIdTask(context).run();
            isSupport = AccessCardUtils.getSupportM1Value(context);
        }
        LogC.infoWithFlag(TAG, "AccessCardHandle isSupportIssureid = " + isSupport, false);
        return isSupport == 0;
    }

    /**
     * Renames the card: the pass's CardName goes to editAccessCard under the TA card's own issuer
     * id. Once the edit reports back, updateCardName writes the name to the TA record regardless
     * of the edit result.
     */
    @Override
    public void refreshAccessCard(Context context, PassDataInfo dataInfo) {
        BaseCardInfo accessCardInfo = WalletTAProxy.queryCardInfo(context, dataInfo.getPassTypeIdentifier(), dataInfo.getOrganizationPassId());
        if (accessCardInfo == null) {
            return;
        }
        final String authId = accessCardInfo.getAid();
        final String cardName = WhiteCardUtils.getFieldValue(dataInfo, "CardName");

        AccessCardOperateLogic.getInstance(context).editAccessCard(accessCardInfo.getIssuerId(), cardName, authId, new EditAccessCallback() {
            @Override
            public void onEditFinished(int resultCode) {
                LogC.infoWithFlag(TAG, "updateWhiteCard editAccessCardCallback resultCode = " + resultCode, false);
                boolean updateCardNameResult = updateCardName(authId, cardName, context);
                LogC.infoWithFlag(TAG, "updateWhiteCard editAccessCardCallback updateCardNameResult = " + updateCardNameResult, false);
            }
        });
    }

    /**
     * Maps the address type to card art and title colour fields on the pass. A busCityCd of
     * exactly "2" shifts the type by 6. Example: addressType "3" with busCityCd "2" gives 9, so
     * art drawable 9, art name 6 and colour index 0. addressType "1" with another code gives 1: no
     * art fields and the card_name_color3 default. A non-number leaves -1 and nothing is written.
     */
    @Override
    public void updateAccessCard(Context context, PassDataInfo dataInfo, String addressType, String busCityCd) {
        LogC.info(TAG, "AccessCardHandle updatePassPicAndColor addressType|busCityCd = " + addressType);
        int type = INVALID_VALUE;
        try {
            if (TextUtils.equals(busCityCd, "2")) {
                type = Integer.parseInt(addressType) + 6;
            } else {
                type = Integer.parseInt(addressType);
            }
        } catch (NumberFormatException e) {
            LogC.errorWithFlagRaw(TAG, "AccessCardHandle NumberFormatException", false);
        }
        LogC.infoWithFlag(TAG, "AccessCardHandle updatePassPicAndColor selectType = " + type, false);
        if (type < 0) {
            return;
        }
        // types above 2 carry their own card art, indexed from 3
        if (type > 2) {
            String bitmapName = context.getResources().getResourceName(AccessCardArtUtil.CARD_ART_DRAWABLES[type]);
            WhiteCardUtils.putCommonField(dataInfo, new PassDataFieldInfo("picUrl[0]", "\u56fe\u7247", AccessCardArtUtil.CARD_ART_NAMES[type - 3]));
            WhiteCardUtils.putCommonField(dataInfo, new PassDataFieldInfo("EMUI10PicUrl", "EMUI10\u56fe\u7247", AccessCardArtUtil.CARD_ART_NAMES[type - 3]));
            WhiteCardUtils.putCommonField(dataInfo, new PassDataFieldInfo("CARDPICTUREID", "cardPicID", bitmapName));
        }
        // Types from 9 up take their title colour from CARD_NAME_COLORS starting at index 0; every
        // lower type uses the fixed colour resource.
        if (type > 8) {
            int offset = type - 9;
            WhiteCardUtils.putCommonField(dataInfo, new PassDataFieldInfo("textcolor", "\u6807\u9898\u989c\u8272\u7d22\u5f15", String.valueOf(AccessCardArtUtil.CARD_NAME_COLORS[offset])));
        } else {
            WhiteCardUtils.putCommonField(dataInfo, new PassDataFieldInfo("textcolor", "\u6807\u9898\u989c\u8272\u7d22\u5f15", String.valueOf(R.color.card_name_color3)));
        }
    }

    /**
     * Counts into deleteCount the deletable issuer ids other than the one being opened. The remove
     * acts on the set returned by getDeletableIssueIds, since listRstIssueId is the same object.
     * Example: ids {A, B, C} with issuer B give deleteCount 2. A null or empty set, or one holding
     * only the current issuer, returns with deleteCount unchanged.
     */
    public final void uninstallAccessCards(IssuerInfoItem issuerInfo) {
        Set<String> delRstIssueIds = CardOperateUtil.getDeletableIssueIds(context);
        String logTag0 = "OpenAccessCardTask ";

        if (delRstIssueIds == null || delRstIssueIds.size() == 0) {
            LogC.infoWithFlag(TAG, logTag0 + "get2DelRstIssueId result empty", false);
            return;
        }

        Set<String> listRstIssueId = delRstIssueIds;
        if (issuerInfo != null) {
            listRstIssueId.remove(issuerInfo.getIssuerId());
        }
        if (listRstIssueId.size() == 0) {
            LogC.infoWithFlag(TAG, logTag0 + "get2DelRstIssueId remove result empty", false);
            return;
        }

        deleteCount = 0;
        for (String rstIssueId : listRstIssueId) {
            LogC.infoWithFlag(TAG, logTag0 + "uninstallAccessCard begin issueId = " + rstIssueId, false);
            deleteCount += 1;
        }
    }

    /**
     * Clears the cards the user agreed to remove: accessList normally, cardList in the special
     * mode, where an empty cardList returns before the spinner. isCommonCard is computed before
     * deletion, so the report sees the cards as they were. Result 0 reports the passes and reruns
     * addCardAction through onClearCardResult; any other code offers the retry prompt.
     */
    public final void deleteAllAccessCard() {
        if (context == null) {
            return;
        }
        List<TACardInfo> cards = accessList;
        if (mode == SPECIAL_STATUS_CODE) {
            if (cardList == null || cardList.size() == 0) {
                return;
            }
            cards = cardList;
        }
        showProgressDialog(BaseCommonContext.getInstance().getContext().getString(com.huawei.base.R.string.CS_waiting_progress_message));
        final boolean isCommonCard = AccessCardUtil.isAccessCardWithoutPass(context, cards);
        LogC.infoWithFlag(TAG, "[AccessCard]deleteAllAccessCard isCommonCard = " + isCommonCard, false);
        AccessCardOperateLogic.getInstance(context).deleteCards(cards, new NullifyCardResultCallback() {
            @Override
            public void onNullifyResult(int result) {
                if (result == 0) {
                    AccessCardUtil.reportPassesOnDeleteAllCards(context, isCommonCard);
                    onClearCardResult(true);
                } else {
                    onClearCardResult(false);
                }
            }
        });
    }

    /**
     * Leaves a spinner up for the dialog or step that follows. Unsupported devices get a notice.
     * With the default list, null or empty goes on to judgeCanAddCard; the special mode asks to
     * clear; five or more cards show the limit dialog; fewer continue only when context is an
     * Activity and the copy-card check passes. Example: three cards, mode 0 and the check passed
     * give judgeCanAddCard("t_huawei_mjk", 13, passType, null).
     */
    public final void checkCardLimit(final String account) {
        if (context == null) {
            return;
        }

        showProgressDialog(BaseCommonContext.getInstance().getContext().getString(com.huawei.base.R.string.CS_waiting_progress_message));
        cardList = WalletTaManager.getOrInitInstance(context).getDefaultCards();

        if (!AccessCardUtils.isAccessCardSupported(context, passType, passId)) {
            AccessCardAllDetailUtil.showBankCardOutOfNumberDialog(context, R.string.current_device_not_support, okListener);
            return;
        }

        if (cardList == null) {
            LogC.infoWithFlag(TAG, "[AccessCard]getCardLimit accessList == null", false);
            judgeCanAddCard("t_huawei_mjk", 13, passType, null);
            return;
        } else {
            // UID|ATQA and COPYCARDTYPE from the pass feed the copy-card check below. They are
            // read whenever the list is non-null, even when it is empty.
            String authCode = WhiteCardUtils.getCommonFieldValueByPassType(passType, passId, "UID|ATQA");
            String copyCardTpye = WhiteCardUtils.getCommonFieldValueByPassType(passType, passId, "COPYCARDTYPE");
            LogC.infoWithFlag(TAG, "getCardLimit copycardtype = " + copyCardTpye, false);
            if (cardList.size() > 0) {
                if (mode == SPECIAL_STATUS_CODE) {
                    showCleanLocalAccessCardDialog(false);
                } else if (cardList.size() >= 5) {
                    LogC.infoWithFlag(TAG, "[AccessCard]getCardLimit accessList >= 5", false);
                    AccessNfcHianalyticsUtil.onReportForBackupRecoveryAction(context, passId, passType, 4, "open card number outnumber 5");
                    AccessCardAllDetailUtil.showBankCardOutOfNumberDialog(context, R.string.nfc_add_access_card_limit, okListener);
                } else if (context instanceof Activity
                        && AccessCardAllDetailUtil.checkAccessCardAllowed((Activity) context, authCode, copyCardTpye, passType, passId)) {
                    LogC.infoWithFlag(TAG, "[AccessCard]getCardLimit accessList > 0 and accessList < 5", false);
                    judgeCanAddCard("t_huawei_mjk", 13, passType, null);
                }
            } else {
                LogC.infoWithFlag(TAG, "[AccessCard]getCardLimit accessList == 0", false);
                judgeCanAddCard("t_huawei_mjk", 13, passType, null);
            }
        }
    }

    /**
     * Success shows a toast and restarts addCardAction, which reads the TA again while the spinner
     * stays up for the next step. Failure closes the spinner and shows the clean prompt in its
     * retry form.
     */
    public final void onClearCardResult(boolean isSuccess) {
        LogC.infoWithFlag(TAG, "[AccessCard]getClearCardResult isSuccess = " + isSuccess, false);
        if (isSuccess) {
            ToastManager.showToast(BaseCommonContext.getInstance().getContext(), com.huawei.nfc.R.string.nfc_clean_done);
            addCardAction();
        } else {
            dismissProgressDialog();
            showCleanLocalAccessCardDialog(true);
        }
    }

    /**
     * Asks WhiteCardOperateLogic whether this issuer and type may be opened. Error 13 shows the
     * forbid dialog and error 12 asks the user to confirm first. Any other error, like success,
     * goes on to allowOpenCard.
     */
    public final void judgeCanAddCard(final String issuerId, final int cardType, final String payId, final String workKey) {
        WhiteCardOperateLogic.getInstance(context).isOpenCardAvailable(issuerId, cardType, new BaseCallback() {
            @Override
            public void onError(int errorCode, ErrorInfo errorInfo) {
                LogC.infoWithFlag(TAG, "[WhiteCard]judgCanAddCard isOpenCardAvailable onFail", false);
                if (errorCode == 13) {
                    showForbidOpenCardDialog(issuerId, cardType, okListener);
                } else if (errorCode == 12) {
                    showOpenCardWarning(issuerId, cardType, payId, workKey);
                } else {
                    LogC.infoWithFlag(TAG, "[WhiteCard]judgCanAddCard onFail other and continue", false);
                    allowOpenCard(issuerId, cardType, payId, workKey);
                }
            }

            @Override
            public void onStateChanged(int i) {
                LogC.infoWithFlag(TAG, "[WhiteCard]judgCanAddCard isOpenCardAvailable onSuccess", false);
                allowOpenCard(issuerId, cardType, payId, workKey);
            }
        });
    }

    /**
     * isFailed picks the retry text instead of the first-time tip. Cancel runs okListener, which
     * closes the spinner, and Sure runs deleteAllListener.
     */
    public final void showCleanLocalAccessCardDialog(boolean isFailed) {
        LogC.infoWithFlag(TAG, "[AccessCard]showCleanLocalAccessCardDialog enter", false);
        if (dialog != null) {
            if (context instanceof UserAccessListActivity) {
                if (!((UserAccessListActivity) context).isDestroyed() && !(((UserAccessListActivity) context).isFinishing())) {
                    dialog.dismiss();
                }
            } else {
                dialog.dismiss();
            }
            dialog = null;
        }
        dialog = WidgetBuilder.createDialog(context);
        int contentId = isFailed ? com.huawei.nfc.R.string.nfc_retry_clean : R.string.nfc_remove_all_accesscard_tip;
        int rightBtnTextId = com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_sure;
        int leftBtnTextId = com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_cancel;
        dialog.setMessage(contentId);
        dialog.setNegativeButton(leftBtnTextId, okListener);
        dialog.setPositiveButton(rightBtnTextId, deleteAllListener);
        dialog.show();
    }

    /**
     * The message is fixed, so discription and cardType are not shown. okListener here is the
     * parameter, which shadows the field of the same name.
     */
    public final void showForbidOpenCardDialog(String discription, final int cardType, DialogInterface.OnClickListener okListener) {
        String logTag0 = "showForbidOpenCardDialog: ";

        LogC.infoWithFlag(TAG, logTag0, false);
        if (dialog != null) {
            if (context instanceof UserAccessListActivity) {
                if (!((UserAccessListActivity) context).isDestroyed() && !(((UserAccessListActivity) context).isFinishing())) {
                    dialog.dismiss();
                }
            } else {
                dialog.dismiss();
            }
            dialog = null;
        }
        dialog = WidgetBuilder.createDialog(context);
        dialog.setMessage(R.string.addcard_reach_nxp_max_size);
        dialog.setPositiveButton(R.string.nfc_quick_pass_button_text, okListener);
        dialog.show();
    }

    /**
     * Uses its own local dialog, not the shared field, so a dialog already on screen is not
     * replaced; it is set non-cancelable and closed only by its button.
     */
    public final void showTaInitFailDialog() {
        LogC.infoWithFlag(TAG, "[AccessCard]showTaInitFail() begin", false);
        if (context == null) {
            return;
        }
        HwDialogInterface taInitFailDialog = WidgetBuilder.createDialog(context);
        taInitFailDialog.setCancelable(false);
        taInitFailDialog.setMessage(context.getResources().getString(R.string.ac_ta_init_fail));
        taInitFailDialog.setPositiveButton(com.huawei.nfc.R.string.nfc_cvv_code_introduction_ok, DISMISS_LISTENER);
        taInitFailDialog.show();
        LogC.infoWithFlag(TAG, "[AccessCard]showTaInitFail() end", false);
    }

    /**
     * Only one spinner at a time: while one is showing, the call is ignored along with its
     * message. Style 0 and no outside-touch cancel keep it up until dismissProgressDialog.
     */
    public void showProgressDialog(String message) {
        if (context == null) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = WidgetBuilder.createProgressDialog(context);
        progressDialog.setProgressStyle(0);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * The reference is dropped only when the spinner was showing; a hidden one stays referenced
     * until the next show replaces it.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Fetches the support status for the t_huawei_mjk_m1 issuer and caches it where
     * getSupportM1Value reads it. isAccessCardEnabled runs it inline and isSupportIssureid on the
     * thread pool.
     */
    public static class SupportIssuerIdTask implements WalletRunnable {
        public Context context;

        public SupportIssuerIdTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            int mJKSupportValue = AccessCardUtils.getSupportStatus("t_huawei_mjk_m1", context);
            AccessCardUtils.setSupportM1Value(context, mJKSupportValue);
        }
    }

    /**
     * Adapts a nullify result to BaseCallback: 0 becomes onStateChanged(0) and every other code
     * onError(code, null). callback is called without a null check.
     */
    public static class DeleteCallBack implements NullifyCardResultCallback {
        public BaseCallback callback;

        public DeleteCallBack(BaseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onNullifyResult(int finished) {
            LogC.infoWithFlag(TAG, "deleteAccessCrad result is " + finished, false);
            if (finished == 0) {
                callback.onStateChanged(finished);
            } else {
                callback.onError(finished, null);
            }
        }
    }

    public static class ReportEditAccessCallback implements EditAccessCallback {
        private ReportEditAccessCallback() {
        }

        @Override
        public void onEditFinished(int resultCode) {
            LogC.infoWithFlag(TAG, "uploadWhiteCardName editAccessCard resultCode = " + resultCode, false);
        }
    }

    /**
     * Rewrites the TA record for the aid after an edit and returns 0 on success or 99 otherwise. A
     * clone is taken first so that a failed write can be rolled back by writing the clone. A
     * non-blank type sets the address type and picture type 0, and an EMUI10PicUrl containing
     * personalise then forces 2. Example: type "1" with a personalise URL stores address type 1
     * and picture type 2.
     */
    public final int updateTaInfo(String authId, String type, String passCardNumber, Context context) {
        LogC.info(TAG, "updateTaInfo: start---");
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).getCardInfoByAid(authId);
        int ret = 99;
        if (taCardInfo != null) {
            TACardInfo taCardInfoBak = taCardInfo.clone();
            String url = WhiteCardUtils.getCommonFieldValueByPassType(taCardInfo.getPassTypeId(), taCardInfo.getPassId(), "EMUI10PicUrl");
            if (!StringUtil.isEmpty(type, true)) {
                taCardInfo.setAddressType(type);
                taCardInfo.setPictureType("0");
            }
            if (!StringUtil.isEmpty(url, true) && url.contains("personalise")) {
                taCardInfo.setPictureType("2");
            }
            taCardInfo.setCardName(passCardNumber);
            // Card status 2 and the current time are written on every update, together with the
            // current account and the aid.
            taCardInfo.setCardStatus(2);
            taCardInfo.setUpdateTime(System.currentTimeMillis());

            String account = NFCAccountManager.getInstance(BaseCommonContext.getAppContext()).getUserId();
            taCardInfo.setAid(authId);
            taCardInfo.setUserId(account);
            boolean flag = WalletTaManager.getOrInitInstance(context).updateCardInfo(taCardInfo);
            if (!flag) {
                LogC.errorWithFlagRaw(TAG, "edit access card updateCardInfo fail", false);
                try {
                    WalletTaManager.getOrInitInstance(context).updateCardInfo(taCardInfoBak);
                } catch (Exception e) {
                    LogC.errorWithFlagRaw(TAG, "rcover ta info fail ", false);
                }
            } else {
                ret = 0;
            }
        } else {
            LogC.info(TAG, "edit access card fail : query no taInfo by aid");
        }

        // Only a successful write refreshes the accessCard list, so a rollback leaves the shown
        // list as it was.
        if (ret == 0) {
            Router.getCardInfoManager(context).refreshCardList("accessCard");
            LogC.info(TAG, "updateTaInfo: start refreshCardList");
        }
        LogC.info(TAG, "updateTaInfo: end ---" + ret);
        return ret;
    }

    /**
     * Returns false when no TA record has the aid; otherwise it returns the TA write result, with
     * no rollback.
     */
    public final boolean updateCardName(String authId, String cardName, Context context) {
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).getCardInfoByAid(authId);
        if (taCardInfo == null) {
            return false;
        }
        taCardInfo.setCardName(cardName);

        return WalletTaManager.getOrInitInstance(context).updateCardInfo(taCardInfo);
    }

    /**
     * Wraps the single view bean, converts it to a CardBean and activates it. A null activity
     * returns before context changes, and null data returns after context is set. A context that
     * is not an Activity sets context but activates nothing.
     */
    @Override
    public void showCardDetail(Context activity, CardViewBean data) {
        if (activity == null) {
            return;
        }
        this.context = activity;
        if (data == null) {
            LogC.infoWithFlag(TAG, "[WhiteCard]showNotActiveCard.data is null", false);
            return;
        }
        ArrayList<CardViewBean> beans = new ArrayList<>();
        beans.add(data);
        List<CardBean> cardBeans = getInstance().toCardBeans(beans);
        CardBean cardBean = null;
        if (!ListUtils.isEmpty(cardBeans)) {
            cardBean = cardBeans.get(0);
        }
        if (activity instanceof Activity) {
            activateCard((Activity) activity, cardBean);
        }
    }

    /**
     * Completes an intent for the add-card screen in the caller's own package: type 8, fromFlag 5,
     * entrance 3, and the result under request code 17. Extras already on the intent, such as
     * those from startActiveWhiteCardWithRotationChart, are kept.
     */
    @Override
    public void handleIntent(Context activity, SafeIntent intent) {
        if (intent == null) {
            LogC.infoWithFlag(TAG, "[WhiteCard] startActiveWhiteCardWithRotationChart, intent is null", false);
            return;
        }
        LogC.infoWithFlag(TAG, "[WhiteCard] startActiveWhiteCardWithRotationChart", false);
        intent.setAction("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("key_nfc_add_card_type", 8);
        intent.putExtra("fromFlag", 5);
        intent.putExtra("key_enterance", 3);
        if (activity instanceof Activity) {
            SafeStartActivityUtil.startActivityForResultPlain((Activity) activity, intent, 17);
        }
    }

    @Override
    public List<CardViewBean> buildCardViews(Context context, List<IWalletCardBaseInfo> accessList) {
        return AccessCardsDataAdapter.buildCardViewBeans(context, accessList);
    }

    @Override
    public List<CardViewBean> convertPassCards(Context context, IPassManager passManager, List<IPassData> accessPassDataInfos) {
        return AccessCardsDataAdapter.buildCardViewBeansFromPasses(context, passManager, accessPassDataInfos);
    }

    @Override
    public List<CardBean> toCardBeans(List<CardViewBean> list) {
        return AccessCardsDataAdapter.toCardBeans(list);
    }

    @Override
    public List<CardViewBean> filterCardViews(Context context, List<CardViewBean> list) {
        return AccessCardsDataAdapter.sortCardViewBeans(context, list);
    }

    /**
     * Each call builds a new AccessCardClickManager, which fills cardBeanList for the detail page
     * at position.
     */
    @Override
    public void fillCardBeans(Context context, UniCardInfo pass, int position, List<CardBean> cardBeanList) {
        AccessCardClickManager accessCardClickManager = new AccessCardClickManager(context);
        accessCardClickManager.toAllDetailByCardInfo(pass, position, cardBeanList);
    }

    @Override
    public void fillCardBeansFromPass(Context context, IPassData pass, int position, List<CardBean> cardBeanList) {
        AccessCardClickManager accessCardClickManager = new AccessCardClickManager(context);
        accessCardClickManager.toAllDetailByPassData(pass, position, cardBeanList);
    }

    /**
     * Unlike isAccessCardEnabled this never waits: a -2 value starts the refresh on the pool and
     * the old value is returned. So a first call with -2 returns false even if the refresh later
     * stores 0, and -1 starts no refresh here. The s argument is not read.
     */
    @Override
    public boolean isSupportIssureid(Context context, String s) {
        int mJKSupportValue = AccessCardUtils.getSupportM1Value(context);
        if (-2 == mJKSupportValue) {
            ThreadPoolFactory.execute(10010, TAG, "isSupportIssureid",
                    new SupportIssuerIdTask(context));
        }
        LogC.infoWithFlag(TAG, "AccessCardHandle isSupportIssureid = " + mJKSupportValue, false);
        return mJKSupportValue == 0;
    }

    @Override
    public void onCardEvent(String type, String data) {
    }

    /**
     * Builds a claim entity for the card whose UID is given in hex, with fixed SAK 08, ATQA 0400,
     * type code 4 and copy type 14, and key B derived from the UID. The service URL
     * t_huawei_mjk_m1 is what claimCardSync later reads as the issuer id. The status text is 14 in
     * two hex digits, "0E".
     */
    @Override
    public ClaimAccessCardEntity buildClaimEntity(String applyId, String deviceId, CreateCardUIDParamsInfo whiteCardInfo) {
        String uid = whiteCardInfo.getUid();
        AccessCardInfo accessCardInfo = new AccessCardInfo();
        accessCardInfo.setUid(TlvUtil.hexToBytes(uid));
        accessCardInfo.setSak(TlvUtil.hexToBytes("08"));
        accessCardInfo.setAtqa(TlvUtil.hexToBytes("0400"));
        accessCardInfo.addCardTypeCode(4L);
        accessCardInfo.setCopyCardType((byte) 14);
        accessCardInfo.setKeyB(AccessCardUtils.buildTlv16(uid));
        String logTag0 = "openingBlackCard ";
        LogC.info(TAG, logTag0 + "type: MIFARE card");

        ClaimAccessCardEntity entity = new ClaimAccessCardEntity();
        entity.setDeviceId(deviceId);
        entity.setApplyId(applyId);
        entity.setSessionId("key_parkcard");
        entity.setCardAlias(accessCardInfo.getUid() + "|" + accessCardInfo.getAtqa());
        entity.setServiceUrl("t_huawei_mjk_m1");
        // The EF file encoding and the card info string travel in the entity's imageUrl and passId
        // fields.
        entity.setImageUrl(accessCardInfo.encodeEfFile(true));
        entity.setPassId(accessCardInfo.buildCardInfoString());
        entity.setStatusText(String.format(Locale.ROOT, "%02X", Byte.valueOf((byte) 14)));
        return entity;
    }

    /**
     * Runs after the server deletes usage records. Success removes the matching local rows keyed
     * by issuerId then aid, and failure only logs. It is an inner class, so each instance holds a
     * reference to the handle.
     */
    public class DeleteUsageRecordCallback implements DeleteUsageCallback {
        public String issuerId;
        public String aid;

        public DeleteUsageRecordCallback(String aid, String issuerId) {
            this.issuerId = issuerId;
            this.aid = aid;
        }

        @Override
        public void onSuccess() {
            LogC.info(TAG, "[WhiteCard] deleteUsageRecordBeanListFromServer success");
            WalletCardInfoDBManager.getInstance(BaseCommonContext.getAppContext()).deleteUsageRecordByPassIdAndType(issuerId, aid);
        }

        @Override
        public void onFail() {
            LogC.info(TAG, "[WhiteCard] deleteUsageRecordBeanListFrget.ranking.listomServer fail");
        }
    }

    /**
     * Deletes usage records for uid and passId. The callback is built with uid as its aid and
     * passId as its issuerId, so the local delete uses passId and uid. passType and passTypeGrp
     * are not read.
     */
    @Override
    public void reportCardEvent(String uid, String passId, String passType, String passTypeGrp) {
        LogC.infoWithFlag(TAG, "[WhiteCard] deleteUsageRecord enter", false);
        UsageRecordManager.deleteUsageRecord(uid, passId, "0", "", BaseCommonContext.getAppContext(), new DeleteUsageRecordCallback(uid, passId));
    }

    // The Router's AccessCardHandleApi names the same operations over the base models; the
    // models are copied field by field to their pass-common twins and back.
    public static <T> T convertModel(Object src, Class<T> type) {
        // Copies by a JSON round trip, so only fields whose serialized names match survive, and
        // the result is built as new objects rather than sharing src's. A null src gives null.
        Gson gson = new Gson();
        return src == null ? null : gson.fromJson(gson.toJson(src), type);
    }

    /**
     * Writes a converted form of from into the existing object to, so callers holding to see the
     * changes. It walks to's class and each superclass below Object and copies every non-static
     * field from the copy; a field that fails is logged and skipped. If from is null the copy is
     * null and every field fails, leaving to unchanged; to must be non-null.
     */
    public static void copyModelBack(Object from, Object to) {
        Object copy = convertModel(from, to.getClass());
        for (Class<?> c = to.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(to, field.get(copy));
                } catch (IllegalAccessException | RuntimeException e) {
                    LogC.errorWithFlagRaw(TAG, "copyModelBack " + field.getName(), false);
                }
            }
        }
    }

    /**
     * Both bridge names lead to the batch delete operator used by isAccessCardInSe.
     */
    @Override
    public boolean uninstallAllAccessCard(ArrayList<TACardInfo> arrayList, Context context) {
        return isAccessCardInSe(arrayList, context);
    }

    @Override
    public boolean isAccessCard(TACardInfo taCardInfo) {
        return isTaCardSupported(taCardInfo);
    }

    @Override
    public com.huawei.wallet.base.accesscard.entity.ResultInfo claimAccessCrad(Context context,
            com.huawei.wallet.base.accesscard.entity.ClaimAccessCardEntity entity) {
        // Entity and result cross between the base and pass-common models by JSON round trip, so
        // fields must share names across both models to be carried.
        ResultInfo result = claimCardSync(context, convertModel(entity, ClaimAccessCardEntity.class));
        return convertModel(result, com.huawei.wallet.base.accesscard.entity.ResultInfo.class);
    }

    @Override
    public void deleteAccessCrad(Context context, com.huawei.wallet.base.accesscard.entity.ClaimAccessCardEntity entity,
            BaseCallback baseCallback) {
        // The converted entity goes to claimAccessCard, so the blank-aid and -99 rules there apply
        // here too.
        claimAccessCard(context, convertModel(entity, ClaimAccessCardEntity.class), baseCallback);
    }

    @Override
    public boolean isSupportM1(Context context) {
        return isAccessCardEnabled(context);
    }


    @Override
    public List<CardViewBean> changeOrderOfData(Context context, List<CardViewBean> list) {
        return filterCardViews(context, list);
    }

    @Override
    public List<CardViewBean> changeBeanForOld(Context context, List<IWalletCardBaseInfo> list) {
        return buildCardViews(context, list);
    }

    @Override
    public List<CardViewBean> changeBeanForWhite(Context context, com.huawei.wallet.base.pass.IPassManager iPassManager,
            List<com.huawei.wallet.base.pass.IPassData> list) {
        // The passed manager is not used: a new IPassManagerImpl is passed instead, and the base
        // pass data are wrapped by IPassDataImpl.fromAll.
        return convertPassCards(context, new IPassManagerImpl(), IPassDataImpl.fromAll(list));
    }

    @Override
    public List<CardBean> changeCardViewBeanToCardBean(List<CardViewBean> list) {
        return toCardBeans(list);
    }

    @Override
    public void toCardPageDetailNew(Context context, UniCardInfo uniCardInfo, int position, List<CardBean> list) {
        fillCardBeans(context, uniCardInfo, position, list);
    }

    @Override
    public void toCardPageDetail(Context context, com.huawei.wallet.base.pass.IPassData iPassData, int position,
            List<CardBean> list) {
        fillCardBeansFromPass(context, IPassDataImpl.from(iPassData), position, list);
    }

    @Override
    public void updatePassPicAndColor(Context context, com.huawei.wallet.base.pass.model.PassDataInfo passDataInfo,
            String addressType, String busCityCd) {
        // updateAccessCard writes its fields into a converted copy, so copyModelBack carries them
        // to the caller's object; without it the caller would see no change.
        PassDataInfo pass = convertModel(passDataInfo, PassDataInfo.class);
        updateAccessCard(context, pass, addressType, busCityCd);
        copyModelBack(pass, passDataInfo);
    }

    @Override
    public void updateWhiteCard(Context context, com.huawei.wallet.base.pass.model.PassDataInfo passDataInfo) {
        // A converted copy is enough here, because refreshAccessCard only reads the pass and
        // writes to the TA and the edit call.
        refreshAccessCard(context, convertModel(passDataInfo, PassDataInfo.class));
    }



    @Override
    public void updateAccessCard(Context context, com.huawei.wallet.base.pass.model.PassDataInfo passDataInfo) {
        // Routes to removeAccessCard, which only reads the converted pass to re-sync the TA
        // record.
        removeAccessCard(context, convertModel(passDataInfo, PassDataInfo.class));
    }

    @Override
    public void uploadWhiteCardName(Context context, String accessUuid, String areaCode, String accessName) {
        // Forwards areaCode as the aid to updateCardName. accessUuid is not read and the boolean
        // result is dropped.
        updateCardName(areaCode, accessName, context);
    }
}
