/*
 * Shows the flow recharge products as a grid inside an HwSubHeader list, with a "show more" row
 * that expands or collapses it. onAttach keeps the activity and an optional listener.
 * onViewCreated finds the views, builds a default FlowProductGroup and an empty adapter, sets up
 * the grid and pushes the first data. showRechargeProducts, the contract's view callback, replaces
 * the group with pending items and footer items. Every refresh reads getProductsToShow and hasMore
 * from productGroup, the shared state that the toggles change. A tapped item either jumps straight
 * to its redirect, when active, or is handed to the listener.
 */
package com.huawei.wallet.usercenter.recharge;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.huawei.android.dynamicfeature.plugin.language.LanguagePlugin;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.phone.hwsubheader.widget.HwSubHeader;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.recharge.RechargeCallFeeAdapter;
import com.huawei.wallet.customview.recharge.RechargeCenterItemBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.usercenter.recharge.contract.QueryRechargeProductContract;
import com.huawei.wallet.usercenter.recharge.model.FlowProductGroup;
import com.huawei.wallet.usercenter.recharge.response.RechargeCenterResponse;
import com.huawei.wallet.usercenter.recharge.util.RechargeCenterDataUtil;
import com.huawei.wallet.usercenter.recharge.util.RechargeUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RechargeFlowFragment extends Fragment implements QueryRechargeProductContract.View {
    public static final String TAG = "RechargeFlowFragment";

    public Activity activity;

    public String activityCode;

    public RechargeCallFeeAdapter adapter;

    /**
     * Stays null if the activity does not implement the interface and is cleared in onDetach, so
     * every use checks it first.
     */
    public OnFragmentInteractionListener listener;

    public String extend;

    public String source;

    public GridLayoutManager layoutManager;

    public RelativeLayout showMoreLayout;

    public ImageView showMoreArrow;

    public HwSubHeader subHeader;

    public FlowProductGroup productGroup;

    /**
     * Items of type 1 span the full 42-span row; other items get 42 divided by the column count.
     * For example, 3 columns give 14 spans each, so three fit per row. With 4 columns, integer
     * division gives 10 spans each and leaves 2 spans unused.
     */
    public GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            if (RechargeFlowFragment.this.adapter.getItemType(position) == 1)
                return RechargeFlowFragment.this.layoutManager.getSpanCount();
            return RechargeFlowFragment.this.layoutManager.getSpanCount() / RechargeCenterDataUtil.getGridColumnCount();
        }
    };

    /**
     * Adds 4 dp on each side and 8 dp below every item; it converts through the activity, so the
     * fragment must be attached.
     */
    public RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.left = UiUtil.dpToPx(RechargeFlowFragment.this.activity, 4.0F);
            outRect.right = UiUtil.dpToPx(RechargeFlowFragment.this.activity, 4.0F);
            outRect.bottom = UiUtil.dpToPx(RechargeFlowFragment.this.activity, 8.0F);
        }
    };

    public interface OnFragmentInteractionListener {
        void onRechargeItemSelected(RechargeCenterItemBean item);
        
        void onRechargeDataLoaded(RechargeCenterResponse response);
    }

    /**
     * Order matters: setupRecyclerView hands the adapter to subHeader, so the adapter must exist
     * first. The adapter starts empty and is filled by the refreshAdapterData call that follows in
     * onViewCreated.
     */
    private void initData() {
        List<RechargeCenterItemBean> flowItems = RechargeCenterDataUtil.createFlowItems();
        // Default group before any response: no footer items, and the locally created flow items.
        this.productGroup = new FlowProductGroup(new ArrayList(), flowItems, true);
        this.adapter = new RechargeCallFeeAdapter(this.activity, new ArrayList());
        setupRecyclerView();
        this.adapter.setOnItemClickListener(item -> onProductClicked(item));
    }

    public static RechargeFlowFragment newInstance() {
        LogC.infoWithFlag("RechargeFlowFragment", "newInstance", false);
        return new RechargeFlowFragment();
    }

    private void setupRecyclerView() {
        // 42 spans, vertical orientation, not reversed; spanSizeLookup divides this count among
        // the columns.
        this.layoutManager = new GridLayoutManager(this.activity, 42, 1, false);
        this.layoutManager.setSpanSizeLookup(this.spanSizeLookup);
        // Drops the decoration at index 0 before adding ours, so repeated setups such as after a
        // configuration change do not stack the spacing.
        if (this.subHeader.getRecyclerView().getItemDecorationCount() > 0)
            this.subHeader.getRecyclerView()
                    .removeItemDecorationAt(0);
        this.subHeader.getRecyclerView().addItemDecoration(this.itemDecoration);
        this.subHeader.setLayoutManager(this.layoutManager);
        this.subHeader.setAdapter(this.adapter);
    }

    private void initView(View view) {
        this.subHeader = (HwSubHeader)view.findViewById(R.id.hw_sub_header);
        this.subHeader.setIsStick(false);
        this.subHeader.getRecyclerView().setNestedScrollingEnabled(false);
        this.subHeader.getRecyclerView().enableOverScroll(false);
        this.showMoreLayout = (RelativeLayout)view.findViewById(R.id.show_more);
        this.showMoreArrow = (ImageView)view.findViewById(R.id.show_more_arrow);
        this.showMoreLayout.setOnClickListener(this::onShowMoreClicked);
    }

    /**
     * Copies the item's redirect data into a service card bean, using the same URL for both the
     * redirect and the sub-redirect, then lets RechargeUtil perform the jump.
     */
    private void navigateToProduct(RechargeCenterItemBean clickedItem) {
        String redirectUrl = clickedItem.getRedirectUrl();
        BaseServiceCardBean baseServiceCardBean = new BaseServiceCardBean();
        baseServiceCardBean.setRedirectUrl(redirectUrl);
        baseServiceCardBean.setSubRedirectUrl(redirectUrl);
        baseServiceCardBean.setRedirectName(clickedItem.getRedirectName());
        baseServiceCardBean.setServiceCardId(clickedItem.getServiceCardId());
        baseServiceCardBean.setDicName(clickedItem.getDicName());
        RechargeUtil.jumpFromServiceCard(this.activity, baseServiceCardBean);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogC.infoWithFlag("RechargeFlowFragment", "onAttach", false);
        this.activity = activity;
        // Without the interface this is only logged; selection and data-loaded notifications are
        // then skipped.
        if (activity instanceof OnFragmentInteractionListener) {
            this.listener = (OnFragmentInteractionListener)activity;
        } else {
            LogC.infoWithFlag("RechargeFlowFragment", "must implement OnFragmentInteractionListener", false);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The language plugin is re-applied before the superclass call. Then the group is
        // recalculated, the data pushed, and the grid rebuilt so that a new column count takes
        // effect.
        new LanguagePlugin().activityInit(this.activity);
        super.onConfigurationChanged(newConfig);
        this.productGroup.recalculate();
        refreshAdapterData();
        setupRecyclerView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.infoWithFlag("RechargeFlowFragment", "onCreate", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge_flow, container, false);
        Bundle args = getArguments();
        // Without arguments these three fields stay null.
        if (args != null) {
            this.activityCode = args.getString("activityCode");
            this.extend = args.getString("extend");
            this.source = args.getString("source");
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogC.infoWithFlag("RechargeFlowFragment", "onDetach", false);
        // Cleared so that later calls see the fragment as detached: reportProductExposure returns
        // early and listener calls are skipped.
        this.activity = null;
        this.listener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogC.infoWithFlag("RechargeFlowFragment", "onViewCreated", false);
        // initView must run first because initData's setupRecyclerView uses subHeader.
        initView(view);
        initData();
        refreshAdapterData();
    }

    /**
     * Reports only while attached and only when the shown products include an enabled pending
     * item. It sends a JSON snapshot of the list shown at that moment.
     */
    public void reportProductExposure() {
        if (this.activity == null)
            return;
        boolean hasValidButton = RechargeCenterDataUtil.hasEnabledPendingItem(this.productGroup.getProductsToShow());
        if (!hasValidButton)
            return;
        CopyOnWriteArrayList<Object> validProducts = new CopyOnWriteArrayList<>(this.productGroup.getProductsToShow());
        ReportUtil.newBuilder("event_id_recharge_flow_item").report().setContext(this.activity).
                addParam("event_id_recharge_flow_item", (new Gson()).toJson(validProducts))
       .commit();
    }

    public void resetProductGroup() {
        // Goes back to the default items; the view is refreshed only if an adapter exists, meaning
        // the view has been created.
        this.productGroup = new FlowProductGroup(new ArrayList(), RechargeCenterDataUtil.createFlowItems(), true);
        // Uses the same lock as refreshProductList and toggleItemClickEnable, so adapter updates
        // do not interleave.
        if (this.adapter != null)
            synchronized (this) {
                refreshAdapterData();
            }
    }

    @Override
    public void showRechargeProducts(final RechargeCenterResponse response, List<RechargeCenterItemBean> footerItems) {
        LogC.infoWithFlag("RechargeFlowFragment", "showRechargeProductData mActivity：" + (this.activity != null) + "  mListener：" + (this.listener != null), false);
        // The arrow is reset because the new group below replaces any expanded state.
        rotateArrowDefault();
        this.productGroup = new FlowProductGroup(footerItems, RechargeCenterDataUtil.getPendingItems(response.getProductList()));
        // Posted to the UI thread because this contract callback can arrive on another thread; the
        // listener below may therefore be told before the list is redrawn.
        UIUtil.runOnUiThread(this::refreshProductList);
        if (this.listener != null)
            this.listener.onRechargeDataLoaded(response);
    }

    public void toggleItemClickEnable() {
        // Flips whether items accept clicks in the group, then pushes the new state to the adapter
        // if it exists.
        this.productGroup.changeItemClickEnable();
        if (this.adapter != null)
            synchronized (this) {
                refreshAdapterData();
            }
    }

    private void onProductClicked(RechargeCenterItemBean item) {
        // A repeated click on the same key is dropped before any report is made.
        if (WalletDoubleClickUtil.isRepeatStringClick("recharge_double_click_flow_item")) {
            LogC.info("RechargeFlowFragment", "onClick double click and return");
            return;
        }
        // Every click that passes the repeat-click guard is reported, whichever path follows.
        RechargeCenterDataUtil.reportEventWithParam("wallet_recharge_flow_001", "wallet_recharge_flow_001003");
        // Active items jump directly and bypass the listener; only inactive items are passed to
        // the listener, with their own report.
        if (item.isActive()) {
            navigateToProduct(item);
            return;
        }
        if (this.listener != null) {
            this.listener.onRechargeItemSelected(item);
            ReportUtil.newBuilder("event_id_click_recharge_flow_item").report().setContext(this.activity).addParam("click item", "click recharge flow").commit();
        }
    }
    
    private void onShowMoreClicked(View v) {
        toggleShowMode();
        refreshAdapterData();
        ReportUtil.newBuilder("event_id_show_more_flow_click").report().setContext(this.activity)
                .addParam("click_item", "click show more flow.").commit();
        ReportUtil.newBuilder("event_id_show_more_flow_click").setContent("click show more flow.").commit();
    }

    /**
     * The arrow follows the mode: at the default 90 degrees a tap sets -90, and a second tap sets
     * 90 again. showRechargeProducts puts it back to 90 along with a new group.
     */
    public final void toggleShowMode() {
        this.productGroup.changeShowModel();
        if (this.showMoreArrow.getRotation() > 0.0F) {
            this.showMoreArrow.setRotation(-90.0F);
        } else {
            rotateArrowDefault();
        }
    }

    /**
     * The "show more" row appears only when the group reports more items than it currently shows.
     */
    public final void updateShowMoreVisibility() {
        if (this.productGroup.hasMore()) {
            this.showMoreLayout.setVisibility(View.VISIBLE);
        } else {
            this.showMoreLayout.setVisibility(
                    View.GONE);
        }
    }

    public final void refreshProductList() {
        synchronized (this) {
            refreshAdapterData();
        }
    }

    /**
     * Callers must have created the adapter, which happens in initData; it also refreshes the
     * "show more" row before swapping the list.
     */
    public final void refreshAdapterData() {
        updateShowMoreVisibility();
        this.adapter.setDataList(this.productGroup.getProductsToShow());
    }

    public final void rotateArrowDefault() {
        this.showMoreArrow.setRotation(90.0F);
    }
}
