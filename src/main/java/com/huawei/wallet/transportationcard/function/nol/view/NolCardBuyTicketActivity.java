/*
 * Runs the screen for buying a Nol ticket, either fresh or following a ticket passed in the
 * intent, from loading data through placing the order. Four loaders each complete one bit (1, 2, 4
 * or 8) of a MultiCondition that is given their sum, 15, and a callback that posts to
 * LocalHandler, which fills the selectors and dismisses the progress dialog. The user picks a
 * product, a zone count, map zones and a start date, and startBuyTicket hands the built ticket to
 * SelectPayMethodFragment. When the fragment asks to pay, onPayRequested checks the balance,
 * builds an ApplyOrderInfo with a JSON ticket payload and has the presenter create the order.
 * Order status 9 opens a payment page, other statuses buy directly, and request code 300 later
 * triggers an unfinished-order query; buy success and buy failure both open a result screen and
 * finish this one.
 */
package com.huawei.wallet.transportationcard.function.nol.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficPaymentInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.BuyProductCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryNolCardTicketCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.NolTrafficTicketInfo;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.model.PayTypeInfo;
import com.huawei.nfc.carrera.server.card.model.RateData;
import com.huawei.nfc.carrera.ui.bus.detail.SelectPayMethodFragment;
import com.huawei.nfc.carrera.ui.bus.exception.RechargeSuccessActivity;
import com.huawei.nfc.carrera.ui.bus.model.Commission;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwdatepicker.widget.HwDatePicker;
import com.huawei.uikit.hwdatepicker.widget.HwDatePickerDialog;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.mvp.TransportBaseMvpActivity;
import com.huawei.wallet.transportationcard.base.ui.widget.CheckOneFlexBoxLayout;
import com.huawei.wallet.transportationcard.base.ui.widget.RTAMapView;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.event.BuyTicketEvent;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.CardAddListener;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationcard.function.nol.BuyTicketView;
import com.huawei.wallet.transportationcard.function.nol.enumerate.EnumNolTicketName;
import com.huawei.wallet.transportationcard.function.nol.model.AddrZoneBean;
import com.huawei.wallet.transportationcard.function.nol.model.FlexTextBoxBean;
import com.huawei.wallet.transportationcard.function.nol.model.NolAmountInfo;
import com.huawei.wallet.transportationcard.function.nol.model.NolCardTicketInfo;
import com.huawei.wallet.transportationcard.function.nol.presenter.NolCardBuyTicketPresenter;
import com.huawei.wallet.transportationcard.function.nol.utils.NolCardSwipeManager;
import com.huawei.wallet.transportationcard.function.nol.utils.NolTransferDataUtil;
import com.huawei.wallet.transportationcard.function.nol.utils.NolUtil;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the presenter's BuyTicketView, the payment fragment's PayMethodCallback and the click
 * listener for the network-error views; most state lives in public fields that the callbacks below
 * read and write in a fixed order.
 */
public class NolCardBuyTicketActivity extends TransportBaseMvpActivity implements BuyTicketView, SelectPayMethodFragment.PayMethodCallback, View.OnClickListener {
    public static final String TAG = "NolCardBuyTicketActivity";

    /**
     * fragment tag
     */
    public static final String FRAGMENT_TAG_BIND = "select_fragment_bind";

    /**
     * Pay type value 2: it is the initial payMethod and is sent as the pre-order type in
     * paymentInfo. Because it is not 1, fares leave out the surcharge until showBuyResult stores
     * another pay type.
     */
    public static final int PAY_TYPE_BIND = 2;

    /**
     * 成功结果码
     */
    public static final int SUCCESS_RESULT_TYPE = 10000;

    /**
     * 车票信息
     */
    public static final String TICKET_INFO_KEY = "ticketInfo";

    /**
     * 余额查询完成的条件位
     */
    public static final int CONDITION_PAY_RESULT = 4;

    /**
     * 默认最低余额
     */
    public static final int DEFAULT_MIN_BALANCE = 750;

    public static final String CARD_BALANCE_KEY = "card_balance";

    /**
     * 支付方式查询完成的条件位，也是localHandler的消息类型
     */
    public static final int MSG_PAY_TYPES = 2;

    /**
     * 车票数据加载完成的条件位
     */
    public static final int CONDITION_DATA_LOADED = 1;

    /**
     * 卡片发行商标识
     */
    public String issuerId3;

    /**
     * applet aid
     */
    public String appletAid;

    /**
     * Products from the last successful ticket query; LocalHandler passes it to initData, and
     * getValidityDays reads it when a ticket follows an existing one. A query that reports an
     * error leaves it unchanged, so on a first load it stays null.
     */
    public List<NolAmountInfo.ProductListBean> productList;

    /**
     * rate 货币信息
     */
    public RateData rateData;

    /**
     * 交易金额
     */
    public int payAmount;

    /**
     * 余额
     */
    public String balance;

    /**
     * 币种信息
     */
    public CurrencyBean currencyBean;

    /**
     * 支付信息
     */
    public final TrafficPaymentInfo paymentInfo = new TrafficPaymentInfo();

    /**
     * 开始时间
     */
    public String selectedStartDate;

    /**
     * 结束时间
     */
    public String selectedEndDate;

    /**
     * 有效时间
     */
    public String effectiveDate;

    /**
     * 选择的产品
     */
    public NolAmountInfo.ProductListBean selectedProduct;

    /**
     * 产品参数
     */
    public NolAmountInfo.ProductParamBean productParam;

    /**
     * 车票类型选择
     */
    public CheckOneFlexBoxLayout<FlexTextBoxBean> productFlexBox;

    /**
     * 乘车区域数量选择
     */
    public CheckOneFlexBoxLayout<FlexTextBoxBean> faresFlexBox;

    /**
     * 地图
     */
    public RTAMapView zoneMapView;

    /**
     * Zone-count options shown in faresFlexBox, filled by initData with three entries whose values
     * are "1", "2" and "all". The value becomes the map's choose type, and the checked option's
     * position also picks the fare from the product's fare list.
     */
    public final List<FlexTextBoxBean> zoneOptions = new ArrayList<>();

    /**
     * 选择地铁区域
     */
    public TextView zonesDescView;

    /**
     * 车票生效日期
     */
    public TextView effectiveDateView;

    /**
     * 车票到期日
     */
    public TextView expireDateView;

    /**
     * 购买
     */
    public Button addButton;

    /**
     * 支付金额
     */
    public TextView payAmountView;

    /**
     * 支付库
     */
    public SelectPayMethodFragment payMethodFragment;

    /**
     * Replaced in initMultiCondition on every loadData call; each loader completes only its own
     * bit, so the order in which the loaders answer does not matter. It has to exist before any
     * loader answers, which is why loadData creates it before starting them.
     */
    public MultiCondition multiCondition;

    /**
     * 网络不可用布局
     */
    public View netUnavailableView;

    /**
     * Ticket read from the intent under TICKET_INFO_KEY; null means a fresh purchase. When set,
     * the product and zone selectors are preset from it, the date picker does not open, and start
     * dates are derived from its validity end date.
     */
    public NolTrafficTicketInfo ticketInfo;

    /**
     * Order returned by a successful apply-order call; buildOrderParams reads its sp id and order
     * number, so showBuyStatus has to run after onApplyPayOrderResult has stored it.
     */
    public TrafficOrder trafficOrder;

    /**
     * Pay type last reported to showBuyResult. Only the value 1 makes fares include the surcharge,
     * in updatePayAmount, buildApplyOrderJson, buildApplyOrderInfo and onPayRequested.
     */
    public int payMethod = PAY_TYPE_BIND;

    /**
     * Created in addPresenters; loadData and the ordering steps call it without a null check, so
     * addPresenters has to have run before loadData.
     */
    public NolCardBuyTicketPresenter presenter;

    /**
     * Receives the message posted once the load conditions are reported complete and then builds
     * the page; it holds the activity only through a weak reference.
     */
    public final LocalHandler localHandler = new LocalHandler(this);

    /**
     * The callbacks are built here as lambdas that forward to instance methods, so each can be a
     * final field while the logic stays in named methods that are also called directly, as
     * onUnfinishedOrderResult does with onBuyProductResult.
     */
    public NolCardBuyTicketActivity() {
        // Its callback returns the result of onPayTypeMessage, which is false, so Android's
        // Handler also runs its own handleMessage after the callback.
        this.handler5 = new Handler((@NonNull Message msg) -> onPayTypeMessage(msg));
        this.unfinishedOrderCallback =
                (int resultCode, int resultType, int resultCodeType, OrderHandleResultInfo handleResult,
                        ErrorInfo errorInfo) -> onUnfinishedOrderResult(resultCode, resultType, resultCodeType,
                        handleResult, errorInfo);
        this.applyPayOrderCallback =
                (int resultCode, TrafficOrder trafficOrder, int resultCodeType, ErrorInfo errorInfo) -> this.onApplyPayOrderResult(
                        resultCode, trafficOrder, resultCodeType, errorInfo);
        // Both the direct buy in showBuyStatus and the unfinished-order path end in
        // onBuyProductResult, which decides between the success and failure screens.
        this.buyProductCallback =
                (int resultCode, int resultType, ErrorInfo errorInfo) -> this.onBuyProductResult(resultCode, resultType,
                        errorInfo);
    }

