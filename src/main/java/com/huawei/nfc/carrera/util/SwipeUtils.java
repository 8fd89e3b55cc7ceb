/*
 * Static helpers for the card swipe screens: they filter the wallet's card list for different
 * entry points, size the card view from the screen, parse a swipe card JSON, and decide when swipe
 * feedback is shown for access and Mifare blank cards. The list filters build a new list and leave
 * the input untouched; prepareCheckAndShowInfos instead flags its entries in place. Feedback state
 * lives in UserCenterPreferences under keys ending in the card aid: isShowSwipeCardFeedBack reads
 * it through isFirstSwipe and isHideExpired and advances it with setHintCount. cardNumWithoutBank
 * is shared static state, and countCardNumWithoutBank must fill it before getCardNumWithoutBank is
 * read.
 */
package com.huawei.nfc.carrera.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.UsageRecodeInfo;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.swipe.SwipeResultActivity;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.passcommon.base.passcomponent.model.SwipeCardInfoBean;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SwipeUtils {
    public static final String TAG = "SwipeUtils";
    /**
     * Millisecond waits used by isHideExpired: 86400000 is 24 hours, and the next two are three
     * and seven times that.
     */
    public static final long ONE_DAY_MILLIS = 86400000;
    public static final long THREE_DAYS_MILLIS = 259200000;
    public static final long SEVEN_DAYS_MILLIS = 604800000;
    /**
     * Share of the shorter screen side that a card takes before margins; calcCardWidth uses it
     * when the screen layout type or the multi-window type is 1.
     */
    public static final double CARD_WIDTH_RATIO = 0.52d;
    /**
     * Written by countCardNumWithoutBank and read by getCardNumWithoutBank. Because it is static
     * and shared by all callers, it holds the count from the most recent list counted, and it is 0
     * until the first count.
     */
    public static int cardNumWithoutBank = 0;
    // card groups that are left out of the home card list
    public static final HashSet<Integer> EXCLUDED_CARD_GROUPS = new HashSet<Integer>() {
        {
            add(Integer.valueOf(1));
            add(Integer.valueOf(2));
            add(Integer.valueOf(3));
            add(Integer.valueOf(8));
            add(Integer.valueOf(42));
            add(Integer.valueOf(20));
            add(Integer.valueOf(9));
            add(Integer.valueOf(40));
            add(Integer.valueOf(41));
            add(Integer.valueOf(36));
        }
    };

    public static int getCardWidth(Context context) {
        return calcCardWidth(context, false);
    }

    public static int calcCardWidth(Context context, boolean isConvertDp) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        // The shorter side is used, so the width comes out the same in portrait and landscape.
        int screenWidth = Math.min(widthPixels, heightPixels);
        // The cast applies to the margin for one side, which is then doubled to cover both sides.
        // With isConvertDp that margin is 24 dp converted to pixels; otherwise it is the
        // dim_margin_24 resource.
        int margin = (int) (isConvertDp ? DisplayUtil.dpToPx(context, 24) : context.getResources().getDimension(R.dimen.dim_margin_24)) * 2;
        int cardWidth;
        // Example: on a 1080 x 2340 screen with a 72 px side margin, a layout or multi-window type
        // of 1 gives (int)(1080 * 0.52) - 144 = 417, and any other type gives 1080 - 144 = 936.
        if (UiUtil.getScreenLayoutType(context, null) == 1 || UiUtil.getMultiWindowType(context, null) == 1) {
            cardWidth = ((int) (screenWidth * CARD_WIDTH_RATIO)) - margin;
        } else {
            cardWidth = screenWidth - margin;
        }
        LogC.printInfo(TAG, "calcCardWidth screenWidth is " + screenWidth + ",screenHeight is " + heightPixels + ",cardWidth is " + cardWidth, false);
        return cardWidth;
    }

    public static SwipeCardInfoBean parseSwipeCardInfo(String jsonString) {
        // Empty input gives null without any parsing. A JSON error below also gives null, while a
        // missing key only leaves that one field null.
        if (TextUtils.isEmpty(jsonString)) {
            LogC.printWarn("SwipeCardInfoBean", "serviceCardJsonString is null", false);
            return null;
        }
        SwipeCardInfoBean swipeCardInfoBean = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            swipeCardInfoBean = new SwipeCardInfoBean(getStringOrNull(jsonObject, "passTypeIdentifier"), getStringOrNull(jsonObject, "cardName"), getStringOrNull(jsonObject, "cardDescription"), getStringOrNull(jsonObject, "cardImage"));
        } catch (JSONException e) {
            LogC.printError("ServiceCardJsonBaseAdapter", "convert serviceCardJson is error : JSONException ", false);
        }
        return swipeCardInfoBean;
    }

    public static void countCardNumWithoutBank(List<CardListItem> list) {
        LogC.info(TAG, "countCardNumWithoutBank");
        // The count is reset first, so repeated calls do not add up. Each item whose card group is
        // anything other than 1 is counted.
        cardNumWithoutBank = 0;
        for (CardListItem cardListItem : list) {
            if (1 != cardListItem.getCardGroup()) {
                cardNumWithoutBank++;
            }
        }
    }

    public static List<CardListItem> filterBlueStdCarCard(List<CardListItem> list) {
        ArrayList<CardListItem> arrayList = new ArrayList<>();
        if (list == null) {
            LogC.info(TAG, "filterBlueStdCarCard: listItems is null");
            return arrayList;
        }
        LogC.info(TAG, "filterBlueStdCarCard filter");
        for (CardListItem cardListItem : list) {
            if (cardListItem != null) {
                String whitePassTypeID = cardListItem.getWhitePassTypeID();
                String productId = cardListItem.getProductId();
                // An item is dropped only when it is a blue standard car key that CarKeyUtil
                // reports as unsupported for its product id. Null items are dropped as well.
                if (!CarKeyUtil.isBlueStdCarKey(whitePassTypeID) || CarKeyUtil.isCarKeySupported(whitePassTypeID, productId)) {
                    arrayList.add(cardListItem);
                }
            }
        }
        return arrayList;
    }

    /** filterCards for a swipe that neither comes from field-on nor from card detail. */
    public static List<CardListItem> filterCards(List<CardListItem> list) {
        return filterCards(list, new SwipeVariable());
    }

    public static List<CardListItem> filterCards(List<CardListItem> list, SwipeVariable swipeVariable) {
        ArrayList<CardListItem> arrayList = new ArrayList<>();
        if (list == null) {
            LogC.info(TAG, "filterCards, listItems is null");
            return arrayList;
        }
        for (CardListItem cardListItem : list) {
            // Null items are skipped. When the swipe comes from field-on, bank cards are skipped
            // too.
            if (cardListItem != null && (!swipeVariable.isFromFieldOn() || !BankCardCommonUtil.isBankCard(cardListItem))) {
                // Cards from issuer ticket_event_oversea are kept only when the swipe comes from
                // card detail.
                if (swipeVariable.isFromCardDetail() || !"ticket_event_oversea".equals(cardListItem.getIssuerId())) {
                    String whitePassTypeID = cardListItem.getWhitePassTypeID();
                    String productId = cardListItem.getProductId();
                    boolean isNotActivated = !CarKeyUtil.isCarKeyActivated(whitePassTypeID, productId);
                    boolean isBlueStdCarKey = CarKeyUtil.isBlueStdCarKey(whitePassTypeID);
                    boolean isNotSupported = !CarKeyUtil.isCarKeySupported(whitePassTypeID, productId);
                    // A car key is dropped only when all three checks hold: it is blue standard,
                    // it is unsupported and it is not activated. A blue standard key that is
                    // activated but unsupported is still kept.
                    if (!(isBlueStdCarKey && isNotSupported && isNotActivated)) {
                        arrayList.add(cardListItem);
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * The cards that can pay: null and unsupported cards (BankCardCommonUtil.isUnsupportedCard)
     * are dropped, as the swipe card data does after filterCards. A null list gives an empty list.
     */
    public static List<CardListItem> filterValidCards(List<CardListItem> list) {
        ArrayList<CardListItem> validCards = new ArrayList<>();
        if (list == null) {
            return validCards;
        }
        for (CardListItem cardListItem : list) {
            if (cardListItem != null && !BankCardCommonUtil.isUnsupportedCard(cardListItem)) {
                validCards.add(cardListItem);
            }
        }
        return validCards;
    }

    public static List<CardListItem> removeOverseaEventTickets(List<CardListItem> list) {
        ArrayList<CardListItem> arrayList = new ArrayList<>();
        // Kept items stay in list order.
        for (int i = 0; i < list.size(); i++) {
            if (!"ticket_event_oversea".equals(list.get(i).getIssuerId())) {
                arrayList.add(list.get(i));
            }
        }
        return arrayList;
    }

    public static List<CardListItem> filterTransportCardAndBankCard(List<CardListItem> list) {
        ArrayList arrayList = new ArrayList();
        if (list == null) {
            LogC.info(TAG, "filterTransportCardAndBankCard: listItems is null");
            return arrayList;
        }
        LogC.info(TAG, "filter: is from home");
        for (CardListItem cardListItem : list) {
            // Each item goes through isHomeDisplayCard, so the home list leaves out the excluded
            // card groups and eid passes.
            if (isHomeDisplayCard(cardListItem)) {
                arrayList.add(cardListItem);
            }
        }
        return arrayList;
    }

    public static String getIssuerName(Context context, String issuerId) {
        String issuerName = "";
        // A null context, an empty issuer id, no stored issuer and an empty stored name all give
        // an empty string, never null.
        if (context == null || TextUtils.isEmpty(issuerId)) {
            return issuerName;
        }
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context).queryIssuerInfo(issuerId);
        return (issuerInfoItem == null || TextUtils.isEmpty(issuerInfoItem.getName())) ? issuerName : issuerInfoItem.getName();
    }

    public static int getCardNumWithoutBank() {
        return cardNumWithoutBank;
    }

    /**
     * An absent key gives null. A present key goes through JSONObject.getString, and any
     * JSONException it throws passes to the caller; parseSwipeCardInfo catches it.
     */
    public static String getStringOrNull(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject.has(key)) {
            return jsonObject.getString(key);
        }
        return null;
    }

    /**
     * Pair this with showRootAndSetHelpMargin: the bottom margin returned here is the value that
     * method restores. If tv_help_config is absent, nothing is hidden and 0 is returned, which
     * makes the later restore do nothing.
     */
    public static int hideRootAndGetHelpMargin(Activity activity) {
        TextView textView = (TextView) activity.findViewById(R.id.tv_help_config);
        int bottomMargin = 0;
        if (textView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            View view = (RelativeLayout) activity.findViewById(R.id.rl_root);
            bottomMargin = layoutParams.bottomMargin;
            // 8 is View.GONE, so the root layout is hidden and takes no layout space.
            view.setVisibility(8);
        }
        return bottomMargin;
    }

    public static boolean isHomeDisplayCard(CardListItem cardListItem) {
        // XOR with true negates the check, so a card stays a candidate when its group is not in
        // EXCLUDED_CARD_GROUPS.
        boolean contains = true ^ EXCLUDED_CARD_GROUPS.contains(Integer.valueOf(cardListItem.getCardGroup()));
        // A white pass type id that contains .eid. hides the card whatever its group. An empty id
        // leaves the group check as the result.
        return (TextUtils.isEmpty(cardListItem.getWhitePassTypeID()) || !cardListItem.getWhitePassTypeID().contains(".eid.")) ? contains : false;
    }

    public static boolean isFirstSwipe(Context context, List<UsageRecodeInfo> list, TACardInfo taCardInfo) {
        // An empty usage history always counts as a first swipe. On SwipeResultActivity, a history
        // of one record counts as well.
        if (list.isEmpty() || (list.size() <= 1 && (context instanceof SwipeResultActivity))) {
            return true;
        }
        // In any other case, only super_accesscard cards count, and only with exactly one record,
        // since an empty list already returned above.
        return TextUtils.equals(taCardInfo.getIssuerId(), "super_accesscard") && list.size() < 2;
    }

    public static boolean isHideExpired(Context context, String aid) {
        LogC.info(TAG, "isHideExpired begin");
        // The stored count (default 1) plus one picks how long to wait after the last feedback
        // time: a stored 1 waits over a day, 2 over three days and 3 over seven days, and any
        // other value never expires. Example: a stored 2 with the last time 80 hours ago gives 3,
        // and 80 h > 72 h, so the result is true.
        int hintCount = UserCenterPreferences.getInstance(context).getInt("swipe_card_hint_count" + aid, 1) + 1;
        // A missing time reads as 0, so the current clock is always past the wait.
        long feedbackTime = UserCenterPreferences.getInstance(context).getLong("swipe_card_feedback_time" + aid, 0L);
        LogC.info(TAG, "isHideExpired count : " + hintCount);
        LogC.debug(TAG, "isHideExpired time : " + feedbackTime);
        long currentTimeMillis = System.currentTimeMillis();
        if (hintCount == 2) {
            return currentTimeMillis - feedbackTime > ONE_DAY_MILLIS;
        } else if (hintCount == 3) {
            return currentTimeMillis - feedbackTime > THREE_DAYS_MILLIS;
        } else if (hintCount != 4) {
            return false;
        } else {
            return currentTimeMillis - feedbackTime > SEVEN_DAYS_MILLIS;
        }
    }

    public static boolean isHomeCardListEmpty(List<CardListItem> list) {
        return filterTransportCardAndBankCard(list).size() == 0;
    }

    public static boolean isMifareBlankCard(TACardInfo taCardInfo) {
        if (taCardInfo == null) {
            return false;
        }
        String extInfo = taCardInfo.getExtInfo();
        if (TextUtils.isEmpty(extInfo)) {
            return false;
        }
        String[] split = extInfo.split("\\|");
        // a third field of 0E or 0F marks a Mifare blank card
        boolean isBlankCard = split.length >= 3 && ("0E".equals(split[2]) || "0F".equals(split[2]));
        LogC.info(TAG, "initViewAgain: isMifareBlankCard = " + isBlankCard);
        return isBlankCard;
    }

    public static boolean isShowSwipeCardFeedBack(Context context, String aid) {
        if (TextUtils.isEmpty(aid)) {
            LogC.info(TAG, "isShowSwipeCardFeedBack aid = null");
            return false;
        }
        TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCard(aid);
        if (taCardInfo == null) {
            LogC.info(TAG, "isShowSwipeCardFeedBack taCardInfo = null");
            return false;
        }
        // Only cards of type 4 and Mifare blank cards can get feedback.
        if (taCardInfo.getCardType() != 4 && !isMifareBlankCard(taCardInfo)) {
            LogC.info(TAG, "isShowSwipeCardFeedBack card type is not blankCard and accessCard");
            return false;
        } else if (!TextUtils.isEmpty(UserCenterPreferences.getInstance(context).getString("swipe_card_feedback" + taCardInfo.getAid(), ""))) {
            return false;
        } else {
            LogC.debug(TAG, "isShowSwipeCardFeedBack aid:" + taCardInfo.getAid());
            List<UsageRecodeInfo> usageRecords = WalletCardInfoDBManager.getInstance(context).queryUsageRecordsByAid(taCardInfo.getAid());
            LogC.debug(TAG, "isShowSwipeCardFeedBack swipeInfoList size:" + usageRecords.size());
            // A first swipe shows feedback and starts the schedule with count 1 and time now, so
            // the next prompt waits over a day.
            if (isFirstSwipe(context, usageRecords, taCardInfo)) {
                LogC.info(TAG, "isShowSwipeCardFeedBack first swipe card");
                UserCenterPreferences.getInstance(context).putInt("swipe_card_hint_count" + aid, 1);
                UserCenterPreferences.getInstance(context).putLong("swipe_card_feedback_time" + aid, System.currentTimeMillis());
                return true;
            }
            // CELLINFO holds JSON. An empty value means a plain card, which follows the hint
            // schedule.
            String cellInfo = WhiteCardUtils.getPassFieldValue(taCardInfo.getPassTypeId(), taCardInfo.getPassId(), "CELLINFO");
            if (TextUtils.isEmpty(cellInfo)) {
                boolean isExpired = isHideExpired(context, aid);
                // The count is advanced after each prompt that is shown, which moves the schedule
                // to the next, longer wait. Once the count reaches 4, isHideExpired returns false
                // from then on.
                if (isExpired) {
                    setHintCount(context, aid);
                }
                return isExpired;
            } else {
                LogC.info(TAG, "isShowSwipeCardFeedBack this is communityCard");
                try {
                    // Cards that report isSupportCommunity never get feedback; other community
                    // cards follow the same schedule as plain cards.
                    if (JSONHelper.getBoolean(new JSONObject(cellInfo), "isSupportCommunity")) {
                        LogC.info(TAG, "isShowSwipeCardFeedBack isSupportCommunity = true");
                        return false;
                    }
                    LogC.info(TAG, "isShowSwipeCardFeedBack isSupportCommunity = false");
                    boolean isExpired = isHideExpired(context, aid);
                    if (isExpired) {
                        setHintCount(context, aid);
                    }
                    return isExpired;
                } catch (JSONException e) {
                    LogC.e(TAG, "isShowSwipeCardFeedBack JSONException");
                    return false;
                }
            }
        }
    }

    public static void loadImg(ImageInfo imageInfo, ImageView imageView) {
        try {
            // AUTOMATIC lets Glide choose what to cache on disk. Any exception thrown while the
            // request is set up is logged and swallowed, and the view is left unchanged.
            Glide.with(imageView.getContext()).load(imageInfo.getUrl()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(imageView);
        } catch (Exception e) {
            Log.e(TAG, "loadImg Exception");
        }
    }

    public static List<CardListItem> removeMedicareCard(List<CardListItem> list) {
        LogC.info(TAG, "removeMedicareCard");
        ArrayList<CardListItem> arrayList = new ArrayList<>();
        for (CardListItem cardListItem : list) {
            // Only card group 43 is removed, and the order of the rest is kept.
            if (cardListItem.getCardGroup() != 43) {
                arrayList.add(cardListItem);
            }
        }
        return arrayList;
    }

    public static void setHintCount(Context context, String aid) {
        LogC.info(TAG, "setHintCount start");
        // This uses the same default of 1 as isHideExpired, so a missing count is stored as 2. The
        // time is stamped again, so the next wait starts now.
        int hintCount = UserCenterPreferences.getInstance(context).getInt("swipe_card_hint_count" + aid, 1);
        UserCenterPreferences.getInstance(context).putInt("swipe_card_hint_count" + aid, hintCount + 1);
        UserCenterPreferences.getInstance(context).putLong("swipe_card_feedback_time" + aid, System.currentTimeMillis());
    }

    public static void showRootAndSetHelpMargin(Activity activity, int bottomMargin) {
        TextView textView = (TextView) activity.findViewById(R.id.tv_help_config);
        RelativeLayout relativeLayout = (RelativeLayout) activity.findViewById(R.id.rl_root);
        // With no root layout or a zero margin, nothing changes, so a 0 from
        // hideRootAndGetHelpMargin leaves the root hidden.
        if (relativeLayout == null || bottomMargin == 0) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        textView.setLayoutParams(layoutParams);
        // 0 is View.VISIBLE.
        relativeLayout.setVisibility(0);
    }

    /** One check entry per non-null card, in list order. */
    public static List<PaymentCheckAndShowInfo> convertToCheckAndShowInfos(List<CardListItem> list) {
        List<PaymentCheckAndShowInfo> infos = new ArrayList<>();
        if (list != null) {
            for (CardListItem cardListItem : list) {
                if (cardListItem != null) {
                    infos.add(new PaymentCheckAndShowInfo(cardListItem));
                }
            }
        }
        return infos;
    }

    /** Entries without an aid cannot be swiped and are not shown. */
    public static List<PaymentCheckAndShowInfo> prepareCheckAndShowInfos(List<PaymentCheckAndShowInfo> infos) {
        for (PaymentCheckAndShowInfo info : infos) {
            // The entries are updated in place, and the same list is returned.
            info.setShown(!TextUtils.isEmpty(info.getAid()));
        }
        return infos;
    }

    /** The keys among the entries that are shown. */
    public static List<PaymentCheckAndShowInfo> filterCheckAndShowInfos(List<PaymentCheckAndShowInfo> infos) {
        List<PaymentCheckAndShowInfo> keys = new ArrayList<>();
        for (PaymentCheckAndShowInfo info : infos) {
            // Call this after prepareCheckAndShowInfos, since only entries marked shown can pass.
            if (info.isShown() && info.isKey()) {
                keys.add(info);
            }
        }
        return keys;
    }
}
