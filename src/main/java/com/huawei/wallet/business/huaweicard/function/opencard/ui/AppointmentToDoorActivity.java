/*
 * Runs the screen where the user books an at-home visit for card activation by choosing an area in
 * a three-level cascader, typing a street address, and picking a date and a time slot. init()
 * reads the ScheduleActivationQueryResponse passed in the intent and prefills the form from it,
 * then wires the listeners. Each edit goes through updateApplyButton, which reruns validateForm to
 * refresh the error tips and enable the apply button. Area lists load through DiscQueryPresenter,
 * and the booking is sent through ScheduleActivationApplyPresenter. Both answer through the view
 * callbacks at the bottom, which hop to the UI thread. The selected* fields are shared by the area
 * text, the date and time widgets and the outgoing request.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.widget.CustomDatePickerDialog;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.base.bi.widget.WalletButtonBi;
import com.huawei.wallet.base.bi.widget.WalletClearEditTextWithLineWithBi;
import com.huawei.wallet.business.financialcommon.api.widget.cascader.entity.ICascaderOption;
import com.huawei.wallet.business.financialcommon.api.widget.cascader.widget.CascaderView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.CityConfigDoInfo;
import com.huawei.wallet.business.huaweicard.base.response.GetAddreddDicsResponse;
import com.huawei.wallet.business.huaweicard.base.response.GetDicsResponse;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardInputCheckUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlApiManger;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlManger;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.HpBaseAddress;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.AddressInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.ScheduleTimeBean;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.DiscQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.ScheduleActivationApplyPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardScheduleActivationApplyRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.ScheduleActivationQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.PhysicalCardManage;
import com.huawei.wallet.business.huaweicard.function.opencard.view.DiscView;
import com.huawei.wallet.business.huaweicard.function.opencard.view.FlowLayoutRadioGroup;
import com.huawei.wallet.business.huaweicard.function.opencard.view.ScheduleActivationView;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class AppointmentToDoorActivity extends BaseMvpActivity
        implements DatePickerDialog.OnDateSetListener, DiscView, ScheduleActivationView.ApplyScheduleActivation {
    public static final String TAG = "AppointmentToDoorActivity";

    public static final int CASCADER_LEVEL_COUNT = 3;

    public static final int ITEM_MARGIN = 16;

    /**
     * Parent tid sent to queryAddressedDiscs when the cascader hands over a parent option that is
     * not a CityConfigDoInfo.
     */
    public static final String ROOT_TID = "0";

    public WalletClearEditTextWithLineWithBi etArea;

    public HwErrorTipTextLayout errorArea;

    public WalletClearEditTextWithLineWithBi etAddress;

    public HwErrorTipTextLayout errorAddress;

    public WalletClearEditTextWithLineWithBi etDate;

    public FlowLayoutRadioGroup timeGroup;

    public HwErrorTipTextLayout errorDate;

    public HwErrorTipTextLayout errorTime;

    public WalletButtonBi applyButton;

    /**
     * Stops a second submit while a request is in flight. onClickView sets it, and only
     * showApplySuccess or showApplyFailure clears it.
     */
    public boolean submitting = false;

    public CascaderView cascaderView;

    /**
     * True right after a CascaderView is created. updateCascaderData uses the first loaded city
     * list as the cascader's options only while this is set, then clears it.
     */
    public boolean cascaderNeedsData;

    public DiscQueryPresenter discQueryPresenter;

    public ScheduleActivationApplyPresenter applyPresenter;

    /**
     * Read from the "schedule_activation_res" extra. It stays null when the intent has no extras,
     * and fillFromResponse then leaves the form empty.
     */
    public ScheduleActivationQueryResponse queryResponse;

    public String selectedProvince;

    public String selectedCity;

    public String selectedArea;

    /**
     * Code of the deepest level chosen: the area code when three levels were picked, otherwise the
     * city code.
     */
    public String selectedAreaCode;

    /**
     * JSON for a ScheduleTimeBean holding the morning and afternoon slot lists. parseAllTimes
     * turns it into morningTimes and afternoonTimes.
     */
    public String allTimesJson;

    /**
     * Always in "yyyy.MM.dd" form, matching etDate's text and the pattern that the date helpers
     * parse.
     */
    public String selectedDate;

    public String selectedTime;

    public List<String> morningTimes;

    public List<String> afternoonTimes;

    /**
     * Set only when initDefaultDate falls back to tomorrow, and null when the server supplied a
     * date. showDatePicker uses it to work out the earliest day that can be picked.
     */
    public String initDate;

    public final CascaderView.IOnSelectedFinishListener cascaderFinishListener = list -> onCascaderSelected(list);

    /**
     * Feeds the cascader's next level. Children already held on the parent are returned at once.
     * Otherwise the server is asked by the parent's tid, and the answer reaches the same callback
     * later through onAddressDicsLoaded or onAddressDicsError.
     */
    public final CascaderView.INextOptionQuerySvc nextOptionQuery = (parentOption, callback) -> {
        if (!(parentOption instanceof CityConfigDoInfo)) {
            LogHuaweiCard.error(TAG, "class cast error, plz check caller", false);
            discQueryPresenter.queryAddressedDiscs(getIntentBankId(), ROOT_TID, callback);
            return;
        }
        CityConfigDoInfo cityConfig = (CityConfigDoInfo) parentOption;
        List<CityConfigDoInfo> children = cityConfig.getChildrenList();
        if (children != null && !children.isEmpty()) {
            callback.callback(children);
        } else {
            discQueryPresenter.queryAddressedDiscs(getIntentBankId(), cityConfig.getTidStr(), callback);
        }
    };

    /**
     * AM_PM is 0 for the hours before noon on the device clock, so this is true from midnight
     * until 11:59.
     */
    public final boolean isAm() {
        GregorianCalendar now = new GregorianCalendar();
        return now.get(GregorianCalendar.AM_PM) == 0;
    }

    /**
     * Rewrites the dotted date into the dashed pattern that compareWithToday reads. A negative
     * result means the date is before today.
     */
    public final boolean isDateExpired(String dateStr) {
        String converted = HuaweiCardDateUtil.convertDateFormat(dateStr, "yyyy.MM.dd", "yyyy-MM-dd hh:mm:ss");
        return HuaweiCardDateUtil.compareWithToday(converted) < 0;
    }

    /**
     * Formats today the same dotted way as the date field, so a plain string compare tells whether
     * dateStr is today.
     */
    public final boolean isToday(String dateStr) {
        String today = HuaweiCardDateUtil.formatDotDate(HuaweiCardDateUtil.getCurrentDateCompact());
        return TextUtils.equals(today, dateStr);
    }

    /**
     * Needs at least province and city. With only two levels, selectedArea becomes empty, so
     * updateAreaText's joined text ends with a trailing slash, and the city's value is kept as the
     * area code.
     */
    private void onCascaderSelected(List data) {
        if (data == null || data.size() < 2) {
            LogHuaweiCard.warn(TAG, "data error!", false);
            return;
        }
        selectedProvince = ((ICascaderOption) data.get(0)).getCascaderText().toString();
        selectedCity = ((ICascaderOption) data.get(1)).getCascaderText().toString();
        selectedAreaCode = ((ICascaderOption) data.get(1)).getCascaderValue();
        if (data.size() >= CASCADER_LEVEL_COUNT) {
            selectedArea = ((ICascaderOption) data.get(2)).getCascaderText().toString();
            selectedAreaCode = ((ICascaderOption) data.get(2)).getCascaderValue();
        } else {
            selectedArea = "";
        }
        updateAreaText();
        updateApplyButton();
    }

    /**
     * Shows the selection as "province/city/area" in the read-only area field. validateForm uses
     * that text to decide that an area was chosen.
     */
    public final void updateAreaText() {
        if (etArea == null) {
            return;
        }
        List<String> areaParts = new ArrayList<>();
        areaParts.add(selectedProvince);
        areaParts.add(selectedCity);
        areaParts.add(selectedArea);
        etArea.setText(TextUtils.join("/", areaParts));
    }

    /**
     * validateForm also sets or clears the error tips, so each call refreshes the visible errors
     * as well as the button state.
     */
    public final void updateApplyButton() {
        applyButton.setEnabled(validateForm());
    }

    private void initIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            queryResponse = extras.getParcelable("schedule_activation_res");
        }
    }

    /**
     * The activity itself listens for clicks on the area, date and apply views and on their error
     * layouts. onClickView tells them apart by id.
     */
    private void initListener() {
        applyButton.setOnClickListener(this);
        etArea.setOnClickListener(this);
        errorArea.setOnClickListener(this);
        etDate.setOnClickListener(this);
        errorDate.setOnClickListener(this);
        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Shows the address error as soon as the field is emptied or holds only spaces, rather
            // than waiting for submit.
            @Override
            public void afterTextChanged(Editable editable) {
                String addr = etAddress.getText().toString().trim();
                if (!TextUtils.isEmpty(addr)) {
                    errorAddress.setError(null);
                } else {
                    errorAddress.setError(getString(R.string.huaweicard_inputinform_homearea_text));
                }
                updateApplyButton();
            }
        });
        etAddress.setOnFocusChangeListener((view, hasFocus) -> onAddressFocusChange(view, hasFocus));
        timeGroup.setOnCheckedChangeListener((group, checkedId) -> onTimeChecked(group, checkedId));
    }

    /**
     * The area and date fields are made non-focusable and non-clearable so they work only as
     * triggers for their pickers. The later steps rely on this order: the views must be bound
     * before fillFromResponse writes into them, fillFromResponse supplies allTimesJson for
     * parseAllTimes, and the parsed lists are needed by initDefaultDate to build the time slots.
     */
    private void initView() {
        etArea = findViewById(R.id.et_area);
        errorArea = findViewById(R.id.error_area);
        etAddress = findViewById(R.id.et_address);
        errorAddress = findViewById(R.id.error_address);
        etDate = findViewById(R.id.et_date);
        timeGroup = findViewById(R.id.fl_time);
        errorTime = findViewById(R.id.error_time);
        applyButton = findViewById(R.id.btn_apply);
        errorDate = findViewById(R.id.error_date);
        etArea.setClickable(false);
        etArea.setFocusable(false);
        etArea.setClearFunctionEnable(false);
        etDate.setClickable(false);
        etDate.setFocusable(false);
        etDate.setClearFunctionEnable(false);
        fillFromResponse();
        parseAllTimes();
        initDefaultDate();
        updateApplyButton();
    }

    /**
     * Checks area, non-empty address, address accepted by isValidBankNameInput, date, then time,
     * and returns at the first failure. Tips for the fields after a failing check keep whatever
     * state they had before.
     */
    public final boolean validateForm() {
        String area = etArea.getText().toString().trim();
        if (TextUtils.isEmpty(area)) {
            errorArea.setError(getString(R.string.huaweicard_repay_auto_select));
            return false;
        } else {
            errorArea.setError(null);
        }
        String addr = etAddress.getText().toString().trim();
        if (TextUtils.isEmpty(addr)) {
            errorAddress.setError(getString(R.string.huaweicard_inputinform_homearea_text));
            return false;
        }
        if (!HuaweiCardInputCheckUtil.isValidBankNameInput(
                etArea.getText().toString().trim(),
                etAddress.getText().toString().trim(),
                getIntentBankId())) {
            errorAddress.setError(getString(R.string.huaweicard_inputinform_address_tips_short));
            return false;
        }
        errorAddress.setError(null);
        String dateStr = etDate.getText().toString();
        // A same-day appointment is only accepted in the morning
        if (isDateExpired(dateStr) || (isToday(dateStr) && !isAm())) {
            errorDate.setError(getString(R.string.huaweicard_limit_expiration_date));
            return false;
        }
        errorDate.setError(null);
        // An index of -1 means no time slot is checked. This happens after a new date is picked,
        // because onDateSet clears selectedTime.
        if (timeGroup.getCheckedRadioButtonIndex() == -1) {
            errorTime.setError(getString(R.string.huaweicard_repay_auto_select));
            return false;
        }
        errorTime.setError(null);
        return true;
    }

    /**
     * Builds the request from the selected* fields rather than from the area text. The date and
     * time are the last values chosen in the pickers, or the ones prefilled from the query
     * response.
     */
    public final void submitApply() {
        HCardScheduleActivationApplyRequest request = new HCardScheduleActivationApplyRequest(getIntentBankId());
        AddressInfo address = new AddressInfo();
        address.setProvince(selectedProvince);
        address.setCity(selectedCity);
        address.setArea(selectedArea);
        address.setAreaCode(selectedAreaCode);
        address.setAddress(etAddress.getText().toString().trim());
        request.setAddress(address);
        request.setDate(selectedDate);
        request.setTime(selectedTime);
        applyPresenter.applyScheduleActivation(request);
    }

    /**
     * On empty or malformed JSON both lists stay null, and refreshTimeOptions then adds no slot
     * buttons.
     */
    public final void parseAllTimes() {
        if (TextUtils.isEmpty(allTimesJson)) {
            LogHuaweiCard.error(TAG, "allTimes is null", false);
            return;
        }
        ScheduleTimeBean scheduleTime = null;
        try {
            scheduleTime = new Gson().fromJson(allTimesJson, ScheduleTimeBean.class);
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.error(TAG, "json2Bean is error", false);
        }
        if (scheduleTime != null) {
            morningTimes = scheduleTime.getMorning();
            afternoonTimes = scheduleTime.getAfternoon();
        }
    }

    /**
     * handleNullAddress is called before getAddress is read. The server's area is both shown as
     * text and loaded into a freshly built cascader with its options and preselected path, so the
     * picker opens at the saved choice. The apply button is then styled with the colors of the
     * card art for this bank id.
     */
    public final void fillFromResponse() {
        if (queryResponse == null) {
            LogHuaweiCard.error(TAG, "activationQueryResponse is null", false);
            return;
        }
        allTimesJson = queryResponse.getAllTimes();
        selectedDate = queryResponse.getDate();
        selectedTime = queryResponse.getTime();
        queryResponse.handleNullAddress();
        AddressInfo address = queryResponse.getAddress();
        if (address != null) {
            selectedProvince = address.getProvince();
            selectedCity = address.getCity();
            selectedArea = address.getArea();
            selectedAreaCode = address.getAreaCode();
            updateAreaText();
            // Built the same way as in showCascader. Setting cascaderNeedsData lets the first
            // async city list replace the options set below.
            if (cascaderView == null) {
                cascaderView = new CascaderView(this);
                cascaderView.setTitle(getString(R.string.huaweicard_text_choose_live_area));
                cascaderView.setSpanCount(CASCADER_LEVEL_COUNT);
                cascaderView.setNextOptionQueryEnabled(true);
                cascaderView.setNextOptionQuerySvc(nextOptionQuery);
                cascaderNeedsData = true;
            }
            cascaderView.setOptions(HpBaseAddress.cityConfigDoInfo2HpBaseAddressList(
                    queryResponse.getConfigDoInfoList()));
            List<ICascaderOption> selectedOptions = address.transformToCascaderOptions();
            // The cascader is handed an empty list instead of null when the address yields no
            // options.
            if (ListUtils.isEmpty(selectedOptions)) {
                selectedOptions = new ArrayList<>();
            }
            cascaderView.setSelectedOptions(selectedOptions);
            String addr = StringUtil.isEmpty(address.getAddress()) ? "" : address.getAddress();
            etAddress.setText(addr);
        }
        // When the status is "1", the address field is set again from the saved address, or
        // emptied if there is none.
        if (TextUtils.equals(queryResponse.getStatus(), "1")) {
            String addr2 = address != null && !TextUtils.isEmpty(address.getAddress()) ? address.getAddress() : "";
            etAddress.setText(addr2);
        }
        PhysicalCardManage.getInstance().setColors(CardGlApiManger.getLocalCardGlInfo(
                CardGlManger.getCardArtId(getContext(), getIntentBankId())).getColors());
        PhysicalCardManage.getInstance().applyButtonStyle(applyButton, this);
    }

    /**
     * Either way selectedDate ends up filled. A server date that is already past, or is today
     * after noon, is shown as given but flagged with the expiry error.
     */
    public final void initDefaultDate() {
        if (TextUtils.isEmpty(selectedDate)) {
            // Without a date from the server, default to tomorrow
            String currentDate = HuaweiCardDateUtil.getCurrentDateCompact();
            String formattedDate = HuaweiCardDateUtil.formatDotDate(currentDate);
            Date parsedDate = HuaweiCardDateUtil.parseDate(formattedDate, "yyyy.MM.dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parsedDate);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
            String tomorrowDate = sdf.format(calendar.getTime());
            etDate.setText(tomorrowDate);
            selectedDate = etDate.getText().toString().trim();
            initDate = selectedDate;
        } else {
            etDate.setText(selectedDate);
            if (isDateExpired(selectedDate) || (isToday(selectedDate) && !isAm())) {
                errorDate.setError(getString(R.string.huaweicard_limit_expiration_date));
            }
        }
        refreshTimeOptions(selectedDate);
        // Posted so that the sizing runs after the first layout pass.
        etArea.post(() -> syncIconHeight());
    }

    /**
     * Measures the area field with the screen width as an upper bound and no height limit. It then
     * makes the second child of the field's grandparent FrameLayout exactly as tall, which depends
     * on that fixed nesting in the layout.
     */
    public final void syncIconHeight() {
        int parentWidth = UiUtil.getScreenWidth(getContext());
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parentWidth,
                View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        etArea.measure(widthSpec, heightSpec);
        TextView icon = (TextView) ((FrameLayout) etArea.getParent().getParent()).getChildAt(1);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) icon.getLayoutParams();
        lp.height = etArea.getMeasuredHeight();
        icon.setLayoutParams(lp);
    }

    /**
     * Does nothing unless both lists were parsed. Example: with morning [a, b] and afternoon [c],
     * today before noon shows only [c], and any other date shows [a, b, c].
     */
    public final void refreshTimeOptions(String dateStr) {
        if (morningTimes == null || afternoonTimes == null) {
            LogHuaweiCard.info(TAG, "list is null", false);
            return;
        }
        List<String> allTimes = new ArrayList<>();
        allTimes.addAll(morningTimes);
        allTimes.addAll(afternoonTimes);
        // Booking for today in the morning leaves only the afternoon slots
        if (isAm() && isToday(dateStr)) {
            refreshTimeRadios(afternoonTimes);
        } else {
            refreshTimeRadios(allTimes);
        }
    }

    /**
     * Rebuilds every button, and the one whose text equals selectedTime starts checked, which
     * keeps a prefilled slot. Left margins follow rows of 5 in landscape and 2 in portrait: in
     * portrait, indexes 0, 2 and 4 get no left margin and 1 and 3 get 16.
     */
    public final void refreshTimeRadios(List<String> timeList) {
        if (timeList == null || timeList.isEmpty()) {
            LogHuaweiCard.error(TAG, "timeList is error", false);
            return;
        }
        if (timeGroup != null) {
            timeGroup.removeAllViews();
            timeGroup.clearCheck();
        }
        boolean isLandscape = 1 == UiUtil.getScreenType(getContext());
        for (int i = 0; i < timeList.size(); i++) {
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            if (isLandscape) {
                if (i % 5 == 0) {
                    params.setMargins(0, 0, 0, 20);
                } else {
                    params.setMargins(16, 0, 0, 20);
                }
            } else if (i % 2 == 0) {
                params.setMargins(0, 0, 0, 20);
            } else {
                params.setMargins(16, 0, 0, 20);
            }
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(timeList.get(i));
            radioButton.setTextColor(ContextCompat.getColorStateList(
                    this, R.color.selector_radio_button));
            radioButton.setGravity(17);
            radioButton.setPadding(20, 20, 20, 20);
            radioButton.setButtonDrawable(ContextCompat.getDrawable(
                    this, android.R.color.transparent));
            radioButton.setBackground(ContextCompat.getDrawable(
                    this, R.drawable.selector_radio_button));
            radioButton.setChecked(TextUtils.equals(timeList.get(i), selectedTime));
            radioButton.setLayoutParams(params);
            timeGroup.addView(radioButton);
        }
        // Widths are set after layout because resizeTimeButtons reads etAddress's measured width.
        timeGroup.post(() -> resizeTimeButtons(isLandscape));
        timeGroup.setGravity(1);
    }

    /**
     * Splits the address field's width into equal slots with ITEM_MARGIN gaps. Example: 1000 px
     * gives (1000 - 16) / 2 = 492 in portrait and (1000 - 64) / 5 = 187 in landscape. In landscape
     * each run also shrinks the text by 3 px.
     */
    public final void resizeTimeButtons(boolean isLandscape) {
        if (timeGroup.getChildCount() == 0) {
            return;
        }
        int availableWidth = etAddress.getMeasuredWidth();
        int itemWidth = isLandscape
                ? (availableWidth - 4 * ITEM_MARGIN) / 5
                : (availableWidth - ITEM_MARGIN) / 2;
        for (int i = 0; i < timeGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) timeGroup.getChildAt(i);
            rb.setWidth(itemWidth);
            if (isLandscape) {
                rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, rb.getTextSize() - 3.0F);
            }
        }
    }

    /**
     * The checked button's label becomes selectedTime and the button state is rechecked. The event
     * is then forwarded to analytics.
     */
    @HAInstrumented
    public final void onTimeChecked(RadioGroup group, int checkedId) {
        RadioButton rb = findViewById(checkedId);
        if (rb != null) {
            selectedTime = rb.getText().toString().trim();
            updateApplyButton();
        }
        ViewClickInstrumentation.clickOnRadioGroup(group, checkedId);
    }

    /**
     * Moves the caret to the end of any existing address when the field gains focus, then reports
     * the focus change to analytics.
     */
    @HAInstrumented
    public final void onAddressFocusChange(View view, boolean hasFocus) {
        if (hasFocus && !TextUtils.isEmpty(etAddress.getText().toString())) {
            etAddress.setSelection(etAddress.getText().toString().length());
        }
        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
    }

    /**
     * Creates the cascader on first use. It re-attaches the finish listener on every open and
     * starts an async load only when the dialog isn't already showing.
     */
    public final void showCascader() {
        if (cascaderView == null) {
            cascaderView = new CascaderView(this);
            cascaderView.setTitle(getString(R.string.huaweicard_text_choose_live_area));
            cascaderView.setSpanCount(CASCADER_LEVEL_COUNT);
            cascaderView.setNextOptionQueryEnabled(true);
            cascaderView.setNextOptionQuerySvc(nextOptionQuery);
            cascaderNeedsData = true;
        }
        cascaderView.setCallback(cascaderFinishListener);
        if (!cascaderView.isShowing2()) {
            cascaderView.showDialogWithAsyncQuery();
        }
    }

    /**
     * initDate is the tomorrow chosen at load time, or null. isToday(initDate) therefore holds
     * only if the page has stayed open past midnight while still before noon, and in every other
     * case the earliest day offered is tomorrow. The dialog opens on selectedDate, with Calendar's
     * zero-based month passed straight through.
     */
    private void showDatePicker() {
        Calendar minDate = Calendar.getInstance();
        if (isToday(initDate) && isAm()) {
            minDate.setTime(HuaweiCardDateUtil.parseDate(initDate, "yyyy.MM.dd"));
        } else {
            String dateStr = HuaweiCardDateUtil.formatDotDate(
                    HuaweiCardDateUtil.getCurrentDateCompact());
            minDate.setTime(HuaweiCardDateUtil.parseDate(dateStr, "yyyy.MM.dd"));
            minDate.add(Calendar.DAY_OF_MONTH, 1);
        }
        Calendar displayDate = Calendar.getInstance();
        displayDate.setTime(HuaweiCardDateUtil.parseDate(selectedDate, "yyyy.MM.dd"));
        int year = displayDate.get(Calendar.YEAR);
        int month = displayDate.get(Calendar.MONTH);
        int day = displayDate.get(Calendar.DAY_OF_MONTH);
        CustomDatePickerDialog picker = new CustomDatePickerDialog(
                this, this, year, month, day, false);
        picker.setMinDate(minDate.getTime().getTime());
        picker.showDialog(true);
    }

    /**
     * Reports success to the caller with RESULT_OK and closes the screen.
     */
    public final void showApplySuccess() {
        Toast.makeText(mContext, R.string.huaweicard_open_card_scheduled_service,
                Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
        submitting = false;
    }

    /**
     * Opens the shared result page while this screen stays open. Clearing submitting lets the user
     * try again.
     */
    public final void showApplyFailure(String errorMsg) {
        HuaweiCardPageJumpUtil.getInstance().jumpToCommonResult(this, false, errorMsg,
                getString(R.string.huaweicard_open_card_visit),
                getString(R.string.huaweicard_open_failed_common_des));
        submitting = false;
    }

    /**
     * Passing null to the callback ends the cascader's pending load. The "" + error concatenation
     * shows "null" rather than failing when no message came back.
     */
    public final void failAddressQuery(CommOneCallback callback, String error) {
        callback.callback(null);
        Toast.makeText(mContext, "" + error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each presenter is created only once, even if this is called again.
     */
    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        if (discQueryPresenter == null) {
            discQueryPresenter = new DiscQueryPresenter(this);
        }
        if (applyPresenter == null) {
            applyPresenter = new ScheduleActivationApplyPresenter(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_appointment_to_door;
    }

    /**
     * initIntent must run first, because initView prefills the form from queryResponse.
     */
    @Override
    public void init() {
        setTitle(R.string.huaweicard_open_card_visit);
        initIntent();
        initView();
        initListener();
    }

    /**
     * The global double-click guard is checked before anything else. The apply branch also checks
     * submitting, so a request already in flight blocks a second submit and its analytics report.
     */
    @Override
    public void onClickView(View view) {
        super.onClickView(view);
        if (WalletDoubleClickUtil.isRepeatGlobalClick()) {
            LogHuaweiCard.warn(TAG, "double clicked", false);
            return;
        }
        int id = view.getId();
        if (R.id.btn_apply == id) {
            if (!submitting) {
                submitting = true;
                submitApply();
                BusinessBiUtil.reportBiWithExtras(this,
                        "action_user_schedule_apply_click", getIntentBankId(), null);
            }
        } else if (R.id.error_date == id || R.id.et_date == id) {
            showDatePicker();
        } else if (R.id.error_area == id || R.id.et_area == id) {
            showCascader();
        }
    }

    /**
     * DatePicker months start at 0, so month 0 becomes "01". The day is zero-padded the same way,
     * and day 5 becomes "05". selectedTime is cleared so that a slot must be chosen again from the
     * rebuilt list.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        String m = formatTwoDigits(month + 1);
        String d = formatTwoDigits(dayOfMonth);
        String dateStr = TextUtils.join(".", new String[]{String.valueOf(year), m, d});
        selectedDate = dateStr;
        etDate.setText(dateStr);
        selectedTime = "";
        refreshTimeOptions(dateStr);
        errorDate.setError(null);
        updateApplyButton();
    }

    /**
     * Values 1 to 9 get a leading zero, values of 10 and above are kept as they are, and 0 maps to
     * "0".
     */
    public final String formatTwoDigits(int value) {
        if (value == 0) {
            return "0";
        }
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * Hands the result to the UI thread, because the callback and the cascader update both touch
     * views.
     */
    @Override
    public void onAddressDicsLoaded(GetAddreddDicsResponse response,
            CommOneCallback<List<? extends ICascaderOption>> callback) {
        LogHuaweiCard.info(TAG, "get Address Disc Success", false);
        runOnUiThread(() -> handleAddressResponse(response, callback));
    }

    /**
     * An empty or missing city list ends the pending load with null. Otherwise only the filtered
     * cities are returned, first to the waiting callback and then to updateCascaderData.
     */
    public final void handleAddressResponse(GetAddreddDicsResponse response,
            CommOneCallback<List<? extends ICascaderOption>> callback) {
        List<CityConfigDoInfo> configList = response.getCityConfigDos();
        if (configList == null || configList.isEmpty()) {
            LogHuaweiCard.error(TAG, "CityConfigDoInfo is null or empty", false);
            callback.callback(null);
            return;
        }
        List<CityConfigDoInfo> filtered = filterScheduleCities(configList);
        callback.callback(filtered);
        updateCascaderData(filtered);
    }

    /**
     * Keeps the entries whose scheduleActivation flag is "1", in their original order.
     */
    public final List<CityConfigDoInfo> filterScheduleCities(List<CityConfigDoInfo> input) {
        List<CityConfigDoInfo> result = new ArrayList<>();
        for (CityConfigDoInfo config : input) {
            if (TextUtils.equals("1", config.getScheduleActivation())) {
                result.add(config);
            }
        }
        return result;
    }

    /**
     * An empty filtered list changes nothing here. The options are replaced only on the first load
     * after the cascader was created. A leaf value of 0 on the first city re-attaches the
     * next-level query.
     */
    public final void updateCascaderData(List<CityConfigDoInfo> cities) {
        if (cities.isEmpty()) {
            return;
        }
        if (cascaderNeedsData) {
            cascaderView.setOptions(cities);
            cascaderNeedsData = false;
        }
        if (cities.get(0).getLeaf() == 0) {
            cascaderView.setNextOptionQuerySvc(nextOptionQuery);
        }
        if (cascaderView != null && !cascaderView.isShowing2()) {
            cascaderView.showDialog();
        }
    }

    @Override
    public void onAddressDicsError(String error,
            CommOneCallback<List<? extends ICascaderOption>> callback) {
        LogHuaweiCard.info(TAG, "get Address Disc Fail", false);
        runOnUiThread(() -> failAddressQuery(callback, error));
    }

    @Override
    public void onDicsLoaded(GetDicsResponse response) {
    }

    @Override
    public void onDicsError(String s) {
    }

    /**
     * Posts an EntranceEvent asking the main card page to refresh all of its data before this
     * screen closes.
     */
    @Override
    public void onApplySuccess(HuaweiCardBaseResponse response) {
        LogHuaweiCard.info(TAG, "applyScheduleActivationSuccess", false);
        EntranceEvent event = new EntranceEvent("HUAWEICARD_MAIN_NEW");
        event.setUpdateFragmentProactive(true);
        event.setUpdateFragmentWholeInfo(true);
        EventBus.getDefault().post(event);
        runOnUiThread(() -> showApplySuccess());
    }

    @Override
    public void onApplyFailed(String error) {
        LogHuaweiCard.info(TAG, "applyScheduleActivationFail", false);
        runOnUiThread(() -> showApplyFailure(error));
    }

    @Override
    @NonNull
    public String getPrefixTag() {
        return TAG;
    }
}
