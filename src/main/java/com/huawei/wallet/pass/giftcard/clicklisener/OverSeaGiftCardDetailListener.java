/*
 * Opens the gift card detail screen for a tapped card. After
 * ClickListenerUtil.whetherResponseClick allows the tap, handleTagClick reads the view tag, takes
 * the PassInfo inside a CardViewBean, and parses its pass data JSON into a PassDataInfo. That
 * gives the pass type and organization pass id, which jumpToDetailActivity puts into the intent as
 * "PassType" and "PassId". Each onClick ends by calling ViewClickInstrumentation.clickOnView.
 */
package com.huawei.wallet.pass.giftcard.clicklisener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.giftcard.view.detail.GiftCardMainDetailActivity;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

public class OverSeaGiftCardDetailListener implements View.OnClickListener {
    public static final String TAG = "OVS_GFT_TAG_OverSeaGiftCardDetailListener";
    public Activity activity;
    public ClickListenerUtil clickListenerUtil;

    public OverSeaGiftCardDetailListener(Activity activity) {
        this.activity = activity;
        this.clickListenerUtil = new ClickListenerUtil();
    }

    /**
     * Intent extras carry the type and id under the keys "PassType" and "PassId".
     */
    public void jumpToDetailActivity(String passType, String passId) {
        LogC.info(TAG, "jumpToOverSeaCardDetailActivity : start", false);
        Intent intent = new Intent();
        intent.putExtra("PassType", passType);
        intent.putExtra("PassId", passId);
        intent.setClass(this.activity, GiftCardMainDetailActivity.class);
        intent.setFlags(805306368);
        SafeStartActivityUtil.startActivityPlain(this.activity, intent);
    }

    @HAInstrumented
    public void onClick(View v) {
        LogC.info(TAG, "onClick : start", false);
        if (!this.clickListenerUtil.whetherResponseClick()) {
            LogC.warn(TAG, "onClick : whetherResponseClick is false", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        handleTagClick(v);
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void handleTagClick(View v) {
        // A view with no tag does nothing beyond the instrumentation call in onClick.
        if (v.getTag() != null) {
            // Starts as an empty PassInfo, so a tag that is not a CardViewBean, or has no PassInfo
            // data, still goes on with this empty object.
            PassInfo passInfo = new PassInfo();
            if (v.getTag() instanceof CardViewBean) {
                LogC.info(TAG, "onClick : tag instanceof CardViewBean", false);
                CardViewBean item = (CardViewBean) v.getTag();
                if (item.getOrgData() instanceof PassInfo) {
                    passInfo = (PassInfo) item.getOrgData();
                }
            }
            LogC.info(TAG, "onClick : detail GiftCard start to Activity", false);
            if (passInfo == null) {
                LogC.warn(TAG, "onClick : passInfo == null", false);
                return;
            }
            String passType = "";
            String passId = "";
            // If the JSON does not parse, type and id stay "" and the detail screen is still
            // launched with those empty values.
            PassDataInfo passDataInfo = StringUtil.fromJson(passInfo.getPassDataInfo(), PassDataInfo.class);
            if (passDataInfo != null) {
                passType = passDataInfo.getPassTypeIdentifier();
                passId = passDataInfo.getOrganizationPassId();
            } else {
                LogC.warn(TAG, "onClick : passDataInfo == null", false);
            }
            jumpToDetailActivity(passType, passId);
        }
    }
}
