/*
 * Opens the membership card detail screen for a tapped card. onClick passes the click through a
 * gate. handleDetailClick then takes the PassInfo from the view's CardViewBean tag, parses its
 * pass data JSON into PassDataInfo, and hands the pass type and organization pass id to
 * jumpToDetailActivity. That method starts MembershipCardDetailActivity with them as the
 * "PassType" and "PassId" extras.
 */
package com.huawei.wallet.pass.membership.common.clicklisener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.membership.common.view.detail.MembershipCardDetailActivity;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

public class OverSeaLoyaltyCardDetailListener implements View.OnClickListener {
    public static final String TAG = "OVS_LTC_TAG_OverSeaLoyaltyCardDetailListener";
    public Activity activity;
    public ClickListenerUtil clickUtil;

    public OverSeaLoyaltyCardDetailListener(Activity activity) {
        this.activity = activity;
        this.clickUtil = new ClickListenerUtil();
    }

    public void jumpToDetailActivity(String passTypeIdentifier, String passId) {
        LogC.info(TAG, "jumpToOverLoyaltyCardDetailActivity : start", false);
        Intent detailIntent = new Intent();
        detailIntent.putExtra("PassType", passTypeIdentifier);
        detailIntent.putExtra("PassId", passId);
        detailIntent.setClass(this.activity, MembershipCardDetailActivity.class);
        // setFlags replaces any flags already on the intent rather than adding to them.
        detailIntent.setFlags(805306368);
        SafeStartActivityUtil.startActivityPlain(this.activity, detailIntent);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        LogC.info(TAG, "onClick : start", false);
        // Rejected clicks still reach instrumentation, but nothing opens.
        if (!this.clickUtil.isAllowedClick()) {
            LogC.warn(TAG, "onClick : whetherResponseClick is false", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        handleDetailClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void handleDetailClick(View view) {
        String passId;
        String passTypeIdentifier;
        // A view without a tag leads to no navigation at all.
        if (view.getTag() != null) {
            // This default is used when the tag is not a CardViewBean or its original data is not
            // a PassInfo; the flow then continues with this freshly built object.
            PassInfo passInfo = new PassInfo();
            if (view.getTag() instanceof CardViewBean) {
                LogC.info(TAG, "onClick : tag instanceof CardViewBean", false);
                Object obj = ((CardViewBean) view.getTag()).getOrgData();
                if (obj instanceof PassInfo) {
                    passInfo = (PassInfo) obj;
                }
            }
            LogC.info(TAG, "onClick : detail LoyaltyCard start to Activity", false);
            PassDataInfo passDataInfo = StringUtil.fromJson(passInfo.getPassDataInfo(), PassDataInfo.class);
            // If parsing yields null, both values fall back to empty strings and the detail screen
            // is still opened with them.
            if (passDataInfo != null) {
                passTypeIdentifier = passDataInfo.getPassTypeIdentifier();
                passId = passDataInfo.getOrganizationPassId();
            } else {
                LogC.warn(TAG, "onClick : passDataInfo == null", false);
                passId = "";
                passTypeIdentifier = "";
            }
            jumpToDetailActivity(passTypeIdentifier, passId);
        }
    }
}
