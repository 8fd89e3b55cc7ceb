/*
 * Handles clicks on other-pass cards by opening OtherPassDetailActivity for the clicked pass.
 * onClick drops clicks that ClickListenerUtil rejects. processClick pulls the PassInfo from the
 * view's tag and parses its JSON to get the pass type and id. jumpToOtherPassDetailActivity then
 * launches the screen with those values.
 */
package com.huawei.wallet.pass.oversea.other.callback;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.oversea.other.ui.OtherPassDetailActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class OtherPassDetailListener implements View.OnClickListener {
   private Activity activity;
   private ClickListenerUtil clickListenerUtil;

   public OtherPassDetailListener(Activity activity) {
      this.activity = activity;
      this.clickListenerUtil = new ClickListenerUtil();
   }

   public void onClick(View view) {
      LogC.i("OVS_LTC_TAG_OverSeaLoyaltyCardDetailListener", "onClick : start", false);
      // Rejected clicks are only logged, and no navigation happens.
      if(!this.clickListenerUtil.whetherResponseClick()) {
         LogC.e("OVS_LTC_TAG_OverSeaLoyaltyCardDetailListener", "onClick : whetherResponseClick is false", false);
      } else {
         this.processClick(view);
      }

   }

   /**
    * Public so a caller that already holds the type and id can open the detail screen without a
    * click; the values go under the PassType and PassId extras.
    */
   public void jumpToOtherPassDetailActivity(String passType, String passId) {
       LogC.i("OVS_LTC_TAG_OverSeaLoyaltyCardDetailListener", "jumpToOtherPassDetailActivity : start", false);
       Intent intent = new Intent();
       intent.putExtra("PassType", passType);
       intent.putExtra("PassId", passId);
       intent.setClass(this.activity, OtherPassDetailActivity.class);
       intent.setFlags(268435456 | 536870912);
       SafeStartActivityUtil.startActivity(this.activity, intent);
   }

    /**
     * 根据点击视图的标签取出卡券类型和ID，跳转到详情页
     */
    private void processClick(View view) {
        // A view without a tag does nothing.
        if (view.getTag() == null) {
            return;
        }

        // Starts as an empty PassInfo, so a tag that is not a CardViewBean, or one whose original
        // data is not a PassInfo, still goes on to navigation using this empty object's data.
        PassInfo passInfo = new PassInfo();
        if (view.getTag() instanceof CardViewBean) {
            LogC.i("OVS_LTC_TAG_OverSeaLoyaltyCardDetailListener", "onClick setData : tag instanceof CardViewBean", false);
            Object orgData = ((CardViewBean)view.getTag()).getOrgData();
            if (orgData instanceof PassInfo) {
                passInfo = (PassInfo) orgData;
            }
        }

        LogC.i("OVS_LTC_TAG_OverSeaLoyaltyCardDetailListener", "onClick setData : detail OtherPass start to Activity", false);

        //准备数据
        String passDataJson = passInfo.getPassDataInfo();
        String passType = "";
        String passId = "";
        // If Gson yields null here, type and id stay empty strings and the detail screen is still
        // opened with them.
        PassDataInfo dataInfo = new Gson().fromJson(passDataJson, PassDataInfo.class);
        if (dataInfo != null) {
            passType = dataInfo.getPassTypeIdentifier();
            passId = dataInfo.getOrganizationPassId();
        } else {
            LogC.i("OVS_LTC_TAG_OverSeaLoyaltyCardDetailListener", "onClick : passDataInfo == null", false);
        }

        //跳转
        this.jumpToOtherPassDetailActivity(passType, passId);
    }
}
