/*
 * Static helpers for a screen where the user types a bank card number to add a card. They build
 * the check object for the bind process, convert card-type codes between strings and ints, and
 * decide whether the device has room for the card's applet. They also match an entered card
 * against cards already in the wallet and report results to analytics and log upload. Applet sizes
 * come from a dictionary cached in preferences: init refreshes the cache in the background, and
 * checkCardAppletSize reads it, fetching synchronously only when it is empty. The typed card
 * number is shared through one static field, and most methods near the end only delegate to
 * earlier ones under another name.
 */
package com.huawei.nfc.carrera.ui.bindcard;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.unionpay.impl.CUPPowerKitManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.ui.bindcard.model.InputCardNumVariable;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailJumpUtil;
import com.huawei.pay.util.Util;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.bankcard.checker.model.BindProcessCheckInfo;
import com.huawei.wallet.bankcard.convergence.CombinationBankCardListManager;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.onekeyrepair.util.RepairUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.nfc.bankcard.utils.UnionApkUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so all state is class-wide and shared by every caller in the process.
 */
public final class InputCardNumCupUtil {
    /**
     * Preference key under which the raw applet-size dictionary JSON is cached, read by
     * checkCardAppletSize and written by both it and updateAppletSizeDic.
     */
    public static final String APPLET_SIZE_DIC_PREF_KEY = "bankcard_applet_size_dic";

    /**
     * Dictionary item key queried in the "bankcard.opencard" group; the same key is used for the
     * synchronous and the callback fetch.
     */
    public static final String APPLET_SIZE_LIST_KEY = "bankCardAppletSizeList";

    /**
     * Public mutable field, null until setCardNumCache runs; any class can also write it directly,
     * bypassing the setter.
     */
    public static String CARD_NUM_CACHE;

    public static final String TAG = "InputCardNumCupUtil";
    /**
     * Package name looked up by getCupAppName, and also its fallback result when the package is
     * not installed.
     */
    public static final String CUP_TSM_PACKAGE = "com.unionpay.tsmservice";

    /**
     * Returns null for a null guide object. A missing input variable or BI object is replaced by a
     * fresh default, but the default variable is not stored back into the guide object. The single
     * CardBiInfo instance is handed to both the check info and the auth info, so later changes
     * through one are seen by the other.
     */
    public static BindProcessCheckInfo buildBindProcessCheckInfo(GuideBindCardInfo guideBindCardInfo) {
        if (guideBindCardInfo == null) {
            return null;
        }
        InputCardNumVariable variable = guideBindCardInfo.getInputCardNumVariable();
        if (variable == null) {
            variable = new InputCardNumVariable();
        }
        CardBiInfo cardBiInfo = variable.getCardBiInfo();
        if (cardBiInfo == null) {
            cardBiInfo = new CardBiInfo();
        }
        BindProcessCheckInfo bindCardInfo = new BindProcessCheckInfo();
        bindCardInfo.setGuideBindCardInfo(guideBindCardInfo);

        BindCardCheckInfo bindCardCheckInfo = new BindCardCheckInfo();
        bindCardCheckInfo.setCardBiInfo(cardBiInfo);
        // These fixed starting values (two retries, open card needed, end time -1, result code
        // 254) are set on every object this method builds; callers rely on overwriting them as the
        // process advances.
        bindCardCheckInfo.setMaxRetry(2);
        bindCardCheckInfo.setNeedOpenCard(true);
        bindCardInfo.setBindCardCheckInfo(bindCardCheckInfo);

        bindCardInfo.setEndTime(-1L);
        bindCardInfo.setResultCode(254);

        UnionPayAuthInfo unionPayInfo = new UnionPayAuthInfo();
        unionPayInfo.setCardBiInfo(cardBiInfo);
        unionPayInfo.setPetalAuthScene(1);
        unionPayInfo.setFromType("auth_input_cardnumber_entrance");
        unionPayInfo.setIsNeedKeepProgress(true);
        bindCardInfo.setUnionPayAuthInfo(unionPayInfo);

        return bindCardInfo;
    }

