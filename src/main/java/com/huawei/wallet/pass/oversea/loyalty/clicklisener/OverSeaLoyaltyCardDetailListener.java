/*
 * Opens the membership card detail screen for a clicked loyalty card. onClick applies the click
 * throttle, then jumpToDetailFromTag pulls the PassInfo from the view's CardViewBean tag and
 * parses its pass data JSON with Gson. The type identifier and organization pass id are passed to
 * jumpToOverLoyaltyCardDetailActivity. That method is public, so callers that already hold both
 * ids can open the screen directly.
 */
package com.huawei.wallet.pass.oversea.loyalty.clicklisener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.membership.view.detail.MembershipCardDetailActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class OverSeaLoyaltyCardDetailListener implements View.OnClickListener {
    private static final String LOYALTY_TAG = "OVS_LTC_TAG_OverSeaLoyaltyCardDetailListener";
    private Activity activity = null;
    private ClickListenerUtil mClickListenerUtil;

    public OverSeaLoyaltyCardDetailListener(Activity activity) {
        this.activity = activity;
        this.mClickListenerUtil = new ClickListenerUtil();
    }

    public void onClick(View view) {
        LogC.i(LOYALTY_TAG, "onClick : start", false);
        if (this.mClickListenerUtil.whetherResponseClick()) {
            jumpToDetailFromTag(view);
            return;
        }
        LogC.e(LOYALTY_TAG, "onClick : whetherResponseClick is false", false);
    }

    /**
     * Both ids go into the intent unchanged, so empty strings from the tag lookup reach the detail
     * screen as they are.
     */
    public void jumpToOverLoyaltyCardDetailActivity(String passTypeIdentifier, String organizationPassId) {
        LogC.i(LOYALTY_TAG, "jumpToOverLoyaltyCardDetailActivity : start", false);
        Intent intent = new Intent();
        intent.putExtra("PassType", passTypeIdentifier);
        intent.putExtra("PassId", organizationPassId);
        intent.setClass(this.activity, MembershipCardDetailActivity.class);
        // setFlags replaces any flags already on the intent with this fixed combined value rather
        // than adding to them.
        intent.setFlags(805306368);
        SafeStartActivityUtil.startActivity(this.activity, intent);
    }

    private void jumpToDetailFromTag(View view) {
        // A view without a tag does nothing.
        if (view.getTag() != null) {
            // Starts from an empty PassInfo, so a tag of another type, or a bean without PassInfo
            // data, still reaches the launch below.
            PassInfo passInfo = new PassInfo();
            if (view.getTag() instanceof CardViewBean) {
                LogC.i(LOYALTY_TAG, "onClick : tag instanceof CardViewBean", false);
                Object orgData = ((CardViewBean) view.getTag()).getOrgData();
                if (orgData instanceof PassInfo) {
                    passInfo = (PassInfo) orgData;
                }
            }
            LogC.i(LOYALTY_TAG, "onClick : detail LoyaltyCard start to Activity", false);
            // If the JSON is null or empty, Gson yields null and the detail screen still opens,
            // with both ids as empty strings.
            PassDataInfo passDataInfo = new Gson().fromJson(passInfo.getPassDataInfo(), PassDataInfo.class);
            String passTypeIdentifier = "";
            String organizationPassId = "";
            if (passDataInfo != null) {
                passTypeIdentifier = passDataInfo.getPassTypeIdentifier();
                organizationPassId = passDataInfo.getOrganizationPassId();
            } else {
                LogC.e(LOYALTY_TAG, "onClick : passDataInfo == null", false);
            }
            jumpToOverLoyaltyCardDetailActivity(passTypeIdentifier, organizationPassId);
        }
    }
}
