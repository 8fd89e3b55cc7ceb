/*
 * Activity for editing a postal address in two parts: a region picked as province, city and
 * district, and a typed detail line. The region comes from a selection dialog or from location
 * resolution, and both paths store it through onHuaweiCardAddressSelected. Typing a detail address
 * starts a POI search in the chosen city, and the results fill a list; picking an item writes it
 * back into the field. The suppressSearch flag keeps that write from starting a new search. Save
 * checks the input and the city, then returns an AddressInfo and a joined display string with
 * RESULT_OK.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.base.bi.BusinessTrackAnnotation;
import com.huawei.wallet.base.bi.widget.WalletButtonBi;
import com.huawei.wallet.base.bi.widget.WalletClearEditTextWithLineWithBi;
import com.huawei.wallet.base.bi.widget.WalletTextViewWithBi;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.EdithTextFilterUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardInputCheckUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.loation.HuaweiCardLoationManager;
import com.huawei.wallet.business.huaweicard.base.view.BaseLocationActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.AddressInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.AddressAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.PhysicalCardManage;
import com.huawei.wallet.business.huaweicard.function.opencard.view.AddressListView;
import com.huawei.wallet.card.Address;
import com.huawei.wallet.ui.selectadress.view.SelectAddressView;

import java.util.List;
import java.util.Locale;

/**
 * 地址编辑页面
 */
