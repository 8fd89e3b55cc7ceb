/*
 * Shows a dialog that guides the user to sign a withholding agreement during quick pay. It is
 * built from the product name, the description and a JSON contract list taken from the fragment
 * arguments. onCreate reads those arguments, and onCreateDialog runs initView to inflate the
 * title, content and bottom views and then initDialog to show the dialog and wire the agree
 * button. If the attached context implements PayResultCallback2, it gets onResult4 with this
 * fragment on agree and onFailure on skip. The dialog cannot be cancelled, and onKey consumes
 * every key, so only the agree and skip controls act. Every user action is logged and sent through
 * reportEvent.
 */
package com.huawei.petalpay.checkout.pay.dialog.paywithhold;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.AccessibilityHelper;
import com.huawei.petalpay.BaseDialogFragment2;
import com.huawei.petalpay.ContractPageParams;
import com.huawei.petalpay.ContractSpanHelper;
import com.huawei.petalpay.CustomAlertDialog;
import com.huawei.petalpay.DialogFactory;
import com.huawei.petalpay.Listener;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.PayResultCallback2;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.ReportUtil2;
import com.huawei.petalpay.SpManager2;
import com.huawei.petalpay.ViewUtil2;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.bi.LifeCycleReporter;
import com.huawei.petalpay.checkout.request.withholdcreate.resp.ContractInfo;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 快捷支付-委托协议签约-引导
 */
public class PayWithholdDialogFragment extends BaseDialogFragment2 implements Listener, DialogInterface.OnKeyListener {
    private static final String TAG = "PayWithholdDialogFragment";

    /**
     * Join-point descriptors built once in the static block; makeJP turns them into the points
     * that ReporterAspectJ reports for the key press, skip click and agree click.
     */
    public static JoinPoint.StaticPart onKeyStaticPart;

    public static JoinPoint.StaticPart skipClickStaticPart;

    public static JoinPoint.StaticPart agreeClickStaticPart;

    /**
     * Inflated to receive the card background color and to serve as the inflation parent of
     * bottomView; onCreateDialog never hands it to the dialog.
     */
    public LinearLayout dialogLayout;

    /**
     * Captured in onCreate and cleared in onDestroy; initView reads resources and strings through
     * it, so it must be set before the dialog is built.
     */
    public Context context;

    /**
     * Passed to the contract span helper as its sceneTag.
     */
    public String cacheData;

    public String productName;

    public String productDesc;

    /**
     * Text shown under the product name; onCreate falls back to productDesc when the argument is
     * empty.
     */
    public String payWithholdProductDesc;

    /**
     * Parsed from the contractListStr argument and handed to the contract span helper;
     * onClickContract copes with it being null.
     */
    public List<ContractInfo> mContracts;

    /**
     * Set only when the attached context implements PayResultCallback2 and cleared in onDetach, so
     * both click paths check it for null before calling.
     */
    public PayResultCallback2 withholdListener;

    /**
     * Same object as dialog. Only dialog is cleared in onDestroyView, so
     * resetContentViewOnUiModeChange keys off this field.
     */
    public CustomAlertDialog hwDialog;

    public Dialog dialog;

    public View titleView; //标题的内容

    public View bottomView; //底部的样式

    public View contentView; //中间的内容样式

    public TextView warningTv; //温馨提示

    public TextView productNameTv; //产品名称

    public TextView productDescTv; //产品描述

    public ImageView skipView; //右上角跳过按钮

    public LinearLayout bottomLayout; //底部可以点击的区域

    public TextView bottomTv; //底部按钮的文案

    public ProgressBar progressBar; //底部等待的圈圈

    public TextView contractTipsTv; //委托协议的文案

