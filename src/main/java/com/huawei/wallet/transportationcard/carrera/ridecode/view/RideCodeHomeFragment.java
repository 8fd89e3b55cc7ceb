/*
 * Shows the ride code home screen, switching between a loading state, a load-fail layout and
 * content with a card pager, a function icon strip, a banner, consume records and a rotating FAQ.
 * loadData shows the loading state and calls init on the RideCodeHomePresenter from
 * buildPresenter. showFunctions, showBanners and showFaqs take new lists and refresh their views.
 * Function and banner lists are narrowed by the presenter using currentCardItem's title and are
 * ignored while no card is current. The adapters built in initView read the fragment's own lists,
 * so views and lists must exist before any show method runs.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.ui.bus.widget.NoSrollListView;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.setting.WebViewActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.recyclerview.GallerySnapHelper;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.mvp.IBasePresenter;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmItemPresent;
import com.huawei.wallet.transportationcard.carrera.ridecode.bean.RideCodeCardItem;
import com.huawei.wallet.transportationcard.carrera.ridecode.presenter.RideCodeHomeContract;
import com.huawei.wallet.transportationcard.carrera.ridecode.presenter.RideCodeHomePresenter;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.adapter.CodeCardDetailPageAdapter;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.adapter.RideCodeConsumeRecordAdapter;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.base.RideCodeBaseFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.CardFunctionAdapter;
import com.huawei.wallet.util.faq.FAQItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.UpdateFunctionBean;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.FunIconClickManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FoldTextView;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceCardUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import huawei.widget.HwButton;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class RideCodeHomeFragment extends RideCodeBaseFragment implements RideCodeHomeContract.RideCodeHomeView, PopupMenu.OnMenuItemClickListener, OneByOneViewPager.OnPageSelectedListener, View.OnClickListener, CardBanner.ClickCallBack {
    private LinearLayout buttonLayout;
    private NoSrollListView transactionRecordList;
    private View loadFailLayout;
    private TextView refreshFaqView;
    private Button refreshButton;
    private RelativeLayout hotNumberLayout;
    private FoldTextView faqContentView;
    private TextView faqTitleView;
    private RelativeLayout faqLayout;
    private RideCodeCardItem currentCardItem;
    private RecyclerView functionRecyclerView;
    private String issuerId;
    private View rootView;
    private OneByOneViewPager cardViewPager;
    private List<FAQItem> faqList;
    private ScrollView hasRidingCodeScroll;
    private HwButton ridingButton;
    private LinearLayout loadingLayout;
    private CodeCardDetailPageAdapter cardDetailAdapter;
    private CardBanner bannerView;
    private CardFunctionAdapter functionAdapter;
    private ImageView guideImage;
    private RideCodeConsumeRecordAdapter consumeRecordAdapter;
    private ScrollView noRidingCodeScroll;
    private TextView moreView;
    /**
     * Handed to CodeCardDetailPageAdapter in initView, so the pager reads this same list.
     */
    private List<RideCodeCardItem> cardItems = new ArrayList();
    /**
     * Shared by functionAdapter and FunctionItemClickListener. It is changed only in place (clear
     * and addAll) so both keep seeing the current items.
     */
    private List<TrafficCardFuncConfigItem> funcConfigItems = new ArrayList();
    /**
     * Replaced whole by showBanners and passed to bannerView again on each refresh.
     */
    private List<BaseServiceCardBean> bannerItems = new ArrayList();
    private List<RideCodeConsumeRecordItem> consumeRecords = new ArrayList();
    /**
     * Position in faqList of the FAQ being shown. showNextFaq advances it and onPageSelected
     * resets it to 0.
     */
    private int currentFaqIndex = 0;

    @Override
    public IBasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createView() {
        this.rootView = View.inflate(getActivity(), R.layout.ridecode_home_fragment, null);
        return this.rootView;
    }

    @Override
    public void initData() {
        this.issuerId = new SafeIntent(getActivity().getIntent()).getStringExtra("issuerId");
    }

    @Override
    public void initView() {
        this.loadingLayout = (LinearLayout) this.rootView.findViewById(R.id.loadingLayout);
        this.loadFailLayout = this.rootView.findViewById(R.id.loadFailLayout);
        this.loadFailLayout.setOnClickListener(this);
        this.noRidingCodeScroll = (ScrollView) this.rootView.findViewById(R.id.sv_no_ridingcode);
        this.guideImage = (ImageView) this.rootView.findViewById(R.id.home_guide_iv);
        this.buttonLayout = (LinearLayout) this.rootView.findViewById(R.id.button_ll);
        this.ridingButton = (HwButton) this.rootView.findViewById(R.id.btn_riding);
        // The riding button is set to half the screen width.
        this.ridingButton.setWidth(SystemBarUtils.getScreenWidth(getActivity()) / 2);
        this.ridingButton.setOnClickListener(this);
        this.refreshButton = (Button) this.rootView.findViewById(R.id.refresh_btn_layout);
        // The refresh button opens the system network settings rather than reloading the data.
        this.refreshButton.setOnClickListener(v -> handleRefreshClick(v));
        this.hasRidingCodeScroll = (ScrollView) this.rootView.findViewById(R.id.sv_has_ridingcode);
        this.cardViewPager = (OneByOneViewPager) this.rootView.findViewById(R.id.viewpager);
        this.cardDetailAdapter = new CodeCardDetailPageAdapter(getContext(), this.cardItems, this.cardViewPager);
        this.cardViewPager.setAdapter(this.cardDetailAdapter);
        this.cardViewPager.setOnPageSelectedListener(this);
        this.functionRecyclerView = (RecyclerView) this.rootView.findViewById(R.id.hlv_func);
        this.functionAdapter = new CardFunctionAdapter(getContext(), this.funcConfigItems);
        // issuerId is copied into the listener here, so it holds whatever initData set before this
        // call; a later change to the field is not seen.
        this.functionAdapter.setItemPresent(new FunctionItemClickListener(this.funcConfigItems, (RideCodeHomePresenter) this.presenter, this.issuerId));
        this.functionRecyclerView.setAdapter(this.functionAdapter);
        // Orientation 0 is horizontal, and the layout is reversed when the UI is right to left.
        this.functionRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 0, UiUtil.isRtl()));
        new GallerySnapHelper().attachToRecyclerView(this.functionRecyclerView);
        this.bannerView = (CardBanner) this.rootView.findViewById(R.id.nopay_homeBanner);
        this.moreView = (TextView) this.rootView.findViewById(R.id.tv_more);
        this.moreView.setOnClickListener(this);
        this.transactionRecordList = (NoSrollListView) this.rootView.findViewById(R.id.nslv_transactionrecord);
        this.transactionRecordList.setFocusable(false);
        this.consumeRecordAdapter = new RideCodeConsumeRecordAdapter(getContext(), this.consumeRecords);
        this.transactionRecordList.setAdapter(this.consumeRecordAdapter);
        this.faqLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_ridingcode_faq);
        // The FAQ views are looked up inside faqLayout, so showFaqs can hide the whole block with
        // one call.
        this.refreshFaqView = (TextView) this.faqLayout.findViewById(R.id.tv_refresh_faq);
        this.refreshFaqView.setOnClickListener(this);
        this.faqTitleView = (TextView) this.faqLayout.findViewById(R.id.tv_faq_title);
        this.faqContentView = (FoldTextView) this.faqLayout.findViewById(R.id.ftv_faq_content);
        this.hotNumberLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_ridingcode_hotnumber);
        this.hotNumberLayout.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        // Every listener is set in initView, next to the view it belongs to.
    }

    /** The presenter is created on first use; loadData needs it before init. */
    private void prepareLoad() {
        getPresenter();
    }

    private void handleRefreshClick(View v) {
        BaseLibUtil.openNetworkSettings(getContext());
    }

    @Override
    public void loadData() {
        // showLoading hides the fail layout and both content scroll views first, so only the
        // loading layout shows while init runs.
        showLoading();
        prepareLoad();
        ((RideCodeHomePresenter) this.presenter).init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        ((RideCodeHomePresenter) this.presenter).onStop();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ((RideCodeHomePresenter) this.presenter).loadHomeBanner();
    }

    public RideCodeHomePresenter buildPresenter() {
        return new RideCodeHomePresenter(this);
    }

    public void setBackgroundImage(Drawable drawable) {
        this.guideImage.setBackground(drawable);
    }

    public void showLoading() {
        hideLoadFail();
        this.noRidingCodeScroll.setVisibility(View.GONE);
        this.buttonLayout.setVisibility(View.GONE);
        this.hasRidingCodeScroll.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoadFail() {
        this.loadFailLayout.setVisibility(View.GONE);
    }

    public void showFunctions(List<UpdateFunctionBean> updateFunctionList) {
        // A null or empty update hides the strip and leaves funcConfigItems as it was.
        if (ListUtils.isEmpty(updateFunctionList)) {
            LogC.i(getLogTag(), "allFunctionList is null or empty");
            this.functionRecyclerView.setVisibility(View.GONE);
            return;
        }
        // Without a current card the update is not used, and the refresh shows whatever
        // funcConfigItems already holds. A null result from getFuncIconList leaves the list
        // cleared, so the refresh hides the strip.
        if (this.currentCardItem != null) {
            List<TrafficCardFuncConfigItem> newFuncItems = ((RideCodeHomePresenter) this.presenter).getFuncIconList(this.currentCardItem.getTitle(), updateFunctionList);
            this.funcConfigItems.clear();
            if (newFuncItems != null) {
                this.funcConfigItems.addAll(newFuncItems);
            }
        }
        refreshFunctionList();
    }

    public void refreshFunctionList() {
        if (ListUtils.isEmpty(this.funcConfigItems)) {
            LogC.i(getLogTag(), "currentFuncItemList is null or empty");
            this.functionRecyclerView.setVisibility(View.GONE);
            return;
        }
        // 8 is View.GONE. Only a strip hidden that way is shown again, while an INVISIBLE one
        // stays invisible.
        if (8 == this.functionRecyclerView.getVisibility()) {
            this.functionRecyclerView.setVisibility(View.VISIBLE);
        }
        this.functionAdapter.notifyDataSetChanged();
    }

    public void showBanners(List<BaseServiceCardBean> updatebannerList) {
        if (ListUtils.isEmpty(updatebannerList)) {
            LogC.i(getLogTag(), "allBannerList is null or empty");
            this.bannerView.setVisibility(View.GONE);
            return;
        }
        if (this.currentCardItem != null) {
            // Without a current card, bannerItems keeps its earlier contents and the refresh shows
            // those.
            this.bannerItems = ((RideCodeHomePresenter) this.presenter).getBannerList(this.currentCardItem.getTitle(), updatebannerList);
        }
        refreshBannerList();
    }

    public void refreshBannerList() {
        // An empty list hides the banner and returns before the banner is given any cards.
        if (ListUtils.isEmpty(this.bannerItems)) {
            LogC.i(getLogTag(), "currentBannerList is null or empty");
            this.bannerView.setVisibility(View.GONE);
            return;
        }
        if (8 == this.bannerView.getVisibility()) {
            this.bannerView.setVisibility(View.VISIBLE);
        }
        this.bannerView.setCornerImgWidthAndHeight(8.0f, 321, 125);
        // Clicks on a banner card go to openServiceCard.
        this.bannerView.setCardsWithAppCallBack(this.bannerItems, 5000,
                (pkgName, id, opType, accountId, logcId) -> openServiceCard(pkgName, id, opType, accountId, logcId));
    }

    private void openServiceCard(String pkgName, String id, String opType, String accountId, String logcId) {
        // opType is not forwarded; only package, id, account id and log id reach ServiceCardUtil.
        ServiceCardUtil.jumpToServiceCard(getContext(), pkgName, id, accountId, logcId);
    }

    public void showFaqs(List<FAQItem> updateFAQList) {
        if (ListUtils.isEmpty(updateFAQList)) {
            LogC.i(getLogTag(), "currentFaqList is null or empty");
            this.faqLayout.setVisibility(View.GONE);
            return;
        }
        // As with the function strip, only a GONE layout is made visible again.
        if (8 == this.faqLayout.getVisibility()) {
            this.faqLayout.setVisibility(View.VISIBLE);
        }
        this.faqList = updateFAQList;
        // The first FAQ is shown at once. With a single item the refresh link is made INVISIBLE,
        // so it keeps its space but there is nothing to rotate to.
        this.faqTitleView.setText(updateFAQList.get(0).getQuestion());
        this.faqContentView.setFoldContent(updateFAQList.get(0).getAnswer(), updateFAQList.get(0).getUrl());
        if (updateFAQList.size() == 1) {
            this.refreshFaqView.setVisibility(View.INVISIBLE);
        } else {
            this.refreshFaqView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting another card page resets the FAQ rotation, so the next refresh tap shows
        // faqList item 1.
        this.currentFaqIndex = 0;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.loadFailLayout) {
            // A tap on the fail layout hides it and runs init again, without showing the loading
            // layout first.
            hideLoadFail();
            ((RideCodeHomePresenter) this.presenter).init();
        } else if (id == R.id.btn_riding) {
            ((RideCodeHomePresenter) this.presenter).onStart();
        } else if (id == R.id.tv_more) {
        } else {
            if (id == R.id.rl_ridingcode_hotnumber) {
            } else {
                if (id == R.id.tv_refresh_faq) {
                    // The "more" and hot number taps fall through without action; only the FAQ
                    // refresh link has work here.
                    showNextFaq();
                }
            }
        }
    }

    @Override
    public void onItemClick(String jumpUrl, String jumpType, String actionType) {
        // A "#Intent" link is parsed with Intent.parseUri and flags 0, pinned to this app's own
        // package and started in a new task. Links starting with "http" (which covers "https")
        // open in WebViewActivity, and any other link does nothing.
        if (jumpUrl.startsWith("#Intent")) {
            try {
                Intent intent = Intent.parseUri(jumpUrl, 0);
                SafeIntent safeIntent = new SafeIntent(intent);
                safeIntent.setPackage(getActivity().getPackageName());
                safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startActivity(getActivity(), safeIntent);
            } catch (URISyntaxException e) {
                LogC.e(getLogTag(), "onClickEvent parse uri error");
            } catch (IllegalArgumentException e2) {
                LogC.e(getLogTag(), "setPackage exception, can't set package name when selector is already set");
            }
        } else if (jumpUrl.startsWith("http") || jumpUrl.startsWith("https")) {
            // The URL reaches WebViewActivity in the "intent_bundle_url" extra.
            Intent webIntent = new Intent(getActivity(), WebViewActivity.class);
            SafeIntent webIntentSafe = new SafeIntent(webIntent);
            webIntentSafe.putExtra("intent_bundle_url", jumpUrl);
            SafeStartActivityUtil.startActivity(getActivity(), webIntentSafe);
        }
    }

    /**
     * Advances and wraps the FAQ index. With 3 items, index 2 becomes 3, which is not below the
     * size, so it wraps to 0 and the first FAQ shows again.
     */
    private void showNextFaq() {
        this.currentFaqIndex++;
        if (this.faqList.size() <= this.currentFaqIndex) {
            this.currentFaqIndex = 0;
        }
        // This second check only matters for an empty list: the index wraps to 0, but nothing is
        // shown.
        if (this.faqList.size() > this.currentFaqIndex) {
            FAQItem faqItem = this.faqList.get(this.currentFaqIndex);
            this.faqTitleView.setText(faqItem.getQuestion());
            this.faqContentView.setFoldContent(faqItem.getAnswer(), faqItem.getUrl());
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false leaves every menu click unhandled by this fragment.
        return false;
    }

    /**
     * A static nested class holding only the shared function list, the presenter and the issuer
     * id, so it keeps no reference to the fragment.
     */
    static class FunctionItemClickListener implements BaseMvvmItemPresent {
        private List<TrafficCardFuncConfigItem> funcItems;
        private RideCodeHomePresenter presenter;
        private String issuerId;

        @Override
        public void onItemClick(View view, int position, Object item) {
            // The adapter passes the item as Object, so it is cast here to the function config
            // type.
            handleItemClick(view, position, (TrafficCardFuncConfigItem) item);
        }

        public FunctionItemClickListener(List<TrafficCardFuncConfigItem> funcItems, RideCodeHomePresenter presenter,
                String issuerId) {
            this.funcItems = funcItems;
            this.presenter = presenter;
            this.issuerId = issuerId;
        }

        public void handleItemClick(View view, int position, TrafficCardFuncConfigItem item) {
            if (item != null) {
                if (WalletDoubleClickUtil.isFastDoubleClick(view.getId())) {
                    return;
                }
                // The action and item are read from funcItems by position, and the item argument
                // is only null-checked. The shared list must stay in step with the adapter, or a
                // stale position can index past its end.
                int jumpType = this.funcItems.get(position).getAction();
                FunIconClickManager manager = this.presenter.getIconClickManager();
                TrafficCardFuncConfigItem clickedItem = this.funcItems.get(position);
                // Only the share function is handled from this screen
                if (2 == jumpType && clickedItem != null) {
                    String action = manager.getJumpAction(clickedItem.getUrl());
                    // Action lookup is by the function url. Any other action, or a blank one, does
                    // nothing here.
                    if (!StringUtil.isEmpty(action, true) && "com.huawei.nfc.intent.action.FUNCTIONJUMP_SHARE".equals(action)) {
                        // The issuer id is passed to handleFunIconClick, and the other three
                        // arguments are null.
                        manager.handleFunIconClick(clickedItem, null, null, this.issuerId, null);
                    }
                }
            }
        }
    }
}
