/*
 * Builds and runs a checkout dialog that cannot be cancelled by touch. It shows the amount due
 * after any discount, either pay-order or withhold-contract details, the pay types, promotions,
 * contract tips and a pay button. onCreate reads the arguments and matches the pay type against
 * the displayed list. onCreateDialog then inflates the title, content and bottom views, and
 * initDialog shows the dialog and reports it. User actions go back to the host through
 * PayActionListener, and each new pay type is stored in PayTypeManager and CacheStore under
 * cacheKey. Views are rebuilt on UI mode change, and in full-screen mode the dialog height is
 * reported after drawing.
 */
package com.huawei.petalpay.checkout.pay.dialog.order;

import com.huawei.petalpay.ViewUtil2;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.huawei.petalpay.AccessibilityHelper;
import com.huawei.petalpay.BaseDialogFragment2;
import com.huawei.petalpay.CashierPayChannelAdapter;
import com.huawei.petalpay.ContextHolder2;
import com.huawei.petalpay.ContractSpanHelper;
import com.huawei.petalpay.ContractPageParams;
import com.huawei.petalpay.CheckoutReportHelper;
import com.huawei.petalpay.ListUtil;
import com.huawei.petalpay.CurrencyUtil2;
import com.huawei.petalpay.CustomAlertDialog;
import com.huawei.petalpay.DialogFactory;
import com.huawei.petalpay.InnerParamsUtil;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.AmountConvertUtil2;
import com.huawei.petalpay.OrderDetailClickListener;
import com.huawei.petalpay.PayActionListener;
import com.huawei.petalpay.PayTypeManager;
import com.huawei.petalpay.ContractNavigator;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.PromotionManager;
import com.huawei.petalpay.ReportUtil2;
import com.huawei.petalpay.CacheStore;
import com.huawei.petalpay.SingleClickWrapper2;
import com.huawei.petalpay.SpManager2;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.bi.LifeCycleReporter;
import com.huawei.petalpay.checkout.pay.base.BaseActivity;
import com.huawei.petalpay.checkout.pay.dialog.promotion.PromotionSelectFragment;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.createorder.resp.RecMktInfo;
import com.huawei.petalpay.checkout.request.withholdcreate.resp.ContractInfo;
import com.huawei.petalpay.checkout.widgets.NoScrollLayoutManager;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Dialog showing the order details and the pay type selection before paying.
 */
public class OrderDetailDialogFragment extends BaseDialogFragment2 implements DialogInterface.OnKeyListener {
    private static final String TAG = "OrderDetailDialogFragment";

    /**
     * Extra parameters sent with every page and click report from this dialog. onCreate fills in
     * the amount and cache key, and specifyReportEntity attaches the map as extras. LinkedHashMap
     * keeps the keys in insertion order.
     */
    public LinkedHashMap<String, String> reportParams = new LinkedHashMap<>();

    /**
     * The dialog built in onCreateDialog, the same object as the dialog field. onDestroyView
     * clears both, and most later steps check it for null before use.
     */
    public CustomAlertDialog customAlertDialog;

    /**
     * Set in onAttach only when the host context implements the interface, and cleared in
     * onDetach. Back-key, pay, select and draw callbacks all go through it.
     */
    public PayActionListener payActionListener;

    /**
     * Key shared by InnerParamsUtil, PayTypeManager, PromotionManager, CacheStore and
     * ContractNavigator to find this checkout's cached data. It is read from the "key_cache_data"
     * argument.
     */
    public String cacheKey;

    /**
     * Order amount before any discount. updateAmountViews subtracts the PromotionManager discount
     * from it and formats both values with AmountConvertUtil2.convertDivHundred.
     */
    public long payAmount;

    public String payCurrency;

    public String tradeSummary;

    public String productName;

    public String mercName;

    public String productDesc;

    /**
     * True exactly when the productName argument is non-empty. It selects the withhold detail
     * layout, adds withhold contract tips and changes the button text, unless the pay type is
     * constrained.
     */
    public boolean isWithholdOrder;

    /**
     * The pay type currently selected. It starts from the JSON argument and may be replaced by the
     * fallback in initPaymentType or by a list item click.
     */
    public PaymentType paymentType;

    public String mercShortName;

    /**
     * When true, initDialog sends the first-show reports instead of the ordinary show events.
     */
    public boolean isFirstShow;

    /**
     * Parsed from the "contractListStr" argument. Only withhold orders pass it on to the contract
     * tips.
     */
    public List<ContractInfo> contractInfos;

    /**
     * Error text shown under the fixed pay type row, used only in the constrained pay type path
     * and only when non-empty.
     */
    public String mktInfoErrorMsg;

    public View contentView;

    public View titleView;

    public LinearLayout payOrderDetailLayout;

    public LinearLayout payTypeLayout;

    public TextView payTypeTitleView;

    public TextView payTypeNameView;

    public TextView payButtonView;

    public TextView payAmountView;

    public TextView mktInfoDesView;

    public TextView promotionDesView;

