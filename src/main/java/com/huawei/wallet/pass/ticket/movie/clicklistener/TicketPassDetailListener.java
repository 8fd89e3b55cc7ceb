/*
 * Opens the detail for a tapped ticket card. onClick ignores taps that clickUtil refuses and views
 * without a tag, then passes a CardViewBean tag to startDetail. startDetail looks up the group of
 * the card's pass type. Coupon-reduction cards may launch an external shopping app, and every
 * other group starts TicketPassDetailActivity with the card data as extras. Every path through
 * onClick ends in ViewClickInstrumentation.clickOnView, and a BI click event is sent whenever
 * startDetail finishes without throwing.
 */
package com.huawei.wallet.pass.ticket.movie.clicklistener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.common.util.PassAndTicketBIReportUtil;
import com.huawei.wallet.pass.ticket.common.ui.activity.TicketPassDetailActivity;
import com.huawei.wallet.pass.ticket.coupon.model.VmallCouponBean;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class TicketPassDetailListener implements View.OnClickListener {
    public static final String TAG = "com.huawei.wallet.pass.ticket.movie.clicklistener.TicketPassDetailListener";

    public Activity activity;

    public ClickListenerUtil clickUtil;

    public TicketPassDetailListener(Context context) {
        // The cast means a context that is not an Activity throws ClassCastException at
        // construction.
        this.activity = (Activity) context;
        this.clickUtil = new ClickListenerUtil();
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Taps refused by clickUtil still go through clickOnView before returning, so
        // instrumentation records every click.
        if (!this.clickUtil.isAllowedClick()) {
            LogC.error(TAG, "onClick startTicketDetailActivity whetherResponseClick is false");
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (v.getTag() == null) {
            LogC.error(TAG, "onClick startTicketDetailActivity v.getTag() == null");
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        try {
            Object tag = v.getTag();
            // A tag of any other type is ignored without a log entry.
            if (tag instanceof CardViewBean) {
                startDetail((CardViewBean) tag);
            }
        } catch (IllegalStateException e) {
            LogC.error(TAG, "onClick startTicketDetailActivity IllegalStateException");
        } catch (Exception ignored) {
            LogC.error(TAG, "onClick startTicketDetailActivity Exception");
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    public void startDetail(CardViewBean cardViewBean) {
        Object obj = cardViewBean.getOrgData();
        String cardPassType = cardViewBean.getCardPassType();
        String cardPassId = cardViewBean.getCardPassId();
        // The group, not the raw pass type, decides which branch runs below.
        String cardPassGroup = PassUtil.getPassTypeGroup(this.activity, cardPassType);

        LogC.info(TAG, "onClick startTicketDetailActivity passType # passGroup :" + cardPassType + " # " + cardPassGroup);

        if ("coupon_reduction".equals(cardPassGroup)) {
            LogC.info(TAG, "onClick startTicketDetailActivity -> vmall");

            // Cards in this group must carry the coupon bean type cast here as original data; any
            // other object fails the cast and lands in the generic Exception catch in onClick,
            // skipping the BI report.
            VmallCouponBean bean = (VmallCouponBean) obj;
            jumpVmallPage(bean);
        } else {
            LogC.info(TAG, "onClick startTicketDetailActivity -> ticketPass");

            startTicketDetailActivity(cardPassType, cardPassId, cardViewBean, cardPassGroup);
        }

        // BI report
        PassAndTicketBIReportUtil.reportBiEvent(
                activity,
                "wallet_ticket_pass_click_to_detail",
                cardPassType,
                "");
    }

    /**
     * Passes type, id, the whole CardViewBean and the group as extras. The target is named by
     * class in this activity's package, so only that activity can receive the intent.
     */
    public final void startTicketDetailActivity(
            String passType, String passId, CardViewBean cardViewBean, String passGroup) {
        Intent intent = new Intent();
        intent.setFlags(805306368);
        intent.putExtra("PassType", passType);
        intent.putExtra("PassId", passId);
        intent.putExtra("cardViewBean", cardViewBean);
        intent.putExtra("passTypeGroup", passGroup);
        intent.setClassName(
                this.activity,
                TicketPassDetailActivity.class.getName());
        SafeStartActivityUtil.startActivityPlain(this.activity, intent);
    }

    public final void jumpVmallPage(VmallCouponBean bean) {
        // The string from getStatus is parsed as a time, and the app is launched only when that
        // time is later than now. Otherwise nothing opens, and the click produces only the BI
        // report.
        String expireTime = bean.getStatus();
        long nowTime = System.currentTimeMillis();
        // 判断过期时间
        if (TimeUtil.parseTimeToMillis(expireTime) > nowTime) {
            LogC.info(TAG, "onClick startTicketDetailActivity -> jumpVmallPage");
            // 拉起商城应用
            Uri uri = Uri.parse("vmall://com.vmall.client/pullUpApp");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Restricting the intent to one package means no other app can answer the URI.
            intent.setPackage("com.vmall.client");
            SafeStartActivityUtil.startActivityPlain(this.activity, intent);
        }
    }
}