    /**
     * 所有数据加载完成后初始化页面
     */
    public class LocalHandler extends Handler {
        /**
         * Created in a field initializer while the activity is constructed on the main thread, so
         * the no-argument Handler binds to the main looper. The weak reference lets a message that
         * arrives after the activity is gone be dropped instead of keeping it alive.
         */
        public final WeakReference<NolCardBuyTicketActivity> activityRef;

        public LocalHandler(NolCardBuyTicketActivity activity) {
            super();
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            NolCardBuyTicketActivity activity = this.activityRef.get();
            // A cleared reference means the activity has been collected; nothing is built then.
            if (activity == null) {
                LogC.warnWithFlag(TAG, "NolCardBuyTicketActivity is null", false);
                return;
            }
            // Fills the selectors from the loaded products, then showLoading dismisses the
            // progress dialog that loadData opened through hideLoading. The message type is not
            // read.
            NolCardBuyTicketActivity.this.initData(activity.productList);
            NolCardBuyTicketActivity.this.showLoading();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_ticket_layout;
    }

    @Override
    public void init() {
        // checkIntentParams also runs checkLocalTicket, which may already have started another
        // screen; on false this activity only logs and closes.
        if (!checkIntentParams()) {
            LogC.infoWithFlag(TAG, "some necessary params is null", false);
            finish();
            return;
        }
        // The dialog has to exist before loadData, which shows it through hideLoading.
        createProgressDialog();
        setTitle(R.string.transportation_nol_card_product_type);
        initView();
        loadData();
    }

    /**
     * Outside touches do not dismiss the dialog, so it stays up while data loads and orders run.
     */
    public final void createProgressDialog() {
        (this.progressDialog = WidgetBuilder.createProgressDialog(this)).setCanceledOnTouchOutside(false);
    }

    /**
     * Reads the issuer id, applet aid and optional ticket from the intent. An empty issuer id
     * fails at once; otherwise the result is checkLocalTicket's, which can also open another
     * screen.
     */
    private boolean checkIntentParams() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.issuerId3 = safeIntent.getStringExtra("traffic_card_issuerId");
        if (TextUtils.isEmpty(this.issuerId3)) {
            return false;
        }
        // The applet aid may be absent; checkLocalTicket then skips all on-card checks.
        this.appletAid = safeIntent.getStringExtra("appletAid");
        // An absent extra leaves ticketInfo null, which selects the fresh-purchase flow everywhere
        // below.
        this.ticketInfo = (NolTrafficTicketInfo) safeIntent.getSerializableExtra(TICKET_INFO_KEY);
        return checkLocalTicket();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Looks up the views and wires the date field, buy button and amount row to
        // viewClickListener and its double-click guard; the network-error views use onClick, which
        // has no such guard.
        this.productFlexBox = (CheckOneFlexBoxLayout<FlexTextBoxBean>) findViewById(R.id.check_flex_box_layout01);
        this.faresFlexBox = (CheckOneFlexBoxLayout<FlexTextBoxBean>) findViewById(R.id.check_flex_box_layout02);
        this.zoneMapView = findViewById(R.id.layout_rta_map_view);
        this.zonesDescView = findViewById(R.id.txt_choose_zones_des);
        this.effectiveDateView = findViewById(R.id.txtEffectiveDate);
        this.expireDateView = findViewById(R.id.txtExpireDate);
        this.addButton = findViewById(R.id.btnAdd);
        this.payAmountView = findViewById(R.id.tvPayAmount);
        this.effectiveDateView.setOnClickListener(this.viewClickListener);
        this.addButton.setOnClickListener(this.viewClickListener);
        LinearLayout amountLayout = findViewById(R.id.ll_pay_amount_detail);
        amountLayout.setOnClickListener(this.viewClickListener);
        // The zone description stays hidden until updateZoneDescription finds at least one
        // selected zone.
        this.zonesDescView.setVisibility(View.GONE);
        this.effectiveDateView.setVisibility(View.VISIBLE);
        this.payAmountView.setVisibility(View.VISIBLE);
        // 初始化遮蔽图层
        this.netUnavailableView = this.findViewById(R.id.net_unavailable_ui);
        // 添加点击事件，点击屏幕可以重新加载
        this.findViewById(R.id.oto_webview_error_linearLayout).setOnClickListener(this);
        this.findViewById(R.id.hwpay_net_un).setOnClickListener(this);
        this.findViewById(R.id.hwpay_net_refresh).setOnClickListener(this);
        // Side padding is applied only when the ROM passes the version check in
        // applyContentPadding.
        applyContentPadding();
    }

    /**
     * 加载切换币种的信息，卡是否有票
     */
    public final void loadData() {
        // Both connectivity checks have to fail before the offline layer is shown. Its retry views
        // call loadData again through onClick, so this method can run more than once.
        if (!NetworkUtil.isNetworkConnected(this) && !NetworkUtil.isWifiConnected(this)) {
            this.netUnavailableView.setVisibility(View.VISIBLE);
            this.hideContent();
            return;
        }
        this.showContent();
        this.netUnavailableView.setVisibility(View.GONE);
        // The issuer's currency later decides whether updatePayAmount shows a symbol, and supplies
        // the currency codes and symbol used for the order and payment page.
        this.currencyBean = TransportCommonUtil.getCurrencyBean(this, this.issuerId3);
        // hideLoading posts a call that shows the progress dialog; it stays up until LocalHandler
        // or an error path calls showLoading, which dismisses it.
        this.hideLoading();
        // Created before any query starts so that every completion has a MultiCondition to report
        // to; a retry gets a new one.
        this.initMultiCondition();
        if (this.cardOperateLogicApi != null) {
            this.cardOperateLogicApi.queryNolCardTicket(this.issuerId3, this.queryTicketCallback);
        }
        // Pay types come back on handler5 and complete bit 2; the other two bits are completed
        // only in showBuyResult (4) and showError (8).
        this.presenter.getPayType(this.handler5, this.issuerId3);
        this.presenter.getTicketEffectBeginTime(this.issuerId3);
        this.presenter.getBalanceAndTicketType(this.issuerId3);
    }

    /**
     * Completes bit 1 on both success and error, so a failed query does not hold back the other
     * conditions; on error productList keeps its earlier value, and initData returns without
     * building selectors if that is empty.
     */
    public final QueryNolCardTicketCallback queryTicketCallback = new QueryNolCardTicketCallback() {
        @Override
        public void onNolTicketResult(int i, NolAmountInfo nolAmountInfo,
                List<RateData> list) {
            if (i != 0) {
                LogC.infoWithFlag(TAG, "queryNolCardTicketCallback getData error", false);
                multiCondition.completeTask(CONDITION_DATA_LOADED);
                return;
            }
            if (!ListUtils.isEmpty(list)) {
                // Only the first rate entry is kept; an empty list leaves rateData as it was.
                rateData = list.get(0);
            }
            productList = nolAmountInfo.getProductList();
            productParam = nolAmountInfo.getProductParam();
            multiCondition.completeTask(CONDITION_DATA_LOADED);
        }
    };

    @Override
    public void hideLoading() {
        // runOnUiThread lets this be called from any thread; the call shows the dialog through
        // showLoading11.
        runOnUiThread(() -> showLoading11());

    }

    public final void showLoading11() {
        this.showProgressDialog(this.progressDialog, this.getString(com.huawei.nfc.R.string.nfc_loading), false, null);
    }

    @Override
    public void addPresenters() {
        // The null check keeps a single presenter if this runs again, while addPresenter registers
        // it each time.
        if (this.presenter == null) {
            this.presenter = new NolCardBuyTicketPresenter(this);
        }
        this.addPresenter(this.presenter);
    }

