/*
 * Queries "card_life_recommend_high_quality" cards once and shows them in a collapsed grid. When
 * UiUtil reports screen status 1 the grid has two columns and shows up to four cards; otherwise it
 * has one column and shows up to three. Tapping the "more" layout shows the full list. cardList
 * keeps every card while the adapter may hold only a prefix. pendingUpdate records whether the
 * list is still collapsed, and dataLoaded blocks repeat queries after a successful callback. All
 * visibility changes go through runOnUiThread, so the query callbacks can call them directly.
 */
package com.huawei.wallet.view.manager;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.R;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.life.highquality.HighQualityAdapter;
import com.huawei.wallet.customview.servicecard.life.highquality.LifeHighQualityJsonAdapter;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.idcard.util.CtidUtil;

import java.util.List;

/**
 * 精品推荐
 *
 */
public class LifeHightQualityManager {

    /**
     * Created once in the constructor and used both for the query and for opening a tapped card.
     */
    final IServiceCard serviceCardApi;

    /**
     * The full converted list; the adapter may show a subList view of its first three or four
     * entries.
     */
    List<BaseServiceCardBean> cardList;

    HighQualityAdapter adapter;

    /**
     * Stays null until setRecyclerLayout is called with a value; showList reads it to pick the
     * column count.
     */
    Configuration configuration = null;

    Activity activity;

    /**
     * True while the list is collapsed; only resetAdapter clears it, so after expanding, layout
     * changes no longer trim the list.
     */
    private boolean pendingUpdate = true;

    /**
     * Set on any successful callback, even an empty one; callError leaves it false, so a later
     * call can query again.
     */
    private boolean dataLoaded;


    private View highQualityLayout;
    private RecyclerView recyclerView;
    private View moreLayout;

