/*
 * Shows a rotating bar code and QR payment code for discount and supermarket shopping cards, and
 * lets the user switch card or merchant. onCreateView builds the views, shows the loading panel
 * and subscribes to pass data on a pool thread. The subscription callback turns passes into beans,
 * and on the UI thread handleCardData keeps only usable cards, sorts them, groups them by serial
 * and asks MembershipCardPaymentCodeServer for the chosen card's code. The server answers through
 * onQuerySuccess or onQueryFail, which replace currentCard and switch the view to the code or to
 * the failure panel. While a code is shown, a 60-second timer re-queries it and a 2-second handler
 * loop keeps calling the attached-card download; onDestroy tears down the subscription, the loop
 * and the timer.
 */
package com.huawei.nfc.carrera.ui.swipe.membershipcard;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.R;
import com.huawei.wallet.bankcard.common.widget.NetworkFailView;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.marketing.MarketPaymentInfoUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.PayCodeBigImageActivity;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.PopMonitor;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.ScreenUtils;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.TakeCardPop;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.UnionPayCodeView;
import com.huawei.wallet.pass.giftcard.view.GiftCardMainActivity;
import com.huawei.wallet.pass.giftcard.view.GiftMoreActivity;
import com.huawei.wallet.pass.giftcard.view.util.GiftCardUtil;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.membership.swipe.SpinnerListPopuwindow;
import com.huawei.wallet.pass.membership.swipe.SpinnerPopuwindow;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.system.HomeWatcher;
import com.huawei.protocol.model.SwipeMarketPaymentCardBean;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the PopMonitor for the take-number pop through onDialogClick, and as the server's
 * callback through onQuerySuccess and onQueryFail.
 */