    static {
        Factory factory = new Factory("PayWithholdDialogFragment.java", PayWithholdDialogFragment.class);
        onKeyStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onKey",
                        "com.huawei.petalpay.checkout.pay.dialog.paywithhold.PayWithholdDialogFragment",
                        "android.content.DialogInterface:int:android.view.KeyEvent", "dialog:keyCode:event", "",
                        "boolean"),
                347);
        skipClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$initView$1",
                        "com.huawei.petalpay.checkout.pay.dialog.paywithhold.PayWithholdDialogFragment",
                        "android.view.View", "v", "", "void"),
                284);
        agreeClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$initDialog$0",
                        "com.huawei.petalpay.checkout.pay.dialog.paywithhold.PayWithholdDialogFragment",
                        "android.view.View", "view", "", "void"),
                236);
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all
     * input comes through the arguments bundle.
     */
    public PayWithholdDialogFragment() {
        // required empty constructor
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof PayResultCallback2) {
            this.withholdListener = (PayResultCallback2) context;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getContext();
        // Without arguments, no field is filled, no visit time is stored and no show event is
        // sent.
        if (getArguments() != null) {

            SafeBundle bundle = new SafeBundle(getArguments());

            this.cacheData = bundle.getString("key_cache_data");
            this.productName = bundle.getString("productName");
            this.productDesc = bundle.getString("productDesc");
            this.payWithholdProductDesc = bundle.getString("payWithholdProductDesc");
            if (TextUtils.isEmpty(this.payWithholdProductDesc)) { //快捷支付授权书里面为空时，取表里的信息
                this.payWithholdProductDesc = this.productDesc;
            }
            String contractListStr = bundle.getString("contractListStr"); //读取签约协议json串
            this.mContracts = ContractInfo.fromJsonList(contractListStr);

            // Stores the current time in milliseconds each time the fragment is created with
            // arguments.
            SpManager2.getInstance(context).putLong("PAY_WITHHOLD_LAST_VISIT_TIME",
                    System.currentTimeMillis());
            // The show event is sent from onCreate, not when the dialog actually appears.
            this.reportEvent("PetalPay_pay_withhold_dialog_show", "show",
                    "payWithhold dialog show");
        }
    }

    @SuppressWarnings({ "PMD.AtLeastOneConstructor", "RedundantSuppression" })
    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // initView must run first so the content, title and bottom views exist before they are
        // handed to the dialog. initDialog needs hwDialog and bottomLayout, so it runs last.
        this.initView();
        // The cast assumes DialogFactory returns a CustomAlertDialog; dialog and hwDialog then
        // point at the same instance.
        this.hwDialog = (CustomAlertDialog) DialogFactory.createDialog(this.getActivity());
        this.dialog = this.hwDialog;
        this.hwDialog.setContentView(this.contentView);
        this.hwDialog.setHeaderView(this.titleView);
        this.hwDialog.setBottomView(this.bottomView);
        this.initDialog();
        return this.dialog;
    }

    public final void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(this.getActivity());
        this.dialogLayout = (LinearLayout) layoutInflater.inflate(R.layout.petalpay_cp3_custom_dialog_layout, null);
        this.dialogLayout.setBackgroundColor(
                this.context.getResources().getColor(R.color.petalpay_checkout_cardview_bg_color));
        this.titleView = layoutInflater.inflate(R.layout.petalpay_cp3_custom_dialog_pay_withhold_title, null);
        this.contentView = layoutInflater.inflate(R.layout.pay_withhold_dialog_content, null);
        // Inflating against dialogLayout with attach false gives bottomView LinearLayout layout
        // params without adding it to that layout.
        this.bottomView = layoutInflater.inflate(R.layout.pay_withhold_dialog_bottom, dialogLayout, false);

        // The text views are bound only when both views inflated, because showContracts writes
        // into contractTipsTv from the bottom view.
        if (this.contentView != null && this.bottomView != null) {
            this.warningTv = this.contentView.findViewById(R.id.pay_withhold_top_warning_tv);
            this.productNameTv = this.contentView.findViewById(R.id.turn_on_pay_withold_product_name);
            this.productDescTv = this.contentView.findViewById(R.id.pay_withhold_product_desc);
            this.contractTipsTv = this.bottomView.findViewById(R.id.pay_withhold_contract_tips);
            AccessibilityHelper.removeDoubleClickAction(this.contractTipsTv);
            // The product name is formatted into the intro string resource, and the description
            // goes straight into the next text view.
            this.productNameTv.setText(
                    this.context.getString(R.string.petalpay_pay_withhold_enable_product_intro, this.productName));
            this.productDescTv.setText(this.payWithholdProductDesc); //默认取表里面的产品描述
            this.showContracts(); //委托协议以及协议里面的文案
        }

        if (this.titleView != null) {
            this.skipView = this.titleView.findViewById(R.id.pay_withhold_title_skip_tv);
            // The skip handler runs first, then the analytics instrumentation records the view
            // click.
            this.skipView.setOnClickListener(v -> {
                this.onClickSkip(v);
                ViewClickInstrumentation.clickOnView(v);
            });
        }

        if (this.bottomView != null) {
            this.bottomLayout = this.bottomView.findViewById(R.id.pay_withhold_bottom_linear_layout);
            this.bottomTv = this.bottomView.findViewById(R.id.pay_withhold_bottom_tv);
            this.progressBar = this.bottomView.findViewById(R.id.pay_withhold_progress_bar);
        }

        // In large-font mode the contract tips text is resized.
        if (ViewUtil2.isLargeFontMode()) {
            ViewUtil2.adjustTextSizeByFont(this.contractTipsTv);
        }
    }

    public final void initDialog() {
        // Guards against initDialog running before onCreateDialog has created the dialog.
        if (this.hwDialog == null) {
            LogUtil3.logError(TAG, "initDialog but mHwDialog is null", false);
            return;
        }
        int padding = this.getResources().getDimensionPixelSize(R.dimen.common_margin_16dp);
        int paddingBottom = this.getResources().getDimensionPixelSize(R.dimen.common_margin_24dp);
        // The 24dp value is passed as the first argument and the 16dp value as the second.
        this.hwDialog.setContentPadding(paddingBottom, padding);
        // Back and outside touches cannot dismiss the dialog; together with onKey, this leaves
        // agree and skip as the only actions.
        hwDialog.setCancelable(false);
        hwDialog.setCanceledOnTouchOutside(false);
        this.hwDialog.show();
        // The key listener is attached after show; it returns true for every key.
        this.hwDialog.setOnKeyListener(this);
        this.bottomLayout.setOnClickListener(view -> {
            // The join point is made before the try, so the finally reports the click even when
            // the click is ignored as a fast click or there is no listener.
            JoinPoint point = Factory.makeJP(agreeClickStaticPart, this, this, view);
            try {
                // A repeated click within the fast-click window is only logged, so onResult4 is
                // not called twice for one tap.
                if (ViewUtil2.isFastClick(view)) {
                    LogUtil3.logError(TAG, "click payWithholdDialog bottom layout, fast double click", false);
                } else {
                    // The spinner is shown before the listener check, so it appears even when no
                    // host callback is attached.
                    this.progressBar.setVisibility(View.VISIBLE);
                    if (this.withholdListener != null) {
                        PetalPayLogger.logWithTag(TAG, "click payWithhold bottom layout", false);
                        // Passes this fragment to the host; showFailed and
                        // onWithholdRequestSuccess are public methods on it.
                        this.withholdListener.onResult4(this);
                        this.reportEvent("PetalPay_pay_withhold_order_click_agree",
                                "click", "pay withhold order agree");
                    }
                }
            } finally {
                ReporterAspectJ.aspectOf().onLambdaClickEvent(point);
            }
        });
    }

    private void onClickContract() {
        PetalPayLogger.logWithTag(TAG, "onClickContract", false);
        // The report carries the contract count as text: three contracts give "click contract and
        // size: 3", and a null list gives an empty count.
        String contractNum = mContracts == null ? "" : String.valueOf(mContracts.size());
        this.reportEvent("PetalPay_pay_withhold_click_contract", "click",
                "click contract and size: " + contractNum);

    }

    /**
     * Does not dismiss the dialog itself; the host learns of the skip through onFailure, and the
     * event is reported only when a host is attached.
     */
    private void onClickSkip(View v) {
        JoinPoint point = Factory.makeJP(skipClickStaticPart, this, this, v);
        try {
            PetalPayLogger.logWithTag(TAG, "click skip pay withhold", false);
            if (this.withholdListener != null) {
                this.withholdListener.onFailure();
                this.reportEvent("PetalPay_pay_withhold_skip", "click",
                        "pay withhold skip click");
            }
        } finally {
            ReporterAspectJ.aspectOf().onLambdaClickEvent(point);
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // After detach, the click handlers find no listener and no longer call into the host.
        this.withholdListener = null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the context; initView must not run after onDestroy.
        this.context = null;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Only the dialog alias is cleared; hwDialog keeps the instance.
        this.dialog = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * onKey
     *
     * @param dialog dialog
     * @param keyCode int
     * @param event KeyEvent
     * @return boolean
     */
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // keyCode is boxed with Conversions.intObject so the three arguments fit the join point's
        // Object array.
        JoinPoint point = Factory.makeJP(onKeyStaticPart, this, this,
                new Object[]{dialog, Conversions.intObject(keyCode), event});
        try {
            PetalPayLogger.logWithTag(TAG, "in onKey(), the cancel not consumed", false);
        } finally {
            // Reported in finally so the back-key event is recorded on every call.
            ReporterAspectJ.aspectOf().onDialogKeyBackEvent(point);
        }
        // 此场景不允许不操作
        return true;
    }

    /**
     * Builds the parameters for ContractSpanHelper, which renders the agreement text into
     * contractTipsTv. It uses the fixed order marker "from_pay_withhold", the single contract
     * number "SOURCE_WITHHOLD" and onClickContract as the agreement callback. An activity is
     * required, so nothing is shown while the fragment is detached.
     */
    public final void showContracts() {
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            ContractPageParams contractPageParams = new ContractPageParams();
            contractPageParams.context = activity;
            contractPageParams.sceneTag = this.cacheData;
            contractPageParams.orderId = "from_pay_withhold";
            contractPageParams.titleView = this.contractTipsTv;
            ArrayList<String> contractNos = new ArrayList<>();
            contractNos.add("SOURCE_WITHHOLD");
            contractPageParams.contractInfos = this.mContracts;
            contractPageParams.contractNos = contractNos;
            contractPageParams.agreementCallback = this::onClickContract;
            ContractSpanHelper contractSpanCreateOrder2 = new ContractSpanHelper(contractPageParams);
            contractSpanCreateOrder2.showContract();
        } else {
            LogUtil3.logError(TAG, "context is null, not show contracts", false);
        }
    }

    @Override
    public final void specifyReportEntity(LifeCycleReporter.ReportEntity2 entity) {
        super.specifyReportEntity(entity);
        entity.pageId = "page_pay_withhold_order";
        entity.eventName = "PetalPay_pay_withhold_event";
    }

    /**
     * Each event is sent twice: once with its type and description, and once as a click on the
     * page_pay_withhold_order page with an empty extra.
     */
    public final void reportEvent(String eventId, String type, String desc) {
        ReportUtil2.reportEventWithParams(eventId, type, desc, null);
        ReportUtil2.reportClick("page_pay_withhold_order", eventId, "");
    }

    @Override
    public final void resetContentViewOnUiModeChange() {
        // Re-inflates every view, swaps the new content and title into the existing dialog, and
        // replaces the bottom container's children with the new bottomLayout. initDialog then
        // reapplies padding, shows the dialog again and re-attaches the agree click listener to
        // the new layout.
        if (this.hwDialog != null) {
            this.initView();
            this.hwDialog.setViews(this.contentView, this.titleView);
            ViewGroup linearLayout = this.hwDialog.bottomContainer;
            if (linearLayout != null) {
                linearLayout.removeAllViews();
                linearLayout.addView(this.bottomLayout);
                linearLayout.setVisibility(View.VISIBLE);
            }
            this.initDialog();
        }
    }

    public final void showFailed() {
        // After a failure the agree area stays disabled, the spinner is hidden and the failure
        // text replaces the button label. The skip button is re-enabled so the user can still
        // leave, and the contract text is rendered again.
        this.bottomLayout.setClickable(false);
        this.bottomLayout.setEnabled(false);
        this.progressBar.setVisibility(View.GONE);
        this.bottomTv.setText(R.string.petalpay_pay_withhold_failed);
        this.skipView.setEnabled(true);
        this.skipView.setClickable(true);
        this.showContracts();
    }

    /**
     * The withhold confirm request succeeded; the caller has already updated the views. Only the
     * outcome is reported here, beside the agree and skip events.
     */
    public final void onWithholdRequestSuccess() {
        // Unlike reportEvent, this sends only the parameterised event and no page click.
        PetalPayLogger.logWithTag(TAG, "onWithholdRequestSuccess", false);
        ReportUtil2.reportEventWithParams("PetalPay_pay_withhold_order_success", "success",
                "pay withhold order confirm success", null);
    }

}