    public LifeHightQualityManager(Activity activity, View container) {
        this.activity = activity;
        highQualityLayout = container.findViewById(R.id.high_quality_activities_layout);
        recyclerView = container.findViewById(R.id.life_recommend_rv);
        moreLayout = container.findViewById(R.id.list_more_layout);
        this.adapter = new HighQualityAdapter(this.activity);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setNestedScrollingEnabled(false);

        this.moreLayout.setOnClickListener((view) -> resetAdapter(view));
        // Runs with a null configuration and no cards yet, so only the layout manager is set here.
        this.setRecyclerLayout(configuration);

        //默认隐藏列表
        this.setLayoutVisibility(View.GONE);

        this.serviceCardApi = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);

    }

    /**
     * Shows every card and hides "more"; clearing pendingUpdate stops setRecyclerLayout from
     * trimming the list back.
     */
    private void resetAdapter(View view) {
        this.adapter.setBeans(this.cardList);
        this.moreLayout.setVisibility(View.GONE);
        pendingUpdate = false;
    }


    public void setRecyclerLayout(Configuration configuration) {
        this.configuration = configuration;
        LogC.i("LifeHightQualityManager", "setRecyclerLayout enter");
        // Status 1 gives a two-column grid limited to four cards; any other value gives one column
        // limited to three.
        int screenStatus = UiUtil.getScreenStatusByConfig2(this.activity, this.configuration);
        if (1 == screenStatus) {
            GridLayoutManager layout = new GridLayoutManager(this.activity, 2);
            this.recyclerView.setLayoutManager(layout);
            if (this.recyclerView.getItemDecorationCount() > 0) {
                this.recyclerView.removeItemDecorationAt(0);
            }
            LogC.i("LifeHightQualityManager", "setRecyclerLayout OPEN_STATUS", false);
            // Cards are re-trimmed only while the list is still collapsed and data has arrived.
            if (pendingUpdate && cardList != null) {
                List<BaseServiceCardBean> showingCards = this.getFirstFourCards();
                adapter.setBeans(showingCards);
            }
        } else {
            GridLayoutManager layout = new GridLayoutManager(this.activity, 1);
            this.recyclerView.setLayoutManager(layout);
            LogC.i("LifeHightQualityManager", "setRecyclerLayout close", false);
            if (pendingUpdate && cardList != null) {
                List<BaseServiceCardBean> showingCards = this.getFirstThreeCards();
                adapter.setBeans(showingCards);
            }
        }

    }



    /**
     * 查询精品推荐服务卡片列表
     */
    public void loadHightQualityList() {
        // Once a successful callback has been handled, the list is never fetched again by this
        // instance.
        if (dataLoaded) {
            LogC.i("LifeHightQualityManager", "loadHightQualityList no need to update.", false);
            return;
        }

        this.serviceCardApi.asyncQueryServiceCardList(this.activity, "card_life_recommend_high_quality", null, new IServiceCardCallBack() {
            @Override
            public void callSuccess(Object dataObj) {
                handleCards((List<String>) dataObj);
            }

            public void handleCards(List<String> dataList) {
                // The flag is set before the emptiness check, so an empty result also prevents any
                // later query.
                LifeHightQualityManager.this.dataLoaded = true;
                LogC.i("LifeHightQualityManager", "loadHightQualityList call Success", false);
                if (dataList == null || dataList.size() == 0) {
                    LogC.i("LifeHightQualityManager", "loadHightQualityList failed", false);
                    setLayoutVisibility(View.GONE);
                    return;
                }

                LifeHighQualityJsonAdapter adapter = new LifeHighQualityJsonAdapter();
                // Here adapter is the local JSON converter, which shadows the HighQualityAdapter
                // field.
                LifeHightQualityManager.this.cardList = adapter.getDataFromJson(dataList);

                showList();
            }

            @Override
            public void callError(String errorCode) {
                setLayoutVisibility(View.GONE);
                LogC.e("LifeHightQualityManager", "loadHightQualityList call fail errorCode = " + errorCode, false);

            }
        });
    }

    private void showList() {
        if (this.cardList != null && this.cardList.size() != 0) {
            LogC.i("LifeHightQualityManager", "loadHightQualityList.size=" + this.cardList.size(), false);
            setLayoutVisibility(View.VISIBLE);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int screenStatus = UiUtil.getScreenStatusByConfig2(activity, configuration);
                    List<BaseServiceCardBean> showingCards;

                    if (screenStatus == 1) {
                        showingCards = getFirstFourCards();
                    } else {
                        showingCards = getFirstThreeCards();
                    }
                    adapter.setBeans(showingCards);

                    // pos refers to the shown prefix, which matches cardList order, so pos 2 opens
                    // cardList.get(2), the third card shown.
                    adapter.setClickItemCallback((pos)-> {
                        LogC.i("LifeHightQualityManager", "loadHightQualityList,clickCallback,position=" + pos, false);
                        if (CtidUtil.whetherResponseClick()) {
                            ToastManager.show(activity, R.string.hw_life_third_party_tips);
                            // 选中商品卡可以正常跳转详情
                            serviceCardApi.setServicecardClickWithTitle(activity, cardList.get(pos));
                        }
                    });

                }
            });
        } else {
            LogC.i("LifeHightQualityManager", "loadHightQualityList.size=0", false);
            setLayoutVisibility(View.GONE);
        }
    }

    /**
     * Needs a non-null cardList. For example, with 5 cards it returns subList(0, 3), a view backed
     * by cardList, and shows "more"; with 3 or fewer it returns the whole list and hides "more".
     */
    final List<BaseServiceCardBean> getFirstThreeCards() {
        List<BaseServiceCardBean> showingCards;
        if (cardList.size() > 3) {
            showingCards = cardList.subList(0, 3);
            moreLayout.setVisibility(View.VISIBLE);
        } else {
            showingCards = cardList;
            moreLayout.setVisibility(View.GONE);
        }
        return showingCards;
    }

    /**
     * Same as getFirstThreeCards with a limit of four: 6 cards give subList(0, 4) and show "more";
     * 4 cards give the whole list.
     */
    final List<BaseServiceCardBean> getFirstFourCards() {
        List<BaseServiceCardBean> showingCards;
        if (cardList.size() > 4) {
            showingCards = cardList.subList(0, 4);
            moreLayout.setVisibility(View.VISIBLE);
        } else {
            showingCards = cardList;
            moreLayout.setVisibility(View.GONE);
        }
        return showingCards;
    }

    /**
     * 设置是否隐藏列表
     */
    private void setLayoutVisibility(final int visibility) {
        activity.runOnUiThread(() -> applyVisibility(visibility));
    }

    /**
     * The section container and the recycler always get the same visibility.
     */
    private void applyVisibility(int visibility) {
        highQualityLayout.setVisibility(visibility);
        recyclerView.setVisibility(visibility);
    }

}