    /**
     * Accepts either a word or a number. "DEBIT" gives 2 and "CREDIT" gives 3. Anything else is
     * parsed as an int, so "5" gives 5, while "abc" or null makes parseInt throw and leaves the
     * result at 0.
     */
    public static int parseCardType(String cardTypeDesc) {
        int cardType = 0;
        if ("DEBIT".equals(cardTypeDesc)) {
            return 2;
        }
        if ("CREDIT".equals(cardTypeDesc)) {
            return 3;
        }
        try {
            cardType = Integer.parseInt(cardTypeDesc);
        } catch (NumberFormatException e) {
            LogC.errorWithFlagRaw(TAG, "Number Format Exception ", false);
        }
        return cardType;
    }

    /**
     * Codes are matched case-sensitively: "CR", "PR" and "QC" give 3, while "DE", empty input and
     * any unknown code such as "cr" all give 2.
     */
    public static int mapCardTypeCode(String cardType) {
        if (StringUtil.isEmpty(cardType)) {
            return 2;
        }
        switch (cardType) {
            case "CR":
            case "PR":
            case "QC":
                return 3;
            case "DE":
                return 2;
            default:
                LogC.info(TAG, "cardType is null");
                return 2;
        }
    }

    /**
     * Only 2 maps to "DE"; every other value, including 0 or 3, maps to "CR", so feeding the
     * result back through mapCardTypeCode yields 2 or 3.
     */
    public static String toCardTypeAbbr(int cardType) {
        if (cardType != 2) {
            return "CR";
        }
        return "DE";
    }

    /**
     * Returns 10000 on every path except one, where -118 is returned. That path needs a matching
     * dictionary entry whose size exceeds both the space reported by getCardSize and what
     * canAddCard allows. When the space check is switched off for this device, the method returns
     * at once without reading the dictionary.
     */
    public static int checkCardAppletSize(@NonNull IdentifyCardResult identifyCardResult) {
        if (!OpenCardUtil.isNeedCheckNxpSpace(BaseCommonContext.getContext())) {
            return 10000;
        }
        // Preferences are read first; only when they hold nothing is the dictionary fetched
        // synchronously, and its result is cached even if it is empty.
        String appletSizeDic = NFCPreferences.getInstance(BaseCommonContext.getContext()).getString(APPLET_SIZE_DIC_PREF_KEY, "");
        if (TextUtils.isEmpty(appletSizeDic)) {
            appletSizeDic = GetDicUtil.getDicData("bankcard.opencard", APPLET_SIZE_LIST_KEY);
            NFCPreferences.getInstance(BaseCommonContext.getContext()).putString(APPLET_SIZE_DIC_PREF_KEY, appletSizeDic);
        }
        if (TextUtils.isEmpty(appletSizeDic)) {
            return 10000;
        }
        try {
            // A missing "appletSizeList" key or a malformed entry throws JSONException, which the
            // catch below turns into the 10000 result.
            JSONArray appletSizeList = new JSONObject(appletSizeDic).getJSONArray("appletSizeList");
            if (appletSizeList != null) {
                String issuerId = identifyCardResult.getIssuerId();
                int cardType = identifyCardResult.getBankCardType();
                int neededAppletSize = 0;
                int i = 0;
                while (true) {
                    if (i >= appletSizeList.length()) {
                        break;
                    }
                    JSONObject sizeInfo = appletSizeList.getJSONObject(i);
                    // The first entry whose issuerId and cardType both match wins. Example: with
                    // [{"issuerId":"A","cardType":2,"appletSize":300}], a type 2 card from issuer
                    // A needs 300. An issuer or type with no entry leaves the need at 0.
                    if (TextUtils.equals(issuerId, sizeInfo.getString("issuerId")) && cardType == sizeInfo.getInt("cardType")) {
                        neededAppletSize = sizeInfo.getInt("appletSize");
                        break;
                    }
                    i++;
                }
                // Short-circuits, so canAddCard is consulted only when the needed size is larger
                // than getCardSize. With a need of 300 and a reported size of 500, the first test
                // alone returns 10000.
                if (neededAppletSize <= OpenCardUtil.getCardSize(BaseCommonContext.getContext())
                        || OpenCardUtil.canAddCard(BaseCommonContext.getContext(), neededAppletSize).isAllowOpenCard()) {
                    return 10000;
                }
                LogC.infoWithFlag(TAG, "Nxp space not enough, adding cards is not allowed", false);
                // The process id carries the reason forward; reportCheckCardResult later copies
                // getCardProcessId into the event description.
                identifyCardResult.setCardProcessId("Identify card success, but nxp space not enough, adding cards is not allowed");
                return -118;
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "checkCardAppletSize JSONException", false);
        }
        return 10000;
    }

