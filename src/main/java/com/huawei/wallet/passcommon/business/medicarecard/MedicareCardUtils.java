/*
 * Manages the wallet's medicare card. It works out whether the card is supported and caches the
 * answer in preferences. It saves and removes the card record: in the TA card store when
 * CommonUtil.isHuaweiPayPhone() is true, and in the local card database otherwise. It also opens
 * the swipe screen or fast apps for the card and sends BI, Hianalytics and pass-server reports.
 * The static openChannel is set by setOpenChannel, which startSwipeActivity calls before opening
 * the swipe screen, and the reporting methods attach it to their events. Some of these calls run
 * as thread pool tasks and not on the caller's thread.
 */
package com.huawei.wallet.passcommon.business.medicarecard;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.fastengine.fastview.FastSDKEngine;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.promocard.PromoCardOperate;
import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.logic.oversea.exception.WalletDBException;
import com.huawei.nfc.carrera.logic.oversea.manager.DBBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseGoodsBean;
import com.huawei.wallet.customview.servicecard.GoodsCommonData;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.manager.PassQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassReportExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.report.model.PassReportInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.util.ControlPassGroupUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.WalletActivityManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static. Mutable state lives only in openChannel, channelFlag and the preference
 * keys used below.
 */
public class MedicareCardUtils {
    public static final String ACTION_DELETE_MEDICARE_CARD = "delete_medicare_card";
    public static final String CHANNEL_MEDICARE_CODE = "medicare_code";
    public static final String DEFAULT_CHANNEL = "wallet";
    public static final String TAG = "MedicareCardUtils";
    public static final String EXTRA_MEDICARE_FORCE_UPDATE = "medicare_force_update";
    /**
     * Hianalytics scene type for this card. The reporting methods below pass the same value, 21,
     * as a literal.
     */
    public static final int MEDICARE_CARD_SCENE_TYPE = 21;
    /**
     * Starts as "wallet". Only setOpenChannel reassigns it in this class, so it keeps the channel
     * of the last entry until the next one. reportMedicareGoods, reportHianalyticsEvent,
     * reportBiEvent and buildMedicareCardReportList read it.
     */
    public static String openChannel = DEFAULT_CHANNEL;
    /**
     * Only stored by setChannelFlag and returned by getChannelFlag. Nothing else in this class
     * reads it.
     */
    public static boolean channelFlag;
    /**
     * Report types accepted by buildMedicareCardReportList. OPEN maps to result code 1 and SWIPE
     * to result code 9.
     */
    public static final int REPORT_TYPE_OPEN = 0;
    public static final int REPORT_TYPE_SWIPE = 1;

    /**
     * Recomputes the support flag and writes it to preferences, discarding the boolean that the
     * query returns.
     */
    public static void refreshMedicareCardSupport(Context context) {
        queryMedicareCardSupport(context);
    }

    public static boolean getChannelFlag() {
        return channelFlag;
    }

    // A card detail entry does not overwrite a channel that was already set.
    public static void setOpenChannel(String str) {
        // Any value other than "wallet_card_detail" always replaces the channel.
        // "wallet_card_detail" replaces it only while the channel is still "wallet". For example,
        // with openChannel "medicare_code", passing "wallet_card_detail" keeps "medicare_code",
        // while passing "other" stores "other".
        if (!TextUtils.equals(str, "wallet_card_detail") || TextUtils.equals(openChannel, DEFAULT_CHANNEL)) {
            openChannel = str;
        }
    }

    public static void setChannelFlag(boolean z) {
        channelFlag = z;
    }

    /**
     * Runs the support query as pool task 10010, so the preference is written later on another
     * thread. Callers read the outcome afterwards through isMedicareCardSupported.
     */
    public static void queryMedicareCardSupportAsync(final Context context) {
        ThreadPoolFactory.execute(10010, "MedicareCardUtils", "queryMedicareCardSupport", new Runnable() {
            @Override
            public final void run() {
                MedicareCardUtils.refreshMedicareCardSupport(context);
            }
        });
    }

