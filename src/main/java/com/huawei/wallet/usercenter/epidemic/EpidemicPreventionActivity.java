/*
 * Lists epidemic-prevention services: a health-code card, a trip-code card and a recycler of
 * further service cards, all taken from one list that the presenter delivers through showCardData.
 * onCreate builds the views, creates the presenter, checks the network and asks for data, then
 * wires the click listeners. processCardData splits the received list by each card's highlight
 * value, fills the two top cards and refills the adapter's list. A no-network view, a no-results
 * layout and a progress bar replace the content when offline, when the list is empty, or while
 * loading. Taps open the linked pages through EpidemicPreventionUtil after a double-click check.
 */
package com.huawei.wallet.usercenter.epidemic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.epidemic.EpidemicCardDataAdapter;
import com.huawei.wallet.customview.epidemic.EpidemicPreventionCardBean;
import com.huawei.wallet.customview.network.NoNetworkView;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.epidemic.EpidemicPreventionContract;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.epidemic.EpidemicPreventionPresenter;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

public class EpidemicPreventionActivity extends BaseActivity implements EpidemicPreventionContract.View {
    public static final String TAG = "EpidemicPreventionActivity";

    /**
     * Within this class, this field is assigned only through setPresenter. Every use checks it for
     * null, because initView creates the presenter without keeping the reference itself.
     */
    public EpidemicPreventionContract.Presenter mPresenter;

    public RelativeLayout mHealthCodeLayout;

    public RelativeLayout mTripCodeLayout;

    public HwImageView mHealthCodeIcon;

    public HwTextView mHealthCodeTitle;

    public HwTextView mHealthCodeSubtitle;

    public View mIntervalView;

    public HwImageView mTripCodeIcon;

    public HwTextView mTripCodeTitle;

    public HwTextView mTripCodeSubtitle;

    public HwTextView mConvenientServiceTitle;

    public HwAdvancedCardView mConvenientServiceCard;

    public RecyclerView mCardRecyclerView;

    /**
     * Holds a copy of the latest non-empty list from showCardData; processCardData reads it to
     * split the cards.
     */
    public List<EpidemicPreventionCardBean> mCardList = new ArrayList<>();

    /**
     * Holds the cards that are neither health code nor trip code. It is handed to the adapter in
     * initData and afterwards only cleared and refilled in place, never reassigned.
     */
    public List<EpidemicPreventionCardBean> mSubCardList = new ArrayList<>();

    public EpidemicCardDataAdapter mCardDataAdapter;

    /**
     * Set by processCardData to the card whose highlight is "1", or null when there is none; while
     * it is null, the health-code tap does nothing.
     */
    public EpidemicPreventionCardBean mHealthCodeBean;

    public EpidemicPreventionCardBean mTripCodeBean;

    /**
     * These three views and mProgressBar are switched together: offline shows only the no-network
     * view, an empty list shows the no-results layout, and data shows the content layout.
     */
    public NoNetworkView mNoNetworkView;

    public LinearLayout mContentLayout;

    public LinearLayout mSearchNoResultsLayout;

    public HwProgressBar mProgressBar;

    public LinearLayout mHealthTripLayout;

    @Override
    public void setPresenter(EpidemicPreventionContract.Presenter presenter) {
        LogC.logInfo(TAG, "setPresenter mPresenter init", false);
        this.mPresenter = presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Elder mode picks a different layout, and adjustLayoutHeight skips its resizing in that
        // mode.
        if (ElderModeUtil.isElderMode()) {
            setContentView(R.layout.activity_epidemic_prevention_elder);
        } else {
            setContentView(R.layout.activity_epidemic_prevention);
        }
        // Order matters. initView finds the views and creates the presenter that initData uses.
        // initData creates mCardDataAdapter even when offline, before initListener attaches the
        // item listener to it.
        initView();
        initData();
        initListener();
        initRefreshListener();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_epidemic_prevention, menu);
        MenuItem menuItem = menu.findItem(R.id.personal_setting);
        menuItem.setVisible(true);
        // In the translucent style the person icon is tinted white; otherwise the icon from the
        // menu resource is kept.
        if (BaseActionBarUtil.isTranslucentStyle(this)) {
            menuItem.setIcon(ImageUtil.tintDrawable(this,
                    R.drawable.icon_epidemic_personal, getResources().getColor(R.color.white)));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @HAInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // A double click returns false without calling super and without reporting. Only a
        // personal_setting click sends the personal-setting report.
        if (WalletDoubleClickUtil.isDoubleClick(id)) {
            LogC.logInfo(TAG, "double click", false);
            ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
            return false;
        }
        Intent intent;
        if (id == R.id.personal_setting) {
            LogC.logInfo(TAG, "personal_setting click", false);
            intent = new SafeIntent(new Intent());
            intent.setClass(EpidemicPreventionActivity.this, PersonalManagementActivity.class);
            SafeStartActivityUtil.safeStartActivity(EpidemicPreventionActivity.this, intent);
            ReportUtil.create("event_id_click_personal_setting").withCommonParams().withContext(this)
                    .addParam("click_button", "click setting from EpidemicPreventionActivity").report();
        } else {
            LogC.logInfo(TAG, "no view click", false);
        }
        // For every tap that is not a double click, super runs and its result is returned,
        // whichever item was chosen.
        boolean ifSuperExecute = super.onOptionsItemSelected(menuItem);
        ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
        return ifSuperExecute;
    }