    /**
     * The two device branches use opposite rules. On an unsupported device, statuses 1, 2 and 92
     * to 99 give -109 and anything else gives 10000. Otherwise only status 0 gives -109. Example:
     * status 1 yields -109 on an unsupported device but 10000 on a supported one.
     */
    public static int checkCardStatus(@NonNull BaseCardInfo cardInfo) {
        if (CommonUtil.isDeviceUnsupported()) {
            int cardStatus = cardInfo.getCardStatus();
            if (cardStatus == 1 || cardStatus == 2 || cardStatus == 92 || cardStatus == 93
                    || cardStatus == 94 || cardStatus == 95 || cardStatus == 96
                    || cardStatus == 97 || cardStatus == 98 || cardStatus == 99) {
                return -109;
            }
        } else if (cardInfo.getCardStatus() == 0) {
            return -109;
        } else {
            LogC.infoWithFlag(TAG, "non pay card status is valid, can be added: " + cardInfo.getCardStatus(), false);
            return 10000;
        }
        LogC.infoWithFlag(TAG, "card status is valid, can be added: " + cardInfo.getCardStatus(), false);
        return 10000;
    }

    public static void reportAddCardFailure(int failCode, ErrorInfo errorInfo, String issuerId, int cardType, String cardNumLastFourth) {
        // A placeholder replaces null so the later getErrorMessage and getErrorCode calls have an
        // object to read.
        if (errorInfo == null) {
            errorInfo = new ErrorInfo();
        }
        // Codes -3 and -4 skip the full log entry. The reason is TAG joined directly to the error
        // message with no separator.
        if (-3 != failCode && -4 != failCode) {
            String reason = TAG + errorInfo.getErrorMessage();
            Map<String, String> failMap = new HashMap<>(10);
            failMap.put("fail_reason", reason);
            failMap.put("fail_code", String.valueOf(failCode));
            failMap.put("issuerId", issuerId);
            failMap.put("cardType", String.valueOf(cardType));
            LogC.logFull(TAG, reason, null, 907125855, failMap, false, false);
        }
        // Upload is decided separately from logging. For example, -1 is both logged and uploaded,
        // -5 is logged only, and -3 does neither.
        if (isUploadErrorCode(failCode)) {
            LogUploadOperator.getInstance(BaseCommonContext.getContext()).uploadOpenCardLog(issuerId, String.valueOf(failCode), errorInfo.getErrorCode(), cardType);
        }
    }

    /**
     * Returns the first wallet card whose issuer id and type equal the arguments and whose card
     * description equals the last four characters of cardNum. cardNum must therefore have at least
     * four characters. Empty cardNum or issuerId, or a null card list, gives null.
     */
    public static BaseCardInfo getAppliedCardInfo(Activity activity, String cardNum, String issuerId, int cardType) {
        String cardNumOfLastLable;
        if (TextUtils.isEmpty(cardNum) || TextUtils.isEmpty(issuerId)) {
            LogC.errorWithFlagRaw(TAG, "getAppliedCardInfo cardNum or issuerId is null", false);
            return null;
        }
        List<BaseCardInfo> cardList = new ArrayList<>();
        // The card list source depends on isChina2: the combined card list manager in one case,
        // the per-activity card info operator in the other.
        if (AccountComonUtil.isChina2()) {
            cardList = CombinationBankCardListManager.getInstance().getHuaweiPayCardList();
        } else {
            cardList = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(activity).getCardList();
        }
        if (cardList == null) {
            return null;
        }
        for (BaseCardInfo cardInfo : cardList) {
            // Recomputed on every iteration but always yields the same four-character suffix, e.g.
            // "6222001234567890" gives "7890".
            cardNumOfLastLable = cardNum.substring(cardNum.length() - 4);
            if (TextUtils.equals(issuerId, cardInfo.getBankIssuerId()) && cardType == cardInfo.getCardType() && TextUtils.equals(cardNumOfLastLable, cardInfo.getCardDesc())) {
                return cardInfo;
            }
        }
        return null;
    }