    /**
     * Reads the value cached by queryMedicareCardSupport. It stays false until a query has stored
     * true.
     */
    public static boolean isMedicareCardSupported(Context context) {
        return UserCenterCommonBasePreferences.getInstance(context).getBoolean("is_support_medicare_card", false);
    }

    /**
     * Clears the fast app's stored user info once. After the flag is written, later calls return
     * at once for as long as the preference stays true.
     */
    public static void clearFastAppAcctInfo(Context context) {
        if (UserCenterPreferences.getInstance(context).getBoolean("sp_medicare_card_have_clear_acctinfo", false)) {
            LogC.info("MedicareCardUtils", "clearFastAppAcctInfo return as haveCleared");
            return;
        }
        LogC.info("MedicareCardUtils", "clearFastAppAcctInfo not haveCleared");
        MedicareCardStorageUtil.setUserInfo(null);
        // The flag is written only after the user info has been cleared, so the work is marked
        // done only once it has actually happened.
        UserCenterPreferences.getInstance(context).putBoolean("sp_medicare_card_have_clear_acctinfo", true);
    }

    /**
     * Clears cached service data first, then removes the card record from whichever store the
     * device uses. Failures are only logged and nothing is returned.
     */
    public static void clearMedicareCardInfo(Context context) {
        LogC.info("MedicareCardUtils", "clearMedicareCardInfo start");
        clearMedicareCardServiceData(context);
        // Both branches of the try return, so the TA removal below runs only when isHuaweiPayPhone
        // is true.
        if (!CommonUtil.isHuaweiPayPhone()) {
            try {
                DBBankCardManager.getInstance(context).removeCard("aid_medicare_card");
                return;
            } catch (WalletDBException e) {
                LogC.error("MedicareCardUtils", "clearMedicareCardInfo WalletDBException.");
                return;
            }
        }
        try {
            WalletTaManager.getOrInitInstance(context).removeCard("aid_medicare_card");
        } catch (WalletTaException.WalletTaCardNotExistException unused) {
            LogC.info("MedicareCardUtils", "clearMedicareCardInfo WalletTaCardNotExistException.");
        } catch (WalletTaException.WalletTaSystemErrorException unused2) {
            LogC.info("MedicareCardUtils", "clearMedicareCardInfo WalletTaSystemErrorException.");
        }
    }

    /**
     * Unlike clearMedicareCardInfo, on pay phones the TA record is removed only when its bank
     * product id equals the given id. That is the field addTaCardInfo fills from its string
     * argument. Each outcome is reported through reportCardOperation. On other phones the database
     * record is removed without an id check, and only a failure is reported.
     */
    public static void clearMedicareCardInfoByPassId(Context context, String str) {
        LogC.info("MedicareCardUtils", "clearMedicareCardInfo start with PassId");
        // Service data is cleared before any check, so it is gone even when the TA record is kept
        // because of a missing record or an id mismatch.
        clearMedicareCardServiceData(context);
        if (CommonUtil.isHuaweiPayPhone()) {
            BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(context).queryCard("aid_medicare_card");
            if (cardInfo == null) {
                LogC.info("MedicareCardUtils", "clearMedicareCardInfo with PassId return as tainfo is null");
                reportCardOperation(ACTION_DELETE_MEDICARE_CARD, "clearMedicareCardInfo with PassId return as tainfo is null");
                return;
            } else if (!TextUtils.equals(cardInfo.getBankProductId(), str)) {
                LogC.info("MedicareCardUtils", "clearMedicareCardInfo with PassId return as passid not equal");
                reportCardOperation(ACTION_DELETE_MEDICARE_CARD, "clearMedicareCardInfo with PassId return as passid not equal");
                return;
            } else {
                try {
                    WalletTaManager.getOrInitInstance(context).removeCard("aid_medicare_card");
                    LogC.info("MedicareCardUtils", "clearMedicareCardInfo with PassId success");
                    reportCardOperation(ACTION_DELETE_MEDICARE_CARD, "clearMedicareCardInfo with PassId success");
                    return;
                } catch (WalletTaException.WalletTaCardNotExistException unused) {
                    LogC.info("MedicareCardUtils", "clearMedicareCardInfo WalletTaCardNotExistException.");
                    reportCardOperation(ACTION_DELETE_MEDICARE_CARD, "clearMedicareCardInfo WalletTaCardNotExistException.");
                    return;
                } catch (WalletTaException.WalletTaSystemErrorException unused2) {
                    LogC.info("MedicareCardUtils", "clearMedicareCardInfo WalletTaSystemErrorException.");
                    reportCardOperation(ACTION_DELETE_MEDICARE_CARD, "clearMedicareCardInfo WalletTaSystemErrorException.");
                    return;
                }
            }
        }
        try {
            DBBankCardManager.getInstance(context).removeCard("aid_medicare_card");
        } catch (WalletDBException unused3) {
            LogC.error("MedicareCardUtils", "clearMedicareCardInfo WalletDBException.");
            reportCardOperation(ACTION_DELETE_MEDICARE_CARD, "clearMedicareCardInfo WalletDBException.");
        }
    }

