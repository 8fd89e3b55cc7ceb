package com.huawei.wallet.transportationcard.carrera.traffictravel.fragment;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.RecordInfo;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.swipe.receiver.SwipeSuccessReceiver;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.callback.QueryRentOrdersCallBack;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.server.card.response.ActivitiesItem;
import com.huawei.nfc.carrera.server.card.response.QueryActivitiesResponse;
import com.huawei.nfc.carrera.server.card.task.QueryAutoRechargeRunnable;
import com.huawei.nfc.carrera.ui.bus.adapter.CardDetailPageAdapter;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.base.module.webview.jsinterface.WalletAccountInfoJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletTokenInfoJsInterface;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.mvp.ResultCall;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportJumpUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.CloudCardAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.OtherDeviceCardAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.base.BaseFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.ChangeEnturstCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.RetryBtnCallback;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.FunIconClickManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.HomeFragmentPresenter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.BusPendentUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CustomPopWindow;
import com.huawei.wallet.transportationcard.carrera.traffictravel.view.IHomeView;
import com.huawei.wallet.transportationcard.function.activities.resopnse.CheckOpenCardConditionResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryRechargeRecordsRequest;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home page of the traffic card screen. It keeps several card lists (local, cloud and
 * other-device), drives the card pager and dots, and switches between the normal card area and the
 * gift window layout. Most of the callback interfaces it implements deliver query results into
 * these fields.
 */
