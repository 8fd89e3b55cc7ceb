/*
 * Shows a bottom-anchored dialog with two lists, first-level merchant filter types and the
 * sub-conditions of the selected type. setupDialog builds the views and adapters, then
 * requestFilters has the presenter query the conditions. onFiltersLoaded and onFiltersError route
 * results into typeConds, subConds and typeToSubConds by bank id and filtersType, and
 * refreshOnUiThread pushes them into the adapters. The loadPending flag decides whether a response
 * fills the type list (first load or after a reset) or the sub list (after a type is chosen).
 * Picking a sub item reports it to itemClickListener and closes the dialog, while picking a city
 * through the location row clears and reloads the lists.
 */
package com.huawei.wallet.business.huaweicard.function.detail.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportDialogFragment;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.entity.FiltersConds;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.MerchantFiltersPersenter;
import com.huawei.wallet.business.huaweicard.function.detail.request.MerchantFiltersRequest;
import com.huawei.wallet.business.huaweicard.function.detail.ui.MerchantListActivity;
import com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.MerchantFiltersNearAdapter;
import com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.MerchantFiltersNearPositionAdapter;
import com.huawei.wallet.business.huaweicard.function.detail.ui.manager.MerchantListView;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.IHcMerchantListFiltersView;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.OnMerchantItemClick;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.ui.selectadress.AddressUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.widget.AutoResizeTextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Bottom dialog for choosing merchant filter conditions.
 */