    /**
     * Entrance -1 and start time 0 mean no entrance, and no start or end time is set on the event.
     */
    public static void reportMedicareCardEvent(String str, String str2, String str3, String str4) {
        reportHianalyticsEvent(str, str2, str3, str4, -1, 0L);
    }

    /**
     * Returns early when the bean or its goods data is null. Otherwise it sends the same place,
     * goods and channel map twice under one event id: once as parameters with common params and
     * the context, and once as a string content.
     */
    public static void reportMedicareGoods(BaseGoodsBean baseGoodsBean) {
        GoodsCommonData goodsData;
        if (baseGoodsBean == null || (goodsData = baseGoodsBean.getGoodsData()) == null) {
            LogC.error("MedicareCardUtils", "reportMedicareGoods baseGoodsBean error.");
            return;
        }
        LogC.info("MedicareCardUtils", "reportMedicareGoods openChannel:" + openChannel);
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("placeId", goodsData.getPlaceId());
        linkedHashMap.put("placeName", goodsData.getPlaceName());
        linkedHashMap.put("goodsId", goodsData.getGoodsId());
        linkedHashMap.put("goodsName", goodsData.getGoodsName());
        linkedHashMap.put("openChannel", openChannel);
        ReportUtil.newBuilder("event_id_medicare_goods_click").withCommonParams().setContext(BaseCommonContext.getContext()).addParams(linkedHashMap).report();
        ReportUtil.newBuilder("event_id_medicare_goods_click").setContent(linkedHashMap.toString()).report();
    }

    /**
     * Sends a status event with result and order number both fixed at "0" and start time set to
     * now. eventId is the event id and desc is the result description.
     */
    public static void reportHianalyticsStatus(String eventId, String desc) {
        HianalyticsSceneInfo createSceneInfo = HianalyticsManage.getInstance().createSceneInfo(eventId, "license_medicare_card", 21);
        createSceneInfo.setStartTime(System.currentTimeMillis());
        createSceneInfo.setPassTypeId("hwpass.license.medicare.card");
        createSceneInfo.setEventResultDes(desc);
        createSceneInfo.setEventResult("0");
        createSceneInfo.setOrderNumber("0");
        HianalyticsManage.getInstance().sendReportAsync(createSceneInfo);
    }

    /**
     * str is the event id, str2 the key, str3 the result, str4 the description, i the entrance and
     * j an optional start time in milliseconds. Only event "medicare_card_005" gets the channel
     * appended. For example, str4 "ok" with openChannel "wallet" becomes "ok.
     * open_medicare_card_channel = wallet".
     */
    public static void reportHianalyticsEvent(String str, String str2, String str3, String str4, int i, long j) {
        String str5;
        if ("medicare_card_005".equals(str)) {
            str5 = str4 + ". open_medicare_card_channel = " + openChannel;
        } else {
            str5 = str4;
        }
        HianalyticsSceneInfo createSceneInfoWithKey = HianalyticsManage.getInstance().createSceneInfoWithKey(str, str2, "license_medicare_card", 21, "");
        createSceneInfoWithKey.setPassTypeId("hwpass.license.medicare.card");
        createSceneInfoWithKey.setEventResult(str3);
        createSceneInfoWithKey.setEventResultDes(str5);
        createSceneInfoWithKey.setEntrance(i);
        // A zero j means no timing: neither start time nor end time is set. Any other value
        // records j as the start time and now as the end time.
        if (j != 0) {
            createSceneInfoWithKey.setStartTime(j);
            createSceneInfoWithKey.setEndTime(System.currentTimeMillis());
        }
        HianalyticsManage.getInstance().sendReportAsync(createSceneInfoWithKey);
    }