    /**
     * Runs in the background through a callback. An empty reply leaves the cached value untouched,
     * whereas checkCardAppletSize stores whatever its synchronous fetch returns.
     */
    public static void updateAppletSizeDic(final Context context) {
        GetDicUtil.getDicDataWithCallback("bankcard.opencard", APPLET_SIZE_LIST_KEY, new GetDicUtil.QueryDicCallback() {
            @Override
            public void onResult(String dicValue) {
                if (!TextUtils.isEmpty(dicValue)) {
                    NFCPreferences.getInstance(context).putString(InputCardNumCupUtil.APPLET_SIZE_DIC_PREF_KEY, dicValue);
                }
            }
        });
    }

    /**
     * A blank name gives "". Under isChina2, a localized debit label (type 2) or credit label (any
     * other type) is appended with no separator; otherwise the name is returned unchanged.
     */
    public static String appendCardTypeName(Context context, String cardName, int cardType) {
        if (StringUtil.isEmptyIgnoreSpace(cardName, true)) {
            return "";
        }
        if (AccountComonUtil.isChina2()) {
            String nfcCardTypeName = "";
            if (2 == cardType) {
                nfcCardTypeName = context.getString(R.string.nfc_card_type_debit);
            } else {
                nfcCardTypeName = context.getString(R.string.nfc_card_type_credit);
            }
            return cardName + nfcCardTypeName;
        }
        return cardName;
    }

    public static String getCardNumCache() {
        return CARD_NUM_CACHE;
    }

    /**
     * Picks one of two hint strings depending on the ROM check; each is formatted with the same
     * app name. A null Resources gives "".
     */
    public static String getUptsmHintText(Activity activity) {
        String openUptsmHint;
        Resources resources = activity.getResources();
        if (resources == null) {
            return "";
        }
        if (RomVersionUtil.isRomBelowApi14()) {
            openUptsmHint = resources.getString(R.string.nfc_input_card_num_open_uptsm, UnionApkUtil.getUnionPayApkName());
        } else {
            openUptsmHint = resources.getString(R.string.nfc_input_card_num_open_uptsm_80, UnionApkUtil.getUnionPayApkName());
        }
        return openUptsmHint;
    }

    /**
     * Models containing "KNT" or "FRD", or any product version other than "02", are never
     * repairable. Otherwise the result is true as soon as any index of the repair code list
     * matches, and every code checked before the match is logged.
     */
    public static boolean isServiceErrorRepairable() {
        String modelName = PhoneDeviceUtil.getDefaultPhoneModel();
        String version = ProductConfigUtil.getProductVersion();
        LogC.infoWithFlag(TAG, "error code is " + RepairUtil.getRepairCode(), false);
        if (modelName.contains("KNT") || modelName.contains("FRD") || !"02".equals(version)) {
            return false;
        }
        for (int i = 0; i < RepairUtil.getRepairCodes().size(); i++) {
            if (RepairUtil.matchesRepairCode(i)) {
                return true;
            }
            LogC.infoWithFlag(TAG, "service error code\uff1a" + RepairUtil.getRepairCodes().get(i), false);
        }
        return false;
    }

