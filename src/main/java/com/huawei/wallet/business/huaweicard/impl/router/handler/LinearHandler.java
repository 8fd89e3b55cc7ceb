/*
 * Fills a linear layout with a swipe-screen child view, chosen by the card router stored in the
 * layout's view tag. The router's obj value picks the mode. The bill tag shows a repayment
 * reminder, or schedules a background bill refresh when the saved bill time is stale. The banner
 * prefix adds a cash-back banner, and the auth tag adds an authorization view. Banner and auth
 * modes hide the layout, and the child's change listener later sets its visibility. The bank id
 * used throughout is derived from the router's product id.
 */
package com.huawei.wallet.business.huaweicard.impl.router.handler;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.financialcommon.api.bill.BillQueryParameter;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.HCardAuthorizedView;
import com.huawei.wallet.business.huaweicard.function.banner.util.BannerCategory;
import com.huawei.wallet.business.huaweicard.function.banner.view.BannerSwipeCashBackView;
import com.huawei.wallet.business.huaweicard.function.bill.model.HcBillInfoModel;
import com.huawei.wallet.business.huaweicard.function.repay.view.SwipeRepayRemindView;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardRounter;

public class LinearHandler extends RouterHandler<LinearLayout> {
    public static final String TAG = LinearHandler.class.getSimpleName();

    public static final int MODE_DEFAULT = 1;
    public static final String SWIPE_BILL_TAG = "swipeBill";
    public static final String USE_AUTH_TAG = "useAuth";
    public static final String SWIPE_BANNER_TAG = "swipeBanner";
    /**
     * Splits a cash-back value off the banner prefix in obj; for example, "swipeBanner:5" passes
     * "5" to the banner.
     */
    public static final String SEPARATOR = ":";

    public LinearHandler() {

    }


    @Override
    public boolean handle(LinearLayout tag) {

        // The layout's own view tag must hold a CardRounter; otherwise nothing changes and false
        // is returned.
        if (getContext() == null || tag == null || tag.getTag() == null || !(tag.getTag() instanceof CardRounter)) {
            return false;
        }

        CardRounter cardRounter = (CardRounter) tag.getTag();

        if (cardRounter.getObj() == null) {
            LogHuaweiCard.info(TAG, "doHandling obj is null", false);
            return false;
        }

        String bankId = HuaweiCardCommonUtil.getBankTypeByProductId(cardRounter.getProductId());
        LogHuaweiCard.info(TAG, "begin to deal linear...|bankId: " + bankId, false);
        // Bill mode compares the saved bill time for this bank with the current time, both as
        // yyyyMMddHHmmss strings.
        if (SWIPE_BILL_TAG.equals(cardRounter.getObj())) {
            String preTime = HuaweiCardSPUtil.getInstance(getContext()).getStringMultiBank("huaweicard_cur_bill_information_time", "", bankId);
            String nowTime = HuaweiCardDateUtil.formatCurrentTime("yyyyMMddHHmmss");

            // Only a gap of more than one day triggers a refresh, and in that case no view is
            // added in this call. An empty saved time counts as in period.
            if (!TextUtils.isEmpty(preTime) && !TextUtils.isEmpty(nowTime) && HuaweiCardDateUtil.getDateTimeDiffDays(preTime, nowTime) > 1) {
                LogHuaweiCard.info(TAG, "hcard bill is not in period", false);
                scheduleBillRefresh(bankId);
            } else {
                LogHuaweiCard.info(TAG, "hcard bill is in period", false);
                LogHuaweiCard.info(TAG, "is added", false);
                // An empty layout gets the two-argument reminder view. An occupied layout is
                // cleared first and gets the variant built with the extra true flag, so after this
                // branch the layout holds exactly one child.
                if (tag.getChildCount() == 0) {

                    SwipeRepayRemindView swipeRepayRemindView = new SwipeRepayRemindView(getContext(), cardRounter.getProductId());
                    tag.addView(swipeRepayRemindView);
                } else {
                    tag.removeAllViews();
                    SwipeRepayRemindView swipeRepayRemindView = new SwipeRepayRemindView(getContext(), cardRounter.getProductId(), true);
                    tag.addView(swipeRepayRemindView);
                    LogHuaweiCard.info(TAG, "is added", false);
                }
            }

        } else if (cardRounter.getObj().toString().startsWith(SWIPE_BANNER_TAG)) {
            if (tag.getChildCount() > 0) {
                tag.removeAllViews();
            }
            BannerSwipeCashBackView swipeCashBackView = new BannerSwipeCashBackView(tag.getContext());

            swipeCashBackView.setBankNumber(bankId);
            swipeCashBackView.setVisibility(View.GONE);
            swipeCashBackView.setReportKey("action_banner_swipe_success");
            swipeCashBackView.setCategory(BannerCategory.SWIPE_SUCCESS.getValue());

            // With no separator, the array has one element and no cash-back value is set.
            String[] arr = cardRounter.getObj().toString().split(SEPARATOR);

            if (arr.length > 1) {
                swipeCashBackView.setCashBack(arr[1]);
            }

            swipeCashBackView.requestBanner();

            swipeCashBackView.setOnChangeListener((visibility, view) -> setBannerVisibility(tag, visibility, view));

            tag.addView(swipeCashBackView);
            // 先隐藏，由子视图的变化回调决定是否显示
            tag.setVisibility(View.GONE);
            LogHuaweiCard.info(TAG, "swipeBanner is added", false);
        } else if (USE_AUTH_TAG.equals(cardRounter.getObj())) {
            // Unlike the banner mode, the auth view is appended without clearing existing
            // children.
            HCardAuthorizedView authorizedView = new HCardAuthorizedView(tag.getContext());
            authorizedView.initData(bankId, null);
            authorizedView.setVisibility(View.GONE);

            authorizedView.setOnChangeListener((visibility, view) -> setAuthVisibility(tag, visibility, view));

            tag.addView(authorizedView);
            // The layout stays hidden until the auth view's change listener reports a visibility.
            tag.setVisibility(View.GONE);
        } else {
            LogHuaweiCard.info(TAG, "doHandling is nothing", false);
        }

        // True is also returned for an unrecognised obj, so true only means that the tag held a
        // router with a non-null obj.
        return true;
    }

    /**
     * Both listeners copy the child's reported visibility onto the container and ignore the view
     * argument.
     */
    public static void setAuthVisibility(LinearLayout tag, int visibility, View view) {
        tag.setVisibility(visibility);
    }

    public static void setBannerVisibility(LinearLayout tag, int visibility, View view) {
        tag.setVisibility(visibility);
    }

    /**
     * Queries bills for the bank from period "1" with an open end, at page index 0, and only logs
     * the return code. scheduleBillRefresh runs it on a pool thread rather than on the caller's
     * thread.
     */
    public static void refreshBillInfo(String bankId) {
        BillQueryParameter queryParam = new BillQueryParameter();
        queryParam.setBindId(bankId);
        queryParam.setPeriodStart("1");
        queryParam.setPeriodEnd("");
        queryParam.setPageIndex(0);

        CardServerBaseResponse response = HcBillInfoModel.getInstance()
            .queryBillInfo(queryParam);

        LogHuaweiCard.info(TAG, "refresh bills finish... | code = " + response.getReturnCode(), false);
    }

    public final void scheduleBillRefresh(String bankId) {

        // Hands the refresh to ThreadPoolFactory under the pool type given here, so it runs off
        // the calling thread.
        ThreadPoolFactory.executeByType(10010, TAG, "refreshBillInfo", () -> refreshBillInfo(bankId));
    }
}
