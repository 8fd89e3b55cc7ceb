/*
 * Fetches service cards for the "life_feature" category through a "ServiceCard" component and
 * shows them in a titled group view. The group is hidden when the query fails or returns nothing.
 * refreshData sets the category and calls loadData. On success the JSON strings go to
 * showServiceItems, which turns them into beans on the UI thread and then calls setListeners. A
 * card click is forwarded to the same component instance that ran the query.
 */
package com.huawei.wallet.view.manager;

import android.app.Activity;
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
import com.huawei.wallet.customview.servicecardgroup.mainsubtitlesgroup.MainSubTitleGroupView;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.pass.membership.model.FeatureMemberCardJsonAdapter;

import java.util.List;

/**
 * 精品推荐
 *
 */
public class LifeFeatureManager {
    /**
     * Replaced on every loadData call, so item clicks go through whichever instance the latest
     * query created.
     */
    private IServiceCard serviceCardApi;
    private MainSubTitleGroupView subTitleGroupView;
    private List<BaseServiceCardBean> serviceCards;
    private Activity activity;

    /**
     * Only refreshData assigns this, so a direct loadData call before any refreshData passes null
     * as the query category.
     */
    private String serviceCategory;

    /**
     * The group view must exist under view with id view_hw_membership; nothing is queried until
     * refreshData or loadData is called.
     */
    public LifeFeatureManager(Activity activity, View view) {
        this.subTitleGroupView = view.findViewById(R.id.view_hw_membership);
        this.subTitleGroupView.setViewTitle(activity.getResources().getString(R.string.wallet_life_feature));
        this.subTitleGroupView.setViewTopOrButtom(42.0F);
        this.activity = activity;
    }

    public void refreshData() {
        this.serviceCategory = "life_feature";
        loadData();
    }

    /**
     * 加载华为会员数据
     */
    public void loadData() {
        LogC.i("LifeFeatureManager", "LifeFeatureManager loadFeaturedService begin : " + serviceCategory, false);
        BaseHianalyticsUtil.reportLog("coupon_event_id", 2,
                "LifeFeatureManager loadFeaturedService begin : " + serviceCategory);

        this.serviceCardApi = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
        // Both callbacks make their view changes inside runOnUiThread, so they work on whatever
        // thread the result arrives on.
        this.serviceCardApi.asyncQueryServiceCardList(this.activity, serviceCategory, null, new IServiceCardCallBack() {
            @Override
            public void callSuccess(Object dataObj) {
                LogC.i("LifeFeatureManager", "LifeFeatureManager loadData call success", false);
                // The payload is cast to a list of JSON strings; a null or empty list ends up
                // hiding the group in showServiceItems.
                showServiceItems((List<String>)dataObj);
            }

            @Override
            public void callError(String errorCode) {
                LogC.e("LifeFeatureManager", "LifeFeatureManager loadData errorCode = " + errorCode, false);
                BaseHianalyticsUtil.reportLog("coupon_event_id", 2,
                        "LifeFeatureManager loadData errorCode = " + errorCode);
                // On error the group is hidden, so a failed query leaves no empty section on
                // screen.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            subTitleGroupView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * 根据加载到的数据展示功能商品
     */
    private void showServiceItems(final List<String> items) {
        LogC.i("LifeFeatureManager", "LifeFeatureManager showServiceItems funIconConfigItems ", false);
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a non-empty result shows the group; null or zero items take the else branch
                // and set it GONE.
                if (items != null && items.size() > 0) {
                    FeatureMemberCardJsonAdapter featureMemberCardJsonAdapter = new FeatureMemberCardJsonAdapter();
                    // Each string in items is converted by FeatureMemberCardJsonAdapter into a
                    // card bean, and the result replaces any earlier list.
                    LifeFeatureManager.this.serviceCards = featureMemberCardJsonAdapter.getDataFromJson(items);
                    LogC.i("LifeFeatureManager", "LifeFeatureManager async getHuaweiMembershipList sucess size : "
                            + LifeFeatureManager.this.serviceCards.size());
                    BaseHianalyticsUtil.reportLog("coupon_event_id", 2,
                            "LifeFeatureManager showServiceItems showServiceItems is " + LifeFeatureManager.this.serviceCards.toString());
                    LifeFeatureManager.this.subTitleGroupView.setVisibility(View.VISIBLE);
                    LifeFeatureManager.this.subTitleGroupView.setServiceCardGroupData(LifeFeatureManager.this.serviceCards);
                    LifeFeatureManager.this.subTitleGroupView.setIsShowArrow(false);
                    // Click handling is attached only after the group has data.
                    setListeners();
                } else {
                    LogC.i("LifeFeatureManager", "LifeFeatureManager showServiceItems FunView is gone", false);
                    LifeFeatureManager.this.subTitleGroupView.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * 添加响应事件
     */
    private void setListeners() {
        this.subTitleGroupView.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseServiceCardBean serviceCardBean) {
                // A null bean casts without error, so the null check below still applies to it.
                MainSubTitleBean mainSubTitleBean = (MainSubTitleBean) serviceCardBean;
                if (mainSubTitleBean == null) {
                    LogC.i("LifeFeatureManager", "LifeFeatureManager setListeners mainSubTitleBean is null ", false);
                    return;
                }
                LogC.i("LifeFeatureManager", "LifeFeatureManager setListeners getPassTypeIdentifier:: " +
                        mainSubTitleBean.getPassTypeIdentifier(), false);
                // A click opens the card only when a component exists and
                // CtidUtil.whetherResponseClick() returns true; otherwise it is ignored.
                if (LifeFeatureManager.this.serviceCardApi != null && CtidUtil.whetherResponseClick()) {
                    LifeFeatureManager.this.serviceCardApi.setServicecardClickWithTitle(activity, mainSubTitleBean);
                }
            }
        });
    }

}
