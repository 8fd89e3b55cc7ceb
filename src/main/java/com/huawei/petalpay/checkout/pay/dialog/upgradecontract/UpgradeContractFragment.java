/*
 * Shows a dialog asking the user to agree to an upgrade contract for one payment type, with order
 * amount, promotion and contract text. onCreateDialog first reads the cache key, payment type
 * JSON, from-page and contract source from the arguments. It then builds the content view, whose
 * sections look up CacheStore and PromotionManager by that key, and wraps it in a
 * CustomAlertDialog that initDialog shows. Agree, cancel, promotion taps and the back key go to
 * the ContractListener taken from the attached context. That listener is held from onAttach until
 * onDetach. A UI-mode change rebuilds the whole content view and re-runs initDialog.
 */
package com.huawei.petalpay.checkout.pay.dialog.upgradecontract;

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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.AmountConvertUtil2;
import com.huawei.petalpay.BaseDialogFragment2;
import com.huawei.petalpay.ViewUtil2;
import com.huawei.petalpay.ContextHolder2;
import com.huawei.petalpay.ContractSpanHelper;
import com.huawei.petalpay.ContractListener;
import com.huawei.petalpay.CurrencyUtil2;
import com.huawei.petalpay.CustomAlertDialog;
import com.huawei.petalpay.DialogFactory;
import com.huawei.petalpay.InnerParams;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.ContractNavigator;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.PromotionManager;
import com.huawei.petalpay.CacheStore;
import com.huawei.petalpay.ContractPageParams;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.bi.LifeCycleReporter;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.createorder.resp.RecMktInfo;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;

