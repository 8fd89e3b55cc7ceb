/*
 * A vertical LinearLayout that shows a titled grid of recommended service cards, with the "more"
 * link always hidden. The grid uses a 4-span NoScrollGridManager with vertical scrolling off, and
 * refreshSpanLayout gives each card 1 span in landscape or 2 otherwise, so a row holds four or two
 * cards. Cards are fetched through ServiceCardUtil by handler message or by callback and passed to
 * setCards, which filters them into the list shared with RecommendAdapter. The view is handed to
 * the adapter as its click listener: onClick looks up the card at the position stored in the view
 * tag, passes its redirect and quick app data to ServiceCardUtil.handleClick and reports the
 * position.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.RecommendAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceCardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class RecommandView extends LinearLayout implements View.OnClickListener {

    public static final String TAG = "RecommandView";

    /**
     * Set in the three-argument constructor before initView, because applyMargins reads resources
     * through it; the two shorter constructors assign the same value again after delegating.
     */
    public Context context;

    public HwRecyclerView recyclerView;

    public RecommendAdapter adapter;

    public List<BaseServiceCardBean> items;

    public TextView titleView;

    public TextView moreText;

    /**
     * Kept as a field so that refreshSpanLayout can replace its span lookup and attach it again.
     */
    public NoScrollGridManager layoutManager;

    public RecommandView(Context context) {
        this(context, null);
        this.context = context;
    }

    public RecommandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public RecommandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public final void reportItemClick(int pos) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("itemPos", String.valueOf(pos));
        NfcHianalyticsUtil.reportTrafficEvent(getContext(),
            "Transportation_Function_Bind_Card_Service_Recommand_Item", map);
    }

    public final void refreshSpanLayout() {
        // A new lookup is installed on each refresh; it reads the screen status whenever a span
        // size is requested, so sizes follow the current orientation.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // is horizontal state, 1 card occupies 1 position, else 2
                if (UiUtil.getScreenStatus(getContext()) == 1) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });
        // Setting the layout manager again makes the list lay out afresh with the new spans before
        // the adapter rebinds all items.
        recyclerView.setLayoutManager(layoutManager);
        adapter.notifyDataSetChanged();
    }

    public final void applyMargins() {
        // LayoutParams here is LinearLayout.LayoutParams, so the list must carry that type or the
        // cast throws; the margins are set as left and right, so they do not swap under RTL.
        LayoutParams params = (LayoutParams) recyclerView.getLayoutParams();
        params.leftMargin = (int) context.getResources().getDimension(R.dimen.margin_l);
        params.rightMargin = (int) context.getResources().getDimension(R.dimen.margin_l);
        recyclerView.setLayoutParams(params);
    }

    public final void initView() {
        if (ElderModeUtil.isElderModeActive()) {
            View.inflate(getContext(), R.layout.view_information_elder, this);
        } else {
            View.inflate(getContext(), R.layout.view_information, this);
        }
        setOrientation(VERTICAL);
        items = new ArrayList<>();
        titleView = findViewById(R.id.service_view_title);
        titleView.setText(R.string.transportation_traffic_service_tab_recommand);

        moreText = findViewById(R.id.service_view_more);
        // Hidden unconditionally; setCards in this class never changes its visibility.
        moreText.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.service_view_list);
        layoutManager = new NoScrollGridManager(getContext(), 4);
        // The grid never scrolls vertically; horizontal scrolling stays enabled, but a vertical
        // grid does not scroll that way anyway.
        layoutManager.setVerticalScrollEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecommendAdapter(getContext(), items, this);
        recyclerView.setAdapter(adapter);
        // Runs after the list is found, since it reads and rewrites the list's layout params.
        applyMargins();
    }

    public void loadCards(Handler handler, int msg) {
        // The base recommend key is used on unsupported devices and the "_ridecode" key otherwise;
        // handler and msg are passed through unchanged.
        if (CommonUtil.isDeviceUnsupported()) {
            ServiceCardUtil.getHomeBannerData(getContext(), "traffic_service_recommend", handler, msg);
        } else {
            ServiceCardUtil.getHomeBannerData(getContext(), "traffic_service_recommend_ridecode", handler, msg);
        }
    }

    public void requestCards(IServiceCardCallBack callBack) {
        if (CommonUtil.isDeviceUnsupported()) {
            ServiceCardUtil.loadServiceCard(getContext(), "traffic_service_recommend", callBack);
        } else {
            ServiceCardUtil.loadServiceCard(getContext(), "traffic_service_recommend_ridecode", callBack);
        }
    }

    public void setCards(List<BaseServiceCardBean> cards) {
        // items must stay the same instance given to the adapter; after filtering,
        // refreshSpanLayout rebinds it.
        ServiceCardUtil.filterByShowScene(cards, items);
        refreshSpanLayout();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Repeated taps on the same id are dropped but still recorded by the instrumentation, as
        // on every exit path of this method.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.info(TAG, "isDoubleClick return");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // The tag must hold an Integer within the range of items; a missing tag throws on unboxing
        // and another type throws on the cast.
        int pos = (int) view.getTag();
        BaseServiceCardBean call = items.get(pos);
        if (call == null) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Four keys are passed: the redirect url and title, plus the quick app package name and
        // jump url.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("url", call.getRedirectUrl());
        // serviceCard item title
        paramsMap.put("title", call.getRedirectName());
        // quickApp package name
        paramsMap.put("package_name", call.getQuickAppPackageName());
        // quickApp Jump Url
        paramsMap.put("app_url", call.getQuickAppJumpUrl());
        ServiceCardUtil.handleClick(getContext(), paramsMap);
        // The report is sent only after handleClick returns, with the list position as itemPos.
        reportItemClick(pos);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Refresh the span layout when the configuration changes
     *
     * @param newConfig the new configuration
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshSpanLayout();
    }
}
