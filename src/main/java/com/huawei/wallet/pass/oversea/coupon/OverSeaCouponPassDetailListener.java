/*
 * Turns a click on a card view into navigation to the pass detail screen. onClick first asks
 * ClickListenerUtil whether the click should be answered. handleTagClick then takes a PassInfo
 * from the view's CardViewBean tag and parses its pass data JSON with Gson to get the pass type
 * and organization pass id. jumpToCouponOffersDetailActivity starts TicketPassDetailActivity with
 * those two values as extras, using the Activity held since construction as the launch context.
 */
package com.huawei.wallet.pass.oversea.coupon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.ticket.ui.TicketPassDetailActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class OverSeaCouponPassDetailListener implements View.OnClickListener
{
    private Activity activity;

    private ClickListenerUtil clickListenerUtil;

    public OverSeaCouponPassDetailListener(Activity activity)
    {
        this.activity = activity;
        clickListenerUtil = new ClickListenerUtil();
    }

    @Override
    public void onClick(View v)
    {
        LogC.i("OverSeaCouponPassDetailListener", "onClick : start", false);
        // When the util rejects the click, it is dropped with only a log line and nothing is
        // started.
        if (!clickListenerUtil.whetherResponseClick())
        {
            LogC.e("OverSeaCouponPassDetailListener",
                    "onClick : whetherResponseClick is false", false);
            return;
        }

        handleTagClick(v);
    }

    private void handleTagClick(View v)
    {
        if (v.getTag() == null)
        {
            return;
        }
        // Starts as an empty PassInfo. A tag that is not a CardViewBean, or whose original data is
        // not a PassInfo, still reaches the parse and jump below with this empty object instead of
        // stopping here.
        PassInfo passInfo = new PassInfo();
        if (v.getTag() instanceof CardViewBean)
        {
            LogC.i("OverSeaCouponPassDetailListener", "onClick setData tag instanceof CardViewBean");
            CardViewBean cardBean = (CardViewBean)v.getTag();
            if (cardBean.getOrgData() instanceof PassInfo)
            {
                passInfo = (PassInfo)cardBean.getOrgData();
            }
        }

        if (passInfo == null)
        {
            LogC.e("OverSeaCouponPassDetailListener", "onClick setData passInfo == null");
            return;
        }

        String passType = "";
        String passID = "";
        String passDataInfo = passInfo.getPassDataInfo();

        // Gson returns null for null or empty JSON input. In that case passType and passID stay
        // empty strings and the detail screen is still opened with them.
        PassDataInfo passDataInfoClazz = new Gson().fromJson(passDataInfo, PassDataInfo.class);

        if (passDataInfoClazz != null)
        {
            passType = passDataInfoClazz.getPassTypeIdentifier();
            passID = passDataInfoClazz.getOrganizationPassId();
        }
        else
        {
            LogC.e("OverSeaCouponPassDetailListener", "onClick setData passDataInfo == null");
        }

        jumpToCouponOffersDetailActivity(passType, passID);
    }

    public void jumpToCouponOffersDetailActivity(String passType, String passId)
    {
        LogC.i("OverSeaCouponPassDetailListener", "jumpToCouponOffersDetailActivity : start");
        Intent intent = new Intent();
        // SINGLE_TOP reuses a TicketPassDetailActivity already at the top of the task instead of
        // creating a second one, and NEW_TASK applies the platform's new-task launch rules.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("PassType", passType);
        intent.putExtra("PassId", passId);
        intent.setClass(activity, TicketPassDetailActivity.class);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

}
