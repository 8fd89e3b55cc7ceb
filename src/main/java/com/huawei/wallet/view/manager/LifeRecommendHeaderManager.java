/*
 * Shows the life-recommendation header either as a rotating image banner or as a grid capped at
 * four or six items, depending on the type of the first parsed entry. The constructor binds both
 * views, hides them, builds the 12-span grid and looks up the service-card component.
 * loadRecommendHeader then queries the "card_life_recommend_header" key, and its callback parses
 * the JSON strings and posts the chosen display to the UI thread through the activity. The raw
 * strings and the parsed beans are kept in fields so that setRecyclerLayout can rebuild the banner
 * or re-span the grid after a configuration change.
 */
package com.huawei.wallet.view.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.R;
import com.huawei.wallet.accesscard.ui.cardlist.adapter.SpaceItemDecoration;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerJsonAdapter;
import com.huawei.wallet.customview.servicecard.life.header.LifeHeaderAdapter;
import com.huawei.wallet.customview.servicecard.life.header.LifeHeaderBean;
import com.huawei.wallet.customview.servicecard.life.header.LifeHeaderJsonAdapter;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.idcard.util.CtidUtil;

import java.util.List;

public class LifeRecommendHeaderManager {
    private final CardBanner cardBanner;
    /**
     * Parsed header beans, possibly trimmed to the first 4 or 6 by handleHeaderData; the grid
     * adapter, the span lookup and item clicks all index into this same list.
     */
    private List<BaseServiceCardBean> headerCards;

    private RecyclerView recyclerView;
    private LifeHeaderAdapter headerAdapter;
    private GridLayoutManager gridLayoutManager;

    private Context appContext;
    private Activity activity;
    /**
     * Unparsed strings from the last successful query, kept so refreshBannerLayout can parse them
     * into banner beans again.
     */
    private List<String> rawHeaderData;

    /**
     * Last configuration given to setRecyclerLayout; it stays null until that call and is passed
     * as-is to the UiUtil screen-status helpers.
     */
    private Configuration configuration;

    private IServiceCard serviceCard = null;

