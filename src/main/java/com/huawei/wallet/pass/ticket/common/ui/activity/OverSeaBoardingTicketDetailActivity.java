/*
 * Shows boarding-pass cards in a horizontally paged view, with a banner, flight-field rows and
 * link rows below it for whichever card is selected. onCreate builds the views, creates a data
 * manager and asks it to load, then attaches the page listener. showAllCards later takes the card
 * list, chooses the card whose organization pass id equals currentPassId, feeds the adapter and
 * pager, and binds that card. Swiping rebinds through onPageSelected, and both paths end in
 * initDetailView, which fills the banner, field rows, links and edit menu. The inherited
 * cardViewBeans, currentIndex, currentPassType and currentPassId, together with mPassInfo, are
 * shared by all these paths and must always describe the same card.
 */
package com.huawei.wallet.pass.ticket.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.commonview.CustomItemSingleView;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.AdaptiveViewPager;
import com.huawei.wallet.pass.common.util.PassTicketDetailUtil;
import com.huawei.wallet.pass.common.util.PassUtils;
import com.huawei.wallet.pass.membership.common.ui.OverseaPassDetailBaseActivity;
import com.huawei.wallet.pass.ticket.common.adapter.OverSeaBoardingTicketDetailPagerAdapter;
import com.huawei.wallet.pass.ticket.common.manager.OverSeaBoardingTicketDetailDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;

import java.util.Date;
import java.util.List;

/**
 * Detail screen for boarding passes. Cards are paged in a ViewPager, and the field rows below it
 * always describe the card at currentIndex.
 */
public class OverSeaBoardingTicketDetailActivity extends OverseaPassDetailBaseActivity {
    public static final String LOG_TAG = "OVS_LTC_TAG_OverSeaBoardingTicketDetailActivity";

    /**
     * Created with no data in initView and given the card list only in showAllCards; its item
     * views are handed to the pager so that page heights can be computed per page.
     */
    public OverSeaBoardingTicketDetailPagerAdapter mPagerAdapter;

    /**
     * Its height is recomputed per page through updateHeightForPosition, and its view list is
     * replaced every time showAllCards runs.
     */
    public AdaptiveViewPager mViewPager;

    public CardBanner mBannerView;

    public TextView mSequenceValue;

    public TextView mConfirmNumberValue;

    public LinearLayout mSequenceItem;

    public LinearLayout mConfirmNumberItem;

    public LinearLayout mScheduledItem;

    public TextView mScheduledValue;

    public LinearLayout mDepartureItem;

    public TextView mDepartureValue;

    public LinearLayout mScheduledArrivalItem;

    public TextView mScheduledArrivalValue;

    public LinearLayout mArrivalTimeItem;

    public TextView mArrivalTimeValue;

    public LinearLayout mDepartureAirportItem;

    public TextView mDepartureAirportValue;

    public LinearLayout mDestinationAirportItem;

    public TextView mDestinationAirportValue;

    public LinearLayout mArrivalTerminalItem;

    public TextView mArrivalTerminalValue;

    public LinearLayout mArrivalGateItem;

    public TextView mArrivalGateValue;

    public LinearLayout mUrlListLayout;

    /**
     * Pass of the card that was last bound, set by onPageSelected and showCardAtIndex and read by
     * onPrepareOptionsMenu to refresh the edit menu; it stays null until some card with pass data
     * is bound.
     */
    public PassInfo mPassInfo;

    /**
     * False until showAllCards has bound a list once, and only while it is true does an empty list
     * close the screen, so an empty first result leaves the screen open; loadData sets it back to
     * false.
     */
    public boolean isListShowReady = false;

    /**
     * Created in loadData, reloaded by onNewIntent and released in onDestroy; both later calls
     * rely on onCreate having run loadData.
     */
    public OverSeaBoardingTicketDetailDataManager mDataManager;

    /**
     * Resets isListShowReady before a fresh manager starts loading, so the first list delivered
     * after this call cannot close the screen even if it is empty; loadPassData is then asked for
     * the pass named by currentPassType and currentPassId.
     */
    private void loadData() {
        LogC.info(LOG_TAG, "loadData", false);

        this.isListShowReady = false;

        this.mDataManager = new OverSeaBoardingTicketDetailDataManager(this);
        this.mDataManager.loadData();
        loadPassData(this.currentPassType, this.currentPassId);
    }

