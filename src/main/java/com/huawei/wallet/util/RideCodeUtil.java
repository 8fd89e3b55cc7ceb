/*
 * Static helpers for the ride-code screens. They pick which stored ride code and QR code to show,
 * build display names and titles, and decide whether an unfinished trip, a repayment or a
 * stop-service notice should appear. They also launch the follow-up pages. A RideCodeInfoItem and
 * a RideQRCodeInfo are paired by card id, searching a primary list before a backup list. Most
 * launch helpers write is_from_swipe, and sometimes ride_code_dump_from_h5, to NFCPreferences so
 * that pages opened afterwards can tell where the user came from.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;

import com.huawei.base.R;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.RideQRCodeDataOperator;
import com.huawei.nfc.carrera.logic.model.RideCodeSwitch;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.ui.swipe.SwipeResultActivity;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.swipecard.util.SwipeHianalyticsUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RideCodeUtil {
    public static final String TAG = "RideCodeUtil";
    /**
     * Class name of the repay detail page. jumpToRePayDetail starts it by name inside the fixed
     * com.huawei.wallet package rather than by class reference.
     */
    public static final String REPAY_DETAIL_ACTIVITY = "com.huawei.wallet.transportationridecode.view.RideCodeRePayDetailActivity";

    /**
     * Sends one analytics event under scene RideCode_010, sub-id RideCode_010001. The caller's
     * source is passed through and the result fields are fixed zero values.
     */
    public static void reportRePayDetailClick(String source) {
        HianalyticsSceneInfo sceneInfo = SwipeHianalyticsUtil.createSceneInfo("RideCode_010001", source, 0);
        sceneInfo.setSceneId("RideCode_010");
        sceneInfo.setStartTime(System.currentTimeMillis());
        SwipeHianalyticsUtil.reportScene(sceneInfo, "0", 0, "0", "RideCodeUtil click swipe repay detail layout", null, "");
    }

    /**
     * Same reporting pattern as reportRePayDetailClick, but under scene RideCode_008 and with the
     * caller's description as the report text.
     */
    public static void reportRideCodeEvent(String source, String description) {
        HianalyticsSceneInfo sceneInfo = SwipeHianalyticsUtil.createSceneInfo("RideCode_008001", source, 0);
        sceneInfo.setSceneId("RideCode_008");
        sceneInfo.setStartTime(System.currentTimeMillis());
        SwipeHianalyticsUtil.reportScene(sceneInfo, "0", 0, "0", description, null, "");
    }

    /**
     * Returns the alias only when preferAlias is true and the alias is non-empty; otherwise it
     * picks a localized name by service scope. Example: preferAlias false, alias "My card" and
     * scope "0100" give the subway string. Scope "0300" and any other scope, null included, both
     * give the combined bus-and-subway string; only the unknown case is logged. A null item or
     * context gives "".
     */
    public static String getRideCodeAlias(RideCodeInfoItem rideCodeInfoItem, Context context, boolean preferAlias) {
        if (rideCodeInfoItem == null || context == null) {
            return "";
        }
        // The double negation reads as: alias present and preferAlias set.
        if (!(TextUtils.isEmpty(rideCodeInfoItem.getCardAlias()) || !preferAlias)) {
            return rideCodeInfoItem.getCardAlias();
        }
        if ("0200".equals(rideCodeInfoItem.getServiceScope())) {
            return context.getResources().getString(ResourceUtil.getStringId(context, "transportation_ridecode_travel_type_bus"));
        } else if ("0100".equals(rideCodeInfoItem.getServiceScope())) {
            return context.getResources().getString(ResourceUtil.getStringId(context, "transportation_ridecode_travel_type_subway"));
        } else if ("0300".equals(rideCodeInfoItem.getServiceScope())) {
            return context.getResources().getString(ResourceUtil.getStringId(context, "transportation_ride_code_bus_subway"));
        } else {
            LogC.info("RideCodeUtil", "getRideCodeAlias scope " + rideCodeInfoItem.getServiceScope());
            return context.getResources().getString(ResourceUtil.getStringId(context, "transportation_ride_code_bus_subway"));
        }
    }

    /**
     * Returns the first QR code whose card id equals the item's, or null when the list is empty,
     * the item is null or nothing matches. TextUtils.equals treats two null ids as equal, so an
     * item without a card id can match a QR code without one.
     */
    public static RideQRCodeInfo getMatchQRCode(List<RideQRCodeInfo> list, RideCodeInfoItem rideCodeInfoItem) {
        RideQRCodeInfo rideQRCodeInfo = null;
        if (!(ListUtils.isEmpty(list) || rideCodeInfoItem == null)) {
            for (RideQRCodeInfo rideQRCodeInfo2 : list) {
                if (TextUtils.equals(rideQRCodeInfo2.getCardId(), rideCodeInfoItem.getCardId())) {
                    rideQRCodeInfo = rideQRCodeInfo2;
                    break;
                }
            }
            LogC.info(TAG, "getMatchQRCode: " + (rideQRCodeInfo != null));
        }
        return rideQRCodeInfo;
    }

    /**
     * Matches by card id like getMatchQRCode, searching list first and then backupList. The source
     * type is set on the object held in backupList itself, so holders of that list see the change.
     * It returns null without searching when the item is null or both lists are empty.
     */
    public static RideQRCodeInfo getMatchQRCodeFromLists(RideCodeInfoItem rideCodeInfoItem, List<RideQRCodeInfo> list, List<RideQRCodeInfo> backupList) {
        RideQRCodeInfo rideQRCodeInfo = null;
        if (!(rideCodeInfoItem == null || (ListUtils.isEmpty(list) && ListUtils.isEmpty(backupList)))) {
            for (RideQRCodeInfo rideQRCodeInfo2 : list) {
                if (TextUtils.equals(rideQRCodeInfo2.getCardId(), rideCodeInfoItem.getCardId())) {
                    rideQRCodeInfo = rideQRCodeInfo2;
                    break;
                }
            }
            if (rideQRCodeInfo == null) {
                for (RideQRCodeInfo rideQRCodeInfo3 : backupList) {
                    if (TextUtils.equals(rideQRCodeInfo3.getCardId(), rideCodeInfoItem.getCardId())) {
                        rideQRCodeInfo = rideQRCodeInfo3;
                        break;
                    }
                }
                // A code matched only in the second list is marked with type 2
                if (rideQRCodeInfo != null) {
                    rideQRCodeInfo.setSourceType(2);
                }
            }
            LogC.info(TAG, "getMatchQRCode: " + (rideQRCodeInfo != null));
        }
        return rideQRCodeInfo;
    }

    /**
     * Keeps an item that is already chosen. Otherwise it sorts the primary list in place by
     * RideQRCodeInfo's natural order and loads the stored item for the first card id. If the
     * primary list has no usable first entry it does the same with backupList, and it returns null
     * when neither list qualifies. Sorting reorders the caller's list.
     */
    public static RideCodeInfoItem initCurrentCityData(RideCodeInfoItem rideCodeInfoItem, RideCodeDataOperator rideCodeDataOperator, List<RideQRCodeInfo> list, List<RideQRCodeInfo> backupList) {
        if (rideCodeInfoItem != null) {
            return rideCodeInfoItem;
        }
        // The null check applies to the first element before sorting; the element read afterwards
        // is the smallest after the sort.
        if (!ListUtils.isEmpty(list) && list.get(0) != null) {
            Collections.sort(list);
            return rideCodeDataOperator.queryByCardId(list.get(0).getCardId());
        } else if (ListUtils.isEmpty(backupList) || backupList.get(0) == null) {
            LogC.info(TAG, "initCurrentCityData null");
            return null;
        } else {
            Collections.sort(backupList);
            return rideCodeDataOperator.queryByCardId(backupList.get(0).getCardId());
        }
    }

    /**
     * True only when two lookups succeed. The ride-code API must find, for its current city, a QR
     * code that needs a trip finished, and then find trip info in list that matches that code.
     * Either lookup returning null gives false. Router supplies the API anew at each of the three
     * uses.
     */
    public static boolean showUnfinishedTrip(Context context, List<RideCodeTripInfo> list, RideCodeDataOperator rideCodeDataOperator, List<RideQRCodeInfo> qrCodeList, List<RideQRCodeInfo> otherQrCodeList) {
        RideQRCodeInfo rideCodeShowQRCodeNeedFinishTrip = Router.getRideCodeApi(context).rideCodeShowQRCodeNeedFinishTrip(Router.getRideCodeApi(context).getRideCodeCityId(), rideCodeDataOperator, list, qrCodeList, otherQrCodeList);
        if (rideCodeShowQRCodeNeedFinishTrip == null) {
            LogC.info(TAG, "showUnfinishedTrip fixedQRCode is null");
            return false;
        }
        LogC.info(TAG, "showUnfinishedTrip get tripInfo");
        if (Router.getRideCodeApi(context).getRideCodeMatchTripInfo(rideCodeShowQRCodeNeedFinishTrip, rideCodeDataOperator, list) == null) {
            LogC.info(TAG, "showUnfinishedTrip tripInfo is null");
            return false;
        }
        return true;
    }

    /**
     * Same two-step check as showUnfinishedTrip, but for unpaid rides. It needs a QR code that
     * requires repayment and then a matching order among the consume records.
     */
    public static boolean showRepay(Context context, List<RideCodeConsumeRecordItem> list, RideCodeDataOperator rideCodeDataOperator, List<RideQRCodeInfo> qrCodeList, List<RideQRCodeInfo> otherQrCodeList) {
        RideQRCodeInfo showRideCodeNeedRePay = Router.getRideCodeApi(context).showRideCodeNeedRePay(Router.getRideCodeApi(context).getRideCodeCityId(), rideCodeDataOperator, list, qrCodeList, otherQrCodeList);
        if (showRideCodeNeedRePay == null) {
            return false;
        }
        LogC.info(TAG, "showRepay");
        if (Router.getRideCodeApi(context).getRideCodeMatchOrderInfo(showRideCodeNeedRePay, rideCodeDataOperator, list) == null) {
            LogC.info(TAG, "showRepay error");
            return false;
        }
        return true;
    }

    /**
     * Opens the page whose class name is the switch's url, inside this app's own package, using
     * the global context from BaseCommonContext. The card id and the switch's h5Url go as extras.
     * Nothing happens when either argument is null or StringUtil.isEmpty reports the url empty.
     */
    public static void jumpToRideCodeSwitch(RideCodeInfoItem rideCodeInfoItem, RideCodeSwitch rideCodeSwitch) {
        if (rideCodeInfoItem == null || rideCodeSwitch == null) {
            LogC.info(TAG, "param is null");
            return;
        }
        String url = rideCodeSwitch.getUrl();
        if (StringUtil.isEmpty(url, true)) {
            LogC.info(TAG, "url is empty");
            return;
        }
        Intent intent = new Intent();
        // Here the url field holds an activity class name and becomes the component class.
        intent.setClassName(BaseCommonContext.getContext().getPackageName(), url);
        intent.putExtra("card_id", rideCodeInfoItem.getCardId());
        intent.putExtra("h5Url", rideCodeSwitch.getH5Url());
        SafeStartActivityUtil.startActivity(BaseCommonContext.getContext(), intent);
    }

    /**
     * Passes the whole consume record under the orderNo key, plus the QR code's refId and consume
     * status, then sets is_from_swipe. rideQRCodeInfo must be non-null because its getters are
     * called without a check.
     */
    public static void jumpToRePayDetail(Context context, RideCodeConsumeRecordItem rideCodeConsumeRecordItem, RideQRCodeInfo rideQRCodeInfo) {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClassName("com.huawei.wallet", REPAY_DETAIL_ACTIVITY);
        safeIntent.putExtra("orderNo", rideCodeConsumeRecordItem);
        safeIntent.putExtra("refId", rideQRCodeInfo.getRefId());
        safeIntent.putExtra("consume_status", rideQRCodeInfo.getConsumeStatus());
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an activity.
        safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(context, safeIntent);
        NFCPreferences.getInstance(context).putBoolean("is_from_swipe", true);
    }

    /**
     * Opens the web view with back navigation and sharing off and dark-theme background adaptation
     * on. It then sets the same two flags that handleRideCodeJump sets.
     */
    public static void openWebView(Context context, String url) {
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setUrl(url);
        walletWebViewIntentData.setCanGoBack(false);
        walletWebViewIntentData.setShareEnable(false);
        walletWebViewIntentData.setBkgNeedAdapterDarkTheme(true);
        WalletWebViewActivity.start(context, walletWebViewIntentData);
        NFCPreferences.getInstance(context).putBoolean("is_from_swipe", true);
        NFCPreferences.getInstance(context).putBoolean("ride_code_dump_from_h5", true);
    }

    /**
     * Unlike jumpToRePayDetail, it sets is_from_swipe before the start and adds no task flag.
     */
    public static void startRideCodeActivity(Context context, String className) {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClassName("com.huawei.wallet", className);
        NFCPreferences.getInstance(context).putBoolean("is_from_swipe", true);
        SafeStartActivityUtil.startActivity(context, safeIntent);
    }

    /**
     * Prefers the card id saved under card_id in NFCPreferences. When that is empty it falls back
     * to the list item's issuer id, which getRideCodeInfoList fills with the QR code's card id. It
     * returns null without querying only when there is no saved id and the item is null.
     */
    public static RideCodeInfoItem getCurrentRideCodeInfo(Context context, CardListItem cardListItem, RideCodeDataOperator rideCodeDataOperator) {
        String cardId = NFCPreferences.getInstance(context).getString("card_id", "");
        if (StringUtil.isEmpty(cardId, true)) {
            if (cardListItem == null) {
                return null;
            }
            cardId = cardListItem.getIssuerId();
        }
        return rideCodeDataOperator.queryByCardId(cardId);
    }

    /**
     * Status 3 shows the notice in every case, status 1 only when there is no QR code, and status
     * 2 only when there is one. Any other status, or a null item, gives false. Example: status 2
     * with a null QR code fails the final check and gives false.
     */
    public static boolean isShowStopService(RideCodeInfoItem rideCodeInfoItem, RideQRCodeInfo rideQRCodeInfo) {
        if (rideCodeInfoItem == null) {
            return false;
        }
        LogC.info(TAG, "isShowStopService status: " + rideCodeInfoItem.getStatus());
        if (rideCodeInfoItem.getStatus() == 3) {
            return true;
        }
        if (rideQRCodeInfo == null && rideCodeInfoItem.getStatus() == 1) {
            return true;
        }
        if (rideQRCodeInfo == null || rideCodeInfoItem.getStatus() != 2) {
            return false;
        }
        return true;
    }

    /**
     * Wraps each stored QR code in a CardListItem of group 9, with its card id as issuer id and
     * its card name. The returned list is always newly created, so it is empty rather than null
     * when nothing is stored.
     */
    public static List<CardListItem> getRideCodeInfoList(Context context) {
        List<CardListItem> arrayList = new ArrayList();
        RideQRCodeDataOperator rideQRCodeDataOperator = new RideQRCodeDataOperator(context);
        List rideQRCodeInfoList = rideQRCodeDataOperator.queryRideQRCodes();
        if (ListUtils.isEmpty(rideQRCodeInfoList)) {
            LogC.info(TAG, "getRideCodeInfoList rideQRCodeInfoList is null");
            return arrayList;
        }
        Iterator it = rideQRCodeInfoList.iterator();
        while (it.hasNext()) {
            RideQRCodeInfo rideQRCodeInfo = (RideQRCodeInfo) it.next();
            CardListItem cardListItem = new CardListItem();
            cardListItem.setCardGroup(9);
            cardListItem.setIssuerId(rideQRCodeInfo.getCardId());
            cardListItem.setName(rideQRCodeInfo.getCardName());
            arrayList.add(cardListItem);
        }
        LogC.info(TAG, "getRideCodeInfoList rideQRCodeInfoList size is " + rideQRCodeInfoList.size());
        return arrayList;
    }

    /**
     * Gives the stored card name for cardId, or the generic ride code title when no row is found.
     * It gives "" for a null context or an empty id.
     */
    public static String getRideCodeTitle(String cardId, Context context) {
        if (context == null || TextUtils.isEmpty(cardId)) {
            return "";
        }
        RideCodeInfoItem rideCodeInfoItem = new RideCodeDataOperator(context).queryByCardId(cardId);
        if (rideCodeInfoItem != null) {
            return rideCodeInfoItem.getCardName();
        }
        return context.getString(R.string.transportation_ridecode_title);
    }

    /**
     * Only the type "ridecode" has any effect: it sets both navigation flags and closes the swipe
     * result page by class name.
     */
    public static void handleRideCodeJump(Context context, String type) {
        if ("ridecode".equals(type)) {
            NFCPreferences.getInstance(context).putBoolean("is_from_swipe", true);
            NFCPreferences.getInstance(context).putBoolean("ride_code_dump_from_h5", true);
            WalletActivityManager.finishActivity(SwipeResultActivity.class.getName());
        }
    }

    /**
     * Screen type 1 gets 26% of the screen width and other types get half. Example: a 1080 px
     * screen gives 280 px (280.8 truncated by the int cast) or 540 px.
     */
    public static void setButtonMinWidth(Context context, Button button) {
        if (context != null && button != null) {
            int screenWidth = UiUtil.getScreenWidth(context);
            if (1 == UiUtil.getScreenType(context)) {
                button.setMinWidth((int) (((double) screenWidth) * 0.26d));
            } else {
                button.setMinWidth(screenWidth / 2);
            }
        }
    }

    /**
     * The card whose unpaid ride is being repaid, kept while the repay detail page is open.
     */
    public static volatile String repayCardId = "";

    /**
     * A null argument is stored as "", so this setter never leaves the field null; volatile makes
     * the newest value visible to other threads.
     */
    public static void setRepayCardId(String cardId) { repayCardId = cardId == null ? "" : cardId; }

    public static String getRepayCardId() { return repayCardId; }

    /**
     * Forwards unchanged to showUnfinishedTrip.
     */
    public static boolean showRideCodeUnfinishedTrip(Context context, List<RideCodeTripInfo> list, RideCodeDataOperator rideCodeDataOperator,
            List<RideQRCodeInfo> qrCodeList, List<RideQRCodeInfo> otherQrCodeList) {
        return showUnfinishedTrip(context, list, rideCodeDataOperator, qrCodeList, otherQrCodeList);
    }

    /**
     * Forwards unchanged to showRepay.
     */
    public static boolean showRideCodeRePay(Context context, List<RideCodeConsumeRecordItem> list, RideCodeDataOperator rideCodeDataOperator,
            List<RideQRCodeInfo> qrCodeList, List<RideQRCodeInfo> otherQrCodeList) {
        return showRepay(context, list, rideCodeDataOperator, qrCodeList, otherQrCodeList);
    }

    /**
     * Forwards unchanged to jumpToRePayDetail.
     */
    public static void startRepayDetail(Context context, RideCodeConsumeRecordItem item, RideQRCodeInfo rideQRCodeInfo) {
        jumpToRePayDetail(context, item, rideQRCodeInfo);
    }
}
