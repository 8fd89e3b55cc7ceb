/*
 * Static helpers for the certificate card screens. They hold the card and pass currently in use as
 * process-wide state, turn a card's raw data into OCRPassDataInfo, check for active TA cards,
 * launch the NFC add-card screen, size the card pager and send analytics. Most reporting paths
 * funnel into two sinks. reportCertificateBiData sends a HiAnalytics scene event keyed by a BI id.
 * reportBiEvent(Context, ...) sends a pipe-separated WalletHiAnalytics record. The delete, show,
 * share and save reporters choose the id, scene mark and message from a status or type string,
 * then call both sinks in turn, and many later methods are plain aliases.
 */
package com.huawei.wallet.allcard.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.oto.R;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.eidcard.api.EidApi;
import com.huawei.wallet.electroniccard.model.ElectronicCardBIData;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;

import java.util.ArrayList;

/**
 * 实体证件工具类
 */
public class CertificateUtils {
    public static final String TAG = "CertificateUtils";

    /**
     * Error code passed by reportDeleteFailed; the success paths pass a literal 0, equal to
     * STATUS_SUCCESS.
     */
    public static final int STATUS_SUCCESS = 0;

    public static final int STATUS_FAILED = 1;

    /**
     * Values matched as literals by reportDeleteFailed and reportDeleteSuccess; a flag other than
     * these two makes them report nothing.
     */
    public static final int PAGE_SHOW = 11;

    public static final int PAGE_DELETE = 12;

    /**
     * Base pager size for adjustPagerSize: the width is reduced by a margin before use, and the
     * height is passed as is.
     */
    public static final int PREVIEW_WIDTH = 328;

    public static final int PREVIEW_HEIGHT = 205;

    /**
     * Static, so one card is shared by every caller in the process until replaced. It starts null,
     * and the aliases setCardViewBean and setCurrentCardViewBean write here too.
     */
    public static CardViewBean currentCard;

    /**
     * Shared process-wide like currentCard. setPassDataInfo, setEditedPass, updatePassCache,
     * setPassDataList, setDetailPass and setDetailCache all overwrite this one field, so the last
     * write wins.
     */
    public static OCRPassDataInfo currentPassData;

    public static CardViewBean getCurrentCard() {
        return currentCard;
    }

    public static long getQrCodeElapsedTime(Context context) {
        // With nothing stored, the default 0 is used, so the result is about the current epoch
        // time and reads as a very long elapsed time.
        long lastTime = UserCenterPreferences.getInstance(context).getLong("get_qrcode_time", 0L);
        // Math.abs keeps the result non-negative even when the stored time lies after the current
        // clock; for example, stored 5000 with now 3000 gives 2000.
        long elapsedTime = Math.abs(System.currentTimeMillis() - lastTime);
        return elapsedTime;
    }

    public static OCRPassDataInfo getCurrentPassData() {
        return currentPassData;
    }

    public static void setCurrentCard(CardViewBean currentCard) {
        CertificateUtils.currentCard = currentCard;
    }

    public static void setCurrentPassData(OCRPassDataInfo currentPassData) {
        CertificateUtils.currentPassData = currentPassData;
    }

    /**
     * Rebuilds a typed pass from a card whose orgData holds a generic map, as Gson produces when
     * JSON is read into an Object field. Returns null for any other orgData, including null.
     * cardInfo must be non-null; getPassDataInfo checks this before calling.
     */
    public static OCRPassDataInfo changeOrgData(CardViewBean cardInfo) {
        OCRPassDataInfo ocrPassDataInfo = null;
        Object orgData = cardInfo.getOrgData();
        if (orgData instanceof LinkedTreeMap) {
            LogC.infoWithFlag(TAG, "dealChangeOrgData，cardInfo instanceof LinkedTreeMap", false);
            LinkedTreeMap linkedTreeMap = (LinkedTreeMap) orgData;
            // Round-trips the map through JSON so StringUtil.fromJson can bind its fields to
            // OCRPassDataInfo.
            String jsonData = new Gson().toJson(linkedTreeMap);
            ocrPassDataInfo = StringUtil.fromJson(jsonData, OCRPassDataInfo.class);
            // Stores the typed result back on the card, so a later getPassDataInfo on the same
            // card takes its instanceof branch. If fromJson returns null, orgData becomes null.
            cardInfo.setOrgData(ocrPassDataInfo);
        } else {
            LogC.infoWithFlag(TAG, "dealChangeOrgData,instanceof OCRPassDataInfo result is false", false);
        }
        return ocrPassDataInfo;
    }

