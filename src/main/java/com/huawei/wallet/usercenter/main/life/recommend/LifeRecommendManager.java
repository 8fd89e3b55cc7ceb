/*
 * Drives the life page's recommend area and picks one of two layouts: a recommend-only container,
 * or a tabbed pager with recommend and topic fragments. The constructor finds the views, builds
 * two sub tabs, hides both layouts and resolves the service card component. lookupTopicData, or
 * iniData, then fills topicDataList from shared preferences or an async query and sets
 * isLoadTabData. loadData must come after that lookup: it posts a handler message that builds the
 * pager when topic data exists and the recommend-only managers otherwise. Tab taps and page swipes
 * are kept in step by two listeners.
 */
package com.huawei.wallet.usercenter.main.life.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.support.widget.HwSubTabWidget;
import com.huawei.wallet.R;
import com.huawei.wallet.accesscard.ui.cardlist.adapter.MyPagerAdapter;
import com.huawei.wallet.accesscard.util.SpManager;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.widget.WrapViewPager;
import com.huawei.wallet.usercenter.main.coupon.unionpay.UnionPayCouponServiceManager;
import com.huawei.wallet.view.life.LifeRecommendFragment;
import com.huawei.wallet.view.life.LifeTopicFragment;
import com.huawei.wallet.view.manager.LifeFeatureManager;
import com.huawei.wallet.view.manager.LifeHightQualityManager;
import com.huawei.wallet.view.manager.LifeRecommendHeaderManager;
import com.huawei.wallet.view.manager.OvervaluedVoucherManager;

import java.util.ArrayList;
import java.util.List;

public class LifeRecommendManager {
    /**
     * Bundle key for the topic list given to a new LifeTopicFragment; initViewPager writes the
     * same literal.
     */
    public static final String ARG_TOPIC_DATA = "topic_data";
    private static final String TAG = "LifeRecommendManager";
    /**
     * Static, so all instances share one pager, and each constructor call replaces it with the
     * pager found in its own view.
     */
    private static WrapViewPager viewPager;
    private Activity activity;
    /**
     * Page the pager opens on when its adapter is first set; starts at 0 and is updated by
     * onPageSelected.
     */
    private int currentItemIndex;
    private Configuration configuration = null;
    private Context context;
    private FragmentManager fragmentManager;
    /**
     * Handler(Callback) binds to the Looper of the thread that builds this manager, so layouts are
     * built on that thread. Code 1 carries a page index as an Integer and shows the tabbed layout;
     * code 2 shows the recommend-only layout; other codes are ignored.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override // android.os.Handler.Callback
        public boolean handleMessage(@NonNull Message msg) {
            int what = msg.what;
            if (what != 1) {
                if (what == 2) {
                    LifeRecommendManager.this.showRecommendOnly();
                }
            } else {
                LogC.i(LifeRecommendManager.TAG, "BOTH_RECOMMEND_TOPIC,enter", false);
                Object obj = msg.obj;
                // A code 1 message whose obj is not an Integer changes no view.
                if (obj instanceof Integer) {
                    int pagerIndex = ((Integer) obj).intValue();
                    LogC.i(LifeRecommendManager.TAG, "BOTH_RECOMMEND_TOPIC,pagerIndex=" + pagerIndex, false);
                    LifeRecommendManager.this.showTopicPage(pagerIndex);
                }
            }
            return false;
        }
    });
    private View hwTabLayout;
    private HwSubTabWidget hwSubTabWidget;
    /**
     * True once topic data comes from cache or a successful query, false after a query error;
     * loadData uses it to choose the layout and refreshData to choose the refresh path.
     */
    private boolean isLoadTabData;
    private LifeHightQualityManager hightQualityManager;
    private View lifeRecommendContainer;
    private LifeRecommendFragment recommendFragment;
    private LifeRecommendHeaderManager recommendHeaderManager;
    private IServiceCard serviceCard;
    private LifeTopicFragment topicFragment;
    private List<String> topicDataList;
    private UnionPayCouponServiceManager unionPayCouponServiceManager;
    /**
     * Tab position 0 opens page 0 and any other position opens page 1, matching the order in which
     * initViewPager adds the fragments.
     */
    private HwSubTabWidget.SubTabListener subTabListener = new HwSubTabWidget.SubTabListener() {
        @Override // com.huawei.support.widget.HwSubTabWidget.SubTabListener
        public void onSubTabSelected(HwSubTabWidget.SubTab tab, FragmentTransaction ft) {
            if (tab.getPosition() == 0) {
                LifeRecommendManager.viewPager.setCurrentItem(0);
            } else {
                LifeRecommendManager.viewPager.setCurrentItem(1);
            }
        }

        @Override // com.huawei.support.widget.HwSubTabWidget.SubTabListener
        public void onSubTabUnselected(HwSubTabWidget.SubTab tab, FragmentTransaction ft) {
        }

        @Override // com.huawei.support.widget.HwSubTabWidget.SubTabListener
        public void onSubTabReselected(HwSubTabWidget.SubTab tab, FragmentTransaction ft) {
        }
    };

