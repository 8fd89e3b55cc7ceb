/*
 * Runs a gift-card detail screen inside an Activity. It binds the views, takes the pass id and
 * type from the launch intent, and loads shopping-card pass data on a background pool. On the
 * callback it sorts the cards and, on the UI thread, picks the current card, fills the pager and
 * refreshes the balance, buttons and rebate panel. funList and currentCardIndex are shared by
 * nearly every method and are indexed directly, so handleData must run before paging, clicks or
 * deletion. Balance queries and deletion run on the pool, and two inner callbacks post their
 * results back through runOnUiThread.
 */
package com.huawei.wallet.pass.giftcard.view.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.common.CountryToCurrencyUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.carddetail.CardDetailView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.marketing.MarketPaymentInfoUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.scanqrcodesdk.JSONHelper;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.common.util.PassUiUtils;
import com.huawei.wallet.pass.common.util.PassUtils;
import com.huawei.wallet.pass.giftcard.model.FuncItemInfo;
import com.huawei.wallet.pass.giftcard.model.GiftCardDetailFunBean;
import com.huawei.wallet.pass.giftcard.view.util.GiftCardUtil;
import com.huawei.wallet.pass.membership.airline.ui.detail.GiftCardDetailPagerAdapter;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.membership.mall.MembershipPassChangeListenerUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.DeleteTrusteeshipPassManager;
import com.huawei.wallet.passcommon.base.passtrusteeship.TrusteeshipUiOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.business.passui.cardholdergroup.MappingRulePreprocessor;
import com.huawei.wallet.passcommon.business.swipemarketpayment.PassDynamicBean;
import com.huawei.wallet.passcommon.business.swipemarketpayment.PassDynamicUpdateCallBack;
import com.huawei.wallet.passcommon.business.swipemarketpayment.PassDynamicUpdateManager;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.share.PassRebatingActivity;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftCardDetailViewManager {
    public static final String TAG = "GiftCardDetailViewManager";

    /**
     * Pass id of the card being shown. It is seeded from the "PassId" intent extra only while
     * empty, matched in handleData against each card's transaction id, and replaced by selectCard
     * and onStartState.
     */
    public String transactionId;

    /**
     * Pass type seeded from the "PassType" extra. selectCard replaces it with the type identifier
     * parsed from the selected card's data, and performDeleteCard uses it for both local deletes.
     */
    public String passType;

    public Activity activity;

    public ClickListenerUtil clickListenerUtil;

    public IPassManagerImpl passManager;

    public OneByOneViewPager viewPager;

    public GiftCardDetailPagerAdapter pagerAdapter;

    public HwDotsPageIndicator pageIndicator;

    public View loadingView;

    public HwTextView endTimeView;

    public HwTextView moneySumView;

    public TextView passRebateStatusView;

    public RelativeLayout passRebateLayout;

    /**
     * Buttons for the current card; refreshButtonList rebuilds the list from scratch and
     * refreshIcons draws it.
     */
    public LinkedList<FuncItemInfo> funcItemList = new LinkedList<>();

    /**
     * Index into funList of the shown card. It stays -1 until handleData picks one, and
     * requestDeleteGiftCard and onStartState test for that before indexing.
     */
    public int currentCardIndex = -1;

    /**
     * Sorted card beans from the latest load, assigned only on the UI thread inside
     * passDataCallback.
     */
    public List<GiftCardDetailFunBean> funList = new ArrayList<>();

    /**
     * Bound to the looper of the thread that constructs this manager, then passed to the
     * trusteeship uploader in uploadTrusteeshipPass.
     */
    public Handler handler;

    /**
     * True when the current card's rebate status is "1". refreshBottomDetailView and
     * refreshButtonList recompute it per card; it blocks the pay action and selects state 3 in
     * updateCardState.
     */
    public boolean isRebating = false;

    public PassDynamicUpdateManager dynamicUpdateManager;

    /**
     * Balance and pay code from the last successful dynamic query for the shown card. They are
     * null until a reply arrives, and onItemClickPay passes them to the payment-code screen.
     */
    public String balance;

    public String payCode;

    /**
     * Set when the pay button leaves for a payment screen; onStartState then rebuilds the whole
     * screen once and clears it.
     */
    public boolean jumpToPayFlag;

    public TrusteeshipUiOperator trusteeshipUiOperator;

    public CardDetailView cardDetailView;

    /**
     * Last requested visibility of the divider, kept apart from line1View because callers can set
     * it before initDetailView looks the divider up. Declared volatile, so writes are visible
     * across threads.
     */
    public volatile int line1Visibility;

    public View line1View;

    /**
     * Serial of the card's attached sub pass, copied from the current bean by handleData and
     * selectCard. The trusteeship check and deletion query the local pass store with it.
     */
    public String attachPassId;

    /**
     * Sends a message tagged with this class's name to analytics at once under a fixed key; most
     * branches below call it next to their log lines.
     */
    public static void reportLog(String message) {
        BaseHianalyticsUtil.reportLogImmediately("key_report_gift_detail",
                TAG + " : " + message);
    }

    /**
     * Receives loaded pass data from the pass manager for both loadPassDataByIds and loadPassList.
     * Converting and sorting run on the calling thread; only the list swap and handleData are
     * posted to the UI thread, so view work stays off the loader thread.
     */
    public IPassDataCallback passDataCallback = new IPassDataCallback() {
        @Override
        public void onPassDataLoaded(List<IPassData> passDataInfoList) {
            // Without an activity there is nothing to convert for or post to, so the result is
            // dropped.
            if (activity == null) {
                LogC.error(TAG, "subscribePassData notifyResult ctivityactivity is null ");
                return;
            }
            List<GiftCardDetailFunBean> loadedList =
                    MembershipPassUtils.changeBeanToGiftList(passDataInfoList, activity);
            String info = "subscribePassData notifyResult start sizesInfo = " + passDataInfoList.size()
                          + "#" + loadedList.size();
            LogC.info(TAG, info);
            reportLog(info);
            final List<GiftCardDetailFunBean> sortedList = GiftCardUtil.sortGiftCardList(loadedList);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The list is swapped and consumed in one UI-thread task, so handleData always
                    // sees the freshly sorted cards.
                    funList = sortedList;
                    handleData();
                }
            });
        }
    };

    /**
     * Construction does all setup at once: views are bound and the background load starts, so the
     * activity's layout must already be set or the view lookups return null.
     */
    public GiftCardDetailViewManager(Activity cardDetailActivity) {
        initManagers(cardDetailActivity);
    }

    /**
     * Opens the transaction list with the current card's URL only when the clicked button's name
     * equals the card's transaction name. refreshIcons calls this and onItemClickPay for every
     * click, and each acts only on its own name.
     */
    public final void onItemClickTransaction(String oprKey) {
        GiftCardDetailFunBean funBean = funList.get(currentCardIndex);
        String transactionName = funBean.getTransactionName();
        String url = funBean.getTransactionUrl();
        if (!TextUtils.isEmpty(transactionName) && transactionName.equals(oprKey)) {
            LogC.info(TAG, "itemClick, jumpTo TransactionListActivity");
            reportLog("itemClick, jumpTo TransactionListActivity");
            MembershipJumpUtils.jumpToWalMartTransactionListActivity(activity, url, transactionName);
        }
    }

    /**
     * Pushes deletion to the pool so the remote and local deletes in performDeleteCard stay off
     * the UI thread.
     */
    public void deleteGiftCardAsync() {
        ThreadPoolFactory.executeByType(10010, TAG,
                "deleteGiftCard", new Runnable() {
                    @Override
                    public void run() {
                        deleteGiftCardOnBackground();
                    }
                });
    }

    /**
     * Re-downloads the attached sub card on the pool; flushSubCardIfNeeded calls this when the
     * queried balance differs from the stored one.
     */
    public final void flushAndDownloadSubCard(final PassDataInfo passDataInfo,
            final GiftCardDetailFunBean funBean) {
        ThreadPoolFactory.executeByType(10010, TAG,
                "flushAndDownLoadSubCard", new Runnable() {
                    @Override
                    public void run() {
                        GiftCardUtil.downLoadPass(activity, createSubCardPassInfo(passDataInfo, funBean));
                    }
                });
    }

    /**
     * Builds the minimal request for the sub card. The web service URL comes from the main pass,
     * the type and serial come from the bean's pass type and attached pass id, and the
     * authorization token is taken from GiftCardUtil.cfgUrl.
     */
    public final PassDataInfo createSubCardPassInfo(PassDataInfo passInfo, GiftCardDetailFunBean funBean) {
        PassDataInfo subPassInfo = new PassDataInfo();
        subPassInfo.setAuthorizationToken(GiftCardUtil.cfgUrl);
        subPassInfo.setWebServiceURL(passInfo.getWebServiceURL());
        subPassInfo.setPassTypeIdentifier(funBean.getPassType());
        subPassInfo.setSerialNumber(funBean.getAttachPassId());
        return subPassInfo;
    }

    /**
     * Applies a freshly loaded funList to the screen, and the order matters. The index is chosen
     * before attachPassId and the adapter are set. updatePageIndicator resets the pager to item 0,
     * so the current item is set after it. The detail view and trusteeship check read the bean at
     * the chosen index.
     */
    public final void handleData() {
        LogC.info(TAG, "handleData begin");
        // No cards means nothing to show, so the screen closes rather than indexing an empty list
        // below.
        if (funList.size() == 0) {
            LogC.error(TAG, "handleData funList.size() == 0, finish");
            activity.finish();
            return;
        }

        // Each miss writes 0 and a match writes its index and stops, so the result is the first
        // matching card or 0. Example: with the wanted id at index 2, the loop writes 0, 0, then 2
        // and breaks; with no match it ends at 0.
        for (int i = 0; i < funList.size(); i++) {
            PassInfo passInfo = null;
            // A card with no PassInfo compares as an empty id.
            String currTransactionId = "";
            passInfo = (PassInfo) funList.get(i).getPassInfo();
            if (passInfo != null) {
                currTransactionId = passInfo.getTransactionId();
            }
            LogC.debug(TAG, "handleData transactionId:" + currTransactionId);
            if (TextUtils.equals(transactionId, currTransactionId)) {
                currentCardIndex = i;
                LogC.info(TAG, "handleData mCurrentCardIndex : " + currentCardIndex);
                break;
            } else {
                currentCardIndex = 0;
                LogC.info(TAG, "handleData mCurrentCardIndex 0");
            }
        }

        // attachPassId has to be set before checkGiftCardTrusteeshipInfo, which queries the
        // attached pass by it.
        attachPassId = funList.get(currentCardIndex).getAttachPassId();
        pagerAdapter.setFunBeans(funList);
        viewPager.setAdapter(pagerAdapter);
        // The indicator is attached after the adapter so it can read the page count.
        pageIndicator.setViewPager(viewPager);
        updatePageIndicator();
        // Has to follow updatePageIndicator, which moves the pager back to item 0.
        viewPager.setCurrentItem(currentCardIndex);
        queryCurrGiftBalance();
        refreshBottomDetailView();
        PassInfo giftPassInfo = (PassInfo) funList.get(currentCardIndex).getPassInfo();
        initDetailView(giftPassInfo.getPassDataInfo());
        checkGiftCardTrusteeshipInfo(giftPassInfo);
        hideLoadingView();
    }

    /**
     * Hides the spinner; repeated calls leave it hidden.
     */
    public final void hideLoadingView() {
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates fresh helpers, binds views and starts a load. onStartState calls this again to
     * rebuild everything after a return from payment.
     */
    public final void initManagers(Activity cardDetailActivity) {
        activity = cardDetailActivity;
        clickListenerUtil = new ClickListenerUtil();
        passManager = new IPassManagerImpl();
        dynamicUpdateManager = new PassDynamicUpdateManager();
        handler = new Handler();
        bindViews();
        initDataAndLoad();
    }

    /**
     * Intent values are read before the load starts, so handleData can match the loaded cards
     * against transactionId.
     */
    public final void initDataAndLoad() {
        readIntentExtras();
        startLoadingGiftCards();
    }

    /**
     * Sets up the rebate entry, then builds the card detail view from the
     * "membership_gift_card_detail" mapping asset, the resolved card type and the raw pass JSON,
     * and reports a BI event. The divider is looked up only after setupFromMapping and then given
     * the stored line1Visibility, because earlier calls could only record that value.
     */
    public final void initDetailView(String passDataInfo) {
        LogC.info(TAG, "initDetailView start");

        // Parsed only for initForwardGift, whose click listener keeps it; setupFromMapping below
        // gets the raw string.
        PassDataInfo giftCardInfo = StringUtil.fromJson(passDataInfo,
                PassDataInfo.class);

        initForwardGift(giftCardInfo);
        String mappingRule = MappingRulePreprocessor.readMappingRuleFromAssets(activity,
                "membership_gift_card_detail");
        String cardType = MappingRulePreprocessor.resolvePassIcons(this.passManager, this.activity, mappingRule,
                passType, transactionId);
        cardDetailView.setupFromMapping(cardType, passDataInfo, R.layout.view_detail_memnership_card);
        line1View = cardDetailView.findViewById(R.id.v_view_detail_memnership_card_line1);
        cardDetailView.setVisibility(View.VISIBLE);
        line1View.setVisibility(line1Visibility);

        // Runs after the card view is made visible, so the info container shows even when the
        // rebate entry is hidden.
        updateDetailInfoView();

        Context context = BaseCommonContext.getInstance().getContext();
        ReportUtil.newEvent("walmart_gift_card_detail").setBiType().addCommonInfo(context).
                addParam("currentActivity", "GiftCardDetailActivity").addParam("passType",
                passType).report();
    }

    /**
     * Prepares the rebate entry for the current card. It shrinks the status text when the font
     * scale exceeds 1.2, hands the bean to the activity, and hides the entry for share status "2".
     * It then sets the rebating or rebate label and binds the click to the activity's verification
     * with this card's data.
     */
    public final void initForwardGift(final PassDataInfo info) {
        LogC.info(TAG, "initForwardGift start");
        Configuration configuration = activity.getResources().getConfiguration();
        if (configuration.fontScale > 1.2F) {
            passRebateStatusView.setTextSize(10.0F);
            LogC.print(TAG,
                    "initForwardGift show main info with ellipsis for overseas country, fontScale is "
                            + configuration.fontScale, false);
        }

        GiftCardDetailFunBean funBean = funList.get(currentCardIndex);
        ((GiftCardDetailActivity) activity).updateFunBean(funBean);
        String shareStatus = funBean.getShareStatus();
        // The visibility check means this only hides an entry that is visible; a hidden entry is
        // never shown here. Example: share status "2" with the entry visible hides it and the
        // divider, while status "1" leaves both visible.
        if (!TextUtils.isEmpty(shareStatus) && passRebateLayout.getVisibility() == View.VISIBLE) {
            passRebateLayout.setVisibility("2".equals(shareStatus) ? View.GONE : View.VISIBLE);
            updateDetailInfoView();
            LogC.info(TAG, "initForwardGift passRebateLayout visible : " + passRebateLayout.getVisibility());
            setLine1Visibility("2".equals(shareStatus) ? View.GONE : View.VISIBLE);
        }

        if (isRebating) {
            passRebateStatusView.setText(activity.getResources().getString(
                    R.string.ps_member_gift_card_for_rebating_status));
        } else {
            passRebateStatusView.setText(activity.getResources().getString(
                    R.string.ps_member_gift_card_for_rebate_status));
        }

        // The listener reads isRebating when clicked, not when bound, while info stays the data of
        // the card this method ran for.
        passRebateLayout.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View v) {
                ((GiftCardDetailActivity) activity).openPassVerify(activity, info,
                        isRebating);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * Looks up every view used here from the activity layout and wires page swipes to selectCard;
     * the adapter gets its beans later in handleData.
     */
    public final void bindViews() {
        viewPager = (OneByOneViewPager) activity.findViewById(R.id.mViewPager);
        pageIndicator = (HwDotsPageIndicator) activity.findViewById(R.id.mPointDots);
        loadingView = activity.findViewById(R.id.loading);
        endTimeView = (HwTextView) activity.findViewById(R.id.endTime);
        moneySumView = (HwTextView) activity.findViewById(R.id.detail_money_sum);
        passRebateLayout = (RelativeLayout) activity.findViewById(R.id.pass_rebate_relativeLayout);
        passRebateStatusView = (TextView) activity.findViewById(R.id.pass_rebate_tv_status);
        cardDetailView = (CardDetailView) activity.findViewById(R.id.gift_detail_card_view);
        pagerAdapter = new GiftCardDetailPagerAdapter(activity, null, viewPager);
        viewPager.setOnPageSelectedListener(new OneByOneViewPager.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int newPosition) {
                LogC.print(TAG, "onPageSelected position::" + newPosition, false);
                selectCard(newPosition);
            }
        });
    }

    /**
     * Rebate status "1" means rebating; null, empty or any other value counts as not rebating.
     */
    public final boolean isRebatingFlag(String oprKey) {
        return !TextUtils.isEmpty(oprKey) && "1".equals(oprKey);
    }

    /**
     * Compares the freshly queried balance with the one stored on the current bean and
     * re-downloads the sub card only when they differ. Example: stored 12.5 and queried 12.5
     * return early, while stored 12.5 and queried 10 start flushAndDownloadSubCard.
     */
    public final void flushSubCardIfNeeded(String currentValue, PassDataInfo psDataInfo) {
        GiftCardDetailFunBean currentBean = funList.get(currentCardIndex);
        if (currentBean == null) {
            LogC.error(TAG, "isNeedFlushSubCard currentBean == null");
            return;
        }

        double currentDoubleValue = GiftCardUtil.balanceToFloat(currentValue);
        double oriDoubleValue = GiftCardUtil.balanceToFloat(currentBean.getBalance());
        // Differences below 1e-7 count as equal, so tiny floating-point gaps do not trigger a
        // download.
        if (Math.abs(currentDoubleValue - oriDoubleValue) < 1.0E-7D) {
            LogC.info(TAG, "isNeedFlushSubCard balance equal, is normal");
            return;
        }
        flushAndDownloadSubCard(psDataInfo, currentBean);
    }

    /**
     * Records the value even when the divider has not been looked up yet, so initDetailView can
     * apply it later.
     */
    public final void setLine1Visibility(int visibility) {
        line1Visibility = visibility;
        if (line1View != null) {
            line1View.setVisibility(visibility);
        }
    }

    public final void deleteGiftCardOnBackground() {
        performDeleteCard();
    }

    /**
     * Requests the single shopping-card pass type; the result arrives through passDataCallback.
     */
    public final void loadGiftCardsData() {
        List<String> passTypeList = new ArrayList<>();
        passTypeList.add("card_supermktShoppingcard");
        passManager.loadPassDataByIds(passTypeList, passDataCallback);
    }

    /**
     * Like the other share checks, this acts only while the entry is visible, so once the entry is
     * hidden it stays hidden here even if sharing opens.
     */
    public final void updateShareVisibility(boolean shareIsOpen) {
        if (passRebateLayout.getVisibility() == View.VISIBLE) {
            passRebateLayout.setVisibility(shareIsOpen ? View.VISIBLE : View.GONE);
            LogC.info(TAG, "setShareIsOpen passRebateLayout visible : " + passRebateLayout.getVisibility());
            setLine1Visibility(shareIsOpen ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Posts loadGiftCardsData to the pool after an immediate analytics log, keeping the pass-store
     * read off the caller's thread.
     */
    public void startLoadingGiftCards() {
        BaseHianalyticsUtil.reportLogImmediately(
                "key_report_membership_info", "loadGiftCardsData start");
        ThreadPoolFactory.executeByType(10010, TAG,
                "loadGiftCardsData", new Runnable() {
                    @Override
                    public void run() {
                        loadGiftCardsData();
                    }
                });
    }

    /**
     * Clears the pending rebuild, so the next onStartState does nothing.
     */
    public void resetJumpToPayFlag() {
        jumpToPayFlag = false;
    }

    /**
     * Switches the screen to the card at position after a swipe. preBean and currentBean are the
     * same element, so transactionId, passType and attachPassId all come from the new card. The
     * trusteeship check, balance query and bottom panel refresh then use these values.
     */
    public final void selectCard(final int position) {
        currentCardIndex = position;
        GiftCardDetailFunBean preBean = funList.get(position);
        attachPassId = funList.get(currentCardIndex).getAttachPassId();
        GiftCardDetailFunBean currentBean = funList.get(currentCardIndex);
        ((GiftCardDetailActivity) activity).updateFunBean(currentBean);
        if (preBean != null && preBean.getPassInfo() != null) {
            PassInfo preInfo = (PassInfo) preBean.getPassInfo();
            transactionId = preInfo.getTransactionId();
            passType = StringUtil.fromJson(preInfo.getPassDataInfo(),
                    PassDataInfo.class).getPassTypeIdentifier();
            checkGiftCardTrusteeshipInfo(preInfo);
        }
        queryCurrGiftBalance();
        refreshBottomDetailView();
    }

    /**
     * When a pay jump is pending, rebuilds the screen for the card that was shown; otherwise does
     * nothing.
     */
    public void onStartState() {
        LogC.info(TAG, "onStartState");
        if (jumpToPayFlag) {
            LogC.info(TAG, "onStartState jumpToPayFlag");
            // These guards cover a jump taken before any card was chosen or after the list
            // emptied.
            if (currentCardIndex < 0) {
                LogC.error(TAG, "onStartState jumpToPayFlag error mCurrentCardIndex < 0");
                return;
            }
            if (funList.size() == 0) {
                LogC.error(TAG, "onStartState jumpToPayFlag funList.size() == 0");
                return;
            }
            GiftCardDetailFunBean bean = funList.get(currentCardIndex);
            if (bean == null) {
                LogC.error(TAG, "onStartState jumpToPayFlag bean == null");
                return;
            }
            // Set before initManagers because readIntentExtras only fills empty fields. These
            // values therefore win over the launch intent, and handleData reselects this card.
            transactionId = bean.getTransactionId();
            passType = bean.getPassType();
            initManagers(activity);
            // Cleared after the rebuild, so a later start does not rebuild again.
            jumpToPayFlag = false;
        }
    }

    /**
     * Runs on the pool and first deletes the main pass from trusteeship. Only when that returns
     * code 0 does it delete the attached pass remotely, remove both passes from local storage,
     * report the result and close the screen. Any other code keeps the data and shows a
     * cannot-delete toast. The card-changed flag is set before all this, whatever the outcome.
     */
    public final void performDeleteCard() {
        LogC.print(TAG, "performToDeleteCard and set delete gift card flag", false);
        MembershipPassChangeListenerUtil.getInstance().setCardChanged(true);
        // Bounds check for the shared index, since the list can be swapped between the request and
        // this pool task.
        if (currentCardIndex >= 0 && currentCardIndex <= funList.size() - 1) {
            PassInfo passInfo = (PassInfo) funList.get(currentCardIndex).getPassInfo();
            PassDataInfo passDataInfo = StringUtil.fromJson(passInfo.getPassDataInfo(),
                    PassDataInfo.class);
            DeleteTrusteeshipPassManager deleteManager = new DeleteTrusteeshipPassManager();
            // Remote deletion uses card type "sp-card", the parsed type and serial, and fixed 0
            // and empty extra arguments; its result comes back directly on this pool thread.
            PassResponseInfo deleteMainPassResult = deleteManager.deleteTrusteeshipPass(activity,
                    "sp-card", passDataInfo.getPassTypeIdentifier(),
                    passDataInfo.getSerialNumber(), 0, "", "");
            LogC.print(TAG, "deleteTrusteeshipPass mainPass Code is "
                    + deleteMainPassResult.getPassReturnCode(), false);
            reportLog("deleteTrusteeshipPass mainPass Code is " + deleteMainPassResult.getPassReturnCode());
            // 0 is the success code, the same value reportDeleteResult maps to SUCCESS.
            if (deleteMainPassResult.getPassReturnCode() == 0) {
                // The attached pass is found in the local store by the main pass type and
                // attachPassId; a missing entry only skips its remote delete.
                PassDataInfo attachPassDataInfo = PassUtil.parseJson(passManager.queryPass(
                        passDataInfo.getPassTypeIdentifier(), attachPassId).getPassData(),
                        PassDataInfo.class);
                if (attachPassDataInfo != null) {
                    PassResponseInfo deleteAttachPassResult = new DeleteTrusteeshipPassManager()
                            .deleteTrusteeshipPass(activity,
                            "sp-card", attachPassDataInfo.getPassTypeIdentifier(),
                            attachPassDataInfo.getSerialNumber(), 0, "", "");
                    LogC.print(TAG, "deleteTrusteeshipPass attachPass Code is "
                            + deleteAttachPassResult.getPassReturnCode(), false);
                    reportLog("deleteTrusteeshipPass attachPass Code is "
                            + deleteAttachPassResult.getPassReturnCode());
                } else {
                    LogC.warn(TAG, "deleteTrusteeshipPass attachPass PassDataInfo is null", false);
                    reportLog("deleteTrusteeshipPass attachPass PassDataInfo is null");
                }

                // Local deletes use the passType and transactionId fields plus attachPassId, not
                // the parsed passDataInfo, and they run even when the attached remote delete was
                // skipped.
                int mainCode = passManager.deletePass(passType, transactionId,
                        new DeleteWhiteCardExtraParams("NO_REPORT_TYPE"));
                int attachCode = passManager.deletePass(passType, attachPassId,
                        new DeleteWhiteCardExtraParams("NO_REPORT_TYPE"));
                LogC.print(TAG, "delete local main pass code is " + mainCode
                        + ",,,," + "attach pass code is " + attachCode, false);
                reportLog("delete local main pass code is " + mainCode
                        + ", attach pass code is " + attachCode);
                // Only the local main-pass code decides SUCCESS or FAIL in the report.
                reportDeleteResult(passDataInfo, mainCode);
                // UI work returns to the main thread; the cast expects the host to be
                // GiftCardDetailActivity.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GiftCardDetailActivity giftCardDetailActivity =
                                (GiftCardDetailActivity) activity;
                        giftCardDetailActivity.cancelProgress();
                        giftCardDetailActivity.finish();
                    }
                });
            } else {
                BaseHianalyticsUtil.reportLogImmediately(
                        "key_report_membership_info",
                        "deleteTrusteeshipPass mainPass error");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity instanceof GiftCardDetailActivity) {
                            ((GiftCardDetailActivity) activity).cancelProgress();
                        }
                        ToastManager.showToastText(activity, activity.getResources().getString(
                                R.string.ps_member_gift_card_no_delete));
                    }
                });
            }
        } else {
            LogC.warn(TAG, "performToDeleteCard data is error ", false);
        }
    }

    /**
     * Shows the stored balance at once, or a querying text when none is stored. It then asks the
     * dynamic update service on the pool for fresh payCode, balance and msg, and the result lands
     * in GiftCardQueryDynamicCallBack. Each early return keeps whatever text was already set.
     */
    public final void queryCurrGiftBalance() {
        LogC.print(TAG, "queryCurrGiftBalance start", false);
        BaseHianalyticsUtil.reportLogImmediately("key_report_membership_info",
                "queryCurrGiftBalance start");
        if (moneySumView == null) {
            LogC.print(TAG, "queryCurrGiftBalance mCurrBalanceTv is null", false);
            return;
        }

        if (!TextUtils.isEmpty(funList.get(currentCardIndex).getBalance())) {
            LogC.info(TAG, "[check_balance] index=" + currentCardIndex + ", queryCurrGiftBalance set text[balance value]");
            PassUiUtils.setTextIfNotEmpty(moneySumView, CountryToCurrencyUtil.getCurrency(activity)
                    + MoneyUtils.getGroupedAmount(funList.get(currentCardIndex).getBalance()));
        } else {
            LogC.info(TAG, "[check_balance] index=" + currentCardIndex + ", queryCurrGiftBalance set text[wait query]");
            // This text stays until a query reply writes a balance, and remains if the query
            // fails.
            moneySumView.setText(activity.getResources().getText(R.string.nfc_bus_card_querying));
        }
        // Diagnostic lookup only; its findings are just logged.
        checkMainAndSubInfo(funList.get(currentCardIndex));
        PassInfo passInfo = (PassInfo) funList.get(currentCardIndex).getPassInfo();
        if (passInfo == null) {
            LogC.warn(TAG, "queryCurrGiftBalance passInfo == null", false);
            return;
        }
        String passDataInfo = passInfo.getPassDataInfo();
        if (TextUtils.isEmpty(passDataInfo)) {
            LogC.warn(TAG, "queryCurrGiftBalance psDataInfo isEmpty", false);
            return;
        }
        PassDataInfo psDataInfo = StringUtil.fromJson(passDataInfo,
                PassDataInfo.class);
        if (psDataInfo == null) {
            LogC.warn(TAG, "queryCurrGiftBalance passDataInfo == null", false);
            return;
        }
        // The callback is built here on the calling thread, so it captures the bean shown at
        // request time, before the pool task runs.
        final String finalPsDataInfo = MembershipPassUtils.buildBalanceInfo(psDataInfo);
        final GiftCardQueryDynamicCallBack queryCallBack = new GiftCardQueryDynamicCallBack(psDataInfo);
        ThreadPoolFactory.executeByType(10010,
                TAG, "queryCurrGiftBalance", new Runnable() {
                    @Override
                    public void run() {
                        // Both calls run on the pool thread; the callback receives the result and
                        // posts its own UI work.
                        PassDynamicBean passDynamicBean = dynamicUpdateManager.getPassDynamicBean(
                                activity,
                                finalPsDataInfo,
                                "[\"payCode\",\"balance\",\"msg\"]", false,
                                queryCallBack);
                        dynamicUpdateManager.dynamicUpdatePass(activity, passDynamicBean, queryCallBack);
                    }
                }
        );
    }

    /**
     * Entry point of deletion. When the current card's isValid() is false, the delete dialog is
     * shown at once. Otherwise the balance is queried first, and
     * GiftCardQueryDeleteDynamicCallBack shows the dialog only for a zero balance.
     */
    public void requestDeleteGiftCard() {
        LogC.print(TAG, "deleteGiftCard start", false);
        reportLog("deleteGiftCard start");
        if (currentCardIndex < 0) {
            LogC.print(TAG, "deleteGiftCard mCurrentCardIndex is error", false);
            return;
        }

        boolean isExpired = funList.get(currentCardIndex).isValid();
        if (!isExpired) {
            ((GiftCardDetailActivity) activity).showDeleteCardDialog();
        } else {
            final GiftCardDetailFunBean cardViewBean = funList.get(currentCardIndex);
            if (cardViewBean == null) {
                LogC.warn(TAG, "deleteGiftCard cardViewBean == null", false);
                reportLog("deleteGiftCard cardViewBean == null");
                return;
            }
            PassInfo passInfo = (PassInfo) cardViewBean.getPassInfo();
            if (passInfo == null) {
                LogC.warn(TAG, "deleteGiftCard passInfo == null", false);
                reportLog("deleteGiftCard passInfo == null");
                return;
            }
            String passDataInfo = passInfo.getPassDataInfo();
            if (TextUtils.isEmpty(passDataInfo)) {
                LogC.warn(TAG, "deleteGiftCard psDataInfo isEmpty", false);
                reportLog("deleteGiftCard psDataInfo isEmpty");
                return;
            }
            PassDataInfo psDataInfo = StringUtil.fromJson(passDataInfo,
                    PassDataInfo.class);
            if (psDataInfo == null) {
                LogC.warn(TAG, "deleteGiftCard passDataInfo == null", false);
                reportLog("deleteGiftCard passDataInfo == null");
                return;
            }
            // Same request shape as queryCurrGiftBalance, but it fetches only balance and msg,
            // because only the balance decides whether deletion may proceed.
            final String finalPsDataInfo = MembershipPassUtils.buildBalanceInfo(psDataInfo);
            final GiftCardQueryDeleteDynamicCallBack deleteDynamicCallBack = new GiftCardQueryDeleteDynamicCallBack();
            ThreadPoolFactory.executeByType(10010,
                    TAG, "queryGiftCardStatus", new Runnable() {
                        @Override
                        public void run() {
                            PassDynamicBean passDynamicBean = dynamicUpdateManager.getPassDynamicBean(
                                    activity,
                                    finalPsDataInfo,
                                    "[\"balance\",\"msg\"]",
                                    false, deleteDynamicCallBack);
                            dynamicUpdateManager.dynamicUpdatePass(activity, passDynamicBean, deleteDynamicCallBack);
                        }
                    });
        }
    }

    /**
     * Refreshes the panel below the pager for the current card: rebate state and label, end date,
     * buttons and the info container. handleData and selectCard both call it after choosing a
     * card.
     */
    public final void refreshBottomDetailView() {
        GiftCardDetailFunBean currentBean = funList.get(currentCardIndex);
        String shareStatus = currentBean.getShareStatus();
        isRebating = isRebatingFlag(currentBean.getRebateStatus());
        LogC.info(TAG, "getGiveStatus refreshBottomDetailView="
                + currentBean.getRebateStatus());
        // Null-safe version of the share check in initForwardGift: it only hides a visible entry
        // for status "2", then sets the label for rebating or not.
        if (!TextUtils.isEmpty(shareStatus) && passRebateLayout != null && passRebateLayout.getVisibility() == View.VISIBLE) {
            passRebateLayout.setVisibility("2".equals(shareStatus) ? View.GONE : View.VISIBLE);
            LogC.info(TAG, "refreshBottomDetailView passRebateLayout visible : " + passRebateLayout.getVisibility());
            setLine1Visibility("2".equals(shareStatus) ? View.GONE : View.VISIBLE);
            if (isRebating) {
                passRebateStatusView.setText(activity.getResources().getString(
                        R.string.ps_member_gift_card_for_rebating_status));
            } else {
                passRebateStatusView.setText(activity.getResources().getString(
                        R.string.ps_member_gift_card_for_rebate_status));
            }
        }
        LogC.print(TAG, "refreshBottomDetailView", false);
        // English locales reorder the stored yyyy/MM/dd date to MM/dd/yyyy before it goes into the
        // end-time string; other locales show it as stored.
        String endTimeStr = currentBean.getEndTime();
        if (LanguageUtil.isEnglish()) {
            endTimeStr = TimeUtil.convertDateFormat(endTimeStr, "yyyy/MM/dd", "MM/dd/yyyy");
        }
        // Locale.ENGLISH is used for formatting whatever the device language; only the resource
        // text is localized.
        endTimeView.setText(String.format(Locale.ENGLISH, activity.getResources().getString(
                R.string.ps_member_gift_card_endTime01), endTimeStr));
        // Buttons first follow the balance stored on the bean; GiftCardQueryDynamicCallBack calls
        // refreshButtonList again with the queried one.
        refreshButtonList(currentBean.getBalance());
        updateDetailInfoView();
    }

    /**
     * Rebuilds the button row and card state from a balance string. An empty balance returns
     * before anything changes, so funcItemList and the row keep their previous content until a
     * balance is known.
     */
    public final void refreshButtonList(String balance) {
        if (TextUtils.isEmpty(balance)) {
            LogC.error(TAG, "getGiveStatus balance isEmpty");
            return;
        }
        boolean isAmountZero = MarketPaymentInfoUtil.isZeroAmount(balance);
        // The bean's isValid() result, which below decides the pay flag, the card state and the
        // rebate entry.
        boolean isExpired = funList.get(currentCardIndex).isValid();
        isRebating = isRebatingFlag(funList.get(currentCardIndex).getRebateStatus());
        LogC.info(TAG, "getGiveStatus refreshButtonList="
                + funList.get(currentCardIndex).getRebateStatus());
        funcItemList.clear();
        // While rebating, the pay entry's last flag is false. Otherwise the flag is true when the
        // card is not valid or the balance is zero. Example: valid with zero balance gives (!true
        // || true) = true, and valid with a nonzero balance gives false. The transaction entry
        // always gets false.
        if (isRebating) {
            funcItemList.add(new FuncItemInfo(funList.get(currentCardIndex).getPayName(),
                    funList.get(currentCardIndex).getPayIcon(), true, false));
        } else {
            funcItemList.add(new FuncItemInfo(funList.get(currentCardIndex).getPayName(),
                    funList.get(currentCardIndex).getPayIcon(), true, (!isExpired || isAmountZero)));
        }
        funcItemList.add(new FuncItemInfo(funList.get(currentCardIndex).getTransactionName(),
                funList.get(currentCardIndex).getTransactionIcon(), true, false));
        refreshIcons();
        LogC.info(TAG, "refreshButtonList isAmountZero#isExpired=" + isAmountZero
                + "#" + isExpired);
        reportLog("refreshButtonList isAmountZero#isExpired=" + isAmountZero
                + "#" + isExpired);
        // The second argument is negated, so updateCardState sees true exactly when isValid() is
        // false.
        updateCardState(isAmountZero, !isExpired);

        ((GiftCardDetailActivity) activity).setShowSuccessPage(isAmountZero, isExpired,
                isRebating);
        // The entry is shown only for a nonzero balance on a valid card, and the divider follows
        // the same rule. Example: a valid card with zero balance hides both.
        if (passRebateLayout != null) {
            passRebateLayout.setVisibility((!isAmountZero && isExpired) ? View.VISIBLE : View.GONE);
            LogC.info(TAG, "refreshButtonList passRebateLayout visible : " + passRebateLayout.getVisibility());
            setLine1Visibility((isAmountZero || !isExpired) ? View.GONE : View.VISIBLE);
        }
        updateDetailInfoView();
    }

    /**
     * Redraws the button row from funcItemList, skipping unchecked items. A click is dropped when
     * the list or item is missing, when the item reports isEnabled(), or when clickListenerUtil
     * refuses it. Otherwise the name goes to both onItemClickPay and onItemClickTransaction.
     */
    public final void refreshIcons() {
        LinearLayout iconLayout = (LinearLayout) activity.
                findViewById(R.id.iconList);
        // With no items the row is hidden and its children are left unchanged.
        if ((funcItemList == null) || (funcItemList.size() == 0)) {
            iconLayout.setVisibility(View.GONE);
            LogC.info(TAG, "no icon");
            return;
        }

        LogC.info(TAG, "icon size = " + funcItemList.size());

        iconLayout.setVisibility(View.VISIBLE);
        // Old buttons are removed before adding, so repeated refreshes do not stack.
        iconLayout.removeAllViews();

        for (final FuncItemInfo item : funcItemList) {
            if (!item.isChecked()) {
                continue;
            }
            View view = LayoutInflater.from(activity).inflate(
                    R.layout.giftcard_btn_layout, null);

            // The image URL comes from the item's desc value.
            WalletImageLoader.loadImage(new WalletImageRequest("GiftCardDetailViewManager_refreshIcons_img", activity,
                    (ImageView) view.findViewById(R.id.img)).setUrl(item.getDesc()));

            ((TextView) view.findViewById(R.id.title)).
            setText(item.getName());
            view.setOnClickListener(new View.OnClickListener() {
                @HAInstrumented
                @Override
                public void onClick(View v) {
                    if (funList == null) {
                        LogC.error(TAG, "onItemClick funList == null");
                        reportLog("onItemClick funList == null");
                        // Every exit path calls clickOnView, so analytics records the click
                        // however it ends.
                        ViewClickInstrumentation.clickOnView(v);
                        return;
                    }

                    FuncItemInfo itemInfo = item;
                    if (itemInfo == null) {
                        LogC.error(TAG, "onItemClick horizontalListView adapter is null");
                        reportLog("onItemClick horizontalListView adapter is null");
                        ViewClickInstrumentation.clickOnView(v);
                        return;
                    }

                    // An item whose isEnabled() is true ignores the click.
                    if (itemInfo.isEnabled()) {
                        LogC.print(TAG, "onItemClick  isSwipeAlpha true", false);
                        reportLog("onItemClick  isSwipeAlpha true");
                        ViewClickInstrumentation.clickOnView(v);
                        return;
                    }

                    if (!clickListenerUtil.isAllowedClick()) {
                        ViewClickInstrumentation.clickOnView(v);
                        return;
                    }
                    // The same name is offered to both handlers; a name matching neither does
                    // nothing.
                    String oprKey = item.getName();
                    onItemClickPay(oprKey);
                    onItemClickTransaction(oprKey);
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
            // Zero width with weight 1 makes the buttons share the row evenly.
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
            iconLayout.addView(view);
        }
    }

    /**
     * Maps the flags to a state on the current card's view, which must already be a
     * GiftCardImageView in the adapter's view map; otherwise nothing changes. Checks run in
     * priority order: expired, then rebating, then zero balance. Example: not expired, rebating
     * and zero gives 3, and only state 2 passes true as the second argument.
     */
    public final void updateCardState(boolean isAmountZero, boolean isExpired) {
        View currentView = (View) pagerAdapter.getViewMap().get(currentCardIndex);
        if (currentView == null) {
            LogC.error(TAG, "updateCardState currentView == null ");
            return;
        }
        if (!(currentView instanceof GiftCardImageView)) {
            LogC.error(TAG, "updateCardState is not GiftCardImageView ");
            return;
        }
        // 1: expired, 3: rebating, 2: no amount, 0: normal
        int state;
        if (isExpired) {
            state = 1;
        } else if (isRebating) {
            state = 3;
        } else if (isAmountZero) {
            state = 2;
        } else {
            state = 0;
        }
        GiftCardImageView giftCardImageView = (GiftCardImageView) currentView;
        LogC.info(TAG, "updateCardState isAmountZero # isExpired # state : " + isAmountZero
                + " # " + isExpired + " # " + state);
        reportLog("updateCardState isAmountZero # isExpired # state : " + isAmountZero
                + " # " + isExpired + " # " + state);
        giftCardImageView.setCardViewState(state, state == 2);
    }

    /**
     * Hides the whole detail info container only when both the rebate entry and the card detail
     * view are hidden; if either is visible, the container is shown.
     */
    public final void updateDetailInfoView() {
        if (passRebateLayout == null || cardDetailView == null || activity == null) {
            LogC.error(TAG, "updateDetailInfoView fail.");
            return;
        }
        // Example: a gone rebate entry with a visible card view keeps the container shown.
        if (passRebateLayout.getVisibility() != View.VISIBLE && cardDetailView.getVisibility() != View.VISIBLE) {
            activity.findViewById(R.id.detail_info_layout).setVisibility(View.GONE);
        } else {
            activity.findViewById(R.id.detail_info_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports a delete event where result 0 maps to SUCCESS and any other code to FAIL.
     */
    public final void reportDeleteResult(PassDataInfo passDataInfo, int result) {
        ReportUtil.newEvent("oversea_wallet_pass_card_operate_event").setBiType().addCommonInfo(activity).
                addParam("passType", passDataInfo.getPassTypeIdentifier()).
                addParam("operateType", "DELETE").
                addParam("deleteResult", (result == 0) ?
                        "SUCCESS" : "FAIL").
                addParam("channelSource", "App").report();
    }

    /**
     * Fills transactionId and passType from the launch intent only when they are empty, reading
     * the extras through SafeIntent.
     */
    public final void readIntentExtras() {
        Intent intent = activity.getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        if (TextUtils.isEmpty(transactionId)) {
            transactionId = safeIntent.getStringExtra("PassId");
        }
        if (TextUtils.isEmpty(passType)) {
            passType = safeIntent.getStringExtra("PassType");
        }
    }

    /**
     * Applies the share switch to the rebate entry on the UI thread; runOnUiThread runs it at once
     * when already on that thread and posts it otherwise. The container refresh at the end runs on
     * the calling thread either way.
     */
    public void setShareIsOpen(final boolean shareIsOpen) {
        LogC.info(TAG, "setShareIsOpen start");
        if (passRebateLayout != null) {
            if (activity == null || activity.isFinishing()) {
                LogC.error(TAG, "setShareIsOpen activity is null or finish");
            } else {
                activity.runOnUiThread(() -> updateShareVisibility(shareIsOpen));
            }
        } else {
            LogC.error(TAG, "setShareIsOpen passRebateLayout == null");
        }
        updateDetailInfoView();
    }

    /**
     * Drops passDataCallback from the pass-data subscribers, so no result reaches this screen
     * after it is gone.
     */
    public void onDestroy() {
        if (passManager != null) {
            passManager.unsubscribePassData(passDataCallback);
        }
    }

    /**
     * Loads the pass list through the same callback, so every result replaces funList and reruns
     * handleData.
     */
    public void subscribePassData() {
        if (passManager != null) {
            passManager.loadPassList(passDataCallback);
        }
    }

    /**
     * Dots appear only with more than one card. Because this resets the pager to item 0,
     * handleData sets the real current item afterwards.
     */
    public final void updatePageIndicator() {
        pageIndicator.setVisibility(View.GONE);
        if (funList.size() > 1) {
            pageIndicator.setVisibility(View.VISIBLE);
        }
        viewPager.setCurrentItem(0);
    }

    /**
     * Hands the main pass and then its attached pass to uploadTrusteeshipPass. The attached pass
     * is read from the local store by the main pass type and attachPassId, and the operation time
     * is updated only when it is found.
     */
    public final void checkGiftCardTrusteeshipInfo(PassInfo passInfo) {
        PassDataInfo passDataInfo = StringUtil.fromJson(passInfo.getPassDataInfo(),
                PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.print(TAG, "checkGiftCardTrusteeshipInfo passDataInfo is null", false);
            return;
        }
        uploadTrusteeshipPass(passDataInfo);
        // Attach pass
        PassDataInfo attachPassInfo = PassUtil.parseJson(passManager.queryPass(
                passDataInfo.getPassTypeIdentifier(), attachPassId).getPassData(),
                PassDataInfo.class);
        if (attachPassInfo == null) {
            LogC.print(TAG, "checkGiftCardTrusteeshipInfo attachPassInfo is null", false);
            return;
        }
        uploadTrusteeshipPass(attachPassInfo);
        PassUtils.updateOperationTime(passType, transactionId);
    }

    /**
     * Skips passes without a serial number and creates the operator on first use with the
     * application context. It then passes a record with card type "sp-card", status 0, empty
     * extend, reserved and remark values, and the pass's type, serial, token, URL and organization
     * id to the asynchronous upload, together with handler.
     */
    public final void uploadTrusteeshipPass(PassDataInfo passDataInfo) {
        LogC.print(TAG, "asyncUpLoadTrusteeshipPass start", false);
        if (TextUtils.isEmpty(passDataInfo.getSerialNumber())) {
            LogC.print(TAG, "asyncUpLoadTrusteeshipPass passId isEmpty", false);
            return;
        }
        if (trusteeshipUiOperator == null) {
            trusteeshipUiOperator = new TrusteeshipUiOperator(activity.getApplicationContext());
        }
        PassTrusteeshipInfo passTrusteeshipInfo = new PassTrusteeshipInfo();
        passTrusteeshipInfo.setCardType("sp-card");
        passTrusteeshipInfo.setStatus(0);
        passTrusteeshipInfo.setPassTypeIdentifier(passDataInfo.getPassTypeIdentifier());
        passTrusteeshipInfo.setSerialNumber(passDataInfo.getSerialNumber());
        passTrusteeshipInfo.setAuthorizationToken(passDataInfo.getAuthorizationToken());
        passTrusteeshipInfo.setWebServiceUrl(passDataInfo.getWebServiceURL());
        passTrusteeshipInfo.setExtendInfo("");
        passTrusteeshipInfo.setReserved("");
        passTrusteeshipInfo.setRemark("");
        passTrusteeshipInfo.setOrganizationPassId(passDataInfo.getOrganizationPassId());
        trusteeshipUiOperator.asyncUpLoadTrusteeshipIfNotExist(passDataInfo, passTrusteeshipInfo, "sp-card",
                handler, 4105);
    }

    /**
     * Diagnostic only: looks up the main-sub table entry by the bean's pass type and attached id,
     * then reports which stage is missing or whether the remainAmount field is empty. Ids are
     * anonymized before reporting, and no state changes.
     */
    public final void checkMainAndSubInfo(GiftCardDetailFunBean currentBean) {
        if (currentBean != null) {
            // This local shadows the passType field.
            String passType = currentBean.getPassType();
            String passTransactionId = currentBean.getMemberPassId();
            String attachPassID = currentBean.getAttachPassId();
            LogC.info(TAG, "checkMainAndSubInfo passType       : " + passType);
            reportLog("checkMainAndSubInfo attachPassID   : " + PassUtil.anonymize(attachPassID));
            MainSubTableInfo mainSubTableInfo =
                    PassOperateManager.getInstance(activity).getMainSubTableInfo(
                            passType, attachPassID);
            if (mainSubTableInfo != null) {
                PassDBInfo passDBInfo = mainSubTableInfo.getPassDBInfo();
                if (passDBInfo != null) {
                    String organizationPassId = passDBInfo.getOrganizationPassId();
                    reportLog("checkMainAndSubInfo organizationPassId   : " + PassUtil.anonymize(organizationPassId));
                    String passData = passDBInfo.getPassData();
                    if (!TextUtils.isEmpty(passData)) {
                        PassDataInfo passDataInfo = StringUtil.fromJson(passData, PassDataInfo.class);
                        if (passDataInfo != null) {
                            String remainValue = WhiteCardUtils.getFieldValue(passDataInfo.getFields(), "remainAmount");
                            LogC.info(TAG, "checkMainAndSubInfo remainAmount is isEmpty ? : " + TextUtils.isEmpty(remainValue));
                            reportLog("checkMainAndSubInfo remainAmount is empty:   : " + TextUtils.isEmpty(remainValue));
                        } else {
                            LogC.error(TAG, "checkMainAndSubInfo fields == null");
                            reportLog("checkMainAndSubInfo fields == null");
                        }
                    } else {
                        LogC.error(TAG, "checkMainAndSubInfo passData isEmpty");
                        reportLog("checkMainAndSubInfo passData isEmpty");
                    }
                } else {
                    LogC.error(TAG, "checkMainAndSubInfo passDBInfo == null");
                    reportLog("checkMainAndSubInfo passDBInfo == null");
                }
            } else {
                LogC.error(TAG, "checkMainAndSubInfo mainSubTableInfo == null");
                reportLog("checkMainAndSubInfo mainSubTableInfo == null");
            }
        }
    }

    /**
     * Handles the pay button. When the name matches and the card is not rebating, it sets
     * jumpToPayFlag and opens the swipe screen if payment is supported, or the payment-code screen
     * otherwise. When the name matches during rebating, it opens PassRebatingActivity.
     */
    public final void onItemClickPay(String oprKey) {
        GiftCardDetailFunBean funBean = funList.get(currentCardIndex);
        String buyName = funBean.getPayName();
        String jumpUrl = funBean.getMemberPassId();
        if (!TextUtils.isEmpty(buyName) && buyName.equals(oprKey) && !isRebating) {
            //pay
            jumpToPayFlag = true;
            if (CommonUtil.isSupportPay()) {
                LogC.info(TAG, "itemClick supportPay, goto SwipeActivity");
                reportLog("itemClick supportPay, goto SwipeActivity");
                MembershipJumpUtils.jumpToSwipeActivity(activity, "card_supermktMember", jumpUrl);
            } else {
                LogC.info(TAG, "itemClick no supportPay , goto PaymentCodeActivity");
                reportLog("itemClick no supportPay , goto PaymentCodeActivity");
                // balance and payCode come from the last accepted query reply and are null until
                // one arrives.
                MembershipJumpUtils.jumpToNonpayPaymentCodeActivity(activity, jumpUrl, balance, payCode, currentCardIndex);
            }
        } else if (!TextUtils.isEmpty(buyName) && buyName.equals(oprKey)) {
            //gift
            Intent intent = new Intent();
            intent.setClass(activity, PassRebatingActivity.class);
            SafeStartActivityUtil.startActivity(activity, intent);
        }
    }

    /**
     * Receives the balance check made before deleting a valid card, and either opens the delete
     * dialog or ends the progress with a toast explaining the outcome.
     */
    public class GiftCardQueryDeleteDynamicCallBack implements PassDynamicUpdateCallBack {
        private GiftCardQueryDeleteDynamicCallBack() {
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            LogC.warn(TAG, "deleteGiftCard query balance callError", false);
            BaseHianalyticsUtil.reportLogImmediately(
                    "key_report_membership_info",
                    "deleteGiftCard query balance callError");
            // A service error closes the progress and shows a generic failure toast.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    reportLog("deleteGiftCard query balance callError showToast");
                    ((GiftCardDetailActivity) activity).cancelProgress();
                    ToastManager.showToastText(activity, activity.getResources().getString(
                            R.string.receipt_delete_failure));
                }
            });
        }

        @Override
        public void onSuccess(String result) {
            LogC.print(TAG, "deleteGiftCard query balance callSuccess", false);
            reportLog("deleteGiftCard query balance callSuccess");
            try {
                JSONObject jsonObj = new JSONObject(result);
                String balance = JSONHelper.getString(jsonObj, "balance");
                // Only a non-empty zero balance opens the dialog; a missing or nonzero balance
                // shows the cannot-delete toast instead.
                if (!TextUtils.isEmpty(balance) && MarketPaymentInfoUtil.isZeroAmount(balance)) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            ((GiftCardDetailActivity) activity).showDeleteCardDialog();
                            LogC.info(TAG, "deleteGiftCard query balance callSuccess showDialog");
                            reportLog("deleteGiftCard query balance callSuccess showDialog");
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            LogC.info(TAG, "deleteGiftCard query balance callSuccess noZero showToast");
                            reportLog("deleteGiftCard query balance callSuccess noZero showDialog");
                            ((GiftCardDetailActivity) activity).cancelProgress();
                            ToastManager.showToastText(activity, activity.getResources().getString(
                                    R.string.ps_member_gift_card_no_delete));
                        }
                    });
                }
            } catch (JSONException localJSONException) {
                LogC.warn(TAG, "deleteGiftCard query balance JSONException", false);
                reportLog("deleteGiftCard query balance JSONException");
                cancelDeleteProgress();
            } catch (Exception e) {
                LogC.warn(TAG, "deleteGiftCard query balance Exception", false);
                reportLog("deleteGiftCard query balance Exception");
                cancelDeleteProgress();
            }
        }

        /**
         * Posts to the UI thread, as the other paths in this callback do.
         */
        private void cancelDeleteProgress() {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    ((GiftCardDetailActivity) activity).cancelProgress();
                    ToastManager.showToastText(activity, activity.getResources().getString(
                            R.string.receipt_delete_failure));
                }
            });
        }
    }

    /**
     * Receives the balance query for the card shown when queryCurrGiftBalance built it. On success
     * it updates the balance text, the buttons and, if needed, the sub card, but only while that
     * card is still shown. Errors are only logged.
     */
    public class GiftCardQueryDynamicCallBack implements PassDynamicUpdateCallBack {
        public PassDataInfo passDataInfo;

        /**
         * Field initializers run during construction, so this holds the bean current at creation
         * time; onSuccess compares it by reference with the current one.
         */
        private final GiftCardDetailFunBean queriedBean = funList.get(currentCardIndex);

        private GiftCardQueryDynamicCallBack(PassDataInfo passDataInfo) {
            this.passDataInfo = passDataInfo;
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            // The text set by queryCurrGiftBalance stays as it was.
            LogC.warn(TAG, "queryCurrGiftBalance callError", false);
            BaseHianalyticsUtil.reportLogImmediately(
                    "key_report_membership_info",
                    "queryCurrGiftBalance callError");
        }

        @Override
        public void onSuccess(String result) {
            LogC.print(TAG, "queryCurrGiftBalance callSuccess", false);
            try {
                // The outer fields set from these feed onItemClickPay, which passes balance and
                // payCode to the payment code screen when pay is not supported.
                final String newBalance = JSONHelper.getString(new JSONObject(result), "balance");
                final String newPayCode = JSONHelper.getString(new JSONObject(result), "payCode");

                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // A swipe before the reply arrives changes the current bean, so the stale
                        // result is dropped instead of overwriting the new card's text and
                        // buttons.
                        if (queriedBean != funList.get(currentCardIndex)) {
                            LogC.info(TAG, "queryCurrGiftBalance card changed, result skipped");
                            return;
                        }
                        balance = newBalance;
                        payCode = newPayCode;
                        PassUiUtils.setTextIfNotEmpty(moneySumView,
                                CountryToCurrencyUtil.getCurrency(activity) +
                                        MoneyUtils.getGroupedAmount(balance));
                        refreshButtonList(balance);
                        flushSubCardIfNeeded(balance, passDataInfo);
                    }
                });
            } catch (JSONException localJSONException) {
                // Malformed JSON skips the update and keeps the text set in queryCurrGiftBalance.
                LogC.warn(TAG, "queryCurrGiftBalance JSONException", false);
            } catch (Exception e) {
                LogC.warn(TAG, "queryCurrGiftBalance Exception", false);
            }
        }
    }
}
