/*
 * Static helpers for the transport-card screens: they map error codes and card status codes to
 * toasts and button or description text, size and animate QR image views, check phone numbers and
 * config values, and route ride-code pushes to the ride-code module when the "DFBusiness" bundle
 * is installed. The class also keeps process-wide card-list caches in public static fields.
 * updateCardCaches replaces their contents together and clearRideCodeCache empties three of them
 * plus the ride-code caches. Callers share these fields with no locking; only issuerCardMap is a
 * concurrent map.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.dics.GetDicUtil;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.huawei.nfc.R;
import com.huawei.nfc.carrera.lifecycle.retryissueorretryrecharge.RetryIssueCardOrRetryRechargeService;
import com.huawei.nfc.carrera.lifecycle.util.PushUtil;
import com.huawei.nfc.carrera.lifecycle.util.ServiceUtils;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.NfcCommonUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.protocol.TransportationRideCodeManagerApi;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.transportationcard.function.ridecode.RideCodeSupportUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {
    /**
     * Accepts exactly 11 digits where the first is 1 and the second is 3 to 9. For example,
     * "13812345678" matches and "12812345678" does not; since the pattern is anchored, spaces or a
     * leading "+86" also fail.
     */
    public static final Pattern MOBILE_PATTERN =
                    Pattern.compile("^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");

    public static boolean cardListLoaded = false;

    public static ArrayList<SupportedTrafficCardListItem> supportedCardList = new ArrayList<>();

    /**
     * Holds the opened-card list passed to updateCardCaches; clearRideCodeCache empties it.
     */
    public static ArrayList<SupportedTrafficCardListItem> cachedCardList = new ArrayList<>();

    /**
     * Holds the full supported-card list passed to updateCardCaches; clearRideCodeCache empties
     * it.
     */
    public static ArrayList<SupportedTrafficCardListItem> cachedSupportedList = new ArrayList<>();

    /**
     * Card lists keyed by string, replaced as a whole by updateCardCaches. Because it is a
     * ConcurrentHashMap, putAll throws NullPointerException for a null key or value in the source
     * map.
     */
    public static ConcurrentHashMap<String, List<SupportedTrafficCardListItem>> issuerCardMap =
                    new ConcurrentHashMap<>();

    /**
     * Filled only through setPendingCardList, which replaces its contents.
     */
    public static ArrayList<SupportedTrafficCardListItem> pendingCardList = new ArrayList<>();

    /**
     * Replaced by updateCardCaches; clearRideCodeCache leaves it as it is.
     */
    public static List<TrafficCardListItem> trafficCardItems = new ArrayList<>();

    /**
     * Read and written through getWaitingForResult and setWaitingForResult.
     */
    public static boolean waitingForResult = false;

    /** Whether the open-card list must check the NXP space of the device (set by the card list loader). */
    public static boolean initialized = false;

    /** Whether the card being opened must check the NXP space of the device (set when a card is clicked). */
    public static boolean isCheckNxpSpace = false;

    public static final String TAG = CommonUtil.class.getSimpleName();

    /**
     * Shows a short toast for a known error code and returns true; any other code returns false
     * with no toast, so the caller must handle it. Several codes share one message: 21, 22 and
     * 12004 use the blacklist string, 20 and 12001 to 12003 use the read-failure string, and 24
     * and 12009 use the overdraft string.
     */
    public static boolean handleErrorCode(Context context, int code, String issuerId) {
        LogC.debug(TAG, "handleErrorCode " + code);
        switch (code) {
            case -2:
                showToast(context, com.huawei.wallet.transportationcard.R.string.nfc_bindcard_error_connection_failed);
                return true;
            case 24:
                showToast(context, com.huawei.wallet.transportationcard.R.string.nfc_bus_offline_card_overdraft_error_new);
                return true;
            case 21:
                showToast(context, com.huawei.wallet.transportationcard.R.string.nfc_bus_offline_card_in_blacklist_new);
                return true;
            case 11:
                showToast(context, com.huawei.wallet.transportationcard.R.string.nfc_bindcard_error_no_network_failed);
                return true;
            case 20:
                showToast(context, com.huawei.wallet.transportationcard.R.string.nfc_bus_offline_read_card_failed_new);
                return true;
            case 22:
                showToast(context, com.huawei.wallet.transportationcard.R.string.nfc_bus_offline_card_in_blacklist_new);
                return true;
            case 12001:
            case 12002:
            case 12003:
                showToast(context, com.huawei.wallet.transportationcard.R.string.nfc_bus_offline_read_card_failed_new);
                return true;
            case 12004:
                showToast(context, com.huawei.wallet.transportationcard.R.string.nfc_bus_offline_card_in_blacklist_new);
                return true;
            case 23:
            case 12005:
                // For codes 23 and 12005, only the two listed issuer ids get the chip-amount
                // message; every other issuer, including a null id, gets the balance-error
                // message.
                if ("90000028".equals(issuerId) || "t_ls_beijing".equals(issuerId)) {
                    showToast(context,
                            com.huawei.wallet.transportationcard.R.string.transportation_nfc_traffic_card_detail_chip_amount_error);
                } else {
                    showToast(context, com.huawei.wallet.transportationcard.R.string.nfc_bus_offline_card_balance_error_new);
                }
                return true;
            case 12009:
                showToast(context, com.huawei.wallet.transportationcard.R.string.nfc_bus_offline_card_overdraft_error_new);
                return true;
            default:
                return false;
        }
    }

    /**
     * Shrinks the QR view from full size to the ratio of the dp40 and dp190 dimensions over 500
     * ms. The pivot is set first, so the scale runs toward a point near the lower-left corner and
     * not the centre. A null context or view does nothing.
     */
    public static void playScaleAnimation(Context context, ImageView bus_code_ImageViewQr) {
        if (context == null || bus_code_ImageViewQr == null) {
            return;
        }

        // 放大倍率
        float scale = (float) context.getResources().getDimensionPixelSize(com.huawei.wallet.transportationcard.R.dimen.dp40)
                / context.getResources().getDimensionPixelSize(com.huawei.wallet.transportationcard.R.dimen.dp190);
        // 缩放动画处理
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(bus_code_ImageViewQr, "scaleX", 1.0f, scale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(bus_code_ImageViewQr, "scaleY", 1.0f, scale);

        float pivotX = context.getResources().getDimensionPixelSize(com.huawei.wallet.transportationcard.R.dimen.dp12);
        float pivotY;
        // On screens with density above 3.0, the vertical pivot sits dp48 above the dp190 height;
        // otherwise it sits dp12 above it.
        if (context.getResources().getDisplayMetrics().density > 3.0f) {
            pivotY = context.getResources().getDimensionPixelSize(com.huawei.wallet.transportationcard.R.dimen.dp190)
                    - context.getResources().getDimensionPixelSize(com.huawei.wallet.transportationcard.R.dimen.dp48);
        } else {
            pivotY = context.getResources().getDimensionPixelSize(com.huawei.wallet.transportationcard.R.dimen.dp190)
                    - context.getResources().getDimensionPixelSize(com.huawei.wallet.transportationcard.R.dimen.dp12);
        }
        bus_code_ImageViewQr.setPivotX(pivotX);
        bus_code_ImageViewQr.setPivotY(pivotY);
        //动画集合配置
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }

    /**
     * Text for the card's action button. While the retry service runs for this issuer, both retry
     * actions give the "retrying" text and any other action falls back to the status text. When no
     * retry is running, a no-prepay card gets an empty string and other cards get the status text.
     */
    public static String getCardStatusText(Context context, String physicsIssuerId, int bankCardStatus) {
        boolean isRetryDeviceRunning = isRetryServiceRunning(context, physicsIssuerId);
        if (isRetryDeviceRunning) {
                String action = PushUtil.getRetryAction();
                if ("retry.issuecard".equals(action)) {
                    return context.getString(R.string.retrying);
                } else if ("retry.rechagre".equals(action)) {
                    return context.getString(R.string.retrying);
                } else {
                    return getRetryButtonText(context, bankCardStatus);
                }
        }

        if (NoPrePayCardUtil.isNoPrePayCard(physicsIssuerId)) {
            return "";
        }
        return getRetryButtonText(context, bankCardStatus);
    }

    /**
     * True only when the retry service is running and its stored issuer id equals physicsIssuerId.
     * physicsIssuerId must not be null, because equals is called on it.
     */
    public static boolean isRetryServiceRunning(Context context, String physicsIssuerId) {
        boolean isRetryServiceRunning = ServiceUtils.isServiceRunning(context,
                RetryIssueCardOrRetryRechargeService.class.getSimpleName());
        String retryDeviceId = PushUtil.getRetryIssuerId();

        return (isRetryServiceRunning && physicsIssuerId.equals(retryDeviceId));
    }

    /**
     * Maps a card status to the button label and upper-cases it with the default locale. A status
     * not listed gives an empty string, which stays empty after upper-casing.
     */
    public static String getRetryButtonText(Context context, int bankCardStatus) {
        String retryButtonText = "";
        switch (bankCardStatus) {
            case 1:
                retryButtonText = context.getResources().getString(R.string.nfc_card_instruction_active);
                break;
            case 11:
            case 12:
            case 13:
            case 19:
            case 21:
            case 28:
            case 29:
            case 30:
            case 36:
            case 93:
            case 94:
                retryButtonText = context.getResources().getString(R.string.nfc_retry);
                break;
            case 15:
            case 16:
            case 22:
                // 转出失败
                retryButtonText = context.getResources().getString(R.string.nfc_transfer_out_failed_retry_btn);
                break;
            case 14:
            case 17:
            case 18:
                // 转入失败
                retryButtonText = context.getResources().getString(R.string.nfc_transfer_in_failed_retry_btn);
                break;
            case 92:
            case 99:
                // 禁用中
                retryButtonText = context.getResources().getString(R.string.nfc_contact_to_huawei_client);
                break;
            default:
                break;
        }
        return retryButtonText.toUpperCase(Locale.getDefault());
    }

    public static boolean getWaitingForResult() {
        return waitingForResult;
    }

    public static void setWaitingForResult(boolean waitingForResult) {
        CommonUtil.waitingForResult = waitingForResult;
    }

    /**
     * Maps a card status to its description line; an unlisted status or a null context gives "".
     * For the failed-activation group, the text depends on whether the issuer supports activation
     * and, if it does, on whether it is a no-prepay card.
     */
    public static String getCardStatusDescription(Context context, int bankCardStatus, IssuerInfoItem issuerInfoItem) {
        String statusString = "";

        if (context == null) {
            return statusString;
        }
        switch (bankCardStatus) {
            case 1:
                statusString = context.getResources().getString(R.string.nfc_card_please_active);
                break;
            case 3:
                statusString = context.getResources().getString(R.string.nfc_card_instruction_nullifying);
                break;
            case 92:
            case 99:
                statusString = context.getResources().getString(R.string.nfc_card_instruction_lock);
                break;
            case 95:
            case 96:
            case 97:
            case 98:
                statusString = context.getResources().getString(R.string.nfc_card_instruction_loading);
                break;
            case 11:
            case 12:
            case 13:
            case 19:
            case 23:
            case 30:
            case 36:
            case 93:
            case 94:
                if (IssuerInfoUtils.isActivationSupported(issuerInfoItem)) {
                    if (NoPrePayCardUtil.isNoPrePayCard(issuerInfoItem.getIssuerId())) {
                        statusString = context.getString(
                                com.huawei.wallet.transportationcard.R.string.nfc_waiting_for_active_card);
                    } else {
                        statusString = context.getString(
                                com.huawei.wallet.transportationcard.R.string.transportation_activate_failed);
                    }
                } else {
                    statusString = context.getString(
                            com.huawei.wallet.transportationcard.R.string.nfc_card_instruction_card_rebind);
                }
                break;
            case 115:
            case 122:
                statusString = context.getResources().getString(
                        com.huawei.wallet.transportationcard.R.string.transportation_continue_upgrade_des);
                break;
            case 29:
                statusString = context.getResources().getString(
                        com.huawei.wallet.transportationcard.R.string.transportation_deleting_card);
                break;
            case 21:
                statusString = context.getResources().getString(
                        com.huawei.wallet.transportationcard.R.string.transportation_deleting_card);
                break;
            case 32:
            case 33:
            case 34:
            case 35:
                statusString = context.getString(com.huawei.wallet.transportationcard.R.string.transportation_card_lock_tips);
                break;
            case 15:
            case 16:
            case 22:
                // Drops the full-width full stop "。" from this one string so the description ends
                // without it.
                statusString = context.getResources().getString(R.string.nfc_transfer_out_failed_retry_des).replace("。", "");
                break;
            case 14:
            case 17:
            case 18:
                statusString = context.getResources().getString(R.string.nfc_transfer_in_failed_retry_des);
                break;
            default:
                break;
        }
        return statusString;
    }

    /**
     * Makes the image view square, with a side of 80% of the smaller of screen width and half the
     * screen height. For example, on a 1080 by 2340 screen, half the height is 1170, so length is
     * 1080 and each side becomes 864 pixels. A null view or context does nothing.
     */
    public static void resizeImageView(ImageView imageView, Context context) {
        if (imageView == null || context == null) {
            return;
        }

        int width = UiUtil.getScreenWidth(context);
        int height = UiUtil.getScreenHeight(context);
        double scale = 0.8;
        int length;
        if (width < height / 2) {
            length = width;
        } else {
            // Integer division: an odd height rounds down before the comparison and the scaling.
            length = height/2;
        }

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = (int)(length * scale);
        layoutParams.height = (int)(length * scale);
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Matches three fixed issuer id literals; null gives false.
     */
    public static boolean isShenzhenTrafficCard(String issuerId) {
        return "90000025".equals(issuerId) || "t_vfc_szt".equals(issuerId) || "t_szds_shenzhen".equals(issuerId);
    }

    /**
     * Empty input, as judged by StringUtil.isEmpty with its true flag, is rejected before the
     * pattern runs, so null never reaches the matcher.
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        if (StringUtil.isEmpty(phoneNumber, true)) {
            return false;
        }
        Matcher matcher = MOBILE_PATTERN.matcher(phoneNumber);
        return matcher.matches();
    }

    /**
     * The local lists, the issuer map and RideCodeSupportUtil's cache are cleared first. They are
     * therefore cleared even when the "DFBusiness" bundle is missing, and only the module's stored
     * ride codes are skipped in that case.
     */
    public static void clearRideCodeCache(Context context) {
        cachedSupportedList.clear();
        cachedCardList.clear();
        issuerCardMap.clear();
        RideCodeSupportUtil.clearCache();

        if (!BundleDFManager.getInstance().isModuleInstalled("DFBusiness")) {
            return;
        }
        TransportationRideCodeManagerApi manager = Router.getRideCodeManager(context);
        manager.clearRideCodes(context);
    }

    public static void resetScreenBrightness(Activity activity) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // 设置为系统默认亮度
        attributes.screenBrightness = -1;
        activity.getWindow().setAttributes(attributes);
    }

    /**
     * Null or empty input is returned unchanged. A RuntimeException inside the loop is logged and
     * the original input is returned, not a partly edited string.
     */
    public static String removeParentheses(String contentStr) {
        String changeStr = contentStr;
        if (TextUtils.isEmpty(changeStr)) {
            return changeStr;
        }
        try {
            // Each pass removes the span from the first "(" to the first ")" after it and every other copy
            // of that exact span. For example, "Card (A) (B)" becomes "Card  " after two passes,
            // and the spaces are kept.
            while (changeStr.contains("(") && changeStr.contains(")")) {
                int start = changeStr.indexOf("(");
                int end = changeStr.indexOf(")", start);
                // Stops when no ")" follows the first "(", as in ")x(", which contains both
                // characters but has no closed pair. Without this check, substring would run with
                // an end before the start.
                if (end < 0) {
                    break;
                }
                // With nesting, the cut ends at the first ")", not the matching one. For example,
                // "a(b(c)d)" loses "(b(c)" and becomes "ad)", and the loop then stops because no
                // "(" is left.
                String delStr = changeStr.substring(start, end + 1);
                changeStr = changeStr.replace(delStr, "");
            }

            return changeStr;
        } catch (RuntimeException e) {
            LogC.info(TAG, "getDeviceOriginalNameMsg exception");
            return contentStr;
        }
    }

    public static void openSwipeActivity() {
        WalletActivityManager.openActivity("com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
    }

    /**
     * Prints the number with no fraction digits and no grouping, using DecimalFormat's default
     * half-even rounding. For example, "12.5" gives "12", "13.5" gives "14" and "1234567" stays
     * "1234567". Empty or null gives "", and a non-numeric string throws NumberFormatException
     * from BigDecimal, which is not caught here.
     */
    public static String formatIntegerString(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        BigDecimal string = new BigDecimal(s);
        DecimalFormat format = new DecimalFormat("#0");
        return format.format(string);
    }

    /**
     * True when any TA card entry has the same issuer id as the item and a card status in the
     * fixed list. A null context, null item or null TA list gives false. The item's issuer id must
     * not be null, because equals is called on it.
     */
    public static boolean isTaCardSupported(TrafficCardListItem cardItem, Context context) {
        if (context == null || cardItem == null) {
            return false;
        }
        WalletTaManager walletTaManager = WalletTaManager.getInstance(context);
        ArrayList<TACardInfo> taCardInfoList = walletTaManager.getTaCardInfoList();
        if (taCardInfoList == null) {
            LogC.info("CommonUtil", "taCardInfos is null");
            return false;
        }
        List<Integer> supportTaType = Arrays.asList(1, 2, 101, 11, 13, 30, 14, 22, 122);
        for (TACardInfo taCardInfo : taCardInfoList) {
            if (cardItem.getIssuerId().equals(taCardInfo.getIssuerId())
                    && supportTaType.contains(taCardInfo.getCardStatus())) {
                return true;
            }
        }
        return false;
    }

    public static void showToast(final Context context, final int strId) {
        Toast.makeText(context, strId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Prefers "appID" and falls back to "spID" only when appID is null or empty. The fallback is
     * returned as stored, so it can be null when neither key is present, while a null or empty map
     * gives "".
     */
    public static String getAppOrSpId(Map<String, String> kvConfigs) {
        if (kvConfigs == null || kvConfigs.isEmpty()) {
            return "";
        }
        String appId = kvConfigs.get("appID");
        String spId = kvConfigs.get("spID");
        if (!TextUtils.isEmpty(appId)) {
            return appId;
        }
        return spId;
    }

    /**
     * Tries the account's security phone, then the account name, then the device phone number, and
     * returns the first that passes isValidPhoneNumber. If none passes, it returns "".
     */
    public static String getAccountPhoneOrName(Context context) {
        String result;
        result = AccountManager.getInstance().getAccountInfo().getSecurityPhone();
        if (isValidPhoneNumber(result)) {
            return result;
        }
        result = AccountManager.getInstance().getAccountInfo().getAccountName();
        if (isValidPhoneNumber(result)) {
            return result;
        }
        result = NfcCommonUtil.getPhoneNumber(context);
        if (isValidPhoneNumber(result)) {
            return result;
        }

        return "";
    }

    /**
     * Gives false without parsing when the "DFBusiness" bundle is missing or no ride-code manager
     * is returned. Otherwise the manager's own result is passed back.
     */
    public static boolean handleRideCodePush(String pushMsg, Context context) {
        if (!BundleDFManager.getInstance().isModuleInstalled("DFBusiness")) {
            return false;
        }
        TransportationRideCodeManagerApi manager = Router.getRideCodeManager(context);
        if (manager == null) {
            return false;
        }
        return manager.parseRideCodePush(pushMsg, context);
    }

    /** A traffic push no other handler took: the ride-code module parses it when installed. */
    public static boolean dealWithTrafficPush(String pushMsg, Context context) {
        return handleRideCodePush(pushMsg, context);
    }

    /**
     * True as soon as one combination card has card type 2. An empty or null list, or a list with
     * no such card, gives false.
     */
    public static boolean hasHwPayBankCard() {
        LogC.info(TAG, "isHwPayBindBankCard");
        List<DBCombinationBankCardInfo> combinationBankCardInfoList =
                        DBCombinationBankCardManager.getInstance(BaseCommonContext.getContext()).getAllCombinationCards();
        if (ListUtils.isEmpty(combinationBankCardInfoList)) {
            LogC.info(TAG, "combinationBankCardInfoList is empty");
            return false;
        }
        boolean hasHwPayCard = false;
        for (DBCombinationBankCardInfo hwPayBankCardInfo : combinationBankCardInfoList) {
            if (hwPayBankCardInfo.getCardType() == 2) {
                hasHwPayCard = true;
                LogC.info(TAG, "combinationBankCardInfoList has bind hwPay");
                break;
            }
        }
        if (!hasHwPayCard) {
            return false;
        }
        return true;
    }

    /**
     * Replaces the contents of the shared list in place, so code holding a reference to
     * pendingCardList sees the new items.
     */
    public static void setPendingCardList(List<SupportedTrafficCardListItem> list) {
        pendingCardList.clear();
        pendingCardList.addAll(list);
    }

    /**
     * Replaces all four caches in place in this order: supported list, opened list, issuer map,
     * card items. Readers holding these same objects see the new contents, and the caller's lists
     * are copied in, not kept.
     */
    public static void updateCardCaches(ArrayList<SupportedTrafficCardListItem> trafficCardInfoList,
                                        ArrayList<SupportedTrafficCardListItem> openedCardList,
                                        Map<String, List<SupportedTrafficCardListItem>> cardListMap,
                                        List<TrafficCardListItem> cardItemList) {
        cachedSupportedList.clear();
        cachedSupportedList.addAll(trafficCardInfoList);
        cachedCardList.clear();
        cachedCardList.addAll(openedCardList);
        issuerCardMap.clear();
        issuerCardMap.putAll(cardListMap);
        trafficCardItems.clear();
        trafficCardItems.addAll(cardItemList);
    }

    /** Whether the cached card lists were built for the coupon entry (set with the caches). */
    private static boolean cachedFromCoupon = false;

    public static void setCachedFromCoupon(boolean fromCoupon) {
        cachedFromCoupon = fromCoupon;
    }

    public static boolean isCachedFromCoupon() {
        return cachedFromCoupon;
    }

    /**
     * Glide.get returns the shared instance when it succeeds, so the result is true. If it throws
     * IllegalStateException, the exception is logged and false is returned; other exceptions
     * propagate.
     */
    public static boolean isGlideInitialized(Context context) {
        Glide glide = null;
        try {
            glide = Glide.get(context);
        } catch (IllegalStateException e) {
            LogC.e(TAG, "checkGlideInit is initing");
        }
        return glide != null;
    }

    /**
     * Same result as getAppOrSpId, including its spID fallback.
     */
    public static String getAppId(Map<String, String> kvConfigs) {
        return getAppOrSpId(kvConfigs);
    }

    /**
     * Same check as isValidPhoneNumber.
     */
    public static boolean isValidMobilePhone(String phoneNumber) {
        return isValidPhoneNumber(phoneNumber);
    }

    /**
     * Same check as isValidPhoneNumber.
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        return isValidPhoneNumber(phoneNumber);
    }

    /**
     * Same result as isGlideInitialized, which calls Glide.get.
     */
    public static boolean isGlideAvailable(Context context) {
        return isGlideInitialized(context);
    }

    /**
     * Whether the city is one of the special travel cities listed in the transport config ("A|B").
     */
    public static boolean isSpecialCityCode(String cityCode) {
        // The config value is split on a literal "|", escaped because split takes a regex. For
        // example, "A|B" yields A and B, so "B" matches. An empty city code or a missing config
        // value gives false.
        String cities = GetDicUtil.getDicValue("transport_card_general_config", "special_citys_for_travel");
        return !TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(cities)
                && Arrays.asList(cities.split("\\|")).contains(cityCode);
    }

    /**
     * Whether an issuer of this mode is left out of the domestic card lists: the overseas mode
     * (15, as IssuerInfoUtils.isOverseasIssuer reads it), whose cards open and move through the
     * overseas pages. A missing mode is not refused here.
     */
    public static boolean isUnsupportedMode(String issuerMode) {
        // TextUtils.equals handles null, so a null mode gives false.
        return TextUtils.equals("15", issuerMode);
    }

    /**
     * Cards of a special travel city are never moved (the rule CrossBusCardUtil.buildCardSupport
     * applies); an unknown issuer is not refused here.
     */
    public static boolean isTransferUnsupportedCard(String issuerId) {
        // Each call runs a database lookup by issuer id; no issuer row, or a row whose city is not
        // in the special list, gives false.
        IssuerInfoItem item = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext())
                .queryIssuerInfo(issuerId);
        return item != null && isSpecialCityCode(item.getCityCode());
    }
}