    public LifeRecommendManager(Activity activity2, View view2, FragmentManager fragmentManager2) {
        // Uses the shared application context first, and falls back to the activity's only when
        // that is null.
        this.context = PayCommonContext.getInstance().getApplicationContext();
        this.activity = activity2;
        this.fragmentManager = fragmentManager2;
        // configuration is still null here and no child manager exists yet, so this call only
        // stores null.
        setRecyclerLayout(this.configuration);
        this.hwTabLayout = view2.findViewById(R.id.hw_tab_layout);
        this.lifeRecommendContainer = view2.findViewById(R.id.life_recommend_container);
        this.hwSubTabWidget = (HwSubTabWidget) view2.findViewById(R.id.hw_tab);
        viewPager = (WrapViewPager) view2.findViewById(R.id.topic_viewpager);
        // With no context from either source, construction stops here: no sub tabs, nothing
        // hidden, and serviceCard stays null, so a later lookupTopicData only logs.
        if (this.context == null) {
            if (activity2 == null) {
                LogC.i(TAG, "life recommend context is null", false);
                return;
            }
            this.context = activity2.getApplicationContext();
        }
        // initSubTabs needs context for the tab titles, and initServiceCard must run before
        // lookupTopicData.
        initSubTabs();
        hideContent();
        initServiceCard();
    }

    private void hideContent() {
        this.hwTabLayout.setVisibility(View.GONE);
        this.lifeRecommendContainer.setVisibility(View.GONE);
    }

    /**
     * Builds a new set of section managers on each call, all bound to the recommend container.
     * Only the header, high-quality and UnionPay managers are kept in fields, so later
     * configuration changes and refreshDataInLife reach only those.
     */
    private void showRecommendOnly() {
        this.hwTabLayout.setVisibility(View.GONE);
        this.lifeRecommendContainer.setVisibility(View.VISIBLE);
        LogC.i(TAG, "ONLY_RECOMMEND,enter", false);
        this.recommendHeaderManager = new LifeRecommendHeaderManager(this.activity, this.lifeRecommendContainer);
        this.recommendHeaderManager.loadRecommendHeader();
        LifeFeatureManager mLifeFeatureManager = new LifeFeatureManager(this.activity, this.lifeRecommendContainer);
        mLifeFeatureManager.refreshData();
        new OvervaluedVoucherManager(this.activity, this.lifeRecommendContainer).loadHotCouponServiceData();
        this.unionPayCouponServiceManager = new UnionPayCouponServiceManager(this.activity, this.lifeRecommendContainer);
        this.hightQualityManager = new LifeHightQualityManager(this.activity, this.lifeRecommendContainer);
        this.hightQualityManager.loadHightQualityList();
    }

    /**
     * A negative index keeps the page set by initViewPager, which is currentItemIndex on first
     * setup. For example, showTopicPage(-1) on a fresh pager stays on page 0.
     */
    private void showTopicPage(int viewPagerPosition) {
        this.hwTabLayout.setVisibility(View.VISIBLE);
        this.lifeRecommendContainer.setVisibility(View.GONE);
        initViewPager(this.fragmentManager);
        if (viewPagerPosition >= 0) {
            viewPager.setCurrentItem(viewPagerPosition);
        }
    }

    public void iniData(LifeCallBack callBack) {
        lookupTopicData(callBack);
    }

    /**
     * Forwards the configuration only to managers that showRecommendOnly has already created;
     * before that, only the stored value changes.
     */
    public void setRecyclerLayout(Configuration configuration2) {
        this.configuration = configuration2;
        LifeHightQualityManager lifeHightQualityManager = this.hightQualityManager;
        if (lifeHightQualityManager != null) {
            lifeHightQualityManager.setRecyclerLayout(this.configuration);
        }
        LifeRecommendHeaderManager lifeRecommendHeaderManager = this.recommendHeaderManager;
        if (lifeRecommendHeaderManager != null) {
            lifeRecommendHeaderManager.setRecyclerLayout(configuration2);
        }
    }