    private void setListeners() {
        LogC.info(LOG_TAG, "setListeners", false);

        // Only page selection drives the detail rows; the scroll and scroll-state callbacks are
        // left empty.
        this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                LogC.info(OverSeaBoardingTicketDetailActivity.LOG_TAG, "setListeners : onPageSelected position : " + position, false);

                // Stored before the lookup so that cardViewBeans and the pager stay on the same index.
                OverSeaBoardingTicketDetailActivity.this.currentIndex = position;
                // Resizes the pager to the height of the newly selected page before the rows below
                // it change.
                OverSeaBoardingTicketDetailActivity.this.mViewPager.updateHeightForPosition(position);

                // Each early return below leaves the detail rows showing the previous card while
                // the pager already shows the new one; the cause is logged and reported.
                CardViewBean cardViewBean = OverSeaBoardingTicketDetailActivity.this.cardViewBeans.get(OverSeaBoardingTicketDetailActivity.this.currentIndex);
                if (cardViewBean == null) {
                    LogC.warn(OverSeaBoardingTicketDetailActivity.LOG_TAG, "setListeners : cardViewBean == null", false);
                    OverSeaBoardingTicketDetailActivity.this.reportDetailLog("setListeners : cardViewBean == null");
                    return;
                }
                if (cardViewBean.getOrgData() == null) {
                    LogC.warn(OverSeaBoardingTicketDetailActivity.LOG_TAG, "setListeners : cardViewBean.getOrgData() == null", false);
                    OverSeaBoardingTicketDetailActivity.this.reportDetailLog("setListeners : cardViewBean.getOrgData() == null");
                    return;
                }
                Object orgData = cardViewBean.getOrgData();
                // If orgData is not a PassInfo, mPassInfo keeps whatever pass was bound before,
                // and the null check below fires only when none was bound yet.
                if (orgData instanceof PassInfo)
                    OverSeaBoardingTicketDetailActivity.this.mPassInfo = (PassInfo)orgData;
                if (OverSeaBoardingTicketDetailActivity.this.mPassInfo == null) {
                    LogC.warn(OverSeaBoardingTicketDetailActivity.LOG_TAG, "setListeners : mPassInfo == null", false);
                    OverSeaBoardingTicketDetailActivity.this.reportDetailLog("setListeners : mPassInfo == null");
                    return;
                }
                // The parsed pass updates currentPassType and currentPassId, so a later
                // showAllCards reselects this card after a reload.
                PassDataInfo passDataInfo = PassUtils.parsePassDataInfo(OverSeaBoardingTicketDetailActivity.this.mPassInfo);
                OverSeaBoardingTicketDetailActivity.this.currentPassType = passDataInfo.getPassTypeIdentifier();
                OverSeaBoardingTicketDetailActivity.this.currentPassId = passDataInfo.getOrganizationPassId();
                OverSeaBoardingTicketDetailActivity.this.initDetailView(cardViewBean, passDataInfo);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    private void initView() {
        LogC.info(LOG_TAG, "initView", false);

        // The adapter starts with no cards; showAllCards supplies them.
        this.mPagerAdapter = new OverSeaBoardingTicketDetailPagerAdapter(this, null);
        this.mViewPager = findViewById(R.id.vp_boarding_pass_viewpager);
        this.mViewPager.setAdapter(this.mPagerAdapter);
        // Lets pages draw outside their own bounds instead of being clipped, which works together
        // with the page margin set next.
        this.mViewPager.setClipChildren(false);
        this.mViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.margin_m));
        // Keeps up to three pages on each side of the current one alive, so nearby cards are not
        // rebuilt while swiping.
        this.mViewPager.setOffscreenPageLimit(3);

        this.mBannerView = findViewById(R.id.bv_boarding_pass_detail);
        this.mBannerView.setCornerImgWidthAndHeight(8.0F, 300, 100);