public class SilverMerchantDiscountCardPaymentCodeFragment extends Fragment implements PopMonitor,
    MembershipCardPaymentCodeServer.INonpayPaymentCodeCallback {
    private static final String TAG = "SilverMerchantDiscountCardPaymentCodeFragment";

    /**
     * Set only when the host is this exact activity type, so it stays null under any other host;
     * the guarded methods check for null first.
     */
    private SilverMerchantDiscountCardPaymentCodeActivity activity = null;

    /**
     * The list the card chooser shows. refreshCardListCopy fills it with fresh copies that carry
     * an enabled flag, and the merchant click fills it with the shared beans of one serial.
     * showPaymentCode reads it at selectedCardIndex.
     */
    private List<SwipeMarketPaymentCardBean> giftCardBeans = new ArrayList<>();

    /**
     * One bean per distinct card serial, carrying only that serial, built by buildMerchantList.
     */
    private List<SwipeMarketPaymentCardBean> merchantBeans = new ArrayList<>();

    /**
     * One Timer for the whole fragment. onDestroy cancels it and sets it to null, and
     * scheduleRefreshTask then schedules nothing.
     */
    private Timer refreshTimer = new Timer();

    private TimerTask refreshTask;

    /**
     * Starts as true, so timer ticks skip their query until onResume clears it; onPause sets it
     * again.
     */
    private boolean isPauseTimeTask = true;

    // 支付二维码页面
    private UnionPayCodeView payCodeView;

    // 支付模块网络失败页面
    private NetworkFailView networkFailView;

    // 支付码查询处理类
    private MembershipCardPaymentCodeServer paymentCodeServer;

    private SpinnerPopuwindow giftCardPopup;

    private SpinnerListPopuwindow merchantPopup;

    /**
     * The card whose code is on screen. Each success or failure callback replaces it with the bean
     * the server returns, and reloadData and the timer re-query it.
     */
    private SwipeMarketPaymentCardBean currentCard;

    /**
     * Starts as the index passed in the arguments and is then set by gift card popup clicks;
     * saveSelectedCardToLocal uses it as a list index.
     */
    private int selectedPosition = 0;

    private int merchantPosition = 0;

    private List<SwipeMarketPaymentCardBean> allCardBeans = new ArrayList<>();

    private HomeWatcher homeWatcher;

    private LinearLayout progressLayout;

    private boolean isMerchantFiltered = false;

    private TextView progressText;
    private GiftCardScanResultManager scanResultManager;
    private String paymentCode;

    private AccountPreferences accountPreferences;

    // 卡No
    private String cardNo;

    // 是否是刷卡支付码详情换的
    private boolean isFromDetail;

    private DownLoadRunnable downLoadRunnable;

    private ImageView topIcon;

    private IPassDataCallback passDataCallback;

    private IPassManagerImpl passManager;

    // 是否从权益折扣卡进入，是则在选卡弹窗中隐藏余额
    private boolean isFromRightsDiscountCard = false;

    // 刷新支付码界面的索引值
    private int selectedCardIndex;

    /**
     * 轮询下载从属卡的handler
     */
    private Handler handler = new Handler();

    public SilverMerchantDiscountCardPaymentCodeFragment() {
        // The callback can be called off the UI thread, so it builds the bean list right away and
        // posts only the list handling to the activity.
        passDataCallback = new IPassDataCallback() {
            @Override
            public void onPassDataLoaded(final List<IPassData> passList) {
                final List<SwipeMarketPaymentCardBean> listData =
                    MembershipPassUtils.buildSwipeGiftList(passList);
                LogC.i(TAG, "queryGiftCardsData notifyResult beforeSize = " + passList.size());
                LogC.i(TAG, "queryGiftCardsData notifyResult afterSize  = " + listData.size());
                // With no activity it returns before unsubscribing, so the subscription stays
                // active until onDestroy.
                if (activity == null) {
                    LogC.e(TAG, "notifyResult mActivity is null ", false);
                    return;
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleCardData(listData);
                        }
                    });
                }
                // 当卡片不为空时，取消监听事件
                if (passList.size() > 0) {
                    // It unsubscribes only after a non-empty delivery, so an empty first delivery
                    // keeps the listener alive for later updates. The UI work posted above may run
                    // after this call.
                    passManager.unsubscribePassData(this);
                }
            }
        };
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SilverMerchantDiscountCardPaymentCodeActivity) {
            this.activity = (SilverMerchantDiscountCardPaymentCodeActivity) activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogC.i(TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        // Reads preferences for the activity held at attach time, which is null if the host had
        // another type.
        this.accountPreferences = AccountPreferences.getInstance(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Arguments must have been set: getArguments() is read four times without a null check. A
        // missing key gives 0, false or null.
        selectedPosition = getArguments().getInt("mCurrentCardIndex");
        isFromDetail = getArguments().getBoolean("isFromDetail");
        cardNo = getArguments().getString("cardNoString");
        isFromRightsDiscountCard = getArguments().getBoolean("isFromRightsDiscountCard");
        LogC.i(TAG,
            "onCreateView isFromDetail # info : " + isFromDetail + " # " + MarketPaymentInfoUtil.judgeCardNo(cardNo));
        // The order matters: views are looked up before listeners are bound to them, and the
        // loading panel is shown before the async query starts so it stays up until the first
        // result arrives.
        View view = inflater.inflate(R.layout.unionpaycode_fragment_layout, container, false);
        // 初始化界面控件
        initViews(view);
        // 初始化视图监听
        initListenersAndWatch();
        // 模块刷卡界面默认显示加载页面
        showLoadingLayout();
        // 查询卡列表
        loadGiftCardsData();

        // The manager is made here, and showPaymentCode makes it again if it is still null.
        initScanResultManager();
        return view;
    }

    private void initScanResultManager() {
        scanResultManager = new GiftCardScanResultManager(activity);
    }

    private void loadGiftCardsData() {
        BaseHianalyticsUtil.reportLog("key_report_membership_info", "queryGiftCardsData start");
        // The manager is created on the calling thread and kept in a field, so onDestroy can
        // unsubscribe even if the pool task has not run yet.
        passManager = new IPassManagerImpl();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Subscribes to two pass types at once, and the single callback gets the passes of
                // both.
                List<String> passTypeId = new ArrayList<String>();
                passTypeId.add("card_discountShoppingCard");
                passTypeId.add("card_supermktShoppingcard");
                passManager.subscribePassData(passTypeId, passDataCallback);
            }
        });
    }

    /**
     * Runs on the UI thread. An empty list finishes the host activity. Otherwise the cards are
     * filtered and sorted before the merchant list is built from them, a new server is created,
     * and one balance query starts: for the card number passed from the detail page, or else for
     * the first sorted card. If the detail card number matches no kept card, no query is made and
     * the loading panel stays.
     */
    private void handleCardData(List<SwipeMarketPaymentCardBean> listData) {
        LogC.i(TAG, "handleData begin");
        if (listData.size() == 0) {
            LogC.i(TAG, "handleData listData.size() == 0");
            activity.finish();
            return;
        }

        // 过滤并且排序卡列表数据到成员变量
        filterAndSortCards(listData);
        buildMerchantList();

        // 初始化支付码查询处理类
        paymentCodeServer = new MembershipCardPaymentCodeServer(getActivity(), this);
        // 如果从详情页进入且带有卡号
        if (isFromDetail && !TextUtils.isEmpty(cardNo)) {
            // 查询和当前卡号对应的卡余额信息
            selectCardByNum(cardNo);
        }
        else {
            // 默认查询第一个卡的余额信息
            queryFirstCardBalance();
        }
    }

    /**
     * The map is keyed by serial, so duplicates collapse. Serials A, B, A give two beans, A and B,
     * in HashMap iteration order, not card order. With no cards, the old merchant entries are
     * kept.
     */
    private void buildMerchantList() {
        if (allCardBeans.size() > 0) {
            merchantBeans.clear();
            Map<String, String> map = new HashMap<String, String>(16);
            for (int i = 0; i < allCardBeans.size(); i++) {
                map.put(allCardBeans.get(i).getCardSerial(), allCardBeans.get(i).getCardSerial());
            }

            for (Object o : map.keySet()) {
                SwipeMarketPaymentCardBean bean = new SwipeMarketPaymentCardBean();
                bean.setCardSerial(map.get(o));
                merchantBeans.add(bean);
            }
        }
    }

    /**
     * Replaces allCardBeans with a new sorted list each time, so any earlier reference to the old
     * list no longer sees updates.
     */
    private void filterAndSortCards(final List<SwipeMarketPaymentCardBean> listData) {
        allCardBeans.clear();
        // 拷贝对象到缓存集合中
        for (int i = 0; i < listData.size(); i++) {
            SwipeMarketPaymentCardBean data = listData.get(i);
            addCardIfValid(allCardBeans, data);
        }

        allCardBeans = sortCards(allCardBeans);
        LogC.i(TAG, "addResultToList result size : " + allCardBeans.size());
    }

    private void addCardIfValid(List<SwipeMarketPaymentCardBean> allCardBeans, SwipeMarketPaymentCardBean data) {
        // A card is dropped if it has expired, if the value from getCardLastFour counts as a zero
        // amount, or if it is marked as given. Only cards that pass all three checks are added.
        boolean isExpired = isCardExpired(data.getEndTime());
        if (isExpired) {
            LogC.e(TAG, "loadDataFinish  addToList expired endTime # systemTime # card: " + data.getEndTime() + " # "
                + System.currentTimeMillis() + " # " + MarketPaymentInfoUtil.judgeCardNo(data.getCardNumber()));
            return;
        }

        boolean cardBalanceIsZero = MarketPaymentInfoUtil.judgeIsAmountZero(data.getCardLastFour());
        boolean giving = isGiven(data.giveStatus);
        if (cardBalanceIsZero || giving) {
            LogC.i(TAG, "loadDataFinish amount is Zero " + MarketPaymentInfoUtil.judgeCardNo(data.getCardNumber()));
            return;
        }

        allCardBeans.add(data);
    }

    private boolean isGiven(String giveStatus) {
        // 赠送状态
        return !TextUtils.isEmpty(giveStatus) && "1".equals(giveStatus);
    }

    private boolean isCardExpired(String endTime) {
        return MembershipPassUtils.isExpired(System.currentTimeMillis(), endTime);
    }

    /**
     * Sorts the passed list in place, then returns a new ArrayList copy of it.
     */
    private static ArrayList<SwipeMarketPaymentCardBean> sortCards(List<SwipeMarketPaymentCardBean> listTemp) {
        Collections.sort(listTemp, SilverMerchantDiscountCardPaymentCodeFragment::compareByExpireTime);
        return new ArrayList<SwipeMarketPaymentCardBean>(listTemp);
    }

    /**
     * Sorts by end date, earliest first. An end time that cannot be parsed becomes 0 and so sorts
     * before every valid date. When the two stamps are equal, the card numbers are compared as
     * numbers, so 12 comes before 100. A number that is not numeric, or is null, throws
     * NumberFormatException, and the pair then counts as equal.
     */
    private static int compareByExpireTime(SwipeMarketPaymentCardBean card, SwipeMarketPaymentCardBean card2) {
        long endTimeStamp;
        long endTimeStamp2;
        try {
            String endTime = card.getEndTime();
            String endTime2 = card2.getEndTime();
            endTimeStamp = dateToStamp(endTime);
            endTimeStamp2 = dateToStamp(endTime2);

            if (endTimeStamp == endTimeStamp2) {
                return Long.compare(Long.parseLong(card.getCardNumber()), Long.parseLong(card2.getCardNumber()));
            } else {
                return Long.compare(endTimeStamp, endTimeStamp2);
            }
        } catch (NumberFormatException e) {
            LogC.e(TAG, "sortExpireTimeForNoZeroList NumberFormatException");
        }

        return 0;
    }

    private static long dateToStamp(String s) {
        // Builds a new formatter on each call, since SimpleDateFormat is not thread-safe. The
        // pattern is parsed with the default locale and time zone, so a valid date becomes local
        // midnight of that day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date = null;
        try {
            date = simpleDateFormat.parse(s);
        } catch (ParseException e) {
            LogC.e(TAG, "dateToStamp parse exception");
            return 0;
        }

        if (date == null) {
            LogC.e(TAG, "dateToStamp date == null");
            return 0;
        }
        return date.getTime();
    }

    /**
     * 访问服务查询第一张卡的余额
     */
    private void queryFirstCardBalance() {
        // If every card was filtered out, no query is made and the loading panel stays visible.
        if (allCardBeans.size() > 0) {
            currentCard = allCardBeans.get(0);
            paymentCodeServer.queryGiftBalance(currentCard);
        }
    }

    /**
     * 查询余额信息
     *
     * @param cardNo 卡No
     */
    private void selectCardByNum(String cardNo) {
        // Takes the first card whose number matches. With no match, currentCard stays as it was,
        // which is null on the first load.
        for (SwipeMarketPaymentCardBean temp : allCardBeans) {
            if (temp != null && cardNo.equals(temp.getCardNumber())) {
                currentCard = temp;
                paymentCodeServer.queryGiftBalance(currentCard);
                break;
            }
        }
    }

    /**
     * 根据屏幕展开状态更新二维码布局宽高
     */
    private void updateCodeLayoutWidth() {
        if (payCodeView == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = payCodeView.getLayoutParams();
        // Status 1 means the unfolded screen, where the code takes half the screen width. In both
        // cases height = width * 218 / 113, multiplied before the division. A width of 1080 gives
        // a height of 2083, and half of that screen, 540, gives 1041.
        if (UiUtil.getScreenStatusNew(getContext()) == 1) {
            LogC.i(TAG, "setCodeLayoutWidth status isOpen");
            layoutParams.width = ScreenUtils.getScreenWidth(getContext()) / 2;
            layoutParams.height = layoutParams.width * 218 / 113;
            payCodeView.setLayoutParams(layoutParams);
        } else {
            LogC.i(TAG, "setCodeLayoutWidth status isClose");
            layoutParams.width = ScreenUtils.getScreenWidth(getContext());
            layoutParams.height = layoutParams.width * 218 / 113;
            payCodeView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Resizes the code view again after a fold or rotation, since the screen width may have
        // changed.
        updateCodeLayoutWidth();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 设置界面控件.
     *
     * @param view 当前的视图.
     */
    private void initViews(View view) {
        networkFailView = (NetworkFailView) view.findViewById(R.id.paycode_nerwork_fail_layout);
        // progressText and topIcon are looked up from a different R class than the other views.
        progressText = (TextView) view.findViewById(com.huawei.nfc.R.id.progress_bar_content);
        progressLayout = (LinearLayout) view.findViewById(R.id.paycode_progress_layout);
        payCodeView = (UnionPayCodeView) view.findViewById(R.id.paycode_layout);
        topIcon = (ImageView) view.findViewById(com.huawei.nfc.R.id.top_icon);

        topIcon.setImageResource(R.drawable.ic_paycode_walmart);
        payCodeView.setPayBackGroud(R.drawable.membership_card_payment_code_contain_bg);
        payCodeView.setQrCodeLogoImageId(R.drawable.ic_paycode_logo);
        payCodeView.setPayTipsTextViewVisibility(View.GONE);
        payCodeView.showMerchantChannelDetail();

        progressText.setText(getStringFromId(com.huawei.nfc.R.string.wallet_main_loading));
        applyDarkTheme();
        // Sizing must follow the lookup above, because updateCodeLayoutWidth returns early while
        // payCodeView is null.
        updateCodeLayoutWidth();
    }

    /**
     * 深色模式处理
     */
    private void applyDarkTheme() {
        // The background is set to black only in dark theme and only while the fragment is
        // attached with a live activity; otherwise the layout default stays.
        if (BaseActionBarUtil.getDarkTheme(activity)) {
            if (isAdded()) {
                if (getActivity() != null) {
                    payCodeView.setRootPayCodeBackGround(getResources().getColor(com.huawei.nfc.R.color.CS_black));
                } else {
                    LogC.e(TAG, "getContentStrFromId getActivity() == null");
                }
            } else {
                LogC.e(TAG, "getContentStrFromId no isAdded");
            }
        }
    }

    /**
     * Returns "" instead of throwing when the fragment is detached or has no host, so callers may
     * end up setting empty titles.
     */
    private String getStringFromId(int stringId) {
        // Fragment还没有和Activity建立关联抛异常处理
        if (!isAdded()) {
            LogC.e(TAG, "getContentStrFromId no isAdded");
            return "";
        }
        if (activity == null) {
            LogC.e(TAG, "getContentStrFromId getActivity() == null");
            return "";
        }
        return activity.getString(stringId);
    }

    private void initListenersAndWatch() {
        // Started here and stopped in onDestroyView.
        homeWatcher = new HomeWatcher(activity);
        homeWatcher.startWatch();

        networkFailView.setOnClickListener(this::onRefreshClick);

        payCodeView.setPayChannelLayoutOnClickListener(this::onGiftCardChooseClick);
        payCodeView.setBarCodeNumLayoutOnClickListener(this::onBarCodeNumClick);
        payCodeView.setBarCodeImgOnClickListener(this::onBarCodeImgClick);

        bindMerchantListeners();
    }

    private void onRefreshClick(View v) {
        reloadData();
    }

    private void onGiftCardChooseClick(View v) {
        showGiftCardPopup();
    }

    /**
     * Does nothing while the power-button double-click flag is set. Otherwise it shows the
     * take-number pop under the number row, and the pop reports back through onDialogClick because
     * this fragment is passed as its monitor.
     */
    private void onBarCodeNumClick(View v) {
        // no-log
        if (BankCardCommonUtil.isPowerDoubleClick()) {
            return;
        }

        new TakeCardPop(activity, this, R.layout.take_num_pop, 0).bottomwindow(payCodeView.getBarCodeNumLayoutView());
    }

    private void onBarCodeImgClick(View v) {
        if (!isAdded()) {
            LogC.e(TAG, "when click BarCodeImg, isAdded is false", false);
            return;
        }

        if (activity == null) {
            LogC.e(TAG, "when click BarCodeImg, mActivty is null", false);
            return;
        }

        // Sets the double-click flag before opening the pop when the activity was opened by a
        // double press of the power button.
        if (activity.isFromDoubleClickPowerBtn()) {
            LogC.i(TAG, "when click BarCodeImg, setPowerDoubleClick(true)", false);
            BankCardCommonUtil.setPowerDoubleClick(true);
        }

        new TakeCardPop(activity, this, R.layout.take_num_pop, 0).bottomwindow(payCodeView.getBarCodeNumLayoutView());

    }

    private void bindMerchantListeners() {
        payCodeView.setQrCodeImgOnClickListener(this::onQrCodeImgClick);
        payCodeView.setMerchantChooseOnClickListener(this::onChannelClick);
    }

    private void onQrCodeImgClick(View v) {
        if (!isAdded()) {
            LogC.e(TAG, "when click QrCodeImg, isAdded is false", false);
            return;
        }

        if (activity == null) {
            LogC.e(TAG, "when click QrCodeImg, mActivty is null", false);
            return;
        }

        // 叠加层二维码大图
        Bitmap mQrCodeBitmap = encodeQrBitmap();
        int qrCodeWidth = activity.getResources().getDimensionPixelOffset(R.dimen.pay_qrcode_width);

        if (activity.isFromDoubleClickPowerBtn()) {
            LogC.i(TAG, "when click QrCodeImg, setPowerDoubleClick(true)", false);
            BankCardCommonUtil.setPowerDoubleClick(true);
        }
        PayCodeBigImageActivity.startQrCodeBigImage(activity, paymentCode, mQrCodeBitmap, qrCodeWidth);

    }

    private void onChannelClick(View v) {
        showMerchantChooseList();
    }

    /**
     * A new popup is made on every open. Its bottom option starts GiftMoreActivity in a new task
     * and finishes the host, and it expects getActivity() to be non-null.
     */
    private void showMerchantChooseList() {
        LogC.i(TAG, "getMarketMemberPaymentView onChannelClick", false);
        merchantPopup = new SpinnerListPopuwindow(getActivity(), merchantBeans, merchantItemClickListener);
        merchantPopup.showPopup(payCodeView);
        merchantPopup.setTopTitle(getStringFromId(R.string.hw_home_pay_code_choose_add_merchant));
        merchantPopup.setBottomTitle(getStringFromId(R.string.swipe_shortcut_setting_add_card));
        merchantPopup.setClickBottomOptionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.setClassName(getActivity().getPackageName(), GiftMoreActivity.class.getName());
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startActivity(getActivity(), it);
                getActivity().finish();
            }
        });
    }

    private void refreshCardListCopy() {
        // Before handleCardData has run there is no server and no card list, so nothing is
        // rebuilt.
        if (paymentCodeServer == null) {
            return;
        }

        // Builds detached copies, so setting the enabled flag never touches allCardBeans.
        // selectedCardIndex becomes the index of the card whose number matches currentCard:
        // numbers 11, 22, 33 with currentCard 22 give index 1, and only that copy is enabled. With
        // no match, the old index is kept. The full list also replaces any merchant-filtered list.
        giftCardBeans.clear();
        for (int i = 0; i < allCardBeans.size(); i++) {
            SwipeMarketPaymentCardBean temp = new SwipeMarketPaymentCardBean();
            SwipeMarketPaymentCardBean obj = allCardBeans.get(i);
            temp.setCardSerial(obj.getCardSerial());
            temp.setCardNumber(obj.getCardNumber());
            temp.setCardLastFour(obj.getCardLastFour());
            temp.setPassType(obj.passType);
            temp.setCardBusinessType(obj.cardBusinessType);
            temp.setWebServiceUrl(obj.webServiceUrl);
            temp.setAttachPassId(obj.attachPassId);
            temp.setTransactionUrl(obj.transactionUrl);
            if (obj.getCardNumber().equals(currentCard.getCardNumber())) {
                selectedCardIndex = i;
                temp.setCardEnabled(true);
            } else {
                temp.setCardEnabled(false);
            }
            giftCardBeans.add(temp);
        }
    }

    private void showGiftCardPopup() {
        LogC.i(TAG, "getMarketMemberPaymentView onChannelClick", false);
        giftCardPopup = new SpinnerPopuwindow(getActivity(), giftCardBeans, giftCardItemClickListener);
        giftCardPopup.showPopup(payCodeView);
        giftCardPopup.setTopTitleText(getStringFromId(R.string.ps_mk_payment_choose_gift_card));
        giftCardPopup.setBottomTitleText(getStringFromId(R.string.ps_mk_payment_add_new_card));
        giftCardPopup.setDiscountCardMode(true);
        // For entry from a rights discount card, the chooser hides balances.
        if (isFromRightsDiscountCard) {
            giftCardPopup.setHideBalance(true);
        }
        giftCardPopup.setClickBottomOptionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.setClassName(getActivity().getPackageName(), GiftCardMainActivity.class.getName());
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.putExtra("show_type", "buy");
                // Passes the business type of the first listed card, if there is one, to the
                // purchase screen, and then finishes the host.
                if (giftCardBeans != null && giftCardBeans.size() > 0 && giftCardBeans.get(0) != null) {
                    it.putExtra("cardBusinessType", giftCardBeans.get(0).cardBusinessType);
                }
                SafeStartActivityUtil.startActivity(getActivity(), it);
                getActivity().finish();
            }
        });
    }

    /**
     * 重新重载数据
     */
    private void reloadData() {
        // Without a network connection the click does nothing and the failure panel stays up.
        if (!NetworkUtil.isNetworkConnected(activity)) {
            return;
        }

        showLoadingLayout();
        LogC.i(TAG, "reloadData when has network ", false);
        // Re-queries the card whose last query failed, because onQueryFail stored it in
        // currentCard.
        paymentCodeServer.queryGiftBalance(currentCard);
    }

    /**
     * 启动条形码大图
     */
    private void startBarCodeBigImg() {
        if (activity == null) {
            return;
        }

        // Opens the big bar code from the on-screen bar code image's position, passing the code
        // string it shows.
        PayCodeBigImageActivity.startBarCodeBigImage(activity, payCodeView.getBarCodeImgView().getX(),
            payCodeView.getBarCodeImgView().getY(), payCodeView.getBarCodeString());

    }

    /**
     * 显示加载页面
     */
    private void showLoadingLayout() {
        LogC.i(TAG, "showLoadingLayout.", false);
        // 刷新状态
        payCodeView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        networkFailView.setVisibility(View.GONE);
    }

    /**
     * 显示网络错误页面
     */
    private void showNetworkFail() {
        payCodeView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        networkFailView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示支付码页面
     *
     * @param paymentCode 支付码
     */
    private void showPaymentCode(String paymentCode, String cardBalance) {
        // An empty code returns at once, so whatever panel is up, usually loading, stays visible.
        if (TextUtils.isEmpty(paymentCode)) {
            LogC.e(TAG, "paymentCode is null.", false);
            return;
        }

        payCodeView.setBarCodeStrAndQrCodeStr(paymentCode, paymentCode);
        payCodeView.setAccountInfo();
        payCodeView.setPayChannelName(getPayChannelName());
        if (isAdded()) {
            // The label is set only while attached, since getStringFromId would return ""
            // otherwise.
            payCodeView.setBarcodeText(getStringFromId(com.huawei.base.R.string.wb_payment_code_check_codenumber));
        }
        payCodeView.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        networkFailView.setVisibility(View.GONE);
        // Cancelling before scheduling keeps at most one refresh task alive, so each success
        // restarts the 60-second countdown.
        stopRefreshTask();
        scheduleRefreshTask();
        saveSelectedCardToLocal();
        if (scanResultManager == null) {
            scanResultManager = new GiftCardScanResultManager(getActivity());
        }
        if (!giftCardBeans.isEmpty()) {
            // The index comes from refreshCardListCopy. The balance in cardBalance is written into
            // that list entry's last-four field before the entry goes to the scan manager and the
            // download loop.
            final SwipeMarketPaymentCardBean currentCard = giftCardBeans.get(selectedCardIndex);
            currentCard.setCardLastFour(cardBalance);
            scanResultManager.onGiftCardScanned(currentCard);
            startDownLoadTask(currentCard);
        } else {
            LogC.e(TAG, "mmPaymentCardBeans is empty.");
        }
    }

    private void saveSelectedCardToLocal() {
        // Writes the card number only when selectedPosition is within allCardBeans. If the two
        // lists are the same size it is read from allCardBeans; otherwise it is read from
        // giftCardBeans when the index fits there, or else "" is stored. Five cards, two filtered
        // entries and position 3 store "".
        if (selectedPosition < allCardBeans.size()) {
            LogC.e(TAG, "saveSelectCardToLocal start position : " + selectedPosition);
            AccountPreferences.getInstance(activity)
                .putStringAndEncode("market_payment_card_num",
                    allCardBeans.size() == giftCardBeans.size() ? allCardBeans.get(selectedPosition).getCardNumber()
                        : selectedPosition < giftCardBeans.size() ? giftCardBeans.get(selectedPosition).getCardNumber()
                            : "");
        }
    }

    /**
     * The last three digits of the card number are formatted into the name text that follows the
     * card serial, so "123456789" gives "789". Numbers shorter than three digits give "".
     */
    private String getPayChannelName() {
        String cardNumLastThreeDigits = currentCard.getCardNumber();
        if (!TextUtils.isEmpty(cardNumLastThreeDigits) && cardNumLastThreeDigits.length() >= 3) {
            cardNumLastThreeDigits =
                cardNumLastThreeDigits.substring(cardNumLastThreeDigits.length() - 3);
        } else {
            cardNumLastThreeDigits = "";
        }
        // A null or empty serial becomes "". When detached, the format string is "", so only the
        // serial is returned. Locale.ENGLISH keeps the digits ASCII.
        String cardSerial = TextUtils.isEmpty(currentCard.getCardSerial()) ? "" : currentCard.getCardSerial();
        return cardSerial + String.format(Locale.ENGLISH,
            getStringFromId(R.string.wb_payment_code_discount_card_number), cardNumLastThreeDigits);
    }

    @Override
    public void onResume() {
        LogC.i(TAG, "onResume", false);
        super.onResume();
        // Lets timer ticks query again; the scheduled task itself was kept.
        isPauseTimeTask = false;
    }

    @Override
    public void onPause() {
        LogC.i(TAG, "onPause", false);
        super.onPause();
        // Ticks that fire while paused only log, so the task stays scheduled without network
        // calls.
        isPauseTimeTask = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels only the current task; the Timer lives on until onDestroy.
        stopRefreshTask();

        if (homeWatcher != null) {
            homeWatcher.stopWatch();
        }
    }

    /**
     * 停止定时刷卡任务
     */
    private void stopRefreshTask() {
        // Cancels the task and clears the pause flag; scheduleRefreshTask clears the flag as well.
        if (refreshTask != null) {
            LogC.i(TAG, "cancelTimerTask", false);
            refreshTask.cancel();
            refreshTask = null;
            isPauseTimeTask = false;
        }

    }

    /**
     * 启动定时刷卡任务
     */
    private void scheduleRefreshTask() {
        // The task runs on the Timer's own thread, first 60 seconds after scheduling and then
        // every 60 seconds, querying whatever currentCard holds at that tick. Once onDestroy has
        // set refreshTimer to null, no task is scheduled, which avoids scheduling on a cancelled
        // Timer.
        refreshTask = new TimerTask() {
            public void run() {
                if (!isPauseTimeTask) {
                    paymentCodeServer.queryGiftBalance(currentCard);
                } else {
                    LogC.i(TAG, "Skip current task when isPauseTimeTask is true.", false);
                }

            }
        };

        if (refreshTimer != null && refreshTask != null) {
            LogC.i(TAG, "initTimerTask", false);
            isPauseTimeTask = false;
            refreshTimer.schedule(refreshTask, 60000L, // 60秒
                60000L);
        }
    }

    /**
     * 加载支付码logo的bitmap
     *
     * @return logo对应的bitmap
     */
    private Bitmap encodeQrBitmap() {
        // Decodes the logo image used in the enlarged QR overlay.
        return com.huawei.pay.ui.util.UiUtil.encapDecodeResource(activity, getResources(), R.drawable.ic_paycode_logo);
    }

    @Override
    public void onQuerySuccess(SwipeMarketPaymentCardBean marketPaymentCardBean, final String s,
        final String s1) {
        // s is the payment code and s1 is the balance shown with it. currentCard must be updated
        // before refreshCardListCopy so selectedCardIndex points at the returned card, and
        // paymentCode is stored before the UI post that reads it.
        currentCard = marketPaymentCardBean;
        // 获取到切换的卡信息刷新界面数据
        refreshCardListCopy();
        // 检查是否有礼品卡或者从属卡的卡信息
        checkGiftAndSubInfo();
        paymentCode = s;
        if (activity != null) {
            activity.runOnUiThread(() -> showCachedPaymentCode(s1));
        }
    }

    private void showCachedPaymentCode(String s1) {
        // Reads the paymentCode field when it runs, not the value captured at post time.
        showPaymentCode(paymentCode, s1);
    }

    @Override
    public void onQueryFail(SwipeMarketPaymentCardBean marketPaymentCardBean, final String s, final String s1) {
        // The failed card is kept as current, so a refresh tap or a timer tick retries it.
        currentCard = marketPaymentCardBean;
        LogC.e(TAG, "get payment fail, s = " + s + ", s1 = " + s1);
        if (activity != null) {
            activity.runOnUiThread(this::onNetworkRetry);
        }
    }

    private void onNetworkRetry() {
        showNetworkFail();
    }

    /**
     * Each run starts one download on the pool and posts itself again 2000 ms later on the
     * handler. The loop keeps going until startDownLoadTask or onDestroy removes it.
     */
    class DownLoadRunnable implements Runnable {
        private SwipeMarketPaymentCardBean info;

        private DownLoadRunnable(SwipeMarketPaymentCardBean info) {
            this.info = info;
        }

        @Override
        public void run() {
            LogC.i(TAG, "showPaymentCodePage startDownLoadSubCard Runnable run");
            startDownLoadSubCard(info);
            handler.postDelayed(this, 2000);
        }
    }

    @Override
    public void onDialogClick(View view, HwDialogInterface dialog, int which) {
        // For which == 0, the know button opens the big bar code and closes the dialog; any other
        // value is only logged.
        if (which == 0) {
            ((TextView) view.findViewById(R.id.txt_know)).setOnClickListener(v -> onKnowClick(dialog, v));
        } else {
            LogC.e(TAG, "monitor unreach", false);
        }
    }

    private void onKnowClick(HwDialogInterface dialog, final View view) {
        startBarCodeBigImg();
        dialog.dismiss();
    }

    /**
     * The query is made for allCardBeans at the clicked position. The refresh task is stopped and
     * is restarted by showPaymentCode once that query succeeds. Only the clicked chooser entry is
     * left enabled.
     */
    private AdapterView.OnItemClickListener giftCardItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogC.i(TAG, "getMarketMemberPaymentView onItemClick position : " + position, false);
            selectedPosition = position;

            paymentCodeServer.queryGiftBalance(allCardBeans.get(position));
            stopRefreshTask();
            giftCardPopup.dismissPopup();
            for (int i = 0; i < giftCardBeans.size(); i++) {
                if (i == position) {
                    giftCardBeans.get(i).setCardEnabled(true);
                } else {
                    giftCardBeans.get(i).setCardEnabled(false);
                }
            }
        }
    };

    private AdapterView.OnItemClickListener merchantItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogC.i(TAG, "getMarketMemberPaymentView onItemClick position : " + position, false);
            merchantPosition = position;
            // The flag is only set here.
            isMerchantFiltered = true;
            giftCardBeans.clear();
            // Fills giftCardBeans with the shared card objects whose serial matches the chosen
            // merchant, in sorted order. Serials A, B, A with A chosen give two cards. At least
            // one always matches, because merchantBeans was built from these same cards.
            for (SwipeMarketPaymentCardBean data : allCardBeans) {
                // 筛选出属于所选商户的卡
                if (data.getCardSerial().equals(merchantBeans.get(position).getCardSerial())) {
                    giftCardBeans.add(data);
                }
            }

            for (int i = 0; i < merchantBeans.size(); i++) {
                if (i == position) {
                    merchantBeans.get(i).setCardEnabled(true);
                } else {
                    merchantBeans.get(i).setCardEnabled(false);
                }
            }
            // Queries the first card of that merchant; the next success rebuilds the full chooser
            // list through refreshCardListCopy.
            paymentCodeServer.queryGiftBalance(giftCardBeans.get(0));
            merchantPopup.dismissPopup();
        }
    };

    /**
     * Static and unconnected to fragment state. It reads the supermarket pass list on the calling
     * thread, and builds and reports the summary on the pool.
     */
    private static void checkGiftAndSubInfo() {
        LogC.i(TAG, "checkGiftAndSubInfoFromPayment start");
        IPassManagerImpl passManager = new IPassManagerImpl();
        final List<IPassData> passDataList = passManager.getPassDataList("card_supermktShoppingcard");
        if (passDataList == null) {
            LogC.e(TAG, "checkGiftAndSubInfoFromPayment passDataList == null");
            return;
        }

        StringBuffer buffer = new StringBuffer("checkGiftAndSubInfoFromPayment").append(System.lineSeparator())
            .append("[GIFT,SUB]:");
        Runnable runnable = () -> printCardSummary(passDataList, buffer);
        ThreadPoolManager.getInstance().execute(runnable);
    }

    /**
     * Passes the raw List on to buildCardSummary unchanged.
     */
    private static void printCardSummary(List passDataList, StringBuffer buffer) {
        buildCardSummary(passDataList, buffer);
    }

    /**
     * A cardType of "0" counts as a main card and adds its masked number with an empty value if it
     * is not already there. Any other type counts as an attached card and maps its masked parent
     * ID to its masked serial, overwriting an earlier value. Two main cards and one attached card
     * give a difference of 1.
     */
    private static void buildCardSummary(List<IPassData> passDataList, StringBuffer buffer) {
        int giftCardCount = 0;
        int subCardCount = 0;
        Map<String, String> giftMainAndSubInfoMap = new HashMap<String, String>(16);
        for (int i = 0; i < passDataList.size(); i++) {
            IPassData passData = passDataList.get(i);
            if (passData != null) {
                String cardType =
                    WhiteCardUtils.getValueFromPassCommonFields(passData.getPassType(), passData.getPassId(), "cardType");
                if ("0".equals(cardType)) {
                    giftCardCount++;
                    final String cardNo = WhiteCardUtils.getValueFromPassCommonFields(
                        passData.getPassType(), passData.getPassId(), "cardNo");
                    if (!giftMainAndSubInfoMap.containsKey(MarketPaymentInfoUtil.judgeCardNo(cardNo))) {
                        giftMainAndSubInfoMap.put(MarketPaymentInfoUtil.judgeCardNo(cardNo), "");
                    }
                } else {
                    subCardCount++;
                    final String parentPassID = WhiteCardUtils.getValueFromPassCommonFields(
                        passData.getPassType(), passData.getPassId(), "parentPassID");
                    final String reqSerialNumber = WhiteCardUtils.getValueFromPassCommonFields(
                        passData.getPassType(), passData.getPassId(), "reqSerialNumber");
                    giftMainAndSubInfoMap.put(MarketPaymentInfoUtil.judgeCardNo(parentPassID),
                        MarketPaymentInfoUtil.judgeCardNo(reqSerialNumber));
                }
            } else {
                LogC.e(TAG, "checkGiftAndSubInfoFromPayment passData == null");
            }
        }

        // Entries are written in HashMap order, one per line.
        Iterator iterator = giftMainAndSubInfoMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
            String mapEntryStr = " [" + entry.getKey() + "," + entry.getValue() + "]";
            buffer.append(System.lineSeparator());
            buffer.append(mapEntryStr);
        }
        buffer.append(System.lineSeparator());
        buffer.append("[main-sub:difference] : [");
        buffer.append(giftCardCount - subCardCount);
        buffer.append("]");

        LogC.i(TAG, buffer.toString());
        reportMainPageInfo(buffer.toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.e(TAG, "onDestroy");
        // Ends the subscription, tells the scan manager the scan failed, stops the download loop,
        // and cancels and clears the Timer so no later schedule call can use it.
        if (passManager != null) {
            passManager.unsubscribePassData(passDataCallback);
        }
        if (scanResultManager != null) {
            scanResultManager.onGiftCardScanFailed();
        }
        if (downLoadRunnable != null) {
            handler.removeCallbacks(downLoadRunnable);
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * 采用轮询的方式去请求后台
     *
     * @param bean 卡信息
     */
    private void startDownLoadTask(SwipeMarketPaymentCardBean bean) {
        // At most one download loop runs: the old runnable is removed before the new one is
        // posted, and the new one's first run is posted at once.
        LogC.i(TAG, "showPaymentCodePage startDownLoadSubCard start");
        // 如果已经执行了轮询 提前将轮训任务去掉
        if (downLoadRunnable != null) {
            handler.removeCallbacks(downLoadRunnable);
        }
        downLoadRunnable = new DownLoadRunnable(bean);
        handler.post(downLoadRunnable);
    }

    /**
     * 从属卡入库
     *
     * @param info 从属卡的信息
     */
    private void startDownLoadSubCard(final SwipeMarketPaymentCardBean info) {
        // Each download and hosting call runs on the pool, so the 2-second loop never blocks the
        // handler's thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                GiftCardUtil.downLoadAndTrusteeship(activity, buildPassDataInfo(info));
            }
        };
        ThreadPoolManager.getInstance().execute(runnable);
    }

    /**
     * Maps the card's web service URL, pass type and attached pass ID onto the request, with a
     * fixed authorization token string.
     */
    private PassDataInfo buildPassDataInfo(SwipeMarketPaymentCardBean info) {
        PassDataInfo allInfo = new PassDataInfo();
        String validationData = "AUTHORIZATION_TOKEN_PLACEHOLDER";
        allInfo.setAuthorizationToken(validationData);
        allInfo.setWebServiceURL(info.webServiceUrl);
        allInfo.setPassTypeIdentifier(info.passType);
        allInfo.setSerialNumber(info.attachPassId);
        return allInfo;
    }

    /**
     * Puts the class name in front of the summary before it is reported.
     */
    private static void reportMainPageInfo(String keyInfo) {
        BaseHianalyticsUtil.reportLog("key_report_membership_main_page_info",
            "SilverMerchantDiscountCardPaymentCodeFragment : " + keyInfo);
    }
}