    /**
     * str is the parameter key and str2 its value. The channel is added only when the key contains
     * "medicare_code". For example, "medicare_code_show" gets it, but "delete_medicare_card" from
     * reportCardOperation does not.
     */
    public static void reportBiEvent(String str, String str2) {
        ReportUtil.Builder builder = ReportUtil.newBuilder("event_id_medicare_card").withCommonParams().setContext(BaseCommonContext.getContext()).addParam(str, str2);
        if (!TextUtils.isEmpty(str) && str.contains(CHANNEL_MEDICARE_CODE)) {
            LogC.info("MedicareCardUtils", "reportForBi openChannel:" + openChannel);
            builder.addParam("open_medicare_card_channel", openChannel);
        }
        builder.report();
    }

    /**
     * Runs the pass-server report as pool task 10020, off the caller's thread. i is the report
     * type and i2 selects the retry count in buildMedicareCardReportList.
     */
    public static void reportOpenCardAsync(final int i, final int i2) {
        ThreadPoolFactory.execute(10020, "MedicareCardUtils", "reportOpenCard", new Runnable() {
            @Override
            public final void run() {
                MedicareCardUtils.reportMedicareCardChannel(i, i2);
            }
        });
    }

    /**
     * Sends one pair to both sinks. BI receives it as a parameter key and value, and Hianalytics
     * as an event id and description.
     */
    public static void reportCardOperation(String str, String str2) {
        reportBiEvent(str, str2);
        reportHianalyticsStatus(str, str2);
    }

    public static void launchSwipeActivity(Context context) {
        launchSwipeActivityWithChannel(context, DEFAULT_CHANNEL);
    }

    /**
     * Always opens without forcing an update.
     */
    public static void launchSwipeActivityWithChannel(Context context, String str) {
        startSwipeActivity(context, str, false);
    }

    /**
     * Launches with the launch option's latest-need flag set and no callback. The variant below
     * adds a callback.
     */
    public static void launchFastAppByDeeplink(Context context, String str) {
        FastSDKEngine.LaunchOption launchOption = new FastSDKEngine.LaunchOption();
        launchOption.setLatestNeed(true);
        FastSDKEngine.launchFastAppByDeeplink(context, str, launchOption);
    }

    public static void launchFastAppByDeeplinkWithCallback(Context context, String str, FastSDKEngine.LaunchCallback launchCallback) {
        FastSDKEngine.LaunchOption launchOption = new FastSDKEngine.LaunchOption();
        launchOption.setLatestNeed(true);
        FastSDKEngine.launchFastAppByDeeplink(context, str, launchOption, launchCallback);
    }