    /**
     * True only when a TA card has activeStatus "true". Returns false straight away when
     * EidApi.isResetCardType(2, "104") is false, and also when the TA list is null or empty.
     */
    public static boolean hasActiveTaCard(Context ctx) {
        boolean hasActiveCard = false;
        if (!EidApi.isResetCardType(2, "104")) {
            return hasActiveCard;
        }

        WalletTaManager walletTaManager = WalletTaManager.getOrInitInstance(ctx);
        ArrayList<TACardInfo> taCardInfo = walletTaManager.getAllCards2();
        if (taCardInfo != null) {
            for (TACardInfo cardInfo : taCardInfo) {
                // Compared as a string, so only the exact lowercase value "true" counts; the loop
                // stops at the first match.
                if ("true".equals(cardInfo.getActiveStatus())) {
                    hasActiveCard = true;
                    break;
                }
            }
        }

        return hasActiveCard;
    }

    /**
     * Sends one HiAnalytics scene event. The issuer label comes from statusCode: 1, 3, 4, 5, 6 and
     * 7 each map to a fixed label that overrides the cardType default.
     */
    public static void reportCertificateBiData(int cardType, int statusCode, String biID, int errorCode, String detailsMessage) {
        // cardType matters only when statusCode matches none of the branches below. Every caller
        // in this class passes -1, so their fallback label is empty.
        String stateIssuer = cardType == 3 ? Constant.DEFAULT_STATE_ISSUER : "";
        if (statusCode == 1) {
            stateIssuer = "license_passport";
        } else if (statusCode == 3) {
            stateIssuer = "licens_driver";
        } else if (statusCode == 4) {
            stateIssuer = "licens_driving";
        } else if (statusCode == 5) {
            stateIssuer = "license_hkandmacao";
        } else if (statusCode == 6) {
            stateIssuer = "license_other";
        } else if (statusCode == 7) {
            stateIssuer = "license_idcard";
        } else {
            LogC.infoWithFlag(TAG, "reportAllCertificateBIData,card is not certificate.", false);
        }
        HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil.createSceneInfo(biID, stateIssuer, 10);
        EidHiAnalyticsUtil.setSceneTime(sceneInfo);

        // The result code is "0" on success. On any non-zero errorCode it is the BI id with 001
        // appended: IDCard_005001 becomes IDCard_005001001, and an empty id becomes just 001.
        String reportResult = "0";
        if (errorCode != 0) {
            reportResult = biID + "001";
        }

        EidHiAnalyticsUtil.reportEventInfo(sceneInfo, reportResult, errorCode, null, detailsMessage, null);
        LogC.infoWithFlag(TAG, "reportAllCertificateBIData success.", false);
    }

