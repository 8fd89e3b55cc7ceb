/*
 * Shared helpers for the transport card open-card and recharge screens. Coupon helpers sort a
 * source list into caller-owned corresponding and uncorresponding lists by comparing each coupon's
 * threshold with the selected IssueMoney's pay amount, and moveCouponToTop reorders a list in
 * place. Other helpers resolve issuer display names through MultiLangOperate, read per-issuer JSON
 * settings from WalletCardInfoDBManager, test touches against views, hide the soft keyboard,
 * toggle button state and show a notice dialog. Most later methods are one-line aliases that
 * delegate to these, so changing a core method changes every alias too.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.RechargeMoney;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.ui.bus.model.CollectPhoneInfo;
import com.huawei.nfc.carrera.ui.bus.model.CustAmtSwitch;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.function.multilang.MultiLangOperate;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card Open and recharge back ground
 */
public class OpenCardAndRechargeUtils {
    public static final String TAG = "OpenCardAndRechargeUtils";

    /**
     * Adds every coupon from sourceList to exactly one of the two output lists, appending without
     * clearing them. A coupon whose parsed threshold exceeds the pay amount is uncorresponding
     * whatever its type; otherwise type 0 accepts only coupon type "2", and any other type accepts
     * "0" or "2". For example, with pay money 10 and a coupon of parsed threshold 5 and type "0",
     * type 0 puts it in uncorresponding while type 1 puts it in corresponding.
     */
    public static void classifyCouponsByType(List<ServiceCouponInfo> sourceList, IssueMoney issueMoney,
            List<ServiceCouponInfo> uncorrespondingList, int type, List<ServiceCouponInfo> correspondingList) {
        Iterator iterator = sourceList.iterator();
        while (iterator.hasNext()) {
            ServiceCouponInfo couponInfo = (ServiceCouponInfo) iterator.next();
            // If not satisfying money threshold, put to uncorresponding list
            if (issueMoney.getPayMoney() < TransportMoneyUtil.getInstance().parseMoney(couponInfo.getThresholdAmount())) {
                uncorrespondingList.add(couponInfo);
            } else {
                String couponType = couponInfo.getCouponType();
                if (type == 0) {
                    if ("2".equals(couponType)) {
                        correspondingList.add(couponInfo);
                    } else {
                        uncorrespondingList.add(couponInfo);
                    }
                } else if ("0".equals(couponType) || "2".equals(couponType)) {
                    correspondingList.add(couponInfo);
                } else {
                    uncorrespondingList.add(couponInfo);
                }
            }
        }
    }

    /**
     * Unlike classifyCouponsByType, coupon type is ignored: a coupon goes to correspondingList
     * when the pay amount is at least its parsed threshold, so an equal amount counts as met. Both
     * lists are appended to, not cleared.
     */
    public static void splitCouponsByPayMoney(List<ServiceCouponInfo> sourceList , IssueMoney issueMoney,
            List<ServiceCouponInfo> correspondingList, List<ServiceCouponInfo> uncorrespondingList) {
        for (ServiceCouponInfo couponInfo : sourceList) {
            if (issueMoney.getPayMoney() >= TransportMoneyUtil.getInstance().parseMoney(couponInfo.getThresholdAmount())) {
                correspondingList.add(couponInfo);
            } else {
                uncorrespondingList.add(couponInfo);
            }
        }
    }

    /**
     * Picks a name in this order: no issuer item gives originalName, even if null; a language key
     * that is not multi-language gives originalName unless empty, else the issuer's stored name;
     * otherwise the resolved multi-language text, falling back the same way when it resolves
     * empty.
     */
    public static String getIssuerDisplayName(Context context, IssuerInfoItem issuerInfoItem,
            String originalName) {
        if (null == issuerInfoItem) {
            return originalName;
        }
        // check whether the name should do multi language
        if (!MultiLangOperate.getInstance(context).isMultiLangKey(issuerInfoItem.getNameLangKey())) {
            return TextUtils.isEmpty(originalName) ? issuerInfoItem.getIssuerName() : originalName;
        }

        // transfer multi language
        String transferring = MultiLangOperate.getInstance(context).
                resolveMultiLangName(issuerInfoItem.getNameLangKey());
        return TextUtils.isEmpty(transferring) ?
                (TextUtils.isEmpty(originalName) ? issuerInfoItem.getIssuerName() : originalName) :
                transferring;
    }