public class HomeFragment
    extends BaseFragment<HomeFragmentPresenter>
    implements IHomeView, View.OnClickListener, OneByOneViewPager.OnPageSelectedListener,
               QueryOfflineTrafficCardInfoCallback, QueryTrafficCardInfoCallback, ScheduleUtil.ReleaseLockCallback,
               QueryAndHandleUnfinishedOrderCallback, CardListInfoListener, RetryBtnCallback, QueryCardNoticeCallback,
               ChangeEnturstCallBack, QueryRentOrdersCallBack {
    public static final int REQUEST_CODE_RECHARGE = 101;

    public static final int REQUEST_CODE_10002 = 10002;

    public AppInfo appInfo;

    public View rootView;

    public TrafficCardInfo cardInfo;

    public OneByOneViewPager cardViewPager;

    public H5ContainerView h5ContainerView;

    public HwDotsPageIndicator dotsIndicator;

    public ImageView activateCardImage;

    public CardDetailPageAdapter cardDetailAdapter;

    public CloudCardAdapter cloudCardAdapter;

    public OtherDeviceCardAdapter otherDeviceCardAdapter;

    public String alertMessage;

    public FunIconClickManager funIconClickManager;

    public RelativeLayout activateCardLayout;

    public ImageView cardTipImage;

    public ScrollView cardScrollView;

    public ImageView bannerImage;

    public TextView balanceTextView;

    public View cardListView;

    public View bannerView;

    public SwipeSuccessReceiver swipeSuccessReceiver;

    public View loadingView;

    public LocalBroadcastManager localBroadcastManager;

    public View bottomView;

    public TrafficCardListItem currentCardItem;

    public CardFaceChangeReceiver cardFaceChangeReceiver;

    public List<Transactions> transactionList;

    public String issuerId;

    public String activityId;

    public List<RecordInfo> recordInfos;

    public Button retryButton;

    public CustomPopWindow popWindow;

    public int cardStatus;

    public TextView nullifiedTipView;

    public HwDialogInterface dialog;

    public View cardContainerView;

    /**
     * volatile so a value written on one thread is seen by reads on another.
     */
    public volatile String cplc;

    public boolean accountChecked;

    public SimpleHandler handler;

    public final List<TrafficCardListItem> cardList = new ArrayList<>();

    public List<TrafficCardListItem> allCardItems = new ArrayList<>();

    public List<TrafficCardListItem> cachedLocalList = new ArrayList<>();

    public final List<TrafficCardListItem> cloudCardList = new ArrayList<>();

    public final List<TrafficCardListItem> otherDeviceCardList = new ArrayList<>();

    public final List<TrafficCardListItem> allCardItems2 = new ArrayList<>();

    /**
     * Starts as true. It is read through isAutoSelect.
     */
    public boolean autoSelect = true;

    public String authenticationUrl;

    public boolean openOrDownloadStarted;

    public boolean cardCheckDone;

    public String targetIssuerId;

    public boolean cardListReady;

    public boolean firstPageShown;

    public boolean giftWindowEnabled;

    public final ResultCall<CheckOpenCardConditionResponse> checkCardConditionCallback;

    /**
     * Needs appInfo with a non-empty app id and title. The started flag is set before opening.
     * With missing data it only logs.
     */
    private void startOpenOrDownload() {
        AppInfo info = appInfo;
        if (info != null && !TextUtils.isEmpty(info.getAppId()) && !TextUtils.isEmpty(appInfo.getTitle())) {
            openOrDownloadStarted = true;
            AppOpenOrDownHelper appOpenOrDownHelper = new AppOpenOrDownHelper(getContext(), appInfo.getAppId(),
                    appInfo.getTitle(), appInfo.getSubtitle());
            appOpenOrDownHelper.setCardTypeFive(IssuerInfoUtils.isCardTypeFiveById(getActivity(), issuerId));
            appOpenOrDownHelper.openOrDown();
            return;
        }
        LogC.info("HomeFragment", "startOpenOrDownload is null.");
    }

    /**
     * Each JS object is stored under its own interface name, so two objects with the same name
     * would leave only the last one. h5ContainerView must already be set.
     */
    private Map<String, Object> buildJsInterfaceMap() {
        Map<String, Object> hashMap = new HashMap<>();
        // 获取到H5容器里的浏览器
        SafeWebView webView = h5ContainerView.getWebView();
        // 设置不显示横向滚动条
        webView.setHorizontalScrollBarEnabled(false);
        // 设置不显示纵向滚动条
        webView.setVerticalScrollBarEnabled(false);
        // 根据当前主题设置背景颜色
        if (BaseActionBarUtil.isDarkTheme(BaseCommonContext.getContext())) {
            webView.setBackgroundColor(BaseCommonContext.getContext().getColor(R.color.wallet_color_gray_4));
        } else {
            webView.setBackgroundColor(BaseCommonContext.getContext().getColor(R.color.emui_card_panel_bg));
        }
        // 获取到Token的JS实例化对象
        WalletTokenInfoJsInterface tokenJs = new WalletTokenInfoJsInterface(getActivity(), webView);
        // 获取到账户信息的JS实例化对象
        WalletAccountInfoJsInterface accountJs = new WalletAccountInfoJsInterface(getActivity(), webView);

        hashMap.put(tokenJs.getJSInterfaceName(), tokenJs);
        hashMap.put(accountJs.getJSInterfaceName(), accountJs);
        return hashMap;
    }

    public static void callShowAlertDialog(HomeFragment fragment, String message) {
        fragment.showAlertDialog(message);
    }

    public static ImageView getActivateCardImage(HomeFragment fragment) {
        return fragment.activateCardImage;
    }

    /**
     * May be called from a background thread. The button update is always posted to the UI thread.
     */
    public static void deleteCardCheck(Button button, Boolean hasStopService) {
        LogC.info("HomeFragment", "deleteCardCheck, has stop service:" + hasStopService);
        UIUtil.runOnUiThread(() -> updateRechargeButton(button, hasStopService));
    }

    /**
     * Rebuilds cardList from scratch on every call. Local cards come first (allCardItems, then
     * cachedLocalList), and only when hasPendingCards() is true. A type 8 item follows when there
     * are cloud or other-device cards.
     */
    private void notifyDataChange() {
        cardList.clear();

        // 将本地的卡数据合并到一个list
        if (hasPendingCards()) {
            if (!allCardItems.isEmpty()) {
                cardList.addAll(allCardItems);
            }
            if (!cachedLocalList.isEmpty()) {
                cardList.addAll(cachedLocalList);
            }
        }

        LogC.debug("HomeFragment", "notifyDataChange cloudCardData size is " + cloudCardList.size());
        if (!cloudCardList.isEmpty()) {
            // The same isCardIdAbsent(8) check guards the other-device block below, so whether two
            // type 8 items can appear when both lists are filled depends on that check.
            if (isCardIdAbsent(8)) {
                TrafficCardListItem transCardInfo = new TrafficCardListItem();
                transCardInfo.setType(8);
                cardList.add(transCardInfo);
            }
            cloudCardAdapter.notifyDataSetChanged();
        }

        if (!otherDeviceCardList.isEmpty()) {
            if (isCardIdAbsent(8)) {
                TrafficCardListItem transCardInfo = new TrafficCardListItem();
                transCardInfo.setType(8);
                cardList.add(transCardInfo);
            }
            otherDeviceCardAdapter.notifyDataSetChanged();
        }

        // Dots show only when there is more than one page. With a single card they are GONE.
        dotsIndicator.setVisibility(cardList.size() > 1 ? View.VISIBLE : View.GONE);
        cardDetailAdapter.notifyDataSetChanged();
        if (currentCardItem != null && !cardList.isEmpty()) {
            int sel = cardViewPager.getCurrentItem();
            // The pager index can point past a list that has just shrunk, for example index 3 with
            // 2 cards. In that case the method returns instead of reading out of range.
            if (sel >= cardList.size()) {
                return;
            }
            TrafficCardListItem trafficCardInfo = cardList.get(sel);
            // The item is replaced only when it has the same issuer but a different status. This
            // way a status change refreshes the shown card without moving to another card.
            if (TextUtils.equals(currentCardItem.getIssueId(), trafficCardInfo.getIssueId())) {
                if (currentCardItem.getStatus() != trafficCardInfo.getStatus()) {
                    currentCardItem = trafficCardInfo;
                    refreshCurrentCard();
                }
            }
        }
    }

    /**
     * Each receiver field is nulled after it is unregistered, so a second call skips it. The swipe
     * receiver can be unregistered only while an activity is attached.
     */
    private void unregisterReceivers() {
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(cardFaceChangeReceiver);
            cardFaceChangeReceiver = null;
        }
        if (getActivity() != null && swipeSuccessReceiver != null) {
            getActivity().unregisterReceiver(swipeSuccessReceiver);
            swipeSuccessReceiver = null;
        }
    }

    private void dismissLoadingView() {
        LogC.info("HomeFragment", " dismissLoadingView");
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public static View getCardListView(HomeFragment fragment) {
        return fragment.cardListView;
    }

    public static ImageView getCardTipImage(HomeFragment fragment) {
        return fragment.cardTipImage;
    }

    /**
     * Static, so it depends only on the dialog. It dismisses the dialog first and then reports the
     * click.
     */
    @HAInstrumented
    public static void onDeleteForLockCancel(DialogInterface dialogInterface, int which) {
        LogC.info("HomeFragment", "deleteForLockDialog user cancel");
        dialogInterface.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    public static CloudCardAdapter getCloudCardAdapter(HomeFragment fragment) {
        return fragment.cloudCardAdapter;
    }

    /**
     * Returns the same url it stores, so the call can be used as an expression.
     */
    public static String setAuthenticationUrl(HomeFragment fragment, String url) {
        fragment.authenticationUrl = url;
        return url;
    }

    public static boolean isAutoSelect(HomeFragment fragment) {
        return fragment.autoSelect;
    }

    public static View getBannerView(HomeFragment fragment) {
        return fragment.bannerView;
    }

    public static HwProgressDialogInterface getProgressDialog(HomeFragment fragment) {
        return fragment.progressDialog;
    }

    public static OtherDeviceCardAdapter getOtherDeviceCardAdapter(HomeFragment fragment) {
        return fragment.otherDeviceCardAdapter;
    }

    public static void callDismissLoadingView(HomeFragment fragment) {
        fragment.dismissLoadingView();
    }

    /**
     * Replaces the list reference rather than copying its items.
     */
    public static List setAllCardItems(HomeFragment fragment, List cardItems) {
        fragment.allCardItems = cardItems;
        return cardItems;
    }

    public static ResultCall getCheckCardConditionCallback(HomeFragment fragment) {
        return fragment.checkCardConditionCallback;
    }

    /**
     * 切换到指定的卡片页，第一页时直接刷新当前卡片
     */
    private void setCurrentPage(int index) {
        // When page 0 is requested but the pager is elsewhere, the reset is posted to the view's
        // queue and runs later. When the pager is already on page 0, the current card is handled
        // right here.
        if (index == 0) {
            if (cardViewPager.getCurrentItem() != 0) {
                cardViewPager.post(() -> resetToFirstPage());
            } else {
                TrafficCardListItem item = currentCardItem;
                if (item != null) {
                    handleCardType(item.getType());
                    // The account check is skipped while the gift window is enabled.
                    if (!giftWindowEnabled) {
                        checkAccount();
                    }
                    // This is set only when a current card exists. A null item still reaches
                    // refreshCurrentPage(null).
                    firstPageShown = true;
                }
                refreshCurrentPage(currentCardItem);
            }
            LogC.info("HomeFragment", " enter setCurrentPage currentIndex = " + index);
        } else {
            cardViewPager.setCurrentItem(index);
            refreshCurrentPage(currentCardItem);
        }
    }

    public static void callHandleQueryResult(HomeFragment fragment, String result) {
        fragment.handleQueryResult(result);
    }

    public static Context getFragmentContext(HomeFragment fragment) {
        return fragment.context;
    }

    public static List getCachedLocalList(HomeFragment fragment) {
        return fragment.cachedLocalList;
    }

    public static CustomPopWindow getPopWindow(HomeFragment fragment) {
        return fragment.popWindow;
    }

    public static View getBottomView(HomeFragment fragment) {
        return fragment.bottomView;
    }

    public static void callInitMultiCondition(HomeFragment fragment) {
        fragment.initMultiCondition();
    }

    public static Context getAttachedContext(HomeFragment fragment) {
        return fragment.context;
    }

    public static Context getOwnerContext(HomeFragment fragment) {
        return fragment.context;
    }

    public static List getCardList(HomeFragment fragment) {
        return fragment.cardList;
    }

    public static void callSetProgressDialog(HomeFragment fragment, HwProgressDialogInterface progressDialog) {
        fragment.setProgressDialog(progressDialog);
    }

    /**
     * 根据是否有卡设置首页的展示，主要是卡片区域和图片的展示
     *
     * @param show 为true时展示卡片相关布局，为false时隐藏并重置相关布局
     */
    private void showHomeCardView(boolean show) {
        // Both views are required because every branch below changes them. Without them the method
        // only logs.
        if ((this.cardScrollView == null) || (this.cardContainerView == null)) {
            LogC.error("HomeFragment", "showHomeCardView... layout is null");
            return;
        }
        if (show) {
            hideAccountLayout();
            loadImgGiftWindow();
            updateCardPager();
            // Gift-window mode needs both the flag and a non-empty allCardItems2. INVISIBLE keeps
            // the image's layout space, while GONE in the else-branch below would not.
            if (giftWindowEnabled && !ListUtils.isEmpty(allCardItems2)) {
                this.cardScrollView.setVisibility(View.GONE);
                activateCardImage.setVisibility(View.INVISIBLE);
                if (activateCardLayout != null) {
                    activateCardLayout.setVisibility(View.VISIBLE);
                }
                cardTipImage.setVisibility(ListUtils.isEmpty(cardList) ? View.GONE : View.VISIBLE);
            } else {
                hideEmptyLayout();
                this.cardScrollView.setVisibility(View.VISIBLE);
                activateCardImage.setVisibility(ListUtils.isEmpty(allCardItems2) ? View.INVISIBLE : View.VISIBLE);
            }
            // The pendant flags come from the same conditions as the layout above, so the pendant
            // matches the mode that was just chosen.
            showTrafficPendant(activateCardImage.getVisibility() == View.VISIBLE,
                               giftWindowEnabled && !ListUtils.isEmpty(allCardItems2));
        } else {
            resetHomeViews();
            this.cardScrollView.setVisibility(View.GONE);
            hideEmptyLayout();
            activateCardImage.setVisibility(View.GONE);
            showTrafficPendant(false, false);
        }
        // The card container ends up hidden in both branches.
        this.cardContainerView.setVisibility(View.GONE);
    }

    public static ImageView getBannerImage(HomeFragment fragment) {
        return fragment.bannerImage;
    }

    /**
     * Without a card number nothing is queried. When there is one, the auto-recharge query runs on
     * a pool thread and reports to MyQueryAutoRechargeCallBack.
     */
    private void updateRentRecharge(String issueId) {
        String cardNo = BusCardNumUtil.getCardNo(BaseCommonContext.getContext(), issueId);
        if (!StringUtil.isEmpty(cardNo)) {
            List<String> cardNoList = new ArrayList<>();
            cardNoList.add(cardNo);
            ThreadPoolFactory.execute(10010,
                                      "HomeFragment",
                                      "updateRentRecharge",
                                      new QueryAutoRechargeRunnable(context, new MyQueryAutoRechargeCallBack(),
                                                                    cardNoList));
        }
    }

    public static void callRefreshServiceCard(HomeFragment fragment, String issueId) {
        fragment.refreshServiceCard(issueId);
    }

    public static Context getHostContext(HomeFragment fragment) {
        return fragment.context;
    }

    /**
     * Card state changes are ignored by this fragment.
     */
    @Override
    public void onCardStateChanged(int state) {}

    /**
     * 礼包图标移动到布局中心并放大，动画结束后展示礼包布局
     */
    public final void clickImgGiftWindow() {
        // Moves the gift image to the centre of activateCardLayout and doubles its size over 300
        // ms, then swaps in the gift layout. It does nothing when that layout is null.
        View view = activateCardLayout;
        if (view == null) {
            return;
        }
        float width = view.getWidth();
        float height = activateCardLayout.getHeight();
        // A zero width or height means the layout has not been measured yet, so the root view's
        // size is used as the area to centre in.
        if (TransportNumberUtil.isZero(width) || TransportNumberUtil.isZero(height)) {
            width = rootView.getWidth();
            height = rootView.getHeight();
        }
        float imageWidth = activateCardImage.getWidth();
        float imageHeight = activateCardImage.getHeight();
        float x = activateCardImage.getX();
        float y = activateCardImage.getY();
        // The offset centres the image in that area. For a 1080x1920 area and a 200x200 image at
        // (800, 1600): X = (1080-200)/2 - 800 = -360 and Y = (1920-200)/2 - 1600 = -740.
        activateCardImage.animate().translationX((width - imageWidth) / 2.0F - x)
                .translationY((height - imageHeight) / 2.0F - y).scaleX(2.0F).scaleY(2.0F)
                .setDuration(300L).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(@NonNull Animator animator) {}

            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
                // The scale and translation are reset to identity here, so the hidden image is
                // back in its own place and size the next time it is made visible.
                Log.i("HomeFragment", "clickImgGiftWindow, onAnimationEnd.");
                HomeFragment.setAccountChecked(HomeFragment.this, true);
                HomeFragment.getContentScrollView(HomeFragment.this).setVisibility(View.GONE);
                HomeFragment.getActivateCardImage(HomeFragment.this).setVisibility(View.GONE);
                HomeFragment.getActivateCardImage(HomeFragment.this).setScaleX(1.0F);
                HomeFragment.getActivateCardImage(HomeFragment.this).setScaleY(1.0F);
                HomeFragment.getActivateCardImage(HomeFragment.this).setTranslationX(0.0F);
                HomeFragment.getActivateCardImage(HomeFragment.this).setTranslationY(0.0F);
                HomeFragment.getNetworkErrorLayout(HomeFragment.this).setVisibility(View.VISIBLE);
                HomeFragment.getCardTipImage(HomeFragment.this).setVisibility(View.VISIBLE);
                BusPendentUtil.setCommonPendantShow(false);
                BusPendentUtil.setGiftWindowShow(true);
                FragmentActivity activity = HomeFragment.this.getActivity();
                if (activity instanceof TrafficMainActivity) {
                    ((TrafficMainActivity) activity).setBusPendantFlags(true, false);
                }
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animator) {}

            @Override
            public void onAnimationStart(@NonNull Animator animator) {}
        });
    }

    /**
     * Runs the device card check on a pool thread. It runs only for card type five and only while
     * cardCheckDone is false.
     */
    public final void disposeCardCheckRsp(String cardNumber) {
        if (IssuerInfoUtils.isCardTypeFiveById(getContext(), issuerId) && !cardCheckDone) {
            ThreadPoolFactory.execute(10010, "HomeFragment", "disposeCardCheckRsp",
                    () -> checkDeviceCardStatus(cardNumber));
        }
    }

    /**
     * Returns an empty string, never null, when there is no current card or it has no AID.
     */
    public String getCurrentAvailableBusCardAid() {
        TrafficCardListItem item = this.currentCardItem;
        if (item == null) {
            return "";
        }
        if (TextUtils.isEmpty(item.getCardAid())) {
            return "";
        }
        LogC.info("HomeFragment", "getCurrentAvailableBusCardAid is not null");
        return this.currentCardItem.getCardAid();
    }

    /**
     * Always asks for page 1 with 3 records, using record types 13 and 27. Type 5 is added only
     * when issuerId is "t_mjh_tianjin".
     */
    public final QueryRechargeRecordsRequest buildRechargeRecordsRequest(String appletAid, String cardNo) {
        QueryRechargeRecordsRequest request = new QueryRechargeRecordsRequest();
        List<Integer> recordTypes = new ArrayList<>();
        recordTypes.add(Integer.valueOf(13));
        recordTypes.add(Integer.valueOf(27));
        if ("t_mjh_tianjin".equals(issuerId)) {
            recordTypes.add(Integer.valueOf(5));
        }
        request.setRecordTypes(recordTypes);
        request.setPageNum(1);
        request.setPageSize(3);
        // cplc is volatile, so this reads the latest value written by any thread.
        request.setCplc(cplc);
        request.setAppletAid(appletAid);
        request.setCardNo(cardNo);
        return request;
    }

    /**
     * On the delete branch the card is deleted before the dialog is dismissed. On the transfer and
     * cancel branches the dialog is dismissed first. Each of the three delete-dialog buttons
     * reports its own click event with issuerId.
     */
    public final void handleClickById(int id) {
        if (id == R.id.delete_tips_move) {
            if (dialog != null) {
                dialog.dismiss();
            }
            LogC.info("HomeFragment", "transferNotifyDialog,jump transfer");
            funIconClickManager.jumpToTransfer(cardInfo, issuerId, getCurrentAvailableBusCardAid());
            NfcHianalyticsUtil.reportClickEvent(getContext(),
                    "Transportation_Function_Recharge_TransportationCardDetail_Delete_Dialog_Transfer", issuerId);
        } else if (id == R.id.delete_tips_delete) {
            deleteCard();
            LogC.info("HomeFragment", "transferNotifyDialog,delete continue");
            if (dialog != null) {
                dialog.dismiss();
            }
            NfcHianalyticsUtil.reportClickEvent(getContext(),
                    "Transportation_Function_Recharge_TransportationCardDetail_Delete_Dialog_Delete", issuerId);
        } else if (id == R.id.delete_tips_cancel) {
            if (dialog != null) {
                dialog.dismiss();
            }
            LogC.info("HomeFragment", "transferNotifyDialog,delete cancel");
            NfcHianalyticsUtil.reportClickEvent(getContext(),
                    "Transportation_Function_Recharge_TransportationCardDetail_Delete_Dialog_Cancel", issuerId);
        } else if (id == R.id.noAccountLayout) {
            openAccountUrl();
        } else {
            // Any id not listed here is passed on to handleOtherClick.
            handleOtherClick(id);
        }
    }

    /**
     * Only a response with return code 0 and a non-empty activity list goes on to load a picture.
     * Null items and items without attributes are skipped.
     */
    public final void handleTransAmountAndGuideDialog(QueryActivitiesResponse response) {
        if (response != null && response.getReturnCode() == 0) {
            List<ActivitiesItem> activities = response.getActivities();
            if (ListUtils.isEmpty(activities)) {
                LogC.info("HomeFragment", "handleTransAmountAndGuideDialog activities is empty.");
                return;
            }
            String picUrl = "";
            // 查找适用于当前卡的活动图片
            for (ActivitiesItem item : activities) {
                if (item == null) {
                    continue;
                }
                Map<String, String> activityAttr = item.getActivityAttr();
                if (activityAttr == null || activityAttr.isEmpty()) {
                    continue;
                }
                String activityIssuerId = activityAttr.get("issuerId");
                picUrl = activityAttr.get("picUrl");
                if (!TextUtils.isEmpty(activityIssuerId) && !TextUtils.isEmpty(picUrl)
                        && (TextUtils.equals(activityIssuerId, "ALL") || activityIssuerId.contains(targetIssuerId))) {
                    break;
                }
            }
            // The lambda can capture only an effectively final local, so picUrl is copied first.
            String finalPicUrl = picUrl;
            // The load runs on the UI thread and only while the activity is alive.
            UIUtil.runOnUiThreadIfAlive(getActivity(), () -> loadCardByIssuer(finalPicUrl));
            return;
        }
        LogC.info("HomeFragment", "handleTransAmountAndGuideDialog response is null or failed.");
    }

    /**
     * The card is deleted before the dialog click is reported.
     */
    @HAInstrumented
    public final void onDeleteConfirmClick(DialogInterface dialogInterface, int which) {
        deleteCard();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    @HAInstrumented
    public final void onOneKeyRecoveryClick(View view) {
        LogC.info("HomeFragment", "setErrorInfo Click on onekeyRecovery");
        TransportJumpUtil.openOneKeyRecovery(getActivity(), "com.huawei.bus.intent.action.RCOVER_HOME");
        ViewClickInstrumentation.clickOnView(view);
    }
}