public class MerchantFiltersTypeDialog extends BaseLifeCycleReportDialogFragment
        implements IHcMerchantListFiltersView, View.OnClickListener, OnMerchantItemClick {
    /**
     * Request code passed to startActivityForResult in openCitySelect and matched in
     * onActivityResult to pick out the city page's result.
     */
    public static final int REQUEST_CODE_SELECT_CITY = 1001;

    public static final String HIDDEN_LOCATION_KEY = "hiddenLocation";

    /**
     * Extra holding the chosen city name in the city page's result; it must be non-empty for the
     * city change to be applied.
     */
    public static final String GET_LOCATION_CITY_KEY = "get_location_city";

    /**
     * Extra holding the city code in the city page's result; it is only checked for emptiness, and
     * the code actually used is resolved from the name.
     */
    public static final String GET_LOCATION_CITY_CODE_KEY = "get_location_city_code";

    /**
     * The city page is started by class name through setClassName, not through a class reference.
     */
    public static final String CITY_SELECT_ACTIVITY_CLASS =
            "com.huawei.wallet.pass.common.cityselect.ui.CitySelectActivity";

    public static final String TAG = "MerchantFiltersTypeDialog";

    /**
     * Label of the synthetic all-types item; refreshSelection compares against it so the all-label
     * prefix is not put in front of it.
     */
    public final String allTypesLabel = "全部分类";

    public final String allLabel = "全部";

    public Context context;

    public ProgressBar progressBar;

    public AutoResizeTextView cancelButton;

    public HwTextView locationView;

    public ListView typeListView;

    public ListView subListView;

    public FragmentActivity activity;

    /**
     * Last city code resolved from a chosen city name; it is also written into
     * MerchantListView.cachedCityCode, which buildRequest reads.
     */
    public String cityCode = "";

    public View rootView;

    public String bankId;

    public MerchantListView.FiltersType filtersType;

    public String beginIndex;

    public OnMerchantItemClick itemClickListener;

    public MerchantFiltersPersenter presenter;

    /**
     * First-level conditions shown in typeListView, deduplicated by type value.
     */
    public List<FiltersConds> typeConds;

    /**
     * Conditions shown in subListView for the selected type, either fetched from the server or
     * taken from typeToSubConds.
     */
    public List<FiltersConds> subConds;

    /**
     * Items that carry a sub type, grouped by their type value in first-seen order; built by
     * handleFilterList.
     */
    public Map<String, List<FiltersConds>> typeToSubConds;

    public FiltersConds selectedTypeCond;

    public FiltersConds selectedSubCond;

    public MerchantFiltersNearAdapter typeAdapter;

    public MerchantFiltersNearPositionAdapter subAdapter;

    public AddressUtil addressUtil;

    /**
     * true while the first level type conditions are loaded; false once a type has been selected.
     */
    public boolean loadPending = false;

    /**
     * Builds an ordered parameter map for the analytics event; when item is null, both labels are
     * sent as the literal string "null" rather than being left out.
     */
    private void trackFilterItem(boolean isMainTypeItem, FiltersConds item) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("issue_id", bankId);
        paramsMap.put("issue_name", HuaweiCardUiUtil.getBankName(context, bankId));
        paramsMap.put("type_name", filtersType.name());
        paramsMap.put("main", String.valueOf(isMainTypeItem));
        paramsMap.put("merchant_city", MerchantListView.cachedLocalizedName);
        if (item != null) {
            paramsMap.put("label", item.getTypeLabel());
            paramsMap.put("sub_label", item.getSubTypeLabel());
        } else {
            paramsMap.put("label", "null");
            paramsMap.put("sub_label", "null");
        }
        BusinessBiUtil.onEvent(context, "huaweicard_main_detail_merchantlist_filter_item", bankId, paramsMap);
    }

    /**
     * Re-applies the window padding, gravity and size used in onCreateDialog, because the
     * horizontal padding depends on the fold state and can change after a configuration change.
     */
    private void updateDialogLayout() {
        LogHuaweiCard.debug(TAG, "set dialog size", false);
        if (getDialog() == null) {
            LogHuaweiCard.error(TAG, "dialog is null", false);
            return;
        }
        Window window = getDialog().getWindow();
        // Bottom padding is twice 12dp, so 24dp on every device.
        window.getDecorView().setPadding(getHorizontalPadding(), 0, getHorizontalPadding(), 2 * UiUtil.dipToPx(context, 12.0F));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * On a foldable whose screen status is 1, each side gets 14% of the screen width (for example
     * 2200px wide gives 2200*14/100 = 308px); any other device gets a fixed 12dp.
     */
    private int getHorizontalPadding() {
        LogHuaweiCard.info(TAG, "Status:" + UiUtil.getScreenStatus(context), false);
        if (WalletPhoneStateUtil.isFoldableDevice() && UiUtil.getScreenStatus(context) == 1) {
            return HuaweiCardUiUtil.getScreenWidth(context) * 14 / 100;
        }
        return UiUtil.dipToPx(context, 12.0F);
    }

    /**
     * initView must run before initData, because the adapters are attached to list views that
     * initView creates. A fetch starts only when typeConds is empty, with loadPending set so that
     * the response fills the type list.
     */
    private void setupDialog() {
        initView();
        initData();
        if (addressUtil == null) {
            addressUtil = new AddressUtil(context);
        }
        if (ListUtils.isEmpty(typeConds)) {
            loadPending = true;
            requestFilters(selectedTypeCond);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the bar's space, so the layout does not jump when loading
     * ends.
     */
    private void showProgress(boolean isShow) {
        if (isShow) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Compares only the type values and ignores sub types; TextUtils.equals also counts two nulls
     * as equal.
     */
    public static boolean isSameType(FiltersConds cond, FiltersConds other) {
        return TextUtils.equals(other.getTypeValue(), cond.getTypeValue());
    }

    public static boolean hasSubType(FiltersConds cond) {
        return !TextUtils.isEmpty(cond.getSubTypeValue());
    }

    /**
     * Both adapters report clicks to onFilterItemClicked; the isMainTypeItem argument tells which
     * list was clicked.
     */
    private void initData() {
        typeAdapter = new MerchantFiltersNearAdapter(activity, filtersType, typeConds,
                selectedTypeCond, this::onFilterItemClicked);
        subAdapter = new MerchantFiltersNearPositionAdapter(activity, filtersType, subConds,
                selectedSubCond, this::onFilterItemClicked);
        typeListView.setAdapter(typeAdapter);
        subListView.setAdapter(subAdapter);
    }

    private void initView() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_merchant_filters, null);
        progressBar = rootView.findViewById(R.id.progress);
        locationView = rootView.findViewById(R.id.tv_location);
        locationView.setText(
                activity.getResources().getString(R.string.huaweicard_merchant_local_city,
                        MerchantListView.cachedLocalizedName));
        locationView.setOnClickListener(this);
        cancelButton = rootView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        typeListView = rootView.findViewById(R.id.lv);
        subListView = rootView.findViewById(R.id.lv_sub);
        // The city row exists only for the nearby filter, since only that query depends on the
        // chosen city.
        if (filtersType == MerchantListView.FiltersType.NEARBY) {
            locationView.setVisibility(View.VISIBLE);
        } else {
            locationView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a dialog for the given bank and filters type.
     *
     * @param bankId bank id
     * @param filtersType filters type
     * @return the dialog
     */
    public static MerchantFiltersTypeDialog newInstance(String bankId, MerchantListView.FiltersType filtersType) {
        MerchantFiltersTypeDialog select = new MerchantFiltersTypeDialog();
        select.setBankId(bankId);
        select.setFiltersType(filtersType);
        return select;
    }

    /**
     * Re-reads the activity on every call; if the fragment is detached the refresh is dropped.
     * Posting to the UI thread lets presenter callbacks arrive from any thread.
     */
    private void refreshOnUiThread() {
        activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(this::updateAdapters);
    }

    /**
     * resetFilters
     */
    public void resetFilters() {
        // loadPending is set first so that buildRequest leaves out the first-level fields and the
        // response repopulates the type list. The listener gets a null sub item so the list can
        // clear its current filter.
        loadPending = true;
        if (typeConds != null) {
            typeConds.clear();
        }
        selectedTypeCond = null;
        itemClickListener.onFilterItemClicked(filtersType, false, selectedTypeCond);
        requestFilters(selectedTypeCond);
    }

    /**
     * A main-type click only re-selects when it differs from the current type, which then
     * refreshes the sub list. A sub-item click is forwarded to the outer listener and closes the
     * dialog. Both kinds are tracked.
     */
    @Override
    public void onFilterItemClicked(MerchantListView.FiltersType type, boolean isMainTypeItem,
            FiltersConds item) {
        if (isMainTypeItem) {
            if (!selectedTypeCond.equals(item)) {
                selectedTypeCond = item;
                refreshSelection();
            }
        } else {
            selectedSubCond = item;
            itemClickListener.onFilterItemClicked(type, false, item);
            dismiss();
        }
        trackFilterItem(isMainTypeItem, item);
    }

    /**
     * Builds the filters query request.
     *
     * @param selectedFirstLevelCond selected first level item
     * @return the request
     */
    public final MerchantFiltersRequest buildRequest(FiltersConds selectedFirstLevelCond) {
        // Request type codes: nearby sends "1", plus sub type "1" for the bank id matched below;
        // other filter types send "3" (with beginIndex when set) for that bank and "2" for all
        // other banks.
        MerchantFiltersRequest request = new MerchantFiltersRequest(bankId);
        String location = "";
        // The location goes into the risk info only when location services are on; otherwise an
        // empty string is sent.
        if (WalletLocationUtil.isLocationEnabled(context)) {
            location = HuaweiCardCommonUtil.getLocationInfo(context);
        }
        HuaweiCardRiskInfo riskInfo = new HuaweiCardRiskInfo(context, "unknow", location, "0");
        request.setRiskInfo(riskInfo);
        request.setBankId(bankId);
        if (filtersType == MerchantListView.FiltersType.NEARBY) {
            request.setType("1");
            if (TextUtils.equals(bankId, "CITIC")) {
                // Sub LV
                request.setSubType("1");
            }
        } else {
            if (TextUtils.equals(bankId, "CITIC")) {
                // Main LV
                request.setType("3");
                if (!TextUtils.isEmpty(beginIndex)) {
                    request.setBeginIndex(beginIndex);
                }
            } else {
                request.setType("2");
            }
        }
        // The first-level value and label are sent only after a type has been selected; initial
        // and reset queries leave them out.
        if (!loadPending && selectedFirstLevelCond != null) {
            request.setFirstLevel(selectedFirstLevelCond.getTypeValue());
            request.setFirstLevelDesc(selectedFirstLevelCond.getTypeLabel());
        }
        // The city comes from the MerchantListView cache, which onActivityResult updates when the
        // user picks a city.
        request.setCityCode(MerchantListView.cachedCityCode);
        request.setCity(MerchantListView.cachedLocalizedName);
        return request;
    }

    /**
     * Reached only for the "CGB" bank id. For the nearby filter, the first response becomes the
     * type list as is, without grouping, and later responses become the sub list. Other filter
     * types go through the grouping in handleFilterList.
     */
    public final void handleNearbyResult(List<FiltersConds> datas) {
        if (filtersType == MerchantListView.FiltersType.NEARBY) {
            if (loadPending) {
                // when first query, all datas as type for initial.
                setNearbyConds(datas);
            } else {
                // when select type condition, need setting it's subType.
                this.subConds = datas;
            }
        } else {
            handleFilterList(datas);
        }
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    /**
     * The path for every other bank id: the first or reset response is grouped into types and sub
     * lists, and a later response replaces the sub list directly.
     */
    public final void handleTypeResult(List<FiltersConds> datas) {
        if (loadPending) {
            handleFilterList(datas);
        } else {
            this.subConds = datas;
        }
    }

    /**
     * Keeps the first item of each type value in input order; for example types A/x, A/y, B/z give
     * A/x, B/z. Empty input returns an empty list without the all-types item.
     */
    public final List<FiltersConds> dedupeConds(List<FiltersConds> cgbConds) {
        List<FiltersConds> typeConds = new LinkedList<>();

        if (ListUtils.isEmpty(cgbConds)) {
            return typeConds;
        }

        // set default item as All Type for CITIC_BANK
        if (filtersType == MerchantListView.FiltersType.TYPE &&
                TextUtils.equals("CITIC", bankId)) {
            typeConds.add(createAllTypeCond());
        }
        // dedupe conds
        for (FiltersConds cond : cgbConds) {
            boolean isDuplicated = typeConds.stream().anyMatch(conds -> isSameType(cond, conds));
            if (!isDuplicated) {
                typeConds.add(cond);
            }
        }
        return typeConds;
    }

    /**
     * send query conditions request
     *
     * @param firstLevelCond select first level item
     */
    public void requestFilters(FiltersConds firstLevelCond) {
        // Does nothing when the fragment has no activity.
        activity = getActivity();
        if (activity == null) {
            return;
        }
        // The presenter is created lazily with this dialog as its view, so its results come back
        // through onFiltersLoaded or onFiltersError.
        if (presenter == null) {
            presenter = new MerchantFiltersPersenter(this);
        }
        // Dispatched on the UI thread because sendRequest also shows the progress bar.
        activity.runOnUiThread(() -> sendRequest(firstLevelCond));
    }

    /**
     * Builds the synthetic first entry for the type filter, with the all-types label as both its
     * type label and its sub-type label.
     */
    public final FiltersConds createAllTypeCond() {
        FiltersConds allTypeCond = new FiltersConds();
        allTypeCond.setType("3");
        allTypeCond.setTypeLabel(allTypesLabel);
        allTypeCond.setSubTypeLabel(allTypesLabel);
        return allTypeCond;
    }

    /**
     * An existing selection is kept. Only when nothing is selected, as after resetFilters, does
     * the first item become the default.
     */
    public final void setNearbyConds(List<FiltersConds> datas) {
        typeConds = datas;
        // Default selected item is first item.
        if (selectedTypeCond == null && !ListUtils.isEmpty(typeConds)) {
            selectedTypeCond = typeConds.get(0);
        }
    }

    /**
     * setItemClickListener
     *
     * @param itemClickListener listener notified of the chosen condition
     */
    public void setItemClickListener(OnMerchantItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * setFiltersType
     *
     * @param filtersType filters type
     */
    public void setFiltersType(MerchantListView.FiltersType filtersType) {
        this.filtersType = filtersType;
    }

    /**
     * Started for result from the fragment, so this dialog's onActivityResult receives the chosen
     * city. The location option is not hidden on the city page.
     */
    public final void openCitySelect() {
        LogHuaweiCard.info(TAG, "go to city select page.", false);
        SafeIntent safeIntent = new SafeIntent(null);
        safeIntent.setClassName(context, CITY_SELECT_ACTIVITY_CLASS);
        safeIntent.putExtra(HIDDEN_LOCATION_KEY, false);
        safeIntent.putExtra("start_from_wallet", true);
        SafeStartActivityUtil.startActivityForResult(this, safeIntent, REQUEST_CODE_SELECT_CITY);
    }

    /**
     * Progress is shown once the request is handed over, and updateAdapters hides it on both the
     * success and the error path.
     */
    public final void sendRequest(FiltersConds firstLevelCond) {
        presenter.queryMerchantFilter(buildRequest(firstLevelCond));
        showProgress(true);
    }

    /**
     * The bank id decides how the list is interpreted; both paths then rebind the adapters on the
     * UI thread.
     */
    @Override
    public void onFiltersLoaded(List<FiltersConds> datas) {
        LogHuaweiCard.info(TAG, "merchant filters query success!", false);
        if (TextUtils.equals("CGB", bankId)) {
            handleNearbyResult(datas);
        } else {
            handleTypeResult(datas);
        }
        refreshOnUiThread();
    }

    /**
     * On a type-level load this rebinds the type list and calls refreshSelection, which clears
     * loadPending and fills the sub list for the default type. So a first load chains types, then
     * the default first item, then its sub items. Otherwise only the sub list is rebound.
     */
    public final void updateAdapters() {
        showProgress(false);
        if (loadPending) {
            if (!ListUtils.isEmpty(typeConds)) {
                typeAdapter.setSelectedItem(selectedTypeCond);
                typeAdapter.setData(typeConds);
            }
            refreshSelection();
        } else {
            if (subAdapter != null) {
                subAdapter.setSelectedItem(selectedSubCond);
                subAdapter.setData(subConds);
            }
        }
    }

    /**
     * A query-sub label of "1" means the sub list must be fetched from the server rather than read
     * from typeToSubConds.
     */
    public final boolean needsSubQuery(FiltersConds cond) {
        return TextUtils.equals(cond.getQuerySubLabel(), "1");
    }

    /**
     * Does nothing without a selected type. Clearing loadPending here makes the next response or
     * refresh target the sub list.
     */
    public final void refreshSelection() {
        if (selectedTypeCond == null) {
            return;
        }
        // Nearby: the "CGB" bank id always queries again; other banks query only when
        // needsSubQuery says so, and otherwise read the sub list from the grouped map.
        if (filtersType == MerchantListView.FiltersType.NEARBY) {
            loadPending = false;
            // for CGB, when user selected item need query again, default support that.
            if (TextUtils.equals("CGB", bankId)) {
                requestFilters(selectedTypeCond);
            } else if (needsSubQuery(selectedTypeCond)) {
                requestFilters(selectedTypeCond);
            } else {
                // no need request again, get subLabel from typeToSubConds.
                subConds = typeToSubConds.get(selectedTypeCond.getTypeValue());
                refreshOnUiThread();
            }
        } else {
            // Type filter: the sub list is rebuilt in place from typeToSubConds, so it requires
            // handleFilterList to have run.
            if (typeToSubConds == null) {
                LogHuaweiCard.error(TAG, "type map is null.", false);
                return;
            }
            loadPending = false;
            if (ListUtils.isEmpty(subConds)) {
                subConds = new ArrayList<>();
            } else {
                subConds.clear();
            }
            // For this bank, a synthetic first sub item stands for the whole type, with sub label
            // allLabel + type label. For the all-types item the prefix is empty, so its label
            // stays the all-types label and is not doubled.
            if (TextUtils.equals("CITIC", bankId)) {
                FiltersConds subItem = new FiltersConds();
                subItem.setType(selectedTypeCond.getType());
                subItem.setTypeLabel(selectedTypeCond.getTypeLabel());
                subItem.setTypeValue(selectedTypeCond.getTypeValue());
                String subTypeLabel =
                        TextUtils.equals(selectedTypeCond.getTypeLabel(), allTypesLabel)
                                ? "" : allLabel;
                subItem.setSubTypeLabel(subTypeLabel + selectedTypeCond.getTypeLabel());
                subConds.add(subItem);
            }

            // getOrDefault yields an empty list for a type with no sub items, leaving only the
            // synthetic item, if any.
            if (!TextUtils.isEmpty(selectedTypeCond.getTypeValue())) {
                subConds.addAll(typeToSubConds.getOrDefault(selectedTypeCond.getTypeValue(),
                        new ArrayList<>()));
            }
            refreshOnUiThread();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The raw result intent is wrapped in SafeIntent before any of its extras are read.
        SafeIntent safeIntent = new SafeIntent(data);
        super.onActivityResult(requestCode, resultCode, safeIntent);
        if (requestCode == REQUEST_CODE_SELECT_CITY && resultCode == Activity.RESULT_OK) {
            // Reloads the cache saved in onClick before the chosen city overwrites its fields.
            MerchantListView.loadCityCache();
            String cityName = safeIntent.getStringExtra(GET_LOCATION_CITY_KEY);
            String cityCodeId = safeIntent.getStringExtra(GET_LOCATION_CITY_CODE_KEY);
            if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(cityCodeId)) {
                locationView.setText(activity.getResources()
                        .getString(R.string.huaweicard_merchant_local_city, cityName));
                // Do not use cityId, use cityCode
                cityCode = addressUtil.getCityCode(cityName);
                MerchantListView.cachedCityCode = cityCode;
                MerchantListView.cachedLocalizedName = cityName;
                // The list activity is marked for refresh again, then the filters are reset and
                // reloaded for the new city.
                if (activity instanceof MerchantListActivity) {
                    ((MerchantListActivity) activity).setShouldRefresh(true);
                }
                resetFilters();
            } else {
                LogHuaweiCard.warn(TAG, "city name or city code is empty.", false);
            }
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Every exit path, including an ignored fast repeat click, still reports the click to the
        // analytics instrumentation.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogHuaweiCard.info(TAG, "isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (view.getId() == R.id.btn_cancel) {
            dismiss();
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // The city cache is handed to the city page and the list's refresh-on-resume flag is
        // cleared before leaving; the cache is read back and the flag set again only when a city
        // actually comes back.
        if (view.getId() == R.id.tv_location) {
            // The city cache is handed to the city page and the list's refresh-on-resume flag is
            // cleared before leaving; the cache is read back and the flag set again only when a
            // city actually comes back.
            MerchantListView.saveCityCache();
            if (activity != null && activity instanceof MerchantListActivity) {
                ((MerchantListActivity) activity).setShouldRefresh(false);
            }
            openCitySelect();
            LogHuaweiCard.info(TAG, "click select city.", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation or fold changes can alter the screen status, so the padding is recomputed.
        updateDialogLayout();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LogHuaweiCard.info(TAG, "create dialog", false);
        // Uses the shared application context for resources, sizing and analytics, and uses the
        // fragment's activity for inflating views and showing the dialog.
        context = BaseCommonContext.getInstance().getContext();
        // Values set through newInstance are restored from the saved state; only nearby or type
        // can come back as the filter type.
        if (savedInstanceState != null) {
            bankId = savedInstanceState.getString("bankId");
            boolean isNearBy = savedInstanceState.getBoolean("NearBy", false);
            filtersType =
                    isNearBy ? MerchantListView.FiltersType.NEARBY : MerchantListView.FiltersType.TYPE;
        }
        activity = getActivity();
        // Views and the first query are set up only when an activity is attached.
        if (activity != null) {
            setupDialog();
        }
        Dialog dialog = new Dialog(activity, com.huawei.base.R.style.DialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        // Touching outside dismisses the dialog the same way the cancel button does.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Same bottom-anchored, full-width, wrap-height layout as updateDialogLayout, applied
        // before the dialog is returned.
        window.getDecorView().setPadding(getHorizontalPadding(), 0, getHorizontalPadding(), 2 * UiUtil.dipToPx(context, 12.0F));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        // Only the bank id and the nearby flag are saved; the condition lists are fetched again
        // after recreation.
        bundle.putString("bankId", bankId);
        bundle.putBoolean("NearBy", filtersType == MerchantListView.FiltersType.NEARBY);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onFiltersError(String msg) {
        LogHuaweiCard.error(TAG, "merchant filters query fail!", false);
        // No data changes, but the refresh still runs so that the progress bar is hidden and the
        // current lists are rebound.
        refreshOnUiThread();
    }

    /**
     * Example: [A/-, A/a1, B/b1, A/a2] gives the map {A: [a1, a2], B: [b1]} and the types [A/-,
     * B/b1], because items without a sub type stay out of the map but can still become the type
     * entry.
     */
    public final void handleFilterList(List<FiltersConds> datas) {
        // group datas by first level type.
        typeToSubConds = datas.stream()
                .filter(cond -> hasSubType(cond))
                .collect(Collectors.groupingBy(FiltersConds::getTypeValue,
                        LinkedHashMap::new, Collectors.toList()));
        List<FiltersConds> typeConds = dedupeConds(datas);
        setNearbyConds(typeConds);
    }
}
