/*
 * Opens the gift card detail screen for a tapped card view. onClick takes a PassInfo from the
 * view's tag, which may be a CardBean or a CardViewBean wrapping it. openDetail forwards to
 * startToDetailActivity, which parses the pass's JSON data into PassDataInfo and starts the detail
 * activity with the pass type and pass id as extras. Every exit from onClick hands the view to the
 * click instrumentation before returning.
 */
package com.huawei.wallet.pass.giftcard.clicklistener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.giftcard.view.detail.GiftCardMainDetailActivity;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

public class GiftCardDetailListener implements View.OnClickListener {
    public static final String TAG = "MembershipCardDetailListener";
    public Activity activity;
    public ClickListenerUtil clickListenerUtil;

    /**
     * The click utility is created only for an Activity context; otherwise both fields stay null
     * and onClick rejects every tap at its null check.
     */
    public GiftCardDetailListener(Context context) {
        if (context instanceof Activity) {
            this.activity = (Activity) context;
            this.clickListenerUtil = new ClickListenerUtil();
        }
    }

    /**
     * Expects a non-null passInfo whose pass data is a JSON string. If parsing yields null,
     * nothing is launched. The "PassType" extra carries the pass type identifier and "PassId" the
     * organization pass id.
     */
    public final void startToDetailActivity(PassInfo passInfo) {
        LogC.logInfo(TAG, "onClick startToDetailActivity & normal");
        PassDataInfo passElementInfo = StringUtil.fromJson(passInfo.getPassDataInfo(), PassDataInfo.class);
        if (passElementInfo == null) {
            LogC.logError(TAG, "onClick startToDetailActivity passElementInfo is null");
            return;
        }
        String p_type = passElementInfo.getPassTypeIdentifier();
        String p_id = passElementInfo.getOrganizationPassId();
        LogC.logDebug(TAG, "onClick startToDetailActivity & normal p_type : " + p_type);
        Intent mintent = new Intent();
        mintent.putExtra("PassType", p_type);
        mintent.putExtra("PassId", p_id);
        mintent.setClass(this.activity, GiftCardMainDetailActivity.class);
        SafeStartActivityUtil.startActivityPlain(this.activity, mintent);
    }

    public final void openDetail(PassInfo passInfo) {
        startToDetailActivity(passInfo);
    }

    @Override // android.view.View.OnClickListener
    @HAInstrumented
    public void onClick(View v) {
        LogC.logInfo(TAG, "onClick start");
        // A null click utility, which happens only when no Activity was supplied, is treated the
        // same as a rejected click.
        if (this.clickListenerUtil == null || !this.clickListenerUtil.isAllowedClick()) {
            LogC.logError(TAG, "onClick whetherResponseClick is false");
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (v.getTag() == null) {
            LogC.logError(TAG, "onClick v.getTag() == null");
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        // Starts as a fresh PassInfo, so a tag of another type, or a bean whose original data is
        // not a PassInfo, still reaches openDetail with this empty object.
        PassInfo passInfo = new PassInfo();
        if (v.getTag() instanceof CardBean) {
            LogC.logInfo(TAG, "onClick view.getTag() instanceof CardBean");
            CardBean cardBean = (CardBean) v.getTag();
            if (cardBean.getOrgData() instanceof PassInfo) {
                passInfo = (PassInfo) cardBean.getOrgData();
            }
        }
        // Not an else branch: a tag that also matches this type has its data overwrite whatever
        // the CardBean check assigned.
        if (v.getTag() instanceof CardViewBean) {
            LogC.logInfo(TAG, "onClick view.getTag() instanceof CardViewBean");
            CardViewBean cardViewBean = (CardViewBean) v.getTag();
            if (cardViewBean.getOrgData() instanceof PassInfo) {
                passInfo = (PassInfo) cardViewBean.getOrgData();
            }
        }
        openDetail(passInfo);
        ViewClickInstrumentation.clickOnView(v);
    }
}
