/*
 * Shows a swipeable carousel of boarding passes, with a detail section below it for the selected
 * pass. onCreate builds the views, starts the data manager and the base class query, then attaches
 * the page listener. The data manager delivers the card list to showAllCardsList, which finds the
 * card matching mPassId, fills the pager and calls selectCard. Later swipes go through
 * onPageSelected. Both paths set passInfo, mPassType and mPassId, then call initDetailView, which
 * refreshes the banner, the flight fields, the link list and the edit menu. mCurrentCardIndex,
 * mCardViewBeans, mPassType and mPassId are state shared with the base class.
 */
package com.huawei.wallet.pass.oversea.view.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.util.PassGlobalizationUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.commonview.CustomItemSingleView;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.oversea.common.ui.PassTicketDetailUtil;
import com.huawei.wallet.pass.common.util.AdaptiveViewPager;
import com.huawei.wallet.pass.oversea.util.PassUtils;

import java.util.List;

public class OverSeaBoardingTicketDetailActivity extends OverseaPassDetailBaseActivity {
    private static final String TAG = "OVS_LTC_TAG_OverSeaBoardingTicketDetailActivity";

    /**
     * Pass behind the selected page, set by selectCard and onPageSelected and read when the
     * options menu is prepared. It stays null until a card is selected, and until then the menu
     * check is skipped.
     */
    private PassInfo passInfo;

    /**
     * Each detail row below is a layout paired with its value TextView. setFieldValue hides a
     * layout when its value is empty, so a row shows only for a field the pass carries.
     */
    private LinearLayout boardingSequenceLayout;

    private TextView boardingSequenceValue;

    private LinearLayout confirmNumberLayout;

    private TextView confirmNumberValue;

    private LinearLayout scheduledLayout;

    private TextView scheduledValue;

    private LinearLayout departureLayout;

    private TextView departureValue;

    private LinearLayout scheduledArrivalTimeLayout;

    private TextView scheduledArrivalTimeValue;

    private LinearLayout arrivalTimeLayout;

    private TextView arrivalTimeValue;

    private LinearLayout departureAirportLayout;

    private TextView departureAirportValue;

    private LinearLayout destinationAirportLayout;

    private TextView destinationAirportValue;

    private LinearLayout arrivalTerminalLayout;

    private TextView arrivalTerminalValue;

    private LinearLayout arrivalGateLayout;

    private TextView arrivalGateValue;

    private AdaptiveViewPager viewPager;

    private OverSeaBoardingTicketDetailPagerAdapter pagerAdapter;

    private LinearLayout urlListLayout;

    /**
     * False until the first list has been shown. Because of this flag, an empty list closes the
     * page only after cards were already displayed, while an empty first load does not finish the
     * activity.
     */
    private boolean cardsLoaded = false;

    private CardBanner cardBanner;

    /**
     * Created in initData. onNewIntent and onDestroy call into it, so they depend on onCreate
     * having run first.
     */
    private OverSeaBoardingTicketDetailDataManager dataManager;

