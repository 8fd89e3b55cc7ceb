/*
 * Opens a pass detail screen when a card view is clicked. onClick drops throttled or untagged
 * clicks and takes the PassInfo from a CardBean or CardViewBean tag. startDetailAsync moves the
 * pass-data parse and type-group lookup onto a pool thread. dispatchDetailJump then returns to the
 * UI thread to pick the old detail screen, the gift card screen or the normal member card screen.
 * mNewTaskFlag sets task flags on the two newer screens only.
 */
package com.huawei.wallet.pass.membership.airline.clicklistener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.common.util.PassAndTicketBIReportUtil;
import com.huawei.wallet.pass.giftcard.view.detail.GiftCardMainDetailActivity;
import com.huawei.wallet.pass.membership.airline.ui.detail.MemberShipDetailActivity;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.pass.membership.common.view.detail.MembershipCardDetailActivity;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

public class MembershipCardDetailListener implements View.OnClickListener {
    public static final String TAG = "MembershipCardDetailListener";
    public Activity mContext;
    /**
     * Defaults to true; the old detail screen never gets these flags.
     */
    public boolean mNewTaskFlag = true;
    public final ClickListenerUtil mUtil;

    public MembershipCardDetailListener(Context context) {
        if (context instanceof Activity) {
            this.mContext = (Activity) context;
        }
        this.mUtil = new ClickListenerUtil();
    }

    /**
     * Replaces info with the PassInfo held by a CardBean or CardViewBean tag. Any other tag, or
     * original data that is not a PassInfo, leaves the empty PassInfo from onClick to be
     * dispatched.
     */
    public final void resolveInfoFromTag(View view, PassInfo info) {
        if (view.getTag() instanceof CardBean) {
            LogC.info(TAG, "onClick v.getTag() instanceof CardBean");
            CardBean bean = (CardBean) view.getTag();
            if (bean.getOrgData() instanceof PassInfo) {
                info = (PassInfo) bean.getOrgData();
            }
        }
        if (view.getTag() instanceof CardViewBean) {
            LogC.info(TAG, "onClick v.getTag() instanceof CardViewBean");
            CardViewBean bean2 = (CardViewBean) view.getTag();
            if (bean2.getOrgData() instanceof PassInfo) {
                info = (PassInfo) bean2.getOrgData();
            }
        }
        startDetailAsync(info);
    }

    public void setNewTaskFlag(boolean flag) {
        this.mNewTaskFlag = flag;
    }

    /**
     * The analytics record runs whether or not the click was accepted.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        LogC.info(TAG, "onClick start");
        if (!this.mUtil.isAllowedClick()) {
            LogC.error(TAG, "onClick whetherResponseClick is false");
        } else if (v.getTag() == null) {
            LogC.error(TAG, "onClick v.getTag() == null");
        } else {
            resolveInfoFromTag(v, new PassInfo());
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Sends the whole PassInfo as one extra and starts without task flags.
     */
    public final void startOldDetailActivity(PassInfo info) {
        LogC.info(TAG, "onClick startToDetailActivity & old");
        Intent intent = new Intent();
        intent.putExtra("PassInfo", info);
        intent.setClass(this.mContext, MemberShipDetailActivity.class);
        SafeStartActivityUtil.startActivityPlain(this.mContext, intent);
    }

    /**
     * Runs on the pool thread; pass data that fails to parse counts as not oversea.
     */
    public final boolean isOverseaGiftCard(PassInfo info) {
        PassDataInfo pinfo = StringUtil.fromJson(info.getPassDataInfo(), PassDataInfo.class);
        if (pinfo == null) {
            return false;
        }
        return "card_gift_oversea".equals(PassUtil.getPassTypeGroup(this.mContext, pinfo.getPassTypeIdentifier()));
    }

