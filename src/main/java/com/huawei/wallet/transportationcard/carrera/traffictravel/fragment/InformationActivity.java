/*
 * Shows a grid of service cards and opens a card's web page, or a guest login, when it is tapped.
 * onCreate builds the RecyclerView and then asks ServiceCardUtil to load cards, passing mHandler
 * and MSG_QUERY_PIC. The banner key it sends depends on NFC support. The loaded list comes back as
 * a message; handleQueryResult checks it and passes it to updateCards, which filters it into
 * mDataBeans and refreshes the layout. The item decoration sizes each card while offsets are
 * computed: two columns on screen type 1, otherwise one full-width column.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.util.ServiceCardAnalysis;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.InformationAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.InformationBean;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceCardUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.web.WebClickManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.utils.LoginAccountUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class InformationActivity extends BusBaseActivity {

    public static final String TAG = "InformationActivity";

    /**
     * Message code given to the loader; handleQueryResult ignores any other what value.
     */
    public static final int MSG_QUERY_PIC = 0;

    public InformationAdapter mAdapter;

    public RecyclerView recyclerView;

    public GridLayoutManager mGridLayoutManager;

    public Activity activity;

    /**
     * The adapter is built with this same list object, so updateCards gives it to the filter
     * instead of assigning a new list; notifyDataSetChanged then sees the new contents.
     */
    public List<BaseServiceCardBean> mDataBeans = new ArrayList<>();

    /**
     * These three dimensions are reloaded from resources on every applyItemLayout call, before
     * applyGridMargins and applyTopMargin read them.
     */
    public int mPaddingLeft;

    public int mItemMargin;

    public int mCornerRadius;

    private void initListener() {
        mAdapter.setOnItemClickListener((view, pos) -> onCardClick(view, pos));
    }

    private void initView() {
        if (CommonUtil.isNfcSupported()) {
            setTitle(R.string.transportation_traffic_service_tab_info);
        } else {
            setTitle(R.string.transportation_traffic_card_tab_news);
        }
        recyclerView = (RecyclerView) findViewById(R.id.lv_pic);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Two spans: the lookup set in refreshLayout gives each card one span (two per row) or
        // both spans (one per row).
        mGridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mGridLayoutManager);
        mAdapter = new InformationAdapter(this, mDataBeans);
        mAdapter.setLimitEnabled(false);
        // The decoration adds no offsets; it only resizes each child as the layout asks for its
        // offsets.
        recyclerView.addItemDecoration(new ItemDecoration());
        recyclerView.setAdapter(mAdapter);
        initListener();
    }

    /**
     * The callback returns false, so Handler also runs its own handleMessage, which this plain
     * Handler leaves empty.
     */
    public Handler mHandler = new Handler((msg) -> handleQueryResult(msg));

    public static void layoutItem(InformationActivity host, View view, int position) {
        host.applyItemLayout(view, position);
    }

    public static Activity getHostActivity(InformationActivity host) {
        return host.activity;
    }

    /**
     * The isFinishing check keeps a result that arrives late from touching the views of a closing
     * activity.
     */
    private boolean handleQueryResult(Message msg) {
        if (msg.what == MSG_QUERY_PIC) {
            if (msg.obj == null) {
                LogC.infoWithFlag(TAG, "InformationActivity queryPicUrl success, but object is null", false);
                return false;
            }
            if (isFinishing()) {
                LogC.infoWithFlag(TAG, "InformationActivity queryPicUrl success, but fragment is not added", false);
                return false;
            }
            List<BaseServiceCardBean> beans = (List<BaseServiceCardBean>) msg.obj;
            if (beans == null || beans.isEmpty()) {
                LogC.infoWithFlag(TAG, "InformationActivity queryPicUrl success, but cardBeans is not added", false);
                return false;
            }
            updateCards(beans);
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen type can change on rotation or resize, so span sizes are reset and every card is
        // rebound and resized.
        refreshLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_information);
        activity = this;
        initView();
        loadServiceCards();
    }

    public final void applyItemLayout(View view, int position) {
        int screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        mPaddingLeft = (int) getResources().getDimension(R.dimen.margin_l);
        mItemMargin = (int) getResources().getDimension(R.dimen.card_margin_i);
        mCornerRadius = (int) getResources().getDimension(R.dimen.wallet_corner_radius_mediums);

        // Screen type 1 puts two cards per row; any other type uses one card spanning the content
        // width.
        if (1 == UiUtil.getScreenType(this)) {
            applyGridMargins(position, params, 2);
        } else {
            // Example: a 1080px screen with 48px margin_l and 24px page padding gives 1080 - 96 -
            // 48 = 936px; the ratio below then gives a height of 936 * 125 / 312 = 375px.
            int cardWidth = screenWidth - (mPaddingLeft * 2) - (UiUtil.getPagePadding() * 2);
            params.width = cardWidth;
        }
        // cards keep a 312:125 aspect ratio
        params.height = params.width * 125 / 312;

        // The corner-radius dimension doubles as the vertical gap below every card.
        params.bottomMargin = mCornerRadius;
        applyTopMargin(position, params);
        view.setLayoutParams(params);
    }

    public final void refreshLayout() {
        {
            // Span size 1 gives two cards per row on screen type 1; span size 2 fills the whole
            // row on other screens.
            mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (1 == UiUtil.getScreenType(getHostActivity(InformationActivity.this))) {
                        return 1;
                    }
                    return 2;
                }
            });
        }
        // Setting the manager again and notifying the adapter makes every item rebind, so the
        // decoration recomputes sizes under the new lookup.
        recyclerView.setLayoutManager(mGridLayoutManager);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Repeat clicks are filtered by view id. Otherwise the bean at the adapter position is treated
     * as an InformationBean. A logged-in user goes to its redirect URL; anyone else is sent to
     * tourist login. The click is recorded and the position reported in both cases.
     */
    public final void onCardClick(View view, int position) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.info(TAG, "isDoubleClick return");
            return;
        }
        InformationBean item = (InformationBean) mDataBeans.get(position);
        boolean isLogIn = AccountManager.getInstance().isAccountLogin(activity);
        if (item != null) {
            ServiceCardAnalysis.recordServiceCardClick(activity, item.getServiceCardId());
            if (isLogIn) {
                WebClickManager.jumpToWebActivity(activity, item.getRedirectName(), item.getRedirectUrl());
            } else {
                LoginAccountUtil.loginTourist(activity, "InformationAdapter");
            }
            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            map.put("itemPos", String.valueOf(position));
            NfcHianalyticsUtil.reportTrafficEvent(this, "Transportation_Function_Bind_Card_Service_Info_Item", map);
        }
    }

    public final void loadServiceCards() {
        // The key follows the same NFC check that chose the title in initView.
        if (CommonUtil.isNfcSupported()) {
            ServiceCardUtil.getHomeBannerData(this, "traffic_service_advisory", mHandler, MSG_QUERY_PIC);
        } else {
            ServiceCardUtil.getHomeBannerData(this, "traffic_service_advisory_ridecode", mHandler, MSG_QUERY_PIC);
        }
    }

    public class ItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, final View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            layoutItem(InformationActivity.this, view, position);
        }
    }

    /**
     * Example with a 1080px width, 48px margin_l, 24px page padding and 16px card_margin_i: base
     * (1080 - 96 - 48) / 2 = 468. Position 0 gets right margin 8, so width = 468 - 8 - 24 = 436.
     * Position 1 mirrors it with left margin 8. With spanCount 2, the middle branch is not reached
     * for non-negative positions.
     */
    public final void applyGridMargins(int position, GridLayoutManager.LayoutParams params, int spanCount) {
        int cardWidth = ((SystemBarUtils.getScreenWidth(this) - (mPaddingLeft * 2) - (UiUtil.getPagePadding() * 2)) / spanCount);
        int margin = 0;
        if (position % spanCount == 0) {
            params.leftMargin = UiUtil.dp2px(activity, 0.0F);
            params.rightMargin = mItemMargin / 2;
            margin = UiUtil.getPagePadding();
            cardWidth -= params.rightMargin;
        } else if (position % spanCount == spanCount - 1) {
            params.leftMargin = mItemMargin / 2;
            params.rightMargin = UiUtil.dp2px(activity, 0.0F);
            margin = UiUtil.getPagePadding();
            cardWidth -= params.leftMargin;
        } else {
            params.leftMargin = mItemMargin / 2;
            params.rightMargin = mItemMargin / 2;
            margin = mItemMargin;
        }

        params.width = cardWidth - margin;
    }

    /**
     * Only the first row gets a top gap: position 0 always, and position 1 only when two columns
     * share that row.
     */
    public final void applyTopMargin(int position, GridLayoutManager.LayoutParams params) {
        if (position == 0) {
            params.topMargin = mCornerRadius;
        } else if (position == 1 && UiUtil.getScreenType(this) == 1) {
            params.topMargin = mCornerRadius;
        } else {
            params.topMargin = 0;
        }
    }

    /**
     * After filtering, refreshLayout resets the span lookup and notifies the adapter so the new
     * cards appear with correct sizes.
     */
    public final void updateCards(List<BaseServiceCardBean> beans) {
        ServiceCardUtil.filterByShowScene(beans, mDataBeans);
        refreshLayout();
    }
}
