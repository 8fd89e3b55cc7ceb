/*
 * Shows a second-level list of merchant service cards that the caller passes in through the
 * intent's "dataList" string extra. onCreate sets the layout and header, then initView looks up
 * the service-card component and reads the list. When the list is non-empty, showServiceItems
 * builds beans from it on the UI thread, attaches the click listener and fills the group view.
 * Item clicks are handed back to the service-card component. No data is fetched here, so a missing
 * or empty extra leaves the list view unfilled.
 */
package com.huawei.wallet.usercenter.main.life.leveltwopage.ui;

import android.os.Bundle;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.R;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.servicecardgroup.couponmerchantgroup.CouponMerchantListGroupView;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.pass.membership.model.FeatureMemberCardJsonAdapter;

import java.util.ArrayList;
import java.util.List;

public class CouponMerchantMoreActivity extends BaseActivity {
  /**
   * Looked up once in initView and null-checked again at click time before use.
   */
  private IServiceCard serviceCard;
  
  private CouponMerchantListGroupView listGroupView;
  
  /**
   * Beans last built by showServiceItems; each call replaces the whole list.
   */
  private List<BaseServiceCardBean> serviceCardBeans;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_more_coupon_merchant);
    showHead(R.string.wallet_coupon_center_merchant);
    initView();
  }
  
  private void initView() {
    // Resolved before any data is shown, so the first click can already reach it.
    this.serviceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
    SafeIntent safeIntent = new SafeIntent(getIntent());
    this.listGroupView = (CouponMerchantListGroupView)findViewById(R.id.view_coupon_merchant_list);
    ArrayList<String> dataList = safeIntent.getStringArrayListExtra("dataList");
    // A missing or empty extra skips rendering entirely, leaving whatever the layout shows by
    // default.
    if (dataList != null && dataList.size() > 0)
      showServiceItems(dataList); 
  }
  
  private void showServiceItems(final List<String> dataList) {
    LogC.i("CouponMerchantMoreActivity", "CouponMerchantMoreActivity showServiceItems funIconConfigItems ", false);
    // runOnUiThread runs the Runnable at once when called on the UI thread, as it is from
    // onCreate, and posts it otherwise. The size check is repeated inside so the method stays
    // valid for any caller.
    runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (dataList != null && dataList.size() > 0) {
              FeatureMemberCardJsonAdapter adapter = new FeatureMemberCardJsonAdapter();
              CouponMerchantMoreActivity.this.serviceCardBeans = adapter.getDataFromJson(dataList);
              LogC.i("CouponMerchantMoreActivity", "async getHuaweiMembershipList sucess size : " + CouponMerchantMoreActivity.this.serviceCardBeans.size());
              BaseHianalyticsUtil.reportLog("coupon_event_id", 2, "CouponMerchantMoreActivity showServiceItems showServiceItems is " + CouponMerchantMoreActivity.this.serviceCardBeans.toString());
              CouponMerchantMoreActivity.this.setItemClickListener();
              CouponMerchantMoreActivity.this.listGroupView.setServiceCardGroupData(CouponMerchantMoreActivity.this.serviceCardBeans);
            } 
          }
        });
  }
  
  private void setItemClickListener() {
    this.listGroupView.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(BaseServiceCardBean bean) {
            // The cast expects every bean from the adapter to be a MainSubTitleBean; a null bean
            // is only logged, and the click is ignored.
            MainSubTitleBean mainSubTitleBean = (MainSubTitleBean)bean;
            if (mainSubTitleBean == null) {
              LogC.i("CouponMerchantMoreActivity", "CouponMerchantMoreActivity setOnItemClickListener mainSubTitleBean is null ", false);
              return;
            } 
            LogC.i("CouponMerchantMoreActivity", "CouponMerchantMoreActivity setOnItemClickListener getPassTypeIdentifier:: " + mainSubTitleBean.getPassTypeIdentifier(), false);
            // The click is forwarded only when the component was found and
            // CtidUtil.whetherResponseClick() returns true; otherwise it is dropped without a log.
            if (CouponMerchantMoreActivity.this.serviceCard != null && CtidUtil.whetherResponseClick())
              CouponMerchantMoreActivity.this.serviceCard.setServicecardClickWithTitle(CouponMerchantMoreActivity.this, mainSubTitleBean); 
          }
        });
  }
}