public class UpgradeContractFragment extends BaseDialogFragment2
        implements DialogInterface.OnKeyListener, View.OnClickListener {
    private static final String TAG = "UpgradeContractFragment";

    /**
     * Lookup key for CacheStore and PromotionManager; it stays null when there are no arguments.
     */
    public String cacheKey;

    /**
     * Null when arguments are missing or the JSON string is empty; the pay-type and contract
     * sections are then skipped, while the promotion lookup still receives null.
     */
    public PaymentType paymentType;

    /**
     * Not used for display; handed back unchanged to onCancelContract.
     */
    public String fromPage;

    /**
     * The value "SOURCE_WITHHOLD" hides the amount text.
     */
    public String contractSource;

    public View contentView;

    public CustomAlertDialog hwDialog;

    /**
     * Set only when the host activity implements ContractListener; cleared in onDetach.
     */
    public ContractListener listener;

    public Dialog dialog;

    /**
     * UpgradeContractFragment Instance
     *
     * @param arguments arguments
     * @return UpgradeContractFragment
     */
    public static UpgradeContractFragment newInstance(Bundle arguments) {
        UpgradeContractFragment fragment = new UpgradeContractFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Any other context leaves listener null.
        if (context instanceof ContractListener) {
            listener = (ContractListener) context;
        }
    }

    @Override
    public final void specifyReportEntity(LifeCycleReporter.ReportEntity2 reportEntity) {
        super.specifyReportEntity(reportEntity);
        reportEntity.pageId = "page_upgrade_contract";
        reportEntity.eventName = "event_upgrade_contract";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        PetalPayLogger.logWithTag(TAG, "onCreateDialog", false);
        Bundle bundle = getArguments();
        // Without arguments, all four fields stay null and the sections fall back to their hidden
        // or default state.
        if (bundle != null) {
            PetalPayLogger.logWithTag(TAG, "getArguments is not null", false);
            SafeBundle safeBundle = new SafeBundle(bundle);
            cacheKey = safeBundle.i0("key_cache_data");
            String paymentTypeJson = safeBundle.i0("KEY_PAY_TYPE");
            if (!TextUtils.isEmpty(paymentTypeJson)) {
                paymentType = PaymentType.fromJson(paymentTypeJson);
            }

            fromPage = safeBundle.i0("from_page");
            contractSource = safeBundle.i0("contractSource");
        }

        // Must come after argument parsing, because every section reads cacheKey or paymentType.
        initView();

        FragmentActivity activity = getActivity();
        // The return value of getDialogConfig is not used here.
        DialogFactory.getDialogConfig();
        hwDialog = new CustomAlertDialog(activity, false, R.style.PetalPay_CustomDialogTheme);
        hwDialog.setContentView(contentView);
        // dialog and hwDialog refer to the same CustomAlertDialog instance.
        dialog = hwDialog;
        initDialog();
        return dialog;
    }

    /**
     * initialize alert dialog.
     */
    public final void initDialog() {
        // The null check guards calls made before onCreateDialog has built the dialog.
        if (hwDialog == null) {
            LogUtil3.logError(TAG, "initDialog but mHwDialog is null", false);
            return;
        }

        hwDialog.setTitle(R.string.petalpay_confirm_trade_info_title);
        hwDialog.setCancelable(false);
        hwDialog.setCanceledOnTouchOutside(false);
        hwDialog.refreshLayout();
        // The dialog is shown from here, both on creation and after a UI-mode rebuild, and the key
        // listener is attached after show.
        hwDialog.show();
        hwDialog.setOnKeyListener(this);
    }

    /**
     * If inflation returns null, every section is skipped and the dialog gets a null content view.
     */
    public final void initView() {
        contentView = LayoutInflater.from(getActivity())
                .inflate(R.layout.payment_upgrade_contract_dialog, null);
        if (contentView == null) {
            return;
        }

        // Sections run in a fixed order, each finding its own views inside contentView.
        initOrderDetailView();
        initPayTypeLayout();
        initMktInfoLayout();
        initBtnLayout();
        initContractLayout();
    }

    private void initOrderDetailView() {
        PetalPayLogger.logWithTag(TAG, "start initOrderDetailView", false);
        View selectPayTypeLayout = contentView.findViewById(R.id.select_pay_type_layout);
        // Hidden first so the order block stays hidden when no cached params exist for cacheKey.
        selectPayTypeLayout.setVisibility(View.GONE);

        InnerParams innerParams = CacheStore.getPetalInnerParams(cacheKey);
        if (innerParams == null) {
            LogUtil3.logErrorWithThrowable(TAG, "setOrderDetailView, but innerParams null", null, false);
            return;
        }

        selectPayTypeLayout.setVisibility(View.VISIBLE);
        TextView merchantName = contentView.findViewById(R.id.petalpay_merc_short_name);
        // The name text is appId, or timeZone when appId is empty. If both are empty, the view
        // keeps the visibility it has in the layout.
        String mercNameStr = innerParams.appId;
        if (TextUtils.isEmpty(mercNameStr)) {
            mercNameStr = innerParams.timeZone;
        }

        if (!TextUtils.isEmpty(mercNameStr)) {
            merchantName.setText(mercNameStr);
            merchantName.setVisibility(View.VISIBLE);
        }

        TextView amountTextView = contentView.findViewById(R.id.petalpay_pay_amount);
        long amount = innerParams.createTime;
        long discountAmount = PromotionManager.getDiscountAmount2(cacheKey);
        // The displayed amount is createTime minus the promotion discount. For example, 1000 minus
        // 200 passes 800 to convertDivHundred, with the currency taken from statusText.
        String amountStr = AmountConvertUtil2.convertDivHundred(amount - discountAmount);
        String currency = innerParams.statusText;
        String amountStrDisplay =
                CurrencyUtil2.formatNormalPayText(contentView.getContext(), amountStr, currency);
        String amountCurrencySymbol = CurrencyUtil2.getCurrencySymbol(currency);
        ViewUtil2.adjustBalanceCurrency(contentView.getContext(), amountStrDisplay,
                amountCurrencySymbol, amountTextView);
        if ("SOURCE_WITHHOLD".equals(contractSource)) {
            amountTextView.setVisibility(View.GONE);
        }

        TextView preCouponTextView = contentView.findViewById(R.id.petalpay_pre_coupon_amount);
        // The struck-through original amount appears only when a discount exists. Strike-through
        // is added to the existing paint flags.
        if (discountAmount > 0) {
            preCouponTextView.setVisibility(View.VISIBLE);
            String value = AmountConvertUtil2.convertDivHundred(amount);
            preCouponTextView.setText(
                    CurrencyUtil2.formatNormalPayText(contentView.getContext(), value, currency));
            preCouponTextView.getPaint().setFlags(
                    preCouponTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            preCouponTextView.setVisibility(View.VISIBLE);
        }
    }

    private void initPayTypeLayout() {
        PetalPayLogger.logWithTag(TAG, "start initPayTypeLayout", false);

        if (paymentType == null) {
            LogUtil3.logError(TAG, "initPayTypeLayout but paymentType is null", false);
            return;
        }

        // The name is built with the holder context, while the icon below uses the content view's
        // context.
        TextView payTypeName = contentView.findViewById(R.id.pay_type_name);
        payTypeName.setText(
                ContractNavigator.getPayTypeDesc(ContextHolder2.Holder.INSTANCE.context, paymentType, false));

        ImageView payTypeIcon = contentView.findViewById(R.id.pay_type_icon);
        payTypeIcon.setVisibility(View.VISIBLE);
        String imageTag = ContractNavigator.getImageTag2(paymentType);
        ContractNavigator.setIconByTag(contentView.getContext(), payTypeIcon, imageTag);
        ImageView logoImageView = contentView.findViewById(R.id.pay_type_logo);
        // The UnionPay logo appears only when the payment type is BankFastPayment and the card tag
        // is UNION_PAY_BIND.
        if ("BankFastPayment".equals(paymentType.getCustPayType())
                && "UNION_PAY_BIND".equals(paymentType.getCardTag())) {
            logoImageView.setVisibility(View.VISIBLE);
            logoImageView.setImageResource(R.drawable.petalpay_cp3_custom_icon_union_pay_logo);
        }

        ImageView imageView = contentView.findViewById(R.id.pay_type_select_arrow);
        // The arrow is hidden because this dialog does not offer a choice of payment type.
        imageView.setVisibility(View.GONE);
    }

    private void initMktInfoLayout() {
        PetalPayLogger.logWithTag(TAG, "start initMktInfoLayout", false);
        View mktInfoLayout = contentView.findViewById(R.id.select_promotion_layout);
        // Hidden first, so a missing promotion or an empty title leaves the row hidden.
        mktInfoLayout.setVisibility(View.GONE);

        RecMktInfo mktInfo = PromotionManager.getShowMktInfo(cacheKey, paymentType);
        if (mktInfo == null) {
            PetalPayLogger.logWithTag(TAG, "showMktInfoView mktInfo is null", false);
            return;
        }

        String promotionTitle = mktInfo.getPromotionTitle();
        if (TextUtils.isEmpty(promotionTitle)) {
            LogUtil3.logError(TAG, "promotionTitle is empty, not show mktInfo view", false);
            return;
        }

        mktInfoLayout.setVisibility(View.VISIBLE);
        TextView promotionTitleView = contentView.findViewById(R.id.mkt_info_des);
        promotionTitleView.setText(promotionTitle);
        // The tap listener is attached only when the promotion row is shown, so a hidden row never
        // reaches onClick.
        contentView.findViewById(R.id.mkt_info_layout).setOnClickListener(this);
    }

    private void initBtnLayout() {
        PetalPayLogger.logWithTag(TAG, "start initBtnLayout", false);
        // Both buttons route through onClick, which checks them by view id.
        HwButton confirmButton = contentView.findViewById(R.id.agree_contract_btn);
        confirmButton.setOnClickListener(this);
        HwTextView cancelButton = contentView.findViewById(R.id.cancel_contract_btn);
        cancelButton.setOnClickListener(this);
    }

    private void initContractLayout() {
        PetalPayLogger.logWithTag(TAG, "start initContractLayout", false);
        HwTextView upgradeContract = contentView.findViewById(R.id.upgrade_contract);
        // Starts hidden; the ContractSpanHelper below receives this view as its titleView.
        upgradeContract.setVisibility(View.GONE);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            LogUtil3.logError(TAG, "context is null, not show contracts", false);
            return;
        }

        if (paymentType == null) {
            LogUtil3.logError(TAG, "paymentType is null, not show contracts", false);
            return;
        }

        // The contract request uses cacheKey as scene tag, one fixed contract number and the bank
        // agreements of the current payment type.
        ContractPageParams gView = new ContractPageParams();
        gView.context = activity;
        gView.sceneTag = cacheKey;
        // marks the contracts as shown from the upgrade contract page
        gView.orderId = "from_upgrade_contract_page";

        gView.titleView = upgradeContract;
        ArrayList<String> contractNos = new ArrayList<>();
        contractNos.add("SOURCE_UPGRADE_CONTRACT_CARD");
        gView.bankAgreements = paymentType.getBankAgreements();
        gView.contractNos = contractNos;
        new ContractSpanHelper(gView).showContract();
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PetalPayLogger.logWithTag(TAG, "onConfigurationChanged", false);
        FragmentActivity activity = getActivity();

        // refreshLayout runs only while attached and after the dialog exists; onContentChanged is
        // guarded separately by its own null check.
        if (activity != null && hwDialog != null) {
            hwDialog.refreshLayout();
        }

        if (dialog != null) {
            dialog.onContentChanged();
        }
    }

    @Override
    public final void resetContentViewOnUiModeChange() {
        // Skipped until onCreateDialog has run. Otherwise the whole content view is re-inflated so
        // it picks up resources for the new UI mode, and initDialog shows the dialog again.
        if (hwDialog != null) {
            initView();
            hwDialog.setContentView(contentView);
            initDialog();
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Cleared so no callback reaches the activity after the fragment is detached.
        listener = null;
    }

    @HAInstrumented
    @Override
    public final void onClick(View view) {
        try {
            // Repeated taps on the same view id are dropped. The finally block still reports the
            // click to the analytics hook on every path, including the early returns.
            if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
                PetalPayLogger.logWithTag(TAG, "isFastDoubleClick", false);
                return;
            }

            // Each id returns right after its callback; ids not matched here do nothing beyond the
            // finally block.
            if (view.getId() == R.id.agree_contract_btn) {
                listener.onAgreeContract(paymentType);
                return;
            }

            if (view.getId() == R.id.cancel_contract_btn) {
                listener.onCancelContract(fromPage);
                return;
            }

            if (view.getId() == R.id.mkt_info_layout) {
                listener.onClickContractPromotion(paymentType);
                return;
            }
        } finally {
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back key-down is consumed and treated like the cancel button, passing fromPage; other
        // keys and back key-up are not handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            listener.onCancelContract(fromPage);
            return true;
        }

        return false;
    }
}
