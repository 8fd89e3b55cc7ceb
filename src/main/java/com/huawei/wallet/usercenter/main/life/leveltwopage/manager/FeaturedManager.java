/*
 * Fills the featured-products card group in the same two stages: first the country key held in
 * dictionaryType, then the fixed key "coupon_feature". Fixed items come first and country items
 * follow. The merged list is kept in dataList and parsed into serviceCardBeans on the UI thread.
 * Item clicks go to serviceCardApi, and the group's "more" view opens FeatureMoreActivity with
 * dictionaryType and dataList. refreshData sets dictionaryType before calling loadData, and
 * loadData queries with whatever value dictionaryType holds at that moment.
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
import com.huawei.wallet.usercenter.main.life.leveltwopage.feature.FeatureServiceCardGroup;
import com.huawei.wallet.usercenter.main.life.leveltwopage.ui.FeatureMoreActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class FeaturedManager {
    private static final String TAG = "FeaturedManager";
    private Activity activity;
    private FeatureServiceCardGroup serviceCardGroup;
    /**
     * Set only by refreshData; it is also the extra sent to the more screen, so both queries and
     * that screen share the same key.
     */
    private String dictionaryType; // coupon_feature_countryIso

    private MainSubTitleGroupViewMoreClickListener moreClickListener;

    /**
     * Replaced only when the fixed query succeeds; after a fixed-query error it keeps its earlier
     * value, which may be null, and the more screen receives that value.
     */
    private ArrayList<String> dataList; //feature_more页面要用
    private IServiceCard serviceCardApi;
    private List<BaseServiceCardBean> serviceCardBeans;

    /**
     * Only stores references; nothing is queried until refreshData or loadData runs.
     */
    public FeaturedManager(Activity activity, View view) {
        this.activity = activity;
        serviceCardGroup = view.findViewById(R.id.view_featured_products);
    }

    public void refreshData(String countryIso){
        // For example, "DE" gives the key "coupon_feature_DE".
        this.dictionaryType = "coupon_feature_"+countryIso;
        loadData();
    }


    public void loadData() {
        LogC.i(TAG, "FeaturedManager loadData begin : " + dictionaryType, false);
        BaseHianalyticsUtil.reportLog("coupon_event_id",
                2, "FeaturedManager loadData begin : " + dictionaryType);

        // Each load looks up a fresh IServiceCard, and the click listeners read the field when a
        // click happens, so they use the newest one.
        serviceCardApi = ComponentRepository.getRepository().lookup("ServiceCard")
                .create(IServiceCard.class);
        serviceCardApi.asyncQueryServiceCardList(activity, dictionaryType, null, new IServiceCardCallBack() {
            @Override
            public void callSuccess(Object objValue) {
                LogC.i(TAG, "FeaturedManager loadData call success", false);
                List<String> funIconConfigItems = (List<String>) objValue;
                loadFixedServiceData(funIconConfigItems);
            }
            @Override
            public void callError(final String errorCode) {
                LogC.e(TAG, "FeaturedManager loadData errorCode = " + errorCode, false);
                BaseHianalyticsUtil.reportLog("coupon_event_id",
                        2, "FeaturedManager loadData errorCode = " + errorCode);
                // An empty list lets the fixed query still run, so fixed cards can appear even
                // when the country query fails.
                List<String> funIconConfigItems = new ArrayList<>();
                loadFixedServiceData(funIconConfigItems);
            }
        });
    }


    /**
     * The parameter holds the country items from the first stage and is appended after the fixed
     * results.
     */
    private void loadFixedServiceData(List<String> myFavoriteConfigItems) {
        if (serviceCardApi == null) {
            LogC.i(TAG, "FeaturedManager getFixedServiceData serviceCardApi is null", false);
            return;
        }
        serviceCardApi.asyncQueryServiceCardList(activity, "coupon_feature", null, new IServiceCardCallBack() {
            @Override
            public void callSuccess(Object objValue) {
                LogC.i(TAG, "FeaturedManager loadData call success", false);

                dataList = new ArrayList<>();
                List<String> funIconConfigItems = (List<String>) objValue;
                // The fixed results go in before the country items, and this order is what both
                // the group and the more screen receive.
                dataList.addAll(funIconConfigItems);
                dataList.addAll(myFavoriteConfigItems);

                showServiceItems(dataList);
            }

            @Override
            public void callError(String errorCode) {
                LogC.e(TAG, "FeaturedManager loadData errorCode = " + errorCode, false);
                BaseHianalyticsUtil.reportLog("coupon_event_id",
                        2, "FeaturedManager loadData errorCode = " + errorCode);
                // Hides the whole group only when the country list is null; otherwise the country
                // items are shown by themselves.
                if (activity != null && myFavoriteConfigItems == null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            serviceCardGroup.setVisibility(View.GONE);
                        }
                    });
                } else {
                    showServiceItems(myFavoriteConfigItems);
                }

            }
        });
    }

    private void showServiceItems(final List<String> funIconConfigItems) {
        LogC.i(TAG, "showFeatureServiceItems funIconConfigItems ", false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty list sets the group to GONE; otherwise it is made VISIBLE before
                // its data is set.
                if (funIconConfigItems != null && funIconConfigItems.size() > 0) {
                    FeatureMemberCardJsonAdapter jsonAdapter = new FeatureMemberCardJsonAdapter();
                    serviceCardBeans = jsonAdapter.getDataFromJson(funIconConfigItems);
                    BaseHianalyticsUtil.reportLog("coupon_event_id",
                            2, "showFeatureServiceItems showServiceItems is " + serviceCardBeans.toString());
                    serviceCardGroup.setVisibility(View.VISIBLE);
                    serviceCardGroup.setServiceCardGroupData(serviceCardBeans);
                    // setListeners runs on the next line and registers its own item listener on
                    // the same group.
                    serviceCardGroup.setOnItemClickListener(new UnionPayCouponCardClickListener(activity));
                    setListeners(); //监听点击事件
                } else {
                    LogC.i(TAG, "showFeatureServiceItems FunView is gone", false);
                    serviceCardGroup.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Creates a new more-click listener on each show; the item and "more" listeners both read the
     * manager's fields when clicked, not when registered.
     */
    private void setListeners() {
        moreClickListener = new MainSubTitleGroupViewMoreClickListener();
        serviceCardGroup.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseServiceCardBean baseServiceCardBean) {


                //MainSubTitleBean 是继承 BaseServiceCardBean 自定义的
                MainSubTitleBean mainSubTitleBean = (MainSubTitleBean) baseServiceCardBean;
                if (mainSubTitleBean == null) {
                    LogC.i(TAG, "setOnItemClickListener mainSubTitleBean is null ", false);
                    return;
                }
                String idType = mainSubTitleBean.getPassTypeIdentifier();
                LogC.i(TAG, "setOnItemClickListener getPassTypeIdentifier:: "+idType, false);


                // Clicks are ignored until loadData has created serviceCardApi, and also when
                // CtidUtil.whetherResponseClick() returns false.
                if (serviceCardApi != null) {

                    if (CtidUtil.whetherResponseClick()) {
                        serviceCardApi.setServicecardClickWithTitle(activity, mainSubTitleBean);
                    }
                }
            }
        }
        );

        serviceCardGroup.setMoreViewListener(moreClickListener);
    }



    /**
     * Reads activity, dictionaryType and dataList from the outer manager when clicked, so the more
     * screen gets the latest load's values.
     */
    class MainSubTitleGroupViewMoreClickListener implements View.OnClickListener {

        private MainSubTitleGroupViewMoreClickListener() {}

        @Override
        public void onClick(View v) {
                if (CtidUtil.whetherResponseClick()) {
                    Intent intent = new Intent(activity, FeatureMoreActivity.class);
                    intent.putExtra("dictionaryType", dictionaryType);
                    // dataList is an ArrayList<String>, as putStringArrayListExtra requires; the
                    // field's type is declared as ArrayList for this reason.
                    intent.putStringArrayListExtra("dataList",dataList);
                    SafeStartActivityUtil.startActivity(activity,intent);
                }


        }
    }

}
