/*
 * Turns a click on a pass card view into a launch of OtherPassDetailActivity. onClick first
 * throttles repeated clicks through ClickListenerUtil. handleClickTag then pulls the PassInfo out
 * of the view's CardViewBean tag and parses its JSON pass data into a pass type, a pass id and a
 * card group. jumpToOtherPassDetailActivity starts the detail screen for a result from the held
 * activity. The analytics click report is sent on both the allowed and the throttled path.
 */
package com.huawei.wallet.pass.other.callback;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.other.ui.OtherPassDetailActivity;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

public class OtherPassDetailListener implements View.OnClickListener {
    public static final String LOG_TAG = "OVS_LTC_TAG_OverSeaLoyaltyCardDetailListener";
    public Activity activity;
    public ClickListenerUtil clickListenerUtil;

    public OtherPassDetailListener(Activity activity) {
        this.activity = activity;
        this.clickListenerUtil = new ClickListenerUtil();
    }

    /**
     * jumpToOtherPassDetailActivity
     *
     * @param passType String
     * @param passId String
     * @param cardGroupType int
     */
    public void jumpToOtherPassDetailActivity(String passType, String passId, int cardGroupType) {
        LogC.info(LOG_TAG, "jumpToOtherPassDetailActivity : start", false);
        Intent intent = new Intent();
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.putExtra("cardGroupType", cardGroupType);
        safeIntent.putExtra("PassType", passType);
        safeIntent.putExtra("PassId", passId);
        safeIntent.setClass(activity, OtherPassDetailActivity.class);
        // Request code 1001 equals OtherPassListActivity.REQUEST_CODE_DETAIL. That activity's
        // onActivityResult finishes the list when the detail returns -1001.
        SafeStartActivityUtil.startActivityForResult(activity, safeIntent, 1001);
    }

    public final void handleClickTag(View v) {
        // A view without a tag is ignored and nothing is launched.
        if (v.getTag() != null) {
            // The fallback is an empty PassInfo, so a tag that is not a CardViewBean holding
            // PassInfo still reaches the launch. If parsing yields null, the launch goes ahead
            // with an empty type and id.
            PassInfo passInfo = new PassInfo();
            if (v.getTag() instanceof CardViewBean) {
                LogC.info(LOG_TAG, "onClick setData : tag instanceof CardViewBean", false);
                Object object = ((CardViewBean) v.getTag()).getOrgData();
                if (object instanceof PassInfo) {
                    passInfo = (PassInfo) object;
                }
            }
            LogC.info(LOG_TAG, "onClick setData : detail OtherPass start to Activity", false);
            String passType = "";
            String passId = "";
            // Group 10 is the default and 20 is used only for a "vaccinationRecord" clip type.
            // OtherPassListActivity reads these same values under "cardGroupType" to pick its
            // title.
            int cardGroupType = 10;
            PassDataInfo passDataInfo = StringUtil.fromJson(passInfo.getPassDataInfo(),
                    PassDataInfo.class);
            if (passDataInfo != null) {
                passType = passDataInfo.getPassTypeIdentifier();
                passId = passDataInfo.getOrganizationPassId();
                String cardClipType = WhiteCardUtils.getCommonFieldByInfoKey(passDataInfo, "cardClipType");
                if (TextUtils.equals(cardClipType, "vaccinationRecord")) {
                    cardGroupType = 20;
                }
            } else {
                LogC.info(LOG_TAG, "onClick : passDataInfo == null", false);
            }
            jumpToOtherPassDetailActivity(passType, passId, cardGroupType);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        LogC.info(LOG_TAG, "onClick : start", false);
        // A throttled click returns before any navigation but still reports the click to
        // analytics.
        if (!this.clickListenerUtil.isAllowedClick()) {
            LogC.warn(LOG_TAG, "onClick : whetherResponseClick is false", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        handleClickTag(v);
        ViewClickInstrumentation.clickOnView(v);
    }
}
