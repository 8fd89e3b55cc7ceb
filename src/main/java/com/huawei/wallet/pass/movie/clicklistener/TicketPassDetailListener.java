/*
 * Handles taps on ticket and coupon cards whose view tag holds a CardViewBean. onClick drops
 * debounced clicks and untagged views, then looks up the pass type group. A coupon_reduction card
 * opens the mall app. Any other card opens TicketPassDetailActivity with its pass type and ID, and
 * cinema tickets also get a movie-detail analytics event. A BI click event follows in both
 * branches, and any exception on this path is logged and swallowed, so a failed tap shows nothing.
 */
package com.huawei.wallet.pass.movie.clicklistener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.common.util.PassAndTicketBIReportUtil;
import com.huawei.wallet.pass.coupon.model.VmallCouponBean;
import com.huawei.wallet.pass.movie.HiAnalyticsUtil.MovieHiAnalyticsUtil;
import com.huawei.wallet.pass.ticket.ui.TicketPassDetailActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class TicketPassDetailListener implements View.OnClickListener {
    private static final String logTag = TicketPassDetailListener.class.getName();

    private Activity activity;

    private ClickListenerUtil clickListenerUtil;

    /**
     * The context must be an Activity, or this cast throws ClassCastException when the listener is
     * built.
     */
    public TicketPassDetailListener(Context context) {
        this.activity = ((Activity) context);
        this.clickListenerUtil = new ClickListenerUtil();
    }

    @Override
    public void onClick(View v) {
        // When the click helper refuses the click, nothing is opened or reported.
        if (!this.clickListenerUtil.whetherResponseClick()) {
            LogC.e(logTag, "onClick startTicketDetailActivity whetherResponseClick is false");
            return;
        }
        if (v.getTag() == null) {
            LogC.e(logTag, "onClick startTicketDetailActivity v.getTag() == null");
            return;
        }
        try {
            Object tag = v.getTag();
            if ((tag instanceof CardViewBean)) {
                CardViewBean cardViewBean = (CardViewBean) tag;
                Object orgData = cardViewBean.getOrgData();
                String passType = cardViewBean.getCardPassType();
                String passId = cardViewBean.getCardPassId();
                String passTypeGroup = PassUtil.getPassTypeGroup(this.activity, passType);
                LogC.i(logTag, "onClick startTicketDetailActivity passType # passGroup :" + passType + " # " + passTypeGroup);
                // A coupon_reduction card must carry a VmallCouponBean as its original data. Any
                // other type makes the cast throw, and the generic catch below logs it; the BI
                // report is then skipped.
                if ("coupon_reduction".equals(passTypeGroup)) {
                    LogC.i(logTag, "onClick startTicketDetailActivity -> vmall");
                    jumpVmallPage((VmallCouponBean) orgData);
                } else {
                    LogC.i(logTag, "onClick startTicketDetailActivity -> ticketPass");
                    startTicketDetail(passType, passId);
                    reportPassDetailInfo(cardViewBean, passTypeGroup);
                }
                // Runs after navigation in both branches, so it is skipped when anything above
                // throws.
                PassAndTicketBIReportUtil.reportBiEvent(this.activity, "wallet_ticket_pass_click_to_detail", passType, passId);
            }
        } catch (IllegalStateException e) {
            LogC.e(logTag, "onClick startTicketDetailActivity IllegalStateException");
        } catch (Exception e) {
            LogC.e(logTag, "onClick startTicketDetailActivity Exception");
        }
    }

    /**
     * Opens the mall app through a VIEW intent on its pullUpApp URI, but only when the coupon end
     * time, converted by TimeUtil, is later than now. An expired coupon makes the tap do nothing.
     */
    private void jumpVmallPage(VmallCouponBean vmallCoupon) {
        String endTime = vmallCoupon.getEndTime();
        long nowTime = System.currentTimeMillis();
        long endTimeLong = TimeUtil.getUTCTimeMillis(endTime);
        if (endTimeLong > nowTime) {
            LogC.i(logTag, "onClick startTicketDetailActivity -> jumpVmallPage");
            Uri uri = Uri.parse("vmall://com.vmall.client/pullUpApp");
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(this.activity, intent);
        }
    }

    private void startTicketDetail(String passType, String passId) {
        Intent intent = new Intent();
        intent.setFlags(805306368);
        intent.putExtra("PassType", passType);
        // The pass reaches the detail activity only through these two string extras.
        intent.putExtra("PassId", passId);
        String detailActivity = TicketPassDetailActivity.class.getName();
        intent.setClassName(this.activity, detailActivity);
        SafeStartActivityUtil.startActivity(this.activity, intent);
    }

    /**
     * Only the ticket_cinema group is reported. It uses the card name, while the pull-to-wallet
     * report uses the sub name.
     */
    private void reportPassDetailInfo(CardViewBean cardViewBean, String passTypeGroup) {
        LogC.i(logTag, "reportInfo -> passTypeGroup : " + passTypeGroup);
        if ("ticket_cinema".equals(passTypeGroup)) {
            String cardName = cardViewBean.getCardName();
            LogC.d(logTag, "reportInfo -> cardName : " + cardName);
            MovieHiAnalyticsUtil.onReportMovieDetailOnClick(this.activity, cardName);
        }
    }
}
