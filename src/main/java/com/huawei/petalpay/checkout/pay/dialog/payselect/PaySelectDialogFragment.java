/*
 * Shows a modal dialog that lists payment methods for one checkout session, keyed by cacheData,
 * and passes the user's choice to the hosting activity. onCreateDialog reads the cache key,
 * business type and source page from the arguments. It builds the list through initView, puts that
 * view in the alert dialog and sets the dialog up in initDialog, then marks the session's
 * InnerParams as showing. initView fills paymentTypes from the pay-type manager when the business
 * type is "PAYING" and from the withhold manager otherwise. onItemClick saves the choice and calls
 * the BankSelectListener taken in onAttach, while the back key and the dialog's button both call
 * its onBack.
 */
package com.huawei.petalpay.checkout.pay.dialog.payselect;

import com.huawei.petalpay.ViewUtil2;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.petalpay.BankSelectListener;
import com.huawei.petalpay.BaseDialogFragment2;
import com.huawei.petalpay.BaseRecyclerAdapter2;
import com.huawei.petalpay.ListUtil;
import com.huawei.petalpay.CustomAlertDialog;
import com.huawei.petalpay.DialogFactory;
import com.huawei.petalpay.InnerParams;
import com.huawei.petalpay.InnerParamsUtil;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.PayTypeManager;
import com.huawei.petalpay.ContractNavigator;
import com.huawei.petalpay.CashierPayChannelAdapter;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.ReportUtil2;
import com.huawei.petalpay.CacheStore;
import com.huawei.petalpay.WithholdTypeManager;
import com.huawei.petalpay.ReportEvent2;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.bi.LifeCycleReporter;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class PaySelectDialogFragment extends BaseDialogFragment2 implements DialogInterface.OnKeyListener, BaseRecyclerAdapter2.OnItemClickListener2 {
    /**
     * Argument key for the business type; the other two argument keys are string literals in both
     * newInstance and onCreateDialog, so the two sides must stay in step.
     */
    private static final String KEY_BUSINESS_TYPE = "KEY_BUSINESS_TYPE";

    private static final String TAG_NAME = "PaySelectDialogFragment";

    public String cacheData;

    /**
     * "PAYING" selects the pay-type manager path in initView and selectPaymentType, and any other
     * value, null included, takes the withholding path there; onItemClick only sets a report scene
     * for "PAYING" or "WITHHOLD".
     */
    public String businessType;

    /**
     * Passed unchanged to every listener callback.
     */
    public String fromPage;

    public CashierPayChannelAdapter adapter;

    /**
     * Rows shown by the adapter; setPaymentTypes refills this list in place rather than replacing
     * the reference.
     */
    public ArrayList<PaymentType> paymentTypes = new ArrayList<>();

    /**
     * Set in onAttach only when the host context implements BankSelectListener, and set back to
     * null in onDetach.
     */
    public BankSelectListener listener;

    public Dialog dialog;

    /**
     * Holds the same object as dialog after onCreateDialog; onDestroyView clears dialog and
     * contentView but not this field, and resetContentViewOnUiModeChange rebuilds only while it is
     * non-null.
     */
    public CustomAlertDialog hwDialog;

    public View contentView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments the three fields keep their current values, which are null on a new
        // fragment.
        if (null != getArguments()) {
            SafeBundle bundle = new SafeBundle(getArguments());
            cacheData = bundle.i0("key_cache_data");
            businessType = bundle.i0(KEY_BUSINESS_TYPE);
            fromPage = bundle.i0("from_page");
        }
        // initView must run first because its inflated contentView becomes the dialog's content;
        // initDialog then configures and shows the dialog.
        initView();
        hwDialog = (CustomAlertDialog) DialogFactory.createDialog(getActivity());
        hwDialog.setContentView(contentView);
        dialog = hwDialog;
        initDialog();
        // Records in the session's cached InnerParams that the selector is open, creating a fresh
        // InnerParams when none is cached under this key, and stores it back under the same key.
        InnerParams inner = CacheStore.getPetalInnerParams(cacheData);
        if (inner == null) {
            inner = new InnerParams();
        }
        inner.isShowing = true;
        CacheStore.putPetalInnerParams(cacheData, inner);
        return dialog;
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // dialog is null after onDestroyView, so a configuration change at that point is ignored.
        if (dialog != null) {
            dialog.onContentChanged();
        }
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof BankSelectListener) {
            listener = (BankSelectListener) context;
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Creates the fragment with the cache key, business type and source page as arguments.
     *
     * @return this fragment
     */
    public static PaySelectDialogFragment newInstance(String cacheData, String businessType,
            String fromPage) {
        PaySelectDialogFragment fragment = new PaySelectDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_cache_data", cacheData);
        bundle.putString(KEY_BUSINESS_TYPE, businessType);
        bundle.putString("from_page", fromPage);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Removes in place each entry whose customer pay type is in the session's cancelled
     * third-party list or that ContractNavigator reports as not shown, and returns the same list.
     * If that leaves it empty, the removed entries are added back, so a non-empty input never
     * comes back empty: [A, B] with both cancelled becomes [] and then [A, B] again.
     */
    public final List<PaymentType> excludePaymentTypes(List<PaymentType> paymentTypeList) {
        Iterator<PaymentType> iterator = paymentTypeList.iterator();
        List<PaymentType> unavailablePaymentType = new ArrayList<>();
        while (iterator.hasNext()) {
            PaymentType paymentType = iterator.next();
            // The cancelled list is fetched again for each entry, so its contents are read once
            // per row.
            List<String> pendingSet = PayTypeManager.InstanceHolder.instance.getCancelledThirdPartyPayTypeList(cacheData);
            if (pendingSet.contains(paymentType.getCustPayType()) || !ContractNavigator.isPayTypeShown(paymentType)) {
                unavailablePaymentType.add(paymentType);
                iterator.remove();
            }
        }
        if (ListUtil.isNullOrEmpty(paymentTypeList)) {
            PetalPayLogger.logWithTag(TAG_NAME, "after excludePaymentType supportPayTypeList is empty", false);
            paymentTypeList.addAll(unavailablePaymentType);
        }
        return paymentTypeList;
    }

    public final void initDialog() {
        if (hwDialog == null) {
            LogUtil3.logError("PaySelectDialogFragment", "initDialog but mHwDialog is null", false);
            return;
        }
        hwDialog.setTitle(R.string.petalpay_select_pay_type);
        hwDialog.setPositiveButton(R.string.petalpay_pay_select_back);
        // Content padding is 24dp on one axis and 16dp on the other, both read from dimension
        // resources of the attached activity.
        int margin16 = getActivity().getResources().getDimensionPixelSize(R.dimen.common_margin_16dp);
        int margin24 = getActivity().getResources().getDimensionPixelSize(R.dimen.common_margin_24dp);

        hwDialog.setContentPadding(margin24, margin16);

        // Cancelling by touch or by the default back handling is turned off, so leaving the dialog
        // goes through the positive button or onKey, both of which call onBack.
        hwDialog.setCancelable(false);
        hwDialog.setCanceledOnTouchOutside(false);
        hwDialog.show();

        // Pressing the positive button asks the listener to go back to fromPage and reports the
        // back click for the pay-type page.
        hwDialog.findButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PetalPayLogger.logWithTag(TAG_NAME, "click back button", false);
                listener.onBack(fromPage);
                ReportUtil2.reportClick("page_pay_type",
                        "event_paytype_click_back", cacheData);
            }
        });

        // 修改按钮的宽度
        int widthTarget = (int) (20 * ViewUtil2.getFontScale()) + 160;
        // The target width in dp grows with font scale and the cast truncates: scale 1.0 gives 20
        // + 160 = 180, scale 1.3 gives 26 + 160 = 186.
        int buttonWidth = ViewUtil2.cdpToPx(getContext(), widthTarget);
        // Keeps the button's current height and centres it in its RelativeLayout parent at the new
        // width.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonWidth,
                hwDialog.findButton(DialogInterface.BUTTON_POSITIVE).getLayoutParams().height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        hwDialog.findButton(DialogInterface.BUTTON_POSITIVE).setLayoutParams(layoutParams);
        hwDialog.findButton(DialogInterface.BUTTON_POSITIVE)
                .setBackgroundResource(R.drawable.petalpay_select_pay_type_button_press);
        hwDialog.setOnKeyListener(this);
        // Each call reports the show events, so every rebuild in resetContentViewOnUiModeChange
        // reports another show.
        ReportUtil2.reportEventWithParams("PetalPay_show_paytype",
                "success", "", null);
        ReportUtil2.reportClick("page_pay_type",
                "PetalPay_show_paytype", cacheData);
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean consume = false;
        // Only the back key's ACTION_DOWN is consumed; the back key's ACTION_UP and all other keys
        // return false and get the dialog's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            listener.onBack(fromPage);
            consume = true;
        }
        return consume;
    }

    public final void initView() {
        // 创建View
        contentView = LayoutInflater.from(getActivity())
                .inflate(R.layout.payment_select_dialog, null);
        if (null == contentView) {
            return;
        }
        int selectedIndex = 0;
        // On a promotion mismatch the user sees a short toast, the session's chosen promotion is
        // removed and the request flag is marked completed, all before the list below is built.
        if (!ContractNavigator.isWhatUSeeReallyWhatUGet2(cacheData)) {
            // 活动不一致
            LogUtil3.logErrorWithThrowable("PaySelectDialogFragment", "in initView, passed in promotion not match", null, false);
            Context context = contentView.getContext();
            String tips = context.getResources().getString(R.string.petalpay_promotion_unavailable_tips);
            Toast.makeText(context.getApplicationContext(), tips, Toast.LENGTH_SHORT).show();
            // 清空客户选中的活动id
            PayTypeManager.InstanceHolder.instance.removeCurrentSelPromo(cacheData);
            // 清空请求支付方式的参数flag
            InnerParamsUtil.markCompleted(cacheData);
        }
        RecyclerView paymentRecycleView = contentView.findViewById(R.id.pay_type_list);
        paymentRecycleView.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false));
        if ("PAYING".equals(businessType)) {
            final PayTypeManager payTypeManager = PayTypeManager.InstanceHolder.instance;
            List<PaymentType> currentPayTypeList = payTypeManager.getCurrentPayTypeList(cacheData);
            List<PaymentType> supportPayTypeList = payTypeManager.getSupportPayTypeList(cacheData);
            // Copies, so excludePaymentTypes removes entries from these lists and not from the
            // manager's own lists.
            List<PaymentType> currentPayTypes = new ArrayList<>(currentPayTypeList);
            List<PaymentType> supportPayTypes = new ArrayList<>(supportPayTypeList);
            List<PaymentType> currentTypeList = excludePaymentTypes(currentPayTypes);
            List<PaymentType> supportTypeList = excludePaymentTypes(supportPayTypes);
            // Both lists are searched for the session's selected pay type, with -1 meaning it is
            // absent.
            int currentIndex = payTypeManager.indexOfPayType(currentTypeList, cacheData);
            int supportIndex = payTypeManager.indexOfPayType(supportTypeList, cacheData);

            // Example: if currentIndex is -1 and supportIndex is 2, the support list is shown with
            // row 2 checked; if both are -1 and the current list has entries, it is shown with row
            // 0 checked; if both are -1 and it is empty, the support list is shown with row 0
            // checked.
            if (currentIndex == -1) {
                // supportIndex!=-1, 默认选中当前活动支持的默认选中的支付方式
                if (supportIndex != -1) {
                    selectedIndex = supportIndex;
                    setPaymentTypes(supportTypeList);
                } else if (currentTypeList.size() > 0) {
                    // currentTypeList.size() > 0 默认选中当前注册的第一个支付方式
                    setPaymentTypes(currentTypeList);
                } else {
                    // 默认选中推荐的第一个支付方式
                    setPaymentTypes(supportTypeList);
                }
            } else {
                // currentIndex !=-1, 优先渲染当前可选支付方式列表，默认选中当前选中的支付方式
                selectedIndex = currentIndex;
                setPaymentTypes(currentTypeList);
            }
        } else {
            // Withholding shows the manager's supported withhold list unfiltered, with the checked
            // row taken from its default position.
            final WithholdTypeManager withholdTypeManager = WithholdTypeManager.Holder.instance;
            setPaymentTypes(withholdTypeManager.getSupportWithholdList(cacheData));
            selectedIndex = withholdTypeManager.getDefaultSelectPosition(cacheData);
            // A default position of -1 falls back to the first row.
            if (selectedIndex == -1) {
                selectedIndex = 0;
            }
        }

        // adapter is null on the first build and after resetContentViewOnUiModeChange clears it;
        // only then is a new adapter created and attached to the freshly inflated RecyclerView.
        // Otherwise the existing adapter is given the refreshed list.
        if (null == adapter) {
            adapter = new CashierPayChannelAdapter(contentView.getContext(),
                    paymentTypes, cacheData, selectedIndex, businessType);
            paymentRecycleView.setAdapter(adapter);
        } else {
            adapter.paymentTypeList = paymentTypes;
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        }
        // Routes row clicks to onItemClick on every build.
        adapter.itemClickListener = this;
    }

    @Override
    public final void onItemClick(View view, int position) {
        // Rapid repeat clicks on the same view are dropped before any state changes.
        if (ViewUtil2.isFastClick(view)) {
            LogUtil3.logError(TAG_NAME, "onItemClick isFastDoubleClick" + view.getId(), false);
            return;
        }
        if (null == paymentTypes || null == adapter) {
            PetalPayLogger.logWithTag(TAG_NAME, "onItemClick, list or adapter is null", false);
            return;
        }
        String scene = "";
        if ("PAYING".equals(businessType)) {
            scene = "scene_petal_checkout_all_progress";
        } else if ("WITHHOLD".equals(businessType)) {
            scene = "scene_petal_checkout_withhold";
        }
        // A position past the end of the list, or a null row, is ignored without a report.
        if (paymentTypes.size() <= position || paymentTypes.get(position) == null) {
            return;
        }
        PaymentType paymentType = paymentTypes.get(position);
        ReportUtil2.reportClick("page_pay_type",
                "event_paytype_choice", cacheData);
        // An unavailable method is not saved; a failed selection event with amount 0 is reported
        // and the click ends.
        if (!paymentType.isAvailable()) {
            PetalPayLogger.logWithTag(TAG_NAME, "onItemClick, payType not support", false);
            new ReportEvent2().setEventId("PetalPay_select_paytype")
                    .setEventGroup("failed")
                    .setEventSubType("payType not support")
                    .setSceneResult("0")
                    .setSceneId(scene)
                    .setPayType(paymentType.getCustPayType())
                    .setAmount(0)
                    .setInnerParams(cacheData)
                    .report();
            return;
        }
        LinkedHashMap<String, String> extParam = new LinkedHashMap<>();
        extParam.put("key_operation_inner_params", cacheData);

        String payType = paymentType.getCustPayType();
        // "ShowMoreBankCard" is an expand row rather than a payment method, so it is not stored as
        // the session's choice or its promotion.
        if (!"ShowMoreBankCard".equals(payType)) {
            // 选中支付方式，保存选中支付方式
            CacheStore.updatePetalInnerParams(cacheData, paymentType);
            PayTypeManager.InstanceHolder.instance.setDefaultPromotion(paymentType, cacheData);
        }

        // A new card and a card tagged "PROMOTION_UNBIND" both go to onSelectNewBank, after the
        // position is saved, and both report a bind-card click.
        if ("NewBankCard".equals(payType)) {
            selectPaymentType(cacheData, position);
            listener.onSelectNewBank(paymentType, fromPage);
            reportPayTypeClick("new_card", extParam);
        } else if ("BankFastPayment".equals(payType) &&
                "PROMOTION_UNBIND".equals(paymentType.getCardTag())) {
            selectPaymentType(cacheData, position);
            listener.onSelectNewBank(paymentType, fromPage);
            reportPayTypeClick("promotion_unbind_card", extParam);
        } else if ("ShowMoreBankCard".equals(payType)) {
            // 重新设置支付方式列表数据
            final PayTypeManager payTypeManager = PayTypeManager.InstanceHolder.instance;
            List<PaymentType> paymentTypeList = payTypeManager.getSupportPayTypeList(cacheData);
            setPaymentTypes(paymentTypeList);
            excludePaymentTypes(paymentTypes);
            // 选中当前支付方式
            int index = payTypeManager.indexOfPayType(paymentTypes, cacheData);
            adapter.paymentTypeList = paymentTypes;
            adapter.notifyDataSetChanged();
            if (index >= 0) {
                adapter.checkedPosition = index;
            } else {
                // 选中推荐列表第一个
                adapter.checkedPosition = 0;
            }
            adapter.notifyDataSetChanged();
        } else {
            // Any other method checks the clicked row, saves it through selectPaymentType and
            // reports it with onSelectType.
            adapter.checkedPosition = position;
            adapter.notifyDataSetChanged();
            selectPaymentType(cacheData, position);
            listener.onSelectType(paymentType, fromPage);
        }
        // Every click that reaches here reports a successful selection, the expand row included.
        new ReportEvent2().setEventId("PetalPay_select_paytype")
                .setEventGroup("success")
                .setSceneResult("0")
                .setSceneId(scene)
                .setPayType(paymentType.getCustPayType())
                .setInnerParams(cacheData)
                .report();
    }

    /**
     * Sends two reports: a page click whose event name gets the click type as suffix, so
     * "new_card" gives "event_paytype_click_new_card", and a bind-card event carrying the same
     * click type.
     */
    public final void reportPayTypeClick(String clickType, LinkedHashMap<String, String> bi) {
        ReportUtil2.reportClick("page_pay_type",
                "event_paytype_click_" + clickType, bi);
        ReportUtil2.reportEventWithParams("PetalPay_click_bind_card", "click", clickType,
                null);
    }

    /**
     * Paying stores the PaymentType object at position as this transaction's method, while
     * withholding stores only the index; position must be valid in paymentTypes.
     */
    public final void selectPaymentType(String cacheData, int position) {
        if ("PAYING".equals(businessType)) {
            // 选中，选中为本次交易的支付方式
            PayTypeManager.InstanceHolder.instance.setCurrentSelectPaymentType(
                    paymentTypes.get(position), cacheData);
        } else {
            // 代扣选中
            WithholdTypeManager.Holder.instance.setDefWithholdPosition(cacheData, position);
        }
    }

    /**
     * Creates the list if it is null and then replaces its contents with a copy of the given
     * entries.
     */
    public final void setPaymentTypes(List<PaymentType> paymentTypeList) {
        if (paymentTypes == null) {
            paymentTypes = new ArrayList<>();
        }
        paymentTypes.clear();
        paymentTypes.addAll(paymentTypeList);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops the view references while the fragment itself stays; initView creates them again.
        dialog = null;
        contentView = null;
    }

    @Override
    public final void specifyReportEntity(LifeCycleReporter.ReportEntity2 reportEntity) {
        super.specifyReportEntity(reportEntity);
        // Tags the lifecycle reports from the base class with this page's id and event name.
        reportEntity.pageId = "page_pay_type";
        reportEntity.eventName = "event_paytype";
    }

    @Override
    public final void resetContentViewOnUiModeChange() {
        if (null != hwDialog) {
            adapter = null;
            initView();
            hwDialog.setContentView(contentView);
            initDialog();
        }
    }
}