    /**
     * True only when a matching card is already in the wallet and its status is exactly 1. A null
     * or finishing activity, or no match, gives false.
     */
    public static boolean shouldShowActiveCardDialog(Activity activity, String cardNum, String issuerId, int cardType) {
        if (activity == null || activity.isFinishing()) {
            LogC.errorWithFlagRaw(TAG, "isShowActiveCardDialog activity is null", false);
            return false;
        }
        BaseCardInfo cardInfo = getAppliedCardInfo(activity, cardNum, issuerId, cardType);
        if (cardInfo == null) {
            LogC.errorWithFlagRaw(TAG, "isShowActiveCardDialog active cardInfo is null", false);
            return false;
        }
        boolean isShow = 1 == cardInfo.getCardStatus();
        LogC.infoWithFlag(TAG, "isShowActiveCardDialog isShow : " + isShow, false);
        return isShow;
    }

    /**
     * Exactly six codes qualify for log upload: -99, -19, -18, -14, -2 and -1.
     */
    public static boolean isUploadErrorCode(int bankAddCardErrorCode) {
        return bankAddCardErrorCode == -99 || bankAddCardErrorCode == -14 || bankAddCardErrorCode == -19
                || bankAddCardErrorCode == -18
                || bankAddCardErrorCode == -2
                || bankAddCardErrorCode == -1;
    }

    /**
     * cardRet must be non-null, since every path reads it. With no event passed in, a new one is
     * created whose id depends on device support, and its start time is set. Both result branches
     * then fill the event, fill issue id and type if still empty, set the retry and open-type
     * fields, and report it twice: as scene info and as a BI event.
     */
    public static void reportCheckCardResult(Context context, int resultStatus, IdentifyCardResult cardRet, HianalyticsSceneInfo hianalyticsEvent) {
        HianalyticsSceneInfo event = hianalyticsEvent;
        if (event == null) {
            if (CommonUtil.isDeviceUnsupported()) {
                event = BankHianalyticsUtil.createSceneInfo("Wallet_021004", cardRet.getIssuerId(), BankHianalyticsUtil.getEntranceChannel(context));
            } else {
                event = BankHianalyticsUtil.createSceneInfo("Wallet_023001", cardRet.getIssuerId(), BankHianalyticsUtil.getEntranceChannel(context));
            }
            BankHianalyticsUtil.setStartTime(event);
        }
        if (resultStatus == 10000) {
            String eventFlag = event.getEventId();
            long calTime = event.getStartTime();
            // Success rebuilds the event from scratch, keeping only the event id and start time,
            // so other fields set on a caller's event are dropped before every code is set to "0".
            event = BankHianalyticsUtil.createSceneInfo(eventFlag, cardRet.getIssuerId(), BankHianalyticsUtil.getEntranceChannel(context));
            event.setStartTime(calTime);
            event.setEventResult("0");
            event.setInternalErrcodeOverride("0");
            event.setExternalErrcode("0");
            event.setSource(ConvergenceUtil.getSceneSource(context));
            event.setEventResultDes("Check card successfully.");
        } else {
            // The failure result is the event id with "001" appended, e.g. "Wallet_023001" becomes
            // "Wallet_023001001".
            event.setEventResult(event.getEventId() + "001");
            event.setInternalErrcodeOverride(cardRet.getCardName());
            event.setExternalErrcode(cardRet.getBankCode());
            event.setSource(ConvergenceUtil.getSceneSource(context));
            if (CommonUtil.isDeviceUnsupported()) {
                event.setEventResultDes(cardRet.getCardProcessId());
            } else {
                // The device id is anonymized before formatting; this description is reported on
                // its own and also stored on the event.
                String des = String.format(Locale.ENGLISH,
                        "NonPay request app.checkCard,deviceID %s, returncode %s, returndesc %s",
                        StringUtil.anonymize(PhoneDeviceUtil.getUdidValue(context)),
                        Integer.valueOf(cardRet.getResultCode()),
                        cardRet.getCardProcessId());
                BaseHianalyticsUtil.reportDescription("CardIssuerIdentifyTask", 2, des);
                event.setEventResultDes(des);
            }

            boolean isAdd = false;
            List<BaseCardInfo> bankCards = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).getCardList();
            if (!Util.isListEmpty(bankCards)) {
                Iterator it = bankCards.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    BaseCardInfo cardInfo = (BaseCardInfo) it.next();
                    int cardGroup = cardInfo.getCardGroup();
                    // A card counts as already added only when it is in group 1 and its issuer id,
                    // card suffix and type all match the identify result; the first such card
                    // stops the scan.
                    if (cardGroup == 1 &&
                            TextUtils.equals(cardInfo.getBankIssuerId(), cardRet.getIssuerId()) &&
                            TextUtils.equals(cardInfo.getCardDesc(), cardRet.getCardNumSuffix()) &&
                            cardInfo.getCardType() == cardRet.getBankCardType()) {
                        isAdd = true;
                        break;
                    }
                }
            }

