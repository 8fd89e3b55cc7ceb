/*
 * A bottom-anchored dialog fragment that lists the merchant sort filters of one bank. newInstance
 * sets the bank and the preselected condition. onCreateDialog builds the view and fills the
 * adapter with any cached list, and asks MerchantFiltersPersenter to load filters when there are
 * none. The presenter answers through onFiltersLoaded or onFiltersError; both post a refresh that
 * hides the spinner. Picking an item forwards it to itemClickListener, stores it, closes the
 * dialog and reports an analytics event.
 */
package com.huawei.wallet.business.huaweicard.function.detail.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportDialogFragment;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.entity.FiltersConds;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.MerchantFiltersPersenter;
import com.huawei.wallet.business.huaweicard.function.detail.request.MerchantFiltersRequest;
import com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.MerchantFiltersSortAdapter;
import com.huawei.wallet.business.huaweicard.function.detail.ui.manager.MerchantListView;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.IHcMerchantListFiltersView;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.OnMerchantItemClick;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.widget.AutoResizeTextView;

import java.util.LinkedHashMap;
import java.util.List;

public class MerchantFiltersSortDialog extends BaseLifeCycleReportDialogFragment implements View.OnClickListener, IHcMerchantListFiltersView, OnMerchantItemClick {
    public static final String TAG;

    /**
     * Written to saved state under "bankId" and restored from it. It is used in the filter
     * request, the analytics extras and the CITIC type choice.
     */
    public String bankId;

    public FragmentActivity activity;

    public MerchantFiltersSortAdapter adapter;

    public AutoResizeTextView cancelButton;

    public Context context;

    public Dialog dialog;

    public View dialogView;

    /**
     * Null until a load succeeds. While it is null or empty, every dialog setup asks the presenter
     * again.
     */
    public List<FiltersConds> filtersList;

    public ListView listView;

    /**
     * Called without a null check in onFilterItemClicked, so it must be set before the user can
     * pick an item.
     */
    public OnMerchantItemClick itemClickListener;

    public MerchantFiltersPersenter presenter;

    public ProgressBar progressBar;

    public FiltersConds selectedConds;

    static {
        TAG = "MerchantFiltersSortDialog";
    }

    /**
     * The view is built before the data, because initData needs listView and loadFilters needs the
     * progress bar that initView looks up.
     */
    private void setupContent() {
        initView();
        initData();
        if (ListUtils.isEmpty(this.filtersList)) {
            loadFilters();
        }
    }

    public static MerchantFiltersSortDialog newInstance(String bankId, FiltersConds selectedConds) {
        MerchantFiltersSortDialog merchantFiltersSortDialog = new MerchantFiltersSortDialog();
        merchantFiltersSortDialog.setBankId(bankId);
        merchantFiltersSortDialog.setSelectedConds(selectedConds);
        return merchantFiltersSortDialog;
    }

    /**
     * Posts the refresh to the activity's UI thread, so presenter callbacks can arrive on any
     * thread.
     */
    private void refreshOnUiThread() {
        this.activity.runOnUiThread(() -> refreshAdapter());
    }

    /**
     * Reapplies the window setup from onCreateDialog after a configuration change, so the side
     * padding follows the new screen status. It uses 24 dp bottom padding, gravity 80 (BOTTOM),
     * full width and wrapped height.
     */
    private void updateDialogLayout() {
        LogHuaweiCard.debug(TAG, "set dialog size", false);
        if (getDialog() == null) {
            LogHuaweiCard.error(TAG, "dialog is null", false);
            return;
        }
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(getDialogPadding(), 0, getDialogPadding(), UiUtil.dpToPx(this.context, 12.0f) * 2);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = 80;
        layoutParams.width = -1;
        layoutParams.height = -2;
        window.setAttributes(layoutParams);
    }

    private void initData() {
        this.adapter = new MerchantFiltersSortAdapter(this.activity, this.filtersList, this.selectedConds, this::onFilterItemClicked);
        this.listView.setAdapter(this.adapter);
    }

    private void initView() {
        this.dialogView = LayoutInflater.from(this.activity).inflate(R.layout.dialog_merchant_filters_sort, null);
        this.progressBar = (ProgressBar) this.dialogView.findViewById(R.id.progress);
        this.listView = (ListView) this.dialogView.findViewById(R.id.lv);
        this.cancelButton = (AutoResizeTextView) this.dialogView.findViewById(R.id.btn_cancel);
        this.cancelButton.setOnClickListener(this);
    }

    /**
     * The activity is fetched again before use. Without an activity nothing is requested and the
     * spinner stays as it is. The presenter is created once and reused for later loads.
     */
    public void loadFilters() {
        this.activity = getActivity();
        if (this.activity != null) {
            if (this.presenter == null) {
                this.presenter = new MerchantFiltersPersenter(this);
            }
            this.presenter.queryMerchantFilter(buildRequest());
            setLoadingVisible(true);
        }
    }