        this.mSequenceValue = findViewById(R.id.tv_desc_sequence_value);
        this.mConfirmNumberValue = findViewById(R.id.tv_desc_confirm_number_value);

        this.mSequenceItem = findViewById(R.id.ll_boarding_sequence);
        this.mConfirmNumberItem = findViewById(R.id.ll_confirm_number);

        this.mScheduledValue = findViewById(R.id.tv_desc_scheduled_value);
        this.mScheduledItem = findViewById(R.id.ll_scheduled_number);

        this.mDepartureItem = findViewById(R.id.ll_departure_number);
        this.mDepartureValue = findViewById(R.id.tv_desc_departure_value);

        this.mScheduledArrivalItem = findViewById(R.id.ll_scheduled_arrivad_time);
        this.mScheduledArrivalValue = findViewById(R.id.tv_scheduled_arrivad_time_value);

        this.mArrivalTimeItem = findViewById(R.id.ll_arrivad_time);
        this.mArrivalTimeValue = findViewById(R.id.tv_arrivad_time_value);

        this.mDepartureAirportItem = findViewById(R.id.ll_departure_airport);
        this.mDepartureAirportValue = findViewById(R.id.tv_departure_airport_value);

        this.mDestinationAirportItem = findViewById(R.id.ll_destination_airport);
        this.mDestinationAirportValue = findViewById(R.id.tv_destination_airport_value);

        this.mArrivalTerminalItem = findViewById(R.id.ll_arrival_terminal);
        this.mArrivalTerminalValue = findViewById(R.id.tv_arrival_terminal_value);

        this.mArrivalGateItem = findViewById(R.id.ll_arrival_gate);
        this.mArrivalGateValue = findViewById(R.id.tv_arrival_gate_value);