            event.setIsCardAdded(String.valueOf(isAdd));
        }
        if (TextUtils.isEmpty(event.getIssueId())) {
            event.setIssueId(cardRet.getIssuerId());
        }
        if (TextUtils.isEmpty(event.getIssueType())) {
            // Concatenating with "" turns the int type into its decimal string, e.g. 2 becomes
            // "2".
            event.setIssueType("" + cardRet.getBankCardType());
        }
        event.setIsRetry(cardRet.isAutoConfirm() ? "1" : "0");
        event.setOpenType(CUPPowerKitManager.getInstance().getStateInfo());
        BankHianalyticsUtil.reportSceneInfo(event);
        WalletHiAnalytics.reportBiEvent(0, "bankcard_union_checkCard", event.toLogMap());
    }

    /**
     * LinkedHashMap keeps insertion order, so fail_code is reported before fail_reason.
     */
    public static void reportNfcCheckFail(int internalVerifyInfo, String failDesc) {
        LinkedHashMap<String, String> failMap = new LinkedHashMap<>();
        failMap.put("fail_code", "" + internalVerifyInfo);
        failMap.put("fail_reason", failDesc);
        BankHianalyticsUtil.reportMap("nfcStCheckFail", failMap);
    }

    public static void setCardNumCache(String cardNum) {
        CARD_NUM_CACHE = cardNum;
    }

    /**
     * The dialog cannot be cancelled or dismissed by touching outside it, so the user can leave it
     * only through the positive button.
     */
    public static void showActiveCardDialog(final Activity activity, final BaseCardInfo cardInfo) {
        LogC.infoWithFlag(TAG, "showActiveCardDialog.", false);
        HwDialogInterface hintDialog = WidgetBuilder.createDialog(activity);
        hintDialog.setTitle(R.string.nfc_card_list_dialog_title);
        hintDialog.setMessage(R.string.bankcard_has_been_applied_not_actived);
        hintDialog.setCancelable(false);
        hintDialog.setPositiveButton(R.string.know_the_policy, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Jumps to card activation before dismissing, then records the click for the
                // analytics instrumentation.
                LogC.infoWithFlag(InputCardNumCupUtil.TAG, "showActiveCardDialog click jump to ActiveCardActivity.", false);
                CardDetailJumpUtil.jumpToActiveCard(activity, cardInfo);
                dialog.dismiss();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        hintDialog.setCanceledOnTouchOutside(false);
        hintDialog.show();
    }

    /**
     * Starts only the background dictionary refresh; a card check made before the callback returns
     * still falls back to the synchronous fetch.
     */
    public static void init(Context context) {
        updateAppletSizeDic(context);
    }

    /**
     * Same result as getIdentifyResultCode; both return the applet-space check.
     */
    public static int checkAppletSpace(IdentifyCardResult identifyCardResult) {
        return checkCardAppletSize(identifyCardResult);
    }

    /**
     * Delegates to mapCardTypeCode, so unknown or empty codes come back as 2.
     */
    public static int convertCardType(String cardType) {
        return mapCardTypeCode(cardType);
    }

    /**
     * Same result as the three-argument getCardTypeName.
     */
    public static String getCardDisplayName(Context context, String cardName, int cardType) {
        return appendCardTypeName(context, cardName, cardType);
    }

    /**
     * With a context and name this appends a localized type label; the int-only overload below
     * returns an abbreviation instead.
     */
    public static String getCardTypeName(Context context, String cardName, int cardType) {
        return appendCardTypeName(context, cardName, cardType);
    }

    /**
     * Returns "DE" for 2 and "CR" for every other value.
     */
    public static String getCardTypeName(int cardType) {
        return toCardTypeAbbr(cardType);
    }

    /**
     * Same check as checkAppletSpace, named for the identify flow.
     */
    public static int getIdentifyResultCode(IdentifyCardResult identifyCardResult) {
        return checkCardAppletSize(identifyCardResult);
    }

    /** The label of the installed CUP trusted-service app, else its package name. */
    public static String getCupAppName() {
        // getApplicationInfo with flags 0 throws NameNotFoundException when the package is absent,
        // which triggers the fallback below.
        PackageManager manager = BaseCommonContext.getContext().getPackageManager();
        try {
            return String.valueOf(manager.getApplicationLabel(manager.getApplicationInfo(CUP_TSM_PACKAGE, 0)));
        } catch (PackageManager.NameNotFoundException e) {
            return CUP_TSM_PACKAGE;
        }
    }

    /**
     * Alias of getCupAppName.
     */
    public static String getUnionPayName() {
        return getCupAppName();
    }

    /**
     * Result depends on device support, as in checkCardStatus.
     */
    public static int getCardInfoStatus(BaseCardInfo cardInfo) {
        return checkCardStatus(cardInfo);
    }

    /**
     * True when getAppliedCardInfo finds a match; the card's status is not considered.
     */
    public static boolean isCardAlreadyAdded(Activity activity, String cardNum, String issuerId, int cardType) {
        return getAppliedCardInfo(activity, cardNum, issuerId, cardType) != null;
    }

    public static void showCardAddedDialog(Activity activity, BaseCardInfo cardInfo) {
        showActiveCardDialog(activity, cardInfo);
    }

    /**
     * Same device and repair-code rules as isServiceErrorRepairable.
     */
    public static boolean isShowOneKeyRepair() {
        return isServiceErrorRepairable();
    }

    /**
     * Returns the same value as isShowOneKeyRepair.
     */
    public static boolean shouldShowRepairViews() {
        return isServiceErrorRepairable();
    }

    /**
     * Same reporting as reportCheckCardResult, including the double report.
     */
    public static void reportIdentifyResult(Context context, int resultStatus, IdentifyCardResult cardRet, HianalyticsSceneInfo sceneInfo) {
        reportCheckCardResult(context, resultStatus, cardRet, sceneInfo);
    }

    /**
     * All three of these report under the "nfcStCheckFail" name.
     */
    public static void recordErrorInfo(int code, String desc) {
        reportNfcCheckFail(code, desc);
    }

    public static void logIdentifyResult(int code, String desc) {
        reportNfcCheckFail(code, desc);
    }

    public static void reportResult(int code, String desc) {
        reportNfcCheckFail(code, desc);
    }

    /**
     * Another alias of reportCheckCardResult.
     */
    public static void reportAppliedCardAction(Context context, int resultStatus, IdentifyCardResult cardRet, HianalyticsSceneInfo sceneInfo) {
        reportCheckCardResult(context, resultStatus, cardRet, sceneInfo);
    }

    /**
     * The card type arrives as text and goes through parseCardType, so "DEBIT" matches type 2
     * cards and unparseable text matches type 0.
     */
    public static boolean isCardApplied(Activity activity, String cardNum, String issuerId, String cardType) {
        return getAppliedCardInfo(activity, cardNum, issuerId, cardType) != null;
    }

    /**
     * Overload resolution picks this version for a String type and the int version for an int
     * type.
     */
    public static BaseCardInfo getAppliedCardInfo(Activity activity, String cardNum, String issuerId, String cardType) {
        return getAppliedCardInfo(activity, cardNum, issuerId, parseCardType(cardType));
    }

    /**
     * Shows the same non-cancellable activation dialog as showActiveCardDialog.
     */
    public static void showAppliedCardInfo(Activity activity, BaseCardInfo cardInfo) {
        showActiveCardDialog(activity, cardInfo);
    }
}
