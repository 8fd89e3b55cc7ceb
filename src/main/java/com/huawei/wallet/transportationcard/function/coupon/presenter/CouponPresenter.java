/*
 * Loads the user's unused coupons in the background, sorts them into lists for a card page and
 * reports progress to an ICouponView. queryCoupons clears four of the lists and starts the query.
 * onQueryResponse and handleCouponResponse then split the coupons into usable ones, other coupons
 * bound to this card and general ones, and post view states to the UI thread. Later calls read
 * usableCoupons to count, test and show coupons. fillCouponList rebuilds the selected and
 * recommended lists from cachedUsableCoupons, and it is the only place those two lists are
 * cleared.
 */
package com.huawei.wallet.transportationcard.function.coupon.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.mvp.ResultCall;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryUserCouponInfoResponse;
import com.huawei.wallet.transportationcard.function.coupon.runnable.QueryCouponInfoRunnable;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CouponPresenter {

    public static final String TAG = "CouponPresenter";

    /**
     * displayCoupons holds the non-usable coupons bound to this card, then the general ones, with
     * the current selection placed at its head.
     */
    public final List<ServiceCouponInfo> recommendedCoupons = new ArrayList<ServiceCouponInfo>();
    public final List<ServiceCouponInfo> displayCoupons = new ArrayList<ServiceCouponInfo>();
    public final List<ServiceCouponInfo> selectedCoupons = new ArrayList<ServiceCouponInfo>();

    /**
     * After a successful query, usableCoupons and cachedUsableCoupons hold the same coupons, and
     * fillCouponList reads only the cached copy. allCoupons keeps every unused coupon in response
     * order.
     */
    public final List<ServiceCouponInfo> usableCoupons = new ArrayList<ServiceCouponInfo>();
    public final List<ServiceCouponInfo> cachedUsableCoupons = new ArrayList<ServiceCouponInfo>();
    public final List<ServiceCouponInfo> allCoupons = new ArrayList<ServiceCouponInfo>();

    public final ICouponView view;

    /**
     * Matched against each coupon's comma-separated applyCardId list.
     */
    public final String cardNumber;

    public CouponPresenter(ICouponView couponView, String cardNumber) {
        this.view = couponView;
        this.cardNumber = cardNumber;
    }

    /**
     * Both state calls do nothing when there is no view.
     */
    public void showState(@ICouponView.CouponViewState int state) {
        if (view != null) {
            view.showState(state);
        }
    }

    public void updateState(@ICouponView.CouponViewState int state) {
        if (view != null) {
            view.updateState(state);
        }
    }

    /**
     * count available coupons
     */
    public int countAvailableCoupons(IssueMoney issueMoney) {
        // Counts the usable coupons whose minimum pay amount the pay amount meets. moneyStrToInt
        // is not guarded here, so a NumberFormatException from it reaches the caller, unlike in
        // CouponBestPicker.parseMoney.
        if (issueMoney == null) {
            LogC.error(TAG, "countAvailableCoupons, issueMoney is null");
            return 0;
        }
        int payMoney = issueMoney.getPayMoney();
        int result = 0;
        for (ServiceCouponInfo mTempCoupon : usableCoupons) {
            if (payMoney >= TransportMoneyUtil.getInstance()
                    .moneyStrToInt(mTempCoupon.getMinPayAmount())) {
                result++;
            }
        }
        LogC.info(TAG, "available coupons number is " + result);
        return result;
    }

    public final void classifyCoupon(List<ServiceCouponInfo> couponsList, ServiceCouponInfo coupon, String couponType) {
        // Coupons of the requested type or of type "2" go only to usableCoupons, and the rest go
        // to couponsList. A usable coupon therefore never enters the card-bound display list and
        // reaches displayCoupons only as part of a later selection.
        if (TextUtils.equals(couponType, coupon.getCouponType())
                || "2".equals(coupon.getCouponType())) {
            usableCoupons.add(coupon);
        } else {
            couponsList.add(coupon);
        }
    }

    public List<ServiceCouponInfo> getUsableCoupons() {
        return usableCoupons;
    }

    public List<ServiceCouponInfo> getAllCoupons() {
        return allCoupons;
    }

    /**
     * fill open card coupon list
     */
    public void fillCouponList(boolean isFromUserClick, List<ServiceCouponInfo> couponsList, IssueMoney issueMoney,
                               int oldRechargePayMoney, String couponType, boolean isOpenCard) {

        // recommendedCoupons is emptied on every call. couponsList is only appended to, so
        // whatever it already holds stays.
        recommendedCoupons.clear();
        if (!isFromUserClick) {
            // Not from a user click: the caller's list receives every coupon in response order.
            couponsList.addAll(allCoupons);
        } else {
            // to keep items order
            displayCoupons.removeAll(selectedCoupons);
            // Previous picks were taken out of displayCoupons just before this, so inserting the
            // new picks at index 0 below leaves no coupon listed twice.
            selectedCoupons.clear();
            // Both helpers receive the cached usable coupons and this presenter's selected and
            // recommended lists. Only the open-card helper also gets the previous recharge pay
            // amount.
            if (isOpenCard) {
                OpenCardAndRechargeUtils
                        .pickOpenCardCoupons(cachedUsableCoupons, issueMoney, selectedCoupons, oldRechargePayMoney,
                                recommendedCoupons);
            } else {
                OpenCardAndRechargeUtils.pickRechargeCoupons(cachedUsableCoupons, issueMoney, recommendedCoupons,
                        selectedCoupons);
            }
            OpenCardAndRechargeUtils.sortByCouponType(recommendedCoupons, couponType);
            // Selected coupons lead the display, followed by the rest in their earlier order.
            displayCoupons.addAll(0, selectedCoupons);
            couponsList.addAll(displayCoupons);
        }
    }

    public void fillOpenCardCoupons(boolean isFromUserClick, List<ServiceCouponInfo> couponsList, IssueMoney issueMoney,
                                    int oldRechargePayMoney, String couponType) {
        fillCouponList(isFromUserClick, couponsList, issueMoney, oldRechargePayMoney, couponType, true);
    }

    public void fillRechargeCoupons(boolean isFromUserClick, List<ServiceCouponInfo> couponsList, IssueMoney issueMoney,
                                    String couponType) {
        // The recharge path passes 0 for the previous pay amount, which only the open-card branch
        // uses.
        fillCouponList(isFromUserClick, couponsList, issueMoney, 0, couponType, false);
    }

    public List<ServiceCouponInfo> getRecommendedCoupons() {
        return recommendedCoupons;
    }

    /**
     * Appends without clearing, so it relies on queryCoupons having emptied the lists first. The
     * loop runs over a CopyOnWriteArrayList copy of the response list rather than the list itself.
     */
    public final void handleCouponResponse(QueryUserCouponInfoResponse response, String couponType) {
        List<ServiceCouponInfo> couponInfoList = response.getUnusedCoupons();
        if (couponInfoList != null && couponInfoList.size() > 0) {
            allCoupons.addAll(couponInfoList);
            ArrayList<ServiceCouponInfo> applyCardCouponList = new ArrayList<ServiceCouponInfo>();
            List<ServiceCouponInfo> applyGeneralCouponList = new ArrayList<ServiceCouponInfo>();
            CopyOnWriteArrayList<ServiceCouponInfo> copyCouponList = new CopyOnWriteArrayList<ServiceCouponInfo>();
            copyCouponList.addAll(couponInfoList);
            for (ServiceCouponInfo couponInfo : copyCouponList) {
                String applyCardId = couponInfo.getApplyCardId();
                // A coupon with no applyCardId is handled like one bound to this card.
                if (StringUtil.isEmpty(applyCardId, true)) {
                    classifyCoupon(applyCardCouponList, couponInfo, couponType);
                    continue;
                }
                // Wrapping both sides in commas matches whole entries only. For example,
                // "A1,B2" with card "B2" becomes ",A1,B2," containing ",B2,".
                if ((("," + applyCardId + ",").contains("," + cardNumber + ","))
                        || "ALL".equals(applyCardId)) {
                    classifyCoupon(applyCardCouponList, couponInfo, couponType);
                } else {
                    // Coupons bound to other cards are kept for display but never reach
                    // classifyCoupon, so they never become usable.
                    applyGeneralCouponList.add(couponInfo);
                }
            }
            // card-specific coupons come before general ones
            displayCoupons.addAll(applyCardCouponList);
            displayCoupons.addAll(applyGeneralCouponList);
            // Posts STATE_AVAILABLE or STATE_EMPTY, then STATE_LOADED whenever the list is
            // non-empty. An empty or null list posts only STATE_EMPTY.
            if (usableCoupons.size() > 0) {
                cachedUsableCoupons.addAll(usableCoupons);
                UIUtil.runOnUiThread(this::notifyUsableCoupon);
                LogC.info(TAG, "queryCouponInfo, has usable success");
            } else {
                UIUtil.runOnUiThread(this::notifyNoUsableCoupon);
                LogC.info(TAG, "queryCouponInfo, success but no usable data");
            }
            UIUtil.runOnUiThread(this::notifyAllCoupons);
        } else {
            UIUtil.runOnUiThread(this::notifyNoCouponData);
            LogC.info(TAG, "queryCouponInfo, success but no usable data");
        }
    }

    /**
     * whether to show coupon layout
     */
    public boolean shouldShowCouponLayout(IssueMoney issueMoney) {
        List<ServiceCouponInfo> couponInfoList = usableCoupons;
        if (issueMoney == null || ListUtils.isEmpty(couponInfoList)) {
            LogC.info(TAG, "isShowCouponLayout, invalid parameter.");
            return false;
        }
        // The layout shows when the issue fee is nonzero or any usable coupon has type "2".
        // Example: an issue fee of 0 with only type "0" usable coupons gives false.
        int issueMoneyValue = issueMoney.getIssueMoney();
        boolean isOpenWithRecharge = false;
        int listSize = couponInfoList.size();
        for (int i = 0; i < listSize; i++) {
            if (couponInfoList.get(i) != null && TextUtils
                    .equals("2", couponInfoList.get(i).getCouponType())) {
                isOpenWithRecharge = true;
                break;
            }
        }
        return issueMoneyValue != 0 || isOpenWithRecharge;
    }

    public boolean hasRechargeCouponAvailable(IssueMoney issueMoney) {
        if (issueMoney == null) {
            LogC.error(TAG, "isHaveRechargeCouponAvailable, issueMoney is null");
            return false;
        }
        int payMoney = issueMoney.getPayMoney();
        // Same test as countAvailableCoupons but stops at the first match, so it is true exactly
        // when that count would be above 0.
        for (ServiceCouponInfo mTempCoupon : usableCoupons) {
            if (payMoney >= TransportMoneyUtil.getInstance()
                    .moneyStrToInt(mTempCoupon.getMinPayAmount())) {
                return true;
            }
        }
        return false;
    }

    /**
     * STATE_EMPTY serves no data, no usable coupon and no coupon needed, so the view cannot tell
     * these cases apart by state alone.
     */
    public final void notifyNoCouponData() {
        showState(ICouponView.STATE_EMPTY);
    }

    public final void notifyUsableCoupon() {
        showState(ICouponView.STATE_AVAILABLE);
    }

    public final void notifyNoUsableCoupon() {
        showState(ICouponView.STATE_EMPTY);
    }

    public final void notifyAllCoupons() {
        showState(ICouponView.STATE_LOADED);
    }

    public final void notifyNoCouponNeeded() {
        showState(ICouponView.STATE_EMPTY);
    }

    public final void notifyQueryFailed() {
        showState(ICouponView.STATE_FAILED);
    }

    public final void onQueryResponse(boolean isActivityCard, String couponType, QueryUserCouponInfoResponse response) {
        // A returnCode of 0 means success. A null response or any other code posts STATE_FAILED.
        // An activity card posts STATE_EMPTY and leaves the lists empty.
        if (response != null && response.returnCode == 0) {
            if (isActivityCard) {
                LogC.info(TAG, "activity card, not need coupon");
                UIUtil.runOnUiThread(this::notifyNoCouponNeeded);
                return;
            }
            handleCouponResponse(response, couponType);
        } else {
            UIUtil.runOnUiThread(this::notifyQueryFailed);
            LogC.info(TAG, "queryCouponInfo, failed");
        }
    }

    public void queryCoupons(boolean isAlreadyCached, boolean isActivityCard, String couponType) {
        // selectedCoupons and recommendedCoupons are not cleared here. The callback binds this
        // query's arguments to onQueryResponse and fires once QueryCouponInfoRunnable delivers a
        // response.
        usableCoupons.clear();
        cachedUsableCoupons.clear();
        displayCoupons.clear();
        allCoupons.clear();
        Context context = BaseCommonContext.getContext();
        String tag = TAG;
        ResultCall<QueryUserCouponInfoResponse> resultCall =
                response -> onQueryResponse(isActivityCard, couponType, response);
        QueryCouponInfoRunnable queryCouponInfoRunnable =
                new QueryCouponInfoRunnable(context, tag, isAlreadyCached, resultCall);
        ThreadPoolFactory
                .execute(10010, TAG, "queryCouponInfo", queryCouponInfoRunnable);
    }

    public List<ServiceCouponInfo> getCouponList() {
        return getAllCoupons();
    }

    public int countUsableCoupons(IssueMoney issueMoney) {
        return countAvailableCoupons(issueMoney);
    }

    public boolean isCouponApplicable(IssueMoney issueMoney) {
        return hasRechargeCouponAvailable(issueMoney);
    }

    /**
     * updateCouponView and setCouponStatus both forward to updateState, not showState.
     */
    public void updateCouponView(@ICouponView.CouponViewState int state) {
        updateState(state);
    }

    public void setCouponStatus(@ICouponView.CouponViewState int state) {
        updateState(state);
    }

    /**
     * Runs the open-card path of fillCouponList. It does not call classifyCoupon.
     */
    public void classifyCoupons(boolean isFromUserClick, List<ServiceCouponInfo> couponsList, IssueMoney issueMoney,
                                int oldRechargePayMoney, String couponType) {
        fillOpenCardCoupons(isFromUserClick, couponsList, issueMoney, oldRechargePayMoney, couponType);
    }
}
