/*
 * Shows a dialog listing the promotions for one payment type so the user can pick one or decline
 * them all. newInstance stores the PaymentType as JSON in the arguments, and onCreateDialog parses
 * it back and loads the list through PromotionManager. initView then builds a RecyclerView with a
 * PromotionAdapter, and initDialog sets the title and back button and shows the dialog. Tapping an
 * item stores the choice through PayTypeManager and calls the host's onPromotionSelect; the back
 * button and back key make the same call without storing anything. The host listener is taken from
 * the attached context and dropped on detach.
 */
package com.huawei.petalpay.checkout.pay.dialog.promotion;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.BaseDialogFragment2;
import com.huawei.petalpay.BaseRecyclerAdapter2;
import com.huawei.petalpay.ReportEvent2;
import com.huawei.petalpay.ListUtil;
import com.huawei.petalpay.CustomAlertDialog;
import com.huawei.petalpay.DialogFactory;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.PayTypeManager;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.PromotionAdapter;
import com.huawei.petalpay.PromotionManager;
import com.huawei.petalpay.ReportUtil2;
import com.huawei.petalpay.StringBuilderUtil;
import com.huawei.petalpay.ViewUtil2;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.bi.LifeCycleReporter;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.createorder.resp.PromotionInterface;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 营销选择dialog
 */