    @HAInstrumented
    private void onHealthCodeClick(View view) {
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            LogC.logInfo(TAG, "double click", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Before any data arrives, or when the list has no card with highlight "1", the tap only
        // logs and returns.
        if (mHealthCodeBean == null) {
            LogC.logWarn(TAG, "initListener click mHealthCodeBean is null", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Health-code taps open the card's redirect URL as a fast app, while trip-code taps go
        // through jumpToTripCode instead.
        EpidemicPreventionUtil.jumpFastApp(this,
                mHealthCodeBean.getRedirectUrl(), "click params for health code", null);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onTripCodeClick(View view) {
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            LogC.logInfo(TAG, "double click", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (mTripCodeBean == null) {
            LogC.logWarn(TAG, "initListener click mTripCodeBean is null", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        EpidemicPreventionUtil.jumpToTripCode(this, mTripCodeBean.getRedirectUrl());
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Item listener for the service list; it receives the tapped row, its position and its
     * redirect URL. Unlike the two top cards, it checks connectivity first and shows a no-network
     * toast instead of jumping.
     */
    public final void onOtherCardClick(RelativeLayout relativeLayout, int position, String redirectUrl) {
        if (WalletDoubleClickUtil.isDoubleClick(relativeLayout.getId())) {
            LogC.logInfo(TAG, "double click", false);
            return;
        }
        if (!NetworkUtil.isConnectedAndAvailable(EpidemicPreventionActivity.this)) {
            LogC.logWarn(TAG, "mCardDataAdapter isConnectAndAvailable is false", false);
            ToastManager.showToast(EpidemicPreventionActivity.this, R.string.hwpay_common_no_network_error, 0);
            return;
        }
        EpidemicPreventionUtil.jumpFastApp(this, redirectUrl, "click params for other code", null);
    }

    private void initRefreshListener() {
        // Taps inside the no-network view reach onRefreshClick; mNoNetworkView must already have
        // been found by initView.
        mNoNetworkView.setRefreshListener(this::onRefreshClick);
    }

    @HAInstrumented
    public final void onRefreshClick(View view) {
        // Only taps on the error text or the error image count; any other id just passes to
        // clickOnView.
        if (view.getId() == R.id.wallet_main_hwpay_net_error_reason
                || view.getId() == R.id.wallet_main_hwpay_net_error_image) {
            // While still offline, the content stays hidden behind the no-network view; once
            // online, that view is hidden and the presenter is asked to load the data again.
            if (!NetworkUtil.isConnectedAndAvailable(EpidemicPreventionActivity.this)) {
                mContentLayout.setVisibility(View.GONE);
                mSearchNoResultsLayout.setVisibility(View.GONE);
                mNoNetworkView.setVisibility(View.VISIBLE);
            } else {
                mNoNetworkView.setVisibility(View.GONE);
                if (mPresenter != null) {
                    mPresenter.loadServiceData();
                }
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    private void initView() {
        // The presenter is built with this activity as both context and view. The instance is not
        // stored here, so mPresenter stays null unless setPresenter is called.
        new EpidemicPreventionPresenter(this, this);
        showHead(getResources().getString(R.string.swipecard_epidemic_prevention_global));
        mContentLayout = findViewById(R.id.ll_content);
        mHealthTripLayout = findViewById(R.id.ll_health_trip);
        mHealthCodeLayout = findViewById(R.id.rl_health_code);
        mHealthCodeIcon = findViewById(R.id.iv_health_code_icon);
        mHealthCodeTitle = findViewById(R.id.tv_health_code_title);
        mHealthCodeSubtitle = findViewById(R.id.tv_health_code_subtitle);
        mIntervalView = findViewById(R.id.view_interval);
        mTripCodeLayout = findViewById(R.id.rl_trip_code);
        mTripCodeIcon = findViewById(R.id.iv_trip_code_icon);
        mTripCodeTitle = findViewById(R.id.tv_trip_code_title);
        mTripCodeSubtitle = findViewById(R.id.tv_trip_code_subtitle);
        mConvenientServiceTitle = findViewById(R.id.tv_convenient_service);
        mConvenientServiceCard = findViewById(R.id.card_convenient_service_list);
        mCardRecyclerView = findViewById(R.id.recycler_view);
        // Nested scrolling is turned off so the list does not run its own nested scroll inside the
        // page.
        mCardRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mCardRecyclerView.setNestedScrollingEnabled(false);
        mNoNetworkView = findViewById(R.id.recharge_no_net_view);
        mSearchNoResultsLayout = findViewById(R.id.search_no_results);
        mProgressBar = findViewById(R.id.rechargeRecord_progressBar_layout);
    }

    private void initData() {
        boolean isConnect = isNetworkConnected();
        // The adapter is created before the network check so that initListener can always attach
        // to it.
        mCardDataAdapter = new EpidemicCardDataAdapter(this, mSubCardList);
        mCardRecyclerView.setAdapter(mCardDataAdapter);
        if (!isConnect) {
            LogC.logWarn(TAG, "initData isConnect = false", false);
            return;
        }
        // The progress bar is shown only when online, and showCardData hides it again.
        setProgressBarVisibility(View.VISIBLE);
        if (mPresenter != null) {
            mPresenter.loadServiceData();
        }
    }

    /**
     * Returns whether the network is connected and available. As a side effect it either puts the
     * screen into its offline state (content and no-results hidden, no-network view shown) or
     * hides the no-network view.
     */
    private boolean isNetworkConnected() {
        if (!NetworkUtil.isConnectedAndAvailable(this)) {
            mContentLayout.setVisibility(View.GONE);
            mSearchNoResultsLayout.setVisibility(View.GONE);
            mNoNetworkView.setVisibility(View.VISIBLE);
            LogC.logWarn(TAG, "The network is not connected", false);
            return false;
        } else {
            mNoNetworkView.setVisibility(View.GONE);
            return true;
        }
    }

    private void initListener() {
        mHealthCodeLayout.setOnClickListener(this::onHealthCodeClick);
        mTripCodeLayout.setOnClickListener(this::onTripCodeClick);
        mCardDataAdapter.setItemClickListener(this::onOtherCardClick);
    }

    @Override
    public void showCardData(List<EpidemicPreventionCardBean> epidemicItemBeans) {
        LogC.logInfo(TAG, "showServiceCardData epidemicItemBeans receive", false);
        // The spinner is hidden whether or not any data came back.
        setProgressBarVisibility(View.GONE);
        // A list that ListUtils.isEmpty reports as empty shows the no-results layout and leaves
        // the earlier cards untouched; otherwise the list is copied into mCardList and split.
        if (ListUtils.isEmpty(epidemicItemBeans)) {
            mContentLayout.setVisibility(View.GONE);
            mSearchNoResultsLayout.setVisibility(View.VISIBLE);
        } else {
            mSearchNoResultsLayout.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.VISIBLE);
            mCardList.clear();
            mCardList.addAll(epidemicItemBeans);
            processCardData();
        }
    }

    private void setProgressBarVisibility(int visibility) {
        LogC.logInfo(TAG, "setProgressBar isVisible is " + visibility, false);
        if (mProgressBar != null) {
            mProgressBar.setVisibility(visibility);
        }
    }

    public final void processCardData() {
        // Both top beans are reset before the scan so that cards missing from a new list do not
        // linger from an earlier one.
        mSubCardList.clear();
        mHealthCodeBean = null;
        mTripCodeBean = null;
        // highlight "1" marks the health code card, "2" the trip code card, the rest are service cards
        for (int i = 0; i < mCardList.size(); i++) {
            if ("1".equals(mCardList.get(i).getHighlight())) {
                mHealthCodeBean = mCardList.get(i);
            } else if ("2".equals(mCardList.get(i).getHighlight())) {
                mTripCodeBean = mCardList.get(i);
            } else {
                mSubCardList.add(mCardList.get(i));
            }
        }
        LogC.info(TAG, "processingData mCardList size = " + mCardList.size());

        if (mHealthCodeBean != null) {
            setCardImage(mHealthCodeBean, mHealthCodeIcon);
            mHealthCodeLayout.setVisibility(View.VISIBLE);
            mHealthCodeLayout.setContentDescription(mHealthCodeBean.getMainTitle());
            mHealthCodeTitle.setText(mHealthCodeBean.getMainTitle());
            mHealthCodeSubtitle.setText(mHealthCodeBean.getTip());
        } else {
            // The interval view between the two cards is hidden as soon as either card is missing.
            mIntervalView.setVisibility(View.GONE);
            mHealthCodeLayout.setVisibility(View.GONE);
        }
        if (mTripCodeBean != null) {
            setCardImage(mTripCodeBean, mTripCodeIcon);
            mTripCodeLayout.setVisibility(View.VISIBLE);
            mTripCodeLayout.setContentDescription(mTripCodeBean.getMainTitle());
            mTripCodeTitle.setText(mTripCodeBean.getMainTitle());
            mTripCodeSubtitle.setText(mTripCodeBean.getTip());
        } else {
            mIntervalView.setVisibility(View.GONE);
            mTripCodeLayout.setVisibility(View.GONE);
        }
        // Queues a one-time height fix that runs after the next layout pass, once the visibilities
        // set above have been laid out.
        adjustLayoutHeight();
        // With both cards present, the spacer is made INVISIBLE, so it keeps its space as a gap
        // without drawing anything.
        if (mHealthCodeBean != null && mTripCodeBean != null) {
            mIntervalView.setVisibility(View.INVISIBLE);
        }
        // The adapter is notified only when there are service cards; with none, the title and the
        // card container are hidden instead.
        if (mSubCardList.size() == 0) {
            mConvenientServiceTitle.setVisibility(View.GONE);
            mConvenientServiceCard.setVisibility(View.GONE);
        } else {
            mConvenientServiceTitle.setVisibility(View.VISIBLE);
            mConvenientServiceCard.setVisibility(View.VISIBLE);
            mCardDataAdapter.notifyDataSetChanged();
        }
    }

    public final void setCardImage(EpidemicPreventionCardBean bean, HwImageView hwImageView) {
        String backgroundUrl = bean.getBackgroundUrl();
        // Dark mode uses the dark URL only when it is non-empty; otherwise the normal background
        // URL is kept. A failed load shows card_empty_default_image.
        if (ThemeUtil.isDarkMode(this) && !TextUtils.isEmpty(bean.getBackgroundDarkUrl())) {
            backgroundUrl = bean.getBackgroundDarkUrl();
        }
        RequestOptions glideRequestOptions = new RequestOptions()
                .error(R.drawable.card_empty_default_image);
        WalletImageLoader.loadImage(new WalletImageRequest("EpidemicPreventionActivity_setImageIcon_hwImageView", this, hwImageView)
                .setUrl(backgroundUrl)
                .setRequestOptions(glideRequestOptions));
    }

    public final void adjustLayoutHeight() {
        // Elder mode keeps the card heights from its own layout.
        if (ElderModeUtil.isElderMode()) {
            LogC.logInfo(TAG, "setMaxHeight isElderMode", false);
            return;
        }
        mHealthTripLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first callback, so each registration
                        // resizes once; every processCardData call registers a new one.
                        mHealthTripLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        double mLayoutHeight = mHealthTripLayout.getHeight();
                        LogC.info(TAG, "onGlobalLayout fatherHeight = " + mLayoutHeight);
                        ViewGroup.LayoutParams layoutParamsHealthCard = mHealthCodeLayout.getLayoutParams();
                        ViewGroup.LayoutParams layoutParamsTripCard = mTripCodeLayout.getLayoutParams();
                        // Both cards get the container's measured height in pixels, so a 300 px
                        // container gives each card a height of 300 px.
                        layoutParamsHealthCard.height = (int) mLayoutHeight;
                        layoutParamsTripCard.height = (int) mLayoutHeight;
                        mHealthCodeLayout.setLayoutParams(layoutParamsHealthCard);
                        mTripCodeLayout.setLayoutParams(layoutParamsTripCard);
                    }
                });
    }
}