    public CashierPayChannelAdapter payChannelAdapter;

    public TextView contractTipsView;

    /**
     * Position of paymentType in the displayed pay type list, given to the adapter as its checked
     * row. It stays -1 when initPaymentType returns early, for example for constrained pay types.
     */
    public int selectedPayTypeIndex = -1;

    public LinearLayout withholdOrderDetailLayout;

    /**
     * When true, each show, configuration change and multi-window change registers a draw listener
     * that reports the dialog height.
     */
    public boolean isFullScreen;

    public Dialog dialog;

    /**
     * Red dot on the switch label. Its visibility at click time decides whether the click time is
     * saved.
     */
    public ImageView redPointView;

    public ImageView unselectBankImg;

    public RelativeLayout payTypeRelativeLayout;

    public ConstraintLayout selectOfferLayout;

    /**
     * Stores paymentType as the current selection for cacheKey in PayTypeManager and in the
     * CacheStore inner params. It then caches the promotions for that pay type and sets its
     * default promotion. Call it after every change to paymentType so the shared caches match this
     * dialog.
     */
    public final void saveSelectedPayType() {
        PayTypeManager.InstanceHolder.instance.setCurrentSelectPaymentType(paymentType, cacheKey);
        CacheStore.updatePetalInnerParams(cacheKey, paymentType);
        PayTypeManager payTypeManager = PayTypeManager.InstanceHolder.instance;
        payTypeManager.cachePromotionOfPaymentType(payTypeManager.getPromotionMap(cacheKey), paymentType);
        PayTypeManager.InstanceHolder.instance.setDefaultPromotion(paymentType, cacheKey);
    }

    /**
     * Customer pay type code used in click reports, or null when no pay type is selected.
     */
    public final String getPayTypeCode() {
        if (paymentType == null) {
            return null;
        }
        return paymentType.getCustPayType();
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        // Only a host that implements PayActionListener gets callbacks. Any other host leaves the
        // listener null.
        super.onAttach(context);
        if (context instanceof PayActionListener) {
            payActionListener = (PayActionListener) context;
        }
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration configuration) {
        // After a rotation or resize, the dialog layout is refreshed. In full-screen mode a new
        // draw listener reports the new height.
        super.onConfigurationChanged(configuration);
        PetalPayLogger.logWithTag(TAG, "onConfigurationChanged", false);
        if (getActivity() != null && customAlertDialog != null) {
            customAlertDialog.refreshLayout();
        }
        if (dialog != null) {
            dialog.onContentChanged();
        }
        if (isFullScreen) {
            registerDrawListener();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        PetalPayLogger.logWithTag(TAG, "onCreate", false);
        // Without arguments every field keeps its default, and both initPaymentType and the report
        // parameters are skipped.
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        SafeBundle safeBundle = new SafeBundle(bundle);
        cacheKey = safeBundle.getString("key_cache_data");
        payAmount = safeBundle.getLong("payAmount");
        payCurrency = safeBundle.getString("payCurrency");
        // The trade summary and short merchant name are looked up only for a non-empty cache key;
        // otherwise they stay null and the views show empty text.
        if (!TextUtils.isEmpty(cacheKey)) {
            tradeSummary = InnerParamsUtil.getTradeSummary(cacheKey);
            mercShortName = InnerParamsUtil.getMercShortName(cacheKey);
        }
        productName = safeBundle.getString("productName");
        // A product name is what marks the order as a withhold (contract) order rather than a
        // plain payment.
        isWithholdOrder = !TextUtils.isEmpty(productName);
        mercName = safeBundle.getString("mercName");
        productDesc = safeBundle.getString("productDesc");
        String strContractInfo = safeBundle.getString("contractListStr");
        contractInfos = ContractInfo.fromJsonList(strContractInfo);
        isFirstShow = safeBundle.getBoolean("isFirstShow");
        isFullScreen = safeBundle.getBoolean("isFullScreen");
        mktInfoErrorMsg = safeBundle.getString("mktInfoErrorMsg");
        String jsonPaymentType = safeBundle.getString("paymentType");
        // With no pay type JSON, paymentType stays null, and initPaymentType will fall back to the
        // first displayed pay type.
        if (!TextUtils.isEmpty(jsonPaymentType)) {
            paymentType = PaymentType.fromJson(jsonPaymentType);
        }
        // Must run after paymentType is parsed, because it matches that pay type against the
        // display list and may replace it.
        initPaymentType();
        reportParams.put("amount", String.valueOf(payAmount));
        reportParams.put("key_operation_inner_params", cacheKey);
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // initView must come first because it creates contentView and titleView. createBottomView
        // then binds the tips and button views, and initDialog shows the dialog before it is
        // returned.
        initView();
        View bottomView = createBottomView();
        customAlertDialog = (CustomAlertDialog)DialogFactory.createDialog(getActivity());
        customAlertDialog.setContentView(contentView);
        customAlertDialog.setHeaderView(titleView);
        customAlertDialog.setBottomView(bottomView);
        dialog = customAlertDialog;
        initDialog();
        return dialog;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // These references are dropped with the view. registerDrawListener and initDialog then
        // stop early, and resetContentViewOnUiModeChange does nothing.
        dialog = null;
        customAlertDialog = null;
        contentView = null;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        payActionListener = null;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Only the press of the Back key is handled. It cancels the pay flow through the listener
        // and is consumed, so the release returns false and the non-cancelable dialog stays up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            payActionListener.onCancel();
            ReportUtil2.reportEventWithParams("PetalPay_cashier_click_cancel", "cancel",
                "order detail onKey cancel", null);
            return true;
        }
        return false;
    }