    /**
     * Starts nothing when the pass data does not parse; otherwise sends type and organization pass
     * id and reports a click event.
     */
    public final void jumpToNormalMemberCardDetailActivity(PassInfo info) {
        LogC.info(TAG, "onClick startToDetailActivity & normal");
        PassDataInfo passDataInfo = StringUtil.fromJson(info.getPassDataInfo(), PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.error(TAG, "jumpToNormalMemberCardDetailActivity passDataInfo is null");
            return;
        }
        String pType = passDataInfo.getPassTypeIdentifier();
        String pId = passDataInfo.getOrganizationPassId();
        LogC.debug(TAG, "onClick startToDetailActivity & normal p_type : " + pType);
        Intent intent = new Intent();
        intent.putExtra("PassType", pType);
        intent.putExtra("PassId", pId);
        if (this.mNewTaskFlag) {
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_SINGLE_TOP
            intent.setFlags(805306368);
        }
        intent.setClass(this.mContext, MembershipCardDetailActivity.class);
        SafeStartActivityUtil.startActivityPlain(this.mContext, intent);
        PassAndTicketBIReportUtil.reportBiEvent(this.mContext, "wallet_membership_card_click_to_detail", pType, "");
    }

    /**
     * Unlike the normal path, it still opens the gift card screen, with null extras, when the pass
     * data does not parse.
     */
    public final void startGiftDetailActivity(PassInfo info) {
        String pType;
        String pId;
        LogC.infoWithFlag(TAG, "onClick startToDetailActivity & normal", false);
        PassDataInfo passDataInfo = StringUtil.fromJson(info.getPassDataInfo(), PassDataInfo.class);
        if (passDataInfo != null) {
            pType = passDataInfo.getPassTypeIdentifier();
            pId = passDataInfo.getOrganizationPassId();
        } else {
            pType = null;
            pId = null;
        }
        LogC.debug(TAG, "onClick startToDetailActivity & normal p_type : " + pType);
        Intent intent = new Intent();
        intent.putExtra("PassType", pType);
        intent.putExtra("PassId", pId);
        intent.setClass(this.mContext, GiftCardMainDetailActivity.class);
        if (this.mNewTaskFlag) {
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_SINGLE_TOP
            intent.setFlags(805306368);
        }
        SafeStartActivityUtil.startActivityPlain(this.mContext, intent);
        PassAndTicketBIReportUtil.reportBiEvent(this.mContext, "wallet_gift_card_click_to_detail", pType, "");
    }

    /**
     * Only the dispatch is queued here; the jump itself happens later on the UI thread.
     */
    public final void startDetailAsync(final PassInfo info) {
        ThreadPoolFactory.executeByType(10010, "MembershipCardDetailListener", "startToDetailActivity", new Runnable() {
            @Override
            public void run() {
                MembershipCardDetailListener.this.dispatchDetailJump(info);
            }
        });
    }

    /**
     * A null mContext, left by a non-Activity context in the constructor, stops here before any
     * lookup.
     */
    public final void dispatchDetailJump(final PassInfo info) {
        if (this.mContext == null) {
            LogC.errorWithFlagRaw(TAG, "context is null", false);
            return;
        }
        final boolean oversea = isOverseaGiftCard(info);
        this.mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity may have finished while the pool task ran, so the jump is skipped
                // if it is no longer alive.
                if (!ActivityUtil.isActivityAlive(MembershipCardDetailListener.this.mContext)) {
                    LogC.errorWithFlagRaw(MembershipCardDetailListener.TAG, "window has no focus", false);
                } else if (!MembershipJumpUtils.isOpenNewMembershipView(BaseCommonContext.c().b())) {
                    MembershipCardDetailListener.this.startOldDetailActivity(info);
                } else if (oversea) {
                    MembershipCardDetailListener.this.startGiftDetailActivity(info);
                } else {
                    MembershipCardDetailListener.this.jumpToNormalMemberCardDetailActivity(info);
                }
            }
        });
    }
}
