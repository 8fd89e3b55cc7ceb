/*
 * A vertical LinearLayout that shows a titled, horizontally scrolling gallery of information
 * service cards with a "more" link. Cards are fetched through ServiceCardUtil, either by handler
 * message in loadCards or by callback in requestCards, and the caller passes them to setCards.
 * setCards filters them into the items list shared with InformationAdapter and refreshes the
 * gallery snap. Item taps open the card's web page through TrafficMainActivity when an account is
 * logged in, or start tourist login otherwise. Taps, idle scroll positions and the "more" link are
 * each reported as analytics events, and the inner ItemDecoration sizes every card from the screen
 * width and orientation.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.ServiceCardAnalysis;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.recyclerview.RecyclerViewEx;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.InformationAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.InformationBean;
import com.huawei.wallet.transportationcard.carrera.traffictravel.fragment.InformationActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceCardUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.web.WebClickManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.LoginAccountUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class InformationView extends LinearLayout implements InformationAdapter.OnItemClickListener {
    public static final String TAG = "InformationView";

    public RecyclerViewEx recyclerView;

    public InformationAdapter adapter;

    /**
     * Must stay the same instance that initView hands to the adapter; setCards passes it to
     * ServiceCardUtil.filterByShowScene and then notifies the adapter.
     */
    public List<BaseServiceCardBean> items;

    public TextView titleView;

    public TextView moreText;

    public InformationView(Context context) {
        this(context, null);
    }

    public InformationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InformationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * according to index report information card view event
     *
     * @param view the information view that reports
     * @param isItemClick if click card ,if ture, click ,slide otherwise
     * @param pos card referential location
     */
    public static void reportScrollPosition(InformationView view, boolean isItemClick, int pos) {
        // Delegates to the instance method; the scroll listener in initView calls it with
        // isItemClick false to report the first visible card.
        view.reportItemClick(isItemClick, pos);
    }

    @Override
    public void onItemClick(View view, int pos) {

        // Drops repeated taps on the same view id, as judged by WalletDoubleClickUtil, so one tap
        // opens one page and sends one event.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.info(TAG, "isDoubleClick return");
            return;
        }

        // pos indexes the shared items list, so it must be below items.size(); every element must
        // be an InformationBean or the cast throws.
        InformationBean item = (InformationBean) items.get(pos);
        boolean isLogin = AccountManager.getInstance().isAccountLogin(getContext());

        // Reporting and the service card click count happen for any non-null item, whether or not
        // an account is logged in.
        if (item != null) {
            reportItemClick(true, pos);
            ServiceCardAnalysis.recordServiceCardClick(getContext(), item.getServiceCardId());
            if (isLogin) {
                // Requires the hosting context to be a TrafficMainActivity; any other context
                // makes this cast throw.
                WebClickManager.jumpToWebActivity((TrafficMainActivity) getContext(), item.getRedirectName(),
                    item.getRedirectUrl());
            } else {
                // When not logged in, tourist login starts instead of the page opening.
                LoginAccountUtil.loginTourist(getContext(), "InformationAdapter");
            }
        }

    }

    /**
     * Sends one traffic analytics event whose key separates taps from swipes, with the card
     * position as the only "itemPos" parameter; e.g. a tap on the third card sends the Item key
     * with itemPos "2".
     */
    public final void reportItemClick(boolean isClick, int pos) {
        String eventKey;
        if (isClick) {
            eventKey = "Transportation_Function_Bind_Card_Service_Info_Item";
        } else {
            eventKey = "Transportation_Function_Bind_Card_Service_Info_Slide";
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("itemPos", String.valueOf(pos));
        NfcHianalyticsUtil.reportTrafficEvent(getContext(), eventKey, map);
    }

    public final void refreshGallery() {
        // The gap is 20dp converted to pixels plus the safe side inset, recomputed on each call so
        // a direction or inset change is applied before the adapter rebinds all items.
        int gap = UiUtil.dpToPx(getContext(), 20.0F) + UiUtil.getSafeSideDistance();
        recyclerView.setGallerySnap(isLayoutRtl(), gap);
        adapter.notifyDataSetChanged();
    }

    public final void initView() {
        // Elder mode picks a different layout; both layouts must define the title, more and list
        // ids looked up below, or findViewById returns null and the setup calls throw.
        if (ElderModeUtil.isElderModeActive()) {
            View.inflate(getContext(), R.layout.traffic_view_information_elder, this);
        } else {
            View.inflate(getContext(), R.layout.traffic_view_information, this);
        }
        setOrientation(VERTICAL);
        // Created before the adapter so that the adapter is built around this same list.
        items = new ArrayList<>();

        titleView = findViewById(R.id.service_view_title);

        // Uses the same device check as loadCards and requestCards, so the title matches the card
        // set that is requested.
        if (CommonUtil.isDeviceUnsupported()) {
            titleView.setText(R.string.transportation_traffic_service_tab_info);
        } else {
            titleView.setText(R.string.transportation_traffic_card_tab_news);
        }

        moreText = findViewById(R.id.service_view_more);
        moreText.setOnClickListener(this::onMoreClicked);

        recyclerView = findViewById(R.id.service_view_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new InformationAdapter(getContext(), items);
        adapter.setLimitEnabled(true);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // The initial snap gap is 12dp plus the safe side inset; refreshGallery later calls
        // setGallerySnap again with a 20dp base.
        int gap = UiUtil.dpToPx(getContext(), 12.0F) + UiUtil.getSafeSideDistance();
        recyclerView.setGallerySnap(isLayoutRtl(), gap);
        recyclerView.addItemDecoration(new ItemDecoration());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // scroll card pos report
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // This is RecyclerView.NO_POSITION (-1) when no item is visible, and that
                    // value is reported unchanged.
                    int firstItemPostion = manager.findFirstVisibleItemPosition();
                    reportScrollPosition(InformationView.this, false, firstItemPostion);
                }
            }
        });
    }

    @TargetApi(17)
    public final boolean isLayoutRtl() {
        // Reads the layout direction from the current resource configuration; the call needs API
        // 17.
        return View.LAYOUT_DIRECTION_RTL == getContext().getResources().getConfiguration().getLayoutDirection();
    }

    @HAInstrumented
    public final void onMoreClicked(View view) {
        // An explicit intent to InformationActivity, restricted to this app's own package name
        // before it is started through SafeStartTransActivityUtil.
        Intent intent = new Intent(getContext(), InformationActivity.class);
        ActivityUtil.setIntentPackage(intent, getContext().getPackageName());
        SafeStartTransActivityUtil.safeStartActivity(getContext(), intent);
        NfcHianalyticsUtil.reportTrafficEventWithIssueId(getContext(),
            "Transportation_Function_Bind_Card_Service_Info_More", null);
        // Records the click for visual auto-collection; it runs last, after the navigation and the
        // event report.
        ViewClickInstrumentation.clickOnView(view);
    }

    public void loadCards(Handler handler, int msg) {
        // The scene key depends on device support: "traffic_service_advisory" when unsupported,
        // the "_ridecode" key otherwise; handler and msg are passed through for the result.
        if (CommonUtil.isDeviceUnsupported()) {
            ServiceCardUtil.getHomeBannerData(getContext(), "traffic_service_advisory", handler, msg);
        } else {
            ServiceCardUtil.getHomeBannerData(getContext(), "traffic_service_advisory_ridecode", handler, msg);
        }
    }

    /**
     * Callback variant of loadCards that uses the same key choice.
     */
    public void requestCards(IServiceCardCallBack callBack) {
        if (CommonUtil.isDeviceUnsupported()) {
            ServiceCardUtil.loadServiceCard(getContext(), "traffic_service_advisory", callBack);
        } else {
            ServiceCardUtil.loadServiceCard(getContext(), "traffic_service_advisory_ridecode", callBack);
        }
    }

    public void setCards(List<BaseServiceCardBean> cards) {
        // Visibility is decided on the unfiltered input: null, empty or a single card hides
        // "more", and two or more cards show it even if filtering leaves fewer.
        moreText.setVisibility(ListUtils.isEmpty(cards) || cards.size() <= 1 ? GONE : VISIBLE);
        ServiceCardUtil.filterByShowScene(cards, items);
        refreshGallery();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the snap gap and rebinds the items, so ItemDecoration recomputes the
        // direction-based margins and width-based sizes for the new configuration.
        refreshGallery();
    }

    /**
     * Sets card margins and size through each child's RecyclerView.LayoutParams rather than
     * outRect, which stays untouched; it runs for every child during layout.
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int left; // left margin (px)
            int right; // right margin (px)
            boolean isRtl = RtlUtil.isRtl();
            // first item gets the larger margin on its outer side
            if (parent.getChildAdapterPosition(view) == 0) {
                // In RTL the first card sits at the right edge, so margin_l goes on the right; a
                // list with a single card takes only this first-card branch.
                if (isRtl) {
                    left = (int) getResources().getDimension(R.dimen.margin_s);
                    right = (int) getResources().getDimension(R.dimen.margin_l);
                } else {
                    left = (int) getResources().getDimension(R.dimen.margin_l);
                    right = (int) getResources().getDimension(R.dimen.margin_s);
                }

            } else if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                // The last card mirrors the first, with margin_l on its outer side.
                if (isRtl) {
                    left = (int) getResources().getDimension(R.dimen.margin_l);
                    right = (int) getResources().getDimension(R.dimen.margin_s);
                } else {
                    left = (int) getResources().getDimension(R.dimen.margin_s);
                    right = (int) getResources().getDimension(R.dimen.margin_l);
                }

            } else {
                // Middle cards get margin_s on both sides.
                left = (int) getResources().getDimension(R.dimen.margin_s);
                right = (int) getResources().getDimension(R.dimen.margin_s);
            }

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            layoutParams.setMargins(left, 0, right, 0);

            // Uses the full default display width, not the parent's width, so padding on the list
            // is not subtracted.
            int screenWidth = ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay().getWidth();
            if (1 == UiUtil.getScreenStatus(getContext())) {
                // landscape: two cards share the screen width
                int lr = (int) getResources().getDimension(R.dimen.margin_s)
                    + (int) getResources().getDimension(R.dimen.margin_l);
                // E.g. a 2000px display with no safe inset, margin_s 16 and margin_l 24 gives
                // 2000/2 - 0 - 40 = 960px.
                layoutParams.width = screenWidth / 2 - UiUtil.getSafeSideDistance() - lr;
            } else {
                // portrait: one card spans the screen width
                int lr = (int) getResources().getDimension(R.dimen.margin_l) * 2;
                // E.g. a 1080px display with margin_l 24 and no safe inset gives 1080 - 48 - 0 =
                // 1032px.
                layoutParams.width = screenWidth - lr - UiUtil.getSafeSideDistance() * 2;
            }
            // Keeps a fixed 312:125 aspect ratio with truncating integer math, e.g. 1032*125/312 =
            // 413px and 960*125/312 = 384px.
            layoutParams.height = layoutParams.width * 125 / 312;
            view.setLayoutParams(layoutParams);
        }
    }
}
