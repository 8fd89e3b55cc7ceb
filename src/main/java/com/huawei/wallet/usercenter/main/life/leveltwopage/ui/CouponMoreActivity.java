/*
 * Shows a second-level coupon list that fetches its own data, unlike the sibling screens that
 * receive a ready list. The intent's "dictionaryType" extra is passed to the service-card
 * component, which answers through a callback. onCreate sets the layout and header, reads the
 * extra in initView and only then calls loadCouponData, so the query key and the view are ready
 * before the query starts. A successful result goes through showServiceItems, which switches to
 * the UI thread, builds beans with the hot-coupon adapter, attaches the click listener and fills
 * the view. Errors are only logged and reported, leaving the list empty.
 */
package com.huawei.wallet.usercenter.main.life.leveltwopage.ui;

import android.os.Bundle;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.R;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.servicecardgroup.coupon.CouponListGroupView;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.usercenter.main.coupon.hotcoupon.HotCouponServiceCardJsonAdapter;

import java.util.List;

public class CouponMoreActivity extends BaseActivity {
  private IServiceCard serviceCard;
  
  private CouponListGroupView listGroupView;
  
  /**
   * Query key read from the intent; it is null when the extra is absent and is passed on to the
   * query as is.
   */
  private String dictionaryType;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_more_coupon_item);
    showHead(R.string.wallet_coupon_center_coupon);
    // Must follow initView: loadCouponData reads dictionaryType, and the success path later writes
    // to listGroupView.
    initView();
    loadCouponData();
  }
  
  private void initView() {
    this.dictionaryType = (new SafeIntent(getIntent())).getStringExtra("dictionaryType");
    this.listGroupView = (CouponListGroupView)findViewById(R.id.view_coupon_list);
  }
  
  public void loadCouponData() {
    LogC.i("CouponMoreActivity", "loadCouponData begin : " + this.dictionaryType, false);
    BaseHianalyticsUtil.reportLog("coupon_event_id", 2, "loadCouponData begin : " + this.dictionaryType);
    // Created here rather than in initView, so serviceCard stays null until loading starts; the
    // click gate checks for that.
    this.serviceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
    // The third argument is passed as null; results arrive only through the callback below.
    this.serviceCard.asyncQueryServiceCardList(this, this.dictionaryType, null, new IServiceCardCallBack() {
          @Override
          public void callSuccess(Object dataList) {
            LogC.i("CouponMoreActivity", "loadCouponData call success", false);
            // The raw result is cast unchecked to a list of strings; a null result is tolerated
            // because showServiceItems checks for it.
            CouponMoreActivity.this.showServiceItems((List)dataList);
          }
          
          @Override
          public void callError(String errorCode) {
            LogC.e("CouponMoreActivity", "loadCouponData errorCode = " + errorCode, false);
            // Failure is reported to analytics as well as logged, but nothing is shown to the user
            // and no retry is made.
            BaseHianalyticsUtil.reportLog("coupon_event_id", 2, "loadCouponData errorCode = " + errorCode);
          }
        });
  }
  
  private void showServiceItems(final List<String> dataList) {
    LogC.i("CouponMoreActivity", "showServiceItems funIconConfigItems ", false);
    // The callback may run off the UI thread, so the view update is posted to it; a null or empty
    // list leaves the view untouched.
    runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (dataList != null && dataList.size() > 0) {
              HotCouponServiceCardJsonAdapter hotCouponServiceCardJsonAdapter = new HotCouponServiceCardJsonAdapter();
              // The beans stay local here, unlike the sibling screens, which keep them in a field.
              List<BaseServiceCardBean> serviceCardBeans = hotCouponServiceCardJsonAdapter.getDataFromJson(dataList);
              LogC.i("CouponMoreActivity", "async getHuaweiMembershipList sucess size : " + serviceCardBeans.size());
              BaseHianalyticsUtil.reportLog("coupon_event_id", 2, "showServiceItems showServiceItems is " + serviceCardBeans.toString());
              CouponMoreActivity.this.setItemClickListener();
              CouponMoreActivity.this.listGroupView.setServiceCardGroupData(serviceCardBeans);
            } 
          }
        });
  }
  
  private void setItemClickListener() {
    this.listGroupView.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(BaseServiceCardBean bean) {
            MainSubTitleBean mainSubTitleBean = (MainSubTitleBean)bean;
            if (mainSubTitleBean == null) {
              LogC.i("CouponMoreActivity", "CouponMoreActivity setOnItemClickListener mainSubTitleBean is null ", false);
              return;
            } 
            LogC.i("CouponMoreActivity", "CouponMoreActivity setOnItemClickListener getPassTypeIdentifier:: " + mainSubTitleBean.getPassTypeIdentifier(), false);
            // Forwarded only when the component exists and CtidUtil.whetherResponseClick() returns
            // true; otherwise the click is dropped.
            if (CouponMoreActivity.this.serviceCard != null && CtidUtil.whetherResponseClick())
              CouponMoreActivity.this.serviceCard.setServicecardClickWithTitle(CouponMoreActivity.this, mainSubTitleBean); 
          }
        });
  }
}
