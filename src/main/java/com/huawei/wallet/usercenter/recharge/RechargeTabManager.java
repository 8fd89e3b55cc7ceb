/*
 * Shows text badges on the tabs of a recharge TabLayout from service-card data and clears a tab's
 * badge when that tab is selected. The constructor registers the manager as the tab listener and
 * looks up the ServiceCard component. loadTabBadgeData runs loadBadgeData through the thread pool;
 * it queries cards under BADGE_KEY, converts them with RechargeTabJsonAdapter and posts the beans
 * to the UI thread. handleBadgeData puts each badge on the tab whose index is the bean's location.
 */
package com.huawei.wallet.usercenter.recharge;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardQueryParams;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.recharge.RechargeTabBean;
import com.huawei.wallet.customview.recharge.RechargeTabJsonAdapter;
import com.huawei.wallet.customview.servicecard.BadgeItem;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.BadgeUtil;
import com.huawei.wallet.walletmain.R;

import java.util.List;

public class RechargeTabManager implements TabLayout.OnTabSelectedListener
{
    public static final String BADGE_KEY = "recharge_tab_badge";
    
    public static final String TAG = "RechargeTabManager";
    
    public Activity activity;
    
    public IServiceCard serviceCard;
    
    public TabLayout tabLayout;
    
    /**
     * The listener is added before any badge can be shown, so selecting a tab clears its badge as
     * soon as one appears.
     */
    public RechargeTabManager(Activity activity, TabLayout tabView)
    {
        this.activity = activity;
        this.tabLayout = tabView;
        addTabListener();
        initServiceCard();
    }
    
    public final void initServiceCard()
    {
        serviceCard = ComponentRepository.b()
            .lookup("ServiceCard")
            .b(IServiceCard.class);
    }
    
    public final void addTabListener()
    {
        tabLayout.addOnTabSelectedListener(this);
    }
    
    public void loadTabBadgeData()
    {
        ThreadPoolFactory.execute(10010,
            TAG,
            "loadTabBadgeData",
            this::loadBadgeData);
    }
    
    public final void loadBadgeData()
    {
        // The query returns its contents directly rather than through a callback, so the pool
        // thread waits for it; dbFirst is set on the parameters.
        List<String> queriedServiceCardContents =
            serviceCard.queryServiceCards(this.activity.getApplicationContext(),
                new ServiceCardQueryParams.Builder(BADGE_KEY, "").dbFirst(
                    true)
                    .build());
        List<BaseServiceCardBean> baseServiceCardBeans =
            new RechargeTabJsonAdapter().getDataFromJson(
                queriedServiceCardContents);
        
        activity.runOnUiThread(() -> handleBadgeDataOnUi(baseServiceCardBeans));
    }
    
    public final void handleBadgeDataOnUi(List<BaseServiceCardBean> serviceCardBeans)
    {
        handleBadgeData(serviceCardBeans);
    }
    
    /**
     * Entries that are not RechargeTabBean are ignored. For a tab bean, any of these skips just
     * that bean: empty badge text, a badge that BadgeUtil says not to display, a location with no
     * tab (getTabAt returns null outside 0..tabCount-1), or a tab without a custom view. Example:
     * with three tabs, location 2 badges the third tab and location 3 is skipped.
     */
    public final void handleBadgeData(List<BaseServiceCardBean> baseServiceCardList)
    {
        if (ListUtils.isEmpty(baseServiceCardList))
        {
            LogC.errorWithOption(TAG,
                "handleServiceCardData baseServiceCardList is null ",
                false);
            return;
        }
        
        for (int i = 0; i < baseServiceCardList.size(); i++)
        {
            BaseServiceCardBean baseServiceCardBean =
                baseServiceCardList.get(i);
            if (baseServiceCardBean instanceof RechargeTabBean)
            {
                RechargeTabBean rechargeTabBean =
                    (RechargeTabBean) baseServiceCardBean;
                BadgeItem badgeItem = rechargeTabBean.getBadgeItem();
                if (TextUtils.isEmpty(badgeItem.getText()))
                {
                    LogC.errorWithOption(TAG,
                        "handleServiceCardData content is null ",
                        false);
                    continue;
                }
                
                // The badge is skipped when BadgeUtil.needDisplayBadge returns false for this badge
                // id.
                if (!BadgeUtil.needDisplayBadge(badgeItem, BadgeUtil.hasBadgeClicked(badgeItem), false))
                {
                    LogC.errorWithOption(TAG, "handleServiceCardData hasClick", false);
                    continue;
                }
                
                TabLayout.Tab currentTab = tabLayout.getTabAt(rechargeTabBean.getLocation());
                View customView = currentTab == null ? null : currentTab.getCustomView();
                if (customView == null)
                {
                    LogC.errorWithOption(TAG, "handleServiceCardData tab view is null", false);
                    continue;
                }
                // The tab's custom view must contain R.id.tv_badge; bindBadge links the badge item
                // to that view so onTabSelected can clear it later through BadgeUtil.
                HwTextView tvBadge = customView.findViewById(R.id.tv_badge);
                tvBadge.setText(badgeItem.getText());
                tvBadge.setVisibility(View.VISIBLE);
                
                BadgeUtil.bindBadge(customView, tvBadge, badgeItem);
            }
        }
    }
    
    /**
     * Only selection clears a badge; unselect and reselect do nothing.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab)
    {
        BadgeUtil.clearBadge(tab.getCustomView());
    }
    
    @Override
    public void onTabUnselected(TabLayout.Tab tab)
    {
    }
    
    @Override
    public void onTabReselected(TabLayout.Tab tab)
    {
    
    }
}