    /**
     * Sends a WalletHiAnalytics record whose body is timestamp|cardType|model|resultCode|deviceId;
     * a null context stops it before anything is built.
     */
    public static void reportBiEvent(Context context, String cardType, int retCode, String sequenceNumber) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "onReportEidCancel context is null.", false);
            return;
        }

        ElectronicCardBIData eidCardBIData = new ElectronicCardBIData(System.currentTimeMillis());
        eidCardBIData.setCardType(cardType);
        // sequenceNumber goes only into the bean's description; the body string below is built
        // from the other fields.
        eidCardBIData.setDescription(sequenceNumber);
        eidCardBIData.setResultCode(retCode);

        // Fields are joined with | in a fixed order with no trailing separator. For example, scene
        // mark passport_click_share and result 0 give
        // timestamp|passport_click_share|model|0|deviceId.
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(eidCardBIData.getTimestamp() + "");
        strBuilder.append("|");
        strBuilder.append(eidCardBIData.getCardType() + "");
        strBuilder.append("|");
        strBuilder.append(Build.MODEL);
        strBuilder.append("|");
        strBuilder.append(eidCardBIData.getResultCode() + "");
        strBuilder.append("|");

        String deviceID = ExpandReportUtil.getInstance().getDeviceId();
        strBuilder.append(deviceID);
        WalletHiAnalytics.reportEvent(0, eidCardBIData.getEventId(), strBuilder.toString());
        LogC.infoWithFlag(TAG, "reportAllCertificateOnBIEvent success.", false);
    }

    /**
     * Routes a failure to the delete reporter for pageFlag 12 or to the show reporter for 11. Only
     * the delete path carries errorMessage, and other flags report nothing.
     */
    public static void reportDeleteFailed(Context context, int status, String errorMessage, int pageFlag) {
        if (pageFlag == 12) {
            reportDeleteEvent(context, status, STATUS_FAILED, errorMessage);
        } else if (pageFlag == 11) {
            reportShowEvent(context, status, STATUS_FAILED);
        }
    }

    /**
     * Success counterpart of reportDeleteFailed: it passes error code 0 and, for deletes, an empty
     * message.
     */
    public static void reportDeleteSuccess(Context context, int status, int pageFlag) {
        if (pageFlag == 12) {
            reportDeleteEvent(context, status, 0, "");
        } else if (pageFlag == 11) {
            reportShowEvent(context, status, 0);
        }
    }

    /**
     * Opens this app's NFC add-card screen for the given card type. A null activity only logs, and
     * without a network a long toast is shown and nothing starts.
     */
    public static void addNfcCard(Activity activity, int cardType, boolean supportHuaweiPay) {
        if (activity == null) {
            LogC.errorWithFlagRaw(TAG, "mActivity is null.", false);
            return;
        }

        LogC.infoWithFlag(TAG, "addNfcCard, type is: " + cardType, false);
        if (!NetworkUtil.isNetworkConnected(activity)) {
            Toast.makeText(activity, R.string.oto_common_no_network_toast, Toast.LENGTH_LONG).show();
            return;
        }

        Intent eidIntent = new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        SafeIntent safeIntent = new SafeIntent(eidIntent);
        // Restricting the implicit action to this app's package keeps it from resolving to another
        // app's activity.
        safeIntent.setPackage(activity.getPackageName());
        safeIntent.putExtra("key_nfc_add_card_type", cardType);
        safeIntent.putExtra("eID_is_support_huaweipay", supportHuaweiPay);
        SafeStartActivityUtil.startActivityPlain(activity, safeIntent);
    }

    /**
     * Builds the delete report for one certificate status. Statuses 1, 3, 4, 5, 6 and 7 each pick
     * a message, BI id and scene mark. A failure message appends errorMessage, so status 3 with
     * "timeout" gives "OCR driver delete failed, erroInfo:timeout".
     */
    public static void reportDeleteEvent(Context context, int status, int errorCode, String errorMessage) {
        String detailsMessage;
        String biID;
        String sceneMark;
        if (status == 1) {
            if (errorCode == 0) {
                detailsMessage = "OCR passport delete success";
            } else {
                detailsMessage = "OCR passport delete failed, erroInfo:" + errorMessage;
            }
            biID = "IDCard_005001";
            sceneMark = "OCR_passport_delete";
        } else if (status == 3) {
            if (errorCode == 0) {
                detailsMessage = "OCR driver delete success";
            } else {
                detailsMessage = "OCR driver delete failed, erroInfo:" + errorMessage;
            }
            biID = "IDCard_015001";
            sceneMark = "OCR_driver_delete";
        } else if (status == 4) {
            if (errorCode == 0) {
                detailsMessage = "OCR driving delete success";
            } else {
                detailsMessage = "OCR driving delete failed, erroInfo:" + errorMessage;
            }
            biID = "IDCard_025001";
            sceneMark = "OCR_driving_delete";
        } else if (status == 5) {
            if (errorCode == 0) {
                detailsMessage = "OCR hkandmacao delete success";
            } else {
                detailsMessage = "OCR hkandmacao delete failed, erroInfo:" + errorMessage;
            }
            biID = "IDCard_055001";
            sceneMark = "OCR_hkandmacao_delete";
        } else if (status == 6) {
            if (errorCode == 0) {
                detailsMessage = "OCR other delete success";
            } else {
                detailsMessage = "OCR other delete failed, erroInfo:" + errorMessage;
            }
            biID = "IDCard_045001";
            sceneMark = "Other_license_delete";
        } else if (status == 7) {
            if (errorCode == 0) {
                detailsMessage = "OCR idcard delete success";
            } else {
                detailsMessage = "OCR idcard delete failed, erroInfo:" + errorMessage;
            }
            biID = "IDCard_066001";
            sceneMark = "OCR_idcard_delete";
        } else {
            LogC.infoWithFlag(TAG, "dealWithDeleteReport,card is not certificate,status=" + status, false);
            detailsMessage = "";
            biID = "";
            sceneMark = "";
        }

        // Success sends 0 to both sinks. Failure sends -1 as the BI error code, so
        // reportCertificateBiData builds an id-plus-001 result, and 1 as the record's result code.
        if (errorCode == 0) {
            reportCertificateBiData(-1, status, biID, 0, detailsMessage);
            reportBiEvent(context, sceneMark, 0, detailsMessage);
        } else {
            reportCertificateBiData(-1, status, biID, -1, detailsMessage);
            reportBiEvent(context, sceneMark, 1, detailsMessage);
        }
    }

    /**
     * Same shape as reportDeleteEvent, but for the show page; its failure messages are fixed and
     * take no detail text.
     */
    public static void reportShowEvent(Context context, int status, int errorCode) {
        String detailsMessage;
        String biID;
        String sceneMark;
        if (status == 1) {
            if (errorCode == 0) {
                detailsMessage = "Passport show success";
            } else {
                detailsMessage = "Passport show fail, passport data bean is null";
            }
            biID = "IDCard_002001";
            sceneMark = "Passport_show_page";
        } else if (status == 3) {
            if (errorCode == 0) {
                detailsMessage = "DriverCard show success";
            } else {
                detailsMessage = "DriverCard show fail, driver data bean is null";
            }
            biID = "IDCard_012001";
            sceneMark = "Drive_show_page";
        } else if (status == 4) {
            if (errorCode == 0) {
                detailsMessage = "DrivingCard show success";
            } else {
                detailsMessage = "DrivingCard show failed, driving data bean is null";
            }
            biID = "IDCard_022001";
            sceneMark = "Driving_show_page";
        } else if (status == 5) {
            if (errorCode == 0) {
                detailsMessage = "HkAndMacao show success";
            } else {
                detailsMessage = "HkAndMacao show fail, hkandmacao data bean is null";
            }
            biID = "IDCard_052001";
            sceneMark = "HkAndMacao_show_page";
        } else if (status == 6) {
            if (errorCode == 0) {
                detailsMessage = "OtherCard show success";
            } else {
                detailsMessage = "OtherCard show fail, other data bean is null";
            }
            biID = "IDCard_044001";
            sceneMark = "Other_show_page";
        } else if (status == 7) {
            if (errorCode == 0) {
                detailsMessage = "IdCard show success";
            } else {
                detailsMessage = "IdCard show fail, idcard data bean is null";
            }
            biID = "IDCard_063001";
            sceneMark = "IdCard_show_page";
        } else {
            LogC.infoWithFlag(TAG, "dealWithShowReport,card is not certificate,status=" + status, false);
            detailsMessage = "";
            biID = "";
            sceneMark = "";
        }

        // Same success and failure split as the delete report: 0 to both sinks, otherwise -1 and
        // 1.
        if (errorCode == 0) {
            reportCertificateBiData(-1, status, biID, 0, detailsMessage);
            reportBiEvent(context, sceneMark, 0, detailsMessage);
        } else {
            reportCertificateBiData(-1, status, biID, -1, detailsMessage);
            reportBiEvent(context, sceneMark, 1, detailsMessage);
        }
    }

    /**
     * Matches the card-type string exactly and sends a fixed share report for each known type,
     * with status codes 6, 5, 7, 1, 3 and 4 in branch order. Only the idcard branch puts the a4
     * flag into its message; an unmatched type only logs.
     */
    public static void reportShareEvent(String cardType, Context context, boolean a4) {
        if ("license_other".equals(cardType)) {
            reportCertificateBiData(-1, 6, "IDCard_048001", 0, "click share other card to wechat");
            reportBiEvent(context, "other_click_share", 0, "click share other card to wechat");
        } else if ("license_hkandmacao".equals(cardType)) {
            reportCertificateBiData(-1, 5, "IDCard_057001", 0, "click share hkandmacao to wechat");
            reportBiEvent(context, "hkandmacao_click_share", 0, "click share hkandmacao to wechat");
        } else if ("license_idcard".equals(cardType)) {
            reportCertificateBiData(-1, 7, "IDCard_068001", 0, "click share idcard to wechat,isA4Photo is " + a4);
            reportBiEvent(context, "idcard_click_share", 0, "click share idcard to wechat,isA4Photo is " + a4);
        } else if ("license_passport".equals(cardType)) {
            reportCertificateBiData(-1, 1, "IDCard_007001", 0, "click share passport to wechat");
            reportBiEvent(context, "passport_click_share", 0, "click share passport to wechat");
        } else if ("license_driver".equals(cardType)) {
            reportCertificateBiData(-1, 3, "IDCard_017001", 0, "click share drive to wechat");
            reportBiEvent(context, "drive_click_share", 0, "click share drive to wechat");
        } else if ("licens_driving".equals(cardType)) {
            reportCertificateBiData(-1, 4, "IDCard_027001", 0, "click share driving to wechat");
            reportBiEvent(context, "driving_click_share", 0, "click share driving to wechat");
        } else {
            LogC.debugWithFlag(TAG, "dealReportShareEvent,mTypeFlag is not right.", false);
        }
    }

    /**
     * Resizes the pager only when UiUtil.getScreenType returns 1; other screen types keep the
     * pager's current size.
     */
    public static void adjustPagerSize(Context context, OneByOneViewPager cardPager) {
        int direction = UiUtil.getScreenType(context);
        if (direction == 1) {
            int margin = context.getResources().getDimensionPixelOffset(com.huawei.wallet.idcard.R.dimen.margin_s);
            // Width is 328 minus the margin_s pixel offset; a 16 px margin gives 312, with the
            // height kept at 205.
            int width = PREVIEW_WIDTH - margin;
            cardPager.setwidthAndHeightPercent(width, PREVIEW_HEIGHT);
        }
    }

    /**
     * Save counterpart of reportShareEvent: same type strings, status codes and a4 handling for
     * idcard, but different BI ids, scene marks and messages.
     */
    public static void reportSaveEvent(String cardType, Context context, boolean a4) {
        if ("license_other".equals(cardType)) {
            reportCertificateBiData(-1, 6, "IDCard_049001", 0, "click save other card");
            reportBiEvent(context, "other_click_save", 0, "click save other card");
        } else if ("license_hkandmacao".equals(cardType)) {
            reportCertificateBiData(-1, 5, "IDCard_058001", 0, "click save hkandmacao");
            reportBiEvent(context, "hkandmacao_click_save", 0, "click save hkandmacao");
        } else if ("license_idcard".equals(cardType)) {
            reportCertificateBiData(-1, 7, "IDCard_069001", 0, "click save idcard,isA4Photo is " + a4);
            reportBiEvent(context, "idcard_click_save", 0, "click save idcard,isA4Photo is " + a4);
        } else if ("license_passport".equals(cardType)) {
            reportCertificateBiData(-1, 1, "IDCard_008001", 0, "click save passport");
            reportBiEvent(context, "passport_click_save", 0, "click save passport");
        } else if ("license_driver".equals(cardType)) {
            reportCertificateBiData(-1, 3, "IDCard_018001", 0, "click save drive");
            reportBiEvent(context, "drive_click_save", 0, "click save drive");
        } else if ("licens_driving".equals(cardType)) {
            reportCertificateBiData(-1, 4, "IDCard_028001", 0, "click save driving");
            reportBiEvent(context, "driving_click_save", 0, "click save driving");
        } else {
            LogC.debugWithFlag(TAG, "dealReportShareEvent,mTypeFlag is not right.", false);
        }
    }

    /**
     * Returns the card's pass data, converting a map-shaped orgData on first use. A null card
     * gives null, and orgData of neither type also gives null.
     */
    public static OCRPassDataInfo getPassDataInfo(CardViewBean cardInfo) {
        if (cardInfo == null) {
            return null;
        }

        OCRPassDataInfo ocrPassDataInfo = null;
        if (cardInfo.getOrgData() instanceof OCRPassDataInfo) {
            LogC.infoWithFlag(TAG, "getPassDataInfo，instanceof OCRPassDataInfo", false);
            ocrPassDataInfo = (OCRPassDataInfo) cardInfo.getOrgData();
        } else {
            // changeOrgData writes the converted pass back onto the card, so a later call on the
            // same card skips the JSON round trip.
            ocrPassDataInfo = changeOrgData(cardInfo);
        }

        return ocrPassDataInfo;
    }

    /**
     * This method and the next three forward their arguments unchanged to reportCertificateBiData.
     */
    public static void reportEvent(int cardType, int statusCode, String biId, int errorCode, String detailsMessage) {
        reportCertificateBiData(cardType, statusCode, biId, errorCode, detailsMessage);
    }

    public static void reportOperation(int cardType, int statusCode, String biId, int errorCode, String detailsMessage) {
        reportCertificateBiData(cardType, statusCode, biId, errorCode, detailsMessage);
    }

    public static void reportCertificateEvent(int cardType, int statusCode, String biId, int errorCode,
            String detailsMessage) {
        reportCertificateBiData(cardType, statusCode, biId, errorCode, detailsMessage);
    }

    /**
     * Overload chosen when the first argument is an int; a Context first argument selects the
     * record-sending reportBiEvent instead.
     */
    public static void reportBiEvent(int cardType, int statusCode, String biId, int errorCode, String detailsMessage) {
        reportCertificateBiData(cardType, statusCode, biId, errorCode, detailsMessage);
    }

    /**
     * This method and the next three forward unchanged to reportBiEvent(Context, ...), so they
     * share its null-context check.
     */
    public static void reportOperation(Context context, String cardType, int retCode, String sequenceNumber) {
        reportBiEvent(context, cardType, retCode, sequenceNumber);
    }

    public static void reportPhotoSource(Context context, String cardType, int retCode, String sequenceNumber) {
        reportBiEvent(context, cardType, retCode, sequenceNumber);
    }

    public static void reportPhotoSourceEvent(Context context, String cardType, int retCode, String sequenceNumber) {
        reportBiEvent(context, cardType, retCode, sequenceNumber);
    }

    public static void reportBiEventWithContext(Context context, String cardType, int retCode, String sequenceNumber) {
        reportBiEvent(context, cardType, retCode, sequenceNumber);
    }

    /**
     * Alias of reportDeleteFailed, with the same page-flag routing.
     */
    public static void reportDeleteFail(Context context, int status, String errorMessage, int pageFlag) {
        reportDeleteFailed(context, status, errorMessage, pageFlag);
    }

    /** pageFlag 12: delete page, 11: show page (see reportDeleteSuccess). */
    public static void reportCardEvent(Context context, int status, int pageFlag) {
        // Always reports success, since it forwards to reportDeleteSuccess.
        reportDeleteSuccess(context, status, pageFlag);
    }

    /**
     * Alias of addNfcCard, including its null-activity and network checks.
     */
    public static void jumpToAddCard(Activity activity, int cardType, boolean supportHuaweiPay) {
        addNfcCard(activity, cardType, supportHuaweiPay);
    }

    public static void initViewPager(Context context, OneByOneViewPager cardPager) {
        adjustPagerSize(context, cardPager);
    }

    /**
     * Alias of hasActiveTaCard; true only when an active TA card is found.
     */
    public static boolean hasWhiteCard(Context context) {
        return hasActiveTaCard(context);
    }

    /**
     * Alias of getQrCodeElapsedTime; the two names differ only in the case of Qr.
     */
    public static long getQrcodeElapsedTime(Context context) {
        return getQrCodeElapsedTime(context);
    }

    /**
     * This method and the next two read or write the same static currentCard.
     */
    public static CardViewBean getCardViewBean() {
        return getCurrentCard();
    }

    public static void setCardViewBean(CardViewBean card) {
        setCurrentCard(card);
    }

    public static void setCurrentCardViewBean(CardViewBean card) {
        setCurrentCard(card);
    }

    /**
     * This getter and the following setters all read or write the one static currentPassData.
     */
    public static OCRPassDataInfo getBringPassDataInfo() {
        return getCurrentPassData();
    }

    public static void setPassDataInfo(OCRPassDataInfo passData) {
        setCurrentPassData(passData);
    }

    public static void setEditedPass(OCRPassDataInfo passData) {
        setCurrentPassData(passData);
    }

    public static void updatePassCache(OCRPassDataInfo passData) {
        setCurrentPassData(passData);
    }

    public static void setPassDataList(OCRPassDataInfo passData) {
        setCurrentPassData(passData);
    }

    public static void setDetailPass(OCRPassDataInfo passData) {
        setCurrentPassData(passData);
    }

    public static void setDetailCache(OCRPassDataInfo passData) {
        setCurrentPassData(passData);
    }
}