public class EntityAddressEditActivity extends BaseLocationActivity
        implements SelectAddressView.OnHuaweiCardAddressSelectListener,
        HuaweiCardLoationManager.PoiSearchResultCallBack {
    public static final String TAG = "EntityAddressEditActivity";

    /**
     * Detail-address limit for most banks; one bank id singled out in initView uses 28 instead.
     */
    public static final int MAX_ADDRESS_LENGTH = 30;

    /**
     * Result extra that holds the AddressInfo built in submitResult.
     */
    public static final String KEY_ADDRESS_INFO = "key_address_info";

    /**
     * Result extra that holds the region text without slashes, followed by the detail text.
     */
    public static final String KEY_ADDRESS_VALUE = "key_address_value";

    /**
     * Intent flag that picks the work or home title; it is read with a default of true.
     */
    public static final String KEY_IS_COMPANY = "key_is_company";

    public boolean isCompany;

    public WalletTextViewWithBi addressTypeView;

    public HwErrorTipTextLayout inputSelectorErrorLayout;

    public WalletClearEditTextWithLineWithBi inputSelectorEdit;

    public HwErrorTipTextLayout detailAddressErrorLayout;

    public WalletClearEditTextWithLineWithBi detailAddressEdit;

    public WalletButtonBi saveButton;

    /**
     * POI search helper; its results come back through onSearchResult and onSearchFailed.
     */
    public HuaweiCardLoationManager locationManager2;

    public AddressListView poiListView;

    public AddressAdapter addressAdapter;

    public RelativeLayout rootLayout;

    /**
     * Province, city, district and districtCode are set together in onHuaweiCardAddressSelected
     * and cleared together in checkCityValid.
     */
    public String province;

    public String city;

    public String district;

    public String districtCode;

    public TextView arrowView;

    public SelectAddressView selectAddressView;

    /**
     * One-shot flag: set just before a programmatic setText so that the text watcher skips exactly
     * one search, then cleared by the watcher.
     */
    public boolean suppressSearch;

    @Override
    public int getLayoutId() {
        return R.layout.activity_entity_address_edit;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        super.init();
        SafeIntent intent = new SafeIntent(getIntent());
        isCompany = intent.getBooleanExtra(KEY_IS_COMPANY, true);
        String title = isCompany
                ? getString(R.string.huaweicard_inputinform_workaddress)
                : getString(R.string.huaweicard_entity_home_addres);
        // Locale.ROOT keeps the lowercasing and formatting independent of the device locale.
        setTitle(String.format(Locale.ROOT, getString(R.string.huaweicard_inputinform_edit_entity_title),
                title.toLowerCase(Locale.ROOT)));

        locationManager2 = new HuaweiCardLoationManager();
        suppressSearch = false;

        initView();
    }

    private void initView() {
        addressTypeView = findViewById(R.id.tv_address_type);
        inputSelectorErrorLayout = findViewById(R.id.error_layout_input_selector);
        inputSelectorEdit = findViewById(R.id.edit_input_selector);
        detailAddressErrorLayout = findViewById(R.id.error_layout_detail_address);
        detailAddressEdit = findViewById(R.id.edit_detail_address);
        saveButton = findViewById(R.id.btn_save_address);
        poiListView = findViewById(R.id.list_poi_items);
        rootLayout = findViewById(R.id.root_layout);
        arrowView = findViewById(R.id.tv_arrow);

        addressAdapter = new AddressAdapter(this);
        poiListView.setAdapter(addressAdapter);
        poiListView.setVisibility(View.GONE);

        // Makes taps on empty areas reach onClick, which hides the POI list.
        rootLayout.setClickable(true);

        inputSelectorErrorLayout.setClickable(true);
        inputSelectorEdit.setClickable(true);
        // The region field cannot take focus, so no keyboard opens and a tap goes to onClick,
        // which opens the selection dialog.
        inputSelectorEdit.setFocusable(false);
        inputSelectorEdit.setCursorVisible(false);
        inputSelectorEdit.setClearFunctionEnable(false);

        rootLayout.setOnClickListener(this);
        inputSelectorErrorLayout.setOnClickListener(this);
        inputSelectorEdit.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        final int maxLength;
        // The limit is held in a final local so that the list click handler below truncates
        // against the same value as the input filter.
        if (TextUtils.equals("CGB", getIntentBankId())) {
            maxLength = 28;
        } else {
            maxLength = MAX_ADDRESS_LENGTH;
        }
        EdithTextFilterUtil.setMaxLength(detailAddressEdit, maxLength);

        updateArrowIcon();

        poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @HAInstrumented
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (addressAdapter != null) {
                    Address address = (Address) addressAdapter.getItem(i);
                    // The community name is dropped when the joined text passes the input limit. For
                    // example, 20 + 12 = 32 keeps only the 20-character address. This check uses
                    // the same limit as the input filter (28 or 30).
                    String result = address.getAddress() + address.getCommunityName();

                    if (result.length() > maxLength) {
                        result = address.getAddress();
                    }

                    // Must come before setText, because setText calls afterTextChanged right away
                    // and would otherwise search again for the chosen text.
                    suppressSearch = true;
                    detailAddressEdit.setText(result);

                    try {
                        // Moves the cursor to the end of the new text; a failure is only logged,
                        // and the list is still hidden and the button refreshed.
                        detailAddressEdit.setSelection(detailAddressEdit.getText().toString().length());
                    } catch (ArrayIndexOutOfBoundsException e) {
                        LogHuaweiCard.error(TAG, "setSelection ArrayIndexOutOfBoundsException", false);
                    } catch (IllegalArgumentException e) {
                        LogHuaweiCard.error(TAG, "setSelection IllegalArgumentException", false);
                    }

                    poiListView.setVisibility(View.GONE);
                    refreshSaveButton();
                }
                // Runs even when the adapter is null, so each item click is still recorded.
                ViewClickInstrumentation.clickOnListView(adapterView, view, i);
            }
        });
        detailAddressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Consumes the flag so that only the one programmatic change is skipped.
                if (suppressSearch) {
                    suppressSearch = false;
                    return;
                }

                if (TextUtils.isEmpty(s.toString())) {
                    // Empty text hides the list, but the search below still runs when a city is
                    // set; onSearchResult then hides it again because the trimmed text is empty.
                    poiListView.setVisibility(View.GONE);
                }

                // Without a chosen city no search starts, and the list keeps its current
                // visibility.
                if (!TextUtils.isEmpty(city)) {
                    locationManager2.loadSearchByName(EntityAddressEditActivity.this, s.toString(), city,
                            EntityAddressEditActivity.this);
                }
                refreshSaveButton();
            }
        });
        detailAddressEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @HAInstrumented
            @BusinessTrackAnnotation(widgetType = BusinessTrackAnnotation.BiAnnotationType.EDIT_TEXT_VIEW)
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    poiListView.setVisibility(View.GONE);
                }
                ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
            }
        });
    }

    /**
     * 更新箭头方向 适配划牌地区从左到右翻转
     */
    public final void updateArrowIcon() {
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_public_arrow_right);
        // In RTL layouts the arrow drawable goes on the left side, otherwise on the right.
        if (HuaweiCardUiUtil.isRtlLayout()) {
            arrowView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            arrowView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    @Override
    public ViewGroup getBiRootView() {
        return (ViewGroup) getWindow().getDecorView();
    }

    @HAInstrumented
    @BusinessTrackAnnotation(widgetType = BusinessTrackAnnotation.BiAnnotationType.CLICKABLE_VIEW)
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int i = view.getId();
        if (R.id.error_layout_input_selector == i || R.id.edit_input_selector == i) {
            showSelectAddressDialog();
        } else if (R.id.btn_save_address == i) {
            // First check: if the region text, detail text and bank id fail isValidBankNameInput,
            // the short-address error shows and save is disabled until refreshSaveButton runs
            // again.
            if (!HuaweiCardInputCheckUtil.isValidBankNameInput(inputSelectorEdit.getText().toString().trim(),
                    detailAddressEdit.getText().toString().trim(), getIntentBankId())) {
                detailAddressErrorLayout.setError(getString(R.string.huaweicard_inputinform_address_tips_short));
                saveButton.setEnabled(false);
                PhysicalCardManage.getInstance().applyButtonStyle(saveButton, getContext());
                // Early returns record the click themselves, so each click is still recorded only
                // once.
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // Second check, which runs only after the input check passes; an empty city blocks
            // submission.
            if (!checkCityValid()) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            submitResult();
        } else if (R.id.root_layout == i) {
            poiListView.setVisibility(View.GONE);
        } else {
            LogHuaweiCard.info(TAG, "no click case", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void addPresenters() {
    }

    @Override
    public boolean isBiEnabled() {
        return true;
    }

    @Override
    public boolean isLocationEnabled() {
        return true;
    }

    /**
     * Location results take the same path as a manual selection, including the fallbacks and the
     * field text.
     */
    @Override
    public void onAddressResolved(String provinceCode, String province, String cityCode, String city,
            String districtCode, String district) {
        onHuaweiCardAddressSelected(provinceCode, province, cityCode, city, districtCode, district);
    }

    public final boolean checkCityValid() {
        // An empty city clears all four region fields and the region text, so a stale partial
        // selection cannot be submitted.
        if (TextUtils.isEmpty(city)) {
            province = "";
            city = "";
            district = "";
            districtCode = "";
            inputSelectorEdit.setText("");
            inputSelectorErrorLayout.setError(getString(R.string.huaweicard_inputinform_address_invalid_tip));
            return false;
        }
        return true;
    }

    public final String truncateAreaCode(String areaCode) {
        if (TextUtils.equals("CGB", getIntentBankId())) {
            // Applies only to the one bank id singled out here: for example, "ABCDEFGH" becomes
            // "ABCDEF"; codes of 6 or fewer characters pass unchanged.
            if (!TextUtils.isEmpty(areaCode) && areaCode.length() > 6) {
                return areaCode.substring(0, 6);
            }
        }
        return areaCode;
    }

    public final void submitResult() {
        // These checks only log; the result is built and returned even when fields are empty.
        if (TextUtils.isEmpty(province)) {
            LogHuaweiCard.info(TAG, "province is null", false);
        }
        if (TextUtils.isEmpty(city)) {
            LogHuaweiCard.info(TAG, "city is null", false);
        }
        if (TextUtils.isEmpty(district)) {
            LogHuaweiCard.info(TAG, "district is null", false);
        }
        if (TextUtils.isEmpty(districtCode)) {
            LogHuaweiCard.info(TAG, "districtCode is null", false);
        }
        if (TextUtils.isEmpty(detailAddressEdit.getText().toString())) {
            LogHuaweiCard.info(TAG, "address is null", false);
        }
        AddressInfo addressInfo = new AddressInfo();

        addressInfo.setProvince(province);
        addressInfo.setCity(city);
        addressInfo.setArea(district);
        addressInfo.setAreaCode(truncateAreaCode(districtCode));
        addressInfo.setAddress(detailAddressEdit.getText().toString());

        // A fresh intent used only to carry the result back to the caller.
        SafeIntent intent = new SafeIntent(null);
        intent.putExtra(KEY_ADDRESS_INFO, addressInfo);
        // For example, region "P/C/D" and detail " Road 1 " give "PCDRoad 1".
        intent.putExtra(KEY_ADDRESS_VALUE, inputSelectorEdit.getText().toString().trim().replaceAll("/", "")
                + detailAddressEdit.getText().toString().trim());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public final void showSelectAddressDialog() {
        if (poiListView != null) {
            poiListView.setVisibility(View.GONE);
        }

        // The dialog is built once and reused, so its arguments and listener are set only on the
        // first tap.
        if (selectAddressView == null) {
            selectAddressView = new SelectAddressView();
            Bundle bundle = new Bundle();
            bundle.putString("selectaddress_bundle_disc", "huaweicard.dic");
            bundle.putString("selectaddress_bundle_item", "address_citic_filter");
            selectAddressView.setArguments(bundle);
            selectAddressView.setHuaweiCardAddressListener(this);
        }
        selectAddressView.show(getFragmentManager(), "address");
    }

    @Override
    public void onHuaweiCardAddressSelected(String provinceCode, String province, String cityCode, String city,
            String districtCode, String district) {
        this.province = province;
        this.city = city;
        // Fallback chain: an empty district stores the city, and if the city is empty too it
        // stores the province. For example, ("P", "", "") stores "P" as the district.
        this.district = TextUtils.isEmpty(district) ? (TextUtils.isEmpty(city) ? province : city) : district;
        if (TextUtils.isEmpty(districtCode)) {
            // The code falls back the same way: cityCode first, then provinceCode.
            this.districtCode = TextUtils.isEmpty(cityCode) ? provinceCode : cityCode;
        } else {
            this.districtCode = districtCode;
        }

        // Uses the parameters, not the stored fallbacks, so empty parts are left out: province
        // "P", city "C" and an empty district show "P/C".
        String result = province + (TextUtils.isEmpty(city) ? "" : "/" + city) + (TextUtils.isEmpty(district) ? "" : "/" + district);
        inputSelectorEdit.setText(result);
        inputSelectorErrorLayout.setError("");
        refreshSaveButton();
    }

    private void refreshSaveButton() {
        String addressType = inputSelectorEdit.getText().toString().trim();
        String detailAddress = detailAddressEdit.getText().toString().trim();
        // Both trimmed fields must be non-empty to enable save; either way the detail error is
        // cleared and the button style is applied again.
        if (!TextUtils.isEmpty(addressType) && !TextUtils.isEmpty(detailAddress)) {
            detailAddressErrorLayout.setError(null);
            saveButton.setEnabled(true);
            PhysicalCardManage.getInstance().applyButtonStyle(saveButton, getContext());
        } else {
            detailAddressErrorLayout.setError(null);
            saveButton.setEnabled(false);
            PhysicalCardManage.getInstance().applyButtonStyle(saveButton, getContext());
        }
    }

    @Override
    public void onSearchResult(List<Address> list, String keyword) {
        // Also checks the current text, so results that arrive after the user clears the field do
        // not reopen the list.
        if (list != null && !list.isEmpty() && !TextUtils.isEmpty(detailAddressEdit.getText().toString().trim())) {
            addressAdapter.setData(list, keyword);
            poiListView.setVisibility(View.VISIBLE);
        } else {
            poiListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSearchFailed() {
        LogHuaweiCard.info(TAG, "poi search failed:", false);
    }
}