    /**
     * 初始化数据
     *
     * @param arrTicketList 产品列表
     */
    public final void initData(List<NolAmountInfo.ProductListBean> arrTicketList) {
        // Builds the product selector, the three zone-count options and the click listeners, then
        // applies defaults. A null or empty product list leaves the page without selectors.
        if (arrTicketList == null || arrTicketList.size() == 0) {
            LogC.infoWithFlag(TAG, "initData  List<NolAmountInfo.ProductListBean> is null ", false);
            return;
        }
        List<FlexTextBoxBean> textBeanList = this.buildFlexTextBoxList(arrTicketList);
        this.productFlexBox.setListData(textBeanList);
        this.zoneOptions.add(new FlexTextBoxBean(this.getString(R.string.transportation_ticket_single_zone), "1"));
        this.zoneOptions.add(new FlexTextBoxBean(this.getString(R.string.transportation_ticket_two_zone), "2"));
        this.zoneOptions.add(new FlexTextBoxBean(this.getString(R.string.transportation_ticket_all_zone), "all"));
        this.faresFlexBox.setListData(this.zoneOptions);
        // Each listener reads the checked positions of both flex boxes at click time, so product
        // and zone-count choices are combined there rather than stored separately.
        this.productFlexBox.setOnFlexItemViewClickListener(data -> onFirstFlexItemClick(arrTicketList, data));
        this.faresFlexBox.setOnFlexItemViewClickListener(data -> onSecondFlexItemClick(data));
        this.zoneMapView.setOnItemViewClickListener(zones -> onZoneItemClick(zones));
        setDefaultRenewData(arrTicketList, textBeanList);
    }

    /**
     * Switches the product by the product box's checked position, which indexes arrTicketList
     * directly, reprices with the fare at the zone box's position, and moves the expiry. The
     * expiry counts the start day as day one: an N-day product shown from day D expires on D + N -
     * 1.
     */
    public final void onFirstFlexItemClick(List<NolAmountInfo.ProductListBean> arrTicketList, Object data) {
        if (data instanceof FlexTextBoxBean) {
            FlexTextBoxBean bean = (FlexTextBoxBean) data;
            LogC.info(TAG, "mFlexBoxLayout01 flexBox item click：" + bean.getText() + ";" + bean.getCanChooseNum());
            this.selectedProduct = arrTicketList.get(this.productFlexBox.getCurrentChildCheckedPosition());
            this.updatePayAmount(this.selectedProduct.getFares().get(this.faresFlexBox.getCurrentChildCheckedPosition()));
            this.expireDateView.setText(
                    TransportDateUtil.plusDays(NolCardBuyTicketActivity.this,
                            NolCardBuyTicketActivity.this.effectiveDateView.getText().toString(),
                            "yyyy-MM-dd", "yyyy-MM-dd",
                            EnumNolTicketName.getTicketDatNum(
                                    TransportNumberUtil.parseInt(this.selectedProduct.getProductCode())) - 1));
        }
    }

    /**
     * The option's value ("1", "2" or "all") becomes the map's choose type, which
     * checkZoneSelection and onPayRequested read later; the description and price then follow the
     * new zone count.
     */
    public final void onSecondFlexItemClick(Object data) {
        if (data instanceof FlexTextBoxBean) {
            FlexTextBoxBean bean = (FlexTextBoxBean) data;
            LogC.info(TAG, "mFlexBoxLayout01 flexBox item click：" + bean.getText() + ";" + bean.getCanChooseNum()
                    + ";index" + " " + this.faresFlexBox.getCurrentChildCheckedPosition());
            this.zoneMapView.setChooseType(bean.getCanChooseNum());
            this.updateZoneDescription();
            this.updatePayAmount(
                    this.selectedProduct.getFares().get(this.faresFlexBox.getCurrentChildCheckedPosition()));
        }
    }

    /**
     * The passed zones are not read; the description is rebuilt from the map's current selection.
     */
    public final void onZoneItemClick(List<AddrZoneBean> zones) {
        this.updateZoneDescription();
    }

    public final Handler handler5;

    /**
     * Runs as the MultiCondition callback and only posts MSG_PAY_TYPES, so the page is built later
     * on LocalHandler rather than inside completeTask.
     */
    public final void sendMultiConditionMessage() {
        this.localHandler.sendEmptyMessage(MSG_PAY_TYPES);
    }

    /**
     * Copies the pay-type list and preferred pay type from the message bundle into paymentInfo,
     * then completes bit 2. A missing value or one that is not an ArrayList leaves an empty list.
     */
    public final boolean onPayTypeMessage(Message msg) {
        SafeBundle safeBundle = new SafeBundle(msg.getData());
        ArrayList<PayTypeInfo> arrayList = new ArrayList<>();
        Serializable serializable = safeBundle.Z("payTypeList");
        if (serializable instanceof ArrayList) {
            arrayList = (ArrayList<PayTypeInfo>) serializable;
        }
        String payType = safeBundle.i0("payType");
        this.paymentInfo.setPayTypeList(arrayList);
        this.paymentInfo.setPrePaytypes(payType);
        this.multiCondition.completeTask(MSG_PAY_TYPES);
        return false;
    }

    public final QueryAndHandleUnfinishedOrderCallback unfinishedOrderCallback;

    public final ApplyPayOrderCallback applyPayOrderCallback;

    /**
     * Result type 10000 only dismisses the progress dialog and leaves the user on this screen. Any
     * other type is passed to onBuyProductResult with resultCodeType in the resultType slot, so a
     * result code of 0 still leads to the success screen.
     */
    public final void onUnfinishedOrderResult(int resultCode, int resultType, int resultCodeType,
            OrderHandleResultInfo handleResult,
            ErrorInfo errorInfo) {
        LogC.info(TAG, "queryAndHandleUnfinishedOrderCallback + resultCode :" + resultCode
                + "resultType :" + resultType);
        if (SUCCESS_RESULT_TYPE == resultType) {
            this.showLoading();
        } else {
            this.onBuyProductResult(resultCode, resultCodeType, errorInfo);
        }
    }

    @Override
    public void showLoading() {
        dismissProgressDialog(progressDialog);
    }

    /**
     * A zero code stores the order and branches on its numeric status: 9 opens the presenter's
     * payment web view, and any other status goes straight to showBuyStatus. A non-zero code shows
     * the mapped error message with the card name and closes the progress dialog; the activity is
     * not finished on this path.
     */
    public final void onApplyPayOrderResult(int resultCode, TrafficOrder trafficOrder, int resultCodeType,
            ErrorInfo errorInfo) {
        LogC.infoWithFlag(TAG, "applyPayOrderCallback is success resultCode is " + resultCode, false);
        if (resultCode == 0) {
            this.trafficOrder = trafficOrder;
            int orderStatus = TransportNumberUtil.parseInt(this.trafficOrder.getStatus());
            if (9 == orderStatus) {
                this.presenter.openPaymentWebView(this.trafficOrder);
            } else {
                this.showBuyStatus(orderStatus);
            }
        } else {
            this.showDialogMessage(this.getErrorMessage(resultCode), IssuerInfoUtils.getCardName(this, this.issuerId3));
            this.showLoading();
        }
    }

    /**
     * Listener for the date field, buy button and amount row; every tap goes through onViewClick.
     */
    public final View.OnClickListener viewClickListener = (View view) -> onViewClick(view);

