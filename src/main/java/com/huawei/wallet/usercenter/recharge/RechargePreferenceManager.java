/*
 * Shows a card of recharge discount items built from goods-match data, hiding the card whenever
 * there is nothing to show. The constructor sets up the list and its adapter once. After that,
 * each call to handleServiceCardData or updateServiceCardData converts the input into beans and
 * stores them in preferenceBeanList. It then posts refreshCard to the UI thread, which either
 * hides the card or shows it and passes the list to the adapter. Clicking an item opens its target
 * and sends a click report, and showing an item sends an exposure report.
 */
package com.huawei.wallet.usercenter.recharge;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.recharge.RechargePreferenceAdapter;
import com.huawei.wallet.customview.recharge.RechargePreferenceBean;
import com.huawei.wallet.recommendgoods.RecommendGoodsReportUtil;
import com.huawei.wallet.recommendgoods.RecommendGoodsUtil;
import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;
import com.huawei.wallet.usercenter.recharge.util.RechargeUtil;

import java.util.ArrayList;
import java.util.List;

public class RechargePreferenceManager {
    public static final String BENEFITS_KEY = "recharge_preference_benefits";
    public static final String TAG = "RechargePreferenceManager";
    public Activity activity;
    public HwAdvancedCardView cardView;
    public List<RechargePreferenceBean> preferenceBeanList;
    public RechargePreferenceAdapter adapter;
    public RecyclerView recyclerView;

    public RechargePreferenceManager(Activity activity, HwAdvancedCardView cardView, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.cardView = cardView;
        initRecyclerView();
    }

    /**
     * A null or empty input leaves an empty list, so the refresh hides the card. The refresh runs
     * through runOnUiThread so the view changes happen on the UI thread whatever thread calls
     * this. If the activity is finishing, the list is still stored but the card is left as it is.
     */
    public final void handleServiceCardData(List<GoodsMatchInfo> baseServiceCardList) {
        List<RechargePreferenceBean> rechargeTopAdBeanList = new ArrayList<>();
        if (!ListUtils.isEmpty(baseServiceCardList)) {
            LogC.errorWithFlagRaw(TAG, "handleServiceCardData baseServiceCardList is null ", false);
            // Converts the matched goods into RechargePreferenceBean items under the
            // "WALLET_RECHARGE_DISCOUNT" key.
            rechargeTopAdBeanList = RecommendGoodsUtil.buildGoodsBeanList("WALLET_RECHARGE_DISCOUNT", baseServiceCardList, RechargePreferenceBean.class);
            if (ListUtils.isEmpty(rechargeTopAdBeanList)) {
                LogC.infoWithFlag(TAG,"rechargeTopAdBeanList empty", false);
            }
        }
        this.preferenceBeanList = rechargeTopAdBeanList;
        if (!this.activity.isFinishing()) {
            this.activity.runOnUiThread(RechargePreferenceManager.this::runRefreshOnUi);
        } else {
            LogC.error(TAG, "showCarrierList activity is error");
        }
    }

    public void hideCard() {
        this.cardView.setVisibility(View.GONE);
    }

    public final void initRecyclerView() {
        this.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The adapter is built only once, here. Later data reaches it only through setDataList in
        // refreshCard.
        adapter = new RechargePreferenceAdapter(this.activity, 2);
        recyclerView.setAdapter(adapter);
        // A click first opens the item's target from the activity and then reports a "RECOM_CLICK"
        // action for the same item.
        adapter.setOnItemClickListener(new RechargePreferenceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RechargePreferenceBean item) {
                RechargeUtil.jumpFromServiceCard(activity, item);
                RecommendGoodsReportUtil.reportGoodsAction("RECOM_CLICK", item);
            }
        });
        adapter.setOnItemExposeListener((view, bean, pos) -> reportExpose(view, bean, pos));

    }

    public final void runRefreshOnUi() {
        refreshCard();
    }

    public void updateServiceCardData(List<GoodsMatchInfo> baseServiceCardList) {
        handleServiceCardData(baseServiceCardList);
    }

    /**
     * Must run on the UI thread because it changes view visibility and adapter data. A null or
     * empty list hides the card; otherwise the card becomes visible and the adapter gets the
     * current list.
     */
    public void refreshCard() {
        if (ListUtils.isEmpty(preferenceBeanList)) {
            LogC.errorWithFlagRaw(TAG, "centerItemBeanList or preferenceBeanList is null ", false);
        }
        if (ListUtils.isEmpty(preferenceBeanList)) {
            cardView.setVisibility(View.GONE);
        } else {
            cardView.setVisibility(View.VISIBLE);
            adapter.setDataList(preferenceBeanList);
        }
    }

    /**
     * Forwards the shown view and its bean to the exposure report; the position is not used in the
     * report.
     */
    public static void reportExpose(View v, RechargePreferenceBean bean, int pos) {
        RecommendGoodsReportUtil.reportExposure(v, bean);
    }
}
