/*
 * Shows a second-level membership list from the intent's "dataList" extra, built the same way as
 * the sibling screens. initView resolves the service-card component, and for a non-empty list
 * showServiceItems builds beans on the UI thread, attaches the click listener and fills the view
 * together with a localized string. Clicks take a different path: they go through openHuaweiApp,
 * which may rewrite the bean's sub-redirect URL to name whichever of two media packages is
 * installed before handing it to the component. isInstalled supports that choice with a
 * package-manager lookup.
 */
package com.huawei.wallet.usercenter.main.life.leveltwopage.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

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
import com.huawei.wallet.customview.servicecardgroup.viplistgroup.VipListGroupView;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.pass.membership.model.FeatureMemberCardJsonAdapter;

import java.util.ArrayList;
import java.util.List;

public class HwMemberMoreActivity extends BaseActivity {
  private IServiceCard serviceCard;
  
  private VipListGroupView listGroupView;
  
  private List<BaseServiceCardBean> serviceCardBeans;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_more_vip);
    showHead(R.string.wallet_coupon_center_membership);
    initView();
  }
  
  private void initView() {
    this.serviceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
    SafeIntent safeIntent = new SafeIntent(getIntent());
    this.listGroupView = (VipListGroupView)findViewById(R.id.view_vip_list);
    ArrayList<String> dataList = safeIntent.getStringArrayListExtra("dataList");
    // A null or empty extra skips rendering, and the view keeps its layout default.
    if (dataList != null && dataList.size() > 0)
      showServiceItems(dataList); 
  }
  
  private void showServiceItems(final List<String> dataList) {
    LogC.i("HwMemberMoreActivity", "showServiceItems funIconConfigItems ", false);
    runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (dataList != null && dataList.size() > 0) {
              FeatureMemberCardJsonAdapter adapter = new FeatureMemberCardJsonAdapter();
              HwMemberMoreActivity.this.serviceCardBeans = adapter.getDataFromJson(dataList);
              LogC.i("HwMemberMoreActivity", "async getHuaweiMembershipList sucess size : " + HwMemberMoreActivity.this.serviceCardBeans.size());
              BaseHianalyticsUtil.reportLog("coupon_event_id", 2, "showServiceItems showServiceItems is " + HwMemberMoreActivity.this.serviceCardBeans.toString());
              HwMemberMoreActivity.this.setItemClickListener();
              // The second argument is the localized text of R.string.ps_member_buy_gift_card,
              // read from resources on each render.
              HwMemberMoreActivity.this.listGroupView.setServiceCardGroupData(HwMemberMoreActivity.this.serviceCardBeans, HwMemberMoreActivity.this.getResources().getString(R.string.ps_member_buy_gift_card));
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
              LogC.i("HwMemberMoreActivity", "setOnItemClickListener mainSubTitleBean is null ", false);
              return;
            } 
            LogC.i("HwMemberMoreActivity", "setOnItemClickListener getPassTypeIdentifier:: " + mainSubTitleBean.getPassTypeIdentifier(), false);
            // A passing click goes through openHuaweiApp instead of straight to the component, so
            // the redirect URL can be adjusted first.
            if (HwMemberMoreActivity.this.serviceCard != null && CtidUtil.whetherResponseClick())
              HwMemberMoreActivity.this.openHuaweiApp(mainSubTitleBean); 
          }
        });
  }
  
  /**
   * Only URLs containing the first package name are treated specially. If that package is
   * installed, the bean is forwarded unchanged. Otherwise, if the second package is installed, the
   * first package name is swapped for the second, unless the second already appears, and the bean
   * is forwarded. If neither package is installed, or the URL is empty or lacks the first name,
   * control falls through to the final forward with the URL untouched.
   */
  public void openHuaweiApp(MainSubTitleBean mainSubTitleBean) {
    String subRedirectUrl = mainSubTitleBean.getSubRedirectUrl();
    if (!TextUtils.isEmpty(subRedirectUrl) && subRedirectUrl.contains("com.android.mediacenter")) {
      if (isInstalled(this, "com.android.mediacenter")) {
        if (this.serviceCard != null)
          this.serviceCard.setServicecardClickWithTitle(this, mainSubTitleBean); 
        return;
      } 
      if (isInstalled(this, "com.huawei.music")) {
        if (!subRedirectUrl.contains("com.huawei.music")) {
          String redirectUrl = subRedirectUrl.replaceFirst("com.android.mediacenter", "com.huawei.music");
          // The bean is modified directly, so the new URL stays on this object after the click.
          mainSubTitleBean.setSubRedirectUrl(redirectUrl);
        } 
        if (this.serviceCard != null)
          this.serviceCard.setServicecardClickWithTitle(this, mainSubTitleBean); 
        return;
      } 
    } 
    // Reached when the URL is empty, lacks the first package name, or neither package is
    // installed.
    if (this.serviceCard != null)
      this.serviceCard.setServicecardClickWithTitle(this, mainSubTitleBean); 
  }
  
  /**
   * Returns true only when getPackageInfo returns a non-null result; the not-found exception and
   * any other exception both produce false.
   */
  public static boolean isInstalled(Context context, String packageName) {
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
      if (packageInfo != null)
        return true; 
    } catch (Exception exception) {}
    return false;
  }
}
