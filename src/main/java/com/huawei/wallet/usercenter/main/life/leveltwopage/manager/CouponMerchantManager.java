/*
 * Loads coupon merchant cards for a city and shows them in a CouponMerchantServiceCardGroup.
 * `refreshData` sets a city-specific `dictionaryType`, and `loadData` queries it.
 * `mergeFixedServiceData` then queries the fixed "coupon_merchant" type and concatenates fixed
 * items ahead of city items into the `dataList` field. The cards are parsed and bound on the UI
 * thread. Item clicks are reported through the stored `serviceCardApi`, and "more" clicks pass the
 * current `dictionaryType` and `dataList` to CouponMerchantMoreActivity.
 */
package com.huawei.wallet.usercenter.main.life.leveltwopage.manager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.R;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.pass.membership.model.FeatureMemberCardJsonAdapter;
import com.huawei.wallet.usercenter.main.coupon.unionpay.listener.UnionPayCouponCardClickListener;
import com.huawei.wallet.usercenter.main.life.leveltwopage.couponmerchant.CouponMerchantServiceCardGroup;
import com.huawei.wallet.usercenter.main.life.leveltwopage.ui.CouponMerchantMoreActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class CouponMerchantManager {
    private Activity activity;
    /**
     * Kept as an ArrayList because `putStringArrayListExtra` needs an `ArrayList<String>` when
     * handing the list to the "more" screen.
     */
    private ArrayList<String> dataList;
    private String dictionaryType;
    private List<BaseServiceCardBean> serviceCards;
    private IServiceCard serviceCardApi;
    private CouponMerchantServiceCardGroup serviceCardGroup;
    private MainSubTitleGroupViewMoreClickListener viewMoreListener;

    /**
     * Reads `dictionaryType` and `dataList` when the click happens, so the "more" screen receives
     * whatever the latest successful merge stored.
     */
    class MainSubTitleGroupViewMoreClickListener implements View.OnClickListener {
        private MainSubTitleGroupViewMoreClickListener () {
        }

        public void onClick(View v) {
            if (CtidUtil.whetherResponseClick()) {
                Intent intent = new Intent(CouponMerchantManager.this.activity, CouponMerchantMoreActivity.class);
                intent.putExtra("dictionaryType", CouponMerchantManager.this.dictionaryType);
                intent.putStringArrayListExtra("dataList", CouponMerchantManager.this.dataList);
                SafeStartActivityUtil.startActivity(CouponMerchantManager.this.activity, intent);
            }
        }
    }

    public CouponMerchantManager(Activity activity, View view) {
        this.activity = activity;
        this.serviceCardGroup = (CouponMerchantServiceCardGroup) view.findViewById(R.id.view_coupon_merchant_membership);
    }

    /**
     * For example, "021" gives "coupon_merchant_021". An empty code gives "coupon_merchant_".
     */
    public void refreshData(String refreshCityCode) {
        this.dictionaryType = "coupon_merchant_" + refreshCityCode;
        loadData();
    }

    /**
     * Uses whatever `dictionaryType` was last set, so `refreshData` should run first. The
     * looked-up IServiceCard is stored for the merge step and the item click handler.
     */
    public void loadData() {
        LogC.i("CouponMerchantManager", "CouponMerchantManager loadFeaturedService begin : " + this.dictionaryType, false);
        BaseHianalyticsUtil.reportLog("coupon_event_id", 2, "CouponMerchantManager loadFeaturedService begin : " + this.dictionaryType);
        this.serviceCardApi = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
        this.serviceCardApi.asyncQueryServiceCardList(this.activity, this.dictionaryType, null, new IServiceCardCallBack() {
            public void callSuccess(Object obj) {
                LogC.i("CouponMerchantManager", "CouponMerchantManager loadData call success", false);
                CouponMerchantManager.this.mergeFixedServiceData((List) obj);
            }

            public void callError(String errorCode) {
                LogC.e("CouponMerchantManager", "CouponMerchantManager loadData errorCode = " + errorCode, false);
                BaseHianalyticsUtil.reportLog("coupon_event_id", 2, "CouponMerchantManager loadData errorCode = " + errorCode);
                // On failure the chain continues with an empty city list, so the fixed merchant
                // cards can still appear.
                CouponMerchantManager.this.mergeFixedServiceData(new ArrayList());
            }
        });
    }

    /**
     * The parameter `dataList` shadows the field of the same name, and only the success path
     * assigns the field.
     */
    private void mergeFixedServiceData(final List<String> dataList) {
        if (this.serviceCardApi == null) {
            LogC.i("CouponMerchantManager", "CouponMerchantManager getFixedServiceData serviceCardApi is null", false);
        } else {
            this.serviceCardApi.asyncQueryServiceCardList(this.activity, "coupon_merchant", null, new IServiceCardCallBack() {
                public void callSuccess(Object obj) {
                    LogC.i("CouponMerchantManager", "CouponMerchantManager loadData call success", false);
                    // Fixed results come first, then the city results. For example, fixed [A] and
                    // city [B, C] give [A, B, C]. Both lists must be non-null for `addAll`.
                    List<String> serviceCardList = (List) obj;
                    CouponMerchantManager.this.dataList = new ArrayList();
                    CouponMerchantManager.this.dataList.addAll(serviceCardList);
                    CouponMerchantManager.this.dataList.addAll(dataList);
                    CouponMerchantManager.this.showServiceItems(CouponMerchantManager.this.dataList);
                }

                public void callError(String errorCode) {
                    LogC.e("CouponMerchantManager", "CouponMerchantManager loadData errorCode = " + errorCode, false);
                    BaseHianalyticsUtil.reportLog("coupon_event_id", 2, "CouponMerchantManager loadData errorCode = " + errorCode);
                    // The group is hidden only when the city list is null. Otherwise the city list
                    // is shown alone, and `showServiceItems` hides the group if that list is
                    // empty. The field `dataList` keeps its previous value on this path.
                    if (CouponMerchantManager.this.activity != null && dataList == null) {
                        CouponMerchantManager.this.activity.runOnUiThread(new Runnable() {
                            public void run() {
                                CouponMerchantManager.this.serviceCardGroup.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        CouponMerchantManager.this.showServiceItems(dataList);
                    }
                }
            });
        }
    }

    /**
     * `activity` is dereferenced directly, so it must be non-null here. Parsing and binding run on
     * the UI thread because they update views.
     */
    private void showServiceItems(final List<String> funIconConfigItems) {
        LogC.i("CouponMerchantManager", "CouponMerchantManager showServiceItems funIconConfigItems ", false);
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                // A null or empty list hides the whole group.
                if (funIconConfigItems == null || funIconConfigItems.size() <= 0) {
                    LogC.i("CouponMerchantManager", "showServiceItems FunView is gone", false);
                    CouponMerchantManager.this.serviceCardGroup.setVisibility(View.GONE);
                    return;
                }
                FeatureMemberCardJsonAdapter adapter = new FeatureMemberCardJsonAdapter();
                CouponMerchantManager.this.serviceCards = adapter.getDataFromJson(funIconConfigItems);
                BaseHianalyticsUtil.reportLog("coupon_event_id", 2, "showServiceItems showServiceItems is " + CouponMerchantManager.this.serviceCards.toString());
                CouponMerchantManager.this.serviceCardGroup.setVisibility(View.VISIBLE);
                CouponMerchantManager.this.serviceCardGroup.setServiceCardGroupData(CouponMerchantManager.this.serviceCards);
                CouponMerchantManager.this.serviceCardGroup.setOnItemClickListener(new UnionPayCouponCardClickListener(CouponMerchantManager.this.activity));
                CouponMerchantManager.this.setListeners();
            }
        });
    }

    /**
     * Creates a new "more" listener on each call. Item clicks cast the bean to MainSubTitleBean,
     * so any other bean type would throw.
     */
    private void setListeners() {
        this.viewMoreListener = new MainSubTitleGroupViewMoreClickListener();
        this.serviceCardGroup.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
            public void onItemClick(BaseServiceCardBean bean) {
                MainSubTitleBean mainSubTitleBean = (MainSubTitleBean) bean;
                if (mainSubTitleBean == null) {
                    LogC.i("CouponMerchantManager", "setListeners mainSubTitleBean is null ", false);
                    return;
                }
                LogC.i("CouponMerchantManager", "setListeners getPassTypeIdentifier:: " + mainSubTitleBean.getPassTypeIdentifier(), false);
                // A click is reported only when `serviceCardApi` has been set and the repeat-click
                // guard allows it.
                if (CouponMerchantManager.this.serviceCardApi != null && CtidUtil.whetherResponseClick()) {
                    CouponMerchantManager.this.serviceCardApi.setServicecardClickWithTitle(CouponMerchantManager.this.activity, mainSubTitleBean);
                }
            }
        });
        this.serviceCardGroup.setMoreViewListener(this.viewMoreListener);
    }
}