    /**
     * A second tap on the same view within 1000 ms is dropped after logging. Both paths still
     * report the click to instrumentation, so each tap is counted once. The buy button proceeds
     * only when checkZoneSelection passes; the amount row only logs.
     */
    @HAInstrumented
    public final void onViewClick(View view) {
        int viewId = view.getId();
        if (WalletDoubleClickUtil.isDoubleClick(viewId, 1000L)) {
            LogC.info(TAG, "click twice");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (viewId == R.id.txtEffectiveDate) {
            LogC.debug(TAG, "click effectiveDate layout.");
            this.showDatePicker();
        } else if (viewId == R.id.btnAdd) {
            if (this.checkZoneSelection()) {
                this.startBuyTicket();
            }
            LogC.debug(TAG, "click buy ticket.");
        } else if (viewId == R.id.ll_pay_amount_detail) {
            LogC.debug(TAG, "click amount detail.");
        } else {
            LogC.debug(TAG, "default click.");
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 检查地铁区域选择规则，是否选择了两个邻近区域
     *
     * @return true表示可以继续购买
     */
    public final boolean checkZoneSelection() {
        // Only counts are checked: choose type "2" needs exactly two selected zones and "1"
        // exactly one, each with its own dialog. Adjacency is not tested here, and "all" or any
        // other type passes. For example, two-zone mode with three zones selected returns false.
        String chooseType = this.zoneMapView.getChooseType();
        int size = this.zoneMapView.getChooseData().size();
        if ("2".equals(chooseType) && size != 2) {
            // 属于两区乘车
            this.showSimpleDialog(this.getString(R.string.transportation_choose_adjacent_zones_global));
            return false;
        }
        if ("1".equals(chooseType) && size != 1) {
            this.showSimpleDialog(this.getString(R.string.transportation_dubai_ticket_notify_area_global));
            return false;
        }
        return true;
    }

    /**
     * 显示日期选择器
     */
    public final void showDatePicker() {
        // Opens only for a fresh purchase with a chosen product. The earliest date is the loaded
        // effectiveDate, else the checked fare's effective start; the picker opens on the last
        // picked date if there is one. Month values are lowered by one because GregorianCalendar
        // months start at zero.
        if (this.ticketInfo != null || this.selectedProduct == null) {
            return;
        }
        String effectData;
        if (TextUtils.isEmpty(this.effectiveDate)) {
            effectData = this.selectedProduct.getFares().get(faresFlexBox.getCurrentChildCheckedPosition())
                    .getEffectiveStartDate();
        } else {
            effectData = this.effectiveDate;
        }
        LogC.info(TAG, "effectiveData = " + effectData + " ,cardProdPreEffective = "
                + (this.productParam == null ? null : this.productParam.getCardProdPreEffective()));
        String pickerDate;
        if (!TextUtils.isEmpty(this.selectedStartDate)) {
            pickerDate = this.selectedStartDate;
        } else {
            pickerDate = NolTransferDataUtil.convertToTicketDate(this, effectData);
        }
        // 用于定位到时间的位置
        GregorianCalendar currentCal = new GregorianCalendar(
                NolTransferDataUtil.getTicketYear(pickerDate),
                NolTransferDataUtil.getTicketMonth(pickerDate) - 1,
                NolTransferDataUtil.getTicketDayOfMonth(pickerDate) - 1);
        com.huawei.uikit.phone.hwdatepicker.widget.HwDatePickerDialog datePicker =
                new com.huawei.uikit.phone.hwdatepicker.widget.HwDatePickerDialog(this,
                        R.style.Widget_Emui_HwDatePickerDialogStyle, this.datePickerCallback, currentCal);
        String minDate = NolTransferDataUtil.convertToTicketDate(this, effectData);
        GregorianCalendar minDateCal = new GregorianCalendar(
                NolTransferDataUtil.getTicketYear(minDate),
                NolTransferDataUtil.getTicketMonth(minDate) - 1,
                NolTransferDataUtil.getTicketDayOfMonth(minDate) - 1);
        // productParam has to be loaded before the picker opens: its pre-effective day count sets
        // the latest date, e.g. 30 allows a start up to 30 days after the earliest.
        String maxDate = NolTransferDataUtil.addDaysToDate(NolTransferDataUtil.convertToTicketDate(this, effectData),
                this.productParam.getCardProdPreEffective());
        GregorianCalendar maxDateCal = new GregorianCalendar(
                NolTransferDataUtil.getTicketYear(maxDate),
                NolTransferDataUtil.getTicketMonth(maxDate) - 1,
                NolTransferDataUtil.getTicketDayOfMonth(maxDate) - 1);
        // T receives the earliest and latest selectable dates built above.
        datePicker.T(minDateCal, maxDateCal);
        datePicker.setCanceledOnTouchOutside(false);
        datePicker.V(false);
        datePicker.W(false);
        datePicker.show();
    }

    /**
     * Of its two button methods only b reacts: it stores the picked start, derives the end as
     * start plus the product's day count minus one, and shows both; a does nothing.
     */
    public final HwDatePickerDialog.OnButtonClickCallback datePickerCallback =
            new HwDatePickerDialog.OnButtonClickCallback() {
                @Override
                public void a(HwDatePicker datePicker) {
                }

                @Override
                public void b(HwDatePicker datePicker) {
                    // 更新所选的生效日期和到期日期
                    selectedStartDate =
                            NolTransferDataUtil.formatDate(datePicker.getYear(), datePicker.getMonth(),
                                    datePicker.getDayOfMonth());
                    selectedEndDate = TransportDateUtil.plusDays(NolCardBuyTicketActivity.this, selectedStartDate,
                            "yyyy-MM-dd",
                            "yyyy-MM-dd",
                            EnumNolTicketName.getTicketDatNum(
                                    TransportNumberUtil.parseInt(selectedProduct.getProductCode())) - 1);
                    effectiveDateView.setText(selectedStartDate);
                    expireDateView.setText(selectedEndDate);
                }
            };

    /**
     * 准备购票
     */
    public final void startBuyTicket() {
        // Without a product there is nothing to price, so the tap is ignored; otherwise the built
        // ticket goes to showTicketInfo, which switches to the payment fragment.
        if (this.selectedProduct == null) {
            LogC.infoWithFlag(TAG, "buyTicketLogic ticket data is null", false);
            return;
        }
        NolCardTicketInfo ticketInfo = buildTicketInfo();
        this.showTicketInfo(ticketInfo);
    }

    /**
     * 构建购票信息
     *
     * @return 购票信息
     */
    public final NolCardTicketInfo buildTicketInfo() {
        // Transaction amount and product price both take the plain fare price without surcharge;
        // the order amount in buildApplyOrderInfo is computed separately. Every date branch below
        // yields a dd/MM/yyyy string, converted to yyyy/MM/dd at the end.
        NolCardTicketInfo info = new NolCardTicketInfo();
        info.setTransAmount(
                this.selectedProduct.getFares().get(this.faresFlexBox.getCurrentChildCheckedPosition()).getPrice());
        info.setProductTier(TransportNumberUtil.parseInt(
                this.selectedProduct.getFares().get(this.faresFlexBox.getCurrentChildCheckedPosition())
                        .getTierNumber()));
        info.setProductPrice(
                this.selectedProduct.getFares().get(this.faresFlexBox.getCurrentChildCheckedPosition()).getPrice());
        info.setProductCode(TransportNumberUtil.parseInt(this.selectedProduct.getProductCode()));
        info.setAvailableZones(this.getSelectedZonesText());
        String effectiveStr;
        String expiryStr;
        // Fresh purchase: the start is the picked date, else the loaded effectiveDate, and the
        // expiry counts the start as day one.
        if (this.ticketInfo == null) {
            if (!TextUtils.isEmpty(this.selectedStartDate)) {
                effectiveStr = NolTransferDataUtil.convertToTicketDate(this, this.selectedStartDate);
            } else {
                effectiveStr = NolTransferDataUtil.convertToTicketDate(this, this.effectiveDate);
            }
            expiryStr = NolTransferDataUtil.addDaysToDate(NolTransferDataUtil.convertToTicketDate(this, effectiveStr),
                    EnumNolTicketName.getTicketDatNum(
                            TransportNumberUtil.parseInt(this.selectedProduct.getProductCode())) - 1);
        } else {
            // Following an existing ticket: without a picked date the start is the day after its
            // validity end E, and the expiry is E plus getValidityDays, so with the default 7 the
            // new ticket runs from E + 1 to E + 7, seven days.
            if (!TextUtils.isEmpty(this.selectedStartDate)) {
                effectiveStr = NolTransferDataUtil.convertToTicketDate(this, this.selectedStartDate);
            } else {
                effectiveStr = NolTransferDataUtil.addDaysToDate(this.ticketInfo.getValidityEndDate(), 1);
            }
            expiryStr = !TextUtils.isEmpty(this.selectedEndDate)
                    ? NolTransferDataUtil.convertToTicketDate(this, this.selectedEndDate)
                    : NolTransferDataUtil.addDaysToDate(this.ticketInfo.getValidityEndDate(),
                    this.getValidityDays(this.productList));
        }
        // convertDateFormat reads both strings as dd/MM/yyyy, so each branch above has to produce
        // that form.
        info.setEffectiveDate(TransportDateUtil.convertDateFormat(effectiveStr, "dd/MM/yyyy", "yyyy/MM/dd"));
        info.setExpiryDate(TransportDateUtil.convertDateFormat(expiryStr, "dd/MM/yyyy", "yyyy/MM/dd"));
        return info;
    }

    /**
     * Hides the selection content and shows the payment fragment under the payment title. The
     * fragment and most paymentInfo fields, including currency and balance text, are set only when
     * it is first created; later calls refresh just the ticket and amounts before showing the same
     * fragment again.
     */
    @Override
    public void showTicketInfo(NolCardTicketInfo buyInfo) {
        setTitle(R.string.huaweipay_channel_title);
        this.hideContent();
        if (this.payMethodFragment == null) {
            this.paymentInfo.setIssuerId(this.issuerId3);
            this.paymentInfo.setPremount(this.payAmount);
            this.paymentInfo.setPreOriginalAmount(this.payAmount);
            this.paymentInfo.setPreOrderType(PAY_TYPE_BIND);
            this.paymentInfo.setHaveCoupon(false);
            this.paymentInfo.setCouponMoney(0);
            this.paymentInfo.setCurrencySymbol(currencyBean.getCurrencySymbol());
            this.paymentInfo.setRateData(this.rateData);
            this.paymentInfo.setPayChannel("");
            this.paymentInfo.setFeature("");
            this.paymentInfo.setCouponSubTitle("");
            this.paymentInfo.setNolCardTicketInfo(buyInfo);
            // If the balance has not arrived yet the text reads as still querying, and later calls
            // do not refresh it.
            String currencySymbol = buildBalanceText(balance, currencyBean.getCurrencySymbol());
            this.paymentInfo.setBalance(currencySymbol);
            this.payMethodFragment = SelectPayMethodFragment.newInstance(this.paymentInfo, false);
        }
        // 如果支付库没有添加，则添加
        if (!this.payMethodFragment.isAdded()) {
            // commitAllowingStateLoss lets the fragment change go through even after the activity
            // state has been saved, at the cost of that change not being restored.
            setNavBarColor(0);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.bind_container, this.payMethodFragment, FRAGMENT_TAG_BIND).commitAllowingStateLoss();
        } else {
            this.paymentInfo.setNolCardTicketInfo(buyInfo);
            this.paymentInfo.setPremount(this.payAmount);
            this.paymentInfo.setPreOriginalAmount(this.payAmount);
            getSupportFragmentManager().beginTransaction()
                    .show(this.payMethodFragment)
                    .commitAllowingStateLoss();
        }
        this.payMethodFragment.setNolCardTicketInfo(buyInfo);
    }

    /**
     * Returns the querying-balance string for an empty balance; otherwise formats the yuan string
     * with formatAmount, attaches the currency symbol and fills the balance template.
     */
    private String buildBalanceText(String balance, String currencySymbol) {
        String displayBalance = this.getString(R.string.transportation_querying_balance);
        if (!TextUtils.isEmpty(balance)) {
            displayBalance = String.format(Locale.ROOT, this.getString(R.string.transportation_balance_txt),
                    MoneyUtil.formatAmountWithCurrency(TransportMoneyUtil.getInstance().formatAmount(balance),
                            currencySymbol));
        }
        return displayBalance;
    }

    /**
     * Reached for any order status other than 9; the status value is not read. It shows the
     * progress dialog through hideLoading and asks the presenter to buy with the stored order's
     * ids; the outcome arrives in onBuyProductResult.
     */
    @Override
    public void showBuyStatus(int buyStatus) {
        this.hideLoading();
        this.presenter.buyNolCardTicket(this.buildOrderParams(), this.buyProductCallback);
    }

    /**
     * 返回聚合订单参数
     *
     * @return Map<String, String>, not null
     */
    public final Map<String, String> buildOrderParams() {
        // Capacity 3 matches the three keys; trafficOrder has to have been set by
        // onApplyPayOrderResult.
        Map<String, String> orderParams = new HashMap<>(3);
        orderParams.put("spId", this.trafficOrder.getSpId());
        orderParams.put("orderId", this.trafficOrder.getOrderNo());
        orderParams.put("mIssuerID", this.issuerId3);
        return orderParams;
    }

    /**
     * Serves as the start-date result: it completes bit 8 and stores the date as effectiveDate,
     * the fallback for the picker, the default dates and onPayRequested.
     */
    @Override
    public void showError(String expireDate) {
        this.multiCondition.completeTask(CONDITION_COST);
        this.effectiveDate = expireDate;
    }

    /**
     * Bit 8 of the load conditions; completed only by showError.
     */
    public static final int CONDITION_COST = 8;

    /**
     * Completes bit 4 and records balance and pay type. A non-zero result code stores the
     * conversion of 0 instead of the amount, so a failed lookup counts as no balance in
     * canContinuePay. The pay type decides from now on whether fares include the surcharge.
     */
    @Override
    public void showBuyResult(int resultCode, int amount, int paytype) {
        this.multiCondition.completeTask(CONDITION_PAY_RESULT);
        this.balance = MoneyUtil.fenToYuanString(resultCode != 0 ? 0L : amount);
        this.payMethod = paytype;
    }

    /**
     * All amounts here are in cents, and balance is converted from yuan with convertYuanToFen. For
     * "all" zones, only pay method 10 is checked, and the fare alone must fit in the balance. For
     * other zone choices, a non-10 method needs the balance to reach the issuer minimum (default
     * 750, shown as 7.50). Method 10 needs fare plus minimum. For example, a fare of 2000 with a
     * minimum of 750 requires at least 2750, which is 27.50.
     */
    public final boolean canContinuePay(String chooseType, int payMethod, int fareAmout) {
        LogC.info(TAG, "canContinuePay,zoneChooseType=" + chooseType + ",payMethod=" + payMethod);
        if (TextUtils.equals("all", chooseType)) {
            if ((payMethod != 10 || fareAmout <= MoneyUtil.convertYuanToFen(this.balance))) {
                return true;
            }
            String priceDisplay = MoneyUtil.formatFenString(String.valueOf(fareAmout));
            // The plural form is chosen by the integer part of the displayed amount: "27.50"
            // splits to "27", which is the quantity passed.
            String errorText = getResources().getQuantityString(R.plurals.transportation_minimum_balance_global,
                    TransportNumberUtil.parseInt(priceDisplay.split("\\.")[0]),
                    priceDisplay);
            // Each refusal dismisses the progress dialog through showLoading before the tip dialog
            // is shown.
            showLoading();
            HwDialogUtil.showTipDialog(this, errorText);
            return false;
        }
        // Choices other than "all" need the issuer's minimum balance; with no issuer record the
        // payment is refused without a message.
        IssuerInfoItem item = WalletCardInfoDBManager.getInstance(this).queryIssuerInfo(this.issuerId3);
        if (item == null) {
            showLoading();
            return false;
        }

        int minBalance = DEFAULT_MIN_BALANCE;
        // An empty minimum keeps the 750 default; a non-empty one is parsed as cents.
        if (!TextUtils.isEmpty(item.getMinBalance())) {
            minBalance = TransportNumberUtil.parseInt(item.getMinBalance());
        }
        if (payMethod != 10) {
            if (minBalance <= MoneyUtil.convertYuanToFen(this.balance)) {
                return true;
            }
            String priceDisplay = MoneyUtil.formatFenString(String.valueOf(minBalance));
            String dialogText = getResources().getQuantityString(R.plurals.transportation_minimum_balance_global,
                    TransportNumberUtil.parseInt(priceDisplay.split("\\.")[0]),
                    priceDisplay);
            showLoading();
            HwDialogUtil.showTipDialog(this, dialogText);
            return false;
        }

        int totalAmount = fareAmout + minBalance;
        if (totalAmount <= MoneyUtil.convertYuanToFen(this.balance)) {
            return true;
        }
        String errorPrice = MoneyUtil.formatFenString(String.valueOf(totalAmount));
        String errorDialogText = getResources().getQuantityString(R.plurals.transportation_minimum_balance_global,
                TransportNumberUtil.parseInt(errorPrice.split("\\.")[0]),
                errorPrice);
        showLoading();
        HwDialogUtil.showTipDialog(this, errorDialogText);
        return false;
    }

    /**
     * Serialises the ticket for the order's extra info: zone numbers joined by commas in selection
     * order, e.g. "3,4"; the start and end strings as given; the plain price as product price; and
     * a transaction amount that adds the surcharge only when payMethod is 1. The serial number is
     * sent empty.
     */
    public final String buildApplyOrderJson(String effectiveStr, String expiryStr) {
        NolCardTicketInfo info = new NolCardTicketInfo();
        List<AddrZoneBean> availabelZones = this.zoneMapView.getChooseData();
        StringBuilder zones = new StringBuilder();
        for (int i = 0; i < availabelZones.size(); i++) {
            zones.append(availabelZones.get(i).getZoneNum());
            if (i != availabelZones.size() - 1) {
                zones.append(",");
            }
        }
        info.setAvailableZones(zones.toString());
        info.setEffectiveDate(effectiveStr);
        info.setExpiryDate(expiryStr);
        info.setProductCode(TransportNumberUtil.parseInt(this.selectedProduct.getProductCode()));
        info.setProductPrice(
                this.selectedProduct.getFares().get(this.faresFlexBox.getCurrentChildCheckedPosition()).getPrice());
        info.setProductTier(TransportNumberUtil.parseInt(
                this.selectedProduct.getFares().get(this.faresFlexBox.getCurrentChildCheckedPosition())
                        .getTierNumber()));

        int fareAmout;
        if (isSurchargeIncluded()) {
            fareAmout = this.selectedProduct.getFares().get(this.faresFlexBox.getCurrentChildCheckedPosition()).getPrice()
                    + this.selectedProduct.getFares().get(this.faresFlexBox.getCurrentChildCheckedPosition())
                    .getSurcharge();
        } else {
            fareAmout = this.selectedProduct.getFares().get(this.faresFlexBox.getCurrentChildCheckedPosition())
                    .getPrice();
        }
        info.setTransAmount(fareAmout);
        info.setProductSerialNumber("");
        return new Gson().toJson(info);
    }

    /**
     * Reads the payMethod field set by showBuyResult, not the pay type chosen in the fragment.
     * Example: price 2000 and surcharge 150 give 2150 when payMethod is 1 and 2000 otherwise.
     */
    public final boolean isSurchargeIncluded() {
        return 1 == this.payMethod;
    }

    /**
     * Fills the order request: the chosen pay type, source "wallet", the issuer's commission from
     * its extra list, the balance converted to cents (e.g. "27.50" becomes 2750), currency codes,
     * the fare by the same surcharge rule, the ticket JSON and order type 13, the type the
     * unfinished-order query in onActivityResult also uses.
     */
    public final ApplyOrderInfo buildApplyOrderInfo(int payMethod, String appOrderJson) {
        ApplyOrderInfo orderInfo = new ApplyOrderInfo();
        orderInfo.setPayType(payMethod);
        orderInfo.setSource("wallet");
        List issuerExtraList =
                WalletCardInfoDBManager.getInstance(this).queryIssuerExtraList(this.issuerId3, "commission");
        Commission commission = new Commission(issuerExtraList);
        orderInfo.setCommission("" + commission.getCommissionValue());
        orderInfo.setBalance(String.valueOf(MoneyUtil.convertYuanToFen(this.balance)));
        if (this.rateData != null) {
            orderInfo.setSettleCurrency(this.rateData.getCurrencyCode());
        }
        orderInfo.setCurrency(currencyBean.getCurrencyCode());
        orderInfo.setSettleCurrency(currencyBean.getCurrencyCode());
        int fareAmout;
        if (isSurchargeIncluded()) {
            fareAmout = this.selectedProduct.getFares().get(this.faresFlexBox.getCurrentChildCheckedPosition())
                    .getPrice()
                    + this.selectedProduct.getFares().get(this.faresFlexBox.getCurrentChildCheckedPosition())
                    .getSurcharge();
        } else {
            fareAmout = this.selectedProduct.getFares().get(this.faresFlexBox.getCurrentChildCheckedPosition())
                    .getPrice();
        }
        orderInfo.setAmount(fareAmout);
        orderInfo.setExtraInfo(appOrderJson);
        orderInfo.setOrderType(13);
        return orderInfo;
    }

    public final BuyProductCallBack buyProductCallback;

    /**
     * Result code 0 posts a success event on EventBus, opens RechargeSuccessActivity with a
     * description made of the ticket name followed by the zone text in brackets, closes the dialog
     * and finishes. Any other code posts a failure event and opens the result screen through
     * showBindFailure, which also finishes.
     */
    public final void onBuyProductResult(int resultCode, int resultType, ErrorInfo errorInfo) {
        if (resultCode == 0) {
            EventBus.getDefault().post(new BuyTicketEvent(true));
            LogC.infoWithFlag(TAG, "buyProduct Success", false);
            String ticketName = String.format(Locale.ROOT,
                    EnumNolTicketName
                            .getTicketNameByKey(this,
                                    TransportNumberUtil.parseInt(this.selectedProduct.getProductCode()))
                            + "(%s)",
                    this.getSelectedZonesText());
            Intent intent = new Intent();
            SafeIntent safeIntent = new SafeIntent(intent);
            ActivityUtil.setIntentPackage(safeIntent, "com.huawei.wallet");
            safeIntent.setClass(this, RechargeSuccessActivity.class);
            safeIntent.putExtra("from_type","buyTicket");
            safeIntent.putExtra("issuerId",this.issuerId3);
            safeIntent.putExtra("ticketDescription",ticketName);
            SafeStartTransActivityUtil.startActivity(this, safeIntent);
            dismissProgressDialog(this.progressDialog);
            this.finish();
            return;
        }
        EventBus.getDefault().post(new BuyTicketEvent(false));
        LogC.infoWithFlag(TAG, "buyProduct failed", false);
        // The same string serves as both the main and the warning message.
        int failRes = R.string.transportation_ticket_abnormal_status_global;
        this.showBindFailure(this.getString(failRes), resultCode, resultType, this.getString(failRes), errorInfo);
    }

    /**
     * Two result codes map to a fixed account message; any other code is looked up through
     * QueryErrorUtil, and a blank message there falls back to the generic apply-order failure
     * text.
     */
    public final String getErrorMessage(int resultCode) {
        if (resultCode == 735042
                || resultCode == 735043) {
            return this.getString(R.string.remove_traffic_card_failure_accout);
        }
        TrafficErrorInfo errorInfo = QueryErrorUtil.getTrafficErrorInfo(this, resultCode);
        return StringUtil.isEmpty(errorInfo.getErrorMessage(), true)
                ? this.getString(R.string.nfc_open_bus_card_apply_order_sp_return_failed) : errorInfo.getErrorMessage();
    }

    /**
     * Opens the bind result screen by class name with a bundle from buildResultBundle, adds
     * from_type 6 and false under un_show_refund_entry, closes the dialog and finishes, so every
     * buy failure leaves this screen.
     */
    public final void showBindFailure(String errorMsg, int resultCode, int resultType, String warningMsg,
            ErrorInfo errorInfo) {
        Intent errorIntent = new SafeIntent(new Intent());
        ActivityUtil.setIntentPackage(errorIntent, "com.huawei.wallet");
        String className = "com.huawei.nfc.carrera.ui.bus.exception.ShowBindBusResultActivity";
        errorIntent.setClassName(this, className);
        Bundle bundle =
                this.buildResultBundle(errorMsg, resultCode, resultType, warningMsg, 1, this.issuerId3, this.appletAid, 0,
                        false, false, errorInfo, "");
        bundle.putInt("from_type", 6);
        bundle.putBoolean("un_show_refund_entry", false);
        errorIntent.putExtras(bundle);
        SafeStartTransActivityUtil.startActivity(this, errorIntent);
        dismissProgressDialog(this.progressDialog);
        this.finish();
    }

    /**
     * Only request code 300 is handled: it reopens the progress dialog and asks for unfinished
     * orders of type 13, the order type created here, with the result going to
     * onUnfinishedOrderResult. Other codes only reach the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (300 == requestCode) {
            this.showProgressDialog(this.progressDialog, this.getString(R.string.nfc_loading), true, null);
            this.cardOperateLogicApi.handleUnfinishedOrderWithFlag(this.issuerId3, 13, true, this.unfinishedOrderCallback,
                    "after rta pay query order to buy ticket");
        }
    }

    /**
     * While the fragment's retry countdown runs, back does nothing. While the fragment is visible,
     * back hides it, restores the bar color and returns to product selection without leaving;
     * otherwise the activity handles back as usual.
     */
    @Override
    public void onBackPressed() {
        LogC.info(TAG, "NolCardBuyTicketActivity,onBackPressed");
        if (this.payMethodFragment != null && this.payMethodFragment.isRetryCountingDown()) {
            LogC.info(TAG, "CountDownTime is count and cannot back");
            return;
        }
        if (this.payMethodFragment != null && this.payMethodFragment.isVisible()) {
            setNavBarColor(this.getResources().getColor(R.color.nfc_bind_card_bottom_bg));
            this.backToProductSelection();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hides the fragment instead of removing it, so a later showTicketInfo reuses it and its
     * paymentInfo; title, content and action bar are restored.
     */
    private void backToProductSelection() {
        this.getSupportFragmentManager().beginTransaction().hide(this.payMethodFragment).commitAllowingStateLoss();
        this.setTitle(R.string.transportation_nol_card_product_type);
        this.showContent();
        this.actionBar.show();
    }

    /**
     * Handles the network-error layer only: the two retry views reload, and the refresh view opens
     * the system network settings without reloading.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.oto_webview_error_linearLayout || viewId == R.id.hwpay_net_un) {
            loadData();
        } else if (viewId == R.id.hwpay_net_refresh) {
            LogC.info(TAG, " Click on nfc_bus_net_refresh ");
            BaseLibUtil.openNetworkSettings(getApplicationContext());
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Applies the same countdown and fragment rules as onBackPressed to the action bar's return
     * arrow.
     */
    @Override
    public void onHomeRetrunArrowClick() {
        LogC.info(TAG, "NolCardBuyTicketActivity,onHomeReturnArrowClick");
        if (this.payMethodFragment != null && this.payMethodFragment.isRetryCountingDown()) {
            LogC.info(TAG, "CountDownTime is count and cannot back");
            return;
        }
        if (this.payMethodFragment != null && this.payMethodFragment.isVisible()) {
            setNavBarColor(this.getResources().getColor(R.color.nfc_bind_card_bottom_bg));
            this.backToProductSelection();
        } else {
            super.onHomeRetrunArrowClick();
        }
    }

    /**
     * Called when the user pays in the fragment. It shows the progress dialog, computes the fare
     * by the surcharge rule, checks the balance against the chosen pay type, fills default dates
     * when none were picked, and creates the order, whose result reaches onApplyPayOrderResult.
     * The isNfc flag is not read.
     */
    @Override
    public void onPayRequested(int payType, boolean isNfc) {
        this.hideLoading();
        int fareAmout;
        if (isSurchargeIncluded()) {
            fareAmout = this.selectedProduct.getFares().get(this.faresFlexBox.getCurrentChildCheckedPosition()).getPrice()
                    + this.selectedProduct.getFares().get(this.faresFlexBox.getCurrentChildCheckedPosition())
                    .getSurcharge();
        } else {
            fareAmout = this.selectedProduct.getFares().get(this.faresFlexBox.getCurrentChildCheckedPosition())
                    .getPrice();
        }
        // The map is checked only after the fare is computed; without it the dialog is closed and
        // no order is made.
        if (this.zoneMapView == null) {
            LogC.error(TAG, "layoutRTAMapView is empty.");
            this.showLoading();
            return;
        }
        String chooseType = this.zoneMapView.getChooseType();
        // On refusal canContinuePay has already closed the dialog and, except for a missing issuer
        // record, shown the reason.
        if (!this.canContinuePay(chooseType, payType, fareAmout)) {
            return;
        }
        // 选择地铁区域的日期计算
        if (this.selectedStartDate == null || this.selectedEndDate == null) {
            this.selectedStartDate =
                    TransportDateUtil.convertDateFormat(this.effectiveDate, "yyyy-MM-dd", "dd/MM/yyyy");
            this.selectedEndDate = NolTransferDataUtil.addDaysToDate(this.selectedStartDate,
                    EnumNolTicketName.getTicketDatNum(
                            TransportNumberUtil.parseInt(this.selectedProduct.getProductCode())));
        }
        // Both dates are converted to the order formats in local values. selectedStartDate and
        // selectedEndDate keep their earlier form, so a repeated pay request converts them again.
        String orderStartDate = TransportDateUtil.convertDateFormat(this.selectedStartDate, "dd/MM/yyyy",
                "yyyy-MM-dd HH:mm:ss");
        String orderEndDate = NolTransferDataUtil.getPreviousDayEndTime(this.selectedEndDate);
        ApplyOrderInfo applyOrder =
                this.buildApplyOrderInfo(payType,
                        this.buildApplyOrderJson(orderStartDate, orderEndDate));
        // The apply result arrives through applyPayOrderCallback, which forwards to
        // onApplyPayOrderResult.
        this.presenter.createTicketOrder(this.issuerId3, applyOrder, applyPayOrderCallback);
    }

    /**
     * 等待所有数据加载完成后初始化页面
     */
    public final void initMultiCondition() {
        // The four bits are 1, 2, 4 and 8, so their sum 15 covers every condition and no two
        // overlap. The runnable only posts a message to LocalHandler.
        LogC.info(TAG, "NolCardBuyTicketActivity multiCondition, begin");
        this.multiCondition = new MultiCondition(CONDITION_DATA_LOADED + CONDITION_COST + CONDITION_PAY_RESULT +
                MSG_PAY_TYPES, () -> this.sendMultiConditionMessage());
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * Returns an empty string with no selection and the all-zones label when 7 zones are selected;
     * otherwise each zone number fills the per-zone template and entries are joined with
     * LanguageUtil's separator, e.g. zones 1 and 2 give two entries with one separator between
     * them.
     */
    public final String getSelectedZonesText() {
        List<AddrZoneBean> selectedZones = this.zoneMapView.getChooseData();
        if (ListUtils.isEmpty(selectedZones)) {
            return "";
        }
        if (selectedZones.size() == 7) {
            return this.getString(R.string.transportation_ticket_all_zone);
        }
        StringBuilder zoneText = new StringBuilder();
        for (int i = 0; i < selectedZones.size(); i++) {
            zoneText.append(String.format(Locale.ROOT, this.getString(R.string.transportation_ticket_item_zone),
                    CommonUtil.formatIntegerString(selectedZones.get(i).getZoneNum())));
            if (i != selectedZones.size() - 1) {
                zoneText.append(LanguageUtil.getSeparator());
            }
        }
        return zoneText.toString();
    }

    /**
     * Hides the description when nothing is selected, otherwise shows the zone text inside the
     * choose-zones template.
     */
    public final void updateZoneDescription() {
        if (this.zoneMapView == null) {
            return;
        }
        String zoneDescription = getSelectedZonesText();
        if (TextUtils.isEmpty(zoneDescription)) {
            this.zonesDescView.setVisibility(View.GONE);
            return;
        }
        this.zonesDescView.setVisibility(View.VISIBLE);
        this.zonesDescView.setText(String.format(Locale.ROOT,
                this.getString(R.string.transportation_ticket_choose_zones_des), zoneDescription));
    }

    /**
     * 更新支付金额
     *
     * @param fare 票价信息
     */
    public final void updatePayAmount(NolAmountInfo.ProductListBean.FaresBean fare) {
        // Stores the fare in cents in payAmount, which showTicketInfo passes on, and shows it
        // converted to yuan. A non-default currency adds its symbol; the default currency, or none
        // loaded, shows the number only. A null fare leaves amount and text unchanged.
        if (fare == null) {
            LogC.info(TAG, "NolCardBuyTicketActivity showPayCost is null");
            return;
        }
        int fareAmout;
        if (this.isSurchargeIncluded()) {
            fareAmout = fare.getPrice() + fare.getSurcharge();
        } else {
            fareAmout = fare.getPrice();
        }
        this.payAmount = fareAmout;
        String amount;
        String priceStoStr = MoneyUtil.fenToYuanString(fareAmout);
        if (this.currencyBean != null && !this.currencyBean.isDefaultCurrency()) {
            amount = TransportMoneyUtil.getInstance().formatAmountWithSymbol(priceStoStr,
                    this.currencyBean.getCurrencySymbol());
        } else {
            amount = TransportMoneyUtil.getInstance().formatAmount(priceStoStr);
        }
        this.payAmountView.setText(amount);
    }

    /**
     * Without a passed ticket, defaults come from the first product. With one, the product whose
     * code matches the ticket's product name is preset, and the zone count is set from the number
     * of 1 bits in its zone validity, capped at the option count.
     */
    public final void setDefaultRenewData(final List<NolAmountInfo.ProductListBean> arrTicketList,
            List<FlexTextBoxBean> arrTicketTitle) {
        if (ListUtils.isEmpty(arrTicketList)) {
            LogC.info(TAG, "setDefaultData arrTicketList is empty.");
        } else {
            if (this.ticketInfo == null) {
                this.setDefaultDataFromProducts(arrTicketList);
                return;
            }
            // The returned position is both the preset position in the title list and, read back
            // below, the index into arrTicketList.
            int ticketDefIndex = this.findDefaultZoneIndex(arrTicketTitle);

            this.productFlexBox.setListDataAndEnable(arrTicketTitle, ticketDefIndex, false);
            // Each '1' in the bit string adds one entry, so only the count matters. For example
            // "0110" yields two entries, which selects position 1, the two-zone option.
            String reNewZoneName = NolUtil.decimalToBitString(this.ticketInfo.getZoneValidity());
            List<String> reNewTypeList = new ArrayList<>();
            for (int i = 0; i < reNewZoneName.length(); i++) {
                if (TextUtils.equals("1", reNewZoneName.substring(i, i + 1))) {
                    reNewTypeList.add(String.valueOf(i + 1));
                }
            }
            // Capping at the option count keeps the position inside the three options: five set
            // bits still select position 2, the last option.
            int index = reNewTypeList.size() >= this.zoneOptions.size() ? this.zoneOptions.size()
                    : reNewTypeList.size();
            this.faresFlexBox.setListDataAndEnable(this.zoneOptions, index - 1, false);
            this.zoneMapView.setViewStyleByData(this.ticketInfo.getZoneValidity(), false);
            this.selectedProduct = arrTicketList.get(this.productFlexBox.getCurrentChildCheckedPosition());
            NolAmountInfo.ProductListBean.FaresBean fare = this
                    .getFaresBean(this.selectedProduct, this.faresFlexBox.getCurrentChildCheckedPosition());
            if (fare == null) {
                return;
            }
            // effectiveDate keeps any value already loaded; only an empty one takes the fare's
            // start date.
            this.effectiveDate = StringUtil.isEmpty(this.effectiveDate, true) ? fare.getEffectiveStartDateStr()
                    : this.effectiveDate;
            this.updateZoneDescription();
            this.updatePayAmount(fare);
            // The shown start is the day after the ticket's validity end, converted from
            // dd/MM/yyyy to yyyy-MM-dd, and the expiry adds the day count minus one, matching
            // buildTicketInfo's dates for this case.
            String date = this.ticketInfo.getValidityEndDate();
            date = TransportDateUtil.plusDays(this, date, "dd/MM/yyyy", "yyyy-MM-dd", 1);
            this.effectiveDateView.setText(date);
            this.expireDateView.setText(
                    TransportDateUtil.plusDays(this, date, "yyyy-MM-dd", "yyyy-MM-dd",
                            EnumNolTicketName.getTicketDatNum(this.ticketInfo.getProductName()) - 1));
            LogC.info(TAG, "setDefaultData effectiveData Renew:" + date);
        }
    }

    /**
     * Returns the existing ticket's day count only when its product name matches one of the listed
     * product codes; otherwise, and for a fresh purchase, 7.
     */
    public final int getValidityDays(List<NolAmountInfo.ProductListBean> arrTicketList) {
        int ticketValidityDays = 7;
        List<FlexTextBoxBean> arrTicketTitle = buildFlexTextBoxList(arrTicketList);
        if (this.ticketInfo != null && !ListUtils.isEmpty(arrTicketTitle)) {
            for (int i = 0; i < arrTicketTitle.size(); i++) {
                if (TextUtils.equals(String.valueOf(this.ticketInfo.getProductName()),
                        arrTicketTitle.get(i).getCanChooseNum())) {
                    ticketValidityDays = EnumNolTicketName.getTicketDatNum(this.ticketInfo.getProductName());
                    break;
                }
            }
        }
        return ticketValidityDays;
    }

    /**
     * Looks up a fare by position, returning null for an empty list, a position past the end or a
     * null entry, so callers stop instead of reading past the list.
     */
    public final NolAmountInfo.ProductListBean.FaresBean getFaresBean(
            NolAmountInfo.ProductListBean arrTicketList, int index) {
        List<NolAmountInfo.ProductListBean.FaresBean> arrFaresBean = arrTicketList.getFares();
        if (ListUtils.isEmpty(arrFaresBean)) {
            LogC.info(TAG, "isEmptyPrams arrFaresBean is null");
            return null;
        }
        if (index >= arrFaresBean.size()) {
            return null;
        }
        NolAmountInfo.ProductListBean.FaresBean faresBean = arrFaresBean.get(index);
        if (faresBean == null) {
            LogC.info(TAG, "isEmptyPrams faresBean is null");
            return null;
        }
        return faresBean;
    }

    /**
     * Finds the product position, not a zone: the first title whose value equals the ticket's
     * product name as a string, or 0 when nothing matches or there is no ticket.
     */
    public final int findDefaultZoneIndex(List<FlexTextBoxBean> arrTicketTitle) {
        if (this.ticketInfo != null && !ListUtils.isEmpty(arrTicketTitle)) {
            for (int i = 0; i < arrTicketTitle.size(); i++) {
                if (TextUtils.equals(String.valueOf(this.ticketInfo.getProductName()),
                        arrTicketTitle.get(i).getCanChooseNum())) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Each non-null product becomes a title with its display name and its raw code as value; a
     * code that does not parse is named with 4096 as the key. Null products are skipped, so titles
     * and products line up by position only when the list has no nulls.
     */
    public final List<FlexTextBoxBean> buildFlexTextBoxList(List<NolAmountInfo.ProductListBean> arrTicketList) {
        List<FlexTextBoxBean> arrTicketTitle = new ArrayList<>();
        if (ListUtils.isEmpty(arrTicketList)) {
            return arrTicketTitle;
        }
        for (int i = 0; i < arrTicketList.size(); i++) {
            if (arrTicketList.get(i) != null) {
                arrTicketTitle.add(new FlexTextBoxBean(
                        EnumNolTicketName.getTicketNameByKey(this,
                                TransportNumberUtil.parseIntWithDefault(arrTicketList.get(i).getProductCode(),
                                        4096)),
                        arrTicketList.get(i).getProductCode()));
            }
        }
        return arrTicketTitle;
    }

    /**
     * Selects the first product and its first fare, prices it, and shows the start date as
     * yyyy-MM-dd taken from a yyyy-MM-dd HH:mm:ss source. The expiry is the start plus the day
     * count minus one; a product code that is not a number leaves the expiry text unset.
     */
    public final void setDefaultDataFromProducts(List<NolAmountInfo.ProductListBean> arrTicketList) {
        this.selectedProduct = arrTicketList.get(0);
        if (this.selectedProduct == null) {
            LogC.info(TAG, "setBuyTicketData ticketInfo is null");
            return;
        }
        NolAmountInfo.ProductListBean.FaresBean faresBean = this.getFaresBean(this.selectedProduct, 0);
        if (faresBean == null) {
            return;
        }
        this.updatePayAmount(faresBean);
        String effectiveData;
        // The first loaded effectiveDate wins; only an empty one is filled from the fare, and that
        // value is then also used by showDatePicker and buildTicketInfo.
        if (TextUtils.isEmpty(this.effectiveDate)) {
            effectiveData = faresBean.getEffectiveStartDateStr();
            this.effectiveDate = faresBean.getEffectiveStartDateStr();
        } else {
            effectiveData = this.effectiveDate;
        }
        LogC.info(TAG, "setDefaultData effectiveData :" + effectiveData);
        String expriData = effectiveData;
        expriData = TransportDateUtil.convertDateFormat(expriData, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        this.effectiveDateView.setText(expriData);
        try {
            String term = TransportDateUtil.plusDays(this, expriData,
                    "yyyy-MM-dd", "yyyy-MM-dd",
                    EnumNolTicketName.getTicketDatNum(
                            Integer.parseInt(this.selectedProduct.getProductCode())) - 1);
            this.expireDateView.setText(term);
        } catch (NumberFormatException e) {
            LogC.error(TAG, "setBuyTicketData txtExpireDate NumberFormatException");
        }
    }

    /**
     * Adds the tertiary text margin on the left and right of the content layout, and does nothing
     * on ROMs that fail the version check.
     */
    public final void applyContentPadding() {
        if (RomVersionUtil.isLowerThanRequired()) {
            LogC.error(TAG, "EMUI Lower Than Need SDK");
            return;
        }
        int sidePadding = this.getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_text_margin_tertiary);
        View contentLayout = this.findViewById(R.id.layoutContent);
        UiUtil.setViewPadding(contentLayout, sidePadding, 0, sidePadding, 0);
    }

    /**
     * 隐藏购票内容
     */
    private void hideContent() {
        // Hides the scroll area and bottom bar while the offline layer or the payment fragment is
        // shown.
        this.findViewById(R.id.scroll_nol_buy_ticket).setVisibility(View.GONE);
        this.findViewById(R.id.layoutBottom).setVisibility(View.GONE);
    }

    /**
     * 显示购票内容
     */
    public final void showContent() {
        // Reverses hideContent when data loads or the user returns from the payment fragment.
        this.findViewById(R.id.scroll_nol_buy_ticket).setVisibility(View.VISIBLE);
        this.findViewById(R.id.layoutBottom).setVisibility(View.VISIBLE);
    }

    /**
     * With no applet aid nothing is checked. If the TA has no card for the aid, the add-card flow
     * starts and false closes this screen. If a stored ticket exists that canRenewProduct rejects,
     * the ticket list opens with show type 100 instead. Otherwise, with no stored ticket or one
     * that can be renewed, buying proceeds.
     */
    public final boolean checkLocalTicket() {
        if (this.appletAid == null) {
            return true;
        }
        // query cardinfo
        if (WalletTaManager.getInstance(this).getCardInfoByAid(this.appletAid) == null) {
            LogC.info(TAG, "finish for local without card " + this.issuerId3);
            new CardAddListener(this, 2).addCard();
            return false;
        } else {
            Optional<NolTrafficTicketInfo> tempInfoOption =
                    NolCardSwipeManager.getInstance().loadTicketInfo(this, this.issuerId3);
            NolTrafficTicketInfo localTIcket = null;
            if (tempInfoOption.isPresent()) {
                localTIcket = tempInfoOption.get();
            }
            if (localTIcket != null && !NolTransferDataUtil.canRenewProduct(this.issuerId3, localTIcket)) {
                // 本地车票不可续期时，直接跳转到车票列表页面
                SafeIntent intent = new SafeIntent(null);
                intent.setClass(this, TicketListActivity.class);
                intent.putExtra("traffic_card_issuerId", this.issuerId3);
                intent.putExtra("product_show_type", 100);
                SafeStartTransActivityUtil.startActivity(this, intent);
                return false;
            }
            LogC.info(TAG, "local without ticket or local ticket can be renewed");
            return true;
        }
    }
}
