/*
 * Fetches recommended service cards through a service-card component and shows them in a card
 * group, hiding the group when nothing comes back. loadFeaturedService sends the request; on
 * success the result goes to showServiceItems, and on failure the group is hidden. Every view
 * change is posted to the activity's UI thread, since the callbacks may arrive on another thread.
 * Tapping a card opens a web view activity for it.
 */
package com.huawei.wallet.pass.membership.common.manager;

import android.app.Activity;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.oversea.recommend.RecommendServiceCardGroup;
import com.huawei.wallet.customview.oversea.recommend.RecommendServiceCardJsonAdapter;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;

import java.util.List;

public class RecommendServiceManager {
    public static final String logTag = "RecommendServiceManager";
    public Activity activity;

    public RecommendServiceCardGroup cardGroup;

    /**
     * Looked up again on each loadFeaturedService call and kept afterwards.
     */
    public IServiceCard serviceCard;

    public RecommendServiceManager(Activity activity, RecommendServiceCardGroup recommendServiceCardGroup) {
        this.activity = activity;
        this.cardGroup = recommendServiceCardGroup;
    }

    /**
     * RecommendServiceCardJsonAdapter parses the strings as JSON into card data; a null or empty
     * list hides the group instead.
     */
    public final void showServiceItems(final List<String> list) {
        LogC.info(logTag, "showServiceItems funIconConfigItems ", false);
        this.activity.runOnUiThread(new Runnable() {
            // Copies the five routing fields of the tapped card into a MainSubTitleBean, the form
            // MembershipJumpUtils takes, and opens the member web view activity from this
            // activity.
            public final void jumpToService(BaseServiceCardBean baseServiceCardBean) {
                MainSubTitleBean mainSubTitleBean = new MainSubTitleBean();
                mainSubTitleBean.setServiceCardId(baseServiceCardBean.getServiceCardId());
                mainSubTitleBean.setRedirectUrl(baseServiceCardBean.getRedirectUrl());
                mainSubTitleBean.setSubRedirectUrl(baseServiceCardBean.getSubRedirectUrl());
                mainSubTitleBean.setRedirectName(baseServiceCardBean.getRedirectName());
                mainSubTitleBean.setPassTypeIdentifier(baseServiceCardBean.getPassTypeIdentifier());
                MembershipJumpUtils.jumpToMemberAddWebViewActivity(RecommendServiceManager.this.activity, mainSubTitleBean);
            }

            @Override
            public void run() {
                if (list == null || list.size() <= 0) {
                    LogC.info(RecommendServiceManager.logTag, "showServiceItems FunView is gone", false);
                    // A null group is tolerated on both branches; then nothing is shown or hidden,
                    // only logged.
                    if (RecommendServiceManager.this.cardGroup != null) {
                        RecommendServiceManager.this.cardGroup.setHotVisibility(8);
                    }
                } else if (RecommendServiceManager.this.cardGroup != null) {
                    RecommendServiceManager.this.cardGroup.setServiceCardGroupData(new RecommendServiceCardJsonAdapter().getDataFromJson(list));
                    RecommendServiceManager.this.cardGroup.setOnItemClickListener(baseServiceCardBean -> jumpToService(baseServiceCardBean));
                    RecommendServiceManager.this.cardGroup.setHotVisibility(0);
                }
            }
        });
    }

    public void loadFeaturedService(String serviceId) {
        LogC.info(logTag, "loadFeaturedService begin : " + serviceId, false);
        // Resolved from the component repository by the name ServiceCard on every call.
        this.serviceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
        this.serviceCard.requestServiceCard(this.activity, serviceId, null, new IServiceCardCallBack() {
            @Override
            public void onError(String errorCode) {
                // The error path hides the group on the UI thread, guarded by a null check on the
                // activity, so a failed request leaves no empty section on screen.
                LogC.warn(RecommendServiceManager.logTag, "loadLifeFeaturedServiceData errorCode = " + errorCode, false);
                if (RecommendServiceManager.this.activity != null) {
                    RecommendServiceManager.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (RecommendServiceManager.this.cardGroup != null) {
                                RecommendServiceManager.this.cardGroup.setHotVisibility(8);
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Object result) {
                LogC.info(RecommendServiceManager.logTag, "loadLifeFeaturedServiceData call success", false);
                // The result is cast to a raw List and passed on as the JSON strings that
                // showServiceItems parses; that method does its own switch to the UI thread.
                List list = (List) result;
                RecommendServiceManager.this.showServiceItems(list);
            }
        });
    }
}
