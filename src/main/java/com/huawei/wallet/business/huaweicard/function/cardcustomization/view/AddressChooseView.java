/*
 * Shows a selectable list of addresses for one bank and tells an OnChangeClickListener when the
 * selection or items change. bindData stores the bank id and builds the list from the presenter's
 * address config. It preselects a row from the stored address type, and queries bill settings from
 * the server when no company address is stored. Query results reach onBillConfigQueryError, which
 * rebuilds the items on the UI thread through applyConfig, while taps go through onItemClick. The
 * presenter created in addPresenters is used by every later step, so it must exist before bindData
 * runs.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.widget.NoSrollListView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.listview.ListBaseInfo;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.listview.ListPopupAdapter;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardBillSetPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBillConfigQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardBillSetView;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.UseAuthorizationView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpView;
import com.huawei.wallet.utils.UIUtil;

public class AddressChooseView extends BaseMvpView implements UseAuthorizationView, HuaweiCardBillSetView {
    public static final String TAG = "AddressChooseView";

    /**
     * Created in addPresenters; supplies the address items and runs the bill setting query whose
     * result returns through onBillConfigQueryError.
     */
    public HCardBillSetPresenterImpl presenter;

    public NoSrollListView addressListView;
    public ListPopupAdapter<ListBaseInfo> addressAdapter;

    /**
     * Notified after a tap selects a row and after applyConfig replaces the items; when null, both
     * paths skip the call.
     */
    public OnChangeClickListener changeClickListener;

    /**
     * Bank whose stored preferences and presenter queries this view uses; set by bindData before
     * initList reads it.
     */
    public String bankId;

    public AddressChooseView(Context context) {
        super(context);
    }

    public AddressChooseView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void addPresenters() {
        presenter = new HCardBillSetPresenterImpl(getContext(), this);
        addPresenter(presenter);
    }

    @Override
    public void parseAttributes(Context context, AttributeSet attributeSet) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
    }

    /**
     * The adapter exists only after initList, so calling this before bindData throws a
     * NullPointerException.
     */
    public ListBaseInfo getCurrentData() {
        return addressAdapter.getSelectedItem();
    }

    @Override
    public int getLayoutId() {
        return R.layout.address_choose_view;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void bindLayout(View layout) {
        addressListView = (NoSrollListView) findViewById(R.id.address_sliding_list);
    }

    /**
     * Shows the address choice of the given bank.
     */
    public void bindData(String bankId, OnChangeClickListener listener) {
        this.bankId = bankId;
        initList(listener);
    }

    public void initList(OnChangeClickListener listener) {
        changeClickListener = listener;
        addressAdapter = new ListPopupAdapter<>(getContext(), presenter.loadAddressConfig(bankId));
        addressListView.setAdapter(addressAdapter);
        addressListView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));

        String addressType = HuaweiCardSPUtil.getInstance(getContext())
            .getStringMultiBank("huawei_card_personal_addressType", "", bankId);
        // A stored type of "1" selects the first row; any other value, including the empty default
        // when nothing is stored, selects the second.
        addressAdapter.setSelectedPosition("1".equals(addressType) ? 0 : 1);

        String companyAddress = HuaweiCardSPUtil.getInstance(getContext())
            .getDecryptedStringMultiBank("huawei_card_personal_companyAddress", "", bankId);

        // No company address stored yet: query it from the server
        if (TextUtils.isEmpty(companyAddress)) {
            presenter.queryBillSettingStatus(bankId);
        }
    }

    public void refreshAddress() {
        presenter.queryBillSettingStatus(bankId);
    }

    /**
     * Replaces the rows with those the presenter builds from the bank id and the queried config,
     * then notifies the listener so the caller can re-read the selection.
     */
    public final void applyConfig(HCardBillConfigQueryResponse config) {
        addressAdapter.setItems(presenter.buildAddressListItems(bankId, config));
        if (changeClickListener != null) {
            changeClickListener.onChange();
        }
    }

    @HAInstrumented
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListBaseInfo adapterItem = addressAdapter.getItem(position);

        // Null or non-selectable rows keep the current selection and only log a warning; the
        // instrumentation call below runs in both branches.
        if (null == adapterItem || !adapterItem.isSelectable()) {
            LogHuaweiCard.warn(TAG, "this address is disEnable", false);
        } else {
            addressAdapter.setSelectedPosition(position);

            if (changeClickListener != null) {
                changeClickListener.onChange();
            }
        }
        ViewClickInstrumentation.clickOnListView(parent, view, position);
    }

    /**
     * Disabling dims the list to 30% opacity, blocks input and clears the selection; enabling
     * restores full opacity and the last selection.
     */
    public void setListEnabled(boolean enabled) {
        if (enabled) {
            addressListView.setAlpha(1f);
            addressListView.setEnabled(true);
            addressAdapter.restoreLastSelection();
        } else {
            addressListView.setAlpha(0.3f);
            addressListView.setEnabled(false);
            addressAdapter.clearSelection();
        }
    }

    @Override
    public void onBillConfigQueryError(HCardBillConfigQueryResponse response, String toastMsg) {
        // runOnUiThread keeps the adapter update and listener call on the UI thread, whatever
        // thread delivers this callback.
        UIUtil.runOnUiThread(() -> applyConfig(response));
    }

    public interface OnChangeClickListener {
        void onChange();
    }
}