    /**
     * Returns 12 dp in most cases. On a foldable device whose screen status is 1, it returns 14%
     * of the screen width using integer division. For example, a 2200 px width gives 2200 * 14 /
     * 100 = 308 px.
     */
    public final int getDialogPadding() {
        LogHuaweiCard.info(TAG, "Status:" + UiUtil.getScreenStatus(this.context), false);
        if (!WalletPhoneStateUtil.isFoldableDevice() || UiUtil.getScreenStatus(this.context) != 1) {
            return UiUtil.dpToPx(this.context, 12.0f);
        }
        return (HuaweiCardUiUtil.getScreenWidth(this.context) * 14) / 100;
    }

    @Override
    public void onFilterItemClicked(MerchantListView.FiltersType type, boolean mainType, FiltersConds conds) {
        this.itemClickListener.onFilterItemClicked(type, mainType, conds);
        this.selectedConds = conds;
        dismiss();
        reportFilterBi(mainType, conds);
    }

    /**
     * INVISIBLE rather than GONE keeps the spinner's space in the layout when it is hidden.
     */
    public final void setLoadingVisible(boolean isVisible) {
        if (isVisible) {
            this.progressBar.setVisibility(View.VISIBLE);
        } else {
            this.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The LinkedHashMap keeps the extras in insertion order. type_name is always SORT, and
     * merchant_city carries MerchantListView.getCurrentLongitude(). A null filter reports an empty
     * label.
     */
    public final void reportFilterBi(boolean isMainType, FiltersConds filter) {
        LinkedHashMap<String, String> eventObj = new LinkedHashMap<>();
        eventObj.put("issue_id", this.bankId);
        eventObj.put("issue_name", HuaweiCardUiUtil.getBankName(this.context, this.bankId));
        eventObj.put("type_name", MerchantListView.FiltersType.SORT.name());
        eventObj.put("main", String.valueOf(isMainType));
        eventObj.put("merchant_city", MerchantListView.getCurrentLongitude());
        if (filter != null) {
            eventObj.put("label", filter.getTypeLabel());
        } else {
            eventObj.put("label", "");
        }
        BusinessBiUtil.reportBiWithExtras(this.context, "huaweicard_main_detail_merchantlist_filter_item", this.bankId, eventObj);
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setItemClickListener(OnMerchantItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectedConds(FiltersConds selectedConds) {
        this.selectedConds = selectedConds;
    }

    /**
     * Always hides the spinner, including after a failed load. The list is refreshed only when
     * filtersList is set, and the selection is set before the data.
     */
    public final void refreshAdapter() {
        setLoadingVisible(false);
        if (this.filtersList != null) {
            this.adapter.setSelectedItem(this.selectedConds);
            this.adapter.setData(this.filtersList);
        }
    }

    @Override
    public void onFiltersLoaded(List<FiltersConds> merchantConds) {
        LogHuaweiCard.info(TAG, "merchantFilters query success!", false);
        this.filtersList = merchantConds;
        if (this.selectedConds == null && !ListUtils.isEmpty(merchantConds)) {
            this.selectedConds = this.filtersList.get(0);
        }
        refreshOnUiThread();
    }

    @Override
    public void onFiltersError(String errorDesc) {
        LogHuaweiCard.info(TAG, "merchantFilters query fail!", false);
        refreshOnUiThread();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cancel) {
            dismiss();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateDialogLayout();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LogHuaweiCard.info(TAG, "create dialog", false);
        this.context = BaseCommonContext.getInstance().getContext();
        if (savedInstanceState != null) {
            this.bankId = savedInstanceState.getString("bankId");
        }
        this.activity = getActivity();
        if (this.activity != null) {
            setupContent();
        }
        if (this.dialog == null) {
            this.dialog = new Dialog(this.activity, com.huawei.base.R.style.DialogStyle);
            // 1 is FEATURE_NO_TITLE. Window features must be requested before setContentView, so
            // this call comes first.
            this.dialog.requestWindowFeature(1);
            this.dialog.setContentView(this.dialogView);
            this.dialog.setCanceledOnTouchOutside(true);
            Window window = this.dialog.getWindow();
            window.getDecorView().setPadding(getDialogPadding(), 0, getDialogPadding(), UiUtil.dpToPx(this.context, 12.0f) * 2);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = 80;
            layoutParams.width = -1;
            layoutParams.height = -2;
            window.setAttributes(layoutParams);
        } else {
            this.dialog.setContentView(this.dialogView);
        }
        return this.dialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString("bankId", this.bankId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Location is attached only when MerchantListView reports it unchanged; otherwise an empty
     * string is sent. CITIC gets type "2" and every other bank gets "3". The city code and city
     * come from the current latitude and longitude respectively.
     */
    public final MerchantFiltersRequest buildRequest() {
        MerchantFiltersRequest request = new MerchantFiltersRequest(this.bankId);
        String locationInfo = MerchantListView.isLocationUnchanged() ? HuaweiCardCommonUtil.getLocationInfo(this.context) : "";
        request.setRiskInfo(new HuaweiCardRiskInfo(this.context, "unknow", locationInfo, "0"));
        request.setBankId(this.bankId);
        if (TextUtils.equals(this.bankId, "CITIC")) {
            request.setType("2");
        } else {
            request.setType("3");
        }
        request.setCityCode(MerchantListView.getCurrentLatitude());
        request.setCity(MerchantListView.getCurrentLongitude());
        return request;
    }
}
