/*
 * Click handler that opens a pass detail screen for the card view that was clicked. onClick
 * throttles repeated taps and reads the PassInfo carried in the view's CardViewBean tag. It parses
 * that PassInfo's pass data JSON with Gson and hands the result to jumpToCardDetailActivity, which
 * starts the activity class given at construction. Subclasses only choose that class.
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
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class CardPageBaseDetailListener implements View.OnClickListener {
    private static final String LOYALTY_TAG = "OVS_LTC_TAG_CardPageBaseDetailListener";
    private Activity hostActivity = null;
    private ClickListenerUtil mClickListenerUtil;
    /**
     * Activity class the detail intent targets, supplied by subclasses such as the boarding and
     * transit pass listeners.
     */
    private Class<?> targetClass = null;

    public CardPageBaseDetailListener(Activity host, Class<?> classs) {
        this.hostActivity = host;
        this.targetClass = classs;
        this.mClickListenerUtil = new ClickListenerUtil();
    }

    public void onClick(View view) {
        LogC.i(LOYALTY_TAG, "onClick : start", false);
        // Clicks that the throttle rejects are only logged.
        if (this.mClickListenerUtil.whetherResponseClick()) {
            Object tagData = view.getTag();
            if (tagData == null) {
                LogC.e(LOYALTY_TAG, "onClick， tag is null.", false);
                return;
            }
            PassInfo passInfo = null;
            // Any other tag type, or a CardViewBean whose original data is not a PassInfo, leaves
            // passInfo null and stops the click below.
            if (tagData instanceof CardViewBean) {
                LogC.i(LOYALTY_TAG, "onClick : tag instanceof CardViewBean", false);
                CardViewBean cardViewBean = (CardViewBean) tagData;
                if (cardViewBean.getOrgData() instanceof PassInfo) {
                    passInfo = (PassInfo) cardViewBean.getOrgData();
                }
            }
            if (passInfo == null) {
                LogC.e(LOYALTY_TAG, "onClick : passInfo == null", false);
                return;
            }
            // Gson returns null for a null or empty JSON string, which the next check catches, so
            // no screen opens without parsed pass data.
            PassDataInfo passDataInfo = new Gson().fromJson(passInfo.getPassDataInfo(), PassDataInfo.class);
            if (passDataInfo == null) {
                LogC.e(LOYALTY_TAG, "onClick : passDataInfo == null", false);
                return;
            }
            jumpToCardDetailActivity(passDataInfo);
            return;
        }
        LogC.e(LOYALTY_TAG, "onClick : whetherResponseClick is false", false);
    }

    private void jumpToCardDetailActivity(PassDataInfo passDataInfo) {
        LogC.i(LOYALTY_TAG, "jumpToOverCardDetailActivity : start", false);
        Intent intent = new Intent();
        // The pass type identifier and the organization pass id are the only data this intent
        // carries to the detail screen.
        intent.putExtra("PassType", passDataInfo.getPassTypeIdentifier());
        intent.putExtra("PassId", passDataInfo.getOrganizationPassId());
        intent.setClass(this.hostActivity, this.targetClass);
        SafeStartActivityUtil.startActivity(this.hostActivity, intent);
    }
}