    /**
     * Static, so it holds no reference to the activity. On a banner tap it only logs whether the
     * redirect URL, the name and the service card id are empty, never their values.
     */
    private static CardBanner.ClickCallBack bannerClickCallback = new CardBanner.ClickCallBack() {
        @Override
        public void onItemClick(String redirectUrl, String redirectName,
                                 String serviceCardId) {
            boolean isRedirectUrlEmpty = TextUtils.isEmpty(redirectUrl);
            boolean isRedirectNameEmpty = TextUtils.isEmpty(redirectName);
            boolean isServiceCardIdEmpty = TextUtils.isEmpty(serviceCardId);
            LogC.i(TAG, "showBottomAdView : redirectUrl   isEmpry? : "
                + isRedirectUrlEmpty, false);
            LogC.i(TAG, "showBottomAdView : redirectName  isEmpry? : "
                + isRedirectNameEmpty, false);
            LogC.i(TAG, "showBottomAdView : serviceCardId isEmpry? : "
                + isServiceCardIdEmpty, false);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.i(TAG, "onCreate", false);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_boarding_pass);
        // initView must run before initData, because it creates the adapter and pager that
        // showAllCardsList later fills with the loaded cards.
        initView();
        initData();
        setupListeners();
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogC.i(TAG, "onNewIntent", false);

        super.onNewIntent(intent);
        // Reloads the whole card list. The result comes back through showAllCardsList, which
        // reselects the card whose id equals the current mPassId.
        dataManager.loadData();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);
        // 切换passinfo，刷新菜单
        if (passInfo != null) {
            PassDataInfo passDataInfo = PassUtils.getPassDataInfo(passInfo);
            checkOptionsEditMenu(passDataInfo);
        }
        return result;
    }

    private void initView() {
        LogC.i(TAG, "initView", false);
        pagerAdapter = new OverSeaBoardingTicketDetailPagerAdapter(this, null);
        viewPager = (AdaptiveViewPager) findViewById(R.id.vp_boarding_pass_viewpager);
        viewPager.setAdapter(pagerAdapter);
        // Turning off clipping lets pages draw outside the pager's bounds, beside the 16dp page
        // margin. The off-screen limit of 3 keeps up to three pages on each side attached instead
        // of destroyed.
        viewPager.setClipChildren(false);
        viewPager.setPageMargin(getResources().
            getDimensionPixelOffset(R.dimen.common_margin_16dp));
        viewPager.setOffscreenPageLimit(3);

        cardBanner = (CardBanner) findViewById(R.id.bv_boarding_pass_detail);
        cardBanner.setCornerImgWidthAndHeight(8f, 300, 100);

        boardingSequenceValue = (TextView) findViewById(R.id.tv_desc_sequence_value);
        confirmNumberValue = (TextView) findViewById(R.id.tv_desc_confirm_number_value);
        boardingSequenceLayout = (LinearLayout) findViewById(R.id.ll_boarding_sequence);
        confirmNumberLayout = (LinearLayout) findViewById(R.id.ll_confirm_number);

        scheduledValue = (TextView) findViewById(R.id.tv_desc_scheduled_value);
        scheduledLayout = (LinearLayout) findViewById(R.id.ll_scheduled_number);

        departureLayout = (LinearLayout) findViewById(R.id.ll_departure_number);
        departureValue = (TextView) findViewById(R.id.tv_desc_departure_value);

        scheduledArrivalTimeLayout = (LinearLayout) findViewById(R.id.ll_scheduled_arrivad_time);
        scheduledArrivalTimeValue = (TextView) findViewById(R.id.tv_scheduled_arrivad_time_value);

        arrivalTimeLayout = (LinearLayout) findViewById(R.id.ll_arrivad_time);
        arrivalTimeValue = (TextView) findViewById(R.id.tv_arrivad_time_value);

        departureAirportLayout = (LinearLayout) findViewById(R.id.ll_departure_airport);
        departureAirportValue = (TextView) findViewById(R.id.tv_departure_airport_value);

        destinationAirportLayout = (LinearLayout) findViewById(R.id.ll_destination_airport);
        destinationAirportValue = (TextView) findViewById(R.id.tv_destination_airport_value);

        arrivalTerminalLayout = (LinearLayout) findViewById(R.id.ll_arrival_terminal);
        arrivalTerminalValue = (TextView) findViewById(R.id.tv_arrival_terminal_value);

        arrivalGateLayout = (LinearLayout) findViewById(R.id.ll_arrival_gate);
        arrivalGateValue = (TextView) findViewById(R.id.tv_arrival_gate_value);

        urlListLayout = (LinearLayout) findViewById(R.id.ll_url_list);
    }

    private void initData() {
        LogC.i(TAG, "loadData", false);

        // Reset here so that the first list delivered after creation is treated as the initial
        // load.
        cardsLoaded = false;
        dataManager = new OverSeaBoardingTicketDetailDataManager(this);
        dataManager.loadData();
        // Passes the current type and id to the base class query. The carousel itself is filled by
        // the data manager's callback, not by this call.
        queryAllPassInfo(mPassType, mPassId);
    }

    private void setupListeners() {
        LogC.i(TAG, "setListeners", false);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogC.i(TAG, "setListeners : onPageSelected position : " + position, false);

                // The index is stored before the null checks, so it follows the visible page even
                // when the detail cannot be refreshed.
                mCurrentCardIndex = position;
                viewPager.updateHeightForPosition(position);
                final CardViewBean cardViewBean = mCardViewBeans.get(position);
                if (cardViewBean == null) {
                    LogC.e(TAG, "setListeners : cardViewBean == null", false);
                    reportLog("setListeners : cardViewBean == null");
                    return;
                }
                if (cardViewBean.getOrgData() == null) {
                    LogC.e(TAG, "setListeners : cardViewBean.getOrgData() == null",
                        false);
                    reportLog("setListeners : cardViewBean.getOrgData() == null");
                    return;
                }
                Object orgData = cardViewBean.getOrgData();
                // If orgData is not a PassInfo, passInfo keeps the previously selected pass, and
                // the detail is rebuilt from that pass.
                if (orgData instanceof PassInfo) {
                    passInfo = (PassInfo) orgData;
                }
                if (passInfo == null) {
                    LogC.e(TAG, "setListeners : mPassInfo == null", false);
                    reportLog("setListeners : mPassInfo == null");
                    return;
                }
                PassDataInfo passDataInfo = PassUtils.getPassDataInfo(passInfo);

                // Updating type and id keeps later reloads and menu checks tied to the page now
                // shown.
                mPassType = passDataInfo.getPassTypeIdentifier();
                mPassId = passDataInfo.getOrganizationPassId();
                initDetailView(cardViewBean, passDataInfo);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void showAllCardsList(List<CardViewBean> cardViewBean) {
        LogC.i(TAG, "Boarding showAllCardsList", false);
        // The shared list is refilled on the calling thread, which here is the data manager's
        // callback. The view work is then posted with runOnUiThread.
        mCardViewBeans.clear();
        if (cardViewBean == null || cardViewBean.isEmpty()) {
            LogC.e(TAG, "Boarding showAllCardsList : list == null", false);
        } else {
            mCardViewBeans.addAll(cardViewBean);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int listSize = mCardViewBeans.size();
                LogC.i(TAG, "Boarding showAllCardsList : listSize : " + listSize, false);

                // An empty list after cards were already shown closes the page. An empty first
                // load falls through: the loop does nothing, any non-negative index fails the
                // bound check below, and reportIndexError logs it.
                if (listSize == 0 && cardsLoaded) {
                    OverSeaBoardingTicketDetailActivity.this.finish();
                    return;
                }

                // Finds the card whose organization pass id equals mPassId. With ids [A, B, C] and
                // mPassId "B", the index is 1. With "Z", the index falls back to 0. A null bean or
                // PassInfo is skipped like a miss.
                for (int i = 0; i < listSize; i++) {
                    CardViewBean cardViewBean = mCardViewBeans.get(i);
                    if (cardViewBean == null) {
                        LogC.e(TAG, "Boarding showAllCardsList : cardViewBean == null, idx=" + i, false);
                        mCurrentCardIndex = 0;
                        continue;
                    }

                    PassInfo passInfo = PassUtils.getPassInfo(cardViewBean);
                    if (passInfo == null) {
                        LogC.e(TAG, "Boarding showAllCardsList : passInfo == null", false);
                        mCurrentCardIndex = 0;
                        continue;
                    }
                    PassDataInfo passDataInfo = PassUtils.getPassDataInfo(passInfo);
                    if (TextUtils.equals(mPassId, passDataInfo.getOrganizationPassId())) {
                        mCurrentCardIndex = i;
                        break;
                    } else {
                        mCurrentCardIndex = 0;
                        continue;
                    }
                }
                LogC.i(TAG, "Boarding showAllCardsList : mCurrentCardIndex : "
                    + mCurrentCardIndex, false);

                // The adapter rebuilds one view per bean, and the pager gets that view list before
                // a card is selected.
                pagerAdapter.setData(mCardViewBeans);
                viewPager.setViewList(pagerAdapter.getViewList());
                cardsLoaded = true;
                // Guards the get in selectCard. With 3 cards, indices 0 to 2 pass and any other
                // index is only reported.
                if (mCurrentCardIndex <= mCardViewBeans.size() - 1) {
                    selectCard(mCardViewBeans);
                } else {
                    reportIndexError(mCardViewBeans);
                }
            }
        });
    }

    /**
     * Shows the card at mCurrentCardIndex: it jumps the pager there without animation and fills
     * the detail directly. The direct fill is needed because ViewPager does not fire
     * onPageSelected when the position is already current. At its one call site, values is
     * mCardViewBeans itself.
     */
    private void selectCard(List<CardViewBean> values) {
        final CardViewBean cardViewBean = mCardViewBeans.get(mCurrentCardIndex);
        if (cardViewBean == null) {
            LogC.e(TAG, "Boarding showAllCardsList : cardViewBean == null", false);
            return;
        }
        passInfo = PassUtils.getPassInfo(cardViewBean);
        if (passInfo == null) {
            LogC.e(TAG, "Boarding showAllCardsList : mPassInfo == null", false);
            return;
        }
        viewPager.setCurrentItem(mCurrentCardIndex, false);
        PassDataInfo passDataInfo = PassUtils.getPassDataInfo(passInfo);

        mPassType = passDataInfo.getPassTypeIdentifier();
        mPassId = passDataInfo.getOrganizationPassId();
        initDetailView(values.get(mCurrentCardIndex), passDataInfo);
    }

    /**
     * Logs and reports the bad index together with the list size. For an empty list with index 0,
     * the message ends with ":0#0".
     */
    private void reportIndexError(List<CardViewBean> values) {
        String reportStr = "Boarding showAllCardsList : error currentIndex # listSize :"
            + mCurrentCardIndex + "#" + values.size();
        LogC.i(TAG, reportStr, false);
        reportLog(reportStr);
    }

    /**
     * Refreshes everything below the pager for one card. A null bean stops before any change. A
     * null passDataInfo still updates the banner and runs the menu check, but leaves the previous
     * fields and links in place.
     */
    private void initDetailView(CardViewBean cardViewBean, PassDataInfo passDataInfo) {
        LogC.i(TAG, "Boarding initDetailView", false);

        if (cardViewBean == null) {
            String reportStr = "initDetailView : passDataInfo is null";
            LogC.e(TAG, reportStr);
            reportLog(reportStr);
            return;
        }
        setBannerInfo(cardViewBean);
        if (passDataInfo != null) {
            fillDetailFields(passDataInfo);
            showUrlList(passDataInfo);
        }
        checkOptionsEditMenu(passDataInfo);
    }

    /**
     * Rebuilds the link rows from the localized URL fields. The container is cleared before the
     * empty check, so a card without links removes the previous card's rows. A null field list
     * returns before clearing.
     */
    private void showUrlList(PassDataInfo passDataInfo) {
        if (passDataInfo.getFields() == null) {
            LogC.e(TAG, "passDataInfo == null or fields is null", false);
            return;
        }
        List<PassDataFieldInfo> urlList = PassGlobalizationUtil.getUrlListLocalizedList(passDataInfo.getFields());
        urlListLayout.removeAllViews();
        if (urlList == null || urlList.size() <= 0) {
            LogC.e(TAG, "UriList is null");
            return;
        }

        // 输出urlList的所有item
        for (PassDataFieldInfo passDataFieldInfo : urlList) {
            View urlItemView = PassTicketDetailUtil.getUrlListItemView(this, passDataInfo.getFields(),
                passDataFieldInfo);
            if (urlItemView != null) {
                urlListLayout.addView(urlItemView);
            }
        }
        // Hides the divider under the last row only. The cast expects each item view to contain a
        // CustomItemSingleView with this id.
        if (urlListLayout.getChildCount() > 0) {
            View view = urlListLayout.getChildAt(urlListLayout.getChildCount() - 1);
            if (view != null) {
                CustomItemSingleView ticketItem = (CustomItemSingleView) view.findViewById(R.id.tv_oversea_detail_item_info);
                ticketItem.setItemDividerVisible(false);
            }
        }
    }

    /**
     * Each value is read by key from the pass fields. The confirmation number uses
     * getAppendValueByKey, and the four times use getTimeValueByKey, are parsed to UTC millis,
     * then formatted by getEnglishTimeStyle. The others come from getCommonValueByKey and are
     * shown as returned.
     */
    private void fillDetailFields(PassDataInfo passDataInfo) {
        String boardingSequence = PassUtils.getCommonValueByKey(passDataInfo.getFields(), "boardingSequence");
        setFieldValue(boardingSequence, boardingSequenceValue, boardingSequenceLayout);

        String confirmationNumber = PassUtils.getAppendValueByKey(passDataInfo.getFields(), "confirmationNumber");
        setFieldValue(confirmationNumber, confirmNumberValue, confirmNumberLayout);

        String scheduledDepartureTime = PassUtils.getTimeValueByKey(passDataInfo.getFields(), "scheduledDepartureTime");
        // A time row is hidden only if the formatted string is empty. What a missing time formats
        // to is decided by TimeUtil.
        long secheduleTime = TimeUtil.getUTCTimeMillis(scheduledDepartureTime);
        setFieldValue(TimeUtil.getEnglishTimeStyle(secheduleTime), scheduledValue, scheduledLayout);

        String departureTime = PassUtils.getTimeValueByKey(passDataInfo.getFields(), "departureTime");
        long depTime = TimeUtil.getUTCTimeMillis(departureTime);
        setFieldValue(TimeUtil.getEnglishTimeStyle(depTime), departureValue, departureLayout);

        String scheduledArrivalTime = PassUtils.getTimeValueByKey(passDataInfo.getFields(), "scheduledArrivalTime");
        long schedTime = TimeUtil.getUTCTimeMillis(scheduledArrivalTime);
        setFieldValue(TimeUtil.getEnglishTimeStyle(schedTime), scheduledArrivalTimeValue, scheduledArrivalTimeLayout);

        String arrivalTime = PassUtils.getTimeValueByKey(passDataInfo.getFields(), "arrivalTime");
        long arrTime = TimeUtil.getUTCTimeMillis(arrivalTime);
        setFieldValue(TimeUtil.getEnglishTimeStyle(arrTime), arrivalTimeValue, arrivalTimeLayout);

        String departureCity = PassUtils.getCommonValueByKey(passDataInfo.getFields(), "departureCity");
        setFieldValue(departureCity, departureAirportValue, departureAirportLayout);

        String arrivalCity = PassUtils.getCommonValueByKey(passDataInfo.getFields(), "arrivalCity");
        setFieldValue(arrivalCity, destinationAirportValue, destinationAirportLayout);

        String arrivalTerminal = PassUtils.getCommonValueByKey(passDataInfo.getFields(), "arrivalTerminal");
        setFieldValue(arrivalTerminal, arrivalTerminalValue, arrivalTerminalLayout);

        String arrivalGate = PassUtils.getCommonValueByKey(passDataInfo.getFields(), "arrivalGate");
        setFieldValue(arrivalGate, arrivalGateValue, arrivalGateLayout);
    }

    /**
     * A null or empty value hides the whole row. Otherwise the text is set and the row made
     * visible again, which matters because the same rows are reused when another card is selected.
     */
    private void setFieldValue(String value, TextView valueTextView, View targetLayout) {
        if (TextUtils.isEmpty(value)) {
            targetLayout.setVisibility(View.GONE);
        } else {
            valueTextView.setText(value);
            targetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Converts the card's image info into banner items and passes them to showBottomAdView with
     * the static click callback.
     */
    private void setBannerInfo(CardViewBean cardViewBean) {
        List list = PassTicketDetailUtil.getCardBannerData(cardViewBean.getCardImageInfoList());
        LogC.i(TAG, "Boarding setBannerInfo, size=" + list.size(), false);
        PassTicketDetailUtil.showBottomAdView(this, cardBanner, list, bannerClickCallback);
    }

    @Override
    public void onDestroy() {
        // Removes the query listener held by the data manager when the page is destroyed.
        super.onDestroy();
        LogC.i(TAG, "onDestroy");
        dataManager.onDestroyView();
    }
}