    public LifeRecommendHeaderManager(final Activity activity, final View rootView) {
        this.activity = activity;
        this.appContext = PayCommonContext.getInstance().getApplicationContext();

        recyclerView = rootView.findViewById(R.id.life_recommend_header);
        cardBanner = rootView.findViewById(R.id.life_recommend_header_banner);

        cardBanner.setCornerImgWidthAndHeight(8.0F, 312, 208);
        cardBanner.setTopMargins(0);
        // Page margin depends on the screen status; refreshBannerLayout repeats the same choice
        // for each new configuration.
        if (1 == UiUtil.getScreenStatusByConfig2(activity.getApplicationContext(), null)) {
            cardBanner.setPageMargin(R.dimen.dim_margin_24);
        } else {
            cardBanner.setPageMargin(R.dimen.common_28dp);
        }
        // Falls back to the activity's application context when the shared one is null; if both
        // are null, the constructor returns before the grid, adapter and service card are set up.
        if (this.appContext == null) {
            if (this.activity == null) {
                LogC.i("LifeRecommendHeaderManager", "life recommend head context is null", false);
                return;
            } else {
                this.appContext = activity.getApplicationContext();
            }
        }

        // Twelve spans let updateSpanSizeLookup give 4, 6, 2 or 3 items per row by returning 3, 2,
        // 6 or 4.
        gridLayoutManager = new GridLayoutManager(this.appContext, 12);
        recyclerView.setLayoutManager(gridLayoutManager);
        headerAdapter = new LifeHeaderAdapter(appContext);
        recyclerView.setAdapter(headerAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        serviceCard = ComponentRepository.getRepository()
                .lookup("ServiceCard")
                .create(IServiceCard.class);
        // Both views stay hidden until handleHeaderData picks one of them.
        cardBanner.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    public void loadRecommendHeader() {
        // The callback does no view work directly; every view change it leads to is posted through
        // runOnUiThread.
        serviceCard.asyncQueryServiceCardList(appContext, "card_life_recommend_header",
                null, new IServiceCardCallBack() {
                    @Override
                    public void callSuccess(Object data) {
                        onHeaderDataLoaded((List<String>) data);
                    }

                    private void onHeaderDataLoaded(List<String> headerData) {
                        LogC.i("LifeRecommendHeaderManager", "getHeaderData call Success", false);
                        // Raw strings are stored before any parsing, so they are kept even when
                        // parsing later yields no beans.
                        rawHeaderData = headerData;
                        handleHeaderData(headerData);
                    }

                    @Override
                    public void callError(String errorCode) {
                        setHeaderVisibility(View.GONE);
                        LogC.e("LifeRecommendHeaderManager", "getHeaderData call fail errorCode = " + errorCode, false);
                    }
                });
    }

    private void handleHeaderData(List<String> headerData) {
        if (headerData == null || headerData.size() == 0) {
            LogC.i("LifeRecommendHeaderManager", "showHeadPart failed", false);
            setHeaderVisibility(View.GONE);
            return;
        }
        LifeHeaderJsonAdapter headerJsonAdapter = new LifeHeaderJsonAdapter();
        List<BaseServiceCardBean> headList = headerJsonAdapter.getDataFromJson(headerData);
        if (headList == null || headList.size() == 0) {
            LogC.i("LifeRecommendHeaderManager", "showHeadPart.size=0", false);
            setHeaderVisibility(View.GONE);
            return;
        }
        headerCards = headList;
        LogC.i("LifeRecommendHeaderManager", "showHeadPart.size=" + headList.size(), false);

        // Only the first bean's type selects the layout: "0" shows the banner, "2" the grid with
        // at most 4 items, "3" the grid with at most 6; any other type or bean class only logs,
        // leaving visibility unchanged. Example: seven type-"3" beans become subList(0, 6), six
        // items.
        BaseServiceCardBean cardBean = headList.get(0);
        if (cardBean instanceof LifeHeaderBean) {
            final LifeHeaderBean headerBean = (LifeHeaderBean) cardBean;
            if (TextUtils.equals("0", headerBean.getType())) {
                // The banner parses the raw strings with its own adapter rather than reusing
                // headList.
                postShowHeaderBanner(headerData);
            } else if (TextUtils.equals(headerBean.getType(), "2")) {
                if (headList.size() > 4) {
                    headerCards = headList.subList(0, 4);
                }
                postShowHeadList();
            } else if (TextUtils.equals(headerBean.getType(), "3")) {
                if (headList.size() > 6) {
                    headerCards = headList.subList(0, 6);
                }
                postShowHeadList();
            } else {
                LogC.e("LifeRecommendHeaderManager", "showHeadPart,type is inCorrect.", false);
            }
        } else {
            LogC.e("LifeRecommendHeaderManager", "showHeadPart, not LifeHeaderBean", false);
        }
    }

    private void postShowHeaderBanner(final List<String> headerData) {
        activity.runOnUiThread(() -> showHeaderBanner(headerData));
    }

    /**
     * An empty banner parse returns before any visibility change, so whichever view was showing
     * stays. The click lambda captures this parsed list, so clicks resolve against the banner's
     * own beans.
     */
    private void showHeaderBanner(List headData) {
        CardBannerJsonAdapter cardBannerJsonAdapter = new CardBannerJsonAdapter();
        List<BaseServiceCardBean> list = cardBannerJsonAdapter.getDataFromJson(headData);
        if (list == null || list.size() == 0) {
            LogC.e("LifeRecommendHeaderManager", "showHeaderBanner error data param.", false);
            return;
        }
        recyclerView.setVisibility(View.GONE);
        cardBanner.setVisibility(View.VISIBLE);
        LogC.i("LifeRecommendHeaderManager", "showHeaderBanner enter", false);
        cardBanner.initBanner(list, 3000,
                (img, h5Url, serviceCardId) -> handleBannerClick(list, img, h5Url, serviceCardId));
    }

    /**
     * Finds the bean whose service card id matches the clicked one. When whetherResponseClick
     * returns false, the click is only logged and the loop keeps searching later entries.
     */
    private void handleBannerClick(List list, String img, String h5Url, String serviceCardId) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(serviceCardId, ((BaseServiceCardBean) list.get(i)).getServiceCardId())) {
                if (CtidUtil.whetherResponseClick()) {
                    boolean isDeal = cardBanner.getIndexIsDeal();
                    LogC.i("LifeRecommendHeaderManager", "showHeaderBanner isDeal = " + isDeal, false);
                    // With the banner reporting isDeal, screen status 1 and more than two entries,
                    // the bean before the matched one opens, wrapping around: with five entries,
                    // index 0 becomes 4 and index 3 becomes 2.
                    if (isDeal && (1 == UiUtil.getScreenStatusNew(appContext)) && list.size() > 2) {
                        i = (i == 0) ? (list.size() - 1) : (i - 1);
                    }
                    serviceCard.setServicecardClickWithTitle(activity, (BaseServiceCardBean) list.get(i));
                    return;
                } else {
                    LogC.i("LifeRecommendHeaderManager", "showHeaderBanner click twice", false);
                }
            }
        }
    }

    private void postShowHeadList() {
        activity.runOnUiThread(() -> showHeadList());
    }

    /**
     * Spacing and span lookup are applied before setBeans, so the adapter's items are laid out
     * with the current screen status.
     */
    private void showHeadList() {
        if (headerCards == null) {
            LogC.e("LifeRecommendHeaderManager", "showHeadList error data param.", false);
            return;
        }
        LogC.i("LifeRecommendHeaderManager", "showHeadList enter", false);
        recyclerView.setVisibility(View.VISIBLE);
        cardBanner.setVisibility(View.GONE);
        applyRecyclerDecoration();
        headerAdapter.setBeans(headerCards);
        headerAdapter.setClickItemCallback(position -> onHeadItemClick(position));
    }

    private void onHeadItemClick(int position) {
        if (CtidUtil.whetherResponseClick()) {
            // The position indexes headerCards directly because the adapter was given that same
            // list.
            serviceCard.setServicecardClickWithTitle(activity, headerCards.get(position));
        }
    }

    // Re-applies the header layout for the new configuration.
    public void setRecyclerLayout(Configuration newConfig) {
        // Stored first so refreshBannerLayout and updateSpanSizeLookup read the new configuration.
        configuration = newConfig;
        // The grid is laid out again only while it is visible. In every other state the banner
        // path runs, and that path rebuilds the banner only if the banner is showing and header
        // data has already been received.
        if (recyclerView.getVisibility() == View.VISIBLE) {
            applyRecyclerDecoration();
        } else {
            refreshBannerLayout();
        }
    }

    /**
     * Pushes the new configuration and page margin to the banner. The banner is re-posted only
     * when it is visible and raw data exists, and that re-parses the stored strings.
     */
    private void refreshBannerLayout() {
        cardBanner.setConfiguration(configuration);
        if (1 == UiUtil.getScreenStatusByConfig2(appContext, configuration)) {
            cardBanner.setPageMargin(R.dimen.dim_margin_24);
        } else {
            cardBanner.setPageMargin(R.dimen.common_28dp);
        }
        if (cardBanner.getVisibility() == View.VISIBLE && rawHeaderData != null && !rawHeaderData.isEmpty()) {
            LogC.i("LifeRecommendHeaderManager", "setBannerLayout,onConfigurationChanged.");
            postShowHeaderBanner(rawHeaderData);
        }
    }

    /**
     * Removes at most the first existing decoration before adding the 8dp spacing, so repeated
     * layout passes do not stack spacing. notifyDataSetChanged then lays items out again with the
     * new span sizes.
     */
    private void applyRecyclerDecoration() {
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(UiUtil.dip2px(appContext, 8.0F), 0, 0, 1);
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(spaceItemDecoration);
        updateSpanSizeLookup();
        headerAdapter.notifyDataSetChanged();
    }

    private void updateSpanSizeLookup() {
        // With no cards the previously installed span lookup is left in place.
        if (headerCards == null || headerCards.size() == 0) {
            LogC.e("LifeRecommendHeaderManager", "setRecyclerLayout,no need setRecyclerLayout.", false);
            return;
        }
        // Worked spans on the 12-span grid: with status 1, type "2" gets 3 spans (4 per row) and
        // type "3" gets 2 (6 per row); otherwise type "2" gets 6 (2 per row) and type "3" gets 4
        // (3 per row).
        if (1 == UiUtil.getScreenStatusByConfig(appContext, configuration)) {
            LogC.i("LifeRecommendHeaderManager", "setRecyclerLayout OPEN_STATUS", false);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Every position uses the first bean's type, so all items share one span size;
                    // the fallback equals the type-"2" size.
                    BaseServiceCardBean cardBean = headerCards.get(0);
                    if (cardBean instanceof LifeHeaderBean) {
                        final LifeHeaderBean headerBean = (LifeHeaderBean) cardBean;
                        if (TextUtils.equals(headerBean.getType(), "2")) {
                            return 3;
                        } else if (TextUtils.equals(headerBean.getType(), "3")) {
                            return 2;
                        }
                    }
                    return 3;
                }
            });
        } else {
            LogC.i("LifeRecommendHeaderManager", "setRecyclerLayout close", false);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    BaseServiceCardBean cardBean = headerCards.get(0);
                    if (cardBean instanceof LifeHeaderBean) {
                        final LifeHeaderBean headerBean = (LifeHeaderBean) cardBean;
                        if (TextUtils.equals(headerBean.getType(), "2")) {
                            return 6;
                        } else if (TextUtils.equals(headerBean.getType(), "3")) {
                            return 4;
                        }
                    }
                    return 6;
                }
            });
        }
    }

    /**
     * Posts the same visibility to both views, used to hide the whole header on error or empty
     * data.
     */
    private void setHeaderVisibility(final int visibility) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerView.setVisibility(visibility);
                cardBanner.setVisibility(visibility);
            }
        });
    }
}
