/*
 * Opens the gift card detail screen when a gift card view is clicked. onClick applies the click
 * gate, then handleTagClick takes a PassInfo from the tag's CardViewBean and parses its pass data
 * JSON with Gson into a PassDataInfo. It then hands the pass type and the organization pass id to
 * jumpToOverSeaGiftCardDetailActivity, which is public and can also be called directly.
 */
package com.huawei.wallet.pass.oversea.giftcards.clicklisener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.giftcard.view.detail.GiftCardMainDetailActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class OverSeaGiftCardDetailListener implements View.OnClickListener {
    private Activity activity;
    private ClickListenerUtil clickListenerUtil;

    public OverSeaGiftCardDetailListener(Activity activity2) {
        this.activity = activity2;
        this.clickListenerUtil = new ClickListenerUtil();
    }

    private void handleTagClick(View view) {
        // A null tag ends the click with no log and no navigation.
        if (view.getTag() != null) {
            // Starts as an empty PassInfo, so a tag that is not a CardViewBean, or data that is
            // not a PassInfo, still goes on to parsing with this default object.
            PassInfo passInfo = new PassInfo();
            if (view.getTag() instanceof CardViewBean) {
                LogC.i("OVS_GFT_TAG_OverSeaGiftCardDetailListener", "onClick : tag instanceof CardViewBean", false);
                CardViewBean cardViewBean = (CardViewBean) view.getTag();
                if (cardViewBean.getOrgData() instanceof PassInfo) {
                    passInfo = (PassInfo) cardViewBean.getOrgData();
                }
            }
            LogC.i("OVS_GFT_TAG_OverSeaGiftCardDetailListener", "onClick : detail GiftCard start to Activity", false);
            if (passInfo == null) {
                LogC.e("OVS_GFT_TAG_OverSeaGiftCardDetailListener", "onClick : passInfo == null", false);
                return;
            }
            String dataInfoStr = passInfo.getPassDataInfo();
            // Gson returns null for a null or empty string, which takes the else branch below;
            // malformed JSON throws, and nothing in this class catches it.
            PassDataInfo passDataInfo = new Gson().fromJson(dataInfoStr, PassDataInfo.class);
            // Empty strings are the fallback, so the jump still happens with empty extras when
            // parsing yields no object.
            String passType = "";
            String passId = "";
            if (passDataInfo != null) {
                passType = passDataInfo.getPassTypeIdentifier();
                passId = passDataInfo.getOrganizationPassId();
            } else {
                LogC.e("OVS_GFT_TAG_OverSeaGiftCardDetailListener", "onClick : passDataInfo == null", false);
            }
            jumpToOverSeaGiftCardDetailActivity(passType, passId);
        }
    }

    @Override
    public void onClick(View view) {
        LogC.i("OVS_GFT_TAG_OverSeaGiftCardDetailListener", "onClick : start", false);
        if (!this.clickListenerUtil.whetherResponseClick()) {
            LogC.e("OVS_GFT_TAG_OverSeaGiftCardDetailListener", "onClick : whetherResponseClick is false", false);
        } else {
            handleTagClick(view);
        }
    }

    /**
     * Puts the pass type and id in the PassType and PassId extras, sets the detail activity as the
     * target, and uses the same flags as the event ticket jump.
     */
    public void jumpToOverSeaGiftCardDetailActivity(String passType, String passId) {
        LogC.i("OVS_GFT_TAG_OverSeaGiftCardDetailListener", "jumpToOverSeaCardDetailActivity : start", false);
        Intent intent = new Intent();
        intent.putExtra("PassType", passType);
        intent.putExtra("PassId", passId);
        intent.setClass(this.activity, GiftCardMainDetailActivity.class);
        intent.setFlags(805306368);
        SafeStartActivityUtil.startActivity(this.activity, intent);
    }
}