    /**
     * The channel is set before the screen opens, so reports made from the swipe screen carry it.
     * A null or empty channel becomes "wallet", though "wallet_card_detail" can still be ignored
     * by setOpenChannel. Any open SwipeActivity instances are finished first, so only the new one
     * remains. z travels as the medicare_force_update extra.
     */
    public static void startSwipeActivity(Context context, String str, boolean z) {
        setOpenChannel(TextUtils.isEmpty(str) ? DEFAULT_CHANNEL : str);
        WalletActivityManager.finishActivitiesByClassName("com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
        Intent intent = new Intent();
        SwipeCardProcessUtil.setSwipeClassName(context, intent);
        intent.putExtra("target_transaction_card_aid", "aid_medicare_card");
        intent.putExtra("jump_src", "medicareCode");
        intent.putExtra(EXTRA_MEDICARE_FORCE_UPDATE, z);
        SafeStartActivityUtil.startContextActivity(context, intent);
    }

    /**
     * Builds a report from the first stored medicare pass and posts it to the pass server. Success
     * means a non-null response with return code 0. The outcome is only logged.
     */
    public static void reportMedicareCardChannel(int i, int i2) {
        LogC.info("MedicareCardUtils", "reportMedicareCardChannel, reportType:" + i + ", channel:" + openChannel);
        List<PassReportInfo> buildMedicareCardReportList = buildMedicareCardReportList(getMedicareCardInfo(), i, i2);
        CardServerBaseResponse reportPass = new PassTaskServer(BaseCommonContext.getContext()).reportPass(new PassReportExtraParams(buildMedicareCardReportList));
        if (reportPass != null && reportPass.getReturnCode() == 0) {
            LogC.info("MedicareCardUtils", "reportMedicareCardChannel success");
        } else {
            LogC.info("MedicareCardUtils", "reportMedicareCardChannel fail");
        }
    }

    /**
     * Checks run in order: unsupported UI mode, then a limited account that is not allowed, then a
     * limited account that is blocked. Each of these stores false and returns. Otherwise pay
     * phones ask pass-group control and other phones ask the dictionary switch. The answer is
     * stored in the preference and returned.
     */
    public static boolean queryMedicareCardSupport(Context context) {
        boolean z;
        if (UiUtil.isUnsupportedUiMode(context)) {
            UserCenterCommonBasePreferences.getInstance(context).putBoolean("is_support_medicare_card", false);
            return false;
        } else if (AccountComonUtil.isLimitedAccount() && !AccountComonUtil.isLimitedAccountAllowed()) {
            UserCenterCommonBasePreferences.getInstance(context).putBoolean("is_support_medicare_card", false);
            return false;
        } else if (AccountComonUtil.isLimitedAccount() && AccountComonUtil.isLimitedAccountBlocked()) {
            UserCenterCommonBasePreferences.getInstance(context).putBoolean("is_support_medicare_card", false);
            return false;
        } else {
            if (CommonUtil.isHuaweiPayPhone()) {
                LogC.info("MedicareCardUtils", "queryMedicareCardSupport start isHuaweiPayPhone");
                z = ControlPassGroupUtil.isPassGroupSupport(context, "license_medicare_card");
            } else if (!CommonUtil.isHuaweiPayPhone()) {
                LogC.info("MedicareCardUtils", "queryMedicareCardSupport start isNotHuaweiPayPhone");
                z = isNonPaySupportMedicareCard(context);
            } else {
                z = false;
            }
            UserCenterCommonBasePreferences.getInstance(context).putBoolean("is_support_medicare_card", z);
            return z;
        }
    }

    /**
     * Always queries the TA store, whatever the phone type. Returns true only when a record exists
     * and its user id equals the current account's.
     */
    public static boolean isMedicareCardOwnedByUser(Context context) {
        BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(context).queryCard("aid_medicare_card");
        if (cardInfo == null) {
            return false;
        }
        String userId = AccountManager.getInstance().getUserId();
        String userId2 = cardInfo.getUserId();
        if (!TextUtils.equals(userId, userId2)) {
            return false;
        }
        return true;
    }

    /**
     * Chooses the store by phone type. The pass notify data for the medicare pass type is updated
     * whether or not the save succeeded.
     */
    public static boolean saveMedicareCardInfo(Context context, String str) {
        LogC.infoWithFlag("MedicareCardUtils", "saveMedicareCardInfo start", false);
        boolean result;
        if (CommonUtil.isHuaweiPayPhone()) {
            LogC.infoWithFlag("MedicareCardUtils", "saveMedicareCardInfo isHuaweiPayPhone", false);
            result = addTaCardInfo(context, str);
        } else {
            result = saveMedicareCardToDb(context, str);
        }
        PassQueryManager.getInstance().updateNotifyData(context, "hwpass.license.medicare.card");
        return result;
    }

    /**
     * Looks in the store that matches the phone type. The user id must match only on pay phones.
     * Database records on other phones are accepted for any user, and saveMedicareCardToDb sets no
     * user id.
     */
    public static boolean isMedicareCardInfoExist(Context context) {
        BaseCardInfo cardInfo;
        if (CommonUtil.isHuaweiPayPhone()) {
            cardInfo = WalletTaManager.getOrInitInstance(context).queryCard("aid_medicare_card");
        } else {
            cardInfo = DBBankCardManager.getInstance(context).queryCard("aid_medicare_card");
        }
        if (cardInfo == null) {
            LogC.info("MedicareCardUtils", "isMedicareCardInfoExist false cardinfo null");
            return false;
        }
        String userId = AccountManager.getInstance().getUserId();
        if (CommonUtil.isHuaweiPayPhone() && !TextUtils.equals(userId, cardInfo.getUserId())) {
            LogC.info("MedicareCardUtils", "isMedicareCardInfoExist false not same user");
            return false;
        }
        LogC.info("MedicareCardUtils", "isMedicareCardInfoExist true");
        return true;
    }

    /**
     * Removes the cached service data, sets the promo-card hide flag to true and deletes the promo
     * item for the medicare pass type.
     */
    public static void clearMedicareCardServiceData(Context context) {
        UserCenterCommonBasePreferences.getInstance(context).remove("sp_medicare_card_service_data");
        UserCenterCommonBasePreferences.getInstance(context).putBoolean("sp_medicare_promo_card_hide_flag", true);
        PromoCardOperate.deletePromoItem("hwpass.license.medicare.card");
    }

    /**
     * Uses only the first pass of the medicare type. Returns null when there is none or it is not
     * an IPassDataImpl; otherwise parses its pass data JSON into a PassDataInfo.
     */
    public static PassDataInfo getMedicareCardInfo() {
        List<IPassData> listPassDataByType = new IPassManagerImpl().listPassDataByType("hwpass.license.medicare.card");
        if (ListUtils.isEmpty(listPassDataByType)) {
            LogC.info("MedicareCardUtils", "getMedicareCardInfo, no card");
            return null;
        }
        IPassData iPassData = listPassDataByType.get(0);
        IPassDataImpl iPassDataImpl = null;
        if (iPassData instanceof IPassDataImpl) {
            iPassDataImpl = (IPassDataImpl) iPassData;
        }
        if (iPassDataImpl == null) {
            LogC.info("MedicareCardUtils", "getMedicareCardInfo, no pass info");
            return null;
        }
        return PassUtil.jsonToObject(iPassDataImpl.getPassData(), PassDataInfo.class);
    }

    /**
     * Returns null for null pass info, otherwise a one-item list. The order id is the fixed scene
     * name, the channel field holds the pass serial number and the service id holds the pass type
     * identifier. The app version field carries openChannel and the trace id carries the current
     * local time. For example, i=1 with i2=2 gives result code 9 and retry count -1. Report types
     * other than 0 and 1 leave the result code unset.
     */
    public static List<PassReportInfo> buildMedicareCardReportList(PassDataInfo passDataInfo, int i, int i2) {
        if (passDataInfo == null) {
            LogC.info("MedicareCardUtils", "reportMedicareCardChannel, no pass info");
            return null;
        }
        List<PassReportInfo> arrayList = new ArrayList<>();
        PassReportInfo passReportInfo = new PassReportInfo();
        passReportInfo.setOrderId("license_medicare_card");
        passReportInfo.setChannel(passDataInfo.getSerialNumber());
        passReportInfo.setServiceId(passDataInfo.getPassTypeIdentifier());
        if (i == 0) {
            passReportInfo.setResultCode(1);
        } else if (i == 1) {
            passReportInfo.setResultCode(9);
        }
        passReportInfo.setAppVersion(openChannel);
        if (i2 == 0) {
            passReportInfo.setRetryCount(0);
        } else {
            passReportInfo.setRetryCount(-1);
        }
        passReportInfo.setTraceId(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
        passReportInfo.setExtra("");
        passReportInfo.setEventTime("");
        arrayList.add(passReportInfo);
        LogC.debug("MedicareCardUtils", "reportMedicareCardChannel, passReportInfo:" + new Gson().toJson(passReportInfo));
        LogC.info("MedicareCardUtils", "reportMedicareCardChannel, type:" + i + ", channel:" + openChannel);
        return arrayList;
    }

    /**
     * Builds a database record under the medicare aid with the given string as its description,
     * card type and group 43 and status 235. Returns insertCard's result.
     */
    public static boolean saveMedicareCardToDb(Context context, String str) {
        LogC.info("MedicareCardUtils", "saveMedicareCardToDb start");
        DBBankCardInfo dBBankCardInfo = new DBBankCardInfo();
        dBBankCardInfo.setAid("aid_medicare_card");
        dBBankCardInfo.setReferenceId("issuer_id_medicare_card");
        dBBankCardInfo.setCardDesc(str);
        dBBankCardInfo.setBankIssuerId("issuer_id_epidemic");
        dBBankCardInfo.setDefault(false);
        dBBankCardInfo.setCardType(43);
        dBBankCardInfo.updateCardStatus(235);
        dBBankCardInfo.setLastTimestamp(System.currentTimeMillis());
        dBBankCardInfo.setCardGroup(43);
        return DBBankCardManager.getInstance(context).insertCard(dBBankCardInfo);
    }

    /**
     * If a TA record already exists for the current user, it returns true without touching it, so
     * str is ignored. A record for another user is removed first, and a failed removal returns
     * false. Then a new record is added with the current user id and account name, with str as the
     * bank product id.
     */
    public static boolean addTaCardInfo(Context context, String str) {
        LogC.infoWithFlag("MedicareCardUtils", "addTaCardInfo start", false);
        BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(context).queryCard("aid_medicare_card");
        String userId = AccountManager.getInstance().getUserId();
        if (cardInfo != null && TextUtils.equals(userId, cardInfo.getUserId())) {
            LogC.infoWithFlag("MedicareCardUtils", "addTaCardInfo exist ta", false);
            return true;
        } else if (cardInfo != null) {
            LogC.infoWithFlag("MedicareCardUtils", "addTaCardInfo need delete ta", false);
            try {
                WalletTaManager.getOrInitInstance(context).removeCard("aid_medicare_card");
            } catch (WalletTaException.WalletTaCardNotExistException unused) {
                LogC.logWithFlag("MedicareCardUtils", "addTaCardInfo remove fail, WalletTaCardNotExistException", false);
                return false;
            } catch (WalletTaException.WalletTaSystemErrorException unused2) {
                LogC.logWithFlag("MedicareCardUtils", "addTaCardInfo remove fail, WalletTaSystemErrorException", false);
                return false;
            }
        }
        TACardInfo tACardInfo = new TACardInfo();
        tACardInfo.setBankIssuerId("issuer_id_medicare_card");
        tACardInfo.setAid("aid_medicare_card");
        tACardInfo.setBankProductId(str);
        tACardInfo.setCardGroup(43);
        tACardInfo.updateCardStatus(2);
        tACardInfo.setDefault(false);
        tACardInfo.setUserId(userId);
        tACardInfo.setReferenceId("aid_medicare_card");
        String accountName = AccountManager.getInstance().getAccountInfo().getAccountName();
        tACardInfo.setAccountName(accountName);
        // The account name is stored both as the account name and as the card art.
        tACardInfo.setCardArt(accountName);
        tACardInfo.setPassTypeId("hwpass.license.medicare.card");
        tACardInfo.setLastTimestamp(System.currentTimeMillis());
        // Each listed add failure, including an existing card or a full card store, is logged and
        // turned into false.
        try {
            WalletTaManager.getOrInitInstance(context).addCard(tACardInfo);
            LogC.logWithFlag("MedicareCardUtils", "addTaCardInfo success", false);
            return true;
        } catch (WalletTaException.WalletTaCardAlreadyExistException unused3) {
            LogC.logWithFlag("MedicareCardUtils", "addTaCardInfo fail, WalletTaCardAlreadyExistException", false);
            return false;
        } catch (WalletTaException.WalletTaCardNumReachMaxException unused4) {
            LogC.logWithFlag("MedicareCardUtils", "addTaCardInfo fail, WalletTaCardNumReachMaxException", false);
            return false;
        } catch (WalletTaException.WalletTaBadParammeterException unused5) {
            LogC.logWithFlag("MedicareCardUtils", "addTaCardInfo fail, WalletTaBadParammeterException", false);
            return false;
        } catch (WalletTaException.WalletTaSystemErrorException unused6) {
            LogC.logWithFlag("MedicareCardUtils", "addTaCardInfo fail, WalletTaSystemErrorException", false);
            return false;
        }
    }

    // Keeps only the first medicare pass, and only when its card info exists.
    public static List<IPassData> checkOrRemoveInvalidCard(Context context, List<IPassData> list) {
        LogC.info("MedicareCardUtils", "checkOrRemoveInvalidCard start");
        Iterator<IPassData> it = list.iterator();
        // Computed once before the loop, so every medicare pass in the list is judged against the
        // same answer.
        boolean exist = isMedicareCardInfoExist(context);
        boolean z = false;
        while (it.hasNext()) {
            if (TextUtils.equals("hwpass.license.medicare.card", it.next().getPassType())) {
                // z records that a medicare pass was already seen. When the card exists, the first
                // one stays and later ones are removed; when it does not, all are removed.
                // Example: [A medicare, B other, C medicare] gives [A, B] if the card exists and
                // [B] if not. The list is changed in place through its iterator and returned.
                if (!exist || z) {
                    it.remove();
                }
                z = true;
            }
        }
        return list;
    }

    /**
     * Pay phones use the TA record's own default flag. Other phones need a record with a non-empty
     * reference id and defer to DefaultCardUtil. A missing record gives false.
     */
    public static boolean isMedicareDefaultCard(Context context) {
        boolean z;
        if (CommonUtil.isHuaweiPayPhone()) {
            BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(context).queryCard("aid_medicare_card");
            if (cardInfo != null) {
                z = cardInfo.isDefault();
            } else {
                z = false;
            }
        } else {
            BaseCardInfo cardInfo2 = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).queryCardByAid("aid_medicare_card");
            if (cardInfo2 != null && !TextUtils.isEmpty(cardInfo2.getReferenceId())) {
                z = DefaultCardUtil.isDefaultCard(context, cardInfo2.isDefault(), cardInfo2.getReferenceId());
            } else {
                z = false;
            }
        }
        LogC.info("MedicareCardUtils", "isMedicareDefaultCard, check result = " + z);
        return z;
    }

    /**
     * Reads a JSON switch from the dictionary. Returns false when the value is empty or not valid
     * JSON, the switch is off, the wallet version is unsupported or the device is blacklisted.
     * Otherwise the answer is whether the shield card is enabled.
     */
    public static boolean isNonPaySupportMedicareCard(Context context) {
        String config = GetDicUtil.getDicValue("dic_medicare_card_config", "medicare_card_nonpay_support");
        if (TextUtils.isEmpty(config)) {
            LogC.error("MedicareCardUtils", "isNonPaySupportMedicareCard not config");
            return false;
        }
        try {
            BaseSwitch baseSwitch = new BaseSwitch(new JSONObject(config));
            if (!baseSwitch.isSwitchValue() || !baseSwitch.isSupportWalletVersion(context) || baseSwitch.isDeviceInBlacklist()) {
                LogC.error("MedicareCardUtils", "isNonPaySupportMedicareCard not support");
                return false;
            }
        } catch (JSONException unused) {
            LogC.error("MedicareCardUtils", "isNonPaySupportMedicareCard JSONException");
            return false;
        }
        boolean f = ShieldCardManager.getInstance(context).isShieldCardEnabled();
        LogC.info("MedicareCardUtils", "isNonPaySupportMedicareCard shiledSupport: " + f);
        return f;
    }

    /**
     * Thin aliases that forward to the methods above, with descriptive parameter names.
     */
    public static void reportOperation(String cardName, String operation, String code, String desc) { reportMedicareCardEvent(cardName, operation, code, desc); }
    public static void reportEvent(String eventId, String desc) { reportBiEvent(eventId, desc); }
    public static void recordCardOperation(String eventId, String value) { reportCardOperation(eventId, value); }
    public static boolean isSupportMedicareCard(Context context) { return isMedicareCardSupported(context); }
    public static void saveMedicareCardSupport(Context context) { refreshMedicareCardSupport(context); }
    public static void onCardDeleted(Context context, String passId) { clearMedicareCardInfoByPassId(context, passId); }
}
