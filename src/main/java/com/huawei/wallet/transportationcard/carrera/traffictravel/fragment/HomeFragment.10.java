package com.huawei.wallet.transportationcard.carrera.traffictravel.fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.callback.QueryRentOrdersCallBack;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.server.card.response.AnonymousAccountResponse;
import com.huawei.nfc.carrera.ui.bus.adapter.ActivateCardPageAdapter;
import com.huawei.nfc.carrera.ui.bus.exception.ShowBindBusResultActivity;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.DialogUtil;
import com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.BarrierfreeUtils;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportUIUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.OtherDeviceCardAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.base.BaseFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransactionRecordItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.ChangeEnturstCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.RetryBtnCallback;
import com.huawei.wallet.transportationcard.carrera.traffictravel.funicon.HomeFuncIconManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.CardAddListener;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.FunIconClickManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.HomeFragmentPresenter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.HomeServiceCardDataManage;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.PopOrGuideManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CrossBusCardUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CustomPopWindow;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.WearableDeviceUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.view.IHomeView;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.transportationcard.function.base.manage.HomeLocalCardViewManage;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RechargeRecordItem;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.util.faq.FAQItem;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述 首页fragment
 *
 */
public class HomeFragment extends BaseFragment<HomeFragmentPresenter> implements IHomeView, View.OnClickListener,
        OneByOneViewPager.OnPageSelectedListener, QueryOfflineTrafficCardInfoCallback, QueryTrafficCardInfoCallback,
        ScheduleUtil.ReleaseLockCallback, QueryAndHandleUnfinishedOrderCallback, CardListInfoListener, RetryBtnCallback,
        QueryCardNoticeCallback, ChangeEnturstCallBack, QueryRentOrdersCallBack {
    public static final String COUNTRY_CODE_CN = "CN";
    public String accountId;

    public ImageView cardIssueUrlImg;

    public List<Transactions> rentTransactions;

    public ActivateCardPageAdapter activateCardPageAdapter;

    public String balanceText2;

    public boolean flagTm;

    public HomeFuncIconManager funcIconManager;

    public View cardContainerLl;

    public OtherDeviceCardAdapter otherDeviceCardAdapter;

    public View rootView;

    public CardAddListener cardAddListener;

    public RelativeLayout activateCardLayout;

    public List<TrafficCardListItem> allCardItems = new ArrayList<>();

    public SimpleHandler handler;

    public boolean flagEu;

    public String cardNo;

    public boolean flagAv;

    public String availableCardId;

    public String issuerId;

    public List<FAQItem> faqItems;

    public TrafficCardListItem currentCardItem;

    public boolean flagBu;

    public String cloudCardNoticeText;

    public String defaultCardExtValue;

    public CustomPopWindow popWindow;

    public String deleteGuideUrl;

    public List<CardNotice> cardNotices;

    public TrafficCardListItem selectedCardItem;

    public View bannerView;

    public HomeServiceCardDataManage serviceCardDataManage;

    public HwDotsPageIndicator activateCardDots;

    public HomeLocalCardViewManage localCardViewManage;

    public PopOrGuideManager popOrGuideManager;

    public HwViewPager activateCardViewPager;

    public boolean flagAw;

    public MultiCondition cardPageCondition;

    public LinearLayout bottomLayout2;

    public boolean flagCp;

    public FunIconClickManager funIconClickManager;

    public TransStopServiceManager stopServiceManager;

    public final List<TrafficCardListItem> cloudCardList = new ArrayList<>();

    public final List<TrafficCardListItem> otherDeviceCardList = new ArrayList<>();

    public final List<TrafficCardListItem> allCardItems2 = new ArrayList<>();

    public final List<AnonymousAccountResponse.UserPublicInfo> userPublicInfoList = new ArrayList<>();

    public final List<String> shownNoticeKeys = new ArrayList<>();

    public CurrencyBean currencyBean;

    public TrafficCardInfo cardInfo;

    public int cardStateCode;

    public boolean isBarClick;

    public final TransactionRecordItem buildTransactionRecord(RechargeRecordItem rechargeRecordItem, String currencyName, String requestId) {
        int rechargeType = getRechargeRecordType(rechargeRecordItem);
        TransactionRecordItem transactionRecordItem = new TransactionRecordItem();
        transactionRecordItem.setTime(rechargeRecordItem.getOrderCreateTime());
        transactionRecordItem.setStation(rechargeRecordItem.getRequestId());
        transactionRecordItem.setRecordId(rechargeRecordItem.getOrderOwner());
        transactionRecordItem.setRecordType(rechargeType);
        transactionRecordItem.setRecordId(currencyName);
        transactionRecordItem.setFare(requestId);
        // currencyBean must be set before this is called; it is dereferenced without a check.
        transactionRecordItem.setCurrencySymbol(currencyBean.getCurrencySymbol());
        return transactionRecordItem;
    }

    public final void applyCondition() {
        if (cardPageCondition != null) {
            // This completes task 1 of the card page condition and does nothing when no condition
            // is set.
            cardPageCondition.completeTask(1);
        }
    }

    public void refreshCurrentCardIfNeeded() {
        // The card is refreshed only when its issuer is flagged as needing it.
        if (currentCardItem != null && IssuerInfoUtils.isNeedRefreshCard(context, currentCardItem.getIssueId())) {
            refreshCardInfo();
        }
    }

    public final int getFrontCardNoticeIndex() {
        int frontNoticeIndex0T = -1;
        int frontNoticeIndex0P = -1;
        int frontNoticeIndex1T = -1;
        // cardNotices must be non-null. Only notices whose notice type is "2" count, and a later
        // match of the same type overwrites an earlier index. An empty list leaves every index at
        // -1.
        for (int i = 0; i < cardNotices.size(); i++) {
            CardNotice cardNotice = cardNotices.get(i);
            String cardNoticeCode = cardNotice.getType();
            if ("2".equals(cardNotice.getNoticeType())) {
                if ("4".equals(cardNoticeCode)) {
                    frontNoticeIndex1T = i;
                } else if ("1".equals(cardNoticeCode)) {
                    frontNoticeIndex0P = i;
                } else if ("2".equals(cardNoticeCode)) {
                    frontNoticeIndex0T = i;
                }
            }
        }
        Log.i("HomeFragment", "getFrontCardNoticeIndex : " + frontNoticeIndex1T + frontNoticeIndex0T + "-1");
        return firstValidValue(frontNoticeIndex1T, frontNoticeIndex0P, -1);
    }

    public final void handleOtherDeviceCard() {
        LogC.debugWithFlag("HomeFragment", "handleOtherDeviceCard update view", false);
        // With no sorted cards, or with the fragment detached, the adapter and the list are left
        // untouched.
        if (ListUtils.isEmpty(serviceCardDataManage.getSortedCards())) {
            LogC.debugWithFlag("HomeFragment", "getOtherDeviceCardData size is 0", false);
        } else if (getContext() == null) {
            LogC.info("HomeFragment", "handleOtherDeviceCard, getContext() is null.");
        } else {
            otherDeviceCardAdapter.setDevices(serviceCardDataManage.getDevices());
            // This appends, so it relies on reloadCardData having cleared the list first.
            otherDeviceCardList.addAll(serviceCardDataManage.getSortedCards());
            for (TrafficCardListItem trafficCardListItem : otherDeviceCardList) {
                if (trafficCardListItem != null) {
                    IssuerInfoItem item = WalletCardInfoDBManager.getInstance(getContext())
                        .getIssuerInfo(trafficCardListItem.getIssueId());
                    if (item != null) {
                        // A card with issuer info becomes type 41, with the default extension URL,
                        // when it is not blocked and either is a special-issuer card on a wearable
                        // model or supports transfer. Otherwise it becomes type 42 with the
                        // delete-guide URL. Cards with no issuer record are left as they are.
                        if (!isDeviceCardBlocked(trafficCardListItem) && ((WearableDeviceUtil.isWearableDeviceModel(
                            getContext(), trafficCardListItem.getExtraInfo()) && WearableDeviceUtil
                            .isSpecialIssuerId(trafficCardListItem.getIssueId()))
                            || FunctionUtil.isSupportTransfer(item, getContext()))) {
                            trafficCardListItem.setType(41);
                            trafficCardListItem.buildIssueUrl(defaultCardExtValue);
                        } else {
                            trafficCardListItem.setType(42);
                            trafficCardListItem.buildIssueUrl(deleteGuideUrl);
                        }
                    }
                }
            }
        }
    }

    public final void updateCardPager() {
        if (!ListUtils.isEmpty(allCardItems2)) {
            // The ViewStub can be inflated only once, so flagAv limits inflation to the first
            // non-empty update. Later updates just refresh the dots and the adapter.
            if (flagAv) {
                flagAv = false;
                ((ViewStub) rootView.findViewById(R.id.activateCardLayout)).inflate();
                activateCardLayout = (RelativeLayout) rootView.findViewById(R.id.rlActivateCardLayout);
                initActivateCardViews();
            } else {
                // The dots are GONE (8) for zero or one card and VISIBLE (0) otherwise. The
                // adapter's bottom margin follows the dots' visibility, so the visibility must be
                // set first.
                activateCardDots.setVisibility(allCardItems2.size() <= 1 ? 8 : 0);
                activateCardPageAdapter.setBottomMarginType(activateCardDots.getVisibility());
                activateCardPageAdapter.setListData(allCardItems2);
            }
            // A state code of -1 keeps the pager on its current page.
            if (cardStateCode != -1) {
                activateCardViewPager.setCurrentItem(cardStateCode);
            }
        }
    }

    public final void showCardWithCallback(TrafficCardListItem cardInfo) {
        runAfterCardLoaded(cardInfo, new Runnable() {
            public void run() {
                HomeFragment.this.updateCardListVisibility();
            }
        });
    }

    public final void showMaxBalanceDialog(String cardNo, String balanceStr) {
        // shownNoticeKeys makes this dialog appear at most once per card number while the fragment
        // lives; reloadCardData does not clear it.
        if (getActivity() != null && !getActivity().isFinishing() && !shownNoticeKeys.contains(cardNo)) {
            reportIllegalBalance(balanceStr);
            shownNoticeKeys.add(cardNo);
            DialogUtil.showSimpleDialog(getActivity(), "", getString(R.string.transportation_max_balance_threshold_new),
                    getString(R.string.transportation_know_notice), null);
        }
    }

    public final void showPopTop(int flag, TrafficCardListItem cardInfo) {
        LogC.info("HomeFragment", "showPopTop start");
        // popWindow must already exist here; it is created in showPopupWindow and dismissed
        // without a null check.
        popWindow.dismiss();
        if (getActivity() instanceof TrafficMainActivity && ((TrafficMainActivity) getActivity()).isHomeTabSelected()) {
            TextView tvOverTen = (TextView) bannerView.findViewById(R.id.tv_over_ten);
            tvOverTen.setOnClickListener(this);
            String value = CardControlUtil.getLowBalanceTip(issuerId);
            if (StringUtil.isEmpty(value, true)) {
                tvOverTen.setText(getString(R.string.transportation_traffic_card_balance_too_low_tip));
            } else {
                tvOverTen.setText(value);
            }
            // Sizes and screen position are read in a global layout callback because the balance
            // view's width and height are 0 until it has been laid out.
            localCardViewManage.getBalanceView().getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int screenWidth;
                            int arrowOffset;
                            LogC.info("HomeFragment", "onGlobalLayout start");
                            int textViewWidth = HomeFragment.getLocalCardViewManage(HomeFragment.this).getBalanceView()
                                    .getWidth();
                            int layoutTextHeight = HomeFragment.getLocalCardViewManage(HomeFragment.this).getBalanceView()
                                    .getHeight();
                            // The listener is removed on this path and on the normal path, so it
                            // runs once per showPopTop call. If the view has no size yet, nothing
                            // is shown and nothing waits for a later layout.
                            if (textViewWidth == 0 || layoutTextHeight == 0) {
                                LogC.info("HomeFragment", "onGlobalLayout textView is empty");
                                HomeFragment.getLocalCardViewManage(HomeFragment.this).getBalanceView()
                                        .getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                return;
                            }
                            HomeFragment.getLocalCardViewManage(HomeFragment.this).getBalanceView().getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                            int[] overTenSize = TransportUIUtil.measureTextSize(HomeFragment.getAppContext(HomeFragment.this),
                                    tvOverTen);
                            int[] balanceText = new int[2];
                            HomeFragment.getLocalCardViewManage(HomeFragment.this).getBalanceView()
                                    .getLocationOnScreen(balanceText);
                            // The offset is passed negated to showAsDropDown, so the popup is
                            // lifted by its own content height plus the balance view height and
                            // ends up above the balance view rather than below it.
                            int yoff = HomeFragment.getPopWindow(HomeFragment.this).getContentHeight() + layoutTextHeight;
                            HwBubbleLayout hwBubbleLayout = (HwBubbleLayout) HomeFragment.getBannerView(HomeFragment.this)
                                    .findViewById(R.id.hwBubbleLayout);
                            hwBubbleLayout.setArrowStartLocation(1);
                            // The bubble corner correction is (2 - √2) × 2 × radius, about 1.17 ×
                            // radius, truncated to int. For a bubble radius of 20 px that is
                            // 23.43, giving 23 px subtracted from the arrow start.
                            int correctCornerWidth = (int) ((2.0d - Math.sqrt(2.0d)) * 2.0d * hwBubbleLayout.getBubbleRadius());
                            if (UiUtil.isRtlLayoutDefault()) {
                                screenWidth = (ScreenUtil.getScreenWidth(HomeFragment.getScreenContext(HomeFragment.this))
                                        - UiUtil.dpToPx(HomeFragment.getActivityContext(HomeFragment.this), 11.0f))
                                        - correctCornerWidth - balanceText[0];
                                arrowOffset = textViewWidth / 2;
                            } else {
                                screenWidth = (textViewWidth / 2) - correctCornerWidth;
                                arrowOffset = UiUtil.dpToPx(HomeFragment.getFragmentContext2(HomeFragment.this), 11.0f);
                            }
                            // In left-to-right layout the arrow sits at half the balance view
                            // width, minus the corner correction, minus 11dp. For example, a 200
                            // px view, a 23 px correction and 11dp at density 3 (33 px) give 100 -
                            // 23 - 33 = 44 px. Right-to-left layout measures from the screen's
                            // right edge, using the view's on-screen x instead.
                            int arrowPos = screenWidth - arrowOffset;
                            // When the measured tip width plus 80dp reaches the screen width, the
                            // popup is raised by one more text height. The arrow is then placed
                            // from the balance view's absolute screen x, less 16dp and 11dp, and
                            // less 32dp more unless the card is type five.
                            if (overTenSize[0] + UiUtil.dpToPx(HomeFragment.getMeasureContext(HomeFragment.this), 80.0f)
                                    >= ScreenUtil.getScreenWidth(HomeFragment.getHostContext(HomeFragment.this))) {
                                yoff += overTenSize[1];
                                arrowPos = ((((balanceText[0] + (textViewWidth / 2)) - correctCornerWidth) - UiUtil
                                        .dpToPx(HomeFragment.getFragmentContext(HomeFragment.this), 16.0f))
                                        - UiUtil.dpToPx(HomeFragment.getSwipeContext(HomeFragment.this), 11.0f));
                                if (!IssuerInfoUtils.isCardTypeFiveById(HomeFragment.getLoadContext(HomeFragment.this),
                                        HomeFragment.getCardNo(HomeFragment.this))) {
                                    arrowPos -= UiUtil.dpToPx(HomeFragment.getNfcContext(HomeFragment.this), 32.0f);
                                }
                            }
                            LogC.info("HomeFragment",
                                    "onGlobalLayout arrowPos=" + arrowPos + ",yOff=" + yoff);
                            // Every early return below comes after the listener is removed and
                            // before the pop time is recorded, so a skipped popup does not count
                            // as shown.
                            if (!HomeFragment.checkCardItem(HomeFragment.this, cardInfo)) {
                                return;
                            }
                            if (TextUtils.isEmpty(HomeFragment.getTransportCardId(HomeFragment.this))) {
                                LogC.errorDefault("HomeFragment", "onGlobalLayout, load error, mBalanceYuan is null");
                                return;
                            }
                            // Only flag 0 on a card that is not type five uses the forwarded
                            // popup. Every other case uses the arrow position computed above and a
                            // drop-down anchored on the balance view.
                            if (flag == 0 && !IssuerInfoUtils.isCardTypeFiveById(HomeFragment
                                    .getPaymentContext(HomeFragment.this), HomeFragment.getCardNo(HomeFragment.this))) {
                                LogC.info("HomeFragment",
                                        "onGlobalLayout getPopContent, yOff=" + yoff);
                                HomeFragment fragment = HomeFragment.this;
                                HomeFragment.forwardShowCardPopup(fragment, tvOverTen, hwBubbleLayout,
                                        HomeFragment.getPopWindow(fragment), cardInfo, yoff);
                            } else {
                                hwBubbleLayout.setArrowPosition(arrowPos);
                                LogC.info("HomeFragment", "onGlobalLayout showAsDropDown, yOff=" + yoff);
                                HomeFragment.getPopWindow(HomeFragment.this).showAsDropDown(
                                        HomeFragment.getLocalCardViewManage(HomeFragment.this).getBalanceView(), 0, -yoff);
                            }
                            BarrierfreeUtils.sendFocusEventDelayed(tvOverTen);
                            // The pop time is recorded under the card number, only after one of
                            // the two show paths has run.
                            ActivitiesCardUtil.recordInsufficientBalancePopTime(HomeFragment.this.getActivity(),
                                    HomeFragment.getCardNo(HomeFragment.this));
                        }
                    });
        }
    }

    public final FunIconClickManager getFunIconClickManager() {
        // The manager is created on first use and bound to the activity present at that moment.
        if (funIconClickManager == null) {
            funIconClickManager = new FunIconClickManager(getActivity());
        }
        return funIconClickManager;
    }

    public void reloadCardData(boolean isBarClick, boolean isResume) {
        // The three lists are emptied before the new query because handleOtherDeviceCard appends
        // to otherDeviceCardList without clearing it. Skipping this would duplicate devices on
        // every reload.
        this.isBarClick = isBarClick;
        cloudCardList.clear();
        otherDeviceCardList.clear();
        allCardItems2.clear();
        // Without an activity the lists stay empty and no query is started.
        if (getActivity() != null) {
            CrossBusCardUtil.asyncNotifyControl(getActivity(), otherDeviceCardAdapter);
            serviceCardDataManage.queryServiceTrafficCards(handler, 19, isResume);
            return;
        }
        LogC.error("HomeFragment", "get activity is null.");
    }

    public final void refreshCurrentPage(TrafficCardListItem currentCardItem2) {
        if (currentCardItem2 != null) {
            prepareCardView(currentCardItem2);
            LogC.info("HomeFragment", "refreshCurrentPage, currentCardFlag:" + currentCardItem2.getType());
            // flagEu is cleared as soon as a card that is not type 1 is shown.
            if (currentCardItem2.getType() != 1 && flagEu) {
                flagEu = false;
            }
            // Type 1 shows an activated card, type 2 opens the card item, and type 8 shows the
            // card and then updates list visibility. Any other type is only logged.
            if (currentCardItem2.getType() == 1) {
                showActivatedCard(currentCardItem2);
            } else if (currentCardItem2.getType() == 2) {
                openCardItem(currentCardItem2);
            } else if (currentCardItem2.getType() == 8) {
                showCardWithCallback(currentCardItem2);
            } else {
                LogC.info("HomeFragment", "cardItem flag is " + currentCardItem2.getType());
            }
            if (cardAddListener != null) {
                // The listener receives the issuerId field, not the issue id of the item just
                // shown.
                cardAddListener.setCardId(issuerId);
            }
        }
    }

    /**
     * This decides, from the balance in yuan, whether to flag the balance as too low and whether
     * to open or close the low-balance popup for the card.
     */
    public final void showPopupWindow(String balanceYuan, TrafficCardListItem cardInfo) {
        // Cards that are not prepaid never get a balance popup; any popup still open is dismissed
        // at once.
        if (IssuerInfoUtils.isNoPrePayCardById(context, cardInfo.getIssueId())) {
            if (popWindow != null && popWindow.isShowing()) {
                popWindow.dismiss();
            }
        } else if (TextUtils.isEmpty(balanceYuan)) {
            LogC.errorDefault("HomeFragment", "showPopupWindow, balanceYuan is null");
            if (popWindow != null && popWindow.isShowing()) {
                LogC.info("HomeFragment", "showPopupWindow, queryOfflineTrafficCardInfo old pop is showing");
                runAfterCardLoaded(cardInfo, new Runnable() {
                    public void run() {
                        HomeFragment.this.dismissPopWindow();
                    }
                });
            }
        } else {
            // The balance string in yuan becomes an int in cents, and the cast truncates toward
            // zero: "12.5" gives 1250 and "0.999" gives 99.
            int balancePrice = (int) (TransportNumberUtil.parseDouble(balanceYuan) * 100.0d);
            int cardBalanceThreshold = getCardBalanceThreshold(cardInfo.getIssueId());
            if (funcIconManager != null) {
                LogC.info("HomeFragment", " showPopupWindow setBalanceTooLow");
                funcIconManager.setBalanceTooLow(balancePrice < cardBalanceThreshold);
            }
            // The popup is built once, with bannerView as its content, and reused on later calls.
            if (popWindow == null) {
                popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity()).setContentView(bannerView)
                        .build();
            }
            // An open low-balance popup is closed, after the card loads, once the balance is at or
            // above the issuer threshold.
            if (popWindow.isShowing() && balancePrice >= cardBalanceThreshold) {
                LogC.info("HomeFragment", "HomeFragment handleBalanceShow, queryOfflineTrafficCardInfo old pop is showing");
                runAfterCardLoaded(cardInfo, new Runnable() {
                    public void run() {
                        HomeFragment.this.closePopWindow();
                    }
                });
            }
            boolean isExpire = ActivitiesCardUtil.isInsufficientBalancePopExpired(getActivity(), cardInfo.getIssueId());
            // A new low-balance popup needs four things: a non-empty card list, an expired
            // previous pop time for this issuer, a balance within limit, and a visible fragment.
            if (!allCardItems.isEmpty() && isExpire && isWithinLimit(balancePrice, cardInfo.getIssueId()) && isVisible()) {
                runAfterCardLoaded(cardInfo, new Runnable() {
                    public void run() {
                        HomeFragment.this.scrollToCard(balancePrice, cardInfo);
                    }
                });
            }
        }
    }

    public final String getCardBalanceText(TrafficCardListItem cardInfo, List<AnonymousAccountResponse.UserPublicInfo> users) {
        String text = CommonAegisAESManager.getInstance()
                .decryptAegisPersistentString(NFCPreferences.getInstance(getContext()).getString(cardInfo.getColor(), ""));
        if (TextUtils.isEmpty(text)) {
            return FunctionUtil.getAnonymousNameForCard(cardInfo, users);
        }
        return text;
    }

    /**
     * Cards come first, then FAQ entries, in one message with what = 30. A null list is skipped,
     * so two nulls still send an empty list. faqItems is overwritten even with null.
     */
    public final void sendCardListMessage(List<?> list, List<FAQItem> faqList) {
        faqItems = faqList;
        Message msg = handler.obtainMessage();
        List<Object> itemsList = new ArrayList<>();
        if (list != null) {
            LogC.info("HomeFragment", "city size:" + list.size());
            itemsList.addAll(list);
        }
        if (faqItems != null) {
            LogC.info("HomeFragment", "common size:" + faqItems.size());
            itemsList.addAll(faqItems);
        }
        msg.obj = itemsList;
        msg.what = 30;
        handler.sendMessage(msg);
    }

    public final void rechargeCallback(String cardId, TrafficOrder orderInfo, int status, int errorType, String action, ErrorInfo errorInfo) {
        LogC.info("HomeFragment", "rechargeCallback, resultCode:" + status);
        // The progress dialog is dismissed before the status is checked, so it closes on every
        // outcome.
        dismissProgressDialog(progressDialog13);
        if (status == 0) {
            queryRentTransactions(accountId);
            // After success the guide is shown when allowed. Otherwise the "isUserGuide"
            // preference is set only if the presenter exists, has sorted cards and flagTm is set.
            if (isGuideAllowed()) {
                popOrGuideManager.showOrLoadGuide(cardId, true);
            } else if (!(presenter == null || ListUtils.isEmpty(((HomeFragmentPresenter) presenter).getSortedCards())
                    || !flagTm)) {
                NFCPreferences.getInstance(getContext()).putBoolean("isUserGuide", true);
            }
            LogUploadOperator.getInstance(context)
                    .reportOpenCardLog(cardId, "1400", "1400", "pay issue card money,hwpay, startPayFailed", null, null,
                            null, null, null, null, "huaweipay", availableCardId);
            return;
        }
        String requestId = ActivitiesCardUtil.getRequestIdFromOrder(orderInfo);
        // A failure with a request id opens the result page with retry text; without one, only a
        // toast is shown. A null cardInfo passes an empty aid.
        if (!TextUtils.isEmpty(requestId)) {
            String rechargeFailContent = getString(R.string.nfc_bus_card_recharge_fail_dialog_content);
            String retry = getString(R.string.nfc_recharge_fail_retry_no_need_pay);
            Bundle dataBundle = buildOperationResultBundle(rechargeFailContent, status, errorType, retry, 1,
                    cardId, cardInfo != null ? cardInfo.getAid() : "", 0, true, false, errorInfo, requestId);
            dataBundle.putInt("from_type", 2);
            dataBundle.putBoolean("un_show_refund_entry", false);
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), ShowBindBusResultActivity.class);
                intent.putExtras(dataBundle);
                SafeStartTransActivityUtil.startActivity(getActivity(), intent);
            }
        } else {
            ToastManager.showToastText(getContext(), getString(R.string.transportation_recharge_fail));
        }
    }

    public final void loadImgGiftWindow() {
        // The gift image loads once: flagBu is cleared before loading and must be set again for
        // another load. It also needs notice text and at least one card.
        if (!flagBu || TextUtils.isEmpty(cloudCardNoticeText) || ListUtils.isEmpty(allCardItems2)) {
            LogC.info("HomeFragment", "loadImgGiftWindow, not match some condition.");
            return;
        }
        LogC.info("HomeFragment", "loadImgGiftWindow success.");
        flagBu = false;
        WalletImageLoader.loadImage(
                new WalletImageRequest(false, "HomeFragment_loadImgGiftWindow_imgGiftWindow", getActivity(), cardIssueUrlImg)
                        .setUrl(cloudCardNoticeText));
    }

}