    @Override
    public final void specifyReportEntity(LifeCycleReporter.ReportEntity2 reportEntity) {
        super.specifyReportEntity(reportEntity);
        // Lifecycle reports for this dialog use the cashier page and event ids, with reportParams
        // as extras.
        reportEntity.pageId = "page_cashier";
        reportEntity.eventName = "event_cashier";
        reportEntity.extras = reportParams;
    }

    @Override
    public final void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // A multi-window change can resize the window, so full-screen mode reports the height
        // again after the next draw.
        if (isFullScreen) {
            registerDrawListener();
        }
    }

    @Override
    public final void resetContentViewOnUiModeChange() {
        // Rebuilds all three views so resources for the new UI mode take effect. initDialog then
        // shows the dialog again and repeats its show reports.
        if (customAlertDialog != null) {
            initView();
            customAlertDialog.setViews(contentView, titleView);
            customAlertDialog.setBottomView(createBottomView());
            initDialog();
        }
    }

    /**
     * Constrained pay types keep the argument pay type and leave the index at -1. Otherwise the
     * pay type is looked up in the display list, and -1 means no match. For example, with list [A,
     * B, C] and paymentType B, the index is 1. With no pay type or an unknown one, the index
     * becomes 0, A is selected and saved.
     */
    private void initPaymentType() {
        if (InnerParamsUtil.isConstrainedPayType(cacheKey)) {
            PetalPayLogger.logWithTag(TAG, "initPaymentType isConstrainedPayType return true", false);
            return;
        }
        List<PaymentType> cashierPayTypeList = PayTypeManager.InstanceHolder.instance.getDisplayPayTypeList(cacheKey);
        if (ListUtil.isNullOrEmpty(cashierPayTypeList)) {
            LogUtil3.logError(TAG, "initPaymentType but cashierPayTypeList is null", false);
            return;
        }
        int index = ContractNavigator.findCurrentPositionByPayType(cashierPayTypeList, paymentType);
        selectedPayTypeIndex = index;
        if (selectedPayTypeIndex == -1) {
            LogUtil3.logError(TAG, "initPaymentType paymentTypeSerialNo = "
                + (paymentType == null ? null : paymentType.getPayTypeSerialNo()), false);
            selectedPayTypeIndex = 0;
            paymentType = cashierPayTypeList.get(selectedPayTypeIndex);
            saveSelectedPayType();
        }
    }

    public final void registerDrawListener() {
        // All three references are needed when the posted task runs, so nothing is registered once
        // any of them is missing.
        if (contentView == null || customAlertDialog == null || payActionListener == null) {
            LogUtil3.logError(TAG, "addDrawListener but views, hwDialog or listener is null", false);
            return;
        }
        // reports the dialog height once after the first draw, then stops listening
        contentView.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                PetalPayLogger.logWithTag(TAG, "show done", false);
                // Inside the lambda, "this" would mean the fragment, so the listener is captured
                // here to remove itself later.
                ViewTreeObserver.OnDrawListener drawListener = this;
                // Android forbids removing an OnDrawListener while draw listeners are being
                // dispatched, so the removal is posted to run after that. Each call registers a
                // separate listener, and each one reports once.
                contentView.post(() -> {
                    PetalPayLogger.logWithTag(TAG, "views post", false);
                    contentView.getViewTreeObserver().removeOnDrawListener(drawListener);
                    Window window = customAlertDialog.getWindow();
                    if (window != null) {
                        // The decor view's measured height covers the whole dialog window,
                        // including the header and bottom views.
                        int realHeight = window.getDecorView().getMeasuredHeight();
                        payActionListener.onOrderDetailDraw(realHeight);
                    }
                });
            }
        });
    }

    public final void initView() {
        // Each call inflates fresh title and content views and rebinds every view field, so it can
        // run again on a UI mode change.
        titleView = LayoutInflater.from(getActivity()).inflate(R.layout.petalpay_cp3_custom_dialog_custom_title, null);
        if (titleView != null) {
            ImageView closeImg = titleView.findViewById(R.id.checkout_pause_to_pay);
            ViewUtil2.setIconWithTint(titleView.getContext(), closeImg, R.drawable.petalpay_black_close);
            // The close icon is tinted for the current theme and uses a click listener bound to
            // this fragment.
            closeImg.setOnClickListener(new OrderDetailClickListener(this));
        }
        int layoutRes = ViewUtil2.isElderMode() ? R.layout.order_detail_dialog_elder : R.layout.order_detail_dialog;
        contentView = LayoutInflater.from(getActivity()).inflate(layoutRes, null);
        if (contentView != null) {
            payOrderDetailLayout = contentView.findViewById(R.id.pay_order_detail_layout);
            withholdOrderDetailLayout = contentView.findViewById(R.id.withhold_order_order_detail_layout);
            payTypeLayout = contentView.findViewById(R.id.checkout_pay_type_layout);
            payTypeTitleView = contentView.findViewById(R.id.checkout_pay_type_title);
            payTypeNameView = contentView.findViewById(R.id.checkout_pay_type_name);
            mktInfoDesView = contentView.findViewById(R.id.mkt_info_des);
            // Runs first because it binds payAmountView, which the elder-mode step at the end
            // resizes.
            updateAmountViews();
            // Constrained pay types always use the pay-order layout, even for orders that carry a
            // product name.
            if (InnerParamsUtil.isConstrainedPayType(cacheKey) || !isWithholdOrder) { // 支付订单
                withholdOrderDetailLayout.setVisibility(View.GONE);
                payOrderDetailLayout.setVisibility(View.VISIBLE);
                TextView orderDetailNameView = contentView.findViewById(R.id.checkout_order_detail_name);
                orderDetailNameView.setText(tradeSummary);
                ConstraintLayout mercShortNameLayout = contentView.findViewById(R.id.checkout_merc_short_name_layout);
                View mercShortNameLine = contentView.findViewById(R.id.checkout_line_short_name);
                TextView mercShortNameView = contentView.findViewById(R.id.checkout_merc_short_name);
                String sceneType = ContractNavigator.getSceneTypeByCacheKey(cacheKey);
                // This scene type, like a missing short name or a withhold order, hides the
                // merchant short name row and its divider.
                boolean versionFlag = "REDPACK_SND".equals(sceneType);
                // Inside this branch isWithholdOrder can be true only for constrained pay types.
                // Such orders never show the short name.
                if (TextUtils.isEmpty(mercShortName) || versionFlag || isWithholdOrder) {
                    LogUtil3.logError(TAG, "mercShortName is empty", false);
                    mercShortNameLayout.setVisibility(View.GONE);
                    mercShortNameLine.setVisibility(View.GONE);
                } else {
                    mercShortNameLayout.setVisibility(View.VISIBLE);
                    mercShortNameLine.setVisibility(View.VISIBLE);
                    mercShortNameView.setText(mercShortName);
                }
            } else { // 签约订单
                payOrderDetailLayout.setVisibility(View.GONE);
                withholdOrderDetailLayout.setVisibility(View.VISIBLE);
                TextView productInfoValueView = contentView.findViewById(R.id.withhold_order_product_info_value_tv);
                productInfoValueView.setText(productName);
                TextView mercShortNameValView = contentView.findViewById(R.id.withhold_order_merc_short_name_val_tv);
                mercShortNameValView.setText(mercName);
                TextView descValView = contentView.findViewById(R.id.withhold_order_desc_val_tv);
                descValView.setText(productDesc);
            }
            // For the non-constrained path, this fills the pay type list or hides it when the list
            // is empty.
            setupPayTypeList();
            payTypeRelativeLayout = contentView.findViewById(R.id.checkout_pay_type_relative);
            selectOfferLayout = contentView.findViewById(R.id.checkout_select_offer_layout);

            // Constrained pay types show one fixed pay type row instead of the list. The null
            // click listener means the row cannot be tapped to change the pay type.
            if (InnerParamsUtil.isConstrainedPayType(cacheKey)) {
                payTypeRelativeLayout.setVisibility(View.VISIBLE);
                payTypeLayout = contentView.findViewById(R.id.checkout_pay_type_layout);
                AccessibilityHelper.addDoubleClickAction(payTypeLayout);
                payTypeTitleView = contentView.findViewById(R.id.checkout_pay_type_title);
                unselectBankImg = contentView.findViewById(R.id.petalpay_unselect_bank_img);
                String imageTag = ContractNavigator.getImageTag2(paymentType);
                ContractNavigator.setIconByTag(getContext(), unselectBankImg, imageTag);
                payTypeNameView = contentView.findViewById(R.id.checkout_pay_type_name);
                String payTypeDesc = ContractNavigator.getPayTypeDesc(ContextHolder2.Holder.INSTANCE.getContext(), paymentType,
                    false);
                payTypeNameView.setText(ViewUtil2.getPayTypeSpannableString(payTypeNameView.getContext(),
                    cacheKey, paymentType, payTypeDesc));
                // Called here before the promotion text is set, and again after showPromotion. The
                // second call also picks up the promotion text in mkt_info_des.
                updateContentDescription();
                payTypeRelativeLayout.setOnClickListener(null);
                TextView mktInfoErrorTextView = contentView.findViewById(R.id.checkout_mkt_err_tip);
                mktInfoErrorTextView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mktInfoErrorMsg)) {
                    mktInfoErrorTextView.setText(mktInfoErrorMsg);
                    mktInfoErrorTextView.setVisibility(View.VISIBLE);
                }
                showPromotion();
            } else {
                payTypeRelativeLayout.setVisibility(View.GONE);
                selectOfferLayout.setVisibility(View.GONE);
            }
            updateContentDescription();
            if (ViewUtil2.isElderMode()) {
                // Elder mode enlarges the amount text that updateAmountViews wrote.
                ViewUtil2.setFontScaledTextSize(payAmountView, 40F);
            }
        }
    }

    /**
     * Builds one accessibility label from the pay type title, name and promotion text, joined by
     * commas and skipping empty parts. For title T, name N and no promotion the label is "T,N".
     * With an empty title it starts with a comma, for example ",N".
     */
    public final void updateContentDescription() {
        StringBuilder contentDescriptionBuilder = new StringBuilder();
        if (payTypeTitleView != null && !TextUtils.isEmpty(payTypeTitleView.getText())) {
            contentDescriptionBuilder.append(payTypeTitleView.getText());
        }
        if (payTypeNameView != null && !TextUtils.isEmpty(payTypeNameView.getText())) {
            contentDescriptionBuilder.append(",").append(payTypeNameView.getText());
        }
        if (mktInfoDesView != null && !TextUtils.isEmpty(mktInfoDesView.getText())) {
            contentDescriptionBuilder.append(",").append(mktInfoDesView.getText());
        }
        if (payTypeLayout != null) {
            payTypeLayout.setContentDescription(contentDescriptionBuilder.toString());
        }
    }

    public final void setupPayTypeList() {
        View payTypeListLayout = contentView.findViewById(R.id.pay_type_list_layout);
        View payTypePromotionLine = contentView.findViewById(R.id.checkout_line_pay_type);
        // Constrained pay types and an empty display list both hide the list and show the divider
        // line instead.
        boolean isGotoH5Page = InnerParamsUtil.isConstrainedPayType(cacheKey);
        if (isGotoH5Page) {
            payTypeListLayout.setVisibility(View.GONE);
            payTypePromotionLine.setVisibility(View.VISIBLE);
            return;
        }
        List<PaymentType> cashierPayTypeList = PayTypeManager.InstanceHolder.instance.getDisplayPayTypeList(cacheKey);
        if (ListUtil.isNullOrEmpty(cashierPayTypeList)) {
            payTypeListLayout.setVisibility(View.GONE);
            payTypePromotionLine.setVisibility(View.VISIBLE);
            return;
        }
        payTypeListLayout.setVisibility(View.VISIBLE);
        payTypePromotionLine.setVisibility(View.GONE);
        // The adapter survives view rebuilds, so a second call updates its checked position and
        // list and refreshes it instead of creating a new one.
        if (payChannelAdapter == null) {
            payChannelAdapter = new CashierPayChannelAdapter(
                getContext(), cashierPayTypeList, cacheKey, selectedPayTypeIndex, "PAYING");
        } else {
            payChannelAdapter.checkedPosition = selectedPayTypeIndex;
            payChannelAdapter.paymentTypeList = cashierPayTypeList;
            payChannelAdapter.notifyDataSetChanged();
        }
        // Set again on every call so the click handler uses the list fetched in this call.
        payChannelAdapter.itemClickListener =
            (view1, position) -> onPayTypeItemClick(cashierPayTypeList, view1, position);
        HwRecyclerView hwRecyclerView = contentView.findViewById(R.id.pay_type_list_view);
        // Each freshly inflated RecyclerView needs its own layout manager. NoScrollLayoutManager
        // is used because the list sits inside the dialog content.
        hwRecyclerView.setLayoutManager(new NoScrollLayoutManager(this.getContext()));
        hwRecyclerView.setAdapter(payChannelAdapter);
        LinearLayout layoutOfwitchLable = contentView.findViewById(R.id.petal_pay_checkout_switch_layout);
        // The switch label opens the full pay type selection through onSelectOtherPayType.
        layoutOfwitchLable.setOnClickListener(this::onSwitchLabelClick);
        TextView switchLabelMsg = contentView.findViewById(R.id.petal_pay_checkout_switch_msg);
        String showMsg = ContractNavigator.getSwitchLabelDisplayMsg(contentView.getContext(), cacheKey);
        switchLabelMsg.setText(showMsg);
        redPointView = contentView.findViewById(R.id.petal_pay_checkout_red_point);
        // ContractNavigator decides, per cache key, whether the red dot on the switch label is
        // shown.
        boolean showRedPoint = ContractNavigator.shouldTheRedPointShow(contentView.getContext(), cacheKey);
        redPointView.setVisibility(showRedPoint ? View.VISIBLE : View.GONE);
    }

    private void onPayTypeItemClick(List<PaymentType> cashierPayTypeList, View view, int pos) {
        // Null entries are ignored so the current selection stays as it is.
        PaymentType paymentTypeTemp = cashierPayTypeList.get(pos);
        if (paymentTypeTemp == null) {
            LogUtil3.logError(TAG, "click cashierPayChannelAdapter item but paymentType is null", false);
            return;
        }
        paymentType = paymentTypeTemp;
        // The selection is stored before the bottom view and amounts are updated, so both are
        // recomputed after the new pay type is saved.
        saveSelectedPayType();
        selectedPayTypeIndex = pos;
        payChannelAdapter.changeSelectPosition(pos);
        updateContractAndButton();
        updateAmountViews();
    }

    /**
     * Passes the current pay type to the listener so the host can open the full selection. Error
     * code "0" means a pay type was present and "2" means none; the report is sent in both cases.
     */
    public final void onSelectOtherPayType() {
        PetalPayLogger.logWithTag(TAG, "begin to select other pay type", false);
        String eventDescription;
        String errorCode;
        if (paymentType != null) {
            eventDescription = "click payType";
            PetalPayLogger.logWithTag(TAG, eventDescription, false);
            // The cache gets this pay type before the host is notified.
            CacheStore.updatePetalInnerParams(cacheKey, paymentType);
            payActionListener.onSelectPayType(paymentType);
            errorCode = "0";
        } else {
            eventDescription = "click payType but paymentType is null";
            LogUtil3.logError(TAG, eventDescription, false);
            errorCode = "2";
        }
        // report the click result
        ReportUtil2.reportOrderDetailClickPaytype("0",
            eventDescription, "PetalPay_cashier_click_paytype", getPayTypeCode(),
            payAmount, null, errorCode);
        ReportUtil2.reportClick("page_cashier",
                "event_cashier_click_select_paytype", reportParams);
    }

    /**
     * Needs contractTipsView and payButtonView from createBottomView. The tips view starts hidden,
     * and ContractSpanHelper decides whether it shows.
     */
    public final void updateContractAndButton() { // 底部设置
        contractTipsView.setVisibility(View.GONE);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            LogUtil3.logError(TAG, "context is null, not show contracts", false);
        } else {
            // Contract sources are collected per case: withhold orders add the withhold source
            // with their contract infos, and pay types guided to UnionPay signing add the
            // card-upgrade source with their bank agreements. Both, one or neither may be added.
            // Without an activity, the tips stay hidden but the button text is still set.
            ContractPageParams contractPageParams = new ContractPageParams();
            contractPageParams.setContext(activity);
            contractPageParams.setSceneTag(cacheKey);
            contractPageParams.setOrderId("from_order_detail");
            contractPageParams.setTitleView(contractTipsView);
            ArrayList<String> contractNoList = new ArrayList<>();
            if (isWithholdOrder) {
                contractNoList.add("SOURCE_WITHHOLD_ORDER");
                contractPageParams.setContractInfos(contractInfos);
            }
            // 展示银联升级提示
            if (ContractNavigator.shouldUnionPayGuidedToSign(paymentType)) {
                contractNoList.add("SOURCE_UPGRADE_CONTRACT_CARD");
                contractPageParams.setBankAgreements(paymentType.getBankAgreements());
            }
            contractPageParams.setContractNos(contractNoList);
            ContractSpanHelper contractDisplayHelper = new ContractSpanHelper(contractPageParams);
            contractDisplayHelper.showContract();
        }
        // 修改按钮文字
        int strId;
        // Button text precedence: a non-constrained order that needs UnionPay signing or is a
        // withhold order gets "agree and confirm". Failing that, a new-card scene gets "bind
        // card", unless it is a combination or a bind-card guide. Everything else gets "pay now".
        // A constrained withhold order therefore falls to the second or third case.
        if (!InnerParamsUtil.isConstrainedPayType(cacheKey)
            && (ContractNavigator.shouldUnionPayGuidedToSign(paymentType) || isWithholdOrder)) {
            strId = R.string.petalpay_agree_and_confirm_new2;
        } else if (ContractNavigator.isNewCardScene(paymentType) && !ContractNavigator.isHwpCombination(paymentType) && !ContractNavigator.shouldUnionPayGuidedToBindCard(paymentType)) { // 新卡引导绑卡
            strId = R.string.petalpay_button_bind_card;
        } else {
            strId = R.string.petalpay_pay_now_new;
        }
        payButtonView.setText(getText(strId));
    }

    /**
     * Used only in the constrained pay type path. The offer row starts visible and is hidden,
     * along with its divider, when no promotion title exists.
     */
    public final void showPromotion() {
        selectOfferLayout.setVisibility(View.VISIBLE);
        View payTypePromotionLine = contentView.findViewById(R.id.checkout_line_select_promotion);
        RecMktInfo mktInfo = PromotionManager.getShowMktInfo(cacheKey, paymentType);
        if (mktInfo == null || TextUtils.isEmpty(mktInfo.getPromotionTitle())) {
            selectOfferLayout.setVisibility(View.GONE);
            payTypePromotionLine.setVisibility(View.GONE);
            return;
        }
        LinearLayout promotionLayout = contentView.findViewById(R.id.mkt_info_layout);
        // Bound here because showPayTypePromotion writes the title into it.
        promotionDesView = contentView.findViewById(R.id.mkt_info_des);
        ImageView jumpIcon = contentView.findViewById(R.id.mkt_info_select);
        jumpIcon.setVisibility(View.VISIBLE);
        showPayTypePromotion(promotionLayout);
        String promotionTitle = mktInfo.getPromotionTitle();
        // showPayTypePromotion hides the layout for the "not used" title. Here it is shown again
        // with that title, so the user can still open the selection.
        if (getString(R.string.petalpay_promotion_no_use).equals(promotionTitle)) {
            promotionLayout.setVisibility(View.VISIBLE);
            promotionDesView.setText(promotionTitle);
        }
        if (promotionLayout.getVisibility() == View.VISIBLE) {
            // The click listener is attached only when the promotion row ends up visible, and
            // SingleClickWrapper2 guards it against repeated taps.
            promotionLayout.setOnClickListener(new SingleClickWrapper2(this::onPromotionClick));
        }
    }

    private void onPromotionClick(View v) {
        PetalPayLogger.logWithTag(TAG, "click paymentType promotion", false);
        ReportUtil2.reportClick("page_cashier",
            "event_cashier_click_select_promotion", reportParams);
        // The promotion picker opens only when the host activity is a BaseActivity, which can show
        // dialog fragments.
        if (getActivity() instanceof BaseActivity) {
            PromotionSelectFragment selectDialog = PromotionSelectFragment.newInstance(
                paymentType, cacheKey, "from_order_detail");
            ((BaseActivity)getActivity()).showDialogFragment(selectDialog);
        }
    }

    private void showPayTypePromotion(LinearLayout promotionLayout) {
        // The promotion row is hidden when there is no pay type, for the "NEWCARDPROMOTION" pay
        // type, when there is no promotion, and when the title is empty or the "not used" text.
        // Otherwise it shows the title.
        if (paymentType == null || "NEWCARDPROMOTION".equals(paymentType.getCustPayType())) {
            LogUtil3.logError(TAG,
                "showPayTypePromotion, but paymenttype is null or custPayType is NEWCARDPROMOTION", false);
            promotionLayout.setVisibility(View.GONE);
            return;
        }
        RecMktInfo showMktInfo = PromotionManager.getShowMktInfo(cacheKey, paymentType);
        if (showMktInfo == null) {
            PetalPayLogger.logWithTag(TAG, "showPayTypePromotion and showMktInfo is null", false);
            promotionLayout.setVisibility(View.GONE);
            return;
        }
        String showTitle = showMktInfo.getPromotionTitle();
        if (TextUtils.isEmpty(showTitle)) {
            LogUtil3.logError(TAG, "showPayTypePromotion promotionTitle is empty", false);
            promotionLayout.setVisibility(View.GONE);
            return;
        }
        if (getString(R.string.petalpay_promotion_no_use).equals(showTitle)) {
            // 暂不使用展示
            LogUtil3.logError(TAG, "showPayTypePromotion promotionTitle is no use", false);
            promotionLayout.setVisibility(View.GONE);
            return;
        }
        promotionLayout.setVisibility(View.VISIBLE);
        promotionDesView.setText(showTitle);
    }

    public final void initDialog() {
        if (customAlertDialog == null) {
            LogUtil3.logError(TAG, "initDialog but hwDialog is null", false);
            return;
        }
        // Back and outside touches cannot dismiss the dialog, so the Back key reaches onKey, which
        // cancels through the listener.
        customAlertDialog.setCancelable(false);
        customAlertDialog.setCanceledOnTouchOutside(false);
        customAlertDialog.refreshLayout();
        customAlertDialog.show();
        customAlertDialog.setOnKeyListener(this);
        // A first show sends the launch operation and maintenance reports. Later shows report
        // either a constrained launch, with an extra click event, or a normal launch.
        if (isFirstShow) {
            CheckoutReportHelper.reportFirstShowOperation(cacheKey);
            CheckoutReportHelper.reportFirstShowMaintain(cacheKey, "PetalPay_checkout_launch",
                "succeed to show common merchant counter", paymentType);
        } else {
            if (InnerParamsUtil.isConstrainedPayType(cacheKey)) {
                ReportUtil2.reportEventWithParams("PetalPay_checkout_constrained_launch",
                    "success", "constrained order detail show", null);
                ReportUtil2.reportClick("page_cashier",
                    "event_constrained_cashier_show_success", reportParams);
            } else {
                ReportUtil2.reportEventWithParams("PetalPay_checkout_launch",
                    "success", "order detail show", null);
            }
        }
        if (isFullScreen) {
            registerDrawListener();
        }
    }

    @Nullable
    public final View createBottomView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // The bottom view is inflated with this layout as its parent for layout parameters,
        // without being attached to it.
        LinearLayout linearLayout = (LinearLayout)layoutInflater
                .inflate(R.layout.petalpay_cp3_custom_dialog_layout, null);
        linearLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.petalpay_checkout_cardview_bg_color));
        View bottomView = layoutInflater.inflate(R.layout.pay_withhold_dialog_bottom, linearLayout, false);
        if (bottomView != null) {
            contractTipsView = bottomView.findViewById(R.id.pay_withhold_contract_tips);
            LinearLayout buttonLayout = bottomView.findViewById(R.id.pay_withhold_bottom_linear_layout);
            payButtonView = bottomView.findViewById(R.id.pay_withhold_bottom_tv);
            // Needs contractTipsView and payButtonView, which are bound just above, and sets the
            // initial tips and button text for the current pay type.
            updateContractAndButton();
            buttonLayout.setOnClickListener(this::onPayClick);
        }
        return bottomView;
    }

    private void onPayClick(View view) {
        PetalPayLogger.logWithTag(TAG, "click positive button", false);
        String eventDescription;
        String errorCode;
        // With a pay type, the dialog is dismissed, the cache is updated and the host is asked to
        // pay. Without one, the dialog stays open and only error code "2" is reported.
        if (paymentType != null) {
            eventDescription = "click pay";
            PetalPayLogger.logWithTag(TAG, eventDescription, false);
            if (customAlertDialog != null) {
                customAlertDialog.dismiss();
            }
            CacheStore.updatePetalInnerParams(cacheKey, paymentType);
            payActionListener.onPayNow(paymentType);
            errorCode = "0";
        } else {
            eventDescription = "click pay but paymentType is null";
            LogUtil3.logError(TAG, eventDescription, false);
            errorCode = "2";
        }
        // report the click result
        String bidingId = "PetalPay_cashier_click_pay";
        // Constrained pay types report under their own click ids, both here and in the click event
        // below.
        if (InnerParamsUtil.isConstrainedPayType(cacheKey)) {
            bidingId = "PetalPay_cashier_constrained_click_pay";
        }
        ReportUtil2.reportOrderDetailClickPaytype("0", eventDescription, bidingId,
            getPayTypeCode(), payAmount, cacheKey, errorCode);
        ReportUtil2.reportClick("page_cashier",
                InnerParamsUtil.isConstrainedPayType(cacheKey)
                    ? "event_constrained_cashier_click_pay" : "event_cashier_click_pay",
                reportParams);
    }

    private void onSwitchLabelClick(View view) {
        // A fast repeat tap is dropped before anything is reported or opened.
        if (ViewUtil2.isFastClick(view)) {
            LogUtil3.logError(TAG, "click switchLabel, fast double click", false);
            return;
        }
        ReportUtil2.reportClick("page_cashier",
                "cashier_click_switch_label", reportParams);
        onSelectOtherPayType();
        // When the red dot was showing, the current UTC time is saved in shared preferences under
        // "red_point_clicked_time".
        if (redPointView.getVisibility() == View.VISIBLE) {
            String timeStr = ContractNavigator.formatUtcNow();
            PetalPayLogger.logMark(TAG, "redPoint clicked at: " + timeStr);
            SpManager2.getInstance(getContext()).putString("red_point_clicked_time", timeStr);
        }
    }

    public final void updateAmountViews() {
        payAmountView = contentView.findViewById(R.id.checkout_pay_amount);
        // The amount due is the original amount minus the discount from PromotionManager. For
        // example, payAmount 10000 with discount 1500 shows 8500 as the main amount. The original
        // 10000 is then shown struck through above it.
        long promotionAmount = PromotionManager.getDiscountAmount2(cacheKey);
        long orderAmount = payAmount - promotionAmount;
        String orderAmountStr = AmountConvertUtil2.convertDivHundred(orderAmount);
        String orderAmountText = CurrencyUtil2.formatNormalPayText(contentView.getContext(), orderAmountStr, payCurrency);
        String currencySymbol = CurrencyUtil2.getCurrencySymbol(payCurrency);
        ViewUtil2.adjustBalanceCurrency(contentView.getContext(), orderAmountText, currencySymbol, payAmountView);
        TextView preCouponAmountView = contentView.findViewById(R.id.checkout_pre_coupon_amount);
        // Any non-zero discount shows the original amount. A zero discount hides that view.
        if (promotionAmount != 0) {
            preCouponAmountView.setVisibility(View.VISIBLE);
            String payAmountStr = AmountConvertUtil2.convertDivHundred(payAmount);
            String payAmountText = CurrencyUtil2.formatNormalPayText(contentView.getContext(), payAmountStr, payCurrency);
            preCouponAmountView.setText(payAmountText);
            // The strike-through flag is added to the paint's existing flags so the other text
            // flags are kept.
            preCouponAmountView.getPaint().setFlags(
                preCouponAmountView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            preCouponAmountView.setVisibility(View.GONE);
        }
    }
}
