/*
 * Opens the ticket pass detail screen when a pass card is tapped. onClick first asks a
 * ClickListenerUtil whether the click may go through. handlePassClick then reads the pass JSON
 * from the view's tag and pulls out the pass type and organization pass ids.
 * jumpToCouponOffersDetailActivity launches TicketPassDetailActivity with those ids as extras. The
 * analytics hook runs on both the accepted and the refused path.
 */
package com.huawei.wallet.pass.ticket.coupon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.ticket.common.ui.activity.TicketPassDetailActivity;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

public class OverSeaCouponPassDetailListener implements View.OnClickListener {
    public static final String LOG_TAG = "OverSeaCouponPassDetailListener";

    public Activity activity;
    public ClickListenerUtil clickListenerUtil;

    public OverSeaCouponPassDetailListener(Activity activity) {
        this.activity = activity;
        // Created once per listener and reused for every click it handles.
        clickListenerUtil = new ClickListenerUtil();
    }

    /**
     * jumpToCouponOffersDetailActivity
     *
     * @param passTypeId passTypeIdentifier
     * @param identifier identifier
     */
    public void jumpToCouponOffersDetailActivity(String passTypeId, String identifier) {
        LogC.debug(LOG_TAG, "jumpToCouponOffersDetailActivity : start");
        Intent intent = new Intent();
        // NEW_TASK lets the start work from any context, and SINGLE_TOP reuses a detail screen
        // already on top instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("PassType", passTypeId);
        intent.putExtra("PassId", identifier);
        intent.setClass(activity, TicketPassDetailActivity.class);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    public final void handlePassClick(View view) {
        // A view with no tag is ignored, so nothing opens.
        if (view.getTag() != null) {
            // Starts as an empty PassInfo and is replaced only when the tag is a CardViewBean
            // whose original data is a PassInfo.
            PassInfo passInfo = new PassInfo();
            if (view.getTag() instanceof CardViewBean) {
                LogC.debug(LOG_TAG, "onClick setData tag instanceof CardViewBean");
                CardViewBean tag = (CardViewBean) view.getTag();

                if (tag.getOrgData() instanceof PassInfo) {
                    passInfo = (PassInfo) tag.getOrgData();
                }
            }

            if (passInfo == null) {
                LogC.error(LOG_TAG, "onClick setData passInfo == null");
                return;
            }

            PassDataInfo passDataInfo = StringUtil.fromJson(passInfo.getPassDataInfo(),
                    PassDataInfo.class);
            String passTypeId = "";
            String passTypeIdentifier = "";
            // If parsing yields no data, both ids stay empty strings and the detail screen still
            // opens with them.
            if (passDataInfo != null) {
                passTypeId = passDataInfo.getPassTypeIdentifier();
                // The organization pass id, not the pass type, is what goes out as the PassId
                // extra.
                passTypeIdentifier = passDataInfo.getOrganizationPassId();
            } else {
                LogC.error(LOG_TAG, "onClick setData passDataInfo == null");
            }

            jumpToCouponOffersDetailActivity(passTypeId, passTypeIdentifier);
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        LogC.info(LOG_TAG, "onClick : start", false);
        if (!clickListenerUtil.isAllowedClick()) {
            LogC.warn(LOG_TAG, "onClick : whetherResponseClick is false", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        handlePassClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }
}