public class PromotionSelectFragment extends BaseDialogFragment2
        implements BaseRecyclerAdapter2.OnItemClickListener2, DialogInterface.OnKeyListener {
    private static final String TAG = "PromotionSelectFragment";

    /**
     * Join-point descriptors for the key handler and the back button's onClick, used with
     * ReporterAspectJ.
     */
    public static JoinPoint.StaticPart onKeyStaticPart;

    public static JoinPoint.StaticPart backClickStaticPart;

    /**
     * Raw list of PromotionInterface items; onItemClick treats its last entry as the option to
     * decline promotions.
     */
    public ArrayList promotionList;

    /**
     * Stays null when the KEY_PAY_TYPE argument is empty; onItemClick then reports an empty pay
     * type.
     */
    public PaymentType paymentType;

    public String cacheData;

    /**
     * Passed back unchanged in every onPromotionSelect call.
     */
    public String fromPage;

    public View promotionView;

    public PromotionSelectListener listener;

    public Dialog dialog;

    /**
     * Remains null when the promotion list is empty, and onItemClick then ignores every tap.
     */
    public PromotionAdapter adapter;

    public CustomAlertDialog hwDialog;

    static {
        Factory factory = new Factory("PromotionSelectFragment.java", PromotionSelectFragment.class);
        onKeyStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onKey", "com.huawei.petalpay.checkout.pay.dialog.promotion.PromotionSelectFragment",
                        "android.content.DialogInterface:int:android.view.KeyEvent", "dialog:keyCode:event", "", "boolean"),
                283);
        backClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.huawei.petalpay.checkout.pay.dialog.promotion.PromotionSelectFragment$1",
                        "android.view.View", "view", "", "void"),
                161);
    }

    /**
     * newInstance
     *
     * @param paymentType paymentType
     * @param cacheData cacheData
     * @param fromPage fromPage
     * @return PromotionSelectFragment
     */
    public static PromotionSelectFragment newInstance(PaymentType paymentType, String cacheData, String fromPage) {
        PromotionSelectFragment fragment = new PromotionSelectFragment();
        Bundle bundle = new Bundle();
        // The payment type travels as a JSON string in the bundle and is parsed back in
        // onCreateDialog.
        bundle.putString("KEY_PAY_TYPE", PaymentType.toJson(paymentType));
        bundle.putString("key_cache_data", cacheData);
        bundle.putString("from_page", fromPage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof PromotionSelectListener) {
            this.listener = (PromotionSelectListener) context;
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * onItemClick
     *
     * @param view view
     * @param position position
     */
    @Override
    public final void onItemClick(View view, int position) {
        // A repeated tap within the fast-click window is dropped, so the selection is not applied
        // twice.
        if (ViewUtil2.isFastClick(view)) {
            LogUtil3.logError(TAG, "onItemClick isFastDoubleClick" + view.getId(), false);
            return;
        }

        if (promotionList == null || adapter == null) {
            PetalPayLogger.logWithTag(TAG, "onItemClick, list or adapter is null", false);
            return;
        }
        if (this.listener == null) {
            PetalPayLogger.logWithTag(TAG, "onItemClick, mListener is null", false);
            return;
        }

        // Valid positions run from 0 to size minus 1; with three promotions, position 3 or -1 is
        // rejected.
        if (position < 0 || position > promotionList.size() - 1) {
            LogUtil3.logError(TAG, "onItemClick, position is invalid", false);
            return;
        }

        String payTypeStr = this.paymentType != null ? this.paymentType.getCustPayType() : "";
        // A null list entry is reported as "invalid promotion" instead of dereferencing it.
        String promotionInterface = promotionList.get(position) != null
                ? ((PromotionInterface) promotionList.get(position)).getPromotionTitle()
                : "invalid promotion";
        // Builds a selection event with the promotion title as subtype, the pay type and cacheData
        // as inner params, then sends it before the choice is stored.
        ReportEvent2 biEvent = new ReportEvent2();
        biEvent.eventType = "0";
        biEvent.eventId = "PetalPay_select_promotion";
        biEvent.startTime = 0L;
        biEvent.eventSubType = promotionInterface;
        biEvent.result = "success";
        biEvent.delayTotal = null;
        biEvent.transactionId = null;
        biEvent.sceneResult = "0";
        biEvent.openType = null;
        ReportEvent2.setSuccess(biEvent, false);
        biEvent.sceneId = "scene_petal_checkout_all_progress";
        biEvent.params = null;
        biEvent.payType = payTypeStr;
        biEvent.startTime = 0L;
        biEvent.innerParamsString = this.cacheData;
        biEvent.innerParams = null;
        biEvent.duration = 0L;
        biEvent.result = null;
        biEvent.report();

        ArrayList<PromotionInterface> list = new ArrayList<>();
        // With three entries, tapping position 2 is the decline path: an empty list is stored and
        // the adapter highlight is not changed.
        if (position == promotionList.size() - 1) { // 选择暂不享受营销
            PayTypeManager.InstanceHolder.instance.setDefaultPromotionPosition(list, this.cacheData, this.paymentType, position);
            this.listener.onPromotionSelect(this.paymentType, fromPage);
        } else { // 选择体验营销
            // Updates the highlighted row before the host is told, and stores a one-element list
            // holding the chosen promotion.
            this.adapter.selectedPosition = position;
            this.adapter.notifyDataSetChanged();
            list.add((PromotionInterface) promotionList.get(position));
            PayTypeManager.InstanceHolder.instance.setDefaultPromotionPosition(list, this.cacheData, this.paymentType, position);
            this.listener.onPromotionSelect(this.paymentType, fromPage);
            // The promotion-choice click is reported only when a real promotion is chosen, not on
            // decline.
            ReportUtil2.reportClick("page_promotion", "event_promotion_choice",
                    this.cacheData);
        }
    }

    /**
     * onCreateDialog
     *
     * @param savedInstanceState savedInstanceState
     * @return dialog
     * @see DialogFragment#onCreateDialog(Bundle)
     */
    @SuppressWarnings({ "PMD.AtLeastOneConstructor", "RedundantSuppression" })
    @Override
    public final @NonNull Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        PetalPayLogger.logWithTag(TAG, "onCreateDialog", false);
        if (this.getArguments() != null) {
            PetalPayLogger.logWithTag(TAG, "getArguments is not null", false);
            SafeBundle bundle = new SafeBundle(this.getArguments());
            String payTypeStr = bundle.getString("KEY_PAY_TYPE");
            // An empty argument leaves paymentType unchanged, and the list lookup then runs with
            // that value.
            if (!TextUtils.isEmpty(payTypeStr)) {
                this.paymentType = PaymentType.fromJson(payTypeStr);
            }
            this.cacheData = bundle.getString("key_cache_data");
            this.promotionList = (ArrayList) PromotionManager.getMktInfoListWithNoUse(this.paymentType);
            this.fromPage = bundle.getString("from_page");
        }

        // initView must run first so promotionView exists when it becomes the dialog content;
        // initDialog needs hwDialog.
        this.initView();
        this.hwDialog = (CustomAlertDialog) DialogFactory.createDialog(this.getActivity());
        this.hwDialog.setContentView(this.promotionView);
        this.dialog = this.hwDialog;
        this.initDialog();
        return this.dialog;
    }

    public final void initDialog() {
        this.hwDialog.setTitle(R.string.petalpay_promotion_select);
        this.hwDialog.setPositiveButton(R.string.petalpay_pay_select_back);
        // The same 24dp value is used for both padding arguments.
        int paddingBottom = this.getActivity().getResources().getDimensionPixelSize(R.dimen.common_margin_24dp);
        this.hwDialog.setContentPadding(paddingBottom, paddingBottom);
        // the button widens with the font scale
        int neutralWidth = ViewUtil2.cdpToPx(this.getContext(),
                (int) (ViewUtil2.getFontScale() * 20.0F) + 160);
        // The button width grows with the font scale: a scale of 1.0 passes 180 to cdpToPx, and a
        // scale of 1.5 passes (int)30.0 + 160 = 190.
        View neutralBtn = this.hwDialog.findButton(DialogInterface.BUTTON_POSITIVE);
        // If the button or its layout params are missing, the method returns here, and the later
        // lines, including show and the key and click listeners, do not run.
        if (neutralBtn == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = neutralBtn.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // New RelativeLayout params keep the original height, apply the computed width and centre
        // the button in its parent.
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(neutralWidth, layoutParams.height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.hwDialog.findButton(DialogInterface.BUTTON_POSITIVE).setLayoutParams(params);
        this.hwDialog.findButton(DialogInterface.BUTTON_POSITIVE)
            .setBackgroundResource(R.drawable.petalpay_select_pay_type_button_press);
        // Back and outside touches cannot cancel the dialog; the back key is handled in onKey
        // instead.
        this.hwDialog.setCancelable(false);
        this.hwDialog.setCanceledOnTouchOutside(false);
        this.hwDialog.setOnKeyListener(this);
        this.hwDialog.show();
        this.hwDialog.findButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            /**
             * onClick
             *
             * @param view view
             */
            @Override
            @HAInstrumented
            public final void onClick(View view) {
                // Inside the anonymous class, this is the listener instance, matching the onClick
                // signature that backClickStaticPart describes.
                JoinPoint point = Factory.makeJP(backClickStaticPart, this, this, view);
                try {
                    PetalPayLogger.logWithTag(TAG, "click back button", false);
                    // Sends the current paymentType back without storing a new promotion, so the
                    // earlier choice stands.
                    listener.onPromotionSelect(paymentType, fromPage);
                    ReportUtil2.reportClick("page_promotion", "event_promotion_click_back",
                            cacheData);
                } finally {
                    ReporterAspectJ.aspectOf().onClickEvent(point);
                    ViewClickInstrumentation.clickOnView(view);
                }
            }
        });
    }

    /**
     * resetContentViewOnUiModeChange
     */
    @Override
    public final void resetContentViewOnUiModeChange() {
        if (this.hwDialog != null) {
            // The adapter is cleared so initView builds a fresh one and sets it on the newly
            // inflated RecyclerView; otherwise only its data would be swapped and the new list
            // would have no adapter.
            this.adapter = null;
            this.initView();
            this.hwDialog.setContentView(this.promotionView);
            this.initDialog();
        }
    }

    public final void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(this.getActivity());
        this.promotionView = layoutInflater.inflate(R.layout.promotion_select_dialog, null);

        // 营销列表为空，不展示
        if (ListUtil.isNullOrEmpty(this.promotionList)) {
            // The inflated view is still returned as content, but without list setup, and the
            // adapter stays null.
            LogUtil3.logError(TAG, "PromotionList is empty", false);
            return;
        }
        if (this.promotionView != null) {
            RecyclerView recyclerView = this.promotionView.findViewById(R.id.promotion_select_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), RecyclerView.VERTICAL, false));
            // The row to highlight first is found by matching the promotion shown for this
            // cacheData and payment type against the list.
            int defaultMktPos = PromotionManager.findMktInfoPos(this.paymentType, PromotionManager.getShowMktInfo(this.cacheData, this.paymentType));
            PetalPayLogger.logWithTag(TAG,
                    StringBuilderUtil.newBuilder("promotionList size is ").append(this.promotionList.size()).toString(), false);
            if (this.adapter == null) {
                this.adapter = new PromotionAdapter(this.promotionList, recyclerView.getContext(), defaultMktPos);
                recyclerView.setAdapter(this.adapter);
            } else {
                // Reusing an existing adapter only swaps its data; it is not attached to the new
                // RecyclerView.
                this.adapter.promotions = this.promotionList;
            }
            // Both adapter listeners are set on every call so they point at this fragment even for
            // a reused adapter.
            this.adapter.itemClickListener = this;
            this.adapter.listener = new PromotionSelectCallback(this);
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // After detach, onItemClick and onKey find no listener and stop before calling the host.
        this.listener = null;
    }

    @Override
    public final void specifyReportEntity(LifeCycleReporter.ReportEntity2 entity) {
        super.specifyReportEntity(entity);
        // The lifecycle report identifies this dialog with the page_promotion page and the
        // event_promotion event.
        entity.pageId = "page_promotion";
        entity.eventName = "event_promotion";
    }

    /**
     * PromotionSelectListener
     */
    /**
     * The adapter's link back to this fragment; the "more" link of a promotion opens its page
     * from the fragment's activity.
     */
    public static final class PromotionSelectCallback implements PromotionAdapter.PromotionSelectListener {
        /**
         * Strong reference to the owning fragment, handed to the adapter in initView.
         */
        public final PromotionSelectFragment fragment;

        public PromotionSelectCallback(PromotionSelectFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Implemented by the host context and picked up in onAttach; it receives the payment type and
     * the fromPage value given to newInstance.
     */
    public interface PromotionSelectListener {
        /**
         * onPromotionSelect
         *
         * @param payPayType payPayType
         */
        void onPromotionSelect(PaymentType payPayType, String fromPage);
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        JoinPoint point = Factory.makeJP(onKeyStaticPart, this, this,
                new Object[]{dialog, Conversions.intObject(keyCode), event});
        try {
            PetalPayLogger.logWithTag(TAG, "onKey", false);
            // Without a listener the key is left unconsumed and nothing is sent to the host.
            if (this.listener == null) {
                PetalPayLogger.logWithTag(TAG, "onItemClick, mListener is null", false);
                return false;
            }
            // Only the back key's ACTION_DOWN calls the host and is consumed; its ACTION_UP and
            // all other keys return false.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                this.listener.onPromotionSelect(paymentType, fromPage);
                return true;
            }
            return false;
        } finally {
            // The finally reports the key event for every return path, including the early false.
            ReporterAspectJ.aspectOf().onDialogKeyBackEvent(point);
        }
    }
}
