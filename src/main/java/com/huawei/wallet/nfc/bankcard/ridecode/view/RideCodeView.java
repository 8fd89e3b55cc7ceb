/*
 * Hosts the ride code screen: a sub-tab strip and a pager with one RideQRCodeView page per card,
 * plus a RideCodeFailedView that covers the error, loading and guidance states. It implements
 * IRideCodeView so a presenter can drive it; most calls either forward to the page at currentIndex
 * or hide the pager and switch the failed view to one of its panels. showCardListView must run
 * first: it stores the presenter, sizes qrCodeViews (shared by reference with the adapter),
 * rebuilds tabs and selects the current card. Swipes reach onPageSelected, which updates
 * currentIndex and the presenter, while tab taps move the pager.
 */
package com.huawei.wallet.nfc.bankcard.ridecode.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;
import com.huawei.nfc.util.Router;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.ridecode.presenter.RideCodePresenter;
import com.huawei.wallet.nfc.bankcard.ridecode.ui.IRideCodeView;

import java.util.ArrayList;
import java.util.List;

public class RideCodeView extends LinearLayout implements HwViewPager.OnPageChangeListener,
        HwSubTabListener, IRideCodeView
{
    public static final String TAG = "RideCodeView";

    public RideCodePageAdapter pageAdapter;
    public LinearLayout rootLayout;

    public RideCodeFailedView failedView;

    public HwSubTabWidget subTabWidget;

    // 页面viewPager
    public com.huawei.uikit.phone.hwviewpager.widget.HwViewPager viewPager;

    // 二维码视图列表
    public List<RideQRCodeView> qrCodeViews = new ArrayList<>();

    // 选中项
    public int currentIndex;

    public OnClickListener clickListener;

    /**
     * Set by showCardListView and null before that, which onPageSelected checks.
     */
    public RideCodePresenter presenter;

    public LinearLayout headCityLayout;
    public TextView headCityText;
    public LinearLayout trafficEntranceLayout;


    public RideCodeView(Context context)
    {
        super(context);
        initViews();
    }

    public RideCodeView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflates the layout and caches its children; the failed view is a RideCodeFailedView from
     * that layout, so its own initViews has already run when it is cached here.
     */
    private void initViews()
    {
        inflate(getContext(), R.layout.ride_code_layout, this);
        rootLayout = (LinearLayout) findViewById(R.id.ride_qr_code_root_layout);
        failedView = (RideCodeFailedView) findViewById(R.id.ride_code_failed_view);
        subTabWidget = (HwSubTabWidget) findViewById(R.id.sub_tab_view);
        viewPager = findViewById(R.id.view_pager);
        headCityLayout = findViewById(R.id.head_city_layout);
        headCityText = findViewById(R.id.head_city);
        trafficEntranceLayout = findViewById(R.id.traffic_entrance_layout);
    }


    /**
     * Replaces the pager with the network-error panel, which gets its 50dp top margin only while
     * the tab strip is visible.
     */
    @Override
    public void hideQRCode()
    {
        viewPager.setVisibility(GONE);
        boolean isTab = subTabWidget.getVisibility() == VISIBLE;
        failedView.showNetError(isTab);
    }

    @Override
    public boolean isLoadingVisible()
    {
        return failedView.isLoadingShowing();
    }

    /**
     * Forwards to the current page's stopRefresh; nothing happens when there is no page at
     * currentIndex.
     */
    @Override
    public void showLoading()
    {
        if (qrCodeViews.size() > currentIndex)
        {
            qrCodeViews.get(currentIndex).stopRefresh();
        }
    }

    @Override
    public void showErrorMessage(String errorInfo)
    {
        if (qrCodeViews.size() > currentIndex) {
            qrCodeViews.get(currentIndex).setBankCardText(errorInfo);
        }
    }

    /**
     * Hides the pager and shows the failed view's order-error panel.
     */
    @Override
    public void showNetErrorView()
    {
        viewPager.setVisibility(GONE);
        failedView.showOrderError();
    }

    /**
     * Forwards to the current page's showLoading; the pager and failed view visibilities are left
     * unchanged.
     */
    @Override
    public void showFailedView()
    {
        if (qrCodeViews.size() > currentIndex)
        {
            qrCodeViews.get(currentIndex).showLoading();
        }
    }

    /**
     * Brings the pager back in place of the failed view and asks the current page to show its
     * stop-service state for the given card.
     */
    @Override
    public void showCardInfo(RideCodeInfoItem rideCodeInfoItem)
    {
        viewPager.setVisibility(VISIBLE);
        failedView.setVisibility(GONE);
        if (qrCodeViews.size() > currentIndex)
        {
            qrCodeViews.get(currentIndex).showStopService(rideCodeInfoItem);
        }
    }

    @Override
    public void showTripInfo(RideCodeTripInfo tripInfo)
    {
        viewPager.setVisibility(GONE);
        failedView.showUnfinishedTrip(tripInfo);
    }

    @Override
    public void showSupplement()
    {
        viewPager.setVisibility(GONE);
        failedView.showBindBankCard();
    }

    /**
     * Shows the pager again unless the loading panel is on screen; the failed view's own
     * visibility is not changed here.
     */
    @Override
    public void hideSupplement()
    {
        boolean isLoading = failedView.isLoadingShowing();
        viewPager.setVisibility(isLoading ? GONE : VISIBLE);
    }

    public RideCodeFailedView getFailedView()
    {
        return failedView;
    }

    /**
     * Never returns null: with no page at currentIndex it returns a new page that is not attached
     * to the pager, so changes to it are not shown.
     */
    public RideQRCodeView getQRCodeView()
    {
        if(qrCodeViews.size() > currentIndex) {
            return qrCodeViews.get(currentIndex);
        }
        return new RideQRCodeView(getContext());
    }

    /**
     * Empty or null text hides the whole city header rather than showing a blank label.
     */
    @Override
    public void showTipText(String showTip) {
        if (!TextUtils.isEmpty(showTip)) {
            headCityText.setText(showTip);
            headCityLayout.setVisibility(VISIBLE);
        } else {
            headCityLayout.setVisibility(GONE);
        }
    }

    @Override
    public void showRefresh() {
        if (qrCodeViews.size() > currentIndex)
        {
            qrCodeViews.get(currentIndex).showNetworkError();
        }
        viewPager.setVisibility(VISIBLE);
        failedView.setVisibility(GONE);
    }

    /**
     * Returns true when the failed view's network-error panel is on screen, the state hideQRCode
     * sets.
     */
    @Override
    public boolean isQRCodeVisible() {
        return failedView.isNetErrorShowing();
    }

    @Override
    public void showQrBitmap(Bitmap bitmap) {
        if (qrCodeViews.size() > currentIndex) { // 防止空数组
            qrCodeViews.get(currentIndex).showQrCode(bitmap);
        }
        viewPager.setVisibility(VISIBLE);
        failedView.setVisibility(GONE);
    }

    /**
     * Makes the pager visible and has the current page show its guide with the card name and
     * number.
     */
    @Override
    public void showCardNumberAndDate(String cardName, String cardNo)
    {
        failedView.setVisibility(GONE);
        viewPager.setVisibility(VISIBLE);
        if (qrCodeViews.size() > currentIndex) { // 防止空数组
            qrCodeViews.get(currentIndex).showGuide(cardName, cardNo);
        }

    }

    @Override
    public void showBalance(String balance) {
        if (qrCodeViews.size() > currentIndex) { // 防止空数组
            qrCodeViews.get(currentIndex).showNeedActivate(balance);
        }
        viewPager.setVisibility(VISIBLE);
        failedView.setVisibility(GONE);
    }

    /**
     * Hides the pager and tab strip and shows the location-failed panel, which has no top margin.
     */
    @Override
    public void hideBalance()
    {
        // Hiding the tabs here also means later showNetErrorView/showLoading calls get a top margin of
        // 0.
        viewPager.setVisibility(GONE);
        subTabWidget.setVisibility(GONE);
        failedView.showLocationFailed();
    }

    /**
     * Same pattern as hideBalance, but with the failed view's not-supported panel.
     */
    @Override
    public void showOperateButton() {
        viewPager.setVisibility(GONE);
        subTabWidget.setVisibility(GONE);
        failedView.showNotSupport();
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {

    }

    /**
     * Feeds the pager position and offset to the tab strip so its indicator follows a swipe;
     * skipped while the strip is disabled.
     */
    @Override
    public void onPageScrolled(int pos, float arg1, int arg2)
    {
        if (subTabWidget != null && subTabWidget.isEnabled())
        {
            subTabWidget.setSubTabScrollingOffsets(pos, arg1);
        }
    }

    /**
     * Router.rideCodeRemoveMsg runs on every selection, before the checks. A position equal to
     * currentIndex or beyond the page list changes nothing else; otherwise the tab, currentIndex
     * and the presenter are updated in that order.
     */
    @Override
    public void onPageSelected(int pos)
    {
        Router.getInstance(getContext()).rideCodeRemoveMsg(getContext(), 8);
        if (pos == currentIndex || pos >= qrCodeViews.size())
        {
            return;
        }
        subTabWidget.setSubTabSelected(pos);
        currentIndex = pos;
        if (null != presenter) {
            presenter.selectRideCodeItem(pos);
        }
    }

    @Override
    public void onSubTabReselected(HwSubTab tab, FragmentTransaction ft)
    {

    }

    /**
     * Only moves the pager to tab.c() when it differs from currentIndex and has a page;
     * currentIndex and the presenter are left to onPageSelected.
     */
    @Override
    public void onSubTabSelected(HwSubTab tab, FragmentTransaction ft)
    {
        LogC.info(TAG, "tab select: " + tab.c() + ", current: " + currentIndex);
        if (currentIndex == tab.c() || tab.c() >= qrCodeViews.size())
        {
            return;
        }
        // 选中切换状态
        viewPager.setCurrentItem(tab.c());
    }

    @Override
    public void onSubTabUnselected(HwSubTab tab, FragmentTransaction ft)
    {

    }

    /**
     * Unlike the other failure states, the pager stays visible while the failed view shows the
     * unfinished-order panel.
     */
    @Override
    public void showConsumeRecord(RideCodeInfoItem currentCard, RideCodeInfoItem unfinishedInfoItem,
                                  RideCodeConsumeRecordItem orderInfoItem)
    {
        viewPager.setVisibility(VISIBLE);
        failedView.showUnfinishedOrder(currentCard, unfinishedInfoItem, orderInfoItem);
    }

    @Override
    public boolean isFailedViewVisible()
    {
        return failedView.getVisibility() == VISIBLE;
    }

    /**
     * Forwards to the current page's startRefresh.
     */
    @Override
    public void showChooseView()
    {
        if (qrCodeViews.size() > currentIndex) {// 防止空数组
            qrCodeViews.get(currentIndex).startRefresh();
        }
    }

    /**
     * Both list and lastViewCardInfoItem are dereferenced, so neither may be null. currentIndex
     * becomes the position of the first card equal to lastViewCardInfoItem; with no match it keeps
     * its previous value.
     */
    @Override
    public void showCardListView(RideCodePresenter presenter, List<RideCodeInfoItem> rideCardInfoItemList,
                             RideCodeInfoItem lastViewCardInfoItem)
    {
        this.presenter = presenter;
        int newCount = rideCardInfoItemList.size();

        for (int i = 0; i < newCount; i++)
        {
            if (lastViewCardInfoItem.equals(rideCardInfoItemList.get(i)))
            {
                currentIndex = i;
                break;
            }
        }

        // Resizes qrCodeViews to the card count by adding or removing at the end; e.g. 3 pages and
        // 1 card removes indices 2 then 1. Existing pages are reused, and only new ones get the
        // stored clickListener.
        int oldCount = qrCodeViews.size();
        if (oldCount < newCount)
        {
            for (int i = oldCount; i < newCount; i++)
            {
                RideQRCodeView qrCodeView = new RideQRCodeView(getContext());
                qrCodeView.setClickListener(clickListener);
                qrCodeViews.add(qrCodeView);
            }
        }
        else
        {
            for (int i = oldCount; i > newCount; i--)
            {
                qrCodeViews.remove(i - 1);
            }
        }

        LogC.info(TAG, "initTabLayout start local size: " + newCount + ", index: " + currentIndex);
        // 数量变化时重建Tab
        if (oldCount != newCount)
        {
            // Tab titles come from BankCardCommonUtil for each card; with an unchanged count the
            // existing tabs are kept even if the cards differ.
            subTabWidget.g0();
            String title;
            for (int i = 0; i < rideCardInfoItemList.size(); i++)
            {
                title = BankCardCommonUtil.getRideCodeTravelTypeText(getContext(), rideCardInfoItemList.get(i));
                HwSubTab subTab = subTabWidget.d0(title, this, i);
                subTabWidget.r(subTab, i, false);
            }
        }
        subTabWidget.setVisibility(VISIBLE);

        subTabWidget.setSubTabSelected(currentIndex);
        // With more than one card the selected tab indicator takes the theme colour; with one card
        // the indicator is transparent and P(currentIndex) gets the secondary text colour instead.
        if (rideCardInfoItemList.size() > 1)
        {
            subTabWidget.getSubTabContentView().setSelectedIndicatorColor(getResources().getColor(
                    R.color.wallet_revision_theme_color));
        }
        else
        {
            subTabWidget.getSubTabContentView().setSelectedIndicatorColor(getResources().getColor(R.color.transparent));
            subTabWidget.P(currentIndex).setTextColor(getResources().getColor(R.color.ride_code_color_secondary));
        }

        // The adapter is created once around qrCodeViews; later calls only notify it of the
        // resized list.
        if (pageAdapter == null)
        {
            pageAdapter = new RideCodePageAdapter(qrCodeViews);
            viewPager.setAdapter(pageAdapter);
        }
        else
        {
            pageAdapter.notifyDataSetChanged();
        }
        viewPager.addOnPageChangeListener(this);
        // Moves the pager to the selected card after the adapter has the new page count.
        viewPager.setCurrentItem(currentIndex);

    }

    /**
     * resId is passed straight to setBackgroundColor, so it is used as a colour value rather than
     * resolved as a resource.
     */
    public void setBackgroud(int resId){
        rootLayout.setBackgroundColor(resId);
    }

    /**
     * The listener is stored for QR views that showCardListView creates later; views already created
     * keep the listener they had. A null listener leaves existing panel listeners in place.
     */
    public void setClickListener(OnClickListener listener)
    {
        this.clickListener = listener;
        if (listener != null)
        {
            trafficEntranceLayout.setOnClickListener(listener);
            headCityLayout.setOnClickListener(listener);
            failedView.setClickListener(listener);
        }
    }

    @Override
    public void showContent()
    {
        // The loading panel takes the tab-dependent top margin, like hideQRCode.
        viewPager.setVisibility(GONE);
        boolean isTab = subTabWidget.getVisibility() == VISIBLE;
        failedView.showLoading(isTab);
    }

}
