/*
 * Shows a second-level list of feature service cards passed in through the intent's "dataList"
 * extra. initView looks up the service-card component, keeps the extra in a field and renders it
 * through showServiceItems. That method builds beans on the UI thread, attaches the click listener
 * and fills the group view. Because the list is kept, onConfigurationChanged can rebuild and
 * redraw the same items after a configuration change without reading the intent again. Item clicks
 * are handed to the service-card component.
 */
package com.huawei.wallet.usercenter.main.life.leveltwopage.ui;

import android.content.res.Configuration;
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
import com.huawei.wallet.customview.servicecardgroup.featuregroup.FeatureListGroupView;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.pass.membership.model.FeatureMemberCardJsonAdapter;

import java.util.ArrayList;
import java.util.List;

public class FeatureMoreActivity extends BaseActivity {
  private IServiceCard serviceCard;
  
  private FeatureListGroupView listGroupView;
  
  private List<BaseServiceCardBean> serviceCardBeans;
  
  /**
   * Kept so a configuration change can re-render the same data; null or empty when the extra was
   * missing.
   */
  private ArrayList<String> dataList;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_more_feature);
    showHead(R.string.wallet_coupon_center_feature);
    initView();
  }
  
  private void initView() {
    this.serviceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
    SafeIntent safeIntent = new SafeIntent(getIntent());
    this.listGroupView = (FeatureListGroupView)findViewById(R.id.view_coupon_feature);
    this.dataList = safeIntent.getStringArrayListExtra("dataList");
    if (this.dataList != null && this.dataList.size() > 0)
      showServiceItems(this.dataList); 
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // When this callback is delivered, the stored list is parsed again into fresh beans and pushed
    // to the view, and a new click listener is attached. Nothing happens if the extra was missing
    // or empty.
    if (this.dataList != null && this.dataList.size() > 0)
      showServiceItems(this.dataList); 
  }
  
  private void showServiceItems(final List<String> dataList) {
    LogC.i("FeatureMoreActivity", "showServiceItems funIconConfigItems ", false);
    runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // Checked again here because the Runnable reads its captured argument, not the field.
            if (dataList != null && dataList.size() > 0) {
              FeatureMemberCardJsonAdapter adapter = new FeatureMemberCardJsonAdapter();
              FeatureMoreActivity.this.serviceCardBeans = adapter.getDataFromJson(dataList);
              LogC.i("FeatureMoreActivity", "async getHuaweiMembershipList sucess size : " + FeatureMoreActivity.this.serviceCardBeans.size());
              BaseHianalyticsUtil.reportLog("coupon_event_id", 2, "showServiceItems showServiceItems is " + FeatureMoreActivity.this.serviceCardBeans.toString());
              FeatureMoreActivity.this.setItemClickListener();
              // This group view takes a second string argument, which is passed empty here.
              FeatureMoreActivity.this.listGroupView.setServiceCardGroupData(FeatureMoreActivity.this.serviceCardBeans, "");
            } 
          }
        });
  }
  
  private void setItemClickListener() {
    this.listGroupView.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(BaseServiceCardBean bean) {
            // A null bean is only logged and the click is ignored; any other bean must be a
            // MainSubTitleBean for the cast to succeed.
            MainSubTitleBean mainSubTitleBean = (MainSubTitleBean)bean;
            if (mainSubTitleBean == null) {
              LogC.i("FeatureMoreActivity", "FeatureMoreActivity setOnItemClickListener mainSubTitleBean is null ", false);
              return;
            } 
            LogC.i("FeatureMoreActivity", "FeatureMoreActivity setOnItemClickListener getPassTypeIdentifier:: " + mainSubTitleBean.getPassTypeIdentifier(), false);
            // Forwarded only when the component exists and CtidUtil.whetherResponseClick() returns
            // true.
            if (FeatureMoreActivity.this.serviceCard != null && CtidUtil.whetherResponseClick())
              FeatureMoreActivity.this.serviceCard.setServicecardClickWithTitle(FeatureMoreActivity.this, mainSubTitleBean); 
          }
        });
  }
}
