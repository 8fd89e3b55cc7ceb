/*
 * Shows coupon passes as a swipeable pager of cards, each with a banner, detail, message,
 * use-range and URL-list sections, plus edit and remove menu actions. Loading starts in
 * handleIntent: the coupon data manager's callback and the pass query callback both post numbered
 * messages to LocalHandler, and all screen updates happen there. Message 0 replaces cardBeans,
 * rebuilds the adapter, moves to the card whose id matches passId and fills the sections for
 * currentCardIndex. Messages 1 to 3 show progress, poll until the requested pass is in the list,
 * and close the screen if its stored data is gone. The firstLoad flag is shared state that changes
 * how empty lists, page changes and repeated intents are handled.
 */
package com.huawei.wallet.pass.oversea.view.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.callback.QueryPassLoadCallback;
import com.huawei.wallet.base.pass.logic.PassDataManager;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.util.PassGlobalizationUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardCommonInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.commonview.CustomItemSingleView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.oversea.common.CardTypeGroup;
import com.huawei.wallet.pass.oversea.common.ui.JumpUtils;
import com.huawei.wallet.pass.oversea.common.ui.PassTicketDetailUtil;
import com.huawei.wallet.pass.oversea.coupon.CouponCardDataCallBack;
import com.huawei.wallet.pass.oversea.coupon.CouponCardDataManager;
import com.huawei.wallet.pass.oversea.coupon.CouponPagerAdapter;
import com.huawei.wallet.pass.oversea.operator.PassCardDeleteManager;
import com.huawei.wallet.pass.common.util.AdaptiveViewPager;
import com.huawei.wallet.pass.oversea.util.PassUtils;
import com.huawei.wallet.ui.BaseWalletActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Detail screen for coupon cards; handler, menu, cardBeans and currentCardIndex are the shared
 * state that the callbacks, menu actions and page listener all read and write.
 */
public class OverSeaCuponOffersDetailActivity extends BaseWalletActivity {

    /**
     * Pass id from the "PassId" extra; used to choose the starting card and by containsTargetPass
     * to decide when the progress indicator can be hidden.
     */
    private String passId;
    private TextView detailsValue;
    private RelativeLayout detailsMoreArrow;
    private View detailsDividerView;
    /**
     * Every asynchronous result is posted here so that views are only touched inside
     * handleMessage.
     */
    public LocalHandler handler;
    public CouponCardDataManager couponCardDataManager;
    private LinearLayout detailsLayout;
    private TextView messageValue;
    private TextView messageLabel;
    private RelativeLayout messageMoreArrow;
    private View messageDivider;
    private LinearLayout messagesLayout;
    private TextView disclaimerValue;
    private RelativeLayout disclaimerMoreArrow;
    private View disclaimerDivider;
    private LinearLayout disclaimerLayout;
    private LinearLayout urlListLayout;
    private AdaptiveViewPager viewPager;
    private CouponPagerAdapter pagerAdapter;
    private CardBanner banner;
    private List<CardViewBean> cardBeans;
    /**
     * Position in both cardBeans and the pager; set by page selection and by the id match in
     * showAllCardsList.
     */
    private int currentCardIndex = 0;
    /**
     * Stays true until the first card list has been shown or a delete is requested. While true, an
     * empty list is ignored, page changes do not redraw the sections, and handleIntent also runs
     * loadPass.
     */
    private boolean firstLoad = true;
    private PassCardDeleteManager cardDeleteManager;
    /**
     * Original max-line count of each expandable text view, recorded on first use so that a text
     * expanded by its more arrow can be collapsed again when another card is shown.
     */
    private final Map<TextView, Integer> defaultMaxLines = new HashMap<>();

    private String passType;