        this.mUrlListLayout = findViewById(R.id.ll_url_list);
    }

    /**
     * Static banner click handler shared by all instances; it only logs whether each of its three
     * arguments is empty and starts no navigation.
     */
    public static CardBanner.ClickCallBack mAdClickCallback = new CardBanner.ClickCallBack() {
            @Override
            public void onItemClick(String serviceCardId, String serviceCardName, String serviceCardType) {
                boolean isUrlList = TextUtils.isEmpty(serviceCardId);
                boolean ischeckIsEmpty = TextUtils.isEmpty(serviceCardName);
                boolean isCardNumList = TextUtils.isEmpty(serviceCardType);
                LogC.info("OVS_LTC_TAG_OverSeaBoardingTicketDetailActivity", "showBottomAdView : redirectUrl   isEmpry? : " + isUrlList, false);
                LogC.info("OVS_LTC_TAG_OverSeaBoardingTicketDetailActivity", "showBottomAdView : redirectName  isEmpry? : " + ischeckIsEmpty, false);
                LogC.info("OVS_LTC_TAG_OverSeaBoardingTicketDetailActivity", "showBottomAdView : serviceCardId isEmpry? : " + isCardNumList, false);
            }
        };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(LOG_TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_boarding_pass);
        initView();
        loadData();
        setListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.debug(LOG_TAG, "onDestroy");
        // mDataManager is set here because onCreate creates it in loadData.
        this.mDataManager.release();
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogC.info(LOG_TAG, "onNewIntent", false);
        super.onNewIntent(intent);
        // Reloads with the existing manager and leaves isListShowReady as it is, so if a list was
        // already shown and the reload yields no cards, showAllCards closes the screen.
        this.mDataManager.loadData();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);
        // Until a card has been bound there is no pass, so the edit menu stays as the superclass
        // prepared it.
        if (this.mPassInfo != null) {
            PassDataInfo passDataInfo = PassUtils.parsePassDataInfo(this.mPassInfo);
            updateEditMenu(passDataInfo);
        }
        return result;
    }

    /**
     * Replaces cardViewBeans on the calling thread. Selection and all view updates are posted to the UI
     * thread.
     */
    public void showAllCards(final List<CardViewBean> cardViewBeanList) {
        LogC.info(LOG_TAG, "Boarding showAllCardsList", false);

        // Clearing happens on the caller's thread; for null or empty input the list simply stays
        // empty, and the posted task below handles that case.
        this.cardViewBeans.clear();
        if (cardViewBeanList != null && !cardViewBeanList.isEmpty()) {
            this.cardViewBeans.addAll(cardViewBeanList);
        } else {
            LogC.warn(LOG_TAG, "Boarding showAllCardsList : list == null", false);
        }
        runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int listSize = OverSeaBoardingTicketDetailActivity.this.cardViewBeans.size();
                    LogC.info("OVS_LTC_TAG_OverSeaBoardingTicketDetailActivity", "Boarding showAllCardsList : listSize : " + listSize, false);

                    // Example: the first delivery is empty, so isListShowReady is false and the
                    // screen stays; the loop is skipped, the adapter receives no cards, and the
                    // index check below sends an error report instead of binding.
                    if (listSize == 0 && OverSeaBoardingTicketDetailActivity.this.isListShowReady) {
                        OverSeaBoardingTicketDetailActivity.this.finish();
                        return;
                    }
                    // Select the card whose pass id matches the current one, falling back to the first card
                    for (int i = 0; i < listSize; i++) {
                        CardViewBean cardViewBean = OverSeaBoardingTicketDetailActivity.this.cardViewBeans.get(i);
                        // A null entry does not stop the search, so later cards can still match.
                        if (cardViewBean == null) {
                            LogC.warn("OVS_LTC_TAG_OverSeaBoardingTicketDetailActivity", "Boarding showAllCardsList : cardViewBean == null, idx=" + i, false);
                            OverSeaBoardingTicketDetailActivity.this.currentIndex = 0;
                            continue;
                        }

                        PassInfo curPassInfo = PassUtils.getPassInfo(cardViewBean);
                        if (curPassInfo == null) {
                            LogC.warn("OVS_LTC_TAG_OverSeaBoardingTicketDetailActivity", "Boarding showAllCardsList : passInfo == null", false);
                            OverSeaBoardingTicketDetailActivity.this.currentIndex = 0;
                            continue;
                        }
                        PassDataInfo curPassDataInfo = PassUtils.parsePassDataInfo(curPassInfo);
                        // The match compares the organization pass id only; the pass type is not
                        // compared.
                        if (TextUtils.equals(OverSeaBoardingTicketDetailActivity.this.currentPassId, curPassDataInfo.getOrganizationPassId())) {
                            OverSeaBoardingTicketDetailActivity.this.currentIndex = i;
                            break;
                        }
                        // Reset on every miss, so currentIndex ends at the first matching index
                        // or at 0 if nothing matches. Example: passId matches the third of four
                        // cards, so currentIndex is 2.
                        OverSeaBoardingTicketDetailActivity.this.currentIndex = 0;
                    }

                    LogC.info("OVS_LTC_TAG_OverSeaBoardingTicketDetailActivity", "Boarding showAllCardsList : mCurrentCardIndex : " + OverSeaBoardingTicketDetailActivity.this.currentIndex, false);
                    // The adapter and pager get the same list, and the pager's page views come
                    // from the adapter, so heights stay aligned with pages.
                    OverSeaBoardingTicketDetailActivity.this.mPagerAdapter.setData(OverSeaBoardingTicketDetailActivity.this.cardViewBeans);
                    OverSeaBoardingTicketDetailActivity.this.mViewPager.setViewList(OverSeaBoardingTicketDetailActivity.this.mPagerAdapter.getItemViews());
                    OverSeaBoardingTicketDetailActivity.this.isListShowReady = true;

                    // With currentIndex 0 and an empty list, 0 > -1 holds, so the mismatch is
                    // reported and nothing is bound; showCardAtIndex relies on this guard.
                    if (OverSeaBoardingTicketDetailActivity.this.currentIndex > OverSeaBoardingTicketDetailActivity.this.cardViewBeans.size() - 1) {
                        OverSeaBoardingTicketDetailActivity.this.reportIndexError(OverSeaBoardingTicketDetailActivity.this.cardViewBeans);
                        return;
                    }
                    OverSeaBoardingTicketDetailActivity.this.showCardAtIndex(OverSeaBoardingTicketDetailActivity.this.cardViewBeans);
                }
            });
    }

    public final void reportIndexError(List<CardViewBean> cardViewBeanList) {
        // The message ends with the index and the size joined by '#', for example 0#0 for an empty
        // list.
        String errorMessage = "Boarding showAllCardsList : error currentIndex # listSize :" + this.currentIndex + "#" + cardViewBeanList.size();
        LogC.info(LOG_TAG, errorMessage, false);
        reportDetailLog(errorMessage);
    }

    /**
     * Precondition: currentIndex is within cardViewBeans (checked by the caller). Binds that card's
     * pass to the pager and detail rows.
     */
    public final void showCardAtIndex(List<CardViewBean> cardViewBeanList) {
        CardViewBean cardViewBean = this.cardViewBeans.get(this.currentIndex);
        if (cardViewBean == null) {
            LogC.warn(LOG_TAG, "Boarding showAllCardsList : cardViewBean == null", false);
            return;
        }
        this.mPassInfo = PassUtils.getPassInfo(cardViewBean);
        if (this.mPassInfo == null) {
            LogC.warn(LOG_TAG, "Boarding showAllCardsList : mPassInfo == null", false);
            return;
        }
        // Jumps to the chosen page without a scroll animation.
        this.mViewPager.setCurrentItem(this.currentIndex, false);
        PassDataInfo passDataInfo = PassUtils.parsePassDataInfo(this.mPassInfo);
        // Storing the type and id again keeps the next reload pointing at this card, even when it
        // was chosen by the fallback to index 0.
        this.currentPassType = passDataInfo.getPassTypeIdentifier();
        this.currentPassId = passDataInfo.getOrganizationPassId();
        // In the only shown call the argument is cardViewBeans itself, so this is the same bean
        // that was read above.
        initDetailView(cardViewBeanList.get(this.currentIndex), passDataInfo);
    }

    public final void initDetailView(CardViewBean cardViewBean, PassDataInfo passDataInfo) {
        LogC.info(LOG_TAG, "Boarding initDetailView", false);
        if (cardViewBean == null) {
            LogC.e(LOG_TAG, "initDetailView : passDataInfo is null");
            reportDetailLog("initDetailView : passDataInfo is null");
            return;
        }
        // The banner is set even when passDataInfo is null; in that case the field rows and links
        // keep their previous content.
        setBannerInfo(cardViewBean);
        if (passDataInfo != null) {
            bindFieldValues(passDataInfo);
            bindUrlList(passDataInfo);
        }
        // updateEditMenu is reached with passDataInfo even when it is null.
        updateEditMenu(passDataInfo);
    }

    public final void setBannerInfo(CardViewBean cardViewBean) {
        // Banner entries are built from the card's image list, and the log reports how many were
        // built.
        List bannerList = PassTicketDetailUtil.buildBannerBeans(cardViewBean.getCardImageInfoList());
        LogC.info(LOG_TAG, "Boarding setBannerInfo, size=" + bannerList.size(), false);
        PassTicketDetailUtil.showBannerAd(this, this.mBannerView, bannerList, mAdClickCallback);
    }

    public final void bindFieldValues(PassDataInfo passDataInfo) {
        // Each lookup below reads a named key from the pass fields, and setOptionalText hides the
        // row when the resulting text is empty.
        PassDataField headerFieldList = passDataInfo.getFields();
        String sequenceValue = PassUtils.getCommonValueByKey(headerFieldList, "boardingSequence");
        setOptionalText(sequenceValue, this.mSequenceValue, this.mSequenceItem);

        String confirmNumberValue = PassUtils.getAppendValueByKey(headerFieldList, "confirmationNumber");
        setOptionalText(confirmNumberValue, this.mConfirmNumberValue, this.mConfirmNumberItem);

        // Time rows take three steps: read the raw value, turn it into UTC epoch milliseconds,
        // then format it. Row visibility follows the formatted string, not the raw value, and the
        // three time rows after this one repeat the same steps.
        String scheduledValue = PassUtils.getTimeValueByKey(headerFieldList, "scheduledDepartureTime");
        long scheduledDate = TimeUtil.getUTCTimeMillis(scheduledValue);
        String scheduledStr = TimeUtil.getEnglishTimeStyle(scheduledDate);
        setOptionalText(scheduledStr, this.mScheduledValue, this.mScheduledItem);

        String departureValue = PassUtils.getTimeValueByKey(headerFieldList, "departureTime");
        long departureDate = TimeUtil.getUTCTimeMillis(departureValue);
        String departureStr = TimeUtil.getEnglishTimeStyle(departureDate);
        setOptionalText(departureStr, this.mDepartureValue, this.mDepartureItem);

        String scheduledArrivalValue = PassUtils.getTimeValueByKey(headerFieldList, "scheduledArrivalTime");
        long scheduledArrivalDate = TimeUtil.getUTCTimeMillis(scheduledArrivalValue);
        String scheduledArrivalStr = TimeUtil.getEnglishTimeStyle(scheduledArrivalDate);
        setOptionalText(scheduledArrivalStr, this.mScheduledArrivalValue, this.mScheduledArrivalItem);

        String arrivalValue = PassUtils.getTimeValueByKey(headerFieldList, "arrivalTime");
        long arrivalDate = TimeUtil.getUTCTimeMillis(arrivalValue);
        String arrivalStr = TimeUtil.getEnglishTimeStyle(arrivalDate);
        setOptionalText(arrivalStr, this.mArrivalTimeValue, this.mArrivalTimeItem);

        String departureAirportValue = PassUtils.getCommonValueByKey(headerFieldList, "departureCity");
        setOptionalText(departureAirportValue, this.mDepartureAirportValue, this.mDepartureAirportItem);

        String destinationAirportValue = PassUtils.getCommonValueByKey(headerFieldList, "arrivalCity");
        setOptionalText(destinationAirportValue, this.mDestinationAirportValue, this.mDestinationAirportItem);

        String arrivalTerminalValue = PassUtils.getCommonValueByKey(headerFieldList, "arrivalTerminal");
        setOptionalText(arrivalTerminalValue, this.mArrivalTerminalValue, this.mArrivalTerminalItem);

        String arrivalGateValue = PassUtils.getCommonValueByKey(headerFieldList, "arrivalGate");
        setOptionalText(arrivalGateValue, this.mArrivalGateValue, this.mArrivalGateItem);
    }

    public final void bindUrlList(PassDataInfo passDataInfo) {
        if (passDataInfo.getFields() == null) {
            LogC.warn(LOG_TAG, "passDataInfo == null or fields is null", false);
            return;
        }
        // The link fields are picked out of the same field list that each row view is later built
        // from.
        List<PassDataFieldInfo> tempUrlList = PassGlobalizationUtil.getUrlFields(passDataInfo.getFields());
        // Old link rows are removed before the empty check, so switching to a card with no links
        // leaves the area empty instead of showing the previous card's links.
        this.mUrlListLayout.removeAllViews();
        if (tempUrlList == null || tempUrlList.size() <= 0) {
            LogC.e(LOG_TAG, "UriList is null");
            return;
        }
        for (PassDataFieldInfo item : tempUrlList) {
            View tempItem = PassTicketDetailUtil.getUrlListItemView(this, passDataInfo.getFields(), item);
            // Fields for which no row view is built are skipped, so the child count can end up
            // lower than the list size.
            if (tempItem != null)
                this.mUrlListLayout.addView(tempItem);
        }
        // Hide the divider below the last url item
        if (this.mUrlListLayout.getChildCount() > 0) {
            View itemView = this.mUrlListLayout.getChildAt(this.mUrlListLayout.getChildCount() - 1);
            if (itemView != null) {
                CustomItemSingleView ui = itemView.findViewById(R.id.tv_oversea_detail_item_info);
                ui.setItemDividerVisible(false);
            }
        }
    }

    /**
     * Empty text hides the whole row with GONE, so it takes no space and the rows below move up;
     * non-empty text is written before the row is shown again, because the same rows are reused
     * for each card.
     */
    public final void setOptionalText(String value, TextView valueTextView, View itemView) {
        if (TextUtils.isEmpty(value)) {
            itemView.setVisibility(View.GONE);
        } else {
            valueTextView.setText(value);
            itemView.setVisibility(View.VISIBLE);
        }
    }
}