    /**
     * Works only in the recommend-only layout, because the UnionPay manager is created by
     * showRecommendOnly; otherwise the call just logs.
     */
    public void refreshDataInLife(String adCode) {
        UnionPayCouponServiceManager unionPayCouponServiceManager2 = this.unionPayCouponServiceManager;
        if (unionPayCouponServiceManager2 != null) {
            unionPayCouponServiceManager2.setCouponType(adCode);
        } else {
            LogC.i(TAG, "refreshData mUnionPayCouponSreviceManager is empty", false);
        }
    }

    /**
     * For example, loadData(1) with topic data loaded posts code 1 with obj 1 and opens the topic
     * page. Without topic data the index is ignored and the recommend-only layout is built. Views
     * change when the handler processes the message, not during this call.
     */
    public void loadData(int viewPagerPosition) {
        LogC.i(TAG, "loadData,mIsLoadTabData=" + this.isLoadTabData, false);
        if (this.isLoadTabData) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = Integer.valueOf(viewPagerPosition);
            this.handler.sendMessage(message);
            return;
        }
        this.handler.sendEmptyMessage(2);
    }

    public void lookupTopicData(final LifeCallBack callBack) {
        IServiceCard iServiceCard;
        // When context, serviceCard or callBack is null, the method only logs and the callback is
        // never called.
        if (!(this.context == null || (iServiceCard = this.serviceCard) == null || callBack == null)) {
            this.topicDataList = SpManager.getInstance(this.context).getStringList("card_life_topic");
            List<String> list = this.topicDataList;
            // A non-empty cached list under "card_life_topic" skips the query and succeeds at
            // once.
            if (list == null || list.isEmpty()) {
                iServiceCard.asyncQueryServiceCardList(this.context, "card_life_topic", null, new IServiceCardCallBack() {
                    @Override // com.huawei.wallet.common.servicecard.api.IServiceCardCallBack
                    public void callSuccess(Object responseEntity) {
                        // The response is cast to a list without element checks. A null or empty
                        // list is reported as failure and leaves isLoadTabData unchanged.
                        handleTopicList((List) responseEntity);
                    }

                    public void handleTopicList(List<String> topicList) {
                        if (topicList == null || topicList.size() == 0) {
                            LogC.i(LifeRecommendManager.TAG, "lookupTopicData failed", false);
                            callBack.recommendFail(false);
                            return;
                        }
                        LifeRecommendManager.this.isLoadTabData = true;
                        LifeRecommendManager.this.topicDataList = topicList;
                        // Caches the list under the same key read above, so the next lookup can
                        // succeed from shared preferences.
                        SpManager.getInstance(LifeRecommendManager.this.context).setStringList("card_life_topic", LifeRecommendManager.this.topicDataList, 10800);
                        LogC.i(LifeRecommendManager.TAG, "lookupTopicData,recommendSuccess", false);
                        callBack.recommendSuccess(false);
                    }

                    @Override // com.huawei.wallet.common.servicecard.api.IServiceCardCallBack
                    public void callError(String errorCode) {
                        // Clears the flag so a later loadData falls back to the recommend-only
                        // layout.
                        LifeRecommendManager.this.isLoadTabData = false;
                        LogC.e(LifeRecommendManager.TAG, "lookupTopicData call fail errorCode = " + errorCode, false);
                        callBack.recommendFail(false);
                    }
                });
                return;
            }
            this.isLoadTabData = true;
            LogC.i(TAG, "lookupTopicData,getData from sp.", false);
            callBack.recommendSuccess(false);
            return;
        }
        LogC.i(TAG, "lookupTopicData,invalid input", false);
    }

    private void initServiceCard() {
        // lookupTopicData stays a no-op until this field is non-null.
        this.serviceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
    }

    public List<String> getTopicDataListStr() {
        // Returns the held list itself, not a copy.
        return this.topicDataList;
    }

    /**
     * Once an adapter is set, later calls only notify it, so fragments are built and the page
     * listener is added only once.
     */
    private void initViewPager(FragmentManager fragmentManager2) {
        MyPagerAdapter adapter;
        if (viewPager.getAdapter() != null) {
            LogC.i(TAG, "initViewPager,viewPager has set adapter.", false);
            viewPager.getAdapter().notifyDataSetChanged();
            return;
        }
        List<Fragment> fragmentList = new ArrayList<>();
        // Reuses fragments already held by the FragmentManager, for example after the host is
        // recreated; if several share a type, the last one found is used.
        List<Fragment> fragments = fragmentManager2.getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof LifeRecommendFragment) {
                    LogC.i(TAG, " get LifeRecommendFragment from FragmentManager ", false);
                    this.recommendFragment = (LifeRecommendFragment) fragment;
                } else if (fragment instanceof LifeTopicFragment) {
                    LogC.i(TAG, " get LifeTopicFragment from FragmentManager ", false);
                    this.topicFragment = (LifeTopicFragment) fragment;
                } else {
                    LogC.i(TAG, " get fragment else in initViewPager", false);
                }
            }
        }
        if (this.recommendFragment == null) {
            LogC.i(TAG, " no LifeRecommendFragment ,creating one", false);
            this.recommendFragment = new LifeRecommendFragment(viewPager);
        }
        // Only a newly created topic fragment gets the topic list; a reused one keeps its
        // arguments. A list that is not an ArrayList still yields a bundle, but one with no topic
        // data.
        if (this.topicFragment == null) {
            LogC.i(TAG, " no LifeTopicFragment ,creating one", false);
            this.topicFragment = new LifeTopicFragment(viewPager);
            List<String> strList = getTopicDataListStr();
            if (strList != null && strList.size() > 0) {
                Bundle bundle = new Bundle();
                if (strList instanceof ArrayList) {
                    bundle.putStringArrayList("topic_data", (ArrayList) strList);
                }
                this.topicFragment.setArguments(bundle);
            }
        }
        // Page 0 is recommend and page 1 is topic; initSubTabs and subTabListener rely on this
        // order.
        fragmentList.add(this.recommendFragment);
        fragmentList.add(this.topicFragment);
        adapter = new MyPagerAdapter(fragmentManager2, fragmentList);
        viewPager.setAdapter(adapter);
        addPageChangeListener();
        viewPager.setCurrentItem(this.currentItemIndex);
    }

    public void refreshData(String adCode) {
        LogC.i(TAG, "refreshData,enter, mIsLoadTabData=" + this.isLoadTabData, false);
        // With topic data loaded, the code goes to the recommend fragment and is dropped if
        // initViewPager has not made that fragment yet.
        if (this.isLoadTabData) {
            LifeRecommendFragment lifeRecommendFragment = this.recommendFragment;
            if (lifeRecommendFragment != null) {
                LogC.i(TAG, "refreshData,enter, refresh recommend", false);
                lifeRecommendFragment.refreshData(adCode);
                return;
            }
            return;
        }
        refreshDataInLife(adCode);
    }

    public int getCurrentItemIndex() {
        return this.currentItemIndex;
    }

    private void initSubTabs() {
        String tabTitleRecommend = this.context.getString(R.string.hw_life_recommend);
        String tabTitleTopic = this.context.getString(R.string.hw_life_topic);
        HwSubTabWidget hwSubTabWidget2 = this.hwSubTabWidget;
        HwSubTabWidget.SubTab subTab1 = hwSubTabWidget2.newSubTab(tabTitleRecommend, this.subTabListener, 0);
        HwSubTabWidget hwSubTabWidget3 = this.hwSubTabWidget;
        HwSubTabWidget.SubTab subTab2 = hwSubTabWidget3.newSubTab(tabTitleTopic, this.subTabListener, 1);
        // Tab 0 (recommend) starts selected and tab 1 (topic) unselected.
        this.hwSubTabWidget.addSubTab(subTab1, 0, true);
        this.hwSubTabWidget.addSubTab(subTab2, 1, false);
    }

    private void addPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LifeRecommendManager.this.hwSubTabWidget.setSubTabScrollingOffsets(position, positionOffset);
            }

            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageSelected(int position) {
                // Records the page so a later first-time initViewPager reopens it, and syncs the
                // tab and the pager's measured page.
                LifeRecommendManager.this.currentItemIndex = position;
                LifeRecommendManager.this.hwSubTabWidget.setSubTabSelected(position);
                LifeRecommendManager.viewPager.setMeasurePosition(position);
                LogC.i(LifeRecommendManager.TAG, "onPageSelected,viewPagerPosition=" + LifeRecommendManager.this.currentItemIndex, false);
            }

            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Leaves every view, context and manager field null; only the handler and tab listener exist,
     * and getViewpager returns the shared static pager.
     */
    public LifeRecommendManager() {
    }

    public WrapViewPager getViewpager() {
        return viewPager;
    }
}