    private Menu menu;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Order matters: initViews also reads the intent and starts loading, so the pager must
        // exist before the page listener is attached.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_detail);
        initViews();
        initPageListener();
    }

    private void initViews() {
        showHead(R.string.ps_coupon_detail);
        viewPager = findViewById(R.id.vp);
        // Keeps up to three pages on each side of the current one built, so nearby cards are not
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);
        addViewPagerLayoutListener();
        detailsValue = (TextView) findViewById(R.id.tv_oversea_card_message_item_value_details);
        detailsMoreArrow =
                findViewById(R.id.rl_oversea_card_message_item_more_arrow_contains_details);
        detailsDividerView = findViewById(R.id.view_oversea_card_message_item_divider_details);
        detailsLayout = (LinearLayout) findViewById(R.id.ll_details);
        messageValue = (TextView) findViewById(R.id.tv_oversea_card_message_item_value_messege);
        messageLabel = (TextView) findViewById(R.id.tv_oversea_card_message_item_label_messege);
        messageMoreArrow =
                findViewById(R.id.rl_oversea_card_message_item_more_arrow_contains_messege);
        messageDivider = findViewById(R.id.view_oversea_card_message_item_divider_messege);
        messagesLayout = (LinearLayout) findViewById(R.id.ll_messages);
        disclaimerValue = (TextView) findViewById(R.id.tv_oversea_card_message_item_value_discaimer);
        disclaimerMoreArrow =
                findViewById(R.id.rl_oversea_card_message_item_more_arrow_contains_discaimer);
        disclaimerDivider = findViewById(R.id.view_oversea_card_message_item_divider_discaimer);
        disclaimerLayout = (LinearLayout) findViewById(R.id.ll_discaimer);
        urlListLayout = (LinearLayout) findViewById(R.id.ll_url_list);
        banner = findViewById(R.id.coupon_pic_bannar);
        banner.setCornerImgWidthAndHeight(8.0f, 310, 130);

        // Created before handleIntent runs, because the data callback posts to it. Handler's
        // no-argument constructor binds to the current thread's looper, which is the main thread
        // during onCreate.
        handler = new LocalHandler(this);
        cardDeleteManager = new PassCardDeleteManager(this);
        Intent intent = getIntent();
        handleIntent(new SafeIntent(intent));
    }

    private void addViewPagerLayoutListener() {
        VpOnGlobalLayoutListener vpOnGlobalLayoutListener = new VpOnGlobalLayoutListener();
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(vpOnGlobalLayoutListener);
    }

    /**
     * Once the pager's parent is a LinearLayout, turns off child clipping on the parent and gives
     * the pager MATCH_PARENT size centred horizontally, then unregisters itself. If the parent is
     * another type, it stays registered and checks again on every layout pass.
     */
    class VpOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private VpOnGlobalLayoutListener() {
        }

        @Override
        public void onGlobalLayout() {
            LogC.debug("OverSeaCuponOffersDetailActivity", "VpOnGlobalLayoutListener onGlobalLayout start");
            View parent = (View) viewPager.getParent();
            if (parent instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) parent;
                linearLayout.setClipChildren(false);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                viewPager.setLayoutParams(layoutParams);
                LogC.debug("OverSeaCuponOffersDetailActivity", "VpOnGlobalLayoutListener removeOnGlobalLayoutListener");
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * Called from onCreate and onNewIntent. Each call builds a new coupon data manager and reloads
     * the card list; the notification source only adds an analytics event with the pass type and
     * id.
     */
    private void handleIntent(Intent intent) {
        passId = intent.getStringExtra("PassId");
        passType = intent.getStringExtra("PassType");
        String source = intent.getStringExtra("source");
        if ("from_notification".equals(source)) {
            BaseHianalyticsUtil.reportEvent("WalletKitApp_081003",
                    "passTypeId:" + passType + ", passId:" + passId);
        }
        couponCardDataManager = new CouponCardDataManager(this, new CouponCardDataCallBack() {
            @Override
            public void success(List<CardViewBean> cardList) {
                // On the first load an empty result is only logged and the screen stays open.
                // After a card list has been shown or a delete was requested, an empty list means
                // nothing is left to show, so the activity closes.
                if (null == cardList || 0 >= cardList.size()) {
                    if (firstLoad) {
                        LogC.info("OverSeaCuponOffersDetailActivity", "list is null", false);
                        return;
                    }
                    finish();
                    return;
                }

                // The list travels as message 0 so that the pager and sections are rebuilt in
                // LocalHandler rather than on the callback's thread.
                Message msg = handler.obtainMessage();

                msg.obj = cardList;
                msg.what = 0;

                handler.sendMessage(msg);
            }

            @Override
            public void fail(int errorCode) {
                LogC.info("OverSeaCuponOffersDetailActivity", "load cards fail, errorCode:" + errorCode, false);
            }
        });
        couponCardDataManager.loadData();
        // The single-pass query, and the progress and polling messages it triggers, only run until
        // the first card list has been shown.
        if (firstLoad) {
            loadPass(passType, passId);
        }
    }

    private void initPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Records the page and refreshes the edit item. During the first load, message 0 draws
            // the sections itself, so the redraw here runs only afterwards. It clears old texts,
            // resizes the pager to the new page and refills every section.
            @Override
            public void onPageSelected(int arg0) {
                currentCardIndex = arg0;
                updateEditVisibility();
                if (!firstLoad) {
                    clearDetailTexts();
                    viewPager.updateHeightForPosition(currentCardIndex);
                    viewPager.setViewList(pagerAdapter.getViewList());
                    showCard(currentCardIndex);
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Linear scan of cardBeans for a card whose pass id equals passId; returns false for a null or
     * empty list.
     */
    private boolean containsTargetPass() {
        boolean containsTarget = false;
        if (null != cardBeans && 0 < cardBeans.size()) {
            for (CardViewBean listBean : cardBeans) {
                if (listBean.getCardPassId().equals(passId)) {
                    containsTarget = true;
                    break;
                }
            }
        }
        return containsTarget;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        LogC.info("OverSeaCuponOffersDetailActivity", "onPrepareOptionsMenu", false);
        // Keeps the menu so that later card loads and page changes can adjust its items without
        // waiting for the next prepare call.
        this.menu = menu;
        updateOptionsMenu();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        LogC.info("OverSeaCuponOffersDetailActivity", "onCreateOptionsMenu", false);
        getMenuInflater().inflate(R.menu.oversea_card_menu_item, menu);
        OverSeaCardDetialMenuUtil.setIconTitleForLowVersion(this, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        LogC.info("OverSeaCuponOffersDetailActivity", "onMenuItemSelected", false);
        int menuId = item.getItemId();

        // Only the edit and remove items have handling here; every item, including these two, then
        // goes on to the superclass.
        if (menuId == R.id.oversea_card_menu_item_edit) {
            editCard();
        } else if (menuId == R.id.oversea_card_menu_item_remove) {
            removeCard();
        }
        return super.onMenuItemSelected(featureId, item);
    }

    /**
     * Shows and enables every item first, then updateEditVisibility hides help and sets edit per
     * card, so the per-card rules win over the blanket reset.
     */
    public void updateOptionsMenu() {
        if (menu == null) {
            return;
        }

        int itemCount = menu.size();

        for (int i = 0; i < itemCount; i++) {
            menu.getItem(i).setVisible(true);
            menu.getItem(i).setEnabled(true);
        }
        LogC.info("OverSeaCuponOffersDetailActivity", "optionsMenu visiable", false);

        updateEditVisibility();
    }

    /**
     * Works only when the index is in range and the card's original data is a PassInfo; its
     * PassDataInfo goes to the edit screen under the coupon group.
     */
    private void editCard() {
        if (cardBeans != null && currentCardIndex < cardBeans.size()) {
            CardViewBean currentCard = cardBeans.get(currentCardIndex);
            if (currentCard != null) {
                Object data = currentCard.getOrgData();
                if (data instanceof PassInfo) {
                    PassInfo passInfo = (PassInfo) data;
                    JumpUtils.jumpToEdit(this, CardTypeGroup.COUPON, passInfo.getPassDataInfo());
                }
            }
        }
    }

    /**
     * Picks the card to open by comparing each card's organization pass id with passId. Because
     * every miss resets the index to 0, a list [A, B, C] with passId matching B gives 0 after A
     * and then 1 with a break. With no match the index ends at 0. A null card or pass info stops
     * the loop early without moving the pager. Activity.runOnUiThread runs the task at once when
     * called on the main thread, so from message 0 the index is updated before
     * updateHeightForPosition and showCard use it.
     */
    private void showAllCardsList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int listSize = cardBeans.size();
                LogC.info("OverSeaCuponOffersDetailActivity", "Boarding showAllCardsList : listSize : " + listSize, false);
                if (0 == listSize) {
                    finish();
                    return;
                }

                CardViewBean cardViewBean;
                PassInfo passInfo;
                for (int idx = 0; idx < listSize; idx++) {
                    cardViewBean = cardBeans.get(idx);
                    if (null == cardViewBean) {
                        LogC.error("OverSeaCuponOffersDetailActivity", "Boarding showAllCardsList : cardViewBean == null, idx=" + idx, false);
                        return;
                    }

                    passInfo = PassUtils.getPassInfo(cardViewBean);
                    if (null == passInfo) {
                        LogC.error("OverSeaCuponOffersDetailActivity", "Boarding showAllCardsList : passInfo == null", false);
                        return;
                    }
                    PassDataInfo passDataInfo = PassUtils.getPassDataInfo(passInfo);
                    if (TextUtils.equals(passId, passDataInfo.getOrganizationPassId())) {
                        currentCardIndex = idx;
                        break;
                    } else {
                        currentCardIndex = 0;
                    }
                }

                LogC.info("OverSeaCuponOffersDetailActivity", "Boarding showAllCardsList : mCurrentCardIndex : " + currentCardIndex, false);

                viewPager.setCurrentItem(currentCardIndex);

                updateEditVisibility();
            }
        });
    }

    /**
     * Does nothing until a menu has been prepared. With at least one card, help is always hidden
     * and edit is shown only when JumpUtils.isEditable accepts the current card's PassDataInfo.
     */
    private void updateEditVisibility() {
        if (menu == null) {
            return;
        }
        if (cardBeans != null && cardBeans.size() > 0) {
            menu.findItem(R.id.oversea_card_menu_item_help).setVisible(false);
            CardViewBean cardViewBean = cardBeans.get(currentCardIndex);
            if (null == cardViewBean) {
                LogC.error("OverSeaCuponOffersDetailActivity", "cardViewBean is null", false);
                return;
            }
            PassInfo passInfo = PassUtils.getPassInfo(cardViewBean);
            if (null == passInfo) {
                LogC.error("OverSeaCuponOffersDetailActivity", "passInfo is null", false);
                return;
            }
            PassDataInfo passDataInfo = PassUtils.getPassDataInfo(passInfo);
            boolean editable = JumpUtils.isEditable(passDataInfo);
            menu.findItem(R.id.oversea_card_menu_item_edit).setVisible(editable);
            super.onPrepareOptionsMenu(menu);
        }
    }

    @Override
    public void onDestroy() {
        // Drops queued messages, including the message-2 polling loop that otherwise keeps
        // reposting itself.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Deletes the current card by its own id and type; the local passId shadows the field, so the
     * field still names the originally requested pass. Setting firstLoad to false means the reload
     * that follows will close the screen if the list comes back empty.
     */
    private void removeCard() {
        if (cardBeans != null && cardBeans.size() > currentCardIndex) {
            CardViewBean cardViewBean = cardBeans.get(currentCardIndex);
            String passTypeId = cardViewBean.getCardPassType();
            String passId = cardViewBean.getCardPassId();
            cardDeleteManager.delete(passId, passTypeId);
            firstLoad = false;
        }
    }

    private void clearDetailTexts() {
        // Clears the three expandable texts so a card whose sections are hidden does not keep the
        // previous card's text.
        detailsValue.setText(null);
        messageValue.setText(null);
        disclaimerValue.setText(null);
    }

    /**
     * Fills every section for one card: banner images from the card's image info list, then
     * details, first message, use range and URL list. Returns early when there are no cards.
     */
    private void showCard(int currentIndex) {
        if (null == cardBeans || 0 >= cardBeans.size()) {
            LogC.info("OverSeaCuponOffersDetailActivity",
                    "listCouponBeans is null", false);
            return;
        }

        // Load banner info
        List<BaseServiceCardBean> servicesList =
                PassTicketDetailUtil.getCardBannerData(cardBeans.get(currentIndex).getCardImageInfoList());
        PassTicketDetailUtil.showBottomAdView(this, banner, servicesList, new BannerCallback());

        showDetails(currentIndex);
        showMessages(currentIndex);
        showUseRange(currentIndex);
        // Set the PassDataInfo fields to the view
        showFieldList(currentIndex);
    }

    /**
     * The URL list is emptied before the empty check, so a card with no localized URL entries
     * shows no rows from the previous card. Each field that produces a row view is added, and the
     * last row's divider is hidden.
     */
    private void showFieldList(int currentIndex) {
        PassInfo passInfo = PassUtils.getPassInfo(cardBeans.get(currentIndex));
        if (null == passInfo) {
            LogC.error("OverSeaCuponOffersDetailActivity", "passInfo == null", false);
            return;
        }

        // ItemFields
        PassDataInfo passDataInfo = PassUtils.getPassDataInfo(passInfo);
        if (passDataInfo == null || passDataInfo.getFields() == null) {
            LogC.error("OverSeaCuponOffersDetailActivity", "passDataInfo == null or fields is null", false);
            return;
        }
        PassDataField fields = passDataInfo.getFields();
        List<PassDataFieldInfo> list = PassGlobalizationUtil.getUrlListLocalizedList(fields);

        urlListLayout.removeAllViews();
        if (null == list || list.size() <= 0) {
            LogC.logError("OverSeaCuponOffersDetailActivity", "UriList is null");
            return;
        }
        View child = null;
        for (int j = 0; j < list.size(); j++) {
            child = PassTicketDetailUtil.getUrlListItemView(this, fields, list.get(j));
            if (child != null) {
                urlListLayout.addView(child);
            }
        }
        if (urlListLayout.getChildCount() > 0) {
            View lastChild = urlListLayout.getChildAt(urlListLayout.getChildCount() - 1);
            if (lastChild != null) {
                // Assumes each row contains a CustomItemSingleView with this id.
                CustomItemSingleView customItemSingleView = (CustomItemSingleView) lastChild
                        .findViewById(R.id.tv_oversea_detail_item_info);
                customItemSingleView.setItemDividerVisible(false);
            }
        }
    }

    private void showDetails(int currentIndex) {
        // An empty or null details string hides the whole details block.
        String details = cardBeans.get(currentIndex).getDetails();
        if (!TextUtils.isEmpty(details)) {
            detailsValue.setText(details);
            detailsDividerView.setVisibility(View.VISIBLE);
            setupEllipsisToggle(detailsMoreArrow, detailsValue);
            detailsLayout.setVisibility(View.VISIBLE);
        } else {
            detailsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first message entry is shown, and its label is set together with its value. The
     * block is hidden when the list is null or empty, or when that first value is empty.
     */
    private void showMessages(int currentIndex) {
        if (null == cardBeans.get(currentIndex).getCardMessageInfoList()
                || 0 >= cardBeans.get(currentIndex).getCardMessageInfoList().size()) {
            messagesLayout.setVisibility(View.GONE);
        } else {
            String messageValueStr =
                    cardBeans.get(currentIndex).getCardMessageInfoList().get(0).getValue();
            String messageLabelStr =
                    cardBeans.get(currentIndex).getCardMessageInfoList().get(0).getLabel();
            if (TextUtils.isEmpty(messageValueStr)) {
                messagesLayout.setVisibility(View.GONE);
            } else {
                messageValue.setText(messageValueStr);
                messageLabel.setText(messageLabelStr);
                messageDivider.setVisibility(View.VISIBLE);
                setupEllipsisToggle(messageMoreArrow, messageValue);
                messagesLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showUseRange(int currentIndex) {
        // The card's use-range text fills the section that uses the disclaimer views.
        final String useRange = cardBeans.get(currentIndex).getGetUseRangeContent();
        if (TextUtils.isEmpty(useRange)) {
            disclaimerLayout.setVisibility(View.GONE);
        } else {
            disclaimerValue.setText(useRange);
            disclaimerDivider.setVisibility(View.VISIBLE);
            setupEllipsisToggle(disclaimerMoreArrow, disclaimerValue);
            disclaimerLayout.setVisibility(View.VISIBLE);
        }
    }

    // To decide if need hide or show the more arrow
    private void setupEllipsisToggle(final RelativeLayout moreLayout, final TextView textView) {
        // First call for a view stores its current max lines; later calls restore that value,
        // undoing the Integer.MAX_VALUE set by an earlier tap on the more arrow. A new listener is
        // then added to measure the text after the next layout.
        Integer maxLines = defaultMaxLines.get(textView);
        if (maxLines == null) {
            defaultMaxLines.put(textView, textView.getMaxLines());
        } else {
            textView.setMaxLines(maxLines);
        }
        ViewTreeObserver observer = textView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new GlobalLayoutListener(observer, moreLayout, textView));
    }

    private void loadPass(String passTypeName, String passTypeId) {
        // Queried with the field values passType and passId, in that order; progress goes to
        // handler messages 1 to 3 through QryPassLoadCallback.
        new PassDataManager(this).queryPassDataByPassId(passTypeName, passTypeId, new QryPassLoadCallback());
    }

    /**
     * Message codes: 0 carries a new card list, 1 shows loading progress, 2 polls until the
     * requested pass is in cardBeans, and 3 closes the screen if the pass data is missing.
     * Messages are ignored once the weakly held activity has been collected.
     */
    class LocalHandler extends Handler {
        private WeakReference<OverSeaCuponOffersDetailActivity> activityRef;

        public LocalHandler(OverSeaCuponOffersDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OverSeaCuponOffersDetailActivity ticketDetailActivity =
                    activityRef.get();
            if (null == ticketDetailActivity) {
                LogC.info("OverSeaCuponOffersDetailActivity",
                        "OverSeaCuponOffersDetailActivity is null", false);
                return;
            }

            switch (msg.what) {
                case 0:
                    clearDetailTexts();
                    cardBeans = new ArrayList<>();
                    cardBeans.clear();
                    // The list object from the message replaces cardBeans, and a fresh adapter is
                    // built for every delivered list.
                    cardBeans = (List<CardViewBean>) msg.obj;
                    pagerAdapter = new CouponPagerAdapter(OverSeaCuponOffersDetailActivity.this);
                    viewPager.setAdapter(pagerAdapter);
                    pagerAdapter.setData(cardBeans);
                    showAllCardsList();
                    viewPager.updateHeightForPosition(currentCardIndex);
                    viewPager.setViewList(pagerAdapter.getViewList());
                    // Cleared before showCard so that later page selections redraw the sections
                    // themselves.
                    firstLoad = false;
                    showCard(currentCardIndex);
                    break;
                case 1:
                    LogC.info("OverSeaCuponOffersDetailActivity", "handler onload", false);
                    showProgress(
                            getResources().getString(R.string.wallet_main_loading));
                    break;
                case 2:
                    // Hides progress once the requested pass is in the card list; otherwise it
                    // reposts itself every 50 ms. The loop has no limit and ends only when the
                    // pass appears or onDestroy removes pending messages.
                    if (containsTargetPass()) {
                        LogC.info("OverSeaCuponOffersDetailActivity",
                                "handler onsuccess is taget is true", false);
                        cancelProgress();
                    } else {
                        LogC.info("OverSeaCuponOffersDetailActivity",
                                "handler onsuccess is taget is false", false);
                        handler.sendEmptyMessageDelayed(2, 50L);
                    }
                    break;
                case 3:
                    LogC.info("OverSeaCuponOffersDetailActivity", "handler onfinish", false);
                    // Closes the screen when no stored data exists for the pass type and id, or
                    // when its data string is empty.
                    final IPassData iPassData =
                            getPassData(passType, passId);
                    if (iPassData == null || TextUtils.isEmpty(iPassData.getPassData())) {
                        LogC.info("OverSeaCuponOffersDetailActivity", "iPassData is null", false);
                        finish();
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Decides after layout whether a text view is cut off. If the last visible line has ellipsized
     * characters, the more arrow is shown, and tapping it lifts the line limit and hides the
     * arrow; otherwise the arrow is hidden. For example, with a limit of 3 lines and text needing
     * 5, the third line is ellipsized, so the arrow appears.
     */
    static class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private TextView textView;
        private ViewTreeObserver observer;
        private RelativeLayout moreLayout;

        public GlobalLayoutListener(ViewTreeObserver observer, RelativeLayout moreLayout,
                TextView textView) {
            this.textView = textView;
            this.observer = observer;
            this.moreLayout = moreLayout;
        }

        @Override
        public void onGlobalLayout() {
            Layout layout = textView.getLayout();
            // No layout yet means nothing can be measured; the listener stays registered and tries
            // again on the next layout pass.
            if (layout == null) {
                return;
            }
            int ellipsisCount =
                    layout.getEllipsisCount(textView.getLineCount() - 1);

            if (ellipsisCount <= 0) {
                moreLayout.setVisibility(View.GONE);
            } else {
                moreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        textView.setMaxLines(Integer.MAX_VALUE);
                        moreLayout.setVisibility(View.GONE);
                    }
                });
                moreLayout.setVisibility(View.VISIBLE);
            }
            // The observer captured at registration can stop being alive after the view is
            // reattached, and removing from a dead observer throws, so the alive check comes
            // first.
            if (observer.isAlive()) {
                observer.removeOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * Turns each pass-query stage into its handler message: onLoad becomes 1, onSuccess becomes 2
     * and onFinish becomes 3.
     */
    class QryPassLoadCallback implements QueryPassLoadCallback {
        private QryPassLoadCallback() {
        }

        @Override
        public void onLoad() {
            LogC.info("OverSeaCuponOffersDetailActivity",
                    " QueryPassLoadCallback  is  onLoad", false);
            Message msg = handler.obtainMessage();
            msg.what = 1;
            handler.sendMessage(msg);
        }

        @Override
        public void onFinish() {
            LogC.info("OverSeaCuponOffersDetailActivity",
                    " QueryPassLoadCallback  is  onFinish", false);
            Message msg = handler.obtainMessage();
            msg.what = 3;
            handler.sendMessage(msg);
        }

        @Override
        public void onSuccess() {
            LogC.info("OverSeaCuponOffersDetailActivity",
                    " QueryPassLoadCallback  is  onSuccess", false);
            Message msg = handler.obtainMessage();
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }

    /**
     * Banner taps only log whether the redirect URL, name and service card id are empty; no
     * navigation happens.
     */
    static class BannerCallback implements CardBanner.ClickCallBack {
        private BannerCallback() {

        }

        @Override
        public void onItemClick(String redirectUrl, String redirectName, String serviceCardId) {
            boolean urlisEmpty = TextUtils.isEmpty(redirectUrl);
            boolean serviceCardIdisEmpty = TextUtils.isEmpty(serviceCardId);
            boolean nameEmpty = TextUtils.isEmpty(redirectName);
            LogC.info("OverSeaCuponOffersDetailActivity",
                    "showBottomAdView : redirectUrl   isEmpry? : " + urlisEmpty, false);
            LogC.info("OverSeaCuponOffersDetailActivity",
                    "showBottomAdView : serviceCardId isEmpry? : " + serviceCardIdisEmpty, false);
            LogC.info("OverSeaCuponOffersDetailActivity",
                    "showBottomAdView : redirectName  isEmpry? : " + nameEmpty, false);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Repeats the intent handling for the new extras: the pass id and type are replaced and
        // the card list reloads. The single-pass query is skipped if a card list has already been
        // shown.
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Builds a new IPassManagerImpl for each lookup and returns its result unchanged, which may be
     * null.
     */
    private IPassData getPassData(String passTypeName, String passTypeId) {
        IPassManagerImpl iPassManagerImpl = new IPassManagerImpl();
        return iPassManagerImpl.getPassData(passTypeName, passTypeId);
    }
}
