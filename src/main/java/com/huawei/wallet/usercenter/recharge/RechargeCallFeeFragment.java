/*
 * Shows the phone-bill top-up product grid and the tip, banner and invoice hint around it, acting
 * as the view side of QueryRechargeActiveContract. Server results arrive through
 * showRechargeProducts, showActiveItems and showGoods, which store carrier products,
 * external-supplier products, activity items, bottom ads and recommended goods in fields.
 * showActiveData merges these with buildItemList and posts the result to applyActiveData on the UI
 * thread, which feeds the adapter and shows or hides the market, discount and invoice layouts.
 * initView must run before initData, because setupRecyclerView reads the sub-header. An item tap
 * either opens an active item's own redirect or is passed to the host activity through
 * OnFragmentInteractionListener.
 */
package com.huawei.wallet.usercenter.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.huawei.android.dynamicfeature.plugin.language.LanguagePlugin;
import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwsubheader.widget.HwSubHeader;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.recharge.RechargeCallFeeAdapter;
import com.huawei.wallet.customview.recharge.RechargeCenterItemBean;
import com.huawei.wallet.customview.recharge.RechargePdBottomAdBean;
import com.huawei.wallet.customview.servicecard.BaseGoodsBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.recommendgoods.RecommendGoodsReportUtil;
import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;
import com.huawei.wallet.recommendgoods.server.MatchGoodsInfo;
import com.huawei.wallet.usercenter.recharge.contract.QueryRechargeActiveContract;
import com.huawei.wallet.usercenter.recharge.dialog.BubblePopup;
import com.huawei.wallet.usercenter.recharge.manager.RechargeSession;
import com.huawei.wallet.usercenter.recharge.response.RechargeCenterResponse;
import com.huawei.wallet.usercenter.recharge.sp.RechargeSharedPreferences;
import com.huawei.wallet.usercenter.recharge.util.RechargeCenterDataUtil;
import com.huawei.wallet.usercenter.recharge.util.RechargeUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class RechargeCallFeeFragment extends Fragment
    implements QueryRechargeActiveContract.View
{
    public static final String TAG = "RechargeCallFeeFragment";

    private RechargeCallFeeAdapter adapter;

    private Activity activity;

    private LinearLayout discountTipLayout;

    private GridLayoutManager layoutManager;

    private OnFragmentInteractionListener listener;

    private LinearLayout marketProgramLayout;

    private HwImageView programImage;

    private HwTextView programTips;

    /**
     * Carrier products from the response's main list. showRechargeProducts empties this list when
     * external products exist, so the grid shows one source at a time.
     */
    private List<RechargeCenterItemBean> products;

    /**
     * Products from the external supplier list. It is emptied when the response has none and
     * whenever resetProductList runs.
     */
    private List<RechargeCenterItemBean> extProducts;

    private HwTextView rechargeTips;

    /**
     * Copied from the response's maintenance flag. Together with hasExtProducts it decides whether
     * the default items and the red no-product tip are shown.
     */
    private boolean spMaintenance = false;

    /**
     * True when the last response carried external products. It picks the unionpay invoice text,
     * the supplier tip text and the list that refreshDataList shows.
     */
    private boolean hasExtProducts = false;

    /**
     * Set by applyActiveData when the built list is empty or has no enabled pending item. While it
     * is true outside maintenance, the recharge tip comes from the stored stock-out text.
     */
    private boolean noActiveData = false;

    private HwSubHeader subHeader;

    private HwImageView unionPayImage;

    private LinearLayout invoiceTipLayout;

    /**
     * Activity items from showActiveItems. buildItemList matches them against products to pick
     * extraItem.
     */
    private List<RechargeCenterItemBean> centerItems = new ArrayList<>();

    /**
     * Bottom ads from showActiveItems; only the first one is shown in the market program banner.
     */
    private List<RechargePdBottomAdBean> bottomAds = new ArrayList<>();

    /**
     * Recommended goods from showGoods; only the first entry is used for click and exposure
     * reports.
     */
    private List<BaseGoodsBean> goodsBeans = new ArrayList<>();

    /**
     * Best match found by the last buildItemList call, appended after the carrier products; it is
     * null when nothing matched.
     */
    private RechargeCenterItemBean extraItem;

    // Header and group-title items take the full row; product items share it by column count.
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup()
    {
        public int getSpanSize(int position)
        {
            if (RechargeCallFeeFragment.this.adapter.getItemType(position) == 1
                || RechargeCallFeeFragment.this.adapter.getItemType(position) == 2)
            {
                return RechargeCallFeeFragment.this.layoutManager.getSpanCount();
            }
            // With 42 spans and a column count of 3, each product takes 42 / 3 = 14 spans, so
            // three fit in one row, while headers and group titles take all 42.
            return RechargeCallFeeFragment.this.layoutManager.getSpanCount()
                / RechargeCenterDataUtil.getGridColumnCount();
        }
    };

    /**
     * Gives every item 4 dp on each side and 8 dp below, converted using the attached activity.
     */
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration()
    {
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state)
        {
            outRect.left = UiUtil.dpToPx(RechargeCallFeeFragment.this.activity, 4.0f);
            outRect.right = UiUtil.dpToPx(RechargeCallFeeFragment.this.activity, 4.0f);
            outRect.bottom = UiUtil.dpToPx(RechargeCallFeeFragment.this.activity, 8.0f);
        }
    };

    /**
     * Keeps the activity for context and reports. The listener is set only if the activity
     * implements OnFragmentInteractionListener; otherwise item selections and product responses
     * are not forwarded.
     */
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        LogC.debugWithFlag("RechargeCallFeeFragment", "onAttach", false);
        this.activity = activity;
        if (activity instanceof OnFragmentInteractionListener)
        {
            this.listener = (OnFragmentInteractionListener)activity;
        }
        else
        {
            LogC.debugWithFlag("RechargeCallFeeFragment", "must implement OnFragmentInteractionListener", false);
        }
    }

    /**
     * Reapplies the language resources before the framework handles the change, then rebuilds the
     * layout manager and decoration so the span sizes are computed again.
     */
    public void onConfigurationChanged(@NonNull Configuration configuration)
    {
        new LanguagePlugin().activityInit(this.activity);
        super.onConfigurationChanged(configuration);
        LogC.debugWithFlag("RechargeCallFeeFragment", "onConfigurationChanged  " + configuration.locale, false);
        setupRecyclerView();
    }

    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LogC.debugWithFlag("RechargeCallFeeFragment", "onCreate", false);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LogC.debugWithFlag("RechargeCallFeeFragment", "onCreateView", false);
        return inflater.inflate(R.layout.fragment_recharge_call_fee, container, false);
    }

    @Override
    public void setPresenter(QueryRechargeActiveContract.Presenter presenter)
    {
        LogC.debugWithFlag("RechargeCallFeeFragment", "setPresenter", false);
    }

    @HAInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        LogC.debugWithFlag("RechargeCallFeeFragment", "onViewCreated", false);
        // initView must come first: initData calls setupRecyclerView, which reads subHeader.
        initView(view);
        initData();
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    /**
     * After this the activity and listener are null, so later calls that check them skip reporting
     * and forwarding.
     */
    public void onDetach()
    {
        super.onDetach();
        LogC.debugWithFlag("RechargeCallFeeFragment", "onDetach", false);
        this.activity = null;
        this.listener = null;
    }

    /**
     * Called from initData and onConfigurationChanged. It uses 42 spans, vertical orientation (1)
     * and no reversal, and spanSizeLookup divides the 42 by the column count.
     */
    private void setupRecyclerView()
    {
        this.layoutManager = new GridLayoutManager(this.activity, 42, 1, false);
        this.layoutManager.setSpanSizeLookup(this.spanSizeLookup);
        // Removes the decoration added by an earlier call, so the offsets are not applied twice
        // after a configuration change.
        if (this.subHeader.getRecyclerView().getItemDecorationCount() > 0)
        {
            this.subHeader.getRecyclerView().removeItemDecorationAt(0);
        }
        this.subHeader.getRecyclerView().setItemAnimator(null);
        this.subHeader.getRecyclerView().addItemDecoration(this.itemDecoration);
        this.subHeader.setLayoutManager(this.layoutManager);
        // The adapter must already exist; initData creates it before calling here.
        this.subHeader.setAdapter(this.adapter);
    }

    private void initView(View view)
    {
        // The list is not sticky, and nested scrolling and overscroll are turned off on its inner
        // RecyclerView.
        this.subHeader = (HwSubHeader)view.findViewById(R.id.callFell_product_list);
        this.subHeader.setIsStick(false);
        this.subHeader.getRecyclerView().setNestedScrollingEnabled(false);
        this.subHeader.getRecyclerView().enableOverScroll(false);
        this.marketProgramLayout = (LinearLayout)view.findViewById(R.id.layout_product_market_program);
        this.programImage = (HwImageView)view.findViewById(R.id.iv_left_program_image);
        this.programTips = (HwTextView)view.findViewById(R.id.tv_program_tips);
        this.unionPayImage = (HwImageView)view.findViewById(R.id.iv_union_pay);
        this.rechargeTips = (HwTextView)view.findViewById(R.id.recharge_tips);
        this.invoiceTipLayout = (LinearLayout)view.findViewById(R.id.invoice_tip);
        HwImageView invoiceImageView = (HwImageView)view.findViewById(R.id.invoice_detail);
        // The tinted icon and the bubble use the context from BaseCommonContext rather than the
        // activity.
        Context context = BaseCommonContext.getContext();
        invoiceImageView.setImageDrawable(
            ImageUtil.getTintedDrawable(context, R.drawable.ic_expand_service_detail, ContextCompat.getColor(context, R.color.black_99)));
        // One bubble is built here and reused by every tap on the invoice hint.
        final BubblePopup bubblePopup = new BubblePopup();
        bubblePopup.createBubble(context);
        this.invoiceTipLayout.setOnClickListener(new View.OnClickListener()
        {
            @HAInstrumented
            public void onClick(View v)
            {
                // The text is chosen at tap time, so it follows the latest hasExtProducts value:
                // the unionpay wording while external products are shown, and the standard wording
                // otherwise.
                bubblePopup.show(invoiceImageView, RechargeCallFeeFragment.this.getString(
                    RechargeCallFeeFragment.this.hasExtProducts ? R.string.recharge_invoice_text_unipay : R.string.recharge_invoice_text));
                ReportUtil.newBuilder("event_id_invoice_bubble_click")
                    .report()
                    .setContext(RechargeCallFeeFragment.this.activity)
                    .addParam("click_item", "click invoice bubble")
                    .commit();
                RechargeCenterDataUtil.reportEventWithParam("wallet_recharge_ticket_001", "wallet_recharge_ticket_001002");
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        this.discountTipLayout = (LinearLayout)view.findViewById(R.id.discount_tip);
    }

    /**
     * Starts with the default call-fee items, so the grid has content before any server response
     * arrives; products holds the same list.
     */
    private void initData()
    {
        List<RechargeCenterItemBean> items = RechargeCenterDataUtil.createCallFeeItems();
        this.products = items;
        this.adapter = new RechargeCallFeeAdapter(this.activity, items);
        // Stable ids are turned on before setupRecyclerView attaches the adapter, because
        // RecyclerView rejects this change once the adapter has observers.
        this.adapter.setHasStableIds(true);
        setupRecyclerView();
        this.adapter.setOnItemClickListener(item -> RechargeCallFeeFragment.this.onItemClick(item));
        this.adapter.setOnViewExposedListener(
            (view, item, position) -> RechargeCallFeeFragment.this.onItemExposed(view, item, position));
    }

    /**
     * A repeated tap caught by the double-click guard is dropped. Active items open their own
     * redirect and report a click on the first recommended good. Other items go to the listener
     * along with a click event, and nothing happens when no listener is set.
     */
    private void onItemClick(RechargeCenterItemBean item)
    {
        if (WalletDoubleClickUtil.isRepeatStringClick("recharge_double_click_call_fee_item"))
        {
            LogC.info(TAG, "onClick double click and return");
            return;
        }
        if (item.isActive())
        {
            jumpToRedirect(item);
            if (!ListUtils.isEmpty(this.goodsBeans))
            {
                RecommendGoodsReportUtil.reportGoodsAction("RECOM_CLICK", this.goodsBeans.get(0));
            }
        }
        else if (this.listener != null)
        {
            this.listener.onRechargeItemSelected(item);
            ReportUtil.newBuilder("event_id_click_recharge_call_fee_item")
                .report()
                .setContext(this.activity)
                .addParam("click item", "click recharge call fee")
                .commit();
        }
    }

    private void onItemExposed(View view, RechargeCenterItemBean item, int x)
    {
        // Exposure is reported only for active items, and always against the first recommended
        // good.
        if (item.isActive() && !ListUtils.isEmpty(this.goodsBeans))
        {
            RecommendGoodsReportUtil.reportExposure(view, this.goodsBeans.get(0));
        }
    }

    /**
     * Wraps the item's redirect data in a service card bean, using the same URL as both the main
     * and the sub redirect, and hands it to RechargeUtil for navigation.
     */
    private void jumpToRedirect(RechargeCenterItemBean item)
    {
        String redirectUrl = item.getRedirectUrl();
        BaseServiceCardBean baseServiceCardBean = new BaseServiceCardBean();
        baseServiceCardBean.setRedirectUrl(redirectUrl);
        baseServiceCardBean.setSubRedirectUrl(redirectUrl);
        baseServiceCardBean.setRedirectName(item.getRedirectName());
        baseServiceCardBean.setServiceCardId(item.getServiceCardId());
        baseServiceCardBean.setDicName(item.getDicName());
        RechargeUtil.jumpFromServiceCard(this.activity, baseServiceCardBean);
    }

    public static RechargeCallFeeFragment newInstance()
    {
        LogC.debugWithFlag("RechargeCallFeeFragment", "newInstance", false);
        return new RechargeCallFeeFragment();
    }

    /**
     * Decides which list to show from the response. Maintenance with no external products falls
     * back to the default items and hides the unionpay logo. Otherwise, if there are external
     * products the carrier list is emptied and the logo is shown; if there are none the external
     * list is emptied. For example, two external and five carrier products leave only the two
     * external ones. The listener gets the response once the rebuild has been posted.
     */
    @Override
    public void showRechargeProducts(RechargeCenterResponse response, List<RechargeCenterItemBean> goodsList)
    {
        LogC.debugWithFlag("RechargeCallFeeFragment", "showRechargeProductData mActivity：" + (this.activity != null) + "  mListener："
                + (this.listener != null),
            false);
        this.spMaintenance = response.isSpMaintenance();
        this.extProducts = RechargeCenterDataUtil.convertExternalProducts(response.getExtProductList());
        this.hasExtProducts = !this.extProducts.isEmpty();
        if (this.spMaintenance && !this.hasExtProducts)
        {
            LogC.debugWithFlag("RechargeCallFeeFragment", "show default data", false);
            this.products = RechargeCenterDataUtil.createCallFeeItems();
            this.extProducts = new ArrayList();
            this.hasExtProducts = false;
            this.unionPayImage.setVisibility(View.GONE);
        }
        else
        {
            this.products = RechargeCenterDataUtil.getSortedAvailableItems(response.getProductList());
            if (this.hasExtProducts)
            {
                this.unionPayImage.setVisibility(View.VISIBLE);
                this.products = new ArrayList();
            }
            else
            {
                this.unionPayImage.setVisibility(View.GONE);
                this.extProducts = new ArrayList();
            }
        }
        // The merged list is built now and applied later on the UI thread.
        showActiveData("showRechargeProductData");
        if (this.listener != null)
        {
            this.listener.onProductResponse(response);
        }
    }

    /**
     * Drops the external products and shows the carrier list. The views are touched only after
     * onViewCreated has run, which is detected through adapter and marketProgramLayout.
     */
    public void resetProductList()
    {
        this.extProducts = new ArrayList();
        if (this.adapter != null && this.marketProgramLayout != null)
        {
            this.adapter.setDataList(this.products);
            this.marketProgramLayout.setVisibility(View.GONE);
            this.discountTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Disables every item in both lists, shows the list chosen by hasExtProducts, and hides the
     * banner and the discount tip.
     */
    public void refreshDataList()
    {
        LogC.debugWithFlag(TAG, "setItemClickEnabled", false);
        this.products = RechargeCenterDataUtil.disableAllItems(this.products);
        this.extProducts = RechargeCenterDataUtil.disableAllItems(this.extProducts);
        if (this.adapter != null && this.marketProgramLayout != null)
        {
            if (this.hasExtProducts)
            {
                this.adapter.setDataList(this.extProducts);
            }
            else
            {
                this.adapter.setDataList(this.products);
            }
            this.marketProgramLayout.setVisibility(View.GONE);
            this.discountTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the default items and shows them without any external products.
     */
    public void setDefaultProduct()
    {
        LogC.debugWithFlag(TAG, "setDefaultProduct", false);
        this.products = RechargeCenterDataUtil.createCallFeeItems();
        resetProductList();
    }

    /**
     * Replaces the stored recommended goods; null or empty input clears them.
     */
    @Override
    public void showGoods(List<BaseGoodsBean> baseGoodsBeans)
    {
        if (ListUtils.isEmpty(baseGoodsBeans))
        {
            LogC.debugWithFlag(TAG, "showGoodsBeanData centerItemBeans is null or size 0", false);
            this.goodsBeans.clear();
            return;
        }
        this.goodsBeans.clear();
        this.goodsBeans.addAll(baseGoodsBeans);
    }

    /**
     * With no activity items, the stored items are cleared and the ads replaced, but the list is
     * not rebuilt; only the banner is refreshed on the UI thread. Otherwise both are stored, the
     * first ad's exposure is reported, the list is rebuilt so a best-match item can be added, and
     * the items are reported as JSON.
     */
    @Override
    public void showActiveItems(List<RechargeCenterItemBean> centerItemBeans, List<RechargePdBottomAdBean> bottomAdBeans)
    {
        if (ListUtils.isEmpty(centerItemBeans))
        {
            LogC.debugWithFlag(TAG, "showServiceCardData centerItemBeans is null or size 0", false);
            this.centerItems.clear();
            this.bottomAds.clear();
            this.bottomAds.addAll(bottomAdBeans);
            UIUtil.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    RechargeCallFeeFragment.this.refreshMarketProgram();
                }
            });
            return;
        }
        this.centerItems.clear();
        this.centerItems.addAll(centerItemBeans);
        this.bottomAds.clear();
        this.bottomAds.addAll(bottomAdBeans);
        if (!ListUtils.isEmpty(bottomAdBeans))
        {
            RecommendGoodsReportUtil.reportExposure(this.marketProgramLayout, bottomAdBeans.get(0));
        }
        showActiveData("showServiceCardData");
        ReportUtil.newBuilder("event_id_recharge_call_fee_active")
            .setContent(new Gson().toJson(centerItemBeans))
            .commit();
    }

    /**
     * Hides both the tip and the unionpay logo when not visible. Maintenance with no external
     * products shows the no-product text in red. In every other case the text from
     * getRechargeTipText is shown in black_99; 8 is View.GONE and 0 is View.VISIBLE, so an empty
     * text hides the view.
     */
    public void updateRechargeTips(boolean isVisible)
    {
        if (!isVisible)
        {
            this.rechargeTips.setVisibility(View.GONE);
            this.unionPayImage.setVisibility(View.GONE);
            return;
        }
        if (this.spMaintenance && !this.hasExtProducts)
        {
            this.rechargeTips.setVisibility(View.VISIBLE);
            this.rechargeTips.setText(getString(R.string.hw_recharge_no_product_available));
            this.rechargeTips.setTextColor(ContextCompat.getColor(this.activity, R.color.red_f34d4f));
        }
        else
        {
            String carrierRemind = getRechargeTipText();
            int i = StringUtil.isEmpty(carrierRemind) ? 8 : 0;
            this.rechargeTips.setVisibility(i);
            this.rechargeTips.setText(carrierRemind);
            this.rechargeTips.setTextColor(ContextCompat.getColor(this.activity, R.color.black_99));
            RechargeCenterDataUtil.reportEventWithParam("wallet_recharge_received_001", "wallet_recharge_received_001002");
        }
    }

    /**
     * Looks for the stock-out placement that has at least one matching good. It reads content from
     * the first good's showInfo JSON and saves it when it differs from the stored text. The tip is
     * refreshed at once only in the state where getRechargeTipText uses this text: no active data,
     * no external products and no maintenance.
     */
    public void handleStockOutRemind(List<GoodsMatchInfo> responseInfo)
    {
        for (GoodsMatchInfo goodsMathInfo : responseInfo)
        {
            if (!TextUtils.equals((CharSequence)goodsMathInfo.getPlaceName(), (CharSequence)"WALLET_RECHARGE_STOCKOUT_TIPS")
                || goodsMathInfo.getMatchGoodsInfo().isEmpty())
            {
                continue;
            }
            try
            {
                JSONObject jsonObj =
                    new JSONObject(goodsMathInfo.getMatchGoodsInfo().get(0).getShowInfo());
                String content = jsonObj.getString("content");
                String currentAppTips = RechargeSharedPreferences.getInstance().getString("WALLET_RECHARGE_STOCKOUT_TIPS", "");
                if (!currentAppTips.equals(content))
                {
                    RechargeSharedPreferences.getInstance().putString("WALLET_RECHARGE_STOCKOUT_TIPS", content);
                    if (this.noActiveData && !this.hasExtProducts && !this.spMaintenance)
                    {
                        updateRechargeTips(true);
                    }
                }
            }
            catch (Exception e)
            {
                // Bad JSON or a missing content key is logged, and the next placement is tried.
                LogC.error(TAG, "setStockOutRemindText, new JSONObject Exception: " + e.getClass()
                                                                                                .getSimpleName());
                continue;
            }
            // Only the first readable stock-out placement is handled.
            break;
        }
    }

    /**
     * Returns early when the fragment is detached or when products hold no enabled pending item.
     * The list is copied before Gson serializes it.
     */
    public void reportActiveData()
    {
        if (this.activity == null)
        {
            return;
        }
        if (!RechargeCenterDataUtil.hasEnabledPendingItem(this.products))
        {
            return;
        }
        CopyOnWriteArrayList<RechargeCenterItemBean> activeProducts = new CopyOnWriteArrayList<>(this.products);
        ReportUtil.newBuilder("event_id_recharge_call_fee_active")
            .report()
            .setContext(this.activity)
            .addParam("event_id_recharge_call_fee_active", new Gson().toJson(activeProducts))
            .commit();
    }

    /**
     * First case: no external products and the carrier list contains the default product, which
     * gives the carrier list alone. Second case: a non-empty carrier list, which gives that list,
     * then the best match against centerItems if there is one, then a supplier header and the
     * external products when present. Third case: only external products, which gives those alone.
     * Both lists empty give an empty list, which applyActiveData treats as no data.
     */
    private List<RechargeCenterItemBean> buildItemList()
    {
        List<RechargeCenterItemBean> result = new ArrayList<>();
        if (CollectionUtil.isEmpty(this.extProducts) && RechargeCenterDataUtil.containsDefaultProduct(this.products))
        {
            result.addAll(this.products);
        }
        else if (!CollectionUtil.isEmpty(this.products))
        {
            result.addAll(this.products);
            this.extraItem = RechargeCenterDataUtil.findBestMatchingProduct(this.products, this.centerItems);
            if (this.extraItem != null)
            {
                result.add(this.extraItem);
            }
            if (!CollectionUtil.isEmpty(this.extProducts))
            {
                result.add(createSupplierItem());
                result.addAll(this.extProducts);
            }
        }
        else if (!CollectionUtil.isEmpty(this.extProducts))
        {
            result.addAll(this.extProducts);
        }
        return result;
    }

    /**
     * Item type 2 makes spanSizeLookup give this header the full row.
     */
    private RechargeCenterItemBean createSupplierItem()
    {
        RechargeCenterItemBean item = new RechargeCenterItemBean();
        item.setItemType(2);
        item.setGroupTitle(getString(R.string.recharge_external_supplier));
        return item;
    }

    /**
     * Shows the discount hint when any item has a discount price, and reports that event on every
     * call that shows it; an empty list hides the hint.
     */
    private void updateDiscountTip(List<RechargeCenterItemBean> items)
    {
        if (hasDiscount(items))
        {
            this.discountTipLayout.setVisibility(View.VISIBLE);
            RechargeCenterDataUtil.reportEventWithParam("wallet_recharge_discount_001", "wallet_recharge_discount_001001");
        }
        else
        {
            this.discountTipLayout.setVisibility(View.GONE);
        }
    }

    private boolean hasDiscount(List<RechargeCenterItemBean> items)
    {
        for (RechargeCenterItemBean item : items)
        {
            if (!StringUtil.isEmpty(item.getDiscountPrice()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * With no data, products become the empty call-fee items and are shown through
     * resetProductList. The hint is hidden only when there is no data outside maintenance; data
     * present, or maintenance, both leave it visible.
     */
    private void updateInvoiceTip(boolean noData)
    {
        if (noData)
        {
            this.products = RechargeCenterDataUtil.createEmptyCallFeeItems();
            resetProductList();
        }
        int i;
        if (noData && !this.spMaintenance)
        {
            i = 8;
        }
        else
        {
            i = 0;
        }
        this.invoiceTipLayout.setVisibility(i);
    }

    /**
     * The list is built on the calling thread under the fragment's lock, which also covers the
     * write to extraItem. Applying it to the views is posted to the UI thread, so the adapter
     * changes only after this method returns.
     */
    private synchronized void showActiveData(String showFromTag)
    {
        LogC.debugWithFlag("RechargeCallFeeFragment", "showRechargeActiveData showFromTag：" + showFromTag, false);
        List<RechargeCenterItemBean> items = buildItemList();
        UIUtil.runOnUiThread(new Runnable()
        {
            public void run()
            {
                RechargeCallFeeFragment.this.applyActiveData(items);
            }
        });
    }

    /**
     * The tip text is chosen in this order. External products give the supplier label. No active
     * data outside maintenance gives the stored stock-out text. Otherwise the cached
     * carrier-remind JSON object is parsed and the entry for the session's service key is
     * returned. A missing cache, a null map or unparseable JSON give an empty string.
     */
    private String getRechargeTipText()
    {
        if (this.hasExtProducts)
        {
            return getString(R.string.recharge_external_supplier);
        }
        if (this.noActiveData && !this.spMaintenance)
        {
            return RechargeSharedPreferences.getInstance().getString("WALLET_RECHARGE_STOCKOUT_TIPS", "");
        }
        String carrierRemind = RechargeUtil.getValidCachedConfig("recharge", "RECHARGE_CARRIER_REMIND", 86400000L);
        if (StringUtil.isNullOrEmpty(carrierRemind))
        {
            return "";
        }
        try
        {
            Gson gson = new Gson();
            Map<String, String> carRemindMap = gson.fromJson(carrierRemind, Map.class);
            if (carRemindMap == null)
            {
                return "";
            }
            return carRemindMap.get(RechargeSession.getInstance()
                .getServiceKey());
        }
        catch (JsonParseException e)
        {
            LogC.error(TAG, "INVALID JSON FORMAT");
            return "";
        }
    }

    private void applyActiveData(List<RechargeCenterItemBean> items)
    {
        // noActiveData is recorded first because getRechargeTipText and handleStockOutRemind read
        // it.
        this.noActiveData = (CollectionUtil.isEmpty(items) || !RechargeCenterDataUtil.hasEnabledPendingItem(items));
        // Usable items go to the adapter along with the banner, discount and invoice updates.
        // Empty items, items with no enabled pending entry, or a missing adapter all fall through
        // to updateInvoiceTip(true).
        if (!this.noActiveData)
        {
            if (this.adapter != null)
            {
                this.adapter.setDataList(items);
                refreshMarketProgram();
                updateDiscountTip(items);
                updateInvoiceTip(false);
                return;
            }
        }
        updateInvoiceTip(true);
    }

    /**
     * Needs the views from initView. The banner shows only when products have an enabled pending
     * item and at least one ad exists, and it then displays the first ad's icon and title.
     */
    private void refreshMarketProgram()
    {
        if (this.marketProgramLayout == null || this.programTips == null)
        {
            return;
        }
        if (!RechargeCenterDataUtil.hasEnabledPendingItem(this.products) || ListUtils.isEmpty(this.bottomAds))
        {
            this.marketProgramLayout.setVisibility(View.GONE);
            return;
        }
        this.marketProgramLayout.setVisibility(View.VISIBLE);
        final RechargePdBottomAdBean item = this.bottomAds.get(0);
        WalletImageLoader.loadImage(new WalletImageRequest("rechargePdBottomAdBean_loadBeanData_recharge_img",
            this.activity,
            this.programImage).setUrl(item.getIconUrl()));
        this.programTips.setText(item.getTitle());
        // The click handler is set only when the redirect URL is not blank and is cleared
        // otherwise, so an earlier ad's handler does not stay attached.
        if (!StringUtil.isEmptyIgnoreBlank(item.getRedirectUrl(), true))
        {
            this.marketProgramLayout.setOnClickListener(new View.OnClickListener()
            {
                @HAInstrumented
                public void onClick(View v)
                {
                    RechargeUtil.handleRechargeClick(RechargeCallFeeFragment.this.activity, item.getRedirectUrl(), item);
                    RecommendGoodsReportUtil.reportGoodsAction("RECOM_CLICK", item);
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
        }
        else
        {
            this.marketProgramLayout.setOnClickListener(null);
        }
        // Exposure is reported on every refresh in which the banner is shown.
        RecommendGoodsReportUtil.reportExposure(this.marketProgramLayout, item);
    }

    /**
     * These lifecycle overrides call super first and then pass the event to the analytics
     * instrumentation.
     */
    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }

    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @Override
    @HAInstrumented
    public void onResume()
    {
        super.onResume();
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onPause()
    {
        super.onPause();
        FragmentInstrumentation.onPauseByFragment(this);
    }

    /**
     * Implemented by the host activity. It receives taps on inactive items and each response
     * passed to showRechargeProducts.
     */
    public interface OnFragmentInteractionListener
    {
        void onRechargeItemSelected(RechargeCenterItemBean item);

        void onProductResponse(RechargeCenterResponse response);
    }
}