    /**
     * Splits a comma-separated ID string into a new mutable list, so "[a,b]" gives [a, b];
     * brackets are stripped only when both are present. Spaces are not trimmed, so "a, b" yields "
     * b", and String.split drops trailing empty items, so "a," gives just [a]. Null or empty input
     * returns an empty list.
     */
    public static ArrayList<String> parseCouponSuppIssuerIds(String supIssuerIds) {
        ArrayList<String> issuerIdList = new ArrayList<>();
        if (TextUtils.isEmpty(supIssuerIds)) {
            LogC.info(TAG, "getCouponSuppIssuerId issuerIds is null");
            return issuerIdList;
        }
        String suppIssuerIds = supIssuerIds;
        if(supIssuerIds.contains("[") && supIssuerIds.contains("]")){
            suppIssuerIds = supIssuerIds.replaceAll("\\[", "").replaceAll("]", "");
        }
        issuerIdList.addAll(Arrays.asList(suppIssuerIds.split(",")));
        return issuerIdList;
    }

    /**
     * Returns the result of hideSoftInputFromWindow with no flags, or false when either argument
     * or the input method service is missing.
     */
    public static boolean hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return false;
        }
        InputMethodManager methodManager = (InputMethodManager) context.getSystemService("input_method");
        if (methodManager != null) {
            return methodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * Compares the event's X and Y with the view's on-screen rectangle from getLocationOnScreen;
     * edges are inclusive, so a view at left 100 with width 50 matches X from 100 to 150. A null
     * view or event returns false.
     */
    public static boolean isTouchInView(View v, MotionEvent event) {
        if (v == null || event == null) {
            LogC.info(TAG, "inRangeOfView v is null or event is null");
            return false;
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int leftX = location[0];
        int topY = location[1];
        int rightX = leftX + v.getWidth();
        int bottomY = topY + v.getHeight();
        if (event.getX() < ((float) leftX) || event.getX() > ((float) rightX) || event.getY() < ((float) topY) || event.getY() > ((float) bottomY)) {
            return false;
        }else {
            return true;
        }
    }

    /**
     * Returns true at the first view that contains the touch; an empty list returns false, and
     * null entries count as misses because isTouchInView rejects them.
     */
    public static boolean isTouchInAnyView(MotionEvent event,List<View> list) {
        if (ListUtils.isEmpty(list)) {
            return false;
        }
        for (int i = 0;i<list.size();i++) {
            if (isTouchInView(list.get(i), event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * is 184 card
     */
    public static boolean isTransCard184(Context context, String issueId,int statusValue){
        // True only when IssuerInfoUtils reports card type three for the issuer and the status is
        // exactly 184; the overload below applies the same test to an already loaded
        // IssuerInfoItem.
        return IssuerInfoUtils.isCardTypeThreeById(context,issueId) && statusValue == 184;
    }

    public static boolean isTransCard184(IssuerInfoItem item, int statusValue){
        return IssuerInfoUtils.isCardTypeThree(item) && statusValue == 184;
    }

    public static boolean isTransCard169Or170(Context context, String issueId, int statusValue){
        // Same card-type check, accepting status 169 or 170.
        return IssuerInfoUtils.isCardTypeThreeById(context,issueId) && (statusValue == 169 || statusValue == 170);
    }

    public static boolean isTransCard169Or170(IssuerInfoItem item, int statusValue){
        return IssuerInfoUtils.isCardTypeThree(item) && (statusValue == 169 || statusValue == 170);
    }

    /**
     * Supported when the channel is a key in PayChannelUtil.codeChannels, and also for channels 1
     * and 4 even if the map lacks them; every other value is unsupported.
     */
    public static boolean isPayChannelSupported(int channel) {
        if(PayChannelUtil.codeChannels.containsKey(channel)) {
            return true;
        }

        if(channel == 4 || channel == 1) {
            return true;
        }
        return false;
    }

    public static CollectPhoneInfo queryCollectPhoneInfo(Context context, String issuerId){
        WalletCardInfoDBManager dbManager = WalletCardInfoDBManager.getInstance(context);
        // Only the first extra stored under "mobileCollect" is read; any further entries are
        // ignored.
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> extraList = dbManager.getIssuerExtraList(issuerId,
                "mobileCollect");
        // A missing list, an empty list or an empty first value gives null without parsing.
        if (extraList == null || extraList.isEmpty() || StringUtil.isEmpty(extraList.get(0).getValue(),
                true)) {
            return null;
        }

        Gson gson = new Gson();
        try{
            return gson.fromJson(extraList.get(0).getValue(), CollectPhoneInfo.class);
        }catch(JsonSyntaxException e){
            LogC.info(TAG, "queryCollectPhoneInfo json exception.");
        }

        return null;
    }

    public static CustAmtSwitch queryCustAmtSwitch(Context context, String issuerId){
        WalletCardInfoDBManager dbManager = WalletCardInfoDBManager.getInstance(context);
        // Same lookup as queryCollectPhoneInfo but under "custAmt", parsed with org.json and
        // passed with the context and issuer ID into the CustAmtSwitch constructor; a
        // JSONException gives null.
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> extraList = dbManager.getIssuerExtraList(issuerId,
                "custAmt");
        if (extraList == null || extraList.isEmpty() || StringUtil.isEmpty(extraList.get(0).getValue(), true)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(extraList.get(0).getValue());
            CustAmtSwitch custAmtSwitch = new CustAmtSwitch(jsonObject,context, issuerId);
            return custAmtSwitch;
        } catch (JSONException e) {
            LogC.info(TAG, "queryCustAmt JSONException");
            return null;
        }
    }

    public static void setButtonEnabled(View view, boolean enable) {
        setButtonEnableAndAlpha(view, enable);
    }

    public static void setButtonEnable(View view, boolean enable) {
        setButtonEnableAndAlpha(view, enable);
    }

    /**
     * A null view is logged and ignored. Disabled views are dimmed to 38% opacity and enabled ones
     * restored to full opacity, so enabled state and look always change together.
     */
    public static void setButtonEnableAndAlpha(View view, boolean enable) {
        if (view == null) {
            LogC.info(TAG, "setBtnEnableAndAlpha btn is null");
            return;
        }
        if (enable) {
            view.setEnabled(true);
            view.setAlpha(1.0f);
        }else {
            view.setEnabled(false);
            view.setAlpha(0.38f);
        }
    }

    /**
     * The dialog cannot be cancelled by back or outside taps; its single positive button, labelled
     * from a string resource, has no listener attached.
     */
    public static void showNoticeDialog(Context context, String msg) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(context);
        dialog.setCancelable(false);
        dialog.setMessage(msg);
        dialog.setPositiveButton(context.getString(R.string.transportation_know_notice), null);
        dialog.show();
    }

    /**
     * Mutates resultList in place and returns the same reference: the first coupon whose ID
     * matches is removed and reinserted at index 0, so [A, B, C] with C's ID becomes [C, A, B]. No
     * match, an empty list or an empty ID leaves the order unchanged. The list must be modifiable,
     * since remove and add are called on it.
     */
    public static List<ServiceCouponInfo> moveCouponToTop(List<ServiceCouponInfo> resultList, String couponId) {
        if (ListUtils.isEmpty(resultList) || TextUtils.isEmpty(couponId)) {
            return resultList;
        }
        ServiceCouponInfo recommendCoupon = null;
        Iterator iterator = resultList.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            ServiceCouponInfo couponInfo = (ServiceCouponInfo) iterator.next();
            if (TextUtils.equals(couponInfo.getCouponId(), couponId)) {
                recommendCoupon = couponInfo;
                break;
            }
        }
        if (recommendCoupon != null) {
            resultList.remove(recommendCoupon);
            resultList.add(0, recommendCoupon);
        }
        return resultList;
    }

    /**
     * Builds a new list with one IssueMoney per RechargeMoney, copying recharge amount, pay
     * amount, amount text, coupon count and activity code; other IssueMoney fields keep their
     * defaults. Null input gives an empty list.
     */
    public static List<IssueMoney> convertToIssueMoneyList(List<RechargeMoney> rechargeMoneyList) {
        List<IssueMoney> issueMoneyList = new ArrayList<>();
        if(rechargeMoneyList == null) {
            return issueMoneyList;
        }
        for(RechargeMoney rechargeMoney: rechargeMoneyList) {
            IssueMoney issueMoney = new IssueMoney();
            issueMoney.setRechargeMoney(rechargeMoney.getRechargeMoney());
            issueMoney.setPayMoney(rechargeMoney.getPayMoney());
            issueMoney.setRechargeMoneyStr(rechargeMoney.getRechargeMoneyStr());
            issueMoney.setCouponCount(rechargeMoney.getCouponCount());
            issueMoney.setActivityCode(rechargeMoney.getActivityCode());
            issueMoneyList.add(issueMoney);
        }
        return issueMoneyList;
    }

    public static String getCardName(Context context, IssuerInfoItem issuerInfoItem, String originalName) {
        return getIssuerDisplayName(context, issuerInfoItem, originalName);
    }

    public static String getCardDisplayName(Context context, IssuerInfoItem issuerInfoItem, String originalName) {
        return getIssuerDisplayName(context, issuerInfoItem, originalName);
    }

    public static String getDisplayCardName(Context context, IssuerInfoItem issuerInfoItem, String originalName) {
        return getIssuerDisplayName(context, issuerInfoItem, originalName);
    }

    public static String getDisplayName(Context context, IssuerInfoItem issuerInfoItem, String originalName) {
        return getIssuerDisplayName(context, issuerInfoItem, originalName);
    }

    public static String getProductName(Context context, IssuerInfoItem issuerInfoItem, String originalName) {
        return getIssuerDisplayName(context, issuerInfoItem, originalName);
    }

    public static void pickOpenCardCoupons(List<ServiceCouponInfo> sourceList, IssueMoney issueMoney,
            List<ServiceCouponInfo> uncorrespondingList, int type, List<ServiceCouponInfo> correspondingList) {
        classifyCouponsByType(sourceList, issueMoney, uncorrespondingList, type, correspondingList);
    }

    public static void pickRechargeCoupons(List<ServiceCouponInfo> sourceList, IssueMoney issueMoney,
            List<ServiceCouponInfo> correspondingList, List<ServiceCouponInfo> uncorrespondingList) {
        splitCouponsByPayMoney(sourceList, issueMoney, correspondingList, uncorrespondingList);
    }

    public static List<ServiceCouponInfo> sortByCouponType(List<ServiceCouponInfo> resultList, String couponId) {
        return moveCouponToTop(resultList, couponId);
    }

    public static List<IssueMoney> toIssueMoneyList(List<RechargeMoney> list) {
        return convertToIssueMoneyList(list);
    }

    public static List<IssueMoney> toAmountList(List<RechargeMoney> list) {
        return convertToIssueMoneyList(list);
    }

    public static List<IssueMoney> toMoneyList(List<RechargeMoney> list) {
        return convertToIssueMoneyList(list);
    }

    public static List<IssueMoney> transformRechargeMoney(List<RechargeMoney> list) {
        return convertToIssueMoneyList(list);
    }

    public static boolean hideInputMethod(Context context, View view) {
        return hideSoftInput(context, view);
    }

    public static boolean isTouchInViews(MotionEvent event, List<View> list) {
        return isTouchInAnyView(event, list);
    }

    /** Whether the focused view is the custom recharge amount field. */
    public static boolean isCustAmtEditView(Context context, View view) {
        // Matches by resource ID alone; the context argument is not consulted.
        return view != null && view.getId() == R.id.buscard_recharge_cust_amount;
    }

    public static boolean isTouchOtherView(MotionEvent event, List<View> list) {
        return isTouchInAnyView(event, list);
    }

    public static boolean isRateChangedError(Context context, String issuerId, int code) {
        return isTransCard184(context, issuerId, code);
    }

    public static boolean isRateChangedError(IssuerInfoItem item, int code) {
        return isTransCard184(item, code);
    }

    /**
     * The issuer item is not used; only the URL is passed to IssuerInfoUtils.getPictureUrl, as in
     * getIssuerLogoUrl.
     */
    public static String getCardPictureUrl(Context context, IssuerInfoItem issuerInfo, String url) {
        return IssuerInfoUtils.getPictureUrl(context, url);
    }

    public static String getIssuerLogoUrl(Context context, IssuerInfoItem issuerInfo, String url) {
        return IssuerInfoUtils.getPictureUrl(context, url);
    }

    public static boolean isFraudSuspicionError(Context context, String issuerId, int code) {
        return isTransCard169Or170(context, issuerId, code);
    }

    public static boolean isFraudSuspicionError(IssuerInfoItem item, int code) {
        return isTransCard169Or170(item, code);
    }

    public static boolean isSupportedPayType(int channel) {
        return isPayChannelSupported(channel);
    }

    public static boolean isValidPayMethod(int channel) {
        return isPayChannelSupported(channel);
    }

    public static void setBtnEnable(View view, boolean enable) {
        setButtonEnableAndAlpha(view, enable);
    }

    /**
     * Delegates to showNoticeDialog, so the message appears in a non-cancelable dialog.
     */
    public static void showErrorToast(Context context, String msg) {
        showNoticeDialog(context, msg);
    }
}
